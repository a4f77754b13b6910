package app.form.editor

import android.content.Context
import android.content.Intent
import app.feedback.ui.form.ImageSource
import app.feedback.ui.form.data.FormDataSource
import app.feedback.ui.form.element.ScreenshotElement
import app.form.presenter.BaseFieldPresenter
import app.ui.field.ScreenshotField
import com.usabilla.sdk.ixrarex.screenshot.UbScreenshotActivity
import event.bus.BusEventType
import event.bus.EventBus
import event.bus.EventSubscriber

/**
 * Keeps the screenshot of a screenshot field: it opens the screenshot screens (camera or gallery, then
 * annotation), which hand the edited image back as a SCREENSHOT_SELECTED event.
 */
internal class ScreenshotPresenter(
    fieldModel: ScreenshotElement,
    pagePresenter: FormDataSource
) : BaseFieldPresenter<ScreenshotElement, ImageSource>(fieldModel, pagePresenter), EventSubscriber {

    fun pickScreenshot(context: Context) {
        // One subscriber per event type: this field takes over from any earlier, unanswered one.
        EventBus.subscribers.remove(BusEventType.SCREENSHOT_SELECTED)
        EventBus.subscribe(BusEventType.SCREENSHOT_SELECTED, this)
        context.startActivity(Intent(context, UbScreenshotActivity::class.java).putExtra("args_theme", fieldModel.style))
    }

    override fun <T> onEvent(event: BusEventType, payload: T?) {
        EventBus.subscribers.remove(event)
        (payload as? ImageSource)?.let { setValue(it) }
    }

    override fun setValue(value: ImageSource) {
        fieldModel.setValue(value)
        formData.setValues(fieldModel.id, listOf(fieldModel.getValue() as String))
        (view as? ScreenshotField)?.showScreenshot(value)
    }
}
