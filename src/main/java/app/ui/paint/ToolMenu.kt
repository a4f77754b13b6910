package app.ui.paint

import android.content.Context
import android.view.View

/** The option bar of a tool; it sends events of type E to the tool. */
interface ToolMenu<E> {
    fun createView(context: Context): View
}
