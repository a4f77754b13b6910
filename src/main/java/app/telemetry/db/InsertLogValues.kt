/*
 * Writes one ContentValues row into telemetry and replaces any row it clashes with on a unique
 * key. It returns the new row id, or -1 on error.
 */
package app.telemetry.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

internal class InsertLogValues(private val values: ContentValues) : (SQLiteDatabase) -> Long {

    override fun invoke(it: SQLiteDatabase): Long {
        return it.insertWithOnConflict(
            /* table = */ "telemetry",
            /* nullColumnHack = */ null,
            /* values = */ values,
            /* conflictAlgorithm = */ SQLiteDatabase.CONFLICT_REPLACE
        )
    }

}
