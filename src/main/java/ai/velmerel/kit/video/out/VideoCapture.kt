/*
 * Opens one camera through the camera2 CameraManager and streams a repeating capture request into
 * a TextureView's surface, as a process-wide singleton. preview stores the view weakly, calls
 * openCamera to pick a camera id and start the asynchronous open, then sets the view's display
 * transform. When the device is ready, its callback builds the capture session from the stored
 * view. cameraDevice, previewSurface and closeRequested are shared between that callback and
 * closeCamera. Both lock on the object, so a close issued before the device finishes opening still
 * shuts it.
 */
package ai.velmerel.kit.video.out

import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.VideoContext.CameraFacing
import ai.velmerel.kit.video.VideoContext.CameraFacing.FRONT
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.utils.DeviceManager
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Matrix
import android.graphics.RectF
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.TextureView
import androidx.annotation.RequiresPermission
import com.velmerel.base.App
import java.lang.ref.WeakReference
import kotlin.math.max
import unnamed.ComponentFactory

internal object VideoCapture {
    const val TAG = "VideoCapture"

    /**
     * Fetched once, when the object is first initialised, from the application context rather than
     * from any activity.
     */
    private val cameraManager: CameraManager =
        App.getAppContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Built lazily from the factory's initializer on first access. Its handler is passed to the
     * open, session and repeating-request calls, so their callbacks arrive there.
     */
    private val mPipeline: Pipeline by lazy(ComponentFactory.cameraPipeline)

    /**
     * Fixed at 0, so createCaptureSession always takes the else branch and uses the preview
     * template.
     */
    private val mode = 0       //0.auto 1.preview 2.take picture

    /**
     * Used as both ends of the auto-exposure target range. It is read each time a session is
     * created, so setCameraFps only affects sessions created afterwards.
     */
    private var cameraFps = DeviceManager.getCameraFps()

    private var cameraDevice: CameraDevice? = null

    private var previewSurface: Surface? = null

    /**
     * Volatile and also written under the object lock; it lets an open that completes after
     * closeCamera discard the new device.
     */
    @Volatile
    private var closeRequested = false

    /**
     * Read from the chosen camera's characteristics in openCamera; updateTransform only logs it.
     */
    private var sensorOrientation: Int = 0

    /**
     * Set by preview before openCamera. createCaptureSession reads it, so opening the camera
     * without calling preview first fails on the uninitialised property. The view is held weakly,
     * so this object does not keep it alive.
     */
    private lateinit var previewView: WeakReference<TextureView>

    private val mCameraStateCallback = object : CameraDevice.StateCallback() {
        // Runs on the pipeline handler once the device is ready. Under the same lock as
        // closeCamera, it either closes the device because a close was requested meanwhile, or
        // stores the device and builds the session.
        override fun onOpened(camera: CameraDevice) {
            synchronized(this@VideoCapture) {
                if (closeRequested) {
                    camera.close()
                    return
                }
                cameraDevice = camera
                createCaptureSession(camera)
            }
        }

        override fun onClosed(camera: CameraDevice) {
        }

        override fun onDisconnected(camera: CameraDevice) {
            // Both failure paths close the device and drop the reference, so a later closeCamera
            // has no device left to close.
            camera.close()
            cameraDevice = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            cameraDevice = null
        }
    }

