/*
 * Moshi maps the single constant to and from the JSON name "telemetryLevel".
 */
package app.ui.theme

import com.squareup.moshi.Json

enum class TelemetryLevel {
    @Json(name = "telemetryLevel")
    TELEMETRY
}
