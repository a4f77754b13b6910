/*
 * Abstracts where the settings model flow comes from.
 */
package app.feedback.ui.form.settings

import com.usabilla.sdk.ixrarex.sdk.form.model.SettingsModel
import kotlinx.coroutines.flow.Flow

interface SettingsStore {

    fun fetchSettings() : Flow<SettingsModel>
}
