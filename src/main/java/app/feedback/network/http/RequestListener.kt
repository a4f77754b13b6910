package app.feedback.network.http

import app.feedback.http.HttpResponse

/**
 * Callback of ClientConfig.execute: exactly one of the two methods is called per request.
 */
interface RequestListener {
    fun onError(response: HttpResponse)
    fun onSuccess(result: HttpResponse)
}
