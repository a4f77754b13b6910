/*
 * Leaf rule that matches when the active statuses map holds this status's name with exactly its
 * value; it never reacts to events directly.
 */
package app.rule.node

import app.analytics.events.Event
import app.locale.NameValue
import java.util.Objects

internal class StatusRule(
    val status: NameValue
) : AbstractRule(RuleType.LEAF, ArrayList(), false) {

    override fun evaluate(
        event: Event,
        activeStatuses: HashMap<String, String>,
    ): Boolean {
        if (activeStatuses[status.name] == status.value) return true
        return false
    }

    override fun isSameRule(rule: Rule): Boolean {
        // Unlike the base check, id and matched state are ignored, so any two StatusRules with
        // equal name and value are equal.
        return rule is StatusRule
                && this.status.name == rule.status.name
                && this.status.value == rule.status.value
    }

    /**
     * Hashes only name and value, consistent with isSameRule.
     */
    override fun hashCode(): Int {
        return Objects.hash(status.name, status.value)
    }

    override fun matchesEvent(event: Event): Boolean {
        return false
    }
}
