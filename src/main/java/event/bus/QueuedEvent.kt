/*
 * Holds an undelivered bus event and its payload until a subscriber registers.
 */
package event.bus

internal data class QueuedBusEvent<T> internal constructor(
    val event: BusEventType,
    val payload: T?
)
