/*
 * Matches once every child has matched, on the same event or on different events.
 */
package app.rule.node

import app.analytics.events.Event
import java.io.Serializable

class AndRule(childRules: ArrayList<Rule>, matched: Boolean = false) : AbstractRule(RuleType.AND, childRules, matched), Serializable {
    override fun evaluate(event: Event, activeStatuses: HashMap<String, String>): Boolean {
        for (rule in childRules) {
            // Stops at the first unmatched child, leaving later children unevaluated for this
            // event.
            if (!rule.update(event, activeStatuses) && !rule.isMatched()) return false
        }
        return true
    }

    override fun isSameRule(rule: Rule): Boolean {
        if (rule is AndRule) return super.isSameRule(rule)
        return false
    }
}
