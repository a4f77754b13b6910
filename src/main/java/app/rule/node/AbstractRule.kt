/*
 * Shared base for rule nodes: update evaluates a node only until it first matches, then keeps that
 * result until reset clears it and, recursively, its children. Equality goes through isSameRule,
 * which requires the same random id, so two independently built rules with identical structure
 * never compare equal.
 */
package app.rule.node

import app.analytics.events.Event
import java.io.Serializable
import java.util.UUID

abstract class AbstractRule(
    @JvmField val ruleType: RuleType,
    @JvmField val childRules: ArrayList<Rule>,
    @JvmField var matched: Boolean
) : Rule, Serializable {
    @JvmField
    val id: String = UUID.randomUUID().toString()

    override fun getRuleType(): RuleType {
        return ruleType
    }

    override fun isMatched(): Boolean {
        return matched
    }

    open fun setMatched(value: Boolean) {
        matched = value
    }

    override fun reset() {
        setMatched(false)
        for (rule in childRules) {
            rule.reset()
        }
    }

    override fun getId(): String {
        return id
    }

    abstract fun evaluate(event: Event, activeStatuses: HashMap<String, String>): Boolean

    override fun getChildRules(): ArrayList<Rule> {
        return childRules
    }

    override fun toPair(): Pair<String, Any>? = null

    // Once matched, a rule stays matched until reset.
    override fun update(event: Event, activeStatuses: HashMap<String, String>): Boolean {
        // Skipping evaluation once matched makes a match sticky: a child that matched on an
        // earlier event still counts for its parent on later events.
        if (!isMatched()) {
            val value = evaluate(event, activeStatuses)
            setMatched(value)
        }
        return isMatched()
    }

    override fun matchesEvent(event: Event): Boolean {
        // True if any direct child reacts to the event; leaf rules override this.
        for (rule in childRules) {
            if (rule.matchesEvent(event)) {
                return true
            }
        }
        return false
    }

    override fun isSameRule(rule: Rule): Boolean {
        // Child lists compare element by element through equals, so this check recurses into
        // isSameRule on each child.
        return this.id == rule.getId()
                && this.isMatched() == rule.isMatched()
                && this.getRuleType() == rule.getRuleType()
                && this.childRules == rule.getChildRules()
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Rule) return false
        return isSameRule(other)
    }

    override fun hashCode(): Int {
        var result = getRuleType().hashCode()
        result = 31 * result + childRules.hashCode()
        result = 31 * result + isMatched().hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
