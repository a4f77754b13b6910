package app.form.editor

import app.ui.theme.FormModel

/** What a form page needs from the form: navigation and the form model. */
interface FormPresenter {
    fun currentModel(): FormModel
    /** Goes to the page named target (an unknown name goes to the next page). */
    fun jumpTo(target: String)
    fun onNext()
    fun onPrevious()
}
