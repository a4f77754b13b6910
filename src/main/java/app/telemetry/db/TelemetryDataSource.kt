package app.telemetry.db

import kotlinx.coroutines.flow.Flow

/**
 * Logs are keyed by `_id`. For insertAll, 7 stored and 5 given means the first 3 are inserted and
 * 3 is yielded.
 */
interface TelemetryDataSource {

    /**
     * Stores a log into SQLite. If there are already 10 logs in the database,
     * the oldest log is deleted first. A log whose id is already stored
     * replaces the stored one.
     *
     * Arguments:
     * log: The log being saved into our database.
     *
     * Yields the row id for this log. If the insert fails, or the oldest log
     * could not be read, yields -1L.
     */
    fun insert(log: TelemetryLog): Flow<Long>

    /**
     * Attempts to insert the logs in the given list into SQLite.
     * It is important to note that this function will not delete the oldest logs.
     * Only as many logs as fit below the capacity (10 logs) are inserted,
     * taken from the start of the given list.
     * Logs with an id that is already stored replace the stored ones.
     *
     * Arguments:
     * logs: The logs being stored in our database.
     *
     * Yields the number of logs that this function has passed to SQLite for insertion.
     */
    fun insertAll(logs: List<TelemetryLog>): Flow<Int>

    /**
     * Yields all of the logs currently stored in our database.
     * At maximum capacity, we will get a list with 10 entries.
     *
     * Yields a flow with a list of all of the saved logs, or an empty list on failure.
     */
    fun getAll(): Flow<List<String>>

    /**
     * Deletes all entries from our database.
     *
     * Yields an integer with the number of deleted entries.
     */
    fun count(): Flow<Int>
}
