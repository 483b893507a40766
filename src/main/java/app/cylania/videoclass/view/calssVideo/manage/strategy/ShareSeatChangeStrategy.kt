/*
 * Places a video view while the desktop is being shared, from the move data of the group that was
 * entered. The view's uId selects its entry, setCalculateShareData turns that entry into a layout
 * size, and the size is applied first. The position then adds the screen data offsets, plus the
 * seat height when seats are drawn in a row. A null view, null class info or a missing entry
 * leaves the view unchanged.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

class ShareSeatChangeStrategy : BaseStrategy(), OnSeatChangeStrategy {

    companion object{
        private val tag = "ShareSeatChangeStrategy"

        fun getTAG(): String = tag
    }

    /**
     * 分享桌面 + 横排 + 切换
     */
    override fun videoItemViewCalculate(
        videoItemView: VideoItemView?,
        classInfo: ClassInfo?
    ) {
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNULL")
            return
        }
        // Both the data manager and the group lookup can yield null. The ?. chain then gives null
        // and no layout is done.
        val baseDataTransformMoveData = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
        val videoMoveData = baseDataTransformMoveData?.mMoveScreenDataMap?.get(videoItemView.uId)
        if (videoMoveData != null) {
            val layoutSizeData = setCalculateShareData(
                videoMoveData.tx,
                videoMoveData.ty,
                videoMoveData.gettWidth(),
                videoMoveData.gettHeight()
            )

            // The size is set before x and y, so the view has its new dimensions before it is
            // moved.
            videoItemView.setVideoParams(
                layoutSizeData.width,
                layoutSizeData.height,
            )
            val screenData = ClassConfigManager.screenData
            LogUtils.i(tag, "videoItemViewCalculate data:%s ,screenData:%s ,seatHeight:%s", layoutSizeData, screenData, classInfo.seatHeight)
            // Example: a computed x of 100 with offsetX 20 places the view at 120.
            videoItemView.x = layoutSizeData.x + screenData.offsetX
            // Both conditions must hold for the seat row to count. If either is false, the seat
            // height is not added.
            if (ConstantUtils.isSeatModeInRow() && ClassConfigManager.actualSeatDrawerMode) {//横排
                LogUtils.i(tag, "videoItemViewCalculate AAA")
                // Example: y 50, seatHeight 80 and offsetY 10 give 140. The else branch would give
                // 60.
                videoItemView.y = layoutSizeData.y + (classInfo.seatHeight + screenData.offsetY)
            } else {
                LogUtils.i(tag, "videoItemViewCalculate BBB")
                videoItemView.y = layoutSizeData.y + screenData.offsetY
            }
            LogUtils.i(tag, "videoItemViewCalculate layoutSizeData=$layoutSizeData")
        }
    }
}
