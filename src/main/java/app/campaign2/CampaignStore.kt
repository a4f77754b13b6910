package app.campaign2

import app.analytics.events.Campaign
import app.feedback.RequestFactory
import app.feedback.network.ClientConfig
import app.feedback.ui.flow.executeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray

/**
 * Where the campaigns of an app come from.
 */
interface CampaignStore {
    fun fetchCampaigns(appId: String): Flow<List<Campaign>>
}

/**
 * [CampaignStore] over HTTP: GET apps/{appId}/campaigns answers a JSON array of campaigns
 * (read by Campaign.fromJson), ordered oldest first by CampaignOrderComparator.
 */
internal class HttpCampaignStore(
    private val client: ClientConfig,
    private val requestFactory: RequestFactory
) : CampaignStore {

    override fun fetchCampaigns(appId: String): Flow<List<Campaign>> =
        executeRequest(client, requestFactory.buildForList(listOf("apps", appId, "campaigns")))
            .map { response ->
                val array = JSONArray(response.body ?: "[]")
                (0 until array.length())
                    .map { Campaign.fromJson(array.getJSONObject(it)) }
                    .sortedWith(CampaignOrderComparator())
            }
}
