package com.calvemex.cameracheck.camera

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.TextureView
import kotlin.math.abs

/**
 * Shows the back camera's preview in an AutoFitTextureView. The camera is opened at once; the
 * preview starts when both the device and the view's SurfaceTexture are ready. All callbacks run
 * on the main looper.
 */
class CameraHelper(private val mTextureView: AutoFitTextureView) {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mCameraDevice: CameraDevice? = null
    private var mSession: CameraCaptureSession? = null
    private var mPreviewSize: Size? = null
    private var mReleased = false

    /** width and height are the space the preview is shown in; the nearest camera size is used. */
    @SuppressLint("MissingPermission")
    fun openCamera(width: Int, height: Int) {
        val manager = mTextureView.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val ids = manager.cameraIdList
            // The back camera, or the first one when none says it faces back.
            val cameraId = ids.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) ==
                    CameraCharacteristics.LENS_FACING_BACK
            } ?: ids.firstOrNull() ?: return
            val map = manager.getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            // Picks the size whose pixel count is nearest the view's; for 1080x1920 (2073600 px),
            // a 1920x1080 size matches exactly. It is null when the map or its sizes are absent,
            // which leaves the ratio and buffer size unset.
            mPreviewSize = map?.getOutputSizes(SurfaceTexture::class.java)
                ?.minByOrNull { abs(it.width * it.height - width * height) }
            // Camera sizes are landscape and the screen is portrait, so the ratio is turned round.
            mPreviewSize?.let { mTextureView.setAspectRatio(it.height, it.width) }
            // Set before openCamera so that whichever of the device and the texture comes last
            // starts the preview.
            mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
                    startPreview()
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {}
                // Returning true lets the view release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    // Opening is asynchronous, so release() may already have run.
                    if (mReleased) {
                        camera.close()
                        return
                    }
                    mCameraDevice = camera
                    startPreview()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    mCameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    Log.e(TAG, "camera error $error")
                    camera.close()
                    mCameraDevice = null
                }
            }, mHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "openCamera failed", e)
        } catch (e: SecurityException) {
            // Reached when the camera permission was refused.
            Log.e(TAG, "openCamera failed", e)
        }
    }

    /** Called when the device opens and when the texture is available; goes on once both are. */
    private fun startPreview() {
        val device = mCameraDevice ?: return
        // This is null until the texture is available; the listener then calls in again.
        val texture = mTextureView.surfaceTexture ?: return
        // Without this, the buffer keeps its default size rather than the chosen camera size.
        mPreviewSize?.let { texture.setDefaultBufferSize(it.width, it.height) }
        val surface = Surface(texture)
        try {
            val request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            request.addTarget(surface)
            // The list-of-surfaces overload of createCaptureSession is deprecated.
            @Suppress("DEPRECATION")
            device.createCaptureSession(listOf(surface), object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    // Kept so release() can close it.
                    mSession = session
                    try {
                        session.setRepeatingRequest(request.build(), null, mHandler)
                    } catch (e: CameraAccessException) {
                        Log.e(TAG, "preview failed", e)
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Log.e(TAG, "preview session not configured")
                }
            }, mHandler)
        } catch (e: CameraAccessException) {
            Log.e(TAG, "startPreview failed", e)
        }
    }

    /** Closes the session and the camera. */
    fun release() {
        // Set first, so that a device opening after this is closed in onOpened.
        mReleased = true
        mSession?.close()
        mSession = null
        mCameraDevice?.close()
        mCameraDevice = null
    }

    companion object {
        private const val TAG = "CameraHelper"
    }
}
