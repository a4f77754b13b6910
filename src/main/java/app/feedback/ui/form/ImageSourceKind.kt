package app.feedback.ui.form

/**
 * To keep track of source kind.
 */
sealed class ImageSourceKind
