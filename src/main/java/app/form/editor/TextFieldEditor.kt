/*
 * Holds the text of an EmailElement: setValue stores the string and sets valueSet on the element,
 * then passes it through toValueList into the FormDataSource under the element id.
 */
package app.form.editor

import app.feedback.ui.flow.toValueList
import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.EmailElement
import app.form.presenter.BaseFieldPresenter

internal class TextFieldEditor(
    fieldModel: EmailElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<EmailElement, String>(fieldModel, pagePresenter) {
    override fun setValue(newValue: String) {
        fieldModel.fieldValue = newValue
        fieldModel.valueSet = true
        formData.setValues(fieldModel.id, toValueList(newValue))
    }
}
