/*
 * Reads column 0 from each remaining cursor row into a list and closes the cursor even if reading
 * throws. It then emits a read-only copy as a single-value flow, which is empty for an empty
 * cursor.
 */
package app.telemetry.db

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class GetAllLogsMapper : suspend (Cursor) -> Flow<List<String>> {

    override suspend fun invoke(cursor: Cursor): Flow<List<String>> {
        val tempList: MutableList<String> = mutableListOf()
        try {
            while (cursor.moveToNext()) {
                val log: String = cursor.getString(0)
                tempList.add(log)
            }
        } finally {
            cursor.close()
        }
        val list = flowOf(tempList.toList())
        return list
    }

}
