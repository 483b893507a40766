/*
 * One-shot layout callback that, once the view has been laid out, attaches the window's PPT video
 * player if the window has one.
 */
package app.cylania.videoclass.activity

import android.text.TextUtils
import android.view.ViewTreeObserver
import app.cylania.videoclass.module.WindowData

/**
 * 填充视图布局完毕监听器
 */
internal class SyncPptVideoLayoutListener(
    private val viewTreeObserver: ViewTreeObserver,
    private val windowData: WindowData,
    private val fragment: VideoClassFragment,
    private val wid: Long,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (viewTreeObserver.isAlive) {
            // The listener removes itself first, so the work runs only once even when later
            // layouts fire.
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            windowData.pptMedia?.let {
                // Skips windows with no video source, and windows whose wid already has a player
                // in audioVideoPlayerMap.
                if (TextUtils.isEmpty(it.videoSrc)) return
                if (fragment.audioVideoPlayerMap.containsKey(wid)) return
                val audioVideoView = fragment.createPptSlideParam(windowData.wid, it)
                fragment.pushVideoToPpt(audioVideoView, windowData.wid, true)
            }
        }
    }
}
