/*
 * Lays out classroom items against the blackboard for the open single-seat case. Video views,
 * gifts, the teaching tool and the teacher position each pass their stored values, with classInfo,
 * through setCalculateSingleData. The result is written back to the item. Video views are shifted
 * by the blackboard's left edge, and vertically by the seat height plus the blackboard's top.
 * Browser data is not laid out here; it is handed to its own updater.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.DataTransformBrowserData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.view.video.VideoItemView

class SingleSeatOpenStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag = "SingleSeatOpenStrategy"

    fun getTAG(): String = tag

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNULL")
            return
        }

        // The view's recorded mRecordViewInBlackboardPercentage values are converted into a layout
        // size, using classInfo.
        val layoutSizeData = setCalculateSingleData(
            videoItemView.mRecordViewInBlackboardPercentageX,
            videoItemView.mRecordViewInBlackboardPercentageY,
            videoItemView.mRecordViewInBlackboardPercentageWidth,
            videoItemView.mRecordViewInBlackboardPercentageHeight,
            classInfo
        )
        // The size is set before x and y, so the view is resized before it is moved.
        videoItemView.setVideoParams(
            layoutSizeData.width,
            layoutSizeData.height,
        )
        videoItemView.x = layoutSizeData.x + classInfo.blackboardLeft
        // The seat height pushes the view below the seat area. Example: y 40, seatHeight 120 and
        // blackboardTop 60 give 220.
        videoItemView.y = layoutSizeData.y + (classInfo.seatHeight + classInfo.blackboardTop)
        LogUtils.i(tag, "videoItemViewCalculate layoutSizeData=$layoutSizeData")
    }

    override fun browserCalculate(
        classInfo: ClassInfo?,
        wid: Long,
        browserSyncData: BrowserSyncData?,
        dataTransformBrowserData:DataTransformBrowserData?
    ) {
        // classInfo is not used. A null dataTransformBrowserData means no update happens.
        dataTransformBrowserData?.updateData(wid, browserSyncData)
    }

    override fun giftCalculate(
        viewManager: GiftViewManager,
        classInfo: ClassInfo
    ) {
        val windowData = viewManager.windowData
        // Without window data the gift view keeps its current layout.
        if (windowData != null) {
            val layoutSizeData = setCalculateSingleData(
                windowData.tx,
                windowData.ty,
                windowData.tWidth,
                windowData.tHeight,
                classInfo
            )
            // Gift position and size are applied as computed, with no blackboard offset and no
            // seat height added.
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
        // The teaching tool's stored position and size are converted with the single-seat
        // calculation.
        val teacherToolsLayoutSizeData = setCalculateSingleData(
            tx,
            ty,
            tHeight,//------注意------
            tWidth,
            classInfo
        )
        // All four computed values replace the teaching tool's current position and size.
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
