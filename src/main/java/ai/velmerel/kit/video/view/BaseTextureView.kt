/*
 * Hosts EGL rendering of one video stream in a TextureView, either the local camera preview or a
 * remote peer keyed by uid. When the view's SurfaceTexture becomes available it builds an
 * EGLHelper named from the uid, whose callback is this view, and onEglCreate builds the render.
 * draw then passes the transform matrices and sid to that helper under the view's lock. Mirror,
 * texture-transform and camera-facing state live in fields and reach the render through
 * applyMirror whenever one changes. Peer frame flags are decoded into screen and camera
 * orientation, which decide whether peer width and height are swapped.
 */
package ai.velmerel.kit.video.view

import ai.velmerel.kit.orientation.DeviceOrientationManager
import ai.velmerel.kit.orientation.IOrientationListener
import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.VideoTransform
import ai.velmerel.kit.video.YCKFrameContext
import ai.velmerel.kit.video.YCKVideoSessionIn
import ai.velmerel.kit.video.wrapper.CameraWrapper
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.content.Context
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.graphics.SurfaceTexture.OnFrameAvailableListener
import android.media.MediaFormat
import android.opengl.EGLContext
import android.opengl.Matrix
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.view.WindowManager

import androidx.annotation.CallSuper

import com.velmerel.base.App

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import unnamed.TextureAction
import unnamed.TextureViewAction

