/*
 * Lists the two feedback kinds, each with a string value.
 */
package feedback.dialog

enum class FeedbackType(value: String) {
    PASSIVE_FEEDBACK("passiveFeedback"),
    CAMPAIGN("campaign");
}
