package app.feedback

import app.campaign.SdkVersionSource
import app.feedback.network.ConfigStore
import app.feedback.request.HttpRequest
import org.json.JSONObject

/**
 * [RequestFactory] that addresses every request to the [configStore]'s service and tags it with
 * the app id and the Android API level from [sdkVersionSource]. Requests without a body are GETs,
 * with a JSON body POSTs (PATCH for the id variant, which updates an existing item).
 */
internal class InfoCollector(
    private val sdkVersionSource: SdkVersionSource,
    private val configStore: ConfigStore
) : RequestFactory {

    private fun build(method: String, path: String?, json: JSONObject?): HttpRequest {
        val url = if (path.isNullOrEmpty()) configStore.baseUrl else "${configStore.baseUrl}/$path"
        val headers = mapOf(
            "Content-Type" to "application/json",
            "app-id" to configStore.appId,
            "android-api" to sdkVersionSource.sdkVersion.toString()
        )
        return HttpRequest(method, url, headers, json?.toString())
    }

    override fun buildEmpty(): HttpRequest = build("GET", null, null)

    override fun buildWithId(id: String?): HttpRequest = build("GET", id, null)

    override fun buildFromJson(json: JSONObject?): HttpRequest = build("POST", null, json)

    override fun buildWithIdAndJson(id: String?, json: JSONObject?): HttpRequest = build("PATCH", id, json)

    override fun buildForPath(path: String?): HttpRequest = build("GET", path, null)

    override fun buildForList(paths: List<String?>?): HttpRequest =
        build("GET", paths?.filterNotNull()?.joinToString("/"), null)

    override fun buildForPathAndJson(path: String?, json: JSONObject?): HttpRequest = build("POST", path, json)

    override fun buildForRequest(method: String?, path: String?, json: JSONObject?): HttpRequest =
        build(method ?: "GET", path, json)
}
