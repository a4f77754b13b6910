package app.core.ui.theme

/**
 * Colours of the annotation toolbar: the tint of the tool icons and the colours offered by the
 * colour picker.
 */
class ThemeColors(val iconTint: Int, val pickerColor: List<Int>)
