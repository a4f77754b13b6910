/*
 * Contract for nodes of a rule tree: per-event update with active statuses, a matched flag, reset,
 * child access and comparison through isSameRule.
 */
package app.rule.node

import app.analytics.events.Event
import java.io.Serializable

interface Rule: Serializable {
    fun getRuleType(): RuleType

    fun isMatched(): Boolean

    fun reset()

    fun getId(): String

    fun toPair(): Pair<String, Any>?

    fun update(event: Event, activeStatuses: HashMap<String, String>): Boolean

    fun getChildRules(): ArrayList<Rule>

    fun matchesEvent(event: Event): Boolean

    fun isSameRule(rule: Rule): Boolean
}
