/*
 * Leaf rule that matches an event whose name equals the configured one, read from the JSON "name"
 * field.
 */
package app.rule.node

import app.analytics.events.Event
import org.json.JSONObject

class EventRule private constructor(val event: Event) : AbstractRule(RuleType.LEAF, ArrayList(), false) {

    constructor(json: JSONObject) : this(Event(json.getString("name")))

    override fun evaluate(event: Event, activeStatuses: HashMap<String, String>): Boolean {
        return this.event.name == event.name
    }

    override fun toPair(): Pair<String, Any> = Pair("name", event.name)

    override fun matchesEvent(event: Event): Boolean {
        return this.event.name == event.name
    }

    override fun isSameRule(rule: Rule): Boolean {
        // Besides equal events, super also requires the same id and matched state.
        return rule is EventRule && super.isSameRule(rule) && event == rule.event
    }
}
