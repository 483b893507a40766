/*
 * Lays out classroom items against the blackboard for the closed single-seat case. Video views,
 * gifts, the teaching tool and the teacher position each pass their stored values, with classInfo,
 * through setCalculateSingleData. The result is written back to the item. Only video views are
 * then shifted by the blackboard's left and top, and no seat height is added. Browser data is not
 * laid out here; it is handed to its own updater.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.DataTransformBrowserData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.view.video.VideoItemView

class SingleSeatCloseStrategy : BaseStrategy(), OnSeatChangeStrategy {

    private val tag = "SingleSeatCloseStrategy"

    fun getTAG(): String = tag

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

        // The view's recorded mRecordViewInBlackboardPercentage values for position and size are
        // converted into a layout size, using classInfo.
        val layoutSizeData = setCalculateSingleData(
            videoItemView.mRecordViewInBlackboardPercentageX,
            videoItemView.mRecordViewInBlackboardPercentageY,
            videoItemView.mRecordViewInBlackboardPercentageWidth,
            videoItemView.mRecordViewInBlackboardPercentageHeight,
            classInfo
        )
        videoItemView.setVideoParams(
            layoutSizeData.width,
            layoutSizeData.height
        )
        // The computed position is offset by the blackboard's origin. For example, x 30 with
        // blackboardLeft 200 gives 230, and y 40 with blackboardTop 60 gives 100.
        videoItemView.x = layoutSizeData.x + classInfo.blackboardLeft
        videoItemView.y = layoutSizeData.y + classInfo.blackboardTop
        LogUtils.i(tag, "videoItemViewCalculate layoutSizeData=$layoutSizeData")
    }

    override fun browserCalculate(
        classInfo: ClassInfo?,
        wid: Long,
        browserSyncData: BrowserSyncData?,
        dataTransformBrowserData:DataTransformBrowserData?
    ) {
        // classInfo is not used. If dataTransformBrowserData is null, nothing is updated.
        dataTransformBrowserData?.updateData(wid,browserSyncData)
    }

    override fun giftCalculate(
        viewManager: GiftViewManager,
        classInfo: ClassInfo
    ) {
        val windowData = viewManager.windowData
        // If the gift manager has no window data, the gift view keeps its current layout.
        if (windowData != null) {
            val layoutSizeData = setCalculateSingleData(
                windowData.tx,
                windowData.ty,
                windowData.tWidth,
                windowData.tHeight,
                classInfo
            )
            // Position and size are applied as computed, with no blackboard offset, unlike video
            // views.
            viewManager.refreshXY(layoutSizeData.x, layoutSizeData.y)
            viewManager.refreshWidthHeight(layoutSizeData.width, layoutSizeData.height)
        }
    }

    override fun windowCalculate(
        controlWindow: ControlWindow,
        classInfo: ClassInfo
    ) {
        //-----------------教具移动----------
        val (tx, ty, tWidth, tHeight) = controlWindow.teachingTool
        // The teaching tool's stored position and size are converted with the same single-seat
        // calculation.
        val teacherToolsLayoutSizeData = setCalculateSingleData(
            tx,
            ty,
            tHeight,//------注意------
            tWidth,
            classInfo
        )
        // All four computed values are written back to the teaching tool.
        controlWindow.setTeachingTool(teacherToolsLayoutSizeData.x, teacherToolsLayoutSizeData.y, teacherToolsLayoutSizeData.width,teacherToolsLayoutSizeData.height
        )
        //-----------教师移动----------
        val teacherLayoutSizeData = setCalculateSingleData(
            controlWindow.teacherTx,
            controlWindow.teacherTy,
            tHeight,//------注意------
            tWidth,
            classInfo
        )
        // Only the x and y of the teacher result are applied. The size arguments passed to that
        // calculation come from the teaching tool.
        controlWindow.setTeacherTxTy(teacherLayoutSizeData.x, teacherLayoutSizeData.y)
    }

}
