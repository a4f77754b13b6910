package app.ui.paint

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

/**
 * The drawing a tool produced: the strokes in the order they were drawn, ready to be painted onto
 * the final screenshot.
 */
class PaintItem(val strokes: List<Pair<Path, Paint>>) {
    fun draw(canvas: Canvas) {
        strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
    }
}
