/*
 * Shows a screenshot field as a button that asks the presenter to pick a screenshot, plus a
 * rounded thumbnail of the chosen image. hideError builds the layout and shows any stored value.
 * showScreenshot decodes the Base64 image and switches the button to its edit label.
 */
package app.ui.field

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Button
import android.widget.ImageView
import app.feedback.ui.form.ImageSource
import app.feedback.ui.form.field.FieldView
import app.form.editor.ScreenshotPresenter
import app.ui.textfield.BaseField
import com.zalvalix.fit.R

/** View of a screenshot field: a button that opens the screenshot screens and the thumbnail of the image they gave. */
internal class ScreenshotField(context: Context, fieldPresenter: ScreenshotPresenter) :
    BaseField<ScreenshotPresenter>(context, fieldPresenter), FieldView {

    private val addButton = Button(context)
    private val thumbnail = ImageView(context)

    /**
     * Empties the thumbnail and restores the add label. Both views stay in the layout.
     */
    override fun clearField() {
        thumbnail.setImageDrawable(null)
        addButton.setText(R.string.ub_element_screenshot_message)
    }

    override fun hideError() {
        addButton.setText(R.string.ub_element_screenshot_message)
        addButton.setOnClickListener { fieldPresenter.pickScreenshot(context) }
        // Each call adds both views to the root layout again.
        rootLayout.addView(addButton)
        rootLayout.addView(thumbnail)
        fieldPresenter.fieldModel.fieldValue?.let { showScreenshot(it) }
    }

    fun showScreenshot(image: ImageSource) {
        val bytes = Base64.decode(image.imageSource, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // The thumbnail width is a third of the screen width, for example 360 px on a 1080 px wide
        // display.
        thumbnail.setImageBitmap(image.createRoundedThumbnail(bitmap, resources.displayMetrics.widthPixels / 3))
        addButton.setText(R.string.ub_element_screenshot_edit)
    }
}
