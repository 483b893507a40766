/*
 * One-shot layout callback that builds the player view for a PPT media item and pushes it into its
 * window once layout is done.
 */
package app.cylania.videoclass.activity

import android.view.ViewTreeObserver
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.WindowData

/**
 * 课件ppt播放视频填充布局完毕监听器
 */
internal class VideoInPptLayoutListener(
    private val viewTreeObserver: ViewTreeObserver,
    private val fragment: VideoClassFragment,
    private val pptMedia: PptMedia,
    private val windowData: WindowData,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (viewTreeObserver.isAlive){
            // Removing the listener first keeps later layout passes from adding the video again.
            // This path makes no empty-source or existing-player check.
            viewTreeObserver.removeGlobalOnLayoutListener(this)
            val windowId = windowData.wid
            val audioVideoView = fragment.createPptSlideParam(windowId, pptMedia)
            fragment.pushVideoToPpt(audioVideoView, windowData.wid, false, true)
        }
    }

}
