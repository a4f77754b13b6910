/*
 * Gets a typed setting value for a key, with optional matching parameters.
 */
package app.feedback.ui.form.settings

import app.ui.theme.TelemetryLevel

interface SettingVariableProvider {

    suspend fun <T> getSettingVariable(
        key: TelemetryLevel,
        defaultValue: T,
        params: Map<String, String> = mapOf()
    ): T?
}
