package app.ui.paint

import android.content.Context
import android.view.View

/**
 * An annotation tool: it draws on its own view above the screenshot, offers a menu, and can undo
 * its last step. E is the type of event its menu sends.
 */
interface Tool<E> {
    /** Which buttons the annotation toolbar shows while the tool is active. */
    val type: ToolMode
    val menu: ToolMenu<E>
    /** Key under which the tool's use is counted in the annotation statistics. */
    val statsKey: String

    fun getIcon(): Int
    fun createView(context: Context): View
    fun getView(): View?
    fun detach()
    fun undo()
    fun setUndoListener(listener: (Boolean) -> Unit)
    fun getPaintItem(): PaintItem?
    fun isActive(): Boolean
}
