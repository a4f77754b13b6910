/*
 * Maps model classes to their factories and adds JSONObject readers that return null rather than
 * fail when a key is absent.
 */
package app.feedback.ui.flow

import app.feedback.factory.FormModelFactory
import app.feedback.factory.ModelFactory
import app.feedback.factory.TargetingOptionsModelFactory
import app.ui.theme.FormModel
import com.usabilla.sdk.ixrarex.eventengine.TargetingOptionsModel
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * Built on first access, then reused.
 */
val modelFactories: Map<KClass<*>, ModelFactory<*>> by lazy {
    mapOf(
        FormModel::class to FormModelFactory,
        TargetingOptionsModel::class to TargetingOptionsModelFactory
    )
}

fun JSONObject.getJSONObjectOrNull(name: String): JSONObject? = try {
    getJSONObject(name)
} catch (e: JSONException) {
    e.printStackTrace()
    null
}

/**
 * Tests presence with has first, so a missing key yields null without an exception.
 */
fun JSONObject.getStringOrNull(name: String): String? =
    if (has(name)) {
        getString(name)
    } else {
        null
    }
