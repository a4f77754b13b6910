package app.analytics.events

import app.locale.LocaleMatcher
import app.locale.NameValue
import app.locale.TypedValue
import app.rule.modifier.RepetitionRule
import app.rule.node.AndRule
import app.rule.node.EventRule
import app.rule.node.Rule
import app.rule.node.StatusMatcherRule
import app.rule.node.StatusRule
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds a targeting rule tree from JSON. The node kind is read from "type":
 * "and" (children in "children"), "repetition" ("children" + "repetition", see RepetitionRule),
 * "event" ("name", see EventRule), "status" ("name" = "value" among the active statuses) and
 * "language" ("value", matched against the device language).
 */
object RuleFactory {
    @JvmStatic
    fun createRule(json: JSONObject): Rule {
        return when (val type = json.getString("type")) {
            "and" -> {
                val children = json.getJSONArray("children")
                val rules = ArrayList<Rule>()
                for (i in 0 until children.length()) {
                    rules.add(createRule(children.getJSONObject(i)))
                }
                AndRule(rules)
            }
            "repetition" -> RepetitionRule(json)
            "event" -> EventRule(json)
            "status" -> StatusRule(NameValue(json.getString("name"), json.getString("value")))
            TypedValue.Type.LANGUAGE.label -> StatusMatcherRule(
                TypedValue(TypedValue.Type.LANGUAGE, json.getString("value")),
                LocaleMatcher()
            )
            else -> throw JSONException("Unknown rule type $type")
        }
    }
}
