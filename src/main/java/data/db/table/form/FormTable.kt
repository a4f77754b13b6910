package data.db.table.form

import android.database.sqlite.SQLiteDatabase
import app.feedback.ui.flow.inTransaction
import data.db.Migration
import kotlinx.coroutines.flow.Flow

/**
 * Table of stored forms: the form id and its JSON. Same up/down contract as TelemetryTable:
 * up drops and recreates, down only creates when missing.
 */
class FormTable : Migration {

    override fun getName(): String = "form"

    override fun up(database: SQLiteDatabase): Flow<Unit> {
        return inTransaction(database) {
            it.execSQL(String.format("DROP TABLE IF EXISTS %s", getName()))
            it.execSQL(createTableSql())
        }
    }

    override fun down(database: SQLiteDatabase): Flow<Unit> {
        return inTransaction(database) {
            it.execSQL(createTableSql())
        }
    }

    fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);".format(
            getName(),
            "_id",
            "form"
        )
    }
}
