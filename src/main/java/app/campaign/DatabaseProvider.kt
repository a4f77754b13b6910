/*
 * Returns the writable SQLite database from one shared DatabaseHelper, which is created on first
 * use from the holder's context.
 */
package app.campaign

import android.database.sqlite.SQLiteDatabase
import app.di.DiContainer
import data.db.DatabaseHelper

class DatabaseProvider(private val holder: ContextHolder) : (DiContainer) -> SQLiteDatabase {
    override fun invoke(container: DiContainer): SQLiteDatabase {
        val context = holder.context
        // shared helper, created once under the companion's lock
        val helper = DatabaseHelper.instance ?: synchronized(DatabaseHelper) {
            // Checks again inside the lock, so a thread that waited while another thread created
            // the helper reuses that helper instead of building a second one.
            DatabaseHelper.instance
                ?: DatabaseHelper(context.applicationContext).also { DatabaseHelper.instance = it }
        }
        // writableDatabase is asked for on each invocation.
        return helper.writableDatabase
    }

}
