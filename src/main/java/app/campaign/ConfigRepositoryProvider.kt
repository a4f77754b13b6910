/*
 * Looks up SettingVariableProvider in the component's container on every call. It throws if the
 * container or its binding is null.
 */
package app.campaign

import app.di.DiComponent
import app.feedback.ui.form.settings.SettingVariableProvider

class ConfigRepositoryProvider(private val container: DiComponent) : () -> SettingVariableProvider {
    override fun invoke(): SettingVariableProvider {
        return container.container!!.get(SettingVariableProvider::class.java)!!
    }

}
