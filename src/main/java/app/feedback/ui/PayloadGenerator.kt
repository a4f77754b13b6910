package app.feedback.ui

import app.campaign.AppInfo
import app.ui.theme.FormModel
import org.json.JSONObject

/**
 * Builds the body of a campaign submission: the form's answers under "data", the device and app
 * snapshot under "metadata", and "done" = false for the first post, true for a later patch.
 * A patch with no answers has nothing to send, so it yields null.
 */
class PayloadGenerator {

    fun generate(appInfo: AppInfo, formModel: FormModel, isPatch: Boolean): JSONObject? {
        if (isPatch && formModel.items.isEmpty()) return null
        val data = JSONObject()
        formModel.events.flatMap { it.fields }.filter { it.valueSet }.forEach { data.put(it.name, it.getValue()) }
        val metadata = JSONObject()
            .put("app_id", appInfo.appId)
            .put("app_name", appInfo.appName)
            .put("app_version", appInfo.appVersion)
            .put("sdk_version", appInfo.sdkVersion)
            .put("os_version", appInfo.osVersion)
            .put("system", appInfo.system)
            .put("device", appInfo.device)
            .put("screen", appInfo.screenSize)
            .put("orientation", appInfo.orientation)
            .put("connection", appInfo.connectivity)
            .put("reachability", appInfo.reachability)
            .put("battery", appInfo.batteryLevel)
            .put("rooted", appInfo.rooted)
            .put("free_memory", appInfo.freeMemory)
            .put("total_memory", appInfo.totalMemory)
            .put("free_space", appInfo.freeSpace)
            .put("total_space", appInfo.totalSpace)
        return JSONObject()
            .put("form_id", formModel.formId)
            .put("data", data)
            .put("metadata", metadata)
            .put("done", isPatch)
    }
}
