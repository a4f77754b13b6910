/*
 * Handles edits to a text field: setValue writes the text into the model, flags it as set, then
 * reports it to the page's form data.
 */
package app.form.editor

import app.feedback.ui.flow.CoroutineUtils
import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.FieldModel
import app.form.presenter.BaseFieldPresenter

class TextFieldPresenter(fieldModel: FieldModel, pagePresenter: FormDataSource) :
    BaseFieldPresenter<FieldModel, String>(fieldModel, pagePresenter) {
    override fun setValue(newValue: String) {
        (newValue as String).let {
            // The model is updated first, so it already holds the new text when onFieldChanged
            // runs.
            model.run {
                value = it
                valueSet = true
            }
            // Report the new text to the page, keyed by the field's id
            formData.onFieldChanged(model.id, CoroutineUtils.wrapValue(it))
        }
    }
}
