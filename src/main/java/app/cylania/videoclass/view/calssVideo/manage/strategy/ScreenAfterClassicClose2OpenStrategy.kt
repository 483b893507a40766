/*
 * Repositions classic-layout content when the screen goes from closed to open. Answer and
 * courseware records are kept as blackboard fractions: they are turned into pixels with
 * blackboardActualWidth, passed to calculate with false, and divided back. Video items are sent to
 * a BaseStrategy layout chosen by their recorded width. Control windows work in pixels through
 * calculate with true and are either shrunk or moved.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.video.VideoItemView

class ScreenAfterClassicClose2OpenStrategy : BaseStrategy(), OnSeatChangeStrategy {
    val TAG: String = "ScreenAfterClassicClose2OpenStrategy"

    /**
     * Only tx is rewritten. For example, width 1000, tx 0.2 and tWidth 0.5 hand calculate 200 and
     * 500, and a result of 150 stores tx 0.15. The record is changed in place even when
     * dataTransformWindowData is null.
     */
    override fun answerCalculate(
        classInfo: ClassInfo,
        data: WindowData,
        dataTransformWindowData: DataTransformWindowData?
    ) {
        val classBlackboardW = classInfo.blackboardActualWidth
        val windowX = data.tx * classBlackboardW
        val windowW = data.tWidth * classBlackboardW
        val calculateX = calculate(
            false,
            windowX,
            windowW,
            classInfo
        )
        data.tx = calculateX / classBlackboardW
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun courseWareCalculate(
        classInfo: ClassInfo,
        data: WindowData,
        dataTransformWindowData: DataTransformWindowData?
    ) {
        // When isMoreThan70 holds, the courseware is pinned to the left edge at 0.73 of the width
        // instead of being shifted.
        if (isMoreThan70(data.tWidth)) {
            data.tWidth = 0.73f
            data.tx = 0f
        } else {
            val classBlackboardW = classInfo.blackboardActualWidth
            val windowX = data.tx * classBlackboardW
            val windowW = data.tWidth * classBlackboardW
            val calculateX = calculate(
                false,
                windowX,
                windowW,
                classInfo
            )
            data.tx = calculateX / classBlackboardW
        }
        dataTransformWindowData?.updataData(data.wid, data)
    }

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        // A null view or classInfo is only logged, and the view keeps its layout.
        if (null == videoItemView) {
            LogUtils.i(TAG, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (null == classInfo) {
            LogUtils.i(TAG, "videoItemViewCalculate classInfo isNULL")
            return
        }

        if (isMoreThan70(videoItemView.mRecordViewInBlackboardPercentageWidth)) {

            viewMoreThanOpen(videoItemView, classInfo)
        } else {
            viewLessThan(videoItemView, classInfo)
        }
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        val x = controlWindow.x
        val y = controlWindow.y
        val width = controlWindow.mWidth.toFloat()

        // newX is used only when the window is moved. A null classInfo makes limit 1, so any
        // window wider than 1 px is resized instead.
        val newX = calculate(true, x, width, classInfo)
        // Windows wider than 73% of the blackboard are shrunk, others are only moved
        val limit = if (classInfo != null) (classInfo.blackboardActualWidth * 0.73f).toInt() else 1
        if (controlWindow.mWidth > limit) {
            controlWindow.resizeWindow(controlWindow.mLeft, limit)
        } else {
            controlWindow.moveTo(newX.toInt(), y.toInt(), false)
        }

        // The teacher offset is shifted using the width read before any resize, and teacherTy is
        // kept.
        val teacherTx = controlWindow.teacherTx
        val teacherTy = controlWindow.teacherTy
        val calculateTx = calculate(
            true,
            teacherTx,
            width,
            classInfo
        )
        controlWindow.setTeacherTxTy(calculateTx, teacherTy)
    }
}
