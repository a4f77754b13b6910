package feedback.dialog

import app.feedback.ui.form.ImageEditListener
import app.feedback.ui.form.state.ParcelableState
import app.ui.theme.InternalTheme

/**
 * Adds feedback selection, with its theme, to the image-edit callbacks.
 */
interface FeedbackFormListener: ImageEditListener {
    fun onFeedbackSelected(theme: InternalTheme)

    // The form controller's names for the image-edit callbacks of the same shape
    fun clearForm() = onDismiss()
    fun showToast(message: String) = onSourceError(message)
    fun showResult(state: ParcelableState) = onActionSelected(state)
    fun showFinalResult(state: ParcelableState) = onActionConfirmed(state)
}
