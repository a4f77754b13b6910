/*
 * Implements TelemetryDataSource by wrapping the telemetry command classes in dbFlow. For insert
 * and getAll, chainFlow pairs that step with a follow-up function whose input type matches the
 * step's result. All operations run on the constructor's database, and telemetryHolder is never
 * read here.
 */
package app.telemetry.db

import android.database.sqlite.SQLiteDatabase
import app.feedback.ui.flow.chainFlow
import app.feedback.ui.flow.dbFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class SqliteTelemetryDataSource(
    val database: SQLiteDatabase,
    val telemetryHolder: TelemetryDataSourceHolder
    ) : TelemetryDataSource {

    override fun insert(log: TelemetryLog): Flow<Long> {
        // The row count goes to InsertLogFunction. At 10 or more rows it deletes the oldest row
        // first and emits -1 if that row cannot be read.
        val insertFlow = chainFlow(
            lervFlow = dbFlow(database, CountLogs.instance),
            flownessFunction = InsertLogFunction(database, log)
        )
        return insertFlow
    }

    override fun insertAll(logs: List<TelemetryLog>): Flow<Int> {
        // No oldest-row eviction happens here, so logs beyond the 10-row room are dropped rather
        // than stored.
        val insertAllFlow = dbFlow(
            databaseScope = database,
            lerv = InsertAllLogs(database, logs)
        )
        return insertAllFlow
    }

    override fun getAll(): Flow<List<String>> {
        val getAllFlow = chainFlow(
            lervFlow = dbFlow(database, QueryAllLogs(database)),
            flownessFunction = GetAllLogsMapper()
        ).catch {
            emit(emptyList())
        }
        return getAllFlow
    }

    /**
     * Runs CountLogs: how many logs are stored.
     */
    override fun count(): Flow<Int> {
        val countFlow: Flow<Int> = dbFlow(
            databaseScope = database,
            lerv = CountLogs.instance
        )
        return countFlow
    }

}
