/*
 * Contract for a named table step whose up and down changes run as flows.
 */
package data.db

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow

interface Migration {
    fun getName(): String
    fun up(database: SQLiteDatabase): Flow<Unit>
    fun down(database: SQLiteDatabase): Flow<Unit>
}
