/*
 * Wraps a lazily built star bar in a ComponentView and speaks for it to accessibility services.
 * The bar, a base description and the per-star labels each come from a provider object the first
 * time they are read. The init block reads the description and the bar right away. On each rating
 * change the listener puts that star's label on the bar, sends an announcement and passes on the
 * whole-star count. onPopulateAccessibilityEvent joins the base description with that label.
 */
package ui.rating

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.RatingBar
import androidx.annotation.RequiresApi
import com.zalvalix.fit.R

// The attributes are not forwarded to the base view
internal class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComponentView<RatingBar>(context, null, defStyleAttr) {

    private val viewLazy = lazy { RatingBarFactory(context)() }
    private val descriptionLazy = lazy { RatingDescriptionProvider(context)() }
    private val starStringsLazy = lazy { StarStringsProvider(context)() }

    override val descriptionString: String get() = descriptionLazy.value
    override val view: RatingBar get() = viewLazy.value

    private val starStrings get() = starStringsLazy.value

    init {
        id = R.id.ub_element_star
        contentDescription = this.descriptionString
        addView(this.view)
    }

    fun getRating(): Int {
        // Drops the fraction, which the factory's step size of 1 already rules out.
        return this.view.rating.toInt()
    }

    override fun onPopulateAccessibilityEvent(event: AccessibilityEvent?) {
        // Example: base description D and bar label L give "D L". With no label it is just D.
        contentDescription = this.view.contentDescription?.let {
            val prefix = this.descriptionString
            "$prefix $it"
        } ?: this.descriptionString
        super.onPopulateAccessibilityEvent(event)
    }

    fun setOnRatingBarChangeListener(onRatingChanged: (Int) -> Unit) {
        this.view.setOnRatingBarChangeListener { _, rating, _ ->
            val stars = rating.toInt()
            val index = stars - 1

            // Rating 3 gives index 2, the third label. Rating 0 gives index -1, so the label is
            // cleared to null.
            val currentRatingDescription = if (index > -1) {
                this.starStrings[index]
            } else null

            this.view.contentDescription = currentRatingDescription

            // This can be announced for TalkBack thus giving a little more context:
            sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)

            onRatingChanged(stars)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setProgressDrawable(drawable: LayerDrawable) {
        this.view.setProgressDrawableTiled(drawable)
    }

    fun setRating(rating: Int) {
        this.view.rating = rating.toFloat()
    }
}
