package data.db.table.queue

import android.database.sqlite.SQLiteDatabase
import app.feedback.ui.flow.inTransaction
import data.db.Migration
import kotlinx.coroutines.flow.Flow

/**
 * The retry queue of passive feedback (read by FeedbackResubmissionService, emptied row by row by
 * submit()): id, the form data JSON, subtype, type, done and payload version. Same up/down contract
 * as FormTable: up drops and recreates, down only creates when missing.
 */
class QueueTable : Migration {

    override fun getName(): String = "queue"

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

    fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS queue (id VARCHAR PRIMARY KEY, data VARCHAR, subtype VARCHAR, type VARCHAR, done INTEGER, v INTEGER);"
}
