/*
 * Records each touch gesture as a path stroke paired with its own Paint, then draws all strokes in
 * order in onDraw. The undo listener is told true whenever a new stroke starts. paintItem hands
 * the strokes over as a PaintItem, or gives null when nothing has been drawn.
 */
package app.ui.paint.toolbar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import app.ui.paint.PaintItem

/**
 * Free-hand drawing surface of the pencil tool. Each touch gesture becomes one stroke drawn with
 * the colour and width current when it started.
 */
class PaintView(context: Context) : View(context) {
    val strokes = mutableListOf<Pair<Path, Paint>>()
    var undoListener: ((Boolean) -> Unit)? = null
        private set
    private var color = Color.BLACK
    private var strokeWidth = 10f

    /**
     * toList copies the list, so strokes drawn later do not change an item that was already
     * returned.
     */
    val paintItem: PaintItem?
        get() = if (strokes.isEmpty()) null else PaintItem(strokes.toList())

    fun setUndoListener(listener: ((Boolean) -> Unit)?) {
        undoListener = listener
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Each stroke gets its own Paint, so later colour or width changes do not alter strokes
     * already drawn.
     */
    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = this@PaintView.color
        strokeWidth = this@PaintView.strokeWidth
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only down and move are consumed, and a move with no stroke yet draws nothing. Up and
        // cancel go to View, so each stroke ends at its last move point.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path()
                path.moveTo(event.x, event.y)
                strokes.add(path to newPaint())
                undoListener?.invoke(true)
            }
            MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.first?.lineTo(event.x, event.y)
            else -> return super.onTouchEvent(event)
        }
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strokes.forEach { (path, paint) -> canvas.drawPath(path, paint) }
    }
}
