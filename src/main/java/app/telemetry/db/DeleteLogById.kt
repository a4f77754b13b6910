/*
 * Deletes the telemetry row whose _id matches logId, passed as a bound argument, and returns true
 * only when a row was removed.
 */
package app.telemetry.db

import android.database.sqlite.SQLiteDatabase

internal class DeleteLogById(private val logId: String) : (SQLiteDatabase) -> Boolean {

    override fun invoke(it: SQLiteDatabase): Boolean {
        return it.delete(
            "telemetry", "_id=?", arrayOf(logId)
        ) > 0
    }

}
