/*
 * Counts the rows in the telemetry table. SqliteTelemetryDataSource's insert and count share one
 * instance of it, and the Long count is narrowed to Int.
 */
package app.telemetry.db

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

internal class CountLogs : (SQLiteDatabase) -> Int {

    override fun invoke(it: SQLiteDatabase): Int {
        return DatabaseUtils.queryNumEntries(it, "telemetry").toInt()
    }

    companion object {
        val instance: CountLogs = CountLogs()
    }

}
