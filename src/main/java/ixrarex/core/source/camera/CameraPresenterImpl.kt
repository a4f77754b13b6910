package ixrarex.core.source.camera

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import app.ui.theme.InternalTheme
import ixrarex.core.source.ImageSource
import java.io.File

internal class CameraPresenterImpl(private val theme: InternalTheme) : CameraPresenter {
    private var view: CameraView? = null

    override fun update(view: CameraView) {
        this.view = view
    }

    override fun show() {
        view?.applyTheme(theme)
        view?.reportCameraPermission()
    }

    override fun hide() {
        view = null
    }

    override fun onResume() {
        view?.reportCameraPermission()
    }

    /** Opens the system picker; the pick comes back to the fragment as request 1001. */
    override fun openGallery() {
        (view as? Fragment)?.startActivityForResult(
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"),
            REQUEST_PICK_IMAGE
        )
    }

    override fun onImagePicked(uri: Uri) {
        view?.showPreview(uri, ImageSource.GALLERY)
    }

    /** Stores the JPEG bytes at uri (a file in the app's storage) and previews them. */
    override fun onPictureTaken(uri: Uri, data: ByteArray) {
        uri.path?.let { File(it).writeBytes(data) }
        view?.showPreview(uri, ImageSource.CAMERA)
    }

    override fun onPermissionResult(result: Int, showRationale: Boolean) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            view?.reportCameraPermission()
        } else if (!showRationale) {
            // Denied for good: only the app's settings page can grant it now
            view?.openAppSettings()
        }
    }

    override fun onCameraPermissionChecked(result: Int) {
        view?.setCameraVisible(result == PackageManager.PERMISSION_GRANTED)
    }

    override fun onGalleryPermissionChecked(result: Int) {
        view?.setGalleryVisible(result == PackageManager.PERMISSION_GRANTED)
    }

    companion object {
        const val REQUEST_PICK_IMAGE = 1001
    }
}
