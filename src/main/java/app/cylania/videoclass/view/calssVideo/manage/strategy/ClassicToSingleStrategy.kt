/*
 * Converts element geometry for the change from classic to single mode via BaseStrategy's
 * calculateClassicToSingleMode, which takes x, y, width and height and returns a size object.
 * Window, browser and courseware store the result back as fractions, dividing all four values by
 * blackboardActualWidth. The gift view, video item and control window receive the result unscaled.
 * Vertical position and height are recalculated along with the horizontal values.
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

class ClassicToSingleStrategy : BaseStrategy(), OnSeatChangeStrategy {
    private val tag = "ClassicToSingleStrategy"

    val TAG: String
        get() = tag

    /**
     * Inputs go in as the stored fractions, and outputs are divided by the blackboard width. For
     * example, sizeData.width 500 with width 1000 gives tWidth 0.5. Height and y are divided by
     * the width as well, not by a height.
     */
    override fun answerCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        val percentageWidth = classInfo.blackboardActualWidth
        val sizeData = calculateClassicToSingleMode(data.tx, data.ty, data.tWidth, data.tHeight, classInfo)
        data.tWidth = sizeData.width / percentageWidth
        data.tHeight = sizeData.height / percentageWidth
        data.tx = sizeData.x / percentageWidth
        data.ty = sizeData.y / percentageWidth
        dataTransformWindowData?.updataData(data.uid, data)
    }

    override fun browserCalculate(classInfo: ClassInfo?, wid: Long, browserSyncData: BrowserSyncData?, dataTransformBrowserData: DataTransformBrowserData?) {
        // Returns without logging when either input is missing.
        if (browserSyncData == null || classInfo == null) {
            return
        }
        val percentageWidth = classInfo.blackboardActualWidth
        val sizeData = calculateClassicToSingleMode(browserSyncData.tx, browserSyncData.ty, browserSyncData.tWidth, browserSyncData.tHeight, classInfo)
        browserSyncData.tWidth = sizeData.width / percentageWidth
        browserSyncData.tHeight = sizeData.height / percentageWidth
        browserSyncData.tx = sizeData.x / percentageWidth
        browserSyncData.ty = sizeData.y / percentageWidth
        dataTransformBrowserData?.updateData(wid, browserSyncData)
    }

    override fun courseWareCalculate(classInfo: ClassInfo, data: WindowData, dataTransformWindowData: DataTransformWindowData?) {
        val percentageWidth = classInfo.blackboardActualWidth
        val sizeData = calculateClassicToSingleMode(data.tx, data.ty, data.tWidth, data.tHeight, classInfo)
        data.tWidth = sizeData.width / percentageWidth
        data.tHeight = sizeData.height / percentageWidth
        data.tx = sizeData.x / percentageWidth
        data.ty = sizeData.y / percentageWidth
        dataTransformWindowData?.updataData(data.uid, data)
    }

    override fun giftCalculate(viewManager: GiftViewManager, classInfo: ClassInfo) {
        // A null windowData leaves the gift untouched. Otherwise its stored fractions feed the
        // calculation, and the results go to refreshXY and refreshWidthHeight without dividing by
        // the blackboard width.
        val data = viewManager.windowData
        data?.let {
            val sizeData = calculateClassicToSingleMode(it.tx, it.ty, it.tWidth, it.tHeight, classInfo)
            viewManager.refreshXY(sizeData.x, sizeData.y)
            viewManager.refreshWidthHeight(sizeData.width, sizeData.height)
        }
    }

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        if (videoItemView == null) {
            LogUtils.i(tag, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (classInfo == null) {
            LogUtils.i(tag, "videoItemViewCalculate classInfo isNULL")
            return
        }
        // The view's stored blackboard percentages are the input. setClassicToSingleMode applies
        // the result to the view, and the result is then logged.
        videoItemView.let {
            val sizeData = calculateClassicToSingleMode(
                it.mRecordViewInBlackboardPercentageX,
                it.mRecordViewInBlackboardPercentageY,
                it.mRecordViewInBlackboardPercentageWidth,
                it.mRecordViewInBlackboardPercentageHeight,
                classInfo
            )
            setClassicToSingleMode(it, sizeData, classInfo)
            LogUtils.i(tag, "videoItemViewCalculate sizeData=$sizeData")
        }
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        // Destructuring is positional: the third component is bound as height and the fourth as
        // width. They are passed back in width, height order below.
        val (windowLeft, windowTop, windowHeight, windowWidth) = controlWindow.teachingTool
        val sizeData = calculateClassicToSingleMode(windowLeft, windowTop, windowWidth, windowHeight, classInfo)
        // 设置画面在新的位置及大小
        controlWindow.setTeachingTool(sizeData.x, sizeData.y, sizeData.width, sizeData.height)
        // 必须同时修改老师名字的位置
        val teacherSizeData = calculateClassicToSingleMode(
            controlWindow.teacherTx,
            controlWindow.teacherTy,
            windowWidth,
            windowHeight,
            classInfo
        )
        // The label position is computed with the window's pre-change width and height rather than
        // a size of its own. Only the resulting x and y are used.
        controlWindow.setTeacherTxTy(teacherSizeData.x, teacherSizeData.y)
    }
}
