/*
 * Opens a cursor over the log column of every telemetry row, using the constructor's database
 * rather than the invoke argument. The caller must close it.
 */
package app.telemetry.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class QueryAllLogs(private val database: SQLiteDatabase) : (SQLiteDatabase) -> Cursor {

    override fun invoke(it: SQLiteDatabase): Cursor {
        val query = String.format("SELECT %s FROM %s;", "log", "telemetry")
        val cursor: Cursor = database.rawQuery(query, null)
        return cursor
    }
}
