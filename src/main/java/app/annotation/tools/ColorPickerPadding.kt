/*
 * Returns the color picker's padding in whole pixels, read from resources on every call.
 */
package app.annotation.tools

import com.zalvalix.fit.R.dimen as Dimens

internal class ColorPickerPadding(private val picker: ColorPicker) : () -> Int {

    override fun invoke(): Int {
        return picker.resources.getDimensionPixelSize(Dimens.ub_color_picker_padding)
    }
}
