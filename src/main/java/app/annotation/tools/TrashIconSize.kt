/*
 * Computes the pixel space the trash icon takes as its margin plus its size, both from the canvas
 * view's resources; for example, 16 + 48 gives 64.
 */
package app.annotation.tools

import com.zalvalix.fit.R.dimen as Dimens
import com.usabilla.sdk.ixrarex.screenshot.annotation.view.UbAnnotationCanvasView

internal class TrashIconSize(
    private val canvasView: UbAnnotationCanvasView
) : () -> Int {

    override fun invoke(): Int {
        val margin = canvasView.resources.getDimensionPixelSize(Dimens.ub_trash_icon_margin)
        val trashSize = canvasView.resources.getDimensionPixelSize(Dimens.ub_trash_icon_size)

        return margin + trashSize
    }
}
