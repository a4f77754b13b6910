/*
 * Wraps a TextElement in BaseFieldPresenter as a read-only header: its setValue override drops
 * every value, so neither the element nor the FormDataSource changes.
 */
package app.form.editor

import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.TextElement
import app.form.presenter.BaseFieldPresenter

internal class HeaderFieldEditor(
    fieldModel: TextElement,
    headerPresenter: FormDataSource
) : BaseFieldPresenter<TextElement, String>(fieldModel, headerPresenter) {
    override fun setValue(newValue: String) {
        // Header fields ignore value changes
    }
}
