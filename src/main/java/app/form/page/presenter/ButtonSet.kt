package app.form.page.presenter

/** State of a page's main action button: waiting for the page, or ready. */
enum class ButtonState { LOADING, DONE }

/** The action buttons of a page (next, cancel, back) as the page view places them. */
class ButtonSet {
    val buttons = States

    object States {
        val loading = ButtonState.LOADING
        val done = ButtonState.DONE
    }
}
