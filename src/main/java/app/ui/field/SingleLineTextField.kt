/*
 * Presents a text field model as a one-line EditText: configureTextBox copies the model's hint and
 * turns on single-line mode, and onTextBoxAdded writes any stored value into the box.
 */
package app.ui.field

import android.content.Context
import android.widget.EditText
import app.feedback.ui.form.field.FieldView
import app.form.editor.TextFieldPresenter
import app.ui.textfield.TextFieldView

/**
 * View component that represents a single-line text field
 */
class SingleLineTextField(context: Context, fieldPresenter: TextFieldPresenter) :
        TextFieldView<TextFieldPresenter>(context, fieldPresenter), FieldView {

    override fun configureTextBox(inputView: EditText) {
        inputView.hint = fieldPresenter.fieldModel.hint
        inputView.isSingleLine = true
    }

    override fun onTextBoxAdded(inputView: EditText) {
        val model = fieldPresenter.fieldModel
        // A model without a value leaves the box's text as it was.
        if (model.hasValue()) {
            inputView.setText(model.value)
        }
    }

}
