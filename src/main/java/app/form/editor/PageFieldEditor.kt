/*
 * Treats a SliderElement as a page position: setValue and setPage write the number into both the
 * element and the FormDataSource, and the getters derive the label, current page and last index
 * from scale and zeroBased.
 */
package app.form.editor

import app.feedback.ui.flow.toValueList
import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.SliderElement
import app.form.presenter.BaseFieldPresenter

internal class PageFieldEditor(
    fieldModel: SliderElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<SliderElement, Int>(fieldModel, pagePresenter) {
    val prefix: String
    val suffix: String

    init {
        // A null low or high becomes an empty string, so prefix and suffix are never null.
        prefix = if (fieldModel.low != null) fieldModel.low!! else ""
        suffix = if (fieldModel.high != null) fieldModel.high!! else ""
    }

    fun setPage(page: Int) {
        fieldModel.setValue(page)
        formData.setValues(fieldModel.id, toValueList(page.toString()))
    }

    fun getPageLabel(): String {
        val scale: Int
        scale = if (fieldModel.scale > 0) fieldModel.scale else 10
        if (fieldModel.hasValue()) {
            // When not zero-based, the label is the value plus one over the scale, so value 3 with
            // scale 5 gives "4/5". When zero-based, it is the raw value over a fixed 10.
            return (if (fieldModel.zeroBased) fieldModel.fieldValue else fieldModel.fieldValue + 1).toString() + "/" + (if (fieldModel.zeroBased) 10 else scale)
        }
        return (if (fieldModel.zeroBased) "0" else "1") + "/" + (if (fieldModel.zeroBased) 10 else scale)
    }

    val page: Int
        get() {
            if (fieldModel.hasValue()) {
                return fieldModel.fieldValue
            }
            return 0
        }
    val lastPageIndex: Int
        get() {
            // Zero-based fields keep 10. Otherwise the result is the scale minus one, so scale 5
            // gives 4, and a scale of zero or less falls back to 10 and gives 9.
            var lastPage = 10
            if (!fieldModel.zeroBased) {
                lastPage = if (fieldModel.scale > 0) fieldModel.scale else 10
                lastPage--
            }
            return lastPage
        }

    override fun setValue(value: Int) {
        setPage(value)
    }
}
