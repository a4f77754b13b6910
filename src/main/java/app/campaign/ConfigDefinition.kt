/*
 * Builds a new ConfigStore on every invocation and ignores the container it is given.
 */
package app.campaign

import app.di.DiContainer
import app.feedback.network.ConfigStore

object ConfigDefinition : (DiContainer) -> ConfigStore {
    override fun invoke(container: DiContainer): ConfigStore {
        return ConfigStore()
    }

}
