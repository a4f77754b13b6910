/*
 * Names analytics sections; a section's name keys its event payload.
 */
package app.feedback.ui.analytics

sealed class FeedbackSection {
    abstract val name: String
    object ScreenshotSection: FeedbackSection() {
        override val name: String
            get() = "screenshot_annotations"
    }
}
