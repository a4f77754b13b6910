/*
 * Presents a text field model as a wrapping EditText: configureTextBox copies the model's hint and
 * turns off single-line mode, and onTextBoxAdded copies any stored value into the box.
 */
package app.ui.field

import android.content.Context
import android.widget.EditText
import app.feedback.ui.form.field.FieldView
import app.form.editor.TextFieldPresenter
import app.ui.textfield.TextFieldView

class MultiLineTextField(context: Context, fieldPresenter: TextFieldPresenter) :
        TextFieldView<TextFieldPresenter>(context, fieldPresenter), FieldView {

    override fun configureTextBox(inputView: EditText) {
        inputView.hint = fieldPresenter.fieldModel.hint
        inputView.isSingleLine = false
    }

    override fun onTextBoxAdded(inputView: EditText) {
        val model = fieldPresenter.fieldModel
        // With no stored value the box's text is left untouched.
        if (model.hasValue()) {
            inputView.setText(model.value)
        }
    }

}
