/*
 * Deletes every row of the telemetry table, since the where clause is null, and returns how many
 * rows were removed.
 */
package app.telemetry.db

import android.database.sqlite.SQLiteDatabase

internal class DeleteAllLogs : (SQLiteDatabase) -> Int {

    override fun invoke(it: SQLiteDatabase): Int {
        return it.delete("telemetry", null, null)
    }

    companion object {
        val instance = DeleteAllLogs()
    }
}
