/*
 * Row model for the telemetry table: a nullable id and log text.
 */
package app.telemetry.db

data class TelemetryLog(val id: String?, val log: String?)
