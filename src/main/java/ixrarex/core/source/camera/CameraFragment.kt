/*
 * Shows the camera screen and acts as the view for a presenter built in onViewCreated from the
 * "args_theme" argument. Lifecycle events, button taps, permission answers, gallery picks and
 * captured photos are forwarded to the presenter. The presenter answers through the CameraView
 * methods to toggle the camera and gallery, open app settings or move on to a preview. Permission
 * requests use code 1 for the camera and code 2 for storage, and results are matched on those
 * codes. A chosen or captured image leaves through a PreviewFragment swapped in by the hosting
 * UbScreenshotActivity.
 */
package ixrarex.core.source.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalvalix.fit.R
import app.ui.theme.InternalTheme
import ixrarex.core.source.ImageSource
import app.campaign.source.preview.PreviewFragment
import app.campaign.utils.extensions.getPhotoUri
import app.campaign.utils.extensions.setVisible
import com.usabilla.sdk.ixrarex.screenshot.UbScreenshotActivity
import com.usabilla.sdk.ixrarex.screenshot.camera.view.UbCameraView
import com.usabilla.sdk.ixrarex.screenshot.camera.view.UbGalleryThumbnailView

/**
 * Load the camera screen and manage the interaction between [CameraView] and [CameraPresenter].
 */
internal class CameraFragment : Fragment(), CameraView {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.ub_fragment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before the presenter is created, because presenter callbacks such as
        // setCameraVisible touch these lateinit fields.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        galleryButton = view.findViewById(R.id.ub_button_gallery)!!
        galleryButton.setOnClickListener { presenter.openGallery() }
        cameraView = view.findViewById(R.id.ub_camera)!!
        cameraView.callbackBridge.callback = cameraListener()
        deniedContainer = view.findViewById(R.id.ub_camera_access_denied_container)!!
        galleryPlaceholderButton = view.findViewById(R.id.ub_button_gallery_placeholder)!!
        galleryPlaceholderButton.setOnClickListener {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 2)
        }
        captureButton = view.findViewById(R.id.ub_button_capture)!!
        captureButton.setOnClickListener { cameraView.camera.capture() }
        view.findViewById<ImageView>(R.id.ub_button_close)?.setOnClickListener { requireActivity().onBackPressed() }
        // A missing theme argument throws here, because the parcelable is force-unwrapped.
        val theme = arguments?.getParcelable<InternalTheme>("args_theme")!!
        val cameraPresenter = CameraPresenterImpl(theme)
        presenter = cameraPresenter
        cameraPresenter.update(this)
        presenter.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.hide()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // Gallery permission is checked again on every resume, so a grant made in system settings
        // is seen when the user comes back.
        presenter.onGalleryPermissionChecked(
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        )
    }

    override fun onPause() {
        // The camera is released whenever the fragment pauses and starts again only through
        // setCameraVisible(true).
        cameraView.camera.release()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful pick with the presenter's request code is handled; a result with no
        // data URI is dropped without reaching the presenter or the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == CameraPresenterImpl.REQUEST_PICK_IMAGE) {
            data?.data?.let { uri -> presenter.onImagePicked(uri) }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result array, as when a request is interrupted, is ignored. Only the first
        // grant result is read, since each request here asks for a single permission.
        if (grantResults.isNotEmpty()) {
            val result = grantResults.first()
            if (requestCode == 1) {
                val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                presenter.onPermissionResult(result, showRationale)
            }
            if (requestCode == 2) {
                val showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                presenter.onPermissionResult(result, showRationale)
                // After a storage grant the gallery opens at once, finishing the tap that
                // triggered the request.
                if (result == PackageManager.PERMISSION_GRANTED) {
                    presenter.openGallery()
                }
            }
        }
    }

    /**
     * Nothing is styled when the view is already gone; the access button is also wired here to
     * request the camera permission with code 1.
     */
    override fun applyTheme(theme: InternalTheme) {
        // Deny permission container
        view?.findViewById<TextView>(R.id.ub_camera_access_denied_title)?.apply {
            typeface = theme.getTypeface()
            textSize = theme.fonts.titleSize.toFloat()
        }
        view?.findViewById<TextView>(R.id.ub_camera_access_denied_text)?.apply {
            typeface = theme.getTypeface()
            textSize = theme.fonts.textSize.toFloat()
        }
        view?.findViewById<TextView>(R.id.ub_button_camera_access)?.apply {
            setOnClickListener { requestPermissions(arrayOf(Manifest.permission.CAMERA), 1) }
            typeface = theme.getTypeface()
            textSize = theme.fonts.textSize.toFloat()
        }
    }

    override fun reportCameraPermission() {
        presenter.onCameraPermissionChecked(
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
        )
    }

    /**
     * Either the live camera or the denied container is shown, never both, and capture stays
     * disabled while the camera is unavailable.
     */
    override fun setCameraVisible(isAvailable: Boolean) {
        if (isAvailable) cameraView.startCamera()
        cameraView.setVisible(isAvailable)
        deniedContainer.setVisible(!isAvailable)
        captureButton.isEnabled = isAvailable
    }

    override fun setGalleryVisible(isAvailable: Boolean) {
        // The thumbnail loads only when access is granted; otherwise the placeholder button stands
        // in to ask for access.
        if (isAvailable) galleryButton.showThumbnail()
        galleryButton.setVisible(isAvailable)
        galleryPlaceholderButton.setVisible(!isAvailable)
    }

    override fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // Opens this app's details page in system settings, where a permission can be granted
            // by hand.
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        startActivity(intent)
    }

    override fun showPreview(uri: Uri, source: ImageSource) {
        (activity as? UbScreenshotActivity)?.let { host ->
            val fragment = PreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("args_uri", uri)
                    // The source is sent as its ordinal, so the order of the ImageSource constants
                    // must match how the preview reads it back.
                    putInt("args_source", source.ordinal)
                }
            }
            host.replaceFragment(fragment, true)
        }
    }

    /**
     * Does nothing when the host is not a UbScreenshotActivity; showPreview has the same guard.
     */
    override fun close() {
        (activity as? UbScreenshotActivity)?.closeScreenshot()
    }

    private fun cameraListener(): UbCameraView.CameraListener {
        return object : UbCameraView.CameraListener {
            override fun onPictureTaken(cameraView: UbCameraView, data: ByteArray) {
                // Every capture asks for a photo URI under the same fixed file name, then passes
                // that URI and the raw bytes to the presenter.
                val uri = requireActivity().getPhotoUri(photoFileName)
                presenter.onPictureTaken(uri, data)
            }

            override fun onCameraOpened(cameraView: UbCameraView) {}
            override fun onCameraClosed(cameraView: UbCameraView) {}
        }
    }

    /**
     * Reading any of these before onViewCreated runs throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CameraPresenter
    private lateinit var captureButton: ImageView
    private lateinit var cameraView: UbCameraView
    private lateinit var deniedContainer: View
    private lateinit var galleryButton: UbGalleryThumbnailView
    private lateinit var galleryPlaceholderButton: ImageView

    private val photoFileName = "sdk_picture.jpg"
}
