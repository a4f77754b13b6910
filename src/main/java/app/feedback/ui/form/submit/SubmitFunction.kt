package app.feedback.ui.form.submit

import app.feedback.FeedbackPayload
import app.feedback.http.HttpResponse
import app.feedback.request.HttpRequest

/** Sends the submit request of one queued [payload] through [sender]. */
internal class SubmitFunction(
    private val sender: FeedbackSender,
    private val payload: FeedbackPayload
) : suspend (HttpRequest) -> HttpResponse {
    override suspend fun invoke(request: HttpRequest): HttpResponse = sender.send(request)
}