    private fun createCaptureSession(device: CameraDevice) {

        val captureRequest = when (mode) {
            1 -> device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
            2 -> device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
            else -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        }
        captureRequest.apply {
            set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(cameraFps, cameraFps))
        }
        val surfaces = mutableListOf<Surface>()
        // If the view has been collected or its SurfaceTexture does not exist yet, no surface is
        // added and the session gets an empty target list.
        previewView.get()?.surfaceTexture?.let {
            val surface = Surface(it)
            // Kept so closeCamera can release it.
            previewSurface = surface
            surfaces.add(surface)
        }
        surfaces.forEach { captureRequest.addTarget(it) }
        val stateCallback = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // The repeating request starts only after the session is configured. No capture
                // callback is given, so frames reach the surface without per-frame notification.
                session.setRepeatingRequest(
                    captureRequest.build(), null, mPipeline.handler
                )
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
            }

            override fun onClosed(session: CameraCaptureSession) {
            }

        }
        Log.d(TAG, "create session")
        device.createCaptureSession(surfaces, stateCallback, mPipeline.handler)
    }

    @SuppressLint("CheckResult")
    internal fun addPreviewSurface(surface: Surface) {
    }

    @SuppressLint("CheckResult")
    internal fun addEncodeSurface(surface: Surface) {
    }

    internal fun addPreview() {
    }

    fun closeCamera() {
        // Marks the close first, so a pending onOpened closes its own device. It then closes any
        // open device before releasing the preview surface.
        synchronized(this) {
            closeRequested = true
            cameraDevice?.close()
            cameraDevice = null
            previewSurface?.release()
            previewSurface = null
        }
    }


    @SuppressLint("CheckResult")
    @RequiresPermission(
        value = Manifest.permission.CAMERA
    )
    internal fun openCamera(activity: Activity, videoContext: VideoContext) {
        // Returns with only a warning when CAMERA is not granted, so callers get no error or
        // result to check.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {

            NeuLog.wTag(TAG, "app has no camera permission")
            return
        }
        // Defaults to the front camera when the context names none.
        val cameraFacing = videoContext.camera?.facing ?: FRONT
        var bestLensCameraId: String? = null
        var bestLensFacingValue: Int? = null
        var bestFpsRange: Range<Int>? = null
        // A failure to list cameras becomes null, which later leads to the no-camera return.
        val cameraIdList = try {
            cameraManager.cameraIdList
        } catch (e: CameraAccessException) {
            null.also {
                NeuLog.wTag(TAG, "getCameraIdList failed.message:%s", e.message)
            }
        }
        run {
            // Takes the first camera whose LENS_FACING equals the requested facing value.
            // return@run leaves the whole block and skips the fallback below.
            cameraIdList?.forEach { cameraId ->
                val cameraCharacteristics = try {
                    cameraManager.getCameraCharacteristics(cameraId)
                } catch (e: Exception) {
                    NeuLog.wTag(
                        TAG, "getCameraCharacteristics failed.message:%s", e.message
                    )
                    // Skips only this camera id and continues with the next one.
                    return@forEach
                }
                val lens = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                val facing = cameraFacing.value
                if (lens == facing) {
                    // Picks the range with the smallest lower bound and keeps the earlier one on
                    // ties. For example, [15,30], [7,30], [7,15] gives [7,30]. The result is only
                    // logged.
                    bestFpsRange =
                        cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let {
                                var minimalRange = it[0]
                                var maximumRange = it[0]

                                it.forEach { type ->
                                    if (type.lower < minimalRange.lower) {
                                        minimalRange = type
                                    }
                                    if (type.upper > maximumRange.upper) {
                                        maximumRange = type
                                    }
                                }
                                minimalRange
                            }
                    bestLensCameraId = cameraId
                    bestLensFacingValue = lens
                    NeuLog.iTag(
                        TAG,
                        "select cameraId:%s,facing:%d,range:%s",
                        bestLensCameraId,
                        bestLensFacingValue,
                        bestFpsRange
                    )
                    return@run
                }
            }
            // select first
            if (!cameraIdList.isNullOrEmpty()) {
                // When no lens matches, the requested facing is ignored and bestLensFacingValue
                // stays null.
                bestLensCameraId = cameraIdList[0]
            }
        }
        // best is null
        if (bestLensCameraId == null) {
            NeuLog.wTag(TAG, "no available camera")
            return
        }
        // Looked up again without a try, so an access error here propagates to the caller.
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(bestLensCameraId!!)
        sensorOrientation =
            cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0

        // Cleared just before opening, so a close from an earlier session does not make onOpened
        // discard this one.
        closeRequested = false
        // Returns before the device is open; onOpened continues the setup asynchronously.
        cameraManager.openCamera(bestLensCameraId!!, mCameraStateCallback, mPipeline.handler)
    }

    /**
     * 操作：
     * 1.start
     * 非线程安全
     *
     * @param [activity]
     * @param [textureView]
     * @param [facing]
     */
    @SuppressLint("CheckResult")
    @RequiresPermission(
        value = Manifest.permission.CAMERA
    )
    fun preview(
        activity: Activity, textureView: TextureView, facing: CameraFacing = FRONT
    ) {
        NeuLog.wTag(TAG, "open camera, preview")
        val videoContext = VideoContext(camera = VideoContext.Camera(facing))
        previewView = WeakReference(textureView)

        openCamera(activity, videoContext)

        // Runs as soon as the asynchronous open returns, with a fixed 1920x1080 buffer size.
        // sensorOrientation is already set by then because openCamera reads it synchronously.
        updateTransform(activity, textureView, Size(1920, 1080))
    }

    fun setPreviewFps(fps: Int) {
    }

    fun setCameraFps(fps: Int) {
        cameraFps = fps
    }

    fun setPreviewResolution() {
    }


    fun updateTransform(
        activity: Activity,
        textureView: TextureView,
        previewSize: Size
    ) {
        val matrix = Matrix()
        val rotation = activity.windowManager.defaultDisplay.rotation


        // Both rectangles swap width and height, describing the view and the buffer as if turned a
        // quarter turn.
        val viewRectF = RectF(
            0.0f, 0.0f, textureView.height.toFloat(), textureView.width.toFloat()
        )
        val bufferRectF = RectF(
            0.0f, 0.0f, previewSize.height.toFloat(), previewSize.width.toFloat()
        )
        NeuLog.iTag(TAG, "rotation = %d,cameraSensor = %d", rotation, sensorOrientation)

        // Only the two landscape rotations get a transform; ROTATION_0 and ROTATION_180 apply the
        // identity matrix. Take a 1920x1080 view and a 1920x1080 buffer. Both rectangles are
        // 1080x1920 with the same centre, so the mapping is identity. The scale is max(1920/1080,
        // 1080/1920), about 1.78. ROTATION_90 (value 1) then rotates by -90 degrees, and
        // ROTATION_270 (value 3) by -270 degrees.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRectF.offset(
                viewRectF.centerX() - bufferRectF.centerX(),
                viewRectF.centerY() - bufferRectF.centerY()
            )
            matrix.setRectToRect(viewRectF, bufferRectF, Matrix.ScaleToFit.FILL)
            val scale = max(
                textureView.width / bufferRectF.width(),
                textureView.height / bufferRectF.height()
            )
            matrix.postScale(scale, scale, viewRectF.centerX(), viewRectF.centerY())
            matrix.postRotate(-90f * (rotation), viewRectF.centerX(), viewRectF.centerY())
        }

        textureView.setTransform(matrix)

    }
}
