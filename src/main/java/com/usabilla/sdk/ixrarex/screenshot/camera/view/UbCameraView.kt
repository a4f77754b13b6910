package com.usabilla.sdk.ixrarex.screenshot.camera.view

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView

/**
 * Camera preview of the screenshot step (back camera, android.hardware.Camera). Captured JPEG
 * data and open/close events go to callbackBridge.callback.
 */
@Suppress("DEPRECATION")
class UbCameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    interface CameraListener {
        fun onPictureTaken(cameraView: UbCameraView, data: ByteArray)
        fun onCameraOpened(cameraView: UbCameraView)
        fun onCameraClosed(cameraView: UbCameraView)
    }

    /** Holder of the listener, which may be set or replaced after the view was created. */
    class CallbackBridge {
        var callback: CameraListener? = null
    }

    /** The open camera: capture and release. */
    inner class CameraControl {
        internal var device: Camera? = null

        fun capture() {
            device?.takePicture(null, null) { data, camera ->
                callbackBridge.callback?.onPictureTaken(this@UbCameraView, data)
                camera.startPreview()
            }
        }

        fun release() {
            device?.let {
                it.stopPreview()
                it.release()
                device = null
                callbackBridge.callback?.onCameraClosed(this@UbCameraView)
            }
        }
    }

    val callbackBridge = CallbackBridge()
    val camera = CameraControl()
    private var surfaceReady = false

    init {
        holder.addCallback(this)
    }

    /** Opens the camera and starts the preview once the surface exists. */
    fun startCamera() {
        if (camera.device == null) {
            camera.device = try {
                Camera.open()
            } catch (e: RuntimeException) {
                null
            } ?: return
            callbackBridge.callback?.onCameraOpened(this)
        }
        if (surfaceReady) startPreview()
    }

    private fun startPreview() {
        camera.device?.apply {
            setPreviewDisplay(holder)
            startPreview()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceReady = true
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceReady = false
        camera.release()
    }
}
