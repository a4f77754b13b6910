package app.form.editor

import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.SingleChoiceElement
import app.form.presenter.BaseFieldPresenter

/**
 * Presenter of a drop-down choice: the chosen option's index plus one is the field's value (the
 * field keeps 0 for its default entry, which the list does not show) and the option's value goes
 * into the form data.
 */
class PickerPresenter(
    fieldModel: SingleChoiceElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<SingleChoiceElement, Int>(fieldModel, pagePresenter) {

    fun onOptionSelected(position: Int) {
        setValue(position)
    }

    override fun setValue(value: Int) {
        fieldModel.setValue(value + 1)
        formData.setValues(fieldModel.id, mutableListOf(fieldModel.options[value].value))
    }
}
