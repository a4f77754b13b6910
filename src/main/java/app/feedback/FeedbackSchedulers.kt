package app.feedback

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers SDK work runs on: [io] for database and network, [main] for UI callbacks.
 */
class FeedbackSchedulers(val io: CoroutineDispatcher, val main: CoroutineDispatcher) {
    companion object {
        @JvmStatic
        val instance = FeedbackSchedulers(Dispatchers.IO, Dispatchers.Main)
    }
}
