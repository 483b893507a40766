/*
 * Opens a Camera2 device by facing and streams its preview into the SurfaceTexture of a
 * CameraTextureWrapper. Construction queues a CameraWrapperAction with 0 on the "cameraBackground"
 * pipeline, and close queues one with 1. openCamera closes any open camera, picks an id and opens
 * it. The device callback then stores the device and calls startPreview, which wraps the texture
 * in a Surface, builds a capture session and starts a repeating preview request on the pipeline's
 * handler. The cameraDevice, captureSession and previewOutput fields are shared by these callbacks
 * and closeCamera.
 */
package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.view.Surface

import java.io.Closeable

import unnamed.CameraWrapperAction

class CameraWrapper(val context: Context) : Closeable,
    SurfaceTexture.OnFrameAvailableListener {
    /**
     * Its handler runs the session callbacks and the repeating preview request.
     */
    internal val pipeline = EventPipeline("cameraBackground")
    private val cameraManager: Lazy<CameraManager> = lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
    /**
     * Must be set before the camera opens, because startPreview reads it with !!.
     */
    var texture: CameraTextureWrapper? = null
    var cameraDevice: CameraDevice? = null
    var captureSession: CameraCaptureSession? = null
    var cameraId: String? = null
    /**
     * Kept so the Surface can be released when a new session replaces it or when closeCamera runs.
     */
    private var previewOutput: Surface? = null
    private var facing = CameraFacing.FRONT
    private val previews = ArrayList<BaseTextureView>()
    private val stateCallback: CameraDevice.StateCallback =
        object : CameraDevice.StateCallback() {
            // On disconnect or error the device is closed and both fields are cleared, but
            // previewOutput is left for closeCamera to release.
            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                captureSession = null
                cameraDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                captureSession = null
                cameraDevice = null
            }

            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                startPreview()
            }
        }

    val cameraFacing: CameraFacing
        get() = facing

    private fun startPreview() {
        // The old session is closed but the field is not cleared here; onConfigured replaces it,
        // or onConfigureFailed sets it to null.
        if (captureSession != null) {
            captureSession!!.close()
        }
        if (cameraId != null) {
            val characteristics =
                cameraManager.value.getCameraCharacteristics(
                    cameraId!!
                )
            val previewSurface = texture!!.surfaceTexture
            // Releases the Surface of any earlier session before creating a new one over the same
            // SurfaceTexture.
            previewOutput?.release()
            val surface =
                Surface(previewSurface)
            previewOutput = surface
            val surfaces: MutableList<Surface> =
                ArrayList()
            surfaces.add(surface)
            val previewRequestBuilder =
                cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            previewRequestBuilder.addTarget(surface)
            cameraDevice?.createCaptureSession(
                surfaces,
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        captureSession = null
                    }

                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        // Auto control mode is set only once the session is configured, just
                        // before the request is built.
                        previewRequestBuilder[CaptureRequest.CONTROL_MODE] =
                            CameraMetadata.CONTROL_MODE_AUTO
                        // Repeats the preview request with no capture callback, on the pipeline's
                        // handler.
                        session.setRepeatingRequest(
                            previewRequestBuilder.build(),
                            null,
                            pipeline.handler
                        )
                    }
                },
                pipeline.handler
            )
        }
    }

    internal fun updatePreviewTextureId() {
        for (view in previews) {
            texture?.textureIds
        }
    }

    init {
        pipeline.enqueue(CameraWrapperAction(this, 0))
    }

    /**
     * Stops the repeating request before closing the session and then the device. previewOutput is
     * released even when no device is open, so calling this twice does no harm.
     */
    fun closeCamera() {
        if (cameraDevice != null) {
            logD(this, "close camera")
            if (captureSession != null) {
                captureSession!!.stopRepeating()
                captureSession!!.close()
                captureSession = null
            }
            cameraDevice!!.close()
            cameraDevice = null
        }
        previewOutput?.release()
        previewOutput = null
    }

    override fun close() {
        // Closing happens later, through the queued action, not during this call.
        pipeline.enqueue(CameraWrapperAction(this, 1))
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        logD(this, "onFrameAvailable()")
    }

    @SuppressLint("MissingPermission")
    @Throws(CameraAccessException::class)
    fun openCamera(facing: CameraFacing) {
        // Closing first lets a second openCamera call switch facing without leaving the first
        // device open.
        closeCamera()
        this.facing = facing
        val ids = cameraManager.value.cameraIdList
        // If no camera matches the facing, the first listed id is used; an empty list throws here.
        // For example, with ids "0" (back) and "1" (front), FRONT picks "1"; with only "0" listed,
        // FRONT still picks "0".
        var id = ids[0]
        // Any facing other than BACK maps to LENS_FACING_FRONT.
        val ft =
            if (facing == CameraFacing.BACK) CameraMetadata.LENS_FACING_BACK else CameraMetadata.LENS_FACING_FRONT
        for (i in ids) {
            val identity: String = i
            val characteristics =
                cameraManager.value.getCameraCharacteristics(
                    identity
                )
            val face: Int? = characteristics[CameraCharacteristics.LENS_FACING]
            if (face != null && face == ft) {
                id = identity
                break
            }
        }
        cameraId = id
        // With a null handler, Camera2 delivers stateCallback on the calling thread's looper.
        cameraManager.value.openCamera(cameraId!!, stateCallback, null)
    }

    fun setPreview(preview: BaseTextureView) {
        // Views are only added, never removed, and the same view can be added more than once.
        previews.add(preview)
    }

    enum class CameraFacing {
        FRONT, BACK
    }
}
