/*
 * Declares the callbacks through which window events of a class session reach one implementer.
 * These cover windows opening, closing, showing, hiding, zooming and updating, along with answer
 * boards, seats, groups, PPT playback, the laser pointer, brush strokes and graffiti. Every member
 * is abstract except onGraffitiClose and onGraffitiOpen, which have empty default bodies.
 * setWindowListener gives the implementer a ClassContract.ClassFragmentView, and unWindowListener
 * is its counterpart.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.control.classdata.DataTransformWindowData
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.videoclass.view.pptwebview.PPTH5Entry

interface OnWindowDataChangeIml {

    fun onNewUserJoin(uid: Long)
    fun onLeaveChange(uid: Long)

    /**
     * isCopyMainRoomData is a nullable Boolean defaulting to false, so implementations may receive
     * true, false or an explicit null.
     */
    fun onOpenWindow(wid: Long, data: WindowData, uid: Long, groupId: Long, isCopyMainRoomData:Boolean?= false)

    fun onCloseWindow(wid: Long, groupId: Long)

    fun onShowWindow(wid: Long, groupId: Long)

    /**
     * currentStateShowWid defaults to null when omitted, and data is nullable too, so
     * implementations must handle a missing WindowData.
     */
    fun handlerSysAnswerBoard(data: WindowData?, uid: Long, stage: Int, currentStateShowWid: Long? = null)

    fun onHideWindow(wid: Long, groupId: Long)

    fun onAnswerDeliver(wid: Long, sn: Long, isDeliverAnswerBoard: Boolean)

    /**
     * currentShowWid defaults to null, as in handlerSysAnswerBoard.
     */
    fun onAnswerTakeback(isTakeBackAnswerBoard: Boolean, currentShowWid: Long? = null)

    fun onUpdateWindowData(uid: Long, wid: Long, data: WindowData, groupId: Long, stage:Int)

    fun onControlWindowNotification()
    fun onZoomWindow(wid: Long, data: WindowData, groupId: Long)
    fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean, groupId: Long)

    fun updateAnswerLocation(zoomViewBean: WindowData)
    fun onAnswerMove(zoomViewBean: WindowData)
    fun onAnswerScale(zoomViewBean: WindowData)
    fun onAnswerTop(wid: Long)
    fun onAnswerHide(wid: Long)
    fun onAnswerShow(wid: Long)
    fun onAnswerLayout(currLayout: Int)
    fun onAnswerSwitch(wid: Long)
    /**
     * bean defaults to null, and displayShowUid is a non-null String here, unlike in onAnswerNew.
     */
    fun onAnswerOpen(zoomViewBean: WindowData, sn: Long, isSync: Boolean, displayShowUid: String, bean: AnswerPositionBean? = null)
    fun onAnswerSubmit(state: Int, sn: Long, wbid: Long, isFromNewAnswer: Boolean)
    /**
     * displayShowUid is nullable here and has a default, so callers may omit it.
     */
    fun onAnswerNew(
        sn: Long,
        wbid: Long,
        saveBean: WindowData,
        displayShowUid: String? = ""
    )

    fun onSeatOpen(windowData: WindowData, classInfo: ClassInfo, groupId: Long)
    fun onSeatClose(windowData: WindowData, classInfo: ClassInfo, groupId: Long)

    fun removeAnswer(sn: Long, wbid: Long)

    fun closeAnswerBoard()

    fun changeCourseSpeed(wid: Long, speedValue: Int)

    fun removeGroupWindow(groupId: Long)

    fun closeAllAnswer()

    fun startGroup(groupId: Long)

    fun openImageCourse(
        hash :String,
        groupId: Long
    )

    fun openPPTPlayer(
        wid: Long,
        ppt: PptMedia,
        groupId: Long
    )

    /**
     * isSwapWindowData is a nullable Boolean defaulting to false.
     */
    fun synClassData(uid: Long, data: WindowData, groupId: Long, isSwapWindowData:Boolean? = false)

    fun closeGroup()

    /**
     * isStartGroup is a nullable Boolean defaulting to false.
     */
    fun hideOrShowGroupWindow(wid: Long, sn: Long, isShowMainWindow: Boolean, isStartGroup: Boolean? = false)

    fun onSaveMainClassRoomBlackboard(groupId: Long)

    fun openLaserPot(groupId: Long, tx: Float, ty: Float)

    fun moveLaserPot(groupId: Long, tx: Float, ty: Float, isVisible: Boolean)

    fun closeLaserPot(groupId: Long)

    fun syncPPTPlayer(wbid: Long, type: String, currentPosition: Int, groupId: Long)

    fun pptCmdToWindow(wbid: Long, pptH5Entry: PPTH5Entry, groupId: Long)

    /**
     * isSystem is an Int here, while openCourse and onGraffitiOpen take it as a Boolean.
     */
    fun handleGeometry(isSystem: Int)

    fun receiveTeacherBrushStroke(isOpenBrushStroke: Boolean)

    fun openWriting(course: WindowData)

    fun setClassWindowData(dataTransformWindowData: DataTransformWindowData)

    fun setWindowListener(classFragment: ClassContract.ClassFragmentView)

    fun unWindowListener()

    fun openCourse(course: WindowData, isSystem: Boolean, isCopyMainRoomData:Boolean?= false)

    fun onCourseSyncScrollable(wid: Long, data: WindowData, groupId: Long)

    fun onSwitchPage(wid: Long, data: WindowData, groupId: Long)
    /**
     * An empty default body means implementers that do not override it ignore the event, as with
     * onGraffitiOpen.
     */
    fun onGraffitiClose(uid: Long, wbid: Long){}
    fun onGraffitiOpen(uid: Long, wbid: Long, isSystem: Boolean, inviter: Long){}
}
