package app.campaign.source.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment

/**
 * Shows the picked or taken image (argument "args_uri"); "args_source" holds the ImageSource
 * ordinal it came from.
 */
class PreviewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ImageView(requireContext()).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            arguments?.getParcelable<Uri>("args_uri")?.let { setImageURI(it) }
        }
    }
}
