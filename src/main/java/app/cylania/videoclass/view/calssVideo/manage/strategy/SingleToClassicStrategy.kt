/*
 * Recomputes where each kind of classroom window sits when the layout switches from single-video
 * back to classic mode. Each calculate method passes the window's stored position and size, with
 * the ClassInfo, to the inherited calculateSingleToClassicMode and writes the result back to its
 * own target. Courseware, answer and browser data are stored as fractions of the blackboard's
 * actual width, so their results are divided by that width before going to the matching
 * data-transform holder. The teaching tool, the teacher position and the gift view take the
 * results unscaled.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.DataTransformBrowserData
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.small.gift.view.GiftViewManager
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData
import app.cylania.videoclass.view.video.VideoItemView

class SingleToClassicStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag: String = "SingleToClassicStrategy"

    fun getTAG(): String = tag

    /**
     * 单视频切换到经典视频模式，视频窗口刷新
     */
    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        val tag = getTAG()
        // Both inputs are required; if either is missing, the event is logged and the view keeps
        // its size.
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNULL")
            return
        }
        // The input is the percentage rectangle that the view recorded relative to the blackboard.
        val sizeData = calculateSingleToClassicMode(
            videoItemView.mRecordViewInBlackboardPercentageX,
            videoItemView.mRecordViewInBlackboardPercentageY,
            videoItemView.mRecordViewInBlackboardPercentageWidth,
            videoItemView.mRecordViewInBlackboardPercentageHeight,
            classInfo
        )
        setSingleToClassicVideoView(videoItemView, sizeData, classInfo)
        LogUtils.i(tag, "videoItemViewCalculate sizeData=$sizeData")
    }

    override fun courseWareCalculate(
        classInfo: ClassInfo,
        data: WindowData,
        dataTransformWindowData: DataTransformWindowData?,
    ) {
        //单视频变经典，课件窗口恢复到原有百分比大小
        val imgDivWidth = classInfo.blackboardActualWidth
        val sizeData = calculateSingleToClassicMode(data.tx, data.ty, data.tWidth, data.tHeight, classInfo)
        // All four values are divided by the width, y and height included. For example, with a
        // width of 1000 and a result of x=250, height=300, the stored values are tx=0.25 and
        // tHeight=0.3.
        data.tWidth = sizeData.width / imgDivWidth
        data.tHeight = sizeData.height / imgDivWidth
        data.tx = sizeData.x / imgDivWidth
        data.ty = sizeData.y / imgDivWidth
        // Data is already rewritten even when no holder is given.
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun browserCalculate(
        classInfo: ClassInfo?,
        wid: Long,
        regionData: BrowserSyncData?,
        dataTransformBrowserData: DataTransformBrowserData?,
    ) {
        // The browser region is left unchanged if either the class info or the sync data is
        // missing.
        if (classInfo == null || regionData == null) return
        val imgDivWidth = classInfo.blackboardActualWidth
        val sizeData = calculateSingleToClassicMode(
            regionData.tx,
            regionData.ty,
            regionData.tWidth,
            regionData.tHeight,
            classInfo,
        )
        regionData.tWidth = sizeData.width / imgDivWidth
        regionData.tHeight = sizeData.height / imgDivWidth
        regionData.tx = sizeData.x / imgDivWidth
        regionData.ty = sizeData.y / imgDivWidth
        dataTransformBrowserData?.updateData(wid, regionData)
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        //单视频变经典，窗口恢复到原有百分比大小
        val (x, y, height, width) = controlWindow.teachingTool
        // Destructuring binds by component order, so the third component is named height and the
        // fourth width; they are passed in width, height order.
        val sizeData = calculateSingleToClassicMode(
            x,
            y,
            width,
            height,
            classInfo,
        )
        controlWindow.setTeachingTool(sizeData.x, sizeData.y, sizeData.width, sizeData.height)
        // The teacher position reuses the teaching tool's original width and height and keeps only
        // the computed x and y.
        val sizeDataShare = calculateSingleToClassicMode(
            controlWindow.teacherTx,
            controlWindow.teacherTy,
            width,
            height,
            classInfo,
        )
        controlWindow.setTeacherTxTy(sizeDataShare.x, sizeDataShare.y)
    }

    override fun answerCalculate(
        classInfo: ClassInfo,
        data: WindowData,
        dataTransformWindowData: DataTransformWindowData?,
    ) {
        //单视频变经典，抢答器窗口恢复到原有百分比大小
        val imgDivWidth = classInfo.blackboardActualWidth
        val sizeData = calculateSingleToClassicMode(data.tx, data.ty, data.tWidth, data.tHeight, classInfo)
        data.tWidth = sizeData.width / imgDivWidth
        data.tHeight = sizeData.height / imgDivWidth
        data.tx = sizeData.x / imgDivWidth
        data.ty = sizeData.y / imgDivWidth
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun giftCalculate(viewManager: GiftViewManager, classInfo: ClassInfo) {
        // Gifts with no window data are skipped. The results are applied in pixels, position first
        // and then size.
        val windowData = viewManager.windowData ?: return
        val sizeData = calculateSingleToClassicMode(
            windowData.tx,
            windowData.ty,
            windowData.tWidth,
            windowData.tHeight,
            classInfo,
        )
        viewManager.refreshXY(sizeData.x, sizeData.y)
        viewManager.refreshWidthHeight(sizeData.width, sizeData.height)
    }
}
