/*
 * Handles a failed campaign fetch without emitting any fallback value.
 */
package app.campaign2

import app.analytics.events.Campaign
import app.network.error.ApiError
import kotlinx.coroutines.flow.FlowCollector

class FetchDataErrorHandler() {

    @Throws(Exception::class)
    suspend operator fun invoke(emitter: FlowCollector<List<Campaign>>, throwable: Throwable) {
        if (throwable is ApiError) {
            // the message is read but not reported
            val errorMessage = throwable.errorMessage
        }
        // Rethrown for every throwable, so the flow's collector receives the original error.
        throw throwable
    }
}
