/*
 * Loads the per-star labels from a string array. RatingView reads the label for a rating at index
 * stars minus one.
 */
package ui.rating

import android.content.Context
import com.zalvalix.fit.R

internal class StarStringsProvider(private val context: Context) : () -> Array<String> {
    override fun invoke(): Array<String> {
        return this.context.resources.getStringArray(R.array.ub_element_mood_stars)
    }
}
