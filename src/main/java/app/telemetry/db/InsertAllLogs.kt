/*
 * Inserts logs from the front of the list until the telemetry table holds 10 rows, and never
 * deletes stored rows. Rows are counted through the constructor's database but written through the
 * invoke argument, and a log with a duplicate id replaces the stored row yet still counts.
 */
package app.telemetry.db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import kotlin.math.min

internal class InsertAllLogs(
    private val database: SQLiteDatabase,
    private val logs: List<TelemetryLog>
) : (SQLiteDatabase) -> Int {

    override fun invoke(db: SQLiteDatabase): Int {

        var count = 10
        val currentCount = DatabaseUtils.queryNumEntries(database, "telemetry").toInt()
        count -= currentCount
        // With 7 stored and 5 given, 3 logs are inserted. With 12 stored, count is -2, which is
        // coerced to 0, so nothing is inserted.
        val subList = logs.toList().subList(0, min(logs.size, count).coerceAtLeast(0)).toList()

        for (log in subList) {

            val values = ContentValues().apply {
                put("_id", log.id)
                put("log", log.log)
            }

            db.insertWithOnConflict(
                "telemetry", null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
        }

        return subList.size
    }
}
