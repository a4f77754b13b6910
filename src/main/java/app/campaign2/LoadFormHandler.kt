/*
 * Shows a loaded campaign form: it sets the campaign ID on the submission manager, builds a
 * CampaignFormFragment whose arguments carry campaign data and the form model, and replaces the
 * screen's content with it.
 */
package app.campaign2

import android.os.Bundle
import app.analytics.events.Campaign
import app.feedback.ui.form.CampaignFormFragment
import app.ui.theme.FormModel

class LoadFormHandler(
    private val manager: CampaignManager,
    private val campaign: Campaign,
    private val playStoreInfo: Boolean
) {
    fun handle(formModel: FormModel) {
        val fm = formModel.copy(bannerPosition = campaign.bannerPosition, playStoreInfo = playStoreInfo)
        val id = campaign.campaignId
        val bannerPosition = campaign.bannerPosition
        manager
            .submissionManager
            .let { it to id }
            .apply { first.campaignId = second }
        CampaignFormFragment()
            .let { it to Bundle() }
            .apply {
                val (fragment, bundle) = this
                fragment.campaignManager = manager
                bundle.putString("campaign ID", id)
                // Read from the manager, while the copied model carries this handler's
                // playStoreInfo.
                bundle.putBoolean("playstore info", manager.playStoreInfo)
                bundle.putString("banner position", bannerPosition.value)
                bundle.putParcelable("form model", fm)
                fragment.arguments = bundle
            }
            .let { it.first to it.first.enterAnimation }
            .apply {
                // Skipped silently when no fragment manager is set or it was collected;
                // commitAllowingStateLoss lets the commit proceed even after state was saved.
                manager
                    .fragmentManagerRef
                    ?.get()
                    ?.beginTransaction()
                    ?.let { it to android.R.id.content }
                    ?.let { it.first.setCustomAnimations(second, 0) to it.second }
                    ?.let { it.first.replace(it.second, first) }
                    ?.commitAllowingStateLoss()
            }
    }
}
