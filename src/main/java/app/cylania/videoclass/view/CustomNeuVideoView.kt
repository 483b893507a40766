/*
 * Shows one user's video, started by a timer rather than directly. While attached to the window,
 * the view registers with the shared TimeHandler. On each interval tick it checks whether it is
 * visible, available and attached, holds a non-zero uid and has not yet displayed, and then calls
 * displayVideo once. onDisplayVideo supplies the uid, and updateIsDisplay re-arms or suppresses
 * the one-shot display. Detaching clears the flag and unregisters, so reattaching shows the video
 * again.
 */
package app.cylania.videoclass.view

import ai.velmerel.kit.video.view.RenderMode
import ai.velmerel.sdk.api.NeuVideoView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.TimeHandler

import com.velmerel.account.NeuAccount

/**
 * description: 自定义视频播放View
 */
class CustomNeuVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : NeuVideoView(context, attrs, defStyleAttr, defStyleRes), TimeHandler.OnTimeIntervalListener {

    init {
        renderMode = RenderMode.CENTER_CROP
    }

    /**
     * One-shot guard for displayVideo, cleared on detach and set by each tick that displays or by
     * updateIsDisplay.
     */
    private var isDisplayed: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        TimeHandler.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDisplayed = false
        TimeHandler.getInstance().removeListener(this)
    }

    /**
     * 设置要显示视频的用户
     *
     * @param uid
     */
    fun onDisplayVideo(uid: Long) {
        this.uid = uid
    }

    /**
     * 定时回调: 可见且可用时只显示一次视频
     *
     * @param intent
     */
    override fun onInterval(intent: Intent?) {
        // Nothing shows until onDisplayVideo has set a non-zero uid, and the context must be an
        // Activity because of the cast below.
        if (visibility == VISIBLE && !isDisplayed && uid != 0L && isAvailable && isAttachedToWindow) {
            isDisplayed = true
            isInScreen = true
            LogUtils.debugI(TAG, "onInterval displayVideo uid:%s", uid)
            displayVideo(context as Activity, uid)
        }
    }

    /**
     * 旋转屏幕
     *
     * @param orientation 屏幕方向
     */
    override fun onOrientationChange(orientation: Int) {
        super.onOrientationChange(orientation)
        // Only for the local user's own video in landscape (90 or 270): the background and info
        // layout are refreshed one second later, and nothing is posted while the view has no
        // handler.
        if (NeuAccount.isSelf(uid) && (orientation == 90 || orientation == 270)) {
            handler?.postDelayed({
                updateBackground()
                updateInfoLayout()
            }, 1000)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    fun updateIsDisplay(isrFirst: Boolean) {
        // Passing true clears the flag so the next tick displays again; false marks the video as
        // shown, so ticks skip it.
        isDisplayed = !isrFirst
    }

    companion object {
        private const val TAG = "CustomNeuVideoView"
    }
}
