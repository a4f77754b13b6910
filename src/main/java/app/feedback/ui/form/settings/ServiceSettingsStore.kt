/*
 * Supplies settings by delegating straight to a SettingsService.
 */
package app.feedback.ui.form.settings

class ServiceSettingsStore(private val service: SettingsService) : SettingsStore {
    override fun fetchSettings() = service.fetchSettings()
}
