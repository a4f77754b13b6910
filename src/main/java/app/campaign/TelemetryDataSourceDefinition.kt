/*
 * Builds a new SQLite-backed TelemetryDataSource on each invocation. It is given the
 * SQLiteDatabase resolved from the container and the TelemetryDataSourceHolder object, so a
 * SQLiteDatabase binding has to be registered first.
 */
package app.campaign

import android.database.sqlite.SQLiteDatabase
import app.di.resolve
import app.di.DiContainer
import app.telemetry.db.SqliteTelemetryDataSource
import app.telemetry.db.TelemetryDataSource
import app.telemetry.db.TelemetryDataSourceHolder

object TelemetryDataSourceDefinition : (DiContainer) -> TelemetryDataSource {
    override fun invoke(container: DiContainer): TelemetryDataSource {
        return SqliteTelemetryDataSource(container.resolve(SQLiteDatabase::class.java), TelemetryDataSourceHolder)
    }

}
