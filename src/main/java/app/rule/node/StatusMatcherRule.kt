/*
 * Leaf rule whose result depends only on whether its matcher accepts the stored status value; the
 * event and the active statuses are ignored.
 */
package app.rule.node

import app.analytics.events.Event
import app.locale.Matcher
import app.locale.TypedValue

internal class StatusMatcherRule(
    val status: TypedValue,
    val matcher: Matcher
) : AbstractRule(RuleType.LEAF, ArrayList(), false) {
    override fun evaluate(
        event: Event,
        activeStatuses: HashMap<String, String>,
    ): Boolean {
        return matcher.matches(status.value)
    }

    override fun isSameRule(rule: Rule): Boolean {
        // The matcher is not part of the comparison.
        return rule is StatusMatcherRule && super.isSameRule(rule) && this.status == rule.status
    }

    override fun matchesEvent(event: Event): Boolean {
        return false
    }
}
