/*
 * Passes a server error's response to the handler; every other throwable is rethrown unchanged.
 */
package app.feedback.ui.flow

import app.network.error.ApiError
import app.feedback.http.HttpResponse

suspend fun handleServiceFlowException(error: Throwable, handler: (HttpResponse) -> Unit) {
    when (error) {
        is ApiError.ServerError -> handler(error.response)
        // any other error is rethrown
        else -> throw error
    }
}
