/*
 * Stores a String answer for a SingleValueElement: setValue writes it to the element and marks it
 * set, then records it in the FormDataSource as a one-item list under the element id.
 */
package app.form.editor

import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.SingleValueElement
import app.form.presenter.BaseFieldPresenter

internal class SingleValueFieldEditor(
    fieldModel: SingleValueElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<SingleValueElement, String>(fieldModel, pagePresenter) {
    override fun setValue(value: String) {
        fieldModel.fieldValue = value
        fieldModel.valueSet = true
        formData.setValues(fieldModel.id, mutableListOf(value))
    }
}
