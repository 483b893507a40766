/*
 * Lays out single-mode content again when the screen opens. Recorded values of video items, the
 * teaching tool and the teacher offset are passed through setCalculateSingleData and written back.
 * Video item y also includes classInfo.seatHeight, which ScreenAfterSingleOpen2CloseStrategy
 * leaves out.
 */
package app.cylania.videoclass.view.calssVideo.manage.strategy

import app.cylania.utils.LogUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.view.video.VideoItemView

/**
 * describe: 单曲模式，屏幕内容从关闭到开启
 */
class ScreenAfterSingleClose2OpenStrategy :BaseStrategy(), OnSeatChangeStrategy{

    val TAG: String = "ScreenAfterSingleClose2OpenStrategy"

    override fun videoItemViewCalculate(videoItemView: VideoItemView?, classInfo: ClassInfo?) {
        // Either null argument is only logged and leaves the view unchanged.
        if (null == videoItemView) {
            LogUtils.i(TAG, "videoItemViewCalculate videoItemView isNULL")
            return
        }
        if (null == classInfo) {
            LogUtils.i(TAG, "videoItemViewCalculate classInfo isNULL")
            return
        }
        val data = setCalculateSingleData(
            videoItemView.mRecordViewInBlackboardPercentageX,
            videoItemView.mRecordViewInBlackboardPercentageY,
            videoItemView.mRecordViewInBlackboardPercentageWidth,
            videoItemView.mRecordViewInBlackboardPercentageHeight,
            classInfo,
        )
        videoItemView.setVideoParams(
            data.width,
            data.height,
        )
        // The results are offsets from the blackboard's top-left corner, with seatHeight also
        // added to y. For example, blackboardTop 100, seatHeight 80 and data.y 20 give y 200.
        videoItemView.x = classInfo.blackboardLeft + data.x
        videoItemView.y = classInfo.blackboardTop + classInfo.seatHeight + data.y
        LogUtils.i(
            TAG,
            "videoItemViewCalculate  data=$data",
        )
    }


    override fun windowCalculate(controlWindow: ControlWindow, classInfo: ClassInfo) {
        val teachingTool = controlWindow.teachingTool
        val (x, y, height, width) = teachingTool
        val videoData = setCalculateSingleData(x, y, width, height, classInfo)
        controlWindow.setTeachingTool(videoData.x, videoData.y, videoData.width, videoData.height)

        val teacherTx = controlWindow.teacherTx
        val teacherTy = controlWindow.teacherTy
        // The teacher offset is computed with the teaching tool's size as read before
        // setTeachingTool, and only its x and y are kept, as floats.
        val teacherData = setCalculateSingleData(teacherTx, teacherTy, width, height, classInfo)
        controlWindow.setTeacherTxTy(teacherData.x.toFloat(), teacherData.y.toFloat())
    }
}
