/*
 * Runs a camera2 preview into a TextureView. openCam picks a camera by lens facing, chooses a
 * preview size, sets the view's transform and opens the device on a dedicated handler thread; a
 * repeating preview request then targets the view's SurfaceTexture. Camera callbacks, session
 * creation and the repeating request run on that thread through backgroundHandler, while the
 * transform is recomputed on the caller's thread when the surface appears, the mirror flag changes
 * or the display orientation changes. cameraDevice, captureSession and openGeneration are shared
 * by both threads. onDestroy should come last, since it stops the thread.
 */
package app.cylania.videoclass.helper

import ai.velmerel.sdk.utils.ExceptionUtils
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCaptureSession.CaptureCallback
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.core.content.ContextCompat
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.ToastUtils
import java.util.Arrays
import java.util.Collections

/**
 * orientation seeds displayOrientation and is compared against 90 and 270, so it is taken in
 * degrees; mTextureView is the only output surface and also gets the computed transform.
 */
class CameraHelper(
    val mActivity: Activity,
    val orientation: Int,
    private val mTextureView: TextureView
) {
    private val logTag = "CameraHelper"
    private lateinit var cameraManager: CameraManager
    /**
     * Placeholder until openCam replaces it with the id returned by selectCamera.
     */
    private var cameraId = "1"
    /**
     * Started at construction so backgroundHandler can be built from its looper on the next line;
     * quit in onDestroy.
     */
    private val cameraThread = HandlerThread("CameraThread").also {
        it.start()
    }
    private val backgroundHandler = Handler(cameraThread.looper)
    private var cameraDevice: CameraDevice? = null
    /**
     * Bumped by each openCam and closeCam on the caller's thread and read in onOpened on the
     * camera thread, hence volatile; an open whose captured value no longer matches is stale.
     */
    @Volatile
    private var openGeneration = 0
    private var captureSession: CameraCaptureSession? = null
    /**
     * Runs on the camera thread for every preview frame; the mTime1 check makes only the first
     * completed frame after mTime1 is zero record a timestamp and call sendKeyTime1.
     */
    private val captureCallback: CaptureCallback = object : CaptureCallback() {
        override fun onCaptureCompleted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            result: TotalCaptureResult
        ) {
            super.onCaptureCompleted(session, request, result)
            if (ReportHandler.instance.mTime1 == 0L) {
                ReportHandler.instance.mTime1 = System.currentTimeMillis()
                ReportHandler.instance.sendKeyTime1()
            }
        }

        override fun onCaptureFailed(
            session: CameraCaptureSession,
            request: CaptureRequest,
            failure: CaptureFailure
        ) {
            LogUtils.e(logTag, "onCaptureFailed")
            super.onCaptureFailed(session, request, failure)
        }
    }
    private var lensFacing = CameraCharacteristics.LENS_FACING_FRONT
    private var mirror = false
    private lateinit var cameraCharacteristics: CameraCharacteristics
    private var sensorOrientation = 0
    /**
     * Default used by the transform until openCam chooses a size from the camera's outputs.
     */
    private var previewSize = Size(1920, 1080)
    private var displayOrientation = orientation
    /**
     * Turned false only when openCam finds no camera id; read through hasCamera.
     */
    private var cameraAvailable = true
    var mOpenCameraListener: IOpenCameraFailListener? = null

    companion object {
            /**
             * Fallback sizes used when no output size matches the view's aspect ratio; only those
             * the camera also offers are considered.
             */
            private val PREVIEW_SIZES: Set<Size> = setOf(
            Size(1920, 1080),
            Size(1280, 960),
            Size(1280, 720),
            Size(720, 480),
            Size(640, 480)
        );
    }
    init {
        // Covers the case where the camera opened before the view had a surface:
        // createCaptureSession returns early without a texture, so the session is created here
        // once the surface exists.
        mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
                LogUtils.i(
                    logTag,
                    "onSurfaceTextureAvailable() size = (%d,%d)",
                    width,
                    height
                )
                configureTransform2(width, height)
                // Posted to the camera thread so the cameraDevice and captureSession checks run on
                // the same thread that assigns them in onOpened and onConfigured.
                backgroundHandler.post {
                    val camera = cameraDevice
                    // A null session means no session has been configured yet; an open device with
                    // a session already running is left alone.
                    if (camera != null && captureSession == null) {
                        surface.setDefaultBufferSize(previewSize.width, previewSize.height)
                        createCaptureSession(camera)
                    }
                }
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int
            ) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * Builds a center-crop matrix: the preview is stretched on one axis so it covers the view
     * without distortion, then rotated for the display and, for the front lens, flipped.
     */
    private fun configureTransform2(viewWidth: Int, viewHeight: Int) {
        LogUtils.i(
            logTag,
            "configureTransform() viewSize = (%d,%d)",
            viewWidth,
            viewHeight
        )
        // Zero size happens before layout; returning avoids dividing by zero in the ratios below.
        if (0 == viewWidth || 0 == viewHeight) {
            return
        }

        val rotation = mActivity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
        val viewCenterX = viewRect.centerX()
        val viewCenterY = viewRect.centerY()

        var previewWidth = previewSize.width.toFloat()
        var previewHeight = previewSize.height.toFloat()
        // With a 90 or 270 degree sensor the buffer arrives rotated, so width and height are
        // swapped to compare against the upright view.
        if (sensorOrientation % 180 != 0) {
            previewWidth = previewSize.height.toFloat()
            previewHeight = previewSize.width.toFloat()
        }
        val previewRatio = previewWidth / previewHeight
        val scaleX: Float
        val scaleY: Float
        // Example: a 1080x2340 view (ratio about 0.4615) with a swapped 1080x1920 preview (0.5625)
        // takes the else branch, scaleX = 0.5625 / 0.4615, about 1.219, scaleY = 1, widening the
        // image so it overflows the sides.
        if (viewRatio >= previewRatio) {
            scaleX = 1f
            scaleY = viewRatio / (previewRatio)
        } else {
            scaleX = previewRatio / viewRatio
            scaleY = 1f
        }

        LogUtils.i(
            logTag,
            "configureTransform() previewSize = (%f,%f)",
            previewWidth,
            previewHeight
        )
        matrix.postScale(scaleX, scaleY, viewCenterX, viewCenterY)
        LogUtils.i(logTag, "configureTransform() scale = (%f,%f)", scaleX, scaleY)

        // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so the next line yields -90 and +90
        // degrees respectively.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            val degree = 90 * (rotation - 2).toFloat()
            matrix.postRotate(degree, viewCenterX, viewCenterY)
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180f, viewCenterX, viewCenterY)
        }

        // Front camera preview is flipped unless mirroring is requested
        if (CameraCharacteristics.LENS_FACING_FRONT == lensFacing) {
            if (mirror) {
                matrix.postScale(1f, 1f)
            } else {
                // The flip is applied after the rotation in view coordinates, so at 90 or 270
                // degrees the axis flipped is the vertical one, otherwise the horizontal one.
                if (displayOrientation == 90 || displayOrientation == 270) {
                    matrix.postScale(1f, -1f, viewCenterX, viewCenterY)
                } else {
                    matrix.postScale(-1f, 1f, viewCenterX, viewCenterY)
                }
            }
        }

        mTextureView.setTransform(matrix)
    }

    /**
     * Orders sizes by pixel count; the products are taken as Long so large sizes cannot overflow
     * Int.
     */
    class CompareSizesByArea : Comparator<Size> {
        override fun compare(lhs: Size?, rhs: Size?): Int {
            return if (lhs != null && rhs != null) {
                java.lang.Long.signum(lhs.width.toLong() * lhs.height - rhs.width.toLong() * rhs.height)
            } else
                -1
        }
    }

    /**
     * Creates a session with the texture surface as its only output and, once configured, starts a
     * repeating continuous-autofocus preview request; on configuration failure it only logs and
     * captureSession stays null.
     */
    @SuppressLint("MissingPermission")
    private fun createCaptureSession(camera: CameraDevice) {
        LogUtils.i(logTag, "createCaptureSession()")
        try {
            val captureRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val texture = mTextureView.surfaceTexture
            // Leaves the session to the surface listener, which retries when the texture becomes
            // available.
            if (texture == null) {
                LogUtils.w(logTag, "createCaptureSession() surface texture not available yet")
                return
            }
            val surface = Surface(texture)
            captureRequestBuilder.addTarget(surface)
            captureRequestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
            )
            camera.createCaptureSession(
                arrayListOf(surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        LogUtils.e(logTag, "onConfigureFailed");
                    }

                    // Runs on backgroundHandler; the session is stored before the request starts
                    // so the surface listener sees it as set.
                    override fun onConfigured(session: CameraCaptureSession) {
                        LogUtils.i(logTag, "onConfigured");
                        captureSession = session

                        try {
                            session.setRepeatingRequest(
                                captureRequestBuilder.build(),
                                captureCallback,
                                backgroundHandler
                            )
                        } catch (e: Exception) {
                            LogUtils.e(
                                logTag,
                                "setRepeatingRequest Error: %s",
                                ExceptionUtils.getStackTrace(e)
                            )
                        }
                    }
                },
                backgroundHandler
            )
        } catch (e: Exception) {
            LogUtils.e(
                logTag,
                "createCaptureSession Error: %s",
                ExceptionUtils.getStackTrace(e)
            )
        }
    }

    // Returns the id of the first camera with the given facing, else the first camera
    private fun selectCamera(facing: Int): String? {
        // Any exception from the camera service, including one from getCameraIdList, is logged and
        // reported as null, which openCam treats as no camera.
        try {
            if (cameraManager.getCameraIdList().isNotEmpty()) {
                for (id in cameraManager.cameraIdList) {
                    val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
                    val cameraFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                    if (cameraFacing != null && cameraFacing == facing) {
                        return id
                    }
                }
                // Falls back to whatever the system lists first when no lens matches the facing.
                return cameraManager.cameraIdList[0]
            } else {
                return null
            }
        } catch (e: Exception) {
            LogUtils.e(
                logTag,
                " selectCamera() getCameraCharacteristics Error: %s",
                ExceptionUtils.getStackTrace(e)
            )
            return null
        }
    }

    /**
     * Steps run in order: store facing and mirror, get the camera service, select the camera, read
     * its sensor orientation, pick a preview size, apply it and the transform, check permission
     * and open. Failures before the open call return early after notifying the listener.
     */
    @SuppressLint("MissingPermission")
    fun openCam(cameraLensFacing: Int, isMirror: Boolean = true) {
        LogUtils.i(
            logTag,
            "openCam() cameraLensFacing = %d, isMirror = %b",
            cameraLensFacing,
            isMirror
        )
        lensFacing = cameraLensFacing
        mirror = isMirror
        // Must be set before selectCamera, which reads this lateinit field.
        cameraManager = mActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val availableCameraId = selectCamera(cameraLensFacing)
        if (availableCameraId == null) {
            LogUtils.w(logTag, "no camera available");
            mOpenCameraListener?.onCameraOpenException("no camera available")
            cameraAvailable = false
            return
        } else {
            cameraId = availableCameraId
        }
        try {
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            // A missing orientation is taken as 0, meaning no swap of width and height in the
            // transform.
            sensorOrientation =
                cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
            LogUtils.i(logTag, "openCam-mCameraSensorOrientation: $sensorOrientation")
        } catch (e: Exception) {
            mOpenCameraListener?.onCameraOpenException(e.message?:"")
            LogUtils.e(
                logTag,
                " openCam() getCameraCharacteristics Error: %s",
                ExceptionUtils.getStackTrace(e)
            )
            return
        }

        val scaleConfigurationMap =
            cameraCharacteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
            )

        // Sizes the camera can render into a SurfaceTexture; if none are reported, previewSize
        // keeps its current value.
        val sizes = scaleConfigurationMap?.getOutputSizes(SurfaceTexture::class.java)
        if (sizes != null) {
            LogUtils.i(logTag, "preview size = %s", Arrays.toString(sizes))
            val textureViewSize = Size(mTextureView.width, mTextureView.height)
            val bigEnough: MutableList<Size> = ArrayList()
            val w = textureViewSize.width
            val h = textureViewSize.height
            // An unlaid-out view has zero size, which skips the aspect search and goes straight to
            // the fallback.
            if (w != 0 && h != 0) {
                for (option in sizes) {
                    // Keeps sizes with the view's aspect ratio at least as large as the view; the
                    // ratio test uses integer division. Example: for a 1280x720 view, 1920x1080
                    // passes because 1920 * 720 / 1280 = 1080.
                    if (option.height == option.width * h / w && option.width >= textureViewSize.width && option.height >= textureViewSize.height) {
                        bigEnough.add(option)
                    }
                }
            }
            val chooseOptimalSize = if (bigEnough.isNotEmpty()) {
                // Of the matching sizes, the one with the fewest pixels is taken.
                Collections.min(bigEnough, CompareSizesByArea())
            } else {
                // intersect keeps the order of the camera's own list, so the first entry is the
                // camera's first size that is also in PREVIEW_SIZES.
                val intersectList = sizes.intersect(PREVIEW_SIZES).toList()
                LogUtils.w(
                    logTag,
                    "Couldn't find any suitable preview size, intersectList: ${Arrays.toString(intersectList.toTypedArray())}"
                )
                if (intersectList.isNotEmpty()) {
                    intersectList[0]
                } else {
                    // Last resort is the middle entry of the camera's list, for example index 5 of
                    // 10 sizes.
                    sizes[Math.max(0, Math.min(sizes.size / 2, sizes.size))]
                }
            }
            previewSize = chooseOptimalSize ?: previewSize
        }
        LogUtils.i(
            logTag,
            "chooseOptimalSize = (%d,%d)",
            previewSize.width,
            previewSize.height
        )
        // Applied now if the surface exists; otherwise the surface listener sets it once
        // available.
        mTextureView.surfaceTexture?.setDefaultBufferSize(
            previewSize.width,
            previewSize.height
        )

        mTextureView.visibility = View.VISIBLE
        configureTransform2(mTextureView.width, mTextureView.height)
        LogUtils.i(logTag, "openCamera() cameraId = %s", cameraId);
        // Checked after the view is shown and transformed, so a missing permission leaves the view
        // visible with no camera opened.
        if (ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtils.i(logTag, "openCamera() have no permission.CAMERA");
            mOpenCameraListener?.onCameraOpenException("openCamera() have no permission.CAMERA")
            return
        }
        try {
            // Captured by this open's callback so a later closeCam or openCam can mark it stale.
            val generation = ++openGeneration
            cameraManager.openCamera(
                cameraId,
                object : CameraDevice.StateCallback() {
                    override fun onDisconnected(camera: CameraDevice) {
                        LogUtils.e(logTag, "onDisconnected() Error")
                        camera.close()
                        mOpenCameraListener?.onCameraOpenException("onDisconnected")
                    }

                    override fun onError(camera: CameraDevice, error: Int) {
                        LogUtils.e(logTag, "onError() error = %d", error)
                        camera.close()
                        // For in-use errors the toast appears only without a listener: apply
                        // returns the listener itself, so the elvis branch runs only when it is
                        // null.
                        when (error) {
                            ERROR_CAMERA_IN_USE,ERROR_MAX_CAMERAS_IN_USE->
                                mOpenCameraListener?.apply {
                                    onCameraOccupied()
                                }?:ToastUtils.show(AndroidApiAdapter.getString(R.string.camera_is_in_use_tips));

                            else-> mOpenCameraListener?.onCameraOpenException("errorCode=$error")

                        }
                    }

                    override fun onOpened(camera: CameraDevice) {
                        LogUtils.i(logTag, "onOpened");
                        // A close or newer open happened while this one was pending, so this
                        // device is released instead of being kept.
                        if (generation != openGeneration) {
                            camera.close()
                            return
                        }
                        cameraDevice = camera
                        createCaptureSession(camera)
                        mOpenCameraListener?.onCameraOpenCompleted()
                    }
                },
                backgroundHandler
            )
        } catch (e: Exception) {
            mOpenCameraListener?.onCameraOpenException(e.message?:"")
            LogUtils.e(
                logTag,
                "openCamera Error: %s",
                ExceptionUtils.getStackTrace(e)
            )
        }
    }

    /**
     * Invalidates any pending open first, then closes the session before the device and hides the
     * view; calling it with nothing open only hides the view.
     */
    fun closeCam() {
        LogUtils.i(logTag, "closeCam()")
        openGeneration++
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        mTextureView.visibility = View.GONE
    }

    /**
     * Only the matrix changes; the running capture is untouched.
     */
    fun setMirror(isMirror: Boolean) {
        LogUtils.i(logTag, "setMirror() isMirror = %b", isMirror)
        mirror = isMirror
        configureTransform2(mTextureView.width, mTextureView.height)
    }

    /**
     * Expects degrees, as configureTransform2 compares the value against 90 and 270.
     */
    fun onOrientationChange(orientation: Int) {
        LogUtils.i(
            logTag,
            "onOrientationChange  orientation = %d",
            orientation
        )
        displayOrientation = orientation
        configureTransform2(mTextureView.width, mTextureView.height)
    }

    fun hasCamera():Boolean{
        return cameraAvailable
    }
    /**
     * openCam calls onCameraOpenCompleted after the device opens and session creation starts,
     * onCameraOpenException with a message on each failure path, and onCameraOccupied for in-use
     * errors.
     */
    interface IOpenCameraFailListener{
        fun onCameraOpenCompleted()
        fun onCameraOpenException(error: String)
        fun onCameraOccupied()
    }
    /**
     * Closes the camera before stopping the thread that serves backgroundHandler; quitSafely lets
     * messages already due run and then ends the looper.
     */
    fun onDestroy() {
        LogUtils.i(logTag, "onDestroy()")
        closeCam();
        cameraThread.quitSafely()
    }
}
