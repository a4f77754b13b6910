package app.campaign2

import app.feedback.RequestFactory
import app.feedback.network.ClientConfig
import app.feedback.ui.flow.executeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject

/**
 * Sends campaign answers: the first post creates a submission and yields its id, later patches
 * update that submission.
 */
interface CampaignService {
    fun postCampaign(campaignId: String, payload: JSONObject): Flow<String>
    fun patchCampaign(feedbackId: String, campaignId: String, payload: JSONObject): Flow<Unit>
}

/**
 * [CampaignService] over HTTP: POST campaigns/{id}/feedback answers {"id": submission id};
 * PATCH campaigns/{id}/feedback/{submission id}. Error responses fail the flow (ApiError).
 */
internal class HttpCampaignService(
    private val client: ClientConfig,
    private val requestFactory: RequestFactory
) : CampaignService {

    override fun postCampaign(campaignId: String, payload: JSONObject): Flow<String> =
        executeRequest(client, requestFactory.buildForPathAndJson("campaigns/$campaignId/feedback", payload))
            .map { JSONObject(it.body ?: "{}").getString("id") }

    override fun patchCampaign(feedbackId: String, campaignId: String, payload: JSONObject): Flow<Unit> =
        executeRequest(client, requestFactory.buildForRequest("PATCH", "campaigns/$campaignId/feedback/$feedbackId", payload))
            .map { }
}
