/*
 * Does nothing on a seat change except log, so a video view keeps its current size and position.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

class ScreenAfterSingleOpen2OpenStrategy : BaseStrategy(), OnSeatChangeStrategy {

    private val tag = "ScreenAfterSingleOpen2OpenStrategy"

    fun getTAG(): String = tag

    /**
     * Override of the seat-change hook that leaves the view untouched; only a log line is written.
     */
    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        LogUtils.i(tag, "videoItemViewCalculate open to open,view don't need to change")
    }
}
