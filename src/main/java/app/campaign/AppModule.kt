/*
 * Registers app-level bindings into a ProviderRegistry when invoked: request queue, device info,
 * Play Store info, network client, config store and request factory. Each class key is bound to a
 * Provider built from a definition or a lambda. The ClientConfig binding resolves RequestQueue
 * when it builds an ApiClient, so RequestQueue must be registered in the same registry.
 */
package app.campaign

import android.content.Context
import app.di.Provider
import app.di.ProviderRegistry
import app.feedback.RequestFactory
import app.feedback.network.ApiClient
import app.feedback.network.ApiResponseParser
import app.feedback.network.ClientConfig
import app.feedback.network.ConfigStore
import app.di.resolve
import com.android.volley.RequestQueue

class AppModule(val context: Context, val packageName: String, val playStoreInfo: PlayStoreInfo, val testClient: ClientConfig?) :
    (ProviderRegistry) -> Unit {
    override fun invoke(registry: ProviderRegistry) {
        registry.providers[RequestQueue::class.java] = Provider(RequestQueueDefinition(this))
        registry.providers[AppInfo::class.java] = Provider(DeviceInfoDefinition(this))
        // Returns the single playStoreInfo captured from the constructor each time.
        registry.providers[PlayStoreInfo::class.java] = Provider { playStoreInfo }
        registry.providers[ClientConfig::class.java] = Provider {
            // A non-null testClient replaces ApiClient. Otherwise ApiClient uses the RequestQueue
            // registered above.
            testClient
                ?: ApiClient(resolve(RequestQueue::class.java), ApiResponseParser())
        }
        // ConfigDefinition builds a new ConfigStore on each invocation. RequestFactoryDefinition
        // then resolves ConfigStore from the container to build the factory.
        registry.providers[ConfigStore::class.java] = Provider(ConfigDefinition)
        registry.providers[RequestFactory::class.java] = Provider(RequestFactoryDefinition)
    }

}
