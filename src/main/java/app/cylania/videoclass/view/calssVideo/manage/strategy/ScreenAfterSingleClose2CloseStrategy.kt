/*
 * Handles a single-mode screen that stays closed. videoItemViewCalculate only logs and never
 * touches the view, even when given nulls.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

/**
 * describe: 单曲模式，屏幕内容从关闭到关闭
 */
class ScreenAfterSingleClose2CloseStrategy : BaseStrategy(), OnSeatChangeStrategy {

    val TAG: String = "ScreenAfterSingleClose2CloseStrategy"

    /**
     * Any other calculation comes from BaseStrategy or OnSeatChangeStrategy.
     */
    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        LogUtils.i(TAG, "videoItemViewCalculate close to close,view don't need to change")
    }
}
