package event.bus

/**
 * Makes a class a subscriber to events. Anywhere in the app, classes that implement this interface
 * can be subscribed to listen to events.
 */
internal interface EventSubscriber {
    /**
     * Called on the posting thread. The payload may be null.
     */
    fun <T> onEvent(event: BusEventType, payload: T?)
}
