package app.feedback.ui.form.event

/**
 * What happened to a shown campaign, reported to the host's CampaignCallback.onEvent:
 * the [campaignId] and the [type] of event.
 */
data class CampaignEvent(val campaignId: String, val type: Type) {
    enum class Type {
        SHOWN,
        SUBMITTED,
        CLOSED
    }
}
