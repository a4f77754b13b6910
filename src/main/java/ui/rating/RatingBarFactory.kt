/*
 * Builds a RatingBar themed with the UbCustomRatingBar style, with five stars at wrap-content
 * size. Its rating runs from 0 to 5 in whole steps. The bar is not focusable and is hidden from
 * accessibility services, so the view that holds it supplies the spoken text.
 */
package ui.rating

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.zalvalix.fit.R

internal class RatingBarFactory(private val context: Context) : () -> RatingBar {
    override fun invoke(): RatingBar {
        return RatingBar(
            ContextThemeWrapper(
                this.context,
                R.style.UbCustomRatingBar
            ),
            null,
            0
        ).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            numStars = 5
            max = 5
            stepSize = 1f
            isFocusable = false
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }
}
