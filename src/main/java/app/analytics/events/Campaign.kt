package app.analytics.events

import app.rule.node.Rule
import org.json.JSONObject

/**
 * One targeted campaign: its id, the RFC 3339 [date] CampaignOrderComparator orders by, the
 * banner position its form is shown at, the form to load and the targeting [rule] that decides
 * when it shows (null = never).
 */
data class Campaign(
    val campaignId: String,
    val date: String,
    val bannerPosition: BannerPosition,
    val formId: String,
    val rule: Rule?
) {
    companion object {
        /**
         * Reads one campaign object: "id", "created_at", "position", "form_id" and the optional
         * "targeting_options" rule tree (built by RuleFactory).
         */
        fun fromJson(json: JSONObject): Campaign = Campaign(
            json.getString("id"),
            json.optString("created_at"),
            BannerPosition.fromValue(json.optString("position")),
            json.optString("form_id"),
            json.optJSONObject("targeting_options")?.let { RuleFactory.createRule(it) }
        )
    }
}
