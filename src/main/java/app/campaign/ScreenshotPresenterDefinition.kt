package app.campaign

import app.di.DiContainer
import app.campaign.telemetry.DefaultTelemetryClient
import app.telemetry.LogFormatter
import app.telemetry.TelemetryClient

object ScreenshotPresenterDefinition : (DiContainer) -> TelemetryClient {
    override fun invoke(container: DiContainer): TelemetryClient {
        // Arguments are resolved in constructor order: scope, formatter, then d.f.a.v.
        return DefaultTelemetryClient(
            DiContainer.resolve(container, g.a.b0::class.java),
            DiContainer.resolve(container, LogFormatter::class.java),
            DiContainer.resolve(container, d.f.a.v::class.java)
        )
    }
}
