/*
 * Builds a new trash ImageView on each call, hidden at first, whose drawable switches between open
 * and closed trash art by the view's activated state.
 */
package app.annotation.tools

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.zalvalix.fit.R.drawable as Drawables
import com.usabilla.sdk.ixrarex.screenshot.annotation.view.UbAnnotationCanvasView

internal class TrashIconFactory(
    private val canvasView: UbAnnotationCanvasView,
    private val context: Context
) : () -> ImageView {

    override fun invoke(): ImageView {
        val trashIcon = ImageView(context).apply {
            // Drawables are resolved against the canvas view, not the image view
            val openTrashIcon = VectorDrawableCompat.create(
                canvasView.resources,
                Drawables.ub_ic_trash_open,
                canvasView.context.theme
            )
            val closedTrashIcon = VectorDrawableCompat.create(
                canvasView.resources,
                Drawables.ub_ic_trash_close,
                canvasView.context.theme
            )
            val selectors = StateListDrawable()
            // The activated state shows the open icon, while the negated attribute matches every
            // non-activated state and shows the closed one.
            selectors.addState(intArrayOf(android.R.attr.state_activated), openTrashIcon)
            selectors.addState(intArrayOf(-android.R.attr.state_activated), closedTrashIcon)
            setImageDrawable(selectors)
            // Starts hidden, so it shows only once a caller changes its visibility.
            visibility = View.GONE
        }

        return trashIcon
    }
}
