/*
 * Handles a tap on one color swatch: marks its image selected, calls the picker's deselectColors
 * with that image, then reports the swatch's color index.
 */
package app.annotation.tools

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.feedback.ui.flow.deselectColors

internal class ColorClickListener(
    private val imageView: ImageView,
    private val colorIndex: Int,
    private val picker: ColorPicker,
    context: Context,
    unusedIndex: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        imageView.isSelected = true

        picker.deselectColors(imageView)
        picker.onColorSelected(colorIndex)
    }
}
