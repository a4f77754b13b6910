/*
 * Registers the shared core services into a ProviderRegistry: the Moshi JSON instance, the text
 * formatter, the coroutine scope and the telemetry client. Each key is bound to a Provider that
 * wraps the matching definition object.
 */
package app.campaign

import app.di.Provider
import app.di.ProviderRegistry
import app.telemetry.TelemetryClient
import app.telemetry.TextFormatter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope

object CoreBindings : (ProviderRegistry) -> Unit {
    override fun invoke(registry: ProviderRegistry) {
        registry.providers[Moshi::class.java] = Provider(MoshiDefinition)
        registry.providers[TextFormatter::class.java] = Provider(LogFormatterDefinition)
        registry.providers[CoroutineScope::class.java] = Provider(CoroutineScopeDefinition)
        registry.providers[TelemetryClient::class.java] = Provider(TelemetryClientDefinition)
    }

}
