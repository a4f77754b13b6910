/*
 * Shows a star rating field whose RatingView is built inside a lazy holder from CoroutineUtils and
 * read through starRatingBarView. hideError seeds the bar from the presenter's rating, adds it to
 * the root layout, tints its layers and attaches the change listener. After that, every change is
 * passed to the presenter, with positions below 1 raised to 1. clearField re-syncs the bar from
 * the presenter once a value is set.
 */
package app.ui.field

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import app.feedback.ui.flow.CoroutineUtils
import app.feedback.ui.form.field.FieldView
import app.form.editor.RatingPresenter
import app.ui.textfield.BaseField
import ui.rating.RatingView

class RatingFieldView(context: Context, fieldPresenter: RatingPresenter) :
        BaseField<RatingPresenter>(context, fieldPresenter), FieldView {

    companion object {
        const val INITIAL_POSITION: Int = 0
    }

    private val starRatingBar = CoroutineUtils.createLazy {
        RatingView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private fun setStarsChangeListener(ratingView: RatingView) {
        ratingView.setOnRatingBarChangeListener { position: Int ->
            @Suppress("CanBeVal")
            var initialPosition = INITIAL_POSITION
            // A position of 0 or less is not kept: with initialPosition at 0, both the presenter
            // and the bar get 1, so after any change the field holds at least one star.
            if (position >= 1) {
                fieldPresenter.setRating(position)
            }
            else {
                fieldPresenter.setRating(initialPosition + 1)
                starRatingBarView().setRating(initialPosition + 1)
            }
        }
    }

    private fun setStarsColor(ratingView: RatingView) {
        val color = fieldPresenter.fieldModel.style.colors.primaryColor

        // The cast requires the progress drawable to be a LayerDrawable with at least three
        // layers; SRC_ATOP recolors each layer's visible pixels with the primary color while
        // keeping its shape.
        val ratingStars = ratingView.view.progressDrawable as LayerDrawable
        ratingStars.getDrawable(0).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        ratingStars.getDrawable(1).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        ratingStars.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC_ATOP)

        // Use the style's own drawable when it provides one
        if (fieldPresenter.fieldModel.style.getLayerDrawable(context) != null) {
            ratingView.setProgressDrawable(fieldPresenter.fieldModel.style.getLayerDrawable(context)!!)
        }
    }

    override fun clearField() {
        // Before any value is set the bar is left alone; afterwards it is reset to the presenter's
        // current rating.
        if (valueSet) {
            starRatingBarView().setRating(fieldPresenter.getRating())
        }
    }

    override fun hideError() {
        // Any rating of 0 or more is copied into the bar; -1 or lower leaves the bar at its own
        // starting value.
        if (fieldPresenter.getRating() > -1) {
            starRatingBarView().setRating(fieldPresenter.getRating())
        }
        getRootLayout().addView(starRatingBarView())

        setStarsColor(starRatingBarView())
        setStarsChangeListener(starRatingBarView())
    }

    private fun starRatingBarView() : RatingView {
        return starRatingBar.value
    }

}
