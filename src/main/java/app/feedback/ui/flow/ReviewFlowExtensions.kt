package app.feedback.ui.flow

import android.app.Activity
import android.content.Intent
import app.feedback.ui.form.state.ParcelableState
import feedback.dialog.FeedbackType

/** Broadcast sent when the form flow (including the Play Store review step) is over. */
internal const val ACTION_REVIEW_FLOW_FINISHED = "app.feedback.REVIEW_FLOW_FINISHED"

/**
 * Ends the Play Store review step of a form: tells the host app, inside this package only, which
 * kind of form closed and with which feedback result.
 */
internal fun Activity.finishReviewFlow(formType: FeedbackType, result: ParcelableState) {
    val intent = Intent(ACTION_REVIEW_FLOW_FINISHED)
        .setPackage(packageName)
        .putExtra("formType", formType.name)
        .putExtra("feedbackResult", result)
    sendBroadcast(intent)
}
