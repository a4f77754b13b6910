/*
 * Pushes the whole current text to a field presenter after each edit; the before and during
 * callbacks are left empty.
 */
package app.ui.textfield

import android.text.Editable
import android.text.TextWatcher
import app.form.presenter.BaseFieldPresenter

class FieldTextWatcher(@JvmField val presenter: BaseFieldPresenter<*, String>) :
    TextWatcher {


    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Sends the full text, not just the changed range.
        this.presenter.updateValue(s.toString())
    }
}
