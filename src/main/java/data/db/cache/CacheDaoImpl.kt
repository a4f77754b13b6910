/*
 * Values are strings under string keys in one table; a second put for a key overwrites the first,
 * and get returns null until a key has been put.
 */
package data.db.cache

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.feedback.FeedbackSchedulers
import kotlinx.coroutines.withContext

/**
 * [CacheDao] on [db], laid out by [schema]; the table is created when first used and every query
 * runs on the schedulers' io dispatcher.
 */
class CacheDaoImpl(
    private val db: SQLiteDatabase,
    private val schema: CacheSchema,
    private val schedulers: FeedbackSchedulers
) : CacheDao {

    private fun createTable() {
        // Making the key the primary key is what turns a repeated key into a conflict that put
        // resolves by replacement.
        db.execSQL("CREATE TABLE IF NOT EXISTS ${schema.table} (${schema.keyColumn} VARCHAR PRIMARY KEY, ${schema.valueColumn} VARCHAR);")
    }

    override suspend fun get(key: String): String? = withContext(schedulers.io) {
        createTable()
        db.query(schema.table, arrayOf(schema.valueColumn), "${schema.keyColumn}=?", arrayOf(key), null, null, null).use {
            // Only the value column is selected, hence index 0; a unique key gives at most one
            // row.
            if (it.moveToFirst()) it.getString(0) else null
        }
    }

    override suspend fun put(key: String, value: String) {
        withContext(schedulers.io) {
            createTable()
            val values = ContentValues().apply {
                put(schema.keyColumn, key)
                put(schema.valueColumn, value)
            }
            db.insertWithOnConflict(schema.table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }
}
