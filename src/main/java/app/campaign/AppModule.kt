package app.campaign

import android.content.Context
import app.di.Provider
import app.di.ProviderRegistry
import app.feedback.RequestFactory
import app.feedback.network.ApiClient
import app.feedback.network.ApiResponseParser
import app.feedback.network.ClientConfig
import app.feedback.network.ConfigStore
import d.b.b.k_2

class AppModule(val context: Context, val packageName: String, val playStoreInfo: PlayStoreInfo, val testClient: ClientConfig?) :
    (ProviderRegistry) -> Unit {
    override fun invoke(registry: ProviderRegistry) {
        registry.providers[k_2::class.java] = Provider(NetworkClientDefinition(this))
        registry.providers[AppInfo::class.java] = Provider(AppInfoDefinition(this))
        // Always hands out the single instance passed to the constructor.
        registry.providers[PlayStoreInfo::class.java] = Provider { playStoreInfo }
        registry.providers[ClientConfig::class.java] = Provider {
            // A non-null testClient replaces ApiClient. Otherwise ApiClient uses the k_2
            // registered above.
            testClient
                ?: ApiClient(it.resolve(k_2::class.java), ApiResponseParser())
        }
        registry.providers[ConfigStore::class.java] = Provider(ConfigDefinition)
        registry.providers[RequestFactory::class.java] = Provider(SdkInfoDefinition)
    }

}
