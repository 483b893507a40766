/*
 * Handles only the video-item case of OnSeatChangeStrategy, and there it checks its inputs without
 * moving anything.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

class ScreenAfterClassicClose2CloseStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag = "ScreenAfterClassicClose2CloseStrategy"

    val TAG: String
        get() = tag

    /**
     * Missing inputs are logged. When both are present the method returns without changing the
     * view.
     */
    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNULL")
            return
        }
    }
}
