/*
 * Declares a flow-based source for the settings model.
 */
package app.feedback.ui.form.settings

import com.usabilla.sdk.ixrarex.sdk.form.model.SettingsModel
import kotlinx.coroutines.flow.Flow

/**
 * Service to access settings
 */
interface SettingsService {

    fun fetchSettings() : Flow<SettingsModel>
}
