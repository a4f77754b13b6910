package app.feedback.ui.flow

import android.view.View
import android.widget.LinearLayout

/** The form data keeps every answer as a list of strings; a single value is one element. */
fun toValueList(value: String): MutableList<String> = mutableListOf(value)

/** Clears the selection of every swatch of the picker except the one just selected. */
fun LinearLayout.deselectColors(selected: View) {
    CoroutineUtils.selectSwatch(this, selected)
}
