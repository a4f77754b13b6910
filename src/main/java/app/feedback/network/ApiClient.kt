/*
 * Runs SDK requests through a Volley queue. execute wraps the HttpRequest in a Volley Request and
 * enqueues it. Volley asks that request for its headers and body when sending. On a response it
 * calls parseNetworkResponse and then deliverResponse, which reports onSuccess. On a failure it
 * calls the error listener, which reports onError. Both paths go through the same parser, so
 * callers always receive an HttpResponse.
 */
package app.feedback.network

import app.feedback.http.HttpResponse
import app.feedback.network.http.RequestListener
import app.feedback.request.HttpRequest
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser

/**
 * [ClientConfig] on a Volley [queue]: 2xx answers go to onSuccess, everything else (error status,
 * no network) to onError, both parsed by [parser].
 */
class ApiClient(private val queue: RequestQueue, private val parser: ApiResponseParser) : ClientConfig {

    override fun execute(request: HttpRequest, listener: RequestListener) {
        queue.add(VolleyHttpRequest(request, parser, listener))
    }

    private class VolleyHttpRequest(
        private val request: HttpRequest,
        private val parser: ApiResponseParser,
        private val listener: RequestListener
    ) : Request<HttpResponse>(methodOf(request.method), request.url, Response.ErrorListener { error: VolleyError ->
        listener.onError(parser.parse(error.networkResponse, request.url, error.message ?: error.toString()))
    }) {

        // A mutable copy is handed over, so Volley cannot change the request's own map.
        override fun getHeaders(): MutableMap<String, String> = request.headers.toMutableMap()

        // A request without a body sends none; a JSON body is sent as UTF-8 bytes.
        override fun getBody(): ByteArray? = request.body?.toByteArray(Charsets.UTF_8)

        override fun getBodyContentType(): String = "application/json; charset=utf-8"

        override fun parseNetworkResponse(response: NetworkResponse): Response<HttpResponse> =
            Response.success(parser.parse(response, request.url), HttpHeaderParser.parseCacheHeaders(response))

        override fun deliverResponse(response: HttpResponse) {
            listener.onSuccess(response)
        }

        companion object {
            /**
             * The method name is matched case-insensitively, so "patch" maps to PATCH. Any name
             * not listed, such as "HEAD", is sent as GET.
             */
            fun methodOf(method: String): Int = when (method.uppercase()) {
                "POST" -> Method.POST
                "PUT" -> Method.PUT
                "PATCH" -> Method.PATCH
                "DELETE" -> Method.DELETE
                else -> Method.GET
            }
        }
    }
}
