/*
 * Decodes the body bytes as UTF-8 and copies the status code and headers. With no response, the
 * status code and body are null and the headers are empty.
 */
package app.feedback.network

import app.feedback.http.HttpResponse
import com.android.volley.NetworkResponse
import java.nio.charset.Charset

/**
 * Turns a Volley NetworkResponse (or its absence) into an [HttpResponse].
 */
class ApiResponseParser {

    fun parse(response: NetworkResponse?, endpoint: String, errorMessage: String? = null): HttpResponse {
        val body = response?.data?.let { String(it, Charset.forName("UTF-8")) }
        return ParsedResponse(response?.statusCode, response?.headers ?: emptyMap(), endpoint, body, errorMessage)
    }

    /**
     * A plain holder for the values, whose errorMessage explains a missing response.
     */
    private class ParsedResponse(
        override val statusCode: Int?,
        override val headers: Map<String, String>,
        override val endpoint: String?,
        override val body: String?,
        override val errorMessage: String?
    ) : HttpResponse
}
