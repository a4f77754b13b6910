package feedback.dialog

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

    override fun onActionConfirmed(state: ParcelableState) = dismissAnimated()

    override fun onActionSelected(state: ParcelableState) = dismissAnimated()

    override fun onDismiss() {
    }

    override fun onSourceError(error: String) {
        Toast.makeText(requireContext(), error, Toast.LENGTH_LONG).show()
    }
}
