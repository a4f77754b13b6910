package ui.rating

import android.content.Context
import com.zalvalix.fit.R

/** The accessibility description of a star rating bar ("Select a rating"). */
internal class RatingDescriptionProvider(private val context: Context) : () -> String {
    override fun invoke(): String = context.getString(R.string.ub_element_mood_select_rating)
}
