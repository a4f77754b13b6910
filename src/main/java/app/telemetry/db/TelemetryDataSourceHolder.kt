/*
 * Public singleton with no members, passed to SqliteTelemetryDataSource's constructor.
 */
package app.telemetry.db

object TelemetryDataSourceHolder
