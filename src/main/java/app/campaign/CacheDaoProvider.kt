/*
 * Resolves the TelemetryDataSource from the component's container each time it is invoked, so the
 * lookup happens only when it is called.
 */
package app.campaign

import app.di.resolve
import app.di.DiComponent
import app.telemetry.db.TelemetryDataSource

class CacheDaoProvider(private val container: DiComponent) : () -> TelemetryDataSource {
    override fun invoke(): TelemetryDataSource {
        return container.container.resolve(TelemetryDataSource::class.java)
    }
}
