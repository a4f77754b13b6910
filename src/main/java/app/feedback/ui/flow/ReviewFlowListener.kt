/*
 * Reacts to the end of a Play review task by first calling the activity's finishReviewFlow with
 * the feedback type and state it holds, whatever the outcome. Only when the stored review request
 * did not succeed does it also log that request's exception message.
 */
package app.feedback.ui.flow

import android.app.Activity
import app.util.Logger
import feedback.dialog.FeedbackType
import app.feedback.ui.form.state.ParcelableState
import com.google.android.play.core.review.ReviewInfo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal class ReviewFlowListener<ResultT>(
    private val activity: Activity,
    private val feedbackStore: FeedbackType,
    private val eventTracker: ParcelableState,
    private val reviewRequest: Task<ReviewInfo>
) : OnCompleteListener<ReviewInfo>
{
    override fun onComplete(task: Task<ReviewInfo>) {
        activity.finishReviewFlow(feedbackStore, eventTracker)
        if (!reviewRequest.isSuccessful) {
            val errorMsg = "Error showing PlayStore flow. ${reviewRequest.exception?.localizedMessage}"
            Logger.logError(errorMsg)
        }
    }
}
