/*
 * Repositions the same element kinds as the close strategy through BaseStrategy's calculate. Wide
 * elements are capped at a 0.73 width fraction rather than stretched to 1.0. Fractional tx and
 * tWidth are scaled to pixels by blackboardActualWidth, passed to calculate and scaled back. Gift
 * and control-window values are already pixels and go in directly.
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
import app.cylania.videoclass.view.video.VideoItemView

class ClassicSeatOpenStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag = "ClassicSeatOpenStrategy"

    val TAG: String
        get() = tag

    /**
     * No width check is made here, so every answer window goes through calculate. For example, tx
     * 0.1 on a 1000-wide blackboard enters as 100 pixels.
     */
    override fun answerCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        data.tx = calculate(
            false,
            data.tx * classInfo.blackboardActualWidth,
            data.tWidth * classInfo.blackboardActualWidth,
            classInfo
        ) / classInfo.blackboardActualWidth
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun browserCalculate(classInfo: ClassInfo?, wid: Long, browserSyncData: BrowserSyncData?, dataTransformBrowserData: DataTransformBrowserData?) {
        if (classInfo == null) {
            LogUtils.i(tag, "browserCalculate classInfo isNUll")
            return
        }
        if (browserSyncData == null) {
            LogUtils.i(tag, "browserCalculate browserSyncData isNUll")
            return
        }
        // A wide browser has only its width set to 0.73 and keeps its tx. A narrower one is
        // shifted through calculate with false.
        if (isMoreThan70(browserSyncData.tWidth)) {
            browserSyncData.tWidth = 0.73f
        } else {
            browserSyncData.tx = calculate(
                false,
                browserSyncData.tx * classInfo.blackboardActualWidth,
                browserSyncData.tWidth * classInfo.blackboardActualWidth,
                classInfo
            ) / classInfo.blackboardActualWidth
        }
        dataTransformBrowserData?.updateData(wid, browserSyncData)
    }

    override fun courseWareCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        // Wide courseware is set to 0.73 of the blackboard, placed at the left edge with tx 0.
        if (isMoreThan70(data.tWidth)) {
            data.tWidth = 0.73f
            data.tx = 0f
        } else {
            data.tx = calculate(
                false,
                data.tx * classInfo.blackboardActualWidth,
                data.tWidth * classInfo.blackboardActualWidth,
                classInfo
            ) / classInfo.blackboardActualWidth
        }
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun giftCalculate(viewManager: GiftViewManager, classInfo: ClassInfo) {
        val giftView = viewManager.giftView
        if (giftView != null) {
            val x = giftView.x.toFloat()
            viewManager.refreshXY(calculate(true, x, giftView.width.toFloat(), classInfo), giftView.y.toFloat(), false)
        }
    }

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNUll")
            return
        }
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNUll")
            return
        }
        // Wide items go to viewMoreThanOpen here, where the close strategy uses viewMoreThanClose.
        if (isMoreThan70(videoItemView.mRecordViewInBlackboardPercentageWidth)) {
            viewMoreThanOpen(videoItemView, classInfo)
        } else {
            viewLessThan(videoItemView, classInfo)
        }
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        val left = controlWindow.x
        val top = controlWindow.y
        val width = controlWindow.mWidth.toFloat()
        val leftCalculate = calculate(true, left, width, classInfo)
        // Pixel width limit: with blackboardActualWidth 1000 this is 730, or 1 when classInfo is
        // null.
        val classicLeft = classInfo?.let { it.blackboardActualWidth * 0.73f }?.toInt() ?: 1

        // A window wider than the limit, for example 900 against 730, is resized to the limit
        // keeping mLeft. Otherwise it is moved to the calculated left, keeping its top.
        if (controlWindow.mWidth > classicLeft) {
            controlWindow.resizeWindow(controlWindow.mLeft, classicLeft)
        } else {
            controlWindow.moveTo(leftCalculate.toInt(), top.toInt(), false)
        }
        // Uses the pre-resize width read at the top.
        val txCalculate = calculate(
            true,
            controlWindow.teacherTx,
            width,
            classInfo
        )
        controlWindow.setTeacherTxTy(txCalculate, controlWindow.teacherTy)
    }
}
