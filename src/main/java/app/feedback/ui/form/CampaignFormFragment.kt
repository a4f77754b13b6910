package app.feedback.ui.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.analytics.events.BannerPosition
import app.campaign.ServiceContainer
import app.campaign2.CampaignManager
import app.feedback.dialog.form.FormView
import app.feedback.ui.form.state.ParcelableState
import app.form.field.ClientModel
import app.ui.form.DefaultPageHandler
import app.ui.form.FormController
import app.ui.theme.FormModel
import app.ui.theme.InternalTheme
import app.util.LaunchUtils
import feedback.dialog.FeedbackFormListener
import feedback.dialog.FeedbackType

/**
 * Shows a campaign's form over the host activity (LoadFormHandler puts it on android.R.id.content).
 * Arguments: "campaign ID", "playstore info", "banner position" and the "form model".
 * The form's pages are shown by the SDK's FormView; the answers are posted through the
 * [campaignManager]'s submission manager when the fragment goes away, and patched as done when
 * the form was completed.
 */
class CampaignFormFragment : Fragment(), FeedbackFormListener {

    var campaignManager: CampaignManager? = null

    /**
     * Slides in from the edge named by the "banner position" argument.
     */
    val enterAnimation: Int
        get() = if (arguments?.getString("banner position") == BannerPosition.TOP.value)
            android.R.anim.slide_in_left else android.R.anim.fade_in

    val formModel: FormModel? by lazy { arguments?.getParcelable<FormModel>("form model") }

    private val formState: FormController by lazy {
        val form = formModel!!
        FormController(this, form, DefaultPageHandler(form.theme.colors.accent), ClientModel(), false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ServiceContainer.getInstance().callback?.onShow()
        return FormView(inflater.context, formState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val model = formModel ?: return
        campaignManager?.submissionManager?.submitCampaignPost(model)
        ServiceContainer.getInstance().callback?.onClose()
    }

    override fun onFeedbackSelected(theme: InternalTheme) {
    }

    /** A completed form is patched as done once the post has given the submission id. */
    override fun onActionConfirmed(state: ParcelableState) = onActionSelected(state)

    override fun onActionSelected(state: ParcelableState) {
        campaignManager?.submissionManager?.patchPending = state.visible
        if (state.visible) ServiceContainer.getInstance().callback?.onSubmit()
        // Where the Play Store is there, a completed campaign hands over to the in-app review flow.
        if (state.visible && formModel?.playStoreInfo == true) LaunchUtils.showPlayStoreFlow(requireActivity(), FeedbackType.CAMPAIGN, state)
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onDismiss() {
    }

    override fun onSourceError(error: String) {
    }
}
