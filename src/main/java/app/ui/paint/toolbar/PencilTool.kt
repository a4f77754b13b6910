/*
 * Hosts a PaintView as the drawing surface and connects ColorToolMenu events to that view's stroke
 * width and color. The undo listener is stored here, so it reaches the view whether it is set
 * before or after createView. After detach clears the canvas, getView and getPaintItem return null
 * and undo does nothing. Only createView sets active, and nothing in this class sets it back to
 * false.
 */
package app.ui.paint.toolbar

import android.content.Context
import android.view.View
import com.zalvalix.fit.R
import app.core.ui.theme.ThemeColors
import app.ui.paint.Hideable
import app.ui.paint.PaintItem
import app.ui.paint.Tool
import app.ui.paint.ToolMode

class PencilTool(colors: ThemeColors) : Tool<PaintEvent>, Hideable {
    private var canvas: PaintView? = null
    private var active = false
    override val type: ToolMode = ToolMode.DONE_AND_UNDO
    override val menu: ColorToolMenu = ColorToolMenu(colors)
    override val statsKey: String = "number_of_drawings"
    private var undoListener: (Boolean) -> Unit = EmptyBooleanCallback

    override fun detach() {
        canvas?.setUndoListener(null)
        canvas = null
    }

    override fun getIcon(): Int {
        return R.drawable.ub_ic_pencil
    }

    override fun createView(context: Context): View {
        active = true
        val paintView = PaintView(context)
        canvas = paintView
        paintView.setUndoListener(undoListener)
        // A new view has no strokes, so undo is reported unavailable at once.
        undoListener(false)
        // The lambda captures this particular paintView, so a later createView replaces it with
        // one bound to the new view.
        menu.eventListener = {
            if (it is PaintEvent.StrokeWidthEvent) {
                paintView.setStrokeWidth(it.width)
            } else if (it is PaintEvent.ColorEvent) {
                paintView.setColor(it.color)
            }
        }
        return paintView
    }

    override fun getView(): View? {
        return canvas
    }

    override fun onHidden() {
    }

    override fun undo() {
        val canvasRef = canvas
        canvasRef?.also {
            // Needs at least one stroke, since removeAt(-1) throws on an empty list. With 3
            // strokes, 2 remain and true is reported; with 1, 0 remain and false is reported.
            it.strokes.removeAt(it.strokes.size - 1)
            it.invalidate()
            it.undoListener?.invoke(it.strokes.size > 0)
        }
    }

    /**
     * Keeping the listener lets createView attach it to views built later.
     */
    override fun setUndoListener(listener: (Boolean) -> Unit) {
        undoListener = listener
        canvas?.setUndoListener(listener)
    }

    override fun getPaintItem(): PaintItem? {
        return canvas?.paintItem
    }

    override fun isActive(): Boolean {
        return active
    }

    private object EmptyBooleanCallback : Function1<Boolean, Unit> {
        override fun invoke(it: Boolean) {
        }
    }
}
