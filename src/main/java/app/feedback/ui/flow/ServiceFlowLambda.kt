/*
 * Turns one HTTP response into a single-value flow: the body is checked, passed to a
 * caller-supplied parser, and failures are translated. After onError runs for a response error,
 * the flow completes with no value and no exception. The first catch rethrows every other error,
 * so the second catch can convert it.
 */
package app.feedback.ui.flow

import app.feedback.http.HttpResponse
import app.network.error.ApiError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.json.JSONException

internal class ServiceFlowLambda<T : Any>(
    val fetchBlock: (HttpResponse) -> T?,
    val onError: (HttpResponse) -> Unit
) {
    // Response errors go to onError; JSON failures become parsing errors
    suspend operator fun invoke(httpResponse: HttpResponse): Flow<T> =
        flowOf(httpResponse).map {
            // A null body throws here, before fetchBlock runs; the copy keeps status, headers and
            // endpoint but holds the checked body.
            val httpResponseData = ServiceFlowResponseData(
                it.body
                    ?: throw ApiError.ResponseError("UbResponse has body parameter null", httpResponse), httpResponse
            )
            // A null parser result is handled like a missing body, so it also ends in onError.
            fetchBlock(httpResponseData)
                ?: throw ApiError.ResponseError("UbResponse has body parameter null", httpResponse)
        }.catch { error ->
            when (error) {
                is ApiError.ResponseError -> onError(error.response)
                else -> throw error
            }
        }.catch { error ->
            when (error) {
                is JSONException -> throw ApiError.MessageError("Parsing exception $error")
                else -> throw error
            }
        }

    private class ServiceFlowResponseData(responseData: String, httpResponse: HttpResponse) :
        HttpResponse {
        override val statusCode: Int? = httpResponse.statusCode
        override val headers: Map<String, String> = httpResponse.headers
        override val endpoint: String? = httpResponse.endpoint
        override val body: String? = responseData
    }
}
