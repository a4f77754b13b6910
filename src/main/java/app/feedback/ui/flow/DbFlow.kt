package app.feedback.ui.flow

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

/**
 * Runs [lerv] on [databaseScope] when the flow is collected and emits its result once.
 */
fun <T> dbFlow(databaseScope: SQLiteDatabase, lerv: (SQLiteDatabase) -> T): Flow<T> = flow {
    emit(lerv(databaseScope))
}

/**
 * Feeds every value of [lervFlow] to [flownessFunction] and emits what the returned flows emit,
 * one after the other; used to run a database step after the one before it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <A, B> chainFlow(lervFlow: Flow<A>, flownessFunction: suspend (A) -> Flow<B>): Flow<B> =
    lervFlow.flatMapConcat { flownessFunction(it) }
