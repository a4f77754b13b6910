package app.telemetry.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.feedback.ui.flow.chainFlow
import app.feedback.ui.flow.dbFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

/**
 * Receives the current row count and yields the new row id of `log`.
 */
internal class InsertLogFunction(
    private val database: SQLiteDatabase,
    private val log: TelemetryLog
) : suspend (Int) -> Flow<Long> {

    override suspend fun invoke(count: Int): Flow<Long> {

        // At 10 or more, one log is deleted before the insert, so the count holds steady. With 12
        // stored, one is evicted and 12 remain.
        return if (count >= 10) {

            // The empty catch stops a failed oldest-log read from surfacing as an error in this
            // flow.
            val insertFlow = chainFlow(
                lervFlow = chainFlow(
                    lervFlow = dbFlow(database, QueryOldestLog.instance),
                    flownessFunction = OldestLogMapper()
                ).catch { },
                flownessFunction = InsertLogMapper()
            )

            insertFlow
        } else {

            val values: ContentValues = ContentValues().apply {
                // With CONFLICT_REPLACE, an `_id` already stored is overwritten, so the row count
                // does not grow.
                put("_id", log.id)
                put("log", log.log)
            }

            dbFlow(
                databaseScope = database,
                lerv = InsertLogValues(values = values)
            )
        }
    }

    /**
     * Deletes the oldest log stored in SQLite, identified by its id,
     * before `log` is inserted.
     */
    inner class InsertLogMapper : suspend (TelemetryLog) -> Flow<Long> {

        inner class InsertLogSaver : suspend (Boolean) -> Flow<Long> {

            /**
             * The insert runs whatever the delete result was; `succeeded` is never checked.
             */
            override suspend fun invoke(succeeded: Boolean): Flow<Long> {
                /*
                 * Reaching this point means that the delete of the oldest saved log has run.
                 * Therefore, `log` is now inserted.
                 */
                val values: ContentValues = ContentValues().apply {
                    put("_id", log.id)
                    put("log", log.log)
                }

                return dbFlow(
                    databaseScope = database,
                    lerv = InsertLogValues(values = values)
                )
            }

        }

        override suspend fun invoke(oldestLog: TelemetryLog): Flow<Long> {

            return if (oldestLog.id != null) {
                /*
                 * If an oldest log exists,
                 * delete it and then insert `log`.
                 */
                chainFlow(
                    lervFlow = dbFlow(database, DeleteLogById(oldestLog.id)),
                    flownessFunction = InsertLogSaver()
                )
            } else {
                /*
                 * No oldest log could be read from SQLite,
                 * so `log` is not inserted.
                 */
                flowOf(-1L)
            }

        }
    }

}
