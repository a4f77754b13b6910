/*
 * Builds one JSON payload through chained put calls, then posts it on the event bus nested under
 * the section's name.
 */
package app.feedback.ui.analytics

import event.bus.BusEventType
import event.bus.EventBus
import org.json.JSONObject

class SectionEventBuilder(val section: FeedbackSection) {

    private val payload = JSONObject()

    fun put(key: String, value: Any?): SectionEventBuilder {
        return this.also {
            // Null is stored as JSONObject.NULL, so the key is kept.
            payload.put(key, value ?: JSONObject.NULL)
        }
    }

    fun send() {
        val obj = JSONObject().put(section.name, payload)
        val eventBus = EventBus
        eventBus.post(
            BusEventType.CLIENT_BEHAVIOR,
            obj
        )
    }
}
