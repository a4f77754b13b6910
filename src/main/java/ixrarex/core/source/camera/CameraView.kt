package ixrarex.core.source.camera

import android.net.Uri
import app.ui.theme.InternalTheme
import ixrarex.core.source.ImageSource

/** The camera screen as driven by its [CameraPresenter]. */
internal interface CameraView {
    fun applyTheme(theme: InternalTheme)
    /** Checks the camera permission and reports it back to the presenter. */
    fun reportCameraPermission()
    fun setCameraVisible(isAvailable: Boolean)
    fun setGalleryVisible(isAvailable: Boolean)
    fun openAppSettings()
    fun showPreview(uri: Uri, source: ImageSource)
    fun close()
}
