package app.ui.theme

import d.f.a.k_2

/**
 * Has a single level, annotated with the name telemetryLevel.
 */
enum class TelemetryLevel {
    @k_2(name = "telemetryLevel")
    TELEMETRY
}
