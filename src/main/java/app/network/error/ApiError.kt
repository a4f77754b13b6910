/*
 * Sealed Throwable hierarchy for network failures; each subclass builds its message differently,
 * and errorMessage returns that same message.
 */
package app.network.error

import app.feedback.request.HttpRequest
import app.feedback.http.HttpResponse

sealed class ApiError(override val message: String) : Throwable(message) {
  val errorMessage: String get() = message
  
  class ResponseError(message: String, val response: HttpResponse) : ApiError(message)
  class RequestError(request: HttpRequest, response: HttpResponse) : ApiError("${response.errorMessage}, request: ${request.url}, code: ${response.code}")
  /**
   * Falls back to a code-based text when the response has no error message.
   */
  class ServerError(val response: HttpResponse) : ApiError(response.errorMessage ?: "Server error, code: ${response.code}")
  class MessageError(message: String) : ApiError(message)
  
}
