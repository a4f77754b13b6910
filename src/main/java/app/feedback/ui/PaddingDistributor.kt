package app.feedback.ui

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Space

class PaddingDistributor(
    private val container: LinearLayout,
    private val spacing: Int,
    private val verticalPadding: Int
) : ViewTreeObserver.OnPreDrawListener
{
    override fun onPreDraw(): Boolean {
        // Unregisters first so the measuring and spacer insertion run only once, since adding
        // views to the container triggers another layout pass.
        container.viewTreeObserver.removeOnPreDrawListener(this)
        // Assumes every child is as wide as the first one, and needs at least one child.
        val childWidth = container.getChildAt(0).width
        // compute the padding for the container so that the children are evenly distributed over the whole width
        val totalWidth = childWidth * container.childCount
        // Example: width 1000 with three 200-wide children gives (1000 - 600) / 4 = 100 on each
        // side and between each pair.
        val calculatedSpacing = (container.width - totalWidth) / (container.childCount + 1)
        // With spacing 60 in that example, 2 * 60 = 120 goes between the views and (1000 - 600 -
        // 120) / 2 = 140 goes on each side.
        if (calculatedSpacing > spacing)
        {
            // the even spacing would be greater than our spacing, so only spacing is kept between the views and
            // the remaining width is split between both sides. First calculate how much total needs to be devoted
            // to space between views. This is spacing * numSpaces. numSpaces = container.childCount - 1
            val numSpaces = container.childCount - 1
            val totalSpaceBetweenViews = spacing * numSpaces
            val leftOverSpace = container.width - totalWidth - totalSpaceBetweenViews
            val paddingToUse = leftOverSpace / 2
            container.setPadding(paddingToUse, verticalPadding, paddingToUse, verticalPadding)
            container.addSpacers(spacing)
        }
        else
        {
            container.setPadding(calculatedSpacing, verticalPadding, calculatedSpacing, verticalPadding)
            container.addSpacers(calculatedSpacing)
        }
        return true
    }

    // inserts a spacer of the given width between each pair of neighbouring children
    private fun LinearLayout.addSpacers(spacerWidth: Int) {
        (0 until (childCount * 2 - 1)).filter { it % 2 == 1 }.forEach {
            val space = Space(context)
            space.layoutParams = LinearLayout.LayoutParams(spacerWidth, 1)
            addView(space, it)
        }
    }
}
