package ai.velmerel.sdk.api

import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.YCKVideoSessionIn
import ai.velmerel.kit.video.util.OrientationLockUtil
import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.kit.video.view.RenderMode
import ai.velmerel.sdk.constants.CameraStatus
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.shotsnap.ShotSnap
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.util.AttributeSet

import androidx.annotation.Keep

import com.velmerel.account.NeuAccount

import java.lang.ref.WeakReference

import kotlin.math.max

/**
 * Shows either the local camera preview or a peer's decoded stream on this texture view, using the
 * VideoEngine singleton. displayVideo chooses the mode from whether the uid is the account's own.
 * Layout, size and orientation callbacks then keep the picture correct: preview is refreshed
 * through the capture object, and a peer through updateVideo's matrix.
 */
@Keep
open class NeuVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BaseTextureView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Held weakly so the view does not keep the Activity alive. Once it is collected, the activity
     * getter yields null, and updateVideo and getNeedRotateAngle return early.
     */
    private var mActivity: WeakReference<Activity>? = null
    /**
     * Replaced in displayVideo with a tag that includes the displayed uid.
     */
    private var TAG: String = "NeuVideoView"
    /**
     * Set in displayVideo to true for a peer uid. It gates the register and unregister calls made
     * on window attach and detach.
     */
    private var isDecodeView: Boolean = false
    private val activity: Activity?
        get() = mActivity?.get()

    /**
     * 是否可以配置 SDWan 的转向
     */
    var enableSpecifiedRotationDegree: Boolean = false
        set(value) {
            // The capture object is told before the field is stored; the getter only reports the
            // stored value.
            mVideoEngine.videoCapture.enableSpecifiedRotationDegree(value)
            field = value
        }

    private var mVideoSessionIn: YCKVideoSessionIn? = null

    /**
     * The engine singleton is first fetched on first use, not at construction.
     */
    private val mVideoEngine by lazy { VideoEngine.getInstance() }
    /**
     * displaySelfVideo overwrites this, with Back as its default. openCameraAndCapture turns it
     * into 0 for Front and 1 for any other facing.
     */
    private var initFacing: CameraStatus.Facing = CameraStatus.Facing.Front

    /**
     * Does nothing unless the view shows the account's own uid.
     */
    private fun closeCamera() {
        if (!showedSelfVideo()) {
            return
        }
        //关闭摄像头
        mVideoEngine.setCameraOn(false)
    }

    /**
     * Called when switching from own preview to a peer, so the capture stops drawing into this
     * texture.
     */
    private fun detachFromCapture() {
        logD(this, TAG, "remove this surfaceTexture from previewing")
        mVideoEngine.videoCapture.removePreview(this)
    }

    /**
     * Uses lastUid, not uid, so the previous peer's decoder stops rendering here. If the engine
     * has no session for that uid, nothing is detached.
     */
    private fun detachFromSessionIn() {
        logD(
            this, TAG, "detachView last decoder output surface,lastDecodeUid = %d", lastUid
        )
        mVideoEngine.getVideoSessionIn(lastUid)?.detachView(this)
    }

    /**
     * 获得顺时针旋转角度，即应该顺时针旋转多少度才能使画面正常
     */
    private fun getNeedRotateAngle(): Int {
        // Without a live activity no rotation is applied.
        val act = activity ?: return 0
        val lockRotation = OrientationLockUtil.getRotationDegree(act)
        val cameraOrientation = this.cameraOrientation
        // For a back camera the screen angle is negated modulo 360, so 90 becomes 270.
        val screenOrientation = when {
            isFrontCamera -> this.screenOrientation
            else -> {
                (360 - this.screenOrientation) % 360
            }
        }
        // With autoRotate, the device orientation, adjusted screen angle and lock rotation are
        // summed and negated. Example: 90 + 0 + 0 gives 90, and the result is 270.
        val result = when {
            autoRotate -> {
                val finalOrientation =
                    (orientation + screenOrientation + lockRotation) % 360
                (360 - finalOrientation) % 360
            }

            else -> {
                (360 - screenOrientation) % 360
            }
        }
        // The camera mounting angle is added last. Example: result 270 with cameraOrientation 90
        // gives 0.
        val angle = (result + cameraOrientation) % 360
        logD(
            this,
            "%s screenOrientation = %d,mCameraOrientation = %d,isFrontCamera = %b,mOrientation = %d,rotation = %d,mySelf = %b,result=%d",
            TAG,
            screenOrientation,
            this.cameraOrientation,
            isFrontCamera,
            orientation,
            lockRotation,
            NeuAccount.isSelf(uid),
            angle
        )
        return angle
    }


    /**
     * Returns the default display's Surface.ROTATION_* constant, not degrees.
     */
    private fun getRotation(activity: Activity): Int {
        return activity.windowManager.defaultDisplay.rotation
    }

    /**
     * Returns, for corner pos, one x value per quarter turn, and the caller picks the entry
     * matching the rotation index. Entries 0 and 2 carry the mirror sign. Example: pos 0, centerX
     * 540, scaleX 1, mirror 1 gives entry 0 = 0 and entry 2 = 1080.
     */
    private fun getXCoordinates(
        pos: Int,
        centerX: Float,
        centerY: Float,
        scaleX: Float,
        scaleY: Float,
        mirror: Int
    ): FloatArray {
        val coordinates = FloatArray(4)
        coordinates[0] =
            ((if (pos == 0 || pos == 3) -1 else 1).toFloat()) * mirror.toFloat() * centerX * scaleX + centerX
        coordinates[1] =
            ((if (pos == 2 || pos == 3) -1 else 1).toFloat()) * centerY * scaleY + centerX
        coordinates[2] =
            ((if (pos == 1 || pos == 2) -1 else 1).toFloat()) * mirror.toFloat() * centerX * scaleX + centerX
        coordinates[3] =
            ((if (pos == 0 || pos == 1) -1 else 1).toFloat()) * centerY * scaleY + centerX
        return coordinates
    }

    /**
     * Counterpart to getXCoordinates for y. Here entries 1 and 3 carry the mirror sign because a
     * quarter turn swaps the axes.
     */
    private fun getYCoordinates(
        pos: Int,
        centerX: Float,
        centerY: Float,
        scaleX: Float,
        scaleY: Float,
        mirror: Int
    ): FloatArray {
        val coordinates = FloatArray(4)
        coordinates[0] =
            ((if (pos == 0 || pos == 1) -1 else 1).toFloat()) * centerY * scaleY + centerY
        coordinates[1] =
            ((if (pos == 0 || pos == 3) -1 else 1).toFloat()) * mirror.toFloat() * centerX * scaleX + centerY
        coordinates[2] =
            ((if (pos == 2 || pos == 3) -1 else 1).toFloat()) * centerY * scaleY + centerY
        coordinates[3] =
            ((if (pos == 1 || pos == 2) -1 else 1).toFloat()) * mirror.toFloat() * centerX * scaleX + centerY

        return coordinates
    }

    /**
     * 影响TextureView的压缩和拉伸效果
     */
    private fun updateVideo(sessionIn: YCKVideoSessionIn?) {
        val act = activity ?: return
        // Own preview is transformed by the capture object. A missing session or a detached view
        // leaves the current transform untouched.
        if (NeuAccount.isSelf(uid) || sessionIn == null || isDetached()) {
            return
        }
        val videoWidth = getPeerWidth(sessionIn).toFloat()
        val videoHeight = getPeerHeight(sessionIn).toFloat()
        // Before the first format arrives or before layout the sizes are zero, and the ratios
        // below would divide by zero.
        if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0) {
            return
        }

        // True when view and video are both landscape or both portrait. It is stored in the
        // mirrorInverse property, which is separate from the local mirrorInverse declared below
        // that only holds the ±1 sign.
        val natureMode = !isPreviewing &&
                ((width > height && videoWidth > videoHeight) || (width < height && videoWidth < videoHeight))
        mirrorInverse = natureMode
        val needRotateAngle = getNeedRotateAngle()
        val rotateDegree = extraRotateDegree + needRotateAngle
        val transform = Matrix()
        val pivotX = width / 2f
        val pivotY = height / 2f
        // Quarter turns modulo 4. For example, 270 degrees gives 3; it selects the corner entries
        // below.
        val index = rotateDegree / 90 % 4
        var scaleX: Float = 1f
        var scaleY: Float = 1f
        // scaleX starts as the video aspect ratio, for example 1280/720 ≈ 1.78, and agvScale is
        // the view's.
        scaleX = videoWidth / videoHeight
        val agvScale = (width.toFloat() / height)
        val lockRotation = OrientationLockUtil.getRotationDegree(act)
        logD(
            this,
            "%s width = %d,height=%d,vwidth = %.2f,vheight=%.2f,rotation=%d,renderMode=%s,isMirrored=%b,pos=%d",
            TAG,
            width,
            height,
            videoWidth,
            videoHeight,
            lockRotation,
            renderMode,
            isMirrored,
            index
        )

        // Three view corners: top-left, top-right and bottom-left. Three point pairs are enough
        // for setPolyToPoly to fix an affine map.
        val src = floatArrayOf(
            0f, 0f, width.toFloat(), 0f, 0f, height.toFloat()
        )

        val mirrorInverse = (if (isMirrored) -1 else 1)
        when (renderMode) {
            // Fit mode shrinks one axis so the whole frame is visible. Example: view 1080x1920
            // (0.5625), video 1.78, index 0 gives scaleY ≈ 0.316 and scaleX = 1, so the picture is
            // letterboxed.
            RenderMode.FIT_CENTER -> {
                if (index % 2 == 0) {
                    // 水平方向
                    if (agvScale > scaleX) {
                        // 把v裁剪成w*h的比例
                        scaleY = 1f
                        scaleX /= agvScale
                    } else {
                        scaleY = agvScale / scaleX
                        scaleX = 1f
                    }
                } else {
                    // 垂直方向
                    scaleY = 1 / scaleX
                    if (agvScale > scaleY) {
                        // 把v裁剪成w*h的比例
                        scaleX = 1 / agvScale
                    } else {
                        scaleY = agvScale
                    }
                }
            }

            else -> {
                // Other modes enlarge one axis to fill the view and crop the overflow. Same
                // example: scaleY = 1 and scaleX ≈ 3.16, so the width overflows.
                if (index % 2 == 0) {
                    // 水平方向
                    if (agvScale >= scaleX) {
                        // 把v裁剪成w*h的比例
                        scaleY = agvScale / scaleX
                        scaleX = 1f
                    } else {
                        scaleY = 1f
                        scaleX /= agvScale
                    }
                } else {
                    // 垂直方向
                    scaleY = 1 / scaleX
                    if (scaleY > agvScale) {
                        // 把v裁剪成w*h的比例
                        scaleX = 1 / agvScale
                    } else {
                        scaleY = agvScale
                    }
                }
            }
        }

        logD(this, "%s scaleX = %f,scaleY=%f", TAG, scaleX, scaleY)


        val xPoints: FloatArray =
            getXCoordinates(0, pivotX, pivotY, scaleX, scaleY, mirrorInverse)
        val yPoints: FloatArray =
            getYCoordinates(0, pivotX, pivotY, scaleX, scaleY, mirrorInverse)
        // Each source corner (0, 1, 3) is mapped to its position after index quarter turns, scaled
        // and mirrored around the view centre.
        val dst = floatArrayOf(
            xPoints[index],
            yPoints[index],
            getXCoordinates(1, pivotX, pivotY, scaleX, scaleY, mirrorInverse)[index],
            getYCoordinates(1, pivotX, pivotY, scaleX, scaleY, mirrorInverse)[index],
            getXCoordinates(3, pivotX, pivotY, scaleX, scaleY, mirrorInverse)[index],
            getYCoordinates(3, pivotX, pivotY, scaleX, scaleY, mirrorInverse)[index]
        )

        transform.setPolyToPoly(src, 0, dst, 0, 3)
        // The matrix is applied to the texture, not the view bounds, so the measured size stays as
        // it is.
        setTransform(transform)
    }


    private fun updateVideo1(sessionIn: YCKVideoSessionIn?) {
        val act = activity ?: return
        if (NeuAccount.isSelf(uid) || sessionIn == null || isDetached()) {
            return
        }
        val videoWidth = getPeerWidth(sessionIn).toFloat()
        val videoHeight = getPeerHeight(sessionIn).toFloat()
        if (videoWidth <= 0 || videoHeight <= 0 || width == 0 || height == 0) {
            return
        }
        // Swaps video width and height, centers that rect on the view, and maps the view rect onto
        // it with FILL scaling.
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val videoRect = RectF(0f, 0f, videoHeight, videoWidth)
        val matrix = Matrix()
        NeuLog.iTag("preview", "viewRect = %s,videoRect = %s", viewRect, videoRect)
        NeuLog.iTag(
            "preview",
            "screenOrientation = %d,camera = %d, front = %b",
            this.screenOrientation,
            this.cameraOrientation,
            isFrontCamera
        )
        videoRect.offset(viewRect.centerX() - videoRect.centerX(), viewRect.centerY() - videoRect.centerY())
        matrix.setRectToRect(viewRect, videoRect, Matrix.ScaleToFit.FILL)
        val scale: Float =
            max(width / videoHeight, height / videoWidth)
        setTransform(matrix)
    }

    private fun onDisplay(uid: Long) {
        // When getInstance returns null, no first-frame report is made.
        CallMonitor.getInstance(null)?.callFirstFrame(uid)
    }

    private fun openCameraAndCapture() {
        logD(this, TAG, "openCameraAndCapture,init capture,this = %s", this)
        // The facing flag is 0 for Front and 1 otherwise. The camera is switched on only if the
        // capture reports it closed.
        mVideoEngine.initCapture(this, activity, if (initFacing != CameraStatus.Facing.Front) 1 else 0)
        if (!mVideoEngine.videoCapture.isCameraOpened()) {
            mVideoEngine.setCameraOn(true)
        }
    }

    /**
     * [uid] 视频的uid
     * [format] 视频格式
     */
    override fun onFormatChanged(format: MediaFormat?, uid: Long) {
        // A null format yields 0 for both sizes, so the listener below is skipped.
        val width = format?.getInteger(MediaFormat.KEY_WIDTH) ?: 0
        val height = format?.getInteger(MediaFormat.KEY_HEIGHT) ?: 0

        if (width != 0 && height != 0) {
            onRenderListener?.onPeerDisplayChanged(
                width,
                height,
                this.screenOrientation,
                if (!isFrontCamera) 1 else 0
            )
        }

        // Formats may arrive for other uids; the transform is recomputed only for the uid
        // displayed here.
        if (uid == this.uid) {
            updateVideo(mVideoSessionIn)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Preview refreshes through the capture object; a peer is recomputed only once a session
        // exists.
        if (isPreviewing) {
            mVideoEngine.videoCapture.updateTexture(this)
        } else {
            mVideoSessionIn?.let { updateVideo(it) }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the size the parent allows, ignoring the video aspect; updateVideo handles aspect
        // through the texture matrix.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logD(this, TAG, "onAttachedToWindow,this = %s,isSelf = %b", this, NeuAccount.isSelf(uid))
        // Moves a decode view from the temporary registration back to the regular one, the reverse
        // of onDetachedFromWindow.
        if (isDecodeView) {
            mVideoEngine.registerView(this, uid)
            mVideoEngine.unRegisterTempView(this, uid)
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logD(
            this, TAG, "onDetachedFromWindow,this = %s,isSelf = %b", this, NeuAccount.isSelf(uid)
        )
        // Reported for every uid, preview included, before any registration change.
        CallMonitor.getInstance(null)?.onOffScreen(uid)
        if (isDecodeView) {
            mVideoEngine.registerTempView(this, uid)
            mVideoEngine.unRegisterView(this, uid)
        }
    }

    override fun onOrientationChange(orientation: Int) {
        super.onOrientationChange(orientation)
        // A device rotation changes getNeedRotateAngle's result, so the peer matrix is rebuilt.
        updateVideo(mVideoSessionIn)

    }

    override fun onPeerOrientationChanged(
        screenOrientation: Int, cameraOrientation: Int, isFrontCamera: Boolean
    ) {
        super.onPeerOrientationChanged(screenOrientation, cameraOrientation, isFrontCamera)
        val sessionIn = mVideoSessionIn
        if (NeuAccount.isSelf(uid) || sessionIn == null || isDetached()) {
            return
        }
        val videoWidth = getPeerWidth(sessionIn)
        val videoHeight = getPeerHeight(sessionIn)
        // The listener gets the stored peer size together with the new screen angle, and the
        // camera flag is 1 for back.
        onRenderListener?.onPeerDisplayChanged(
            videoWidth, videoHeight, screenOrientation, if (!isFrontCamera) 1 else 0
        )

        updateVideo(mVideoSessionIn)
    }


    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture, width: Int, height: Int
    ) {
        super.onSurfaceTextureSizeChanged(surface, width, height)
        logD(
            this,
            "%s onSurfaceTextureSizeChanged,width=%d,height=%d,uid = %d,isSelf = %b",
            TAG,
            width,
            height,
            uid,
            NeuAccount.isSelf(uid)
        )
        // Runs for both modes; updateVideo returns at once for own preview, which
        // configureTransform below handles.
        updateVideo(mVideoSessionIn)

        if (isPreviewing) {
            mVideoEngine.videoCapture.configureTransform(this)
        }

    }

    /**
     * 显示自己视频
     */
    fun displaySelfVideo(
        activity: Activity?, facing: CameraStatus.Facing = CameraStatus.Facing.Back
    ) {
        // Own uid sends displayVideo down the preview path.
        val uid = NeuAccount.getUid()
        initFacing = facing
        displayVideo(activity, uid)
    }

    /**
     * @param act 调用activity（注意onDestroy可能延时）
     * @param uid 待显示用户uid
     */
    fun displayVideo(act: Activity?, uid: Long) {
        // A null activity is rejected before any state changes.
        act ?: throw IllegalStateException("Activity can not be null")
        TAG = "NeuVideoView:$uid"
        isDecodeView = !NeuAccount.isSelf(uid)
        mActivity = WeakReference(act)
        // lastUid is updated only when switching from a non-zero, different uid. For example,
        // showing 5 and then 7 makes lastUid 5, while showing 7 again leaves it unchanged.
        if (0L != this.uid && this.uid != uid) lastUid = this.uid
        onDisplay(uid)
        this.uid = uid
        NeuLog.iTag(TAG, "display():lastUid = %d,uid = %d", lastUid, uid)

        // The previous peer's decoder is detached even if that peer is displayed again.
        if (0L != lastUid && !NeuAccount.isSelf(lastUid)) {
            detachFromSessionIn()
        }

        if (NeuAccount.isSelf(uid)) {
            true.also { isPreviewing = it }
            openCameraAndCapture()
        } else {
            false.also { isPreviewing = it }
            // Leaving own preview for a peer removes the view from capture before the decoder
            // renders into it.
            if (NeuAccount.isSelf(lastUid)) detachFromCapture()
            mVideoEngine.setDecodeRenderView(this, uid)
            // The session may still be null, in which case updateVideo returns and onLayout or
            // onFormatChanged fills the transform in later.
            mVideoSessionIn = mVideoEngine.getVideoSessionIn(uid)
            updateVideo(mVideoSessionIn)
        }
        // The current uid gets the regular registration, and a previous uid is moved to the
        // temporary one.
        mVideoEngine.registerView(this, uid)
        lastUid.takeIf { it != 0L }?.let {
            mVideoEngine.unRegisterView(this, lastUid)
            mVideoEngine.registerTempView(this, lastUid)
        }
        updateTexture()
    }

    fun isCameraOn(): Boolean {
        return mVideoEngine.videoCapture.isCameraOpened()
    }


    /**
     * 用于旋转渲染内容
     */
    fun updateTransform(
        @Orientation orientation: Int, @Rotation rotation: Int
    ) {
        // Turns the capture object's flag on without updating the enableSpecifiedRotationDegree
        // field, so the getter can still read false.
        mVideoEngine.videoCapture.enableSpecifiedRotationDegree(true)
        mVideoEngine.videoCapture.updateSpecifiedTransform(orientation, rotation)
    }

    /**
     * 是否显示自己视频
     */
    fun showedSelfVideo(): Boolean {
        return NeuAccount.isSelf(uid)
    }


    /**
     * 打开或关闭本地摄像头，仅在显示自己视频时生效
     */
    fun setCameraStatus(openCamera: Boolean) {
        if (!showedSelfVideo()) {
            return
        }
        logE(
            this, TAG, "openCamera =%b,isCameraOn=%b", openCamera, isCameraOn()
        )

        if (openCamera) {
            // Opens or closes only on a state change, so repeated calls with the same value do
            // nothing.
            if (!isCameraOn()) openCameraAndCapture()
        } else {
            if (isCameraOn()) closeCamera()
        }
    }

    /**
     * 切换摄像头
     */
    fun switchCamera(): Boolean {
        if (!showedSelfVideo()) {
            return false
        }
        // Marked before the switch, and the engine's result is returned. A peer view returns false
        // without switching.
        ShotSnap.mark(ShotSnapType.VIDEO_CAMERA_FACE)
        return mVideoEngine.switchCamera()
    }

    /**
     * Redraws the picture for the current orientation: own preview through capture, a peer
     * through updateVideo.
     */
    fun updateBackground() {
        // Preview is re-laid by capture; a peer runs updateVideo, which returns early without a
        // session.
        if (isPreviewing) mVideoEngine.videoCapture.configureTransform(this) else updateVideo(mVideoSessionIn)
    }

    /** Lays the view out again; onLayout then refreshes the texture. */
    fun updateInfoLayout() = requestLayout()

    override fun updateTexture() {
        super.updateTexture()
    }

    /**
     * Marker annotation kept at runtime for updateTransform's orientation argument; it does not
     * restrict the values.
     */
    @Target(allowedTargets = [AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD])
    @Retention(value = AnnotationRetention.RUNTIME)
    annotation class Orientation

    /**
     * Marker annotation kept at runtime for updateTransform's rotation argument; it does not
     * restrict the values.
     */
    @Target(allowedTargets = [AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD])
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Rotation
}
