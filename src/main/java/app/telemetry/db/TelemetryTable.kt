/*
 * Migration for the telemetry table, keyed by the name returned from getName. up drops the table
 * and then recreates it, while down only creates it if it is missing. Both steps run through
 * inTransaction, which yields a Flow.
 */
package app.telemetry.db

import android.database.sqlite.SQLiteDatabase
import app.feedback.ui.flow.inTransaction
import kotlinx.coroutines.flow.Flow
import data.db.Migration

class TelemetryTable : Migration {

    override fun getName(): String = "telemetry"

    override fun up(sqLiteDatabase: SQLiteDatabase): Flow<Unit> {
        return inTransaction(sqLiteDatabase) {
            // Dropping the table first means up discards any existing telemetry rows.
            it.execSQL(String.format("DROP TABLE IF EXISTS %s", getName()))
            it.execSQL(createTableSql())
        }
    }

    override fun down(sqLiteDatabase: SQLiteDatabase): Flow<Unit> {
        return inTransaction(sqLiteDatabase) {
            it.execSQL(createTableSql())
        }
    }

    fun createTableSql(): String {
        // The result is CREATE TABLE IF NOT EXISTS telemetry (_id VARCHAR PRIMARY KEY, log
        // VARCHAR);
        return "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);".format(
            getName(),
            "_id",
            "log"
        )
    }
}
