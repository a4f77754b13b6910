package app.campaign2

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.analytics.events.Campaign
import app.analytics.events.EventCampaigns
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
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

    /**
     * Fetches this app's campaigns from the [store]; each fetched list replaces the event engine's
     * campaigns (FetchDataConsumer), and a failure ends the flow with its error
     * (FetchDataErrorHandler).
     */
    fun campaigns(context: Context): Flow<List<Campaign>> =
        store.fetchCampaigns(appId)
            .onEach { FetchDataConsumer(this).emit(it) }
            .catch { FetchDataErrorHandler()(this, it) }
}
