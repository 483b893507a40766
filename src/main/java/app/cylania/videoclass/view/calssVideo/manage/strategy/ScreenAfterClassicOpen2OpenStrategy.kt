/*
 * Handles the classic layout's open-to-open change, where video items need no new layout.
 * videoItemViewCalculate only logs, and any other calculation is inherited.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

class ScreenAfterClassicOpen2OpenStrategy : BaseStrategy(), OnSeatChangeStrategy {

    val TAG: String = "ScreenAfterClassicOpen2OpenStrategy"

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        LogUtils.i(TAG, "videoItemViewCalculate open to open,view don't need to change")
    }
}
