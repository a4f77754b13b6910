package app.feedback

/** How the feedback form is laid out: full-screen dialog on phones, default dialog on tablets. */
sealed class DisplayMode

/** Screens with a diagonal under 7 inches. */
object Mobile : DisplayMode()

object Tablet : DisplayMode()
