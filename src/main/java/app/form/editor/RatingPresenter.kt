package app.form.editor

import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.StarRatingElement
import app.form.presenter.BaseFieldPresenter

/** Keeps the star rating (1 to 5) of a star field in the field and in the page's form data. */
class RatingPresenter(
    fieldModel: StarRatingElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<StarRatingElement, Int>(fieldModel, pagePresenter) {

    fun setRating(rating: Int) {
        setValue(rating)
    }

    /** The stored rating, or -1 while no star is chosen. */
    fun getRating(): Int = fieldModel.fieldValue

    override fun setValue(value: Int) {
        fieldModel.setValue(value)
        formData.setValues(fieldModel.id, mutableListOf(value.toString()))
    }
}
