package app.ui.presenter

/**
 * The form screen's presenter: page navigation by page name, submit, and the view's life cycle.
 * Pages navigate through the form-editor calls, which map onto navigateTo.
 */
interface FormPresenter : app.form.editor.FormPresenter {
    fun navigateTo(nameNextPage: String)
    fun onSubmit()
    fun onDestroyView()
    fun onViewReady()
    fun onFeedbackClicked()

    override fun jumpTo(target: String) = navigateTo(target)

    /** An empty name matches no page, so navigateTo moves to the next page in order. */
    override fun onNext() = navigateTo("")

    override fun onPrevious() {
        val model = currentModel()
        if (model.x > 0) navigateTo(model.events[model.x - 1].pageName)
    }
}
