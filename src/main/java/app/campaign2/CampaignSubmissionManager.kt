/*
 * Posts a campaign form payload and then patches the stored submission. submitCampaignPost builds
 * a non-patch payload and launches a coroutine that collects the id from postCampaign into
 * submissionId. If patchPending is true by then, it calls submitPatch. submitPatch sends a patch
 * only after submissionId is set and the generator returns a payload. Errors in either flow are
 * caught and passed to logInfo, which drops them.
 */
package app.campaign2

import app.campaign.AppInfo
import app.feedback.ui.PayloadGenerator
import app.ui.theme.FormModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.json.JSONObject

class CampaignSubmissionManager constructor(
    private val appInfo: AppInfo,
    private val service: CampaignService,
    private val payloadGenerator: PayloadGenerator,
    private val scope: CoroutineScope
) {
    var campaignId: String = ""
    var submissionId: String? = null
    /**
     * Read only when the post returns an id, so setting it before then makes the post's collector
     * send the patch itself.
     */
    var patchPending = false

    fun submitCampaignPost(formModel: FormModel) {
        // A null payload falls back to an empty JSONObject, so the post is still sent.
        val postPayload = payloadGenerator.generate(appInfo, formModel, isPatch = false) ?: JSONObject()

        scope.launch {
            service.postCampaign(campaignId = campaignId, payload = postPayload)
                .`catch` { t -> logInfo(t.localizedMessage) }
                .collect { id ->
                    submissionId = id;

                    if (patchPending) {
                        submitPatch(formModel, isPatch = true)
                    }
                }

        }

    }

    fun submitPatch(formModel: FormModel, isPatch: Boolean) {
        val patchPayload: JSONObject? = payloadGenerator.generate(appInfo, formModel, isPatch)
        // With no submission id yet, or after a failed post, the patch is skipped and not queued.
        submissionId?.let { submissionId: String ->
            patchPayload?.let {
                scope.launch {
                    service.patchCampaign(
                        feedbackId = submissionId,
                        campaignId = campaignId,
                        payload = patchPayload
                    )
                        .`catch` { t: Throwable -> logInfo(t.localizedMessage ?: "Failure submitting a campaign patch") }
                        .collect()


                }
            }
        }
    }

    private fun logInfo(infoMessage: String) {
        // Intentionally empty: messages are not logged.
    }

}
