package feedback.dialog

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import app.feedback.dialog.model.PersistableFormModel
import app.feedback.ui.form.state.ParcelableState
import app.form.field.ClientModel
import app.ui.form.DefaultPageHandler
import app.ui.form.FormController
import app.ui.theme.FormModel
import app.ui.theme.InternalTheme
import com.usabilla.sdk.ixrarex.net.FeedbackResubmissionService
import app.util.LaunchUtils
import data.db.DatabaseHelperAccess
import org.json.JSONObject
import java.util.UUID

/**
 * Dialog showing a feedback form. Subclasses supply the [formModel]; the form's state survives
 * re-creation as "savedModel"/"savedFormId". Results close the dialog.
 */
abstract class BaseFeedbackFragment : DialogFragment(), FeedbackFormListener {
    abstract val formModel: FormModel

    private var savedModel: PersistableFormModel? = null

    /** The form as answered so far; starts from [formModel]. */
    var model: PersistableFormModel
        get() = savedModel ?: PersistableFormModel(formModel).also { savedModel = it }
        set(value) {
            savedModel = value
        }

    var formId: String? = null

    /** Controller of the form on screen. */
    internal val formState: FormController by lazy {
        val form = model.formModel
        FormController(this, form, DefaultPageHandler(form.theme.colors.accent), ClientModel(), false)
    }

    abstract fun dismissAnimated()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("savedModel", model)
        outState.putString("savedFormId", formId)
    }

    override fun onFeedbackSelected(theme: InternalTheme) {
    }

    override fun onActionConfirmed(state: ParcelableState) = onActionSelected(state)

    /** A completed form is queued and the resubmission service started, which sends the queue. */
    override fun onActionSelected(state: ParcelableState) {
        if (state.visible) {
            val form = model.formModel
            val data = JSONObject().put("form_id", form.formId)
            form.events.flatMap { it.fields }.filter { it.valueSet }.forEach { data.put(it.name, it.getValue()) }
            DatabaseHelperAccess.getHelper(requireContext()).writableDatabase.insert("queue", null, ContentValues().apply {
                put("id", UUID.randomUUID().toString())
                put("data", data.toString())
                put("subtype", "form")
                put("type", "passiveFeedback")
                put("done", 1)
                put("v", 1)
            })
            requireContext().startService(Intent(requireContext(), FeedbackResubmissionService::class.java)
                .setAction(FeedbackResubmissionService().resubmitAction))
            // A form that asks for it hands over to the Play in-app review flow.
            if (form.playStoreInfo) LaunchUtils.showPlayStoreFlow(requireActivity(), FeedbackType.PASSIVE_FEEDBACK, state)
        }
        dismissAnimated()
    }

    override fun onDismiss() {
    }

    override fun onSourceError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
    }
}
