package ixrarex.core.source.camera

import android.net.Uri

/** Logic of the camera screen: permissions, capture, gallery pick. */
internal interface CameraPresenter {
    fun update(view: CameraView)
    fun show()
    fun hide()
    fun onResume()
    fun openGallery()
    fun onImagePicked(uri: Uri)
    fun onPictureTaken(uri: Uri, data: ByteArray)
    /** result is a PackageManager grant result; showRationale tells whether the system may ask again. */
    fun onPermissionResult(result: Int, showRationale: Boolean)
    fun onCameraPermissionChecked(result: Int)
    fun onGalleryPermissionChecked(result: Int)
}
