package app.feedback.ui.flow

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs [transactionBlock] inside a transaction on [database] and emits its result.
 * @param database the database to open the transaction on; endTransaction() is called once the block has run
 */
fun <T> inTransaction(database: SQLiteDatabase, transactionBlock: (SQLiteDatabase) -> T): Flow<T> = flow {
    var result: T? = null
    // Runs only when the flow is collected.
    database.beginTransaction()
    try {
        result = transactionBlock(database)
        // Reached only if the block returns normally; otherwise endTransaction rolls the work
        // back.
        database.setTransactionSuccessful()
    } finally {
        database.endTransaction()
    }
    // Emits after the transaction has ended, so collectors never run inside it.
    emit(result!!)
}
