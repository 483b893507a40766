/*
 * Listener for video window movement. Each callback names a user and the place their video goes
 * (seat, sub view, table, scale or blackboard), mostly with an optional SignalVideoMoveData. It
 * extends IBaseListener, so instances can be stored in OnBaseListener's list or single slot.
 * Methods with empty bodies are optional overrides.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.signal.SignalVideoMoveData

/**
 * description ： dataObserver
 */
interface OnMoveDataChangeIml : IBaseListener {

    /**
     * 主动离开
     * @param uId Long
     */
    fun onLeaveClass(uId: Long)

    /**
     *隐藏某个baby
     */
    fun hideSubCamera(uId: Long)

    /**
     * 全部回主屏
     * @param category String
     */
    fun onAllBackSeat(category: String){}

    fun onSeat(category: String, uId: Long)

    /**
     * Keyed by group id instead of a category string, unlike the other move callbacks.
     */
    fun onSub(groupId: Long, uId: Long, moveData: SignalVideoMoveData?)

    fun onTable(category: String, uId: Long, moveData: SignalVideoMoveData?)

    fun onScale(category: String, uId: Long, moveData: SignalVideoMoveData?)

    fun onMoveBlackboard(category: String, uId: Long, moveData: SignalVideoMoveData?)

    /**
     * 仅移除白板上的视图信息
     */
    fun onOnlyRemoveBlackboardView(){}

    /**
     * 隐藏视频布局
     */
    fun handlerVideoHide(uId:Long,isHidden: Boolean){}

    /**
     * Overload without a user id, carrying only the hidden flag.
     */
    fun handlerVideoHide(isHidden:Boolean){}


    fun onSysTableLayout(isVideoLayoutAuto: Boolean, isShowInWhiteboard: Boolean, videoUIdsByOrder: List<String>) {}

    /**
     * Unlike onTable and onScale, moveData here is non-null.
     */
    fun onSysAutoLayout(category: String, uId: Long, isVideoLayoutAuto: Boolean, isShowInWhiteboard: Boolean, moveData: SignalVideoMoveData) {}

    /**
     * 控制视频锁定
     */
    fun handlerVideoLayout(videoLayoutAuto:Boolean) {}
}
