/*
 * Base for modifiers wrapping one child rule; matched state lives in matched2, read and written by
 * AbstractRule's update and reset through these overrides.
 */
package app.rule.modifier

import app.rule.node.AbstractRule
import app.rule.node.Rule
import java.io.Serializable

abstract class NegatableRule(
    val rule: Rule,
    var matched2: Boolean = false
) : AbstractRule(rule.getRuleType(), ArrayList(listOf(rule)), matched2), Serializable {

    final override fun setMatched(value: Boolean) {
        this.matched2 = value
    }

    final override fun isMatched(): Boolean {
        return matched2
    }
}
