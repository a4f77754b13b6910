package app.annotation.tools

import app.campaign.Dimens

internal class ColorPickerPadding(private val picker: ColorPicker) : () -> Int {

    override fun invoke(): Int {
        // Read on each call, in pixels, from the picker's current resources.
        return picker.resources.getDimensionPixelSize(Dimens.ub_color_picker_padding)
    }
}
