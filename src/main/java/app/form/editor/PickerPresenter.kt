package app.form.editor

import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.SingleChoiceElement
import app.form.presenter.BaseFieldPresenter

/**
 * Presenter of a drop-down choice: the chosen option's index is the field's value and the
 * option's value goes into the form data.
 */
class PickerPresenter(
    fieldModel: SingleChoiceElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<SingleChoiceElement, Int>(fieldModel, pagePresenter) {

    fun onOptionSelected(position: Int) {
        setValue(position)
    }

    override fun setValue(value: Int) {
        fieldModel.setValue(value)
        formData.setValues(fieldModel.id, mutableListOf(fieldModel.options[value].value))
    }
}
