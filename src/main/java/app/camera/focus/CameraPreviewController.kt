package app.camera.focus

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest

/**
 * The camera2 preview as the focus callbacks see it: the open session, the builder of the
 * repeating preview request, the callback that tracks the focus/exposure state, and the steps
 * around a still capture.
 */
interface CameraPreviewController {
    val previewRequestBuilder: CaptureRequest.Builder?
    val captureSession: CameraCaptureSession?
    val stateCallback: CaptureStateCallback

    /** Sets up the still-capture request once focus and exposure are settled. */
    fun prepareStillCapture()

    /** Puts the preview request back to its normal (unlocked) settings. */
    fun restorePreviewState()
}
