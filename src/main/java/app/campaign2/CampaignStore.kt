package app.campaign2

import app.analytics.events.Campaign
import app.feedback.RequestFactory
import app.feedback.factory.FormModelFactory
import app.feedback.network.ClientConfig
import app.feedback.ui.flow.executeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.ui.theme.FormModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Where the campaigns of an app come from.
 */
interface CampaignStore {
    fun fetchCampaigns(appId: String): Flow<List<Campaign>>

    /**
     * The form a campaign shows.
     */
    fun loadForm(formId: String): Flow<FormModel>

    /**
     * Counts one more display of the campaign.
     */
    fun incrementViews(campaignId: String): Flow<Unit>
}

/**
 * [CampaignStore] over HTTP: GET apps/{appId}/campaigns answers a JSON array of campaigns
 * (read by Campaign.fromJson), ordered oldest first by CampaignOrderComparator; GET forms/{id}
 * loads a form; PATCH campaigns/{id}/views counts a display.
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

    override fun loadForm(formId: String): Flow<FormModel> =
        executeRequest(client, requestFactory.buildForList(listOf("forms", formId)))
            .map { response -> FormModelFactory.parse(JSONObject(response.body ?: "{}")) }

    override fun incrementViews(campaignId: String): Flow<Unit> =
        executeRequest(client, requestFactory.buildForRequest("PATCH", "campaigns/$campaignId/views", JSONObject().put("views", 1)))
            .map { }
}
