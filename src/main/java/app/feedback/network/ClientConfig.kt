package app.feedback.network

import app.feedback.network.http.RequestListener
import app.feedback.request.HttpRequest

/**
 * Runs HTTP requests for the SDK. ApiClient does it with Volley; a host app may pass its own
 * client to the initialisation instead.
 */
interface ClientConfig {
    fun execute(request: HttpRequest, listener: RequestListener)
}
