/*
 * Drives a still-capture sequence from camera2 results by feeding each partial and completed
 * result to updateState. That method moves state forward using the autofocus and auto-exposure
 * fields and fires one of two abstract hooks. Callers set state to a waiting value after sending
 * their own requests, and the callback only advances it from there. STATE_PRECAPTURE_REQUIRED has
 * no branch, so after onPrecaptureRequired the state stays put until a caller changes it.
 */
package app.camera.focus

import android.annotation.TargetApi
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.os.Build

// Capture states tracked by CaptureStateCallback.state
const val STATE_PREVIEW = 0
const val STATE_WAITING_LOCK = 1
const val STATE_PRECAPTURE_REQUIRED = 2
const val STATE_WAITING_PRECAPTURE = 3
const val STATE_WAITING_NON_PRECAPTURE = 4
const val STATE_CAPTURE_READY = 5

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class CaptureStateCallback : CaptureCallback() {
    /**
     * Public and mutable: callers write it to start a wait, and updateState reads and advances it
     * on every result.
     */
    var state = STATE_PREVIEW

    fun updateState(result: CaptureResult) {
        when (state) {
            STATE_PREVIEW -> {}
            STATE_WAITING_LOCK -> {
                // A result without an AF state is skipped, so the state stays unchanged until a
                // later result carries one.
                val afState = result.get(CaptureResult.CONTROL_AF_STATE) ?: return
                if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED
                ) {
                    val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                    // A missing AE state counts as converged, so devices that report none go
                    // straight to capture-ready.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                        state = STATE_CAPTURE_READY
                        onCaptureReady()
                    } else {
                        state = STATE_PRECAPTURE_REQUIRED
                        onPrecaptureRequired()
                    }
                }
            }
            STATE_WAITING_PRECAPTURE -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Example: a result whose AE state is PRECAPTURE moves the state on, and the next
                // branch then waits for AE to leave PRECAPTURE.
                if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                    aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED ||
                    aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                ) {
                    state = STATE_WAITING_NON_PRECAPTURE
                }
            }
            STATE_WAITING_NON_PRECAPTURE -> {
                val aeState = result.get(CaptureResult.CONTROL_AE_STATE)
                // Example: AE still PRECAPTURE keeps waiting, and a following CONVERGED or null
                // sets capture-ready once.
                if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                    state = STATE_CAPTURE_READY
                    onCaptureReady()
                }
            }
            STATE_CAPTURE_READY -> {}
        }
    }

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        updateState(result)
    }

    override fun onCaptureProgressed(session: CameraCaptureSession, request: CaptureRequest, partialResult: CaptureResult) {
        // Partial results also drive the machine, so a hook may fire before the full result
        // arrives; the later result then finds an empty branch.
        updateState(partialResult)
    }

    abstract fun onPrecaptureRequired()

    abstract fun onCaptureReady()
}
