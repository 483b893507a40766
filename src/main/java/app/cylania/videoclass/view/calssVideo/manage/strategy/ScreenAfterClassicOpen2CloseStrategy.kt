/*
 * Reverses the classic layout's open state when the screen closes. Answer records are shifted as
 * fractions of blackboardActualWidth through calculate with false, and wide courseware goes back
 * to full width. Video items are routed by their recorded width. Control windows close to the 73%
 * size are widened back to the whole blackboard, and the others are moved through calculate with
 * true.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.video.VideoItemView
import kotlin.math.abs

class ScreenAfterClassicOpen2CloseStrategy : BaseStrategy(), OnSeatChangeStrategy {
    val TAG: String = "ScreenAfterClassicOpen2CloseStrategy"

    /**
     * tWidth is only scaled to pixels for calculate, and only tx is stored back. For example,
     * width 800 and tx 0.25 give 200, and a returned 160 stores 0.2.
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
        // Wide courseware is reset to the whole width from the left edge, as opposed to the 0.73
        // width that ScreenAfterClassicClose2OpenStrategy sets.
        if (isMoreThan70(data.tWidth)) {
            data.tWidth = 1f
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
        // Either null argument is only logged and leaves the view as it is.
        if (null == videoItemView) {
            LogUtils.i(TAG, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (null == classInfo) {
            LogUtils.i(TAG, "videoItemViewCalculate classInfo isNULL")
            return
        }
        if (isMoreThan70(videoItemView.mRecordViewInBlackboardPercentageWidth)) {
            viewMoreThanClose(videoItemView, classInfo)
        } else {
            viewLessThan(videoItemView, classInfo)
        }
    }

    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo?) {
        val x = controlWindow.x
        val y = controlWindow.y
        val width = controlWindow.mWidth.toFloat()

        val newX = calculate(true, x, width, classInfo)
        val limit = if (classInfo != null) (classInfo.blackboardActualWidth * 0.73f).toInt() else 1
        // A window at about 73% of the blackboard width is restored to the full width
        if (abs(controlWindow.mWidth - limit) < 10) {
            // With a null classInfo, both limit and the new width are 1.
            controlWindow.resizeWindow(
                controlWindow.mLeft,
                if (classInfo != null) classInfo.blackboardActualWidth.toInt() else 1
            )
        } else {
            controlWindow.moveTo(newX.toInt(), y.toInt(), false)
        }

        // teacherTx is shifted using the width from before the resize, and teacherTy stays
        // unchanged.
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
