package app.feedback.ui.flow

import app.network.error.ApiError
import app.feedback.network.ClientConfig
import app.feedback.request.HttpRequest
import app.feedback.http.HttpResponse
import app.feedback.network.http.RequestListener
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Executes [request] with [requestor] and emits the response once the callback has been called. An error response
 * fails the flow with [ApiError.ServerError].
 */
fun executeRequest(requestor: ClientConfig, request: HttpRequest): Flow<HttpResponse> = flow {
    // Each collection of the flow sends a new request.
    var channel = CompletableDeferred<HttpResponse>(null)
    val callback = RequestCallback(channel)
    requestor.execute(request, callback)
    // Suspends until one callback fires. An error response makes await throw ApiError.ServerError
    // into the collector.
    emit(channel.await())
}

/**
 * Completes [channel] with the response of the request, or fails it with [ApiError.ServerError] on an error response.
 */
class RequestCallback(private val channel: CompletableDeferred<HttpResponse>): RequestListener {
    override fun onError(response: HttpResponse) {
        // fails the deferred with the error response
        channel.completeExceptionally(ApiError.ServerError(response))
    }

    override fun onSuccess(result: HttpResponse) {
        // completes the deferred with the response
        channel.complete(result)
    }
}
