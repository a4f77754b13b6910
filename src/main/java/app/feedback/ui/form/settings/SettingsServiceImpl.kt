/*
 * Fetches settings by building an empty request and running it through CoroutineUtils.requestFlow.
 * A successful response body is parsed into a SettingsModel with Moshi. An error response throws
 * ApiError.RequestError inside the flow.
 */
package app.feedback.ui.form.settings

import app.feedback.RequestFactory
import app.feedback.network.ClientConfig
import app.feedback.ui.flow.CoroutineUtils
import app.network.error.ApiError
import com.squareup.moshi.Moshi
import com.usabilla.sdk.ixrarex.sdk.form.model.SettingsModel
import kotlinx.coroutines.flow.Flow

class SettingsServiceImpl(
    private val client: ClientConfig,
    private val requestBuilder: RequestFactory,
    private val moshi: Moshi
) : SettingsService {
    override fun fetchSettings(): Flow<SettingsModel> {
        val request = requestBuilder.buildEmpty()
        return CoroutineUtils.requestFlow(client, request)
            .mapResponse(
                transformSuccess = {
                    moshi.adapter(SettingsModel::class.java)
                        .fromJson(it.body!!)!!
                },
                transformError = { throw ApiError.RequestError(request, it) }
            )
    }
}
