/*
 * Builds a toolbar row with a marker swatch, a pencil swatch, a fixed-width spacer and a color
 * picker, and reports the user's choices through eventListener as PaintEvent values. Tapping a
 * swatch sends that swatch's stroke-width event and marks the swatch selected, which switches its
 * icon from the inactive image to the layered one. Picking a color sends a ColorEvent and tints
 * the colored layer of both layered icons. Before returning, createView clicks the first picker
 * entry and the marker swatch, so a listener set beforehand receives an initial color and width;
 * otherwise those events go to the no-op default.
 */
package app.ui.paint.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zalvalix.fit.R
import app.core.ui.theme.ThemeColors
import app.feedback.ui.flow.CoroutineUtils
import app.ui.paint.ToolMenu
import app.annotation.tools.ColorPicker

class ColorToolMenu(private val colors: ThemeColors) : ToolMenu<PaintEvent> {
    /**
     * Defaults to a no-op, so events are dropped until a caller replaces it.
     */
    var eventListener: (PaintEvent) -> Unit = EmptyColorCallback

    override fun createView(context: Context): View {
        val viewGroup = LinearLayout(context)
        viewGroup.gravity = Gravity.CENTER
        // Layer 0 is the colorable icon and layer 1 is the outline tinted with iconTint; the
        // picker handler below recolors only layer 0.
        val marker = createLayeredIcon(context, R.drawable.ub_marker_color, R.drawable.ub_marker_outline)
        val pen = createLayeredIcon(context, R.drawable.ub_pencil_color, R.drawable.ub_pencil_outline)
        val markerState = createStateDrawable(context, marker, R.drawable.ub_marker_inactive)
        val penState = createStateDrawable(context, pen, R.drawable.ub_pencil_inactive)
        val markerPadding = context.resources.getDimensionPixelSize(R.dimen.ub_marker_padding_sides)
        val penPadding = context.resources.getDimensionPixelSize(R.dimen.ub_pencil_padding_sides)
        // Dimension pixel sizes become floats because StrokeWidthEvent carries a Float width.
        var markerWidth = context.resources.getDimensionPixelSize(R.dimen.ub_marker_stroke_width).toFloat()
        var penWidth = context.resources.getDimensionPixelSize(R.dimen.ub_pencil_stroke_width).toFloat()
        // Each swatch keeps this one event object and resends it on every tap.
        val markerView = createSwatchView(viewGroup, markerState, markerPadding, PaintEvent.StrokeWidthEvent(markerWidth))
        val penTool = createSwatchView(viewGroup, penState, penPadding, PaintEvent.StrokeWidthEvent(penWidth))
        viewGroup.addView(markerView)
        viewGroup.addView(penTool)
        val spacer = Space(context)
        // The spacer has a fixed width and a height of 1 pixel.
        spacer.layoutParams = LinearLayout.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.ub_paint_space_width), 1)
        viewGroup.addView(spacer)
        val picker = ColorPicker(context, tintColor = colors.iconTint, pickerColors = colors.pickerColor)
        picker.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        picker.setOnColorSelected { 
            eventListener(PaintEvent.ColorEvent(it))
            // Tinting only index 0 leaves the outline layer in iconTint; invalidate makes both
            // swatches redraw with the new color.
            DrawableCompat.setTint(marker.getDrawable(0), it)
            DrawableCompat.setTint(pen.getDrawable(0), it)
            markerView.invalidate()
            penTool.invalidate()
        }
        viewGroup.addView(picker)
        // Select the first color and the marker by default
        picker.getChildAt(0).performClick()
        markerView.performClick()
        return viewGroup
    }

    private fun createLayeredIcon(context: Context, colorIcon: Int, outlineIcon: Int): LayerDrawable {
        val markerColored = VectorDrawableCompat.create(context.resources, colorIcon, context.theme)
        val markerOutline = CoroutineUtils.getTintedDrawable(context, outlineIcon, colors.iconTint, true)
        return LayerDrawable(arrayOf(markerColored, markerOutline))
    }

    /**
     * A click sends the stored event, sets the clicked view as selected so the state drawable
     * shows the active icon, then passes the container and the clicked view to
     * CoroutineUtils.selectSwatch.
     */
    private fun createSwatchView(container: ViewGroup, icon: Drawable, padding: Int, event: PaintEvent): ImageView {
        val context = container.context
        val imageView = ImageView(context)
        imageView.setImageDrawable(icon)
        imageView.setOnClickListener {
            eventListener(event)
            it.isSelected = true
            CoroutineUtils.selectSwatch(container, it)
        }
        imageView.setPadding(padding, 0, padding, 0)
        return imageView
    }

    // Shows the inactive icon until the view is selected
    private fun createStateDrawable(context: Context, drawable: Drawable, inactiveIcon: Int): Drawable {
        val inactiveDrawable = CoroutineUtils.getTintedDrawable(context, inactiveIcon, colors.iconTint, true)
        val stateDrawable = StateListDrawable()
        // The minus sign matches views that are not selected; the two state sets exclude each
        // other, so exactly one drawable applies.
        stateDrawable.addState(intArrayOf(-android.R.attr.state_selected), inactiveDrawable)
        stateDrawable.addState(intArrayOf(android.R.attr.state_selected), drawable)
        return stateDrawable
    }

    private object EmptyColorCallback : Function1<PaintEvent, Unit> {
        override fun invoke(event: PaintEvent) {
        }
    }
}
