/*
 * Absorbs a failure to update campaign views: nothing is rethrown or emitted, so the error stops
 * here.
 */
package app.campaign2

import app.network.error.ApiError
import kotlinx.coroutines.flow.FlowCollector

internal class IncrementViewsErrorHandler() {
    @Throws(Exception::class)
    suspend fun invoke(emitter: FlowCollector<Unit>, throwable: Throwable) {
        // the message is computed but not reported
        val errorMessage = if (throwable is ApiError) {
            throwable.errorMessage
        } else {
            // Used only for a non-ApiError throwable whose localized message is null.
            throwable.localizedMessage ?: "Error updating campaign views"
        }
    }
}
