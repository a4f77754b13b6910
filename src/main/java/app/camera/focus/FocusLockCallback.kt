/*
 * When a capture completes, it sends one request that cancels the autofocus trigger and calls
 * prepareStillCapture and restorePreviewState. It then restarts the repeating preview with an idle
 * trigger and sets the shared state machine back to STATE_PREVIEW.
 */
package app.camera.focus

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult

class FocusLockCallback(val camera: CameraPreviewController) : CaptureCallback() {
    override fun onCaptureCompleted(
        session: CameraCaptureSession,
        request: CaptureRequest,
        result: TotalCaptureResult
    ) {
        // The trigger is written on the shared preview builder, so every build carries it until it
        // is reset to idle below.
        camera.previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
        try {
            camera.captureSession?.capture(camera.previewRequestBuilder!!.build(), camera.stateCallback, null)
            camera.prepareStillCapture()

            camera.restorePreviewState()

            // Resetting to idle keeps the repeating request from sending a cancel on every frame.
            camera.previewRequestBuilder?.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_IDLE)

            camera.captureSession?.setRepeatingRequest(camera.previewRequestBuilder!!.build(), camera.stateCallback, null)
            // The reset comes after the restart, so later results reach the empty preview branch
            // and fire no hooks.
            camera.stateCallback.state = STATE_PREVIEW
        } catch (e: CameraAccessException) {
            // Failures while resetting the focus trigger are ignored.
        }
    }

}
