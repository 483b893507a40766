/*
 * Runs one of two preload actions: mode 0 clears all audio players and URLs, other modes hand the
 * panel's preload list to the audio manager; each then empties that list, even when
 * audioListManager is null.
 */
package unnamed

import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.videoclass.view.GraphicsTextCourseView

/**
 * 预加载 Runnable
 *
 * @property panelView [GraphicsTextCourseView] PPT面板
 * @property mode Int 启动模式
 */
internal class PreloadRunnable(private val fragment: VideoClassFragment, private val panelView: GraphicsTextCourseView, private val mode: Int): Runnable {
    override fun run() {
        when (mode) {
            0 -> {
            fragment.audioListManager?.proxyClearAllAudioPlayerAndUrl()
            panelView.clearPPTPreloadList()
        }
            else -> {
            fragment.audioListManager?.proxyPreLoadCmd(panelView.pptPreloadList)
            panelView.clearPPTPreloadList()
        }
        }
    }
}
