/*
 * Opens a cursor holding every column of the telemetry row with the lowest ROWID. It is empty when
 * the table is, and OldestLogMapper reads its first two columns.
 */
package app.telemetry.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal class QueryOldestLog : (SQLiteDatabase) -> Cursor {
    companion object {
        val instance: QueryOldestLog = QueryOldestLog()
    }

    override fun invoke(it: SQLiteDatabase): Cursor {

        val query = String.format(
            "SELECT * FROM %s ORDER BY ROWID ASC LIMIT 1;", "telemetry"
        )

        val cursor: Cursor = it.rawQuery(query, null)
        return cursor
    }
}
