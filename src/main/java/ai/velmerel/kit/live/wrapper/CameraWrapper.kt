/*
 * Runs a camera2 device and sends its frames to on-screen preview views and to registered
 * recording SurfaceTextures. openCamera picks a camera by lens facing and opens it; the open
 * callback calls startRecord, which builds a record-template capture session targeting the
 * internal texture wrapper's surface plus each record surface, then starts a repeating request on
 * the background pipeline's handler. Each frame reaching the wrapper's SurfaceTexture comes back
 * through onFrameAvailable, which latches it and draws it into every preview view. Record surfaces
 * are read only when a session is built, so they must be set before startRecord runs. close tears
 * down the session, device, surfaces and pipeline.
 */
package ai.velmerel.kit.live.wrapper

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaCodec
import android.util.Size
import android.view.Surface

import java.io.Closeable

import unnamed.CameraTransformTask

/**
 * The TextureWrapper.Callback role lets the texture wrapper report each camera frame here;
 * Closeable releases the camera and the surfaces it holds.
 */
@Suppress("unused")
class CameraWrapper(val context: Context) :
    Closeable, TextureWrapper.Callback {


    /**
     * Mapped in openCamera to LENS_FACING_BACK or LENS_FACING_FRONT.
     */
    enum class CameraFacing {
        FRONT,
        BACK
    }

    /**
     * Set by openCamera; closeCamera leaves it unchanged.
     */
    private var currentCameraId: String? = null

    private var cameraDevice: CameraDevice? = null

    /**
     * Handler for capture-session callbacks and the repeating request; quit only in close.
     */
    private val backgroundPipeline: EventPipeline = EventPipeline("cameraBackground")

    /**
     * Assigned by startRecord and read again in onConfigured to add the control mode before
     * building the repeating request.
     */
    private lateinit var previewBuilder: CaptureRequest.Builder

    private var captureSession: CameraCaptureSession? = null

    /**
     * Surfaces given to the current session, kept so they can be released before the next session
     * or on close.
     */
    private val sessionSurfaces = arrayListOf<Surface>()

    private val textureWrapper: CameraTextureWrapper = CameraTextureWrapper()

    private val cameraManager by lazy {
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    var cameraFacing: CameraFacing = CameraFacing.BACK
        private set

    /**
     * Views drawn on every frame; in update, index parity picks the update path.
     */
    private val previewViews = arrayListOf<BaseTextureView>()

    /**
     * A hash set, so registering the same SurfaceTexture twice stores it once.
     */
    private val recordSurfaces = hashSetOf<SurfaceTexture>()

    /**
     * Holds the requested capture size; openCamera overwrites the default set in init.
     */
    internal val videoContext = VideoContext()


    /**
     * The callback is registered before the texture is prepared; the 1080x1920 size stays until
     * openCamera replaces it.
     */
    init {
        textureWrapper.callback = this
        textureWrapper.updateTexture()
        with(videoContext.camera) {
            width = 1080
            height = 1920
        }
    }



    /**
     * Does nothing when no device is open. The repeating request stops and the session closes
     * before the device, and both fields are nulled so isCameraOn reads false.
     */
    private fun closeCamera() {
        if (cameraDevice != null) {
            logD(this,"close camera")
            captureSession?.stopRepeating()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
        }
    }

    private fun chooseOutputSize(
        characteristics: CameraCharacteristics,
        clazz: Class<*>,
        width: Int,
        height: Int
    ) {

        // Target aspect ratio, e.g. 1080x1920 gives 0.5625.
        val ratio = width / height.toFloat()

        Size(width, height)

        val map =
            characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]

        val sizes = map?.getOutputSizes(clazz)

        logD(this,"width = %d,height = %d", width, height)

        logD(this,"class = %s:%s", clazz.simpleName, sizes?.contentToString())

        // height/width of each offered size is compared: a 1920x1080 entry gives 1080/1920 =
        // 0.5625, matches a 1080x1920 request and ends the scan.
        sizes?.forEach { size ->
            if (size.height.toFloat() / size.width == ratio) {
                Size(size.height, size.width)
                return
            }
        }

    }

    /**
     * The camera is closed before the surfaces it writes to are released; record SurfaceTextures
     * are released and then dropped from the set.
     */
    override fun close() {
        closeCamera()
        releaseSessionSurfaces()
        recordSurfaces.forEach {
            it.release()
        }
        textureWrapper.release()
        previewViews.clear()
        recordSurfaces.clear()
        backgroundPipeline.quit()
    }

    /**
     * Scales the view about its centre by the ratio of aspect ratios. Example: view 1080x1920
     * (0.5625), preview 1920x1080 (1.778) takes the else branch, so scaleX = 1.778/0.5625 ≈ 3.16
     * and scaleY = 1. A null size leaves the transform unchanged.
     */
    fun configureTransform(textureView: BaseTextureView, previewSize: Size?) {
        if (null == previewSize) {
            return
        }
        val matrix = Matrix()
        val viewWidth: Float = textureView.width.toFloat()
        val viewHeight: Float = textureView.height.toFloat()
        val centerX = viewWidth / 2
        val centerY = viewHeight / 2

        val previewWidth = previewSize.width.toFloat()
        val previewHeight = previewSize.height.toFloat()
        val ratioView = viewWidth / viewHeight
        val ratioPreview = previewWidth / previewHeight

        val scaleX: Float
        val scaleY: Float
        if (ratioView > ratioPreview) {
            scaleX = 1.0f
            scaleY = ratioView / ratioPreview
        } else {
            scaleX = ratioPreview / ratioView
            scaleY = 1.0f
        }

        matrix.postScale(scaleX, scaleY, centerX, centerY)
        textureView.setTransform(matrix)
    }


    val isCameraOn:Boolean
        get() = cameraDevice != null



    /**
     * Makes the wrapper's EGL context current so updateTexImage can latch the frame, then draws it
     * into each preview view. Returns true only if at least one view drew.
     */
    override fun onFrameAvailable(st: SurfaceTexture): Boolean {
        textureWrapper.makeCurrent()
        st.updateTexImage()
        var has = false
        for (view in previewViews) {
            view.draw(st)
            System.currentTimeMillis()
            has = true
        }
        return has
    }

    /**
     * onDisconnected and onError close the device and clear both fields. onOpened stores the
     * device before startRecord, which dereferences cameraDevice.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onDisconnected(camera: CameraDevice) {
            camera.close()
            cameraDevice = null
            captureSession = null
        }

        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            captureSession = null
            cameraDevice = null
        }

        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            startRecord()
        }
    }
    /**
     * Any open camera is closed first. The first id whose LENS_FACING matches is used, else the
     * first listed id. With a null handler, stateCallback runs on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    fun openCamera(cameraFacing:CameraFacing,width:Int,height:Int) {
        closeCamera()
        videoContext.camera.width = width
        videoContext.camera.height = height
        this.cameraFacing = cameraFacing
        val idList = cameraManager.cameraIdList
        // This local shadows the parameter: from here cameraFacing is the LENS_FACING constant,
        // not the enum.
        val cameraFacing = if (CameraFacing.BACK == cameraFacing) {
            CameraCharacteristics.LENS_FACING_BACK
        } else {
            CameraCharacteristics.LENS_FACING_FRONT
        }

        currentCameraId = idList.find {
            cameraManager.getCameraCharacteristics(it)[CameraCharacteristics.LENS_FACING] == cameraFacing
        } ?: idList[0]

        val cameraCharacteristics = cameraManager.getCameraCharacteristics(
            currentCameraId!!
        )

        val fpsAble = cameraCharacteristics[CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES]

        logD(this,"support fps = %s", fpsAble?.contentToString())

        // Both calls log the output sizes offered for encoder and texture targets.
        chooseOutputSize(cameraCharacteristics, MediaCodec::class.java, width, height)

        chooseOutputSize(cameraCharacteristics, SurfaceTexture::class.java, width, height)

        // Opening is asynchronous; the session is built later in onOpened.
        cameraManager.openCamera(currentCameraId!!, stateCallback, null)

        // Each preview view already registered gets a CameraTransformTask posted to its queue.
        for (previewView in previewViews) {
            previewView.post(CameraTransformTask(previewView, this, 1))
        }
    }


    /**
     * A view already present is ignored; a new one shares the wrapper's texture id and EGL
     * context, so it can draw the camera texture.
     */
    fun setPreview(view: BaseTextureView) {
        if (!previewViews.contains(view)) {
            previewViews.add(view)
            textureWrapper.setTextureId(view)
            view.eglContext = textureWrapper.egl.getEglContext()
            view.post(
                CameraTransformTask(
                    view,
                    this,
                    0
                )
            )
        }

    }

    /**
     * Adds a surface while the set holds at most two, so at most three are kept. It takes effect
     * only at the next startRecord.
     */
    fun setRecordView(surfaceTexture: SurfaceTexture) {
        if (recordSurfaces.size > 2) {
            return
        }
        recordSurfaces.add(surfaceTexture)
    }


    /**
     * Needs an open device. The old session and its surfaces are released first, then a session is
     * built over the wrapper's surface and each record surface.
     */
    fun startRecord() {
        captureSession?.close()
        releaseSessionSurfaces()
        previewBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
        val surfaces = arrayListOf<Surface>()

        val surface = textureWrapper.surfaceTexture.apply {
            this.setDefaultBufferSize(1920, 1080)
        }.run {
            Surface(this)
        }

        surfaces.add(surface)
        previewBuilder.addTarget(surface)

        for (record in recordSurfaces) {

            // Width and height are swapped: a 1080x1920 capture size gives 1920x1080 buffers.
            record.setDefaultBufferSize(videoContext.camera.height , videoContext.camera.width)

            val recordSurface = Surface(record)
            surfaces.add(recordSurface)
            previewBuilder.addTarget(recordSurface)
        }

        sessionSurfaces.addAll(surfaces)

        logD(this,"camera surface size = %d", surfaces.size)

        val state = object : CameraCaptureSession.StateCallback() {
            // Stores the session and starts the repeating request with CONTROL_MODE_AUTO; frames
            // reach every target until stopRepeating or close.
            override fun onConfigured(session: CameraCaptureSession) {
                captureSession = session
                with(previewBuilder) {
                    set(
                        CaptureRequest.CONTROL_MODE,
                        CameraMetadata.CONTROL_MODE_AUTO
                    )
                }
                session.setRepeatingRequest(
                    previewBuilder.build(),
                    null,
                    backgroundPipeline.handler
                )
            }

            // No session is kept; the surfaces stay in sessionSurfaces until the next release.
            override fun onConfigureFailed(session: CameraCaptureSession) {
                logW(this,"createCaptureSession:Failed")
                captureSession = null
            }

        }

        cameraDevice?.createCaptureSession(
            surfaces,
            state,
            backgroundPipeline.handler
        )
    }

    /**
     * Releases only the Surface objects; the SurfaceTextures behind them stay alive.
     */
    private fun releaseSessionSurfaces() {
        sessionSurfaces.forEach { it.release() }
        sessionSurfaces.clear()
    }

    /**
     * Even-indexed views update from videoContext, odd ones get a transform for a fixed 1920x1080
     * size; all receive the same rotation.
     */
    fun update(rotate: Int){
        previewViews.forEachIndexed { index, textureView ->
            if (index % 2 == 0){
                textureView.update(videoContext,rotate)
            }else{
                textureView.updateTransform(Size(1920, 1080),rotate)
            }
        }
    }



}
