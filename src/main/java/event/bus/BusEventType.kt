package event.bus

/**
 * Denotes all the events that are dispatched through the [EventBus].
 */
internal enum class BusEventType {
    /**
     * Each type can have at most one subscriber in EventBus.
     */
    SCREENSHOT_SELECTED,
    CLIENT_BEHAVIOR
}
