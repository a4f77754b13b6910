/*
 * Receives campaign events plus show, submit, close and completion notifications.
 */
package app.campaign.callback

import app.feedback.ui.form.event.CampaignEvent

interface CampaignCallback {
    fun onEvent(event: CampaignEvent)
    fun onSubmit()
    fun onShow()
    fun onClose()
    fun onComplete()
}
