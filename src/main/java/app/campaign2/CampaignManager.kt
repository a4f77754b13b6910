package app.campaign2

import androidx.fragment.app.FragmentManager
import app.analytics.events.EventCampaigns
import java.lang.ref.WeakReference

class CampaignManager(
    val eventEngine: EventCampaigns,
    val store: CampaignStore,
    val submissionManager: CampaignSubmissionManager,
    val appId: String,
    val playStoreInfo: Boolean
){
    /**
     * Weak so the manager doesn't keep the FragmentManager alive; null until assigned.
     */
    var fragmentManagerRef: WeakReference<FragmentManager>? = null
}
