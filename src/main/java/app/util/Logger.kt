package app.util

import android.util.Log

/** Log output of the feedback SDK, under one tag. */
object Logger {
    private const val TAG = "FeedbackSdk"

    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
