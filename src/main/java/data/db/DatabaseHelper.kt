/*
 * Opens the app's SQLite database and runs a fixed list of table migrations on it. The companion
 * keeps the first helper it builds in instance and returns that one afterwards. onCreate collects
 * each migration's down flow and onUpgrade each migration's up flow, in list order, blocking the
 * calling thread until every flow has finished.
 */
package data.db

import data.db.table.queue.QueueTable
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import data.db.table.campaign.CampaignTable
import data.db.table.form.FormTable
import app.telemetry.db.TelemetryTable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking

class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        const val DATABASE_NAME = "usabilla.db"
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new versions
         * when it opens an existing database.
         */
        const val DATABASE_VERSION = 6

        @Volatile
        var instance: DatabaseHelper? = null

        fun getInstance(context: Context): DatabaseHelper {
            return instance ?: DatabaseHelper(context).apply {
                instance = this
            }
        }
    }

    /**
     * Both callbacks walk this list front to back, so telemetry is handled first and the queue
     * table last.
     */
    private val migrations = listOf(
        TelemetryTable(),
        FormTable(),
        CampaignTable(),
        QueueTable()
    )

    override fun onCreate(db: SQLiteDatabase?) {
        runBlocking {
            db?.let {
                migrations.forEach { migration ->
                    migration.down(it).collect()
                }
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        runBlocking {
            db?.let {
                migrations.forEach { migration ->
                    migration.up(it).collect()
                }
            }
        }
    }
}
