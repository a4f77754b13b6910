package app.feedback.ui.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.analytics.events.BannerPosition
import app.campaign2.CampaignManager
import app.ui.theme.FormModel

/**
 * Shows a campaign's form over the host activity (LoadFormHandler puts it on android.R.id.content).
 * Arguments: "campaign ID", "playstore info", "banner position" and the "form model".
 * The form's answers are posted through the [campaignManager]'s submission manager when the
 * fragment goes away.
 */
class CampaignFormFragment : Fragment() {

    var campaignManager: CampaignManager? = null

    /**
     * Slides in from the edge named by the "banner position" argument.
     */
    val enterAnimation: Int
        get() = if (arguments?.getString("banner position") == BannerPosition.TOP.value)
            android.R.anim.slide_in_left else android.R.anim.fade_in

    val formModel: FormModel?
        get() = arguments?.getParcelable("form model")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context)
    }

    override fun onDestroy() {
        super.onDestroy()
        val model = formModel ?: return
        campaignManager?.submissionManager?.submitCampaignPost(model)
    }
}
