package app.feedback

import app.feedback.ui.flow.CoroutineUtils
import app.feedback.ui.form.submit.FeedbackSender
import app.feedback.ui.form.submit.SubmitFunction
import app.util.LaunchUtils
import app.util.Logger
import com.usabilla.sdk.ixrarex.net.FeedbackResubmissionService
import data.db.DatabaseHelperAccess
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.json.JSONObject

/**
 * Resubmits a queued feedback form and removes it from the retry queue once it was sent.
 *
 * @param service The [FeedbackResubmissionService] which owns the retry queue.
 * @param sender The [FeedbackSender] to execute the actual submission
 * @param payload The [FeedbackPayload] to submit
 */
internal suspend fun submit(
    service: FeedbackResubmissionService,
    sender: FeedbackSender,
    payload: FeedbackPayload
) {
    // These keys form the submitted body; "v" carries the payload version.
    val jsonPayload = JSONObject().apply {
        put("data", payload.data)
        put("subtype", payload.subtype)
        put("type", payload.type)
        put("done", payload.done)
        put("v", payload.version)
    }

    // Serializing and reparsing hands the request its own JSONObject rather than jsonPayload.
    val solidPayload = jsonPayload.toString()

    // Telemetry from the sender's info collector is attached before sending.
    val submitRequest = LaunchUtils.addTelemetry(
        sender.requestFactory.buildFromJson(JSONObject(solidPayload)),
        sender.infoCollector
    )

    val function = SubmitFunction(sender, payload)
    // Errors are logged and swallowed, so the entry stays queued for a later retry.
    CoroutineUtils.toFlow(submitRequest, function)
        .catch { error ->
            Logger.logError("Submit feedback encountered an error. ${error.localizedMessage}")
        }.collect {
            Logger.logInfo("Submit feedback succeeded")
            // Runs only for emitted results, so the queue row is removed only after a successful
            // send.
            DatabaseHelperAccess.getHelper(service)
                .writableDatabase
                .delete("queue", "id = ?", arrayOf(payload.id))
            Logger.logInfo("${payload.id} Removed from retry queue")
        }
}
