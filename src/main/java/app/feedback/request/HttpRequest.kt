package app.feedback.request

/**
 * One HTTP call as built by a RequestFactory and run by a ClientConfig: [method] ("GET", "POST",
 * "PATCH", ...), absolute [url], [headers] and an optional JSON [body].
 */
class HttpRequest(
    val method: String,
    val url: String,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null
)
