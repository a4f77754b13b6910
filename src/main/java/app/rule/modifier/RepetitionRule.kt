/*
 * Matches after its child rule has matched a set number of times across events.
 */
package app.rule.modifier

import app.analytics.events.Event
import app.analytics.events.RuleFactory
import app.rule.node.Rule
import app.rule.node.RuleType
import org.json.JSONObject
import java.io.Serializable

class RepetitionRule private constructor(rule: Rule, val repetitions: Int) : NegatableRule(rule), Serializable {

    /**
     * The child comes from the first JSON "children" entry, and the target comes from
     * "repetition".
     */
    constructor(json: JSONObject) : this(
        RuleFactory.createRule(json.getJSONArray("children").getJSONObject(0)),
        json.getInt("repetition")
    )

    var count = 0

    val type: RuleType = RuleType.REPETITION

    override fun getRuleType(): RuleType {
        return type
    }

    // Counts each match of the child rule, resetting it after every match.
    override fun evaluate(event: Event, activeStatuses: HashMap<String, String>): Boolean {
        // Resetting the child unlatches it, so each later match counts anew; otherwise the child
        // would stay matched and every later event would count. With repetitions 3, the third
        // child match returns true, and update then latches it.
        if (rule.update(event, activeStatuses)) {
            count++
            rule.reset()
        }
        return count >= repetitions
    }

    override fun reset() {
        // super.reset clears matched and also resets the child, which is the single entry in
        // childRules.
        super.reset()
        count = 0
    }

    override fun toPair(): Pair<String, Any> {
        return Pair("repetition", repetitions)
    }

    override fun isSameRule(rule: Rule): Boolean {
        return rule is RepetitionRule
                && super.isSameRule(rule)
                && this.rule.isSameRule(rule.rule)
                && this.repetitions == rule.repetitions
                && this.count == rule.count
    }
}