abstract class BaseTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : TextureView(context, attrs, defStyleAttr, defStyleRes), SurfaceTextureListener,
    OnFrameAvailableListener, IOrientationListener, EGLHelper.Callback {
    /**
     * Assignment happens only when the mode differs, and the setter does nothing else, so changing
     * the mode does not by itself trigger a redraw.
     */
    open var renderMode = RenderMode.CENTER_CROP
        set(mode) {
            if (field != mode) {
                field = mode
            }
        }

    private var mVideoContext = VideoContext()

    var autoRotate = true

    var cameraFacing: CameraWrapper.CameraFacing = CameraWrapper.CameraFacing.FRONT

    /**
     * Starts true, so canDraw stays false until onAttachedToWindow or setDetached clears it.
     */
    private var isDetached: Boolean = true

    /**
     * Only drops the stored context; an EGLHelper that already exists keeps the context it was
     * given.
     */
    fun clear() {
        eglContext = null
    }

    /**
     * Keeps the helper's name in step with the uid; before the surface exists, the name is set
     * when the helper is built in onSurfaceTextureAvailable.
     */
    var uid: Long = 0
        set(value) {
            field = value
            if (::eglHelper.isInitialized) {
                eglHelper.name = "NV$value"
            }
        }

    var lastUid: Long = 0

    private var drawCount = 0

    internal var render: IRender? = null

    private var offscreenRender: Boolean = false

    private var needRending: Boolean = true

    private var eglContext: EGLContext? = null

    /**
     * Assigned only in onSurfaceTextureAvailable, so other uses check isInitialized;
     * onSurfaceTextureDestroyed uses it directly, after Available has created it.
     */
    lateinit var eglHelper: EGLHelper

    var extraRotateDegree = 0

    var onRenderListener: OnRenderListener? = null

    var isInScreen: Boolean = false

    var orientation = -1

    var screenOrientation = -1

    var cameraOrientation = -1

    var isFrontCamera = true

    var isMirrored = false

    var isPreviewing = false

    /**
     * Routing the surface callbacks to this class is what creates and releases the EGLHelper.
     */
    init {
        surfaceTextureListener = this
    }

    /**
     * Passed to eglHelper.draw on every frame; setEGLContext stores a new value here only while no
     * helper exists yet.
     */
    @JvmField
    var sid = -1

    private val mLocationPos = IntArray(2)

    /**
     * Holds the view's top-left screen position from the last layout.
     */
    var origin = Point()

    private val metrics = DisplayMetrics()

    /**
     * Set together with the new width and height on every resize; this class only ever sets it to
     * true.
     */
    @JvmField
    var mSurfaceTextureSizeChanged = false
    @JvmField
    var surfaceTextureWidth = 0
    @JvmField
    var surfaceTextureHeight = 0

    /**
     * When true, applyMirror swaps the vertical and horizontal flags before passing them to the
     * render.
     */
    var mirrorInverse = false

    var xMirrored = false

    private var mMirrorVertical = false
    private var mMirrorHorizontal = false
    @JvmField
    var count = 0

    /**
     * A 4x4 identity in the column-major layout used by android.opengl.Matrix. test() rotates it
     * in place, and draw passes it to the helper.
     */
    private var mTransformMatrix = floatArrayOf(
        1f,
        0f, 0f, 0f,
        0f, 1f, 0f, 0f,
        0f, 0f, 1f, 0f,
        0f, 0f, 0f, 1f
    )
    /**
     * A 3x3 texture transform: setTransform replaces it with the transform's perspective matrix,
     * and resetTransform restores identity.
     */
    private var mTextureTransformMatrix = floatArrayOf(
        1f, 0f, 0f,
        0f, 1f, 0f,
        0f, 0f, 1f
    )

    private var previewCameraFacing = 0

    private fun setPreviewCameraFacing(cameraFacing: Int) {
        this.previewCameraFacing = cameraFacing
        applyMirror()
    }

    /**
     * Texture mirroring is set only while previewing, and is on only for facing 1. The output
     * mirror is always sent, with its arguments swapped when mirrorInverse is set. Both calls are
     * skipped while render is null, so onEglCreate calls this again once the render exists.
     */
    fun applyMirror() {
        if (isPreviewing) {
            render?.setTextureMirror(previewCameraFacing == 1, false)
        }
        if (!mirrorInverse) {
            render?.updateMirror(mMirrorVertical, mMirrorHorizontal)
        } else {
            render?.updateMirror(mMirrorHorizontal, mMirrorVertical)
        }


    }

    /**
     * isAvailable means the TextureView currently holds a SurfaceTexture; combined with the attach
     * flag, this keeps draws off a missing or detached surface.
     */
    fun canDraw(): Boolean {
        return this.isAvailable && !isDetached
    }

    @JvmField
    var semaphore = Semaphore(1)
    /**
     * The EGL draw runs under the view's monitor, the same lock taken when the helper is created,
     * re-initialized or released, so a draw cannot overlap those steps.
     */
    fun draw(st: SurfaceTexture) {
        if (canDraw() && ::eglHelper.isInitialized) {
            synchronized(this) {
                try {
                    semaphore.tryAcquire(1_000, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                }
                // Each action wraps this view with its own code (0, 1, 2); initEgl uses code 3 and
                // release uses code 4.
                eglHelper.draw(
                   st,
                    sid,
                    mTransformMatrix,
                    mTextureTransformMatrix,
                    TextureViewAction(this, 0),
                    TextureViewAction(this, 1),
                    TextureViewAction(this, 2)
                )
            }
        }
        // The frame is latched after a wait of up to one second for the permit. On timeout the
        // block is logged, but updateTexImage still runs, and the permit is returned only if it
        // was obtained.
        var acquired = false
        try {
            acquired = semaphore.tryAcquire(1_000, TimeUnit.MILLISECONDS)

            if (!acquired) {
                logE("opengl drawing has been blocked")
            }

            // Any exception from latching the frame is swallowed and never reaches the caller.
            st.updateTexImage()
        }catch (e:Exception){

        }
         finally {
            if (acquired) {
                semaphore.release()
            }
        }
    }

    /**
     * Only type 1001 reaches the listener, as a preview error; other types are dropped.
     */
    open fun onError(type: Int) {
        if (type == 1001) {
            if (onRenderListener != null) onRenderListener!!.onPreviewError(1001)
        }
    }

    open fun onFormatChanged(format: MediaFormat?, uid: Long) {}

    /**
     * Yields -1 for a null session, whereas the video-size getters below yield 0.
     */
    open fun getPeerWidth(session: YCKVideoSessionIn?): Int {
        return session?.pictureWidth ?: -1
    }

    open fun getPeerHeight(session: YCKVideoSessionIn?): Int {
        return session?.pictureHeight ?: -1
    }

    /**
     * Reads the size from the decoder output format and swaps it when the peer is landscape. For
     * example, a 1280x720 format with screenOrientation 90 gives width 720 and height 1280.
     * Returns 0 when the session or its output format is missing.
     */
    open fun getPeerVideoWidth(session: YCKVideoSessionIn?): Int {
        if (session == null) return 0
        val format = session.outputFormat ?: return 0
        return if (isPeerLandscape) {
            format.getInteger(MediaFormat.KEY_HEIGHT)
        } else {
            format.getInteger(MediaFormat.KEY_WIDTH)
        }
    }

    open fun getPeerVideoHeight(session: YCKVideoSessionIn?): Int {
        if (session == null) return 0
        val format = session.outputFormat ?: return 0
        return if (isPeerLandscape) {
            format.getInteger(MediaFormat.KEY_WIDTH)
        } else {
            format.getInteger(MediaFormat.KEY_HEIGHT)
        }
    }

    /**
     * True only for 90 or 270, so the initial -1 counts as portrait.
     */
    open val isPeerLandscape: Boolean
        get() = screenOrientation == 90 || screenOrientation == 270

    /**
     * Ignores frames for another uid. The locals start as copies of the fields, so values outside
     * the tables keep the current orientation; for example, deviceOrientation 16 with
     * cameraOrientation 64 yields 270 and 90. isMirrored is written at once, but orientation and
     * front-camera state are committed only through onPeerOrientationChanged, and only when one of
     * them differs.
     */
    open fun onFlagChanged(context: YCKFrameContext?, uid: Long) {
        if (context == null || this.uid != uid) {
            return
        }

        var screenOrientation = screenOrientation
        var cameraOrientation = cameraOrientation
        isMirrored = context.isFlag(4)
        var isFrontCamera = context.isFlag(2)

        // Frame flag values are mapped to rotation degrees
        when (context.deviceOrientation()) {
            0 -> screenOrientation = 0
            8 -> screenOrientation = 180
            16 -> screenOrientation = 270
            24 -> screenOrientation = 90
            else -> {}
        }

        when (context.cameraOrientation()) {
            0 -> cameraOrientation = 0
            32 -> cameraOrientation = 180
            64 -> cameraOrientation = 90
            96 -> cameraOrientation = 270
            else -> {}
        }
        if (screenOrientation != this.screenOrientation || cameraOrientation != this.cameraOrientation || isFrontCamera != this.isFrontCamera) {
            onPeerOrientationChanged(screenOrientation, cameraOrientation, isFrontCamera)
        }
    }

    /**
     * Overrides must still store the three values (or call super), because onFlagChanged compares
     * against these fields to detect the next change.
     */
    open fun onPeerOrientationChanged(
        screenOrientation: Int, cameraOrientation: Int, isFrontCamera: Boolean
    ) {
        this.screenOrientation = screenOrientation
        this.cameraOrientation = cameraOrientation
        this.isFrontCamera = isFrontCamera
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {}

    /**
     * Stores the raw degree from DeviceOrientationManager, so subclasses must call super to keep
     * it current.
     */
    @CallSuper
    override fun onOrientationChange(degree: Int) {
        orientation = degree
    }

    fun isDetached(): Boolean {
        return isDetached
    }

    /**
     * canDraw reads the same flag, which window attach and detach also write.
     */
    override fun setDetached(detached: Boolean) {
        this.isDetached = detached
    }

    override fun toString(): String {
        return (super.toString() + ",attachToWindow = " + isAttachedToWindow + ",available = " + isAvailable
                + ",uid = " + uid)
    }

    /**
     * Each new surface gets a fresh EGLHelper bound to it, seeded with any EGL context given
     * earlier through setEGLContext. count records how many surfaces this view has received.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        synchronized(this) {
            count++
            logD(
                "onSurfaceTextureAvailable:%d,count = %d",
                uid,
                count
            )
            eglHelper = EGLHelper("NV$uid", surface)
            eglHelper.eglContext = eglContext
            eglHelper.callback = this
            eglHelper.initEgl(
                TextureViewAction(this, 3)
            )
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        mSurfaceTextureSizeChanged = true
        surfaceTextureWidth = width
        surfaceTextureHeight = height
    }

    /**
     * Paired with the unregistration in onDetachedFromWindow, so orientation updates arrive only
     * while the view is attached.
     */
    @CallSuper
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DeviceOrientationManager.instance().registerOrientationListener(this)
        isDetached = false
    }

    @CallSuper
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DeviceOrientationManager.instance().unRegisterOrientationListener(this)
        isDetached = true
    }

    /**
     * Release runs under the same lock as draw. Returning false tells TextureView not to release
     * the SurfaceTexture itself after this callback.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        logD(
            "onSurfaceTextureDestroyed:%d,count = %d",
            uid,
            count
        )
        synchronized(this) {
            eglHelper.release(
                TextureViewAction(this, 4)
            )
        }
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    /**
     * Render mode is 1 when not previewing and 0 when previewing. The render must be assigned
     * before applyMirror, which does nothing while render is null.
     */
    override fun onEglCreate(): IRender {
        val mode =
            if (!isPreviewing)
                1
            else 0
        render = DefaultRender(mode)
        render!!.onSurfaceCreated()
        updateTexture()
        applyMirror()
        return render!!
    }

    /**
     * Does nothing when the context is unchanged. If a helper exists, it receives the new context
     * and EGL is re-initialized with the given sid, leaving the sid field as it was. Otherwise the
     * context waits for onSurfaceTextureAvailable, and sid is stored for later draws.
     */
    fun setEGLContext(eglContext: EGLContext?, sid: Int = 0) {
        synchronized(this) {
            if (this.eglContext != eglContext) {
                logD("setEglContext:%s", this)
                this.eglContext = eglContext
                if (::eglHelper.isInitialized) {
                    eglHelper.eglContext = this.eglContext
                    eglHelper.initEgl(
                        TextureAction(this, sid)
                    )
                } else {
                    this.sid = sid
                }
            }
        }
    }

    /**
     * A null mirror flag in the transform counts as false.
     */
    fun setTransform(transform: VideoTransform) {
        this.mTextureTransformMatrix = transform.perspectiveMatrix
        this.mMirrorHorizontal = transform.mirrorHorizontal == true
        this.mMirrorVertical = transform.mirrorVertical == true
        applyMirror()
    }

    fun resetTransform() {
        this.mTextureTransformMatrix = floatArrayOf(
            1f, 0f, 0f,
            0f, 1f, 0f,
            0f, 0f, 1f
        )
        this.mMirrorHorizontal = false
        this.mMirrorVertical = false
        applyMirror()
    }

    /**
     * Rotates the 4x4 matrix by 90 degrees about (0.5, 0.5) by translating there, rotating about z
     * and translating back; each call adds another 90 degrees.
     */
    fun test() {
        Matrix.translateM(mTransformMatrix, 0, 0.5f, 0.5f, 0.0f)
        Matrix.rotateM(mTransformMatrix, 0, 90f, 0.0f, 0.0f, 1.0f)
        Matrix.translateM(mTransformMatrix, 0, -0.5f, -0.5f, 0.0f)
    }

    /**
     * Engine camera position 0 maps to FRONT; any other value maps to BACK.
     */
    @CallSuper
    open fun updateTexture() {
        cameraFacing =
            if (VideoEngine.getInstance().getCameraPosition() == 0) CameraWrapper.CameraFacing.FRONT else CameraWrapper.CameraFacing.BACK
    }

    fun updateTexture(context: VideoContext) {

    }

    /**
     * Forwards with this view's uid so the listener can tell which stream is affected.
     */
    fun onLackPerformance(reason: Int) {
        if (onRenderListener != null) onRenderListener!!.onRendingLackPerformance(uid, reason)
    }

    fun onPerformanceRestore() {
        if (onRenderListener != null) onRenderListener!!.onRendingPerformanceRestore(uid)
    }

    /**
     * Stores the facing and reapplies mirroring before the listener hears of the change.
     */
    fun updatePreviewDisplay(width: Int, height: Int, screenOrientation: Int, cameraFacing: Int) {
        setPreviewCameraFacing(cameraFacing)
        onRenderListener?.onPreviewDisplayChanged(width, height, screenOrientation, cameraFacing)

    }

    /**
     * The view counts as on screen if its rectangle overlaps the display at all: a 100-pixel-wide
     * view at left -50 has right 50, which is above 0. The display size comes from the application
     * context's default display.
     */
    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val windowManager =
            App.getAppContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        getLocationOnScreen(mLocationPos)
        val viewLeft = mLocationPos[0]
        val viewRight = viewLeft + width
        val viewTop = mLocationPos[1]
        val viewBottom = viewTop + height
        // Point.set through Kotlin's index operator, so x becomes viewLeft and y becomes viewTop.
        origin[viewLeft] = viewTop
        val isInScreen: Boolean =
            viewRight > 0 && viewLeft < screenWidth && viewBottom > 0 && viewTop < screenHeight
        this.isInScreen = isInScreen
        if (!isInScreen) {
            NeuLog.wTag(
                "viewLocation",
                "uid:%s,left = %d,right = %d,top = %d,bottom = %d,screenWidth = %d,screenHeight = %d",
                uid,
                viewLeft,
                viewRight,
                viewTop,
                viewBottom,
                screenWidth,
                screenHeight
            )
            // The off-screen position is only logged; the view is still treated as visible
            this.isInScreen = true
        }
    }

    /**
     * Skipped while no render exists.
     */
    fun updatePreviewRotate(rotate: Int) {
        render?.updatePreviewRotate(rotate)
    }

    /**
     * In this class, onPreviewError, onRendingLackPerformance, onRendingPerformanceRestore and
     * onPreviewDisplayChanged are called from onError, onLackPerformance, onPerformanceRestore and
     * updatePreviewDisplay.
     */
    interface OnRenderListener {
        fun onPeerDisplayChanged(
            width: Int, height: Int, screenOrientation: Int, cameraFacing: Int
        )

        fun onPreviewDisplayChanged(
            width: Int, height: Int, screenOrientation: Int, cameraFacing: Int
        )

        fun onRendingPerformanceRestore(uid: Long)

        fun onRendingLackPerformance(uid: Long, reason: Int): Boolean

        fun onPeerRender(uid: Long)

        fun onPreviewRender()

        fun onPreviewError(type: Int)
    }

}
