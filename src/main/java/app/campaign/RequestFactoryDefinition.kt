/*
 * Builds the RequestFactory as an InfoCollector. The collector gets the device's API level from
 * AndroidSdkVersionSource and the ConfigStore resolved from the container.
 */
package app.campaign

import app.di.resolve
import app.di.DiContainer
import app.feedback.InfoCollector
import app.feedback.RequestFactory
import app.feedback.network.ConfigStore

internal object RequestFactoryDefinition : (DiContainer) -> RequestFactory {
    override fun invoke(container: DiContainer): RequestFactory {
        return InfoCollector(AndroidSdkVersionSource(), container.resolve(ConfigStore::class.java))
    }

}
