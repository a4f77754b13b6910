/*
 * Resolves the TelemetryClient from the component's container each time it is invoked.
 */
package app.campaign

import app.di.resolve
import app.di.DiComponent
import app.telemetry.TelemetryClient

class TelemetryClientProvider(private val container: DiComponent) :
    () -> TelemetryClient {
    override fun invoke(): TelemetryClient {
        return container.container.resolve(TelemetryClient::class.java)
    }

}
