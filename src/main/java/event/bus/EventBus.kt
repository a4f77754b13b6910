package event.bus

/**
 * Container for subscriptions to [BusEventType]s. Notifies the subscriber of an event when it
 * is dispatched, or queues the event until a subscriber for it is registered.
 */
internal object EventBus {

    /**
     * Holds one subscriber per type. A later subscribe for a taken type is ignored.
     */
    val subscribers = mutableMapOf<BusEventType, EventSubscriber>()
    private val pendingEvents = mutableListOf<QueuedBusEvent<*>>()

    /**
     * This method will immediately notify the subscriber on the same thread as this is called.
     * Without a subscriber the event is queued.
     *
     * @param event The event that you can subscribe to.
     * @param payload The payload that will be passed along.
     */
    fun <T> post(event: BusEventType, payload: T?) {
        val subscriber = this.subscribers[event]
        if (subscriber != null) {
            subscriber.onEvent(event, payload)
        } else {
            pendingEvents += QueuedBusEvent(event, payload)
        }
    }

    /**
     *  Subscribe to all events of type [event]
     *  Queued events of that type are delivered right away.
     */
    fun subscribe(event: BusEventType, subscriber: EventSubscriber) {
        if (!this.subscribers.containsKey(event)) {
            // Registered before the loop, so each post below delivers straight away and never
            // appends to pendingEvents while it is being iterated.
            this.subscribers[event] = subscriber
            pendingEvents.forEach {
                if (it.event == event) {
                    post(it.event, it.payload)
                }
            }
            // Queued events of this type are now delivered, in the order they were posted.
            pendingEvents.removeAll { it.event == event }
        }
    }
}
