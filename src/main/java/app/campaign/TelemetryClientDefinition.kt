/*
 * Builds the SDK's telemetry client as a DefaultTelemetryClient, resolving its coroutine scope,
 * TextFormatter and Moshi from the container, so all three must be registered there before the
 * client is first resolved.
 */
package app.campaign

import app.di.DiContainer
import app.telemetry.DefaultTelemetryClient
import app.telemetry.TextFormatter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import app.telemetry.TelemetryClient

object TelemetryClientDefinition : (DiContainer) -> TelemetryClient {
    override fun invoke(container: DiContainer): TelemetryClient {
        // Arguments are resolved in constructor order: scope, formatter, then Moshi.
        return DefaultTelemetryClient(
            DiContainer.resolve(container, CoroutineScope::class.java),
            DiContainer.resolve(container, TextFormatter::class.java),
            DiContainer.resolve(container, Moshi::class.java)
        )
    }
}
