package app.feedback.http

/**
 * The answer to an HttpRequest. [statusCode] is null when no response arrived (timeout, no
 * network); [errorMessage] then says why. [code] is the status code under the name ApiError reads.
 */
interface HttpResponse {
    val statusCode: Int?
    val headers: Map<String, String>
    val endpoint: String?
    val body: String?
    val errorMessage: String?
        get() = null
    val code: Int?
        get() = statusCode
}
