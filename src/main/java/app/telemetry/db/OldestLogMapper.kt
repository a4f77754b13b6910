/*
 * Builds a one-item flow of TelemetryLog from the cursor's first row, using column 0 as id and
 * column 1 as log. A null or empty cursor gives both fields null, and the cursor is closed after
 * reading.
 */
package app.telemetry.db

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class OldestLogMapper : suspend (Cursor?) -> Flow<TelemetryLog> {

    override suspend fun invoke(cursor: Cursor?): Flow<TelemetryLog> {
        var id: String? = null
        var log: String? = null
        cursor?.let {

            if (cursor.moveToFirst()) {
                id = cursor.getString(0)
                log = cursor.getString(1)
            }

            cursor.close()
        }

        return flowOf(
            TelemetryLog(
                id = id,
                log = log
            )
        )
    }

}
