package app.ui.presenter

import app.form.page.presenter.FormPagePresenter
import app.ui.theme.InternalTheme

/** The form screen: a title, a progress bar and one page at a time. */
internal interface FormView {
    /** Accent and background colours of the form, and the colour of the progress bar. */
    fun applyColors(accent: Int, background: Int, progressColor: Int)
    fun setTheme(theme: InternalTheme)
    fun setItems(items: List<FormPagePresenter>)
    fun hideProgress()
    fun setCurrentIndex(index: Int)
    fun setTitleRes(titleRes: Int)
    fun setTitle(title: String)
}
