/*
 * Shows a feedback form as a dialog whose form model comes from the service container. Creation
 * measures the screen diagonal and applies the theme from the arguments only on screens under 7
 * inches. Building the view restores any saved model and form id, starts the resubmission service,
 * hides the soft keyboard and returns a FormView over formState. Dismissal plays the exit
 * animation from the arguments through a fragment transaction when one is set, and otherwise
 * dismisses plainly.
 */
package feedback.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.zalvalix.fit.R
import app.campaign.ServiceContainer
import app.di.resolve
import app.feedback.Mobile
import app.feedback.Tablet
import app.ui.theme.FormModel
import app.feedback.dialog.form.FormView
import app.feedback.dialog.model.PersistableFormModel
import com.usabilla.sdk.ixrarex.net.FeedbackResubmissionService
import kotlin.math.pow
import kotlin.math.sqrt

class FeedbackDialogFragment : BaseFeedbackFragment() {
    override val formModel: FormModel by lazy {
        ServiceContainer.getInstance().container.resolve(FormModel::class.java)
    }
    /**
     * getInt yields 0 for a missing key, so this is null only when the fragment has no arguments.
     */
    private val exitAnimation: Int? by lazy { arguments?.getInt("exit animation") }
    private val themeStyle: Int by lazy {
        arguments?.getInt("style") ?: R.style.CampaignDialogTheme_Bottom
    }

    override fun dismissAnimated() {
        val animation = exitAnimation
        if (animation != null) {
            // No enter animation is given, the exit animation plays as the fragment is removed,
            // and the commit may run after state is saved.
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, animation)
                .remove(this)
                .commitAllowingStateLoss()
        } else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val displayMetrics = requireContext().resources.displayMetrics
        // For example, 1080 by 2340 pixels at 400 dpi gives 2.7 by 5.85 inches and a 6.44-inch
        // diagonal, so the screen counts as Mobile.
        val widthInches = displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi
        val heightInches = displayMetrics.heightPixels.toDouble() / displayMetrics.ydpi
        val diagonalInches = sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))
        // Screens with a diagonal under 7 inches count as mobile
        val displayMode = if (diagonalInches < 7) Mobile else Tablet
        if (displayMode == Mobile) {
            setStyle(DialogFragment.STYLE_NORMAL, themeStyle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("savedModel")) {
                this.model = savedInstanceState.getParcelable<PersistableFormModel>("savedModel")!!
            }
            // A form id that is already set wins over the saved one.
            if (this.formId == null) {
                this.formId = savedInstanceState.getString("savedFormId")
            }
        }
        // The service instance is made only to read its resubmit action for the intent.
        FeedbackResubmissionService().also {
            requireContext().startService(
                Intent(
                    requireContext(),
                    FeedbackResubmissionService::class.java
                ).apply {
                    action = it.resubmitAction
                }
            )
        }
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        return FormView(requireContext(), formState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
