package app.ui.field

import android.content.Context
import android.widget.SeekBar
import android.widget.TextView
import app.feedback.ui.form.field.FieldView
import app.form.editor.PageFieldEditor
import app.ui.textfield.BaseField

/**
 * View of a slider field: a seek bar from 0 to the presenter's last index and a label such as
 * "3/5" under it.
 */
internal class SliderField(context: Context, fieldPresenter: PageFieldEditor) :
    BaseField<PageFieldEditor>(context, fieldPresenter), FieldView {

    private val seekBar = SeekBar(context)
    private val valueText = TextView(context)

    override fun clearField() {
        seekBar.progress = 0
        valueText.text = fieldPresenter.getPageLabel()
    }

    override fun hideError() {
        seekBar.max = fieldPresenter.lastPageIndex
        seekBar.progress = fieldPresenter.page
        valueText.text = fieldPresenter.getPageLabel()
        valueText.setTextColor(theme.colors.text)
        seekBar.setOnSeekBarChangeListener(SeekBarProgressListener(SliderHolder(this)))
        getRootLayout().addView(seekBar)
        getRootLayout().addView(valueText)
    }

    companion object {
        fun presenterOf(field: SliderField): PageFieldEditor = field.fieldPresenter
        fun valueTextOf(field: SliderField): TextView = field.valueText
    }
}

/** Lets the seek bar listener reach the slider field it belongs to. */
internal class SliderHolder(val outer: SliderField)
