/*
 * Shows one form page. It inflates the page's own layout and adds back, cancel and next buttons,
 * which stay hidden until the presenter asks for them. showFields picks a field view for each
 * presenter by its type and adds it. The presenter then calls back through PageView to show
 * buttons, set the next button's state and set skip targets. Back calls onPrevious, next calls
 * validateAndProceed, and cancel jumps to "end" or to the last target given to skipTo. PlainField
 * covers presenters that have no view kind of their own.
 */
package app.feedback.dialog.form

import android.content.Context
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.form.editor.SingleValueFieldEditor
import app.form.editor.TextFieldEditor
import app.form.editor.PageFieldEditor
import app.form.editor.PickerPresenter
import app.form.editor.RatingPresenter
import app.form.editor.ScreenshotPresenter
import app.form.editor.TextFieldPresenter
import app.form.page.presenter.ButtonSet
import app.form.page.presenter.ButtonState
import app.form.page.presenter.FormPagePresenter
import app.form.page.presenter.PageView
import app.form.presenter.BaseFieldPresenter
import app.ui.field.RatingFieldView
import app.ui.field.ScreenshotField
import app.ui.field.SingleLineTextField
import app.ui.field.SliderField
import app.ui.textfield.BaseField
import app.ui.textfield.FieldTextWatcher
import ui.rating.DropDownEditText
import app.ui.theme.InternalTheme

/**
 * One form page on screen: the page layout with a view per field it can show, and a row of
 * back / cancel / next buttons.
 */
internal class PageLayout(
    context: Context,
    private val page: FormPagePresenter,
    private val theme: InternalTheme
) : LinearLayout(context), PageView {

    private val content: LinearLayout
    private val actions = LinearLayout(context)
    private val backButton = Button(context)
    private val cancelButton = Button(context)
    private val nextButton = Button(context)

    init {
        orientation = VERTICAL
        // The layout is inflated against this view but attached by hand. Its root element must be
        // a LinearLayout, or the cast throws a ClassCastException.
        content = LayoutInflater.from(context).inflate(page.getLayoutRes(), this, false) as LinearLayout
        addView(content)
        // All three buttons start hidden and take the theme's accent colour. The presenter makes
        // each one visible through the show methods below.
        listOf(backButton, cancelButton, nextButton).forEach {
            it.visibility = GONE
            it.setTextColor(theme.colors.accent)
            actions.addView(it)
        }
        addView(actions)
        backButton.setOnClickListener { page.onPrevious() }
        nextButton.setOnClickListener { page.validateAndProceed() }
    }

    /** Adds a view for every field presenter that has a view kind, and binds it. */
    fun showFields() {
        // The first matching branch wins. A TextFieldPresenter gets its own field view before the
        // general BaseFieldPresenter branch can turn it into a PlainField. A presenter that
        // matches no branch gets no view and is not shown.
        page.presenters.forEach { presenter ->
            val field: BaseField<*>? = when (presenter) {
                is TextFieldPresenter -> SingleLineTextField(context, presenter)
                is RatingPresenter -> RatingFieldView(context, presenter)
                is PageFieldEditor -> SliderField(context, presenter)
                is ScreenshotPresenter -> ScreenshotField(context, presenter)
                is BaseFieldPresenter<*, *> -> PlainField(context, presenter)
                else -> null
            }
            // The field view is added before show() is called, so the presenter fills a view that
            // is already on the page.
            if (field != null) {
                content.addView(field)
                (presenter as BaseFieldPresenter<*, *>).show()
            }
        }
    }

    override fun setButtonState(state: ButtonState) {
        // Only DONE enables the next button; every other state disables it.
        nextButton.isEnabled = state == ButtonState.DONE
    }

    override fun showFirstField(value: String, buttonSet: ButtonSet) {
        // Each call adds another text row, so calling it again adds a second row rather than
        // replacing the first. The button set is not used.
        content.addView(TextView(context).apply { text = value; setTextColor(theme.colors.text) })
    }

    override fun showSecondField(value: String, buttonSet: ButtonSet) {
        content.addView(TextView(context).apply { text = value; setTextColor(theme.colors.text) })
    }

    override fun showCancelButtonWithId(id: Int, label: String, buttonSet: ButtonSet) {
        // The id is set and then the shared show path applies the label, visibility and listener.
        cancelButton.id = id
        showCancelButton(label, buttonSet)
    }

    override fun showCancelButton(label: String, buttonSet: ButtonSet) {
        cancelButton.text = label
        cancelButton.visibility = VISIBLE
        // This resets the click target to "end". A later skipTo replaces it, and calling
        // showCancelButton after skipTo brings back "end".
        cancelButton.setOnClickListener { page.formPresenter?.jumpTo("end") }
    }

    override fun showNextButton(label: String, buttonSet: ButtonSet) {
        nextButton.text = label
        nextButton.visibility = VISIBLE
    }

    override fun setActionVisible(buttonSet: ButtonSet, visible: Boolean) {
        // The last page's action closes the form.
        if (visible && nextButton.text.isEmpty()) nextButton.setText(com.zalvalix.fit.R.string.ub_button_close_default)
        if (visible) nextButton.visibility = VISIBLE
    }

    override fun skipTo(target: String, buttonSet: ButtonSet) {
        // Only the cancel button's target changes; its label and visibility stay as they are.
        cancelButton.setOnClickListener { page.formPresenter?.jumpTo(target) }
    }

    override fun showInvalidField(field: BaseField<*>) {
        // Focus moves to the field that failed validation.
        field.requestFocus()
    }

    override fun showBackButton() {
        backButton.text = "<"
        backButton.visibility = VISIBLE
    }
}

/**
 * A field without a view of its own kind: its title, and the input its presenter takes — the
 * drop-down of a choice, a text box for a text answer (email, mood); headers and the rest show the title only.
 */
internal class PlainField(context: Context, presenter: BaseFieldPresenter<*, *>) :
    BaseField<BaseFieldPresenter<*, *>>(context, presenter) {

    /**
     * PickerPresenter is checked first and gets a drop-down that lists the option titles in their
     * given order. Text and single-value presenters get a text box whose watcher passes what is
     * typed to the presenter. Any other presenter adds no input to the root layout.
     */
    init {
        when {
            presenter is PickerPresenter -> rootLayout.addView(DropDownEditText(context, presenter).apply {
                setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, presenter.fieldModel.options.map { it.title }))
            })
            presenter is TextFieldEditor || presenter is SingleValueFieldEditor -> rootLayout.addView(EditText(context).apply {
                @Suppress("UNCHECKED_CAST")
                addTextChangedListener(FieldTextWatcher(presenter as BaseFieldPresenter<*, String>))
            })
        }
    }

    /**
     * Has nothing to clear or hide, because this field keeps no state of its own.
     */
    override fun clearField() {
    }

    override fun hideError() {
    }
}
