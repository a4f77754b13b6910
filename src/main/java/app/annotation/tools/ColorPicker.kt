package app.annotation.tools

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * A row of colour swatches. A tap selects the swatch, deselects the others and reports the
 * swatch's colour to the listener set with setOnColorSelected.
 */
class ColorPicker(context: Context, private val tintColor: Int, private val pickerColors: List<Int>) :
    LinearLayout(context) {

    private var listener: (Int) -> Unit = NoopIntHandler
    private val swatchPadding by lazy(ColorPickerPadding(this))

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        pickerColors.forEachIndexed { index, color ->
            val swatch = ImageView(context)
            swatch.setImageDrawable(createSwatch(color))
            swatch.setPadding(swatchPadding, 0, swatchPadding, 0)
            swatch.setOnClickListener(ColorClickListener(swatch, index, this, context, index))
            addView(swatch)
        }
    }

    /** Selected swatches get a ring in the tint colour around the colour dot. */
    private fun createSwatch(color: Int): StateListDrawable {
        val size = resources.displayMetrics.density * 24
        val plain = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setSize(size.toInt(), size.toInt())
        }
        val selected = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke((resources.displayMetrics.density * 3).toInt(), tintColor)
            setSize(size.toInt(), size.toInt())
        }
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selected)
            addState(intArrayOf(), plain)
        }
    }

    fun setOnColorSelected(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /** Reports the colour of the swatch at colorIndex. */
    fun onColorSelected(colorIndex: Int) {
        listener(pickerColors[colorIndex])
    }
}
