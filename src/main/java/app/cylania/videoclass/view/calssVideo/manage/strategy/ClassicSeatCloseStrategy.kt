/*
 * Shifts answer, courseware, browser, gift, video-item and control-window placement horizontally
 * through BaseStrategy's calculate helper, one OnSeatChangeStrategy method per element kind.
 * Answer, courseware and browser data hold fractions of blackboardActualWidth. Each of these
 * converts tx and tWidth to pixels, calls calculate, then divides the result back. Elements whose
 * width passes isMoreThan70 skip calculate and are stretched to the full blackboard instead.
 * Adjusted data is handed on through the optional DataTransform objects, which are skipped when
 * null.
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

import kotlin.math.abs

class ClassicSeatCloseStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag = "ClassicSeatCloseStrategy"

    val TAG: String
        get() = tag

    /**
     * Worked example: with blackboardActualWidth 1000, tx 0.2 and tWidth 0.3, calculate receives
     * 200 and 300 pixels. A returned 150 is stored as tx 0.15. The false flag differs from the
     * true passed by the browser, gift and window methods.
     */
    override fun answerCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        // A width that isMoreThan70 accepts becomes 1.0, the whole blackboard, with tx 0. No
        // calculate call is made in that case.
        if (isMoreThan70(data.tWidth)) {
            data.tWidth = 1.0f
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

    override fun browserCalculate(classInfo: ClassInfo?, wid: Long, browserSyncData: BrowserSyncData?, dataTransformBrowserData: DataTransformBrowserData?) {
        if (classInfo == null) {
            LogUtils.i(tag, "browserCalculate classInfo isNUll")
            return
        }
        if (browserSyncData == null) {
            LogUtils.i(tag, "browserCalculate browserSyncData isNUll")
            return
        }
        // As in answerCalculate and courseWareCalculate, a wide browser is widened and moved to
        // the left edge.
        if (isMoreThan70(browserSyncData.tWidth)) {
            browserSyncData.tWidth = 1.0f
            browserSyncData.tx = 0f
        } else {
            browserSyncData.tx = calculate(
                true,
                browserSyncData.tx * classInfo.blackboardActualWidth,
                browserSyncData.tWidth * classInfo.blackboardActualWidth,
                classInfo
            ) / classInfo.blackboardActualWidth
        }
        dataTransformBrowserData?.updateData(wid, browserSyncData)
    }

    override fun courseWareCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        if (isMoreThan70(data.tWidth)) {
            data.tWidth = 1.0f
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

    /**
     * Works on the gift view's pixel x and width directly, so nothing is divided by
     * blackboardActualWidth, and y is passed back unchanged. A null giftView leaves everything
     * untouched.
     */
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
        // The stored width fraction decides between viewMoreThanClose for wide items and
        // viewLessThan for the rest.
        if (isMoreThan70(videoItemView.mRecordViewInBlackboardPercentageWidth)) {
            viewMoreThanClose(videoItemView, classInfo)
        } else {
            viewLessThan(videoItemView, classInfo)
        }
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        val left = controlWindow.x
        val top = controlWindow.y
        val width = controlWindow.mWidth.toFloat()
        val leftCalculate = calculate(true, left, width, classInfo)
        // Matches a window within 10 pixels of 73% of the blackboard. With width 1000 the target
        // is 730, so mWidth 725 (difference 5) is resized to 1000 keeping mLeft, while 700 is
        // moved instead. Without classInfo the target falls back to 1.
        if (abs(controlWindow.mWidth - (classInfo?.let { it.blackboardActualWidth * 0.73f }?.toInt() ?: 1)) < 10) {
            controlWindow.resizeWindow(controlWindow.mLeft, classInfo?.blackboardActualWidth?.toInt() ?: 1)
        } else {
            controlWindow.moveTo(leftCalculate.toInt(), top.toInt(), false)
        }
        // Uses the width read before any resize, so the teacher label shifts as if the window kept
        // its old size.
        val txCalculate = calculate(
            true,
            controlWindow.teacherTx,
            width,
            classInfo
        )
        controlWindow.setTeacherTxTy(txCalculate, controlWindow.teacherTy)
    }
}
