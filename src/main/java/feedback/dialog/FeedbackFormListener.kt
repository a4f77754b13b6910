package feedback.dialog

import app.feedback.ui.form.ImageEditListener
import app.ui.theme.InternalTheme

/**
 * Adds feedback selection, with its theme, to the image-edit callbacks.
 */
interface FeedbackFormListener: ImageEditListener {
    fun onFeedbackSelected(theme: InternalTheme)
}
