package app.feedback.ui.form.submit

import app.feedback.InfoCollector
import app.feedback.RequestFactory
import app.feedback.http.HttpResponse
import app.feedback.network.ClientConfig
import app.feedback.request.HttpRequest
import app.feedback.ui.flow.executeRequest
import kotlinx.coroutines.flow.first

/**
 * Sends feedback forms: builds the requests with [requestFactory], tags them with [infoCollector]
 * and runs them with [client].
 */
internal class FeedbackSender(
    val requestFactory: RequestFactory,
    val infoCollector: InfoCollector,
    private val client: ClientConfig
) {
    /** Runs the request; an error response throws ApiError.ServerError. */
    suspend fun send(request: HttpRequest): HttpResponse = executeRequest(client, request).first()
}
