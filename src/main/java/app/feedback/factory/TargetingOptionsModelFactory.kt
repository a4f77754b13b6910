/*
 * Reads the required "id", which throws a JSONException if missing, and the nested rule. The rule
 * is null when either "options" or "rule" is absent.
 */
package app.feedback.factory

import com.usabilla.sdk.ixrarex.eventengine.TargetingOptionsModel
import org.json.JSONObject

/** {"id": "...", "options": {"rule": {...}}} to a [TargetingOptionsModel]. */
object TargetingOptionsModelFactory : ModelFactory<TargetingOptionsModel> {
    override fun parse(json: JSONObject): TargetingOptionsModel =
        TargetingOptionsModel(json.getString("id"), json.optJSONObject("options")?.optJSONObject("rule"))
}
