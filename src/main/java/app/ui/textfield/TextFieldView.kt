/*
 * Builds a themed text box for a form field and links it to the field presenter through one shared
 * watcher. Subclasses shape the box in configureTextBox and react in onTextBoxAdded; hideError
 * calls both, attaches the watcher in between, and adds the box to the root layout.
 */
package app.ui.textfield

import android.content.Context
import android.graphics.PorterDuff
import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvalix.fit.R.dimen as Dimens
import app.form.presenter.BaseFieldPresenter
import app.ui.textfield.BaseField
import app.util.LaunchUtils

abstract class TextFieldView<P : BaseFieldPresenter<*, String>>(
    context: Context,
    fieldPresenter: P
) : BaseField<P>(context, fieldPresenter) {


    /**
     * Created on first read of value, so every later getTextBox call reuses one EditText styled
     * with the theme at that moment.
     */
    @JvmField
    val lazyTextBox: Lazy<EditText> = lazy {
        val textEntry = EditText(context)
        textEntry.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding =
            context.getResources().getDimensionPixelSize(Dimens.ub_element_text_area_text_padding)
        textEntry.setPadding(padding, padding, padding, padding)
        textEntry.setHintTextColor(theme.colors.hint)
        textEntry.setTextColor(theme.colors.text)
        val cursorColor: Int = theme.colors.cursor
        // Tint the cursor through TextView's private fields; failures are only logged
        try {
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.setAccessible(true)
            // Reuses TextView's current cursor drawable id so the tinted copies keep its shape.
            val mCursorDrawableResValue = mCursorDrawableRes.getInt(textEntry)
            val mEditor = TextView::class.java.getDeclaredField("mEditor")
            mEditor.setAccessible(true)
            val editor = mEditor.get(textEntry)
            val mCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
            mCursorDrawable.setAccessible(true)
            // Two copies fill the editor's cursor array; SRC_IN recolours each to the cursor
            // colour, and a null load is skipped.
            val drawables = arrayOf(
                textEntry.getContext().getDrawable(mCursorDrawableResValue),
                textEntry.getContext().getDrawable(mCursorDrawableResValue)
            )
            drawables[0]?.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN)
            drawables[1]?.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN)
            mCursorDrawable.set(editor, drawables)
            LaunchUtils.tintTextSelectHandles(context, textEntry, cursorColor)
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        }
        // Sits outside the try, so this styling applies even when reflection fails.
        textEntry.setBackground(LaunchUtils.createThemeDrawable(theme, context))
        textEntry.setGravity(Gravity.CENTER_VERTICAL)
        textEntry.setTextSize(theme.fonts.textSize)
        textEntry.setTypeface(theme.getTypeface())
        return@lazy textEntry
    }

    /**
     * Kept as one instance so clearField removes exactly the listener that hideError added.
     */
    @JvmField
    val textWatcher: TextWatcher = FieldTextWatcher(fieldPresenter)

    override fun clearField() {

        if (isClearable) {
            // Detaching around setText keeps the emptied text from reaching the presenter.
            getTextBox().removeTextChangedListener(textWatcher)
            getTextBox().setText("")
            getTextBox().addTextChangedListener(textWatcher)
        }
    }

    override fun hideError() {
        // Configuration comes before attaching and adding, and onTextBoxAdded sees a box already
        // in the root layout.
        configureTextBox(getTextBox())
        getTextBox().addTextChangedListener(textWatcher)
        getRootLayout().addView(getTextBox())
        onTextBoxAdded(getTextBox())
    }

    abstract fun configureTextBox(textBox: EditText)

    abstract fun onTextBoxAdded(textBox: EditText)

    private fun getTextBox(): EditText {
        return lazyTextBox.value
    }

    fun focusTextBox() {
        getTextBox().requestFocus()
        // Moves the cursor past the last character, for example to index 5 for "hello".
        getTextBox().setSelection(getTextBox().getText().length)
    }
}
