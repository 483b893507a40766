/*
 * Coordinates the two dialogs of a group discussion: a number picker shown while the state is
 * initial, and a drag-and-drop group list shown in any other state. The manager holds the current
 * state and group count, creates each dialog lazily on first use, and passes most calls straight
 * to the group list dialog. Events flow back the other way: the picker's chosen count and each
 * group list action go to groupDiscussionCallback, while state changes also update
 * groupDiscussionState and reach groupDiscussionStateCallback. Hosts set the callbacks, fill the
 * list with initGroupRoomInfoList or recoveryGroupRoomInfo, and call release when done.
 */
package app.cylania.widget.dialog.common.group

import android.content.Context
import app.cylania.utils.LogPathUtils
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.jvm.JvmOverloads

class GroupDiscussionManager(private val context: Context) {
    companion object {
        /**
         * Starting state and the state release returns to; showDialog opens the number picker only
         * while the state equals this value.
         */
        const val GROUP_DISCUSSION_STATE_INITIAL = 1

        /**
         * 正在分组
         */
        const val GROUP_DISCUSSION_STATE_GROUPING = 2

        /**
         * 请求讨论
         */
        const val GROUP_DISCUSSION_STATE_REQUEST_DISCUSSING = 3

        /**
         * 正在讨论
         */
        const val GROUP_DISCUSSION_STATE_DISCUSSING = 4

        /**
         * 请求汇报
         */
        const val GROUP_DISCUSSION_STATE_REQUEST_REPORTING = 5

        /**
         * 正在汇报
         */
        const val GROUP_DISCUSSION_STATE_REPORTING = 6

        /**
         * 再次讨论
         */
        const val GROUP_DISCUSSION_STATE_REQUEST_RESTART_DISCUSSING = 7

        /**
         * Marks that no group count is known; passed to the picker it shows as 1, because the
         * picker clamps its value to 1..15.
         */
        const val NO_SET_GROUP_NUMBER = 0
    }

    /**
     * Source retention makes this a marker for readers and tools only; nothing checks at runtime
     * that an annotated Int is one of the state constants.
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.FIELD)
    annotation class GroupDiscussionState

    /**
     * Created on first access. The chosen count is only forwarded to groupDiscussionCallback;
     * groupNumber itself changes only in recoveryGroupRoomInfo, disbandGroupDiscussion and
     * release.
     */
    private val setGroupNumberDialog by lazy {
        SetGroupNumberDialog(context).apply {
            setOnSetGroupNumberCallback { groupNumber ->
                groupDiscussionCallback?.onGroupNumber(groupNumber)
            }
        }
    }

    /**
     * 拖拽分组列表弹窗, 其回调转发给分组讨论回调
     */
    private val dragGroupListDialog by lazy {
        // Each override reads groupDiscussionCallback at event time, so a callback set after the
        // dialog exists still receives events, and events are dropped while it is null.
        DragGroupListDialog(context, object : OnDragGroupActionCallback {
                override fun onAllowStudentTurnPagesChange(isAllowStudentTurnPages: Boolean) {
                    groupDiscussionCallback?.onAllowStudentTurnPagesChange(isAllowStudentTurnPages)
                }

                override fun onDisbandGroupDiscussion() {
                    groupDiscussionCallback?.onDisbandGroupDiscussion()
                }

                override fun onGroupDiscussionStateChange(@GroupDiscussionState state: Int) {
                    // The field is updated before either listener runs, so a listener that reads
                    // groupDiscussionState sees the new value; the main callback is notified
                    // before the state callback.
                    groupDiscussionState = state
                    groupDiscussionCallback?.onGroupDiscussionStateChange(state)
                    groupDiscussionStateCallback?.onGroupDiscussionStateChange(state)
                }

                override fun onShowGroupDiscussion() {
                    groupDiscussionCallback?.onShowGroupDiscussion()
                }

                override fun onMinimizeGroupDiscussion() {
                    groupDiscussionCallback?.onMinimizeGroupDiscussion()
                }

                override fun onReward(bean: GroupRoomInfoBean) {
                    groupDiscussionCallback?.onReward(bean)
                }

                override fun onSeatingAreaChange(bean: GroupRoomInfoBean, onSeat: Boolean) {
                    groupDiscussionCallback?.onSeatingAreaChange(bean, onSeat)
                }

                override fun onGroupLeaderChange(roomId: Long, bean: GroupUserInfoBean, isManual: Boolean) {
                    groupDiscussionCallback?.onGroupLeaderChange(roomId, bean, isManual)
                }

                override fun onBeforeCheckGrouping(fromRoomId: Long, toRoomId: Long, userInfo: GroupUserInfoBean, changeUserPosition: Int): Boolean {
                    // With no callback set, the check answers false.
                    return groupDiscussionCallback?.onBeforeCheckGrouping(fromRoomId, toRoomId, userInfo, changeUserPosition) ?: false
                }

                override fun onGroupNameChange(roomId: Long, originalName: String, newName: String) {
                    groupDiscussionCallback?.onGroupNameChange(roomId, originalName, newName)
                }

                override fun onGroupRVScrollStateIdle(currentVisibleItemList: List<GroupRoomInfoBean>) {
                    groupDiscussionCallback?.onGroupRVScrollStateIdle(currentVisibleItemList)
                }

                override fun onAuditRoomChange(exitRoomId: Long, enterRoomId: Long) {
                    groupDiscussionCallback?.onAuditRoomChange(exitRoomId, enterRoomId)
                }

                override fun onEnterRoomChange(exitRoomId: Long, enterRoomId: Long) {
                    groupDiscussionCallback?.onEnterRoomChange(exitRoomId, enterRoomId)
                }

                override fun onDragInvalided(roomId: Long, roomPosition: Int, userItemPosition: Int, userInfo: GroupUserInfoBean, isOutside: Boolean) {
                    groupDiscussionCallback?.onDragInvalided(roomId, roomPosition, userItemPosition,userInfo,isOutside)
                }

                override fun onFromGroupToGroup(
                    originalRoomId: Long,
                    originalRoomPosition: Int,
                    originalUserItemPosition: Int,
                    targetRoomId: Long,
                    targetGroupItemPosition: Int,
                    targetUserItemPosition: Int,
                    userInfo: GroupUserInfoBean,
                    isDrag: Boolean
                ) {
                    groupDiscussionCallback?.onFromGroupToGroup(
                        originalRoomId,
                        originalRoomPosition,
                        originalUserItemPosition,
                        targetRoomId,
                        targetGroupItemPosition,
                        targetUserItemPosition,
                        userInfo,
                        isDrag
                    )
                }

                override fun onFromGroupToMain(
                    originalRoomId: Long,
                    originalRoomPosition: Int,
                    originalUserItemPosition: Int,
                    mainRoomId: Long,
                    mainUserItemPosition: Int,
                    userInfo: GroupUserInfoBean,
                    isDrag: Boolean
                ) {
                    groupDiscussionCallback?.onFromGroupToMain(
                        originalRoomId,
                        originalRoomPosition,
                        originalUserItemPosition,
                        mainRoomId,
                        mainUserItemPosition,
                        userInfo,
                        isDrag
                    )
                }

                override fun onFromMainToGroup(
                    mainRoomId: Long,
                    mainUserItemPosition: Int,
                    targetRoomId: Long,
                    targetGroupItemPosition: Int,
                    targetUserItemPosition: Int,
                    userInfo: GroupUserInfoBean,
                    isDrag: Boolean
                ) {
                    groupDiscussionCallback?.onFromMainToGroup(mainRoomId, mainUserItemPosition, targetRoomId, targetGroupItemPosition, targetUserItemPosition, userInfo, isDrag)
                }
        })
    }

    /**
     * Count of non-main groups; it stays 0 until a recovery computes it from the room list.
     */
    var groupNumber = NO_SET_GROUP_NUMBER
        private set

    /**
     * @see GROUP_DISCUSSION_STATE_INITIAL
     * @see GROUP_DISCUSSION_STATE_GROUPING
     * @see GROUP_DISCUSSION_STATE_REQUEST_DISCUSSING
     * @see GROUP_DISCUSSION_STATE_DISCUSSING
     * @see GROUP_DISCUSSION_STATE_REQUEST_REPORTING
     * @see GROUP_DISCUSSION_STATE_REPORTING
     * @see GROUP_DISCUSSION_STATE_REQUEST_RESTART_DISCUSSING
     */
    @GroupDiscussionState
    var groupDiscussionState = GROUP_DISCUSSION_STATE_INITIAL
        private set

    /**
     * 分组讨论回调
     */
    internal var groupDiscussionCallback: OnGroupDiscussionCallback? = null

    /**
     * 分组讨论状态回调
     */
    private var groupDiscussionStateCallback: OnGroupDiscussionStateCallback? = null

    /**
     * 是否在讨论中
     */
    val isUnderDiscussion: Boolean
        get() = groupDiscussionState == GROUP_DISCUSSION_STATE_DISCUSSING || groupDiscussionState == GROUP_DISCUSSION_STATE_REQUEST_REPORTING

    /**
     * Chooses the dialog by state: initial opens the picker, any other state opens the group list.
     * show() runs before setCurrentNumber because the picker binds its views on first show, and
     * its number setter touches those views.
     */
    fun showDialog() {
        if (groupDiscussionState == GROUP_DISCUSSION_STATE_INITIAL) {
            setGroupNumberDialog.apply {
                show()
                setCurrentNumber(groupNumber)
            }
        } else {
            dragGroupListDialog.show()
        }
    }

    /**
     * 重置指定房间的用户列表
     */
    fun resetGroupUserList(roomId: Long, users: MutableList<GroupUserInfoBean>?) {
        dragGroupListDialog.resetGroupUserList(roomId, users)
    }

    fun updateUserOnlineState(userUid: Long, online: Boolean) {
        dragGroupListDialog.updateUserOnlineState(userUid, online)
    }

    /**
     * These finders return whatever the group list dialog returns, with no change here.
     */
    fun findUser(userUid: Long) = dragGroupListDialog.findUser(userUid)

    fun findUserPositionAndRoomId(userUid: Long) = dragGroupListDialog.findUserPositionAndRoomId(userUid)

    fun findAllInvalidUserInfo() = dragGroupListDialog.findAllInvalidUserInfo()

    /**
     * The Java overload without isOnline passes null for it.
     */
    @JvmOverloads
    fun changeUserToValidInfo(userUid: Long, name: String, roleType: Int, isOnline: Boolean? = null) {
        dragGroupListDialog.changeUserToValidInfo(userUid, name, roleType, isOnline)
    }

    /**
     * 初始化分组讨论列表信息
     */
    fun initGroupRoomInfoList(list: MutableList<GroupRoomInfoBean>, allowStudentTurnPages: Boolean) {
        // Captured before dismissing so the group list opens only if the picker was on screen; a
        // host refreshing the list in the background does not pop a dialog.
        val originalInSet = setGroupNumberDialog.isShowing
        setGroupNumberDialog.dismiss()
        // Outside the initial state the list is ignored, though the picker has still been
        // dismissed above.
        if (groupDiscussionState == GROUP_DISCUSSION_STATE_INITIAL) {
            dragGroupListDialog.also {
                if (originalInSet) {
                    it.show()
                }
                it.initGroupRoomInfoList(list, allowStudentTurnPages)
            }
        }
    }

    /**
     * 请求分组讨论
     */
    fun startDiscussing() {
        dragGroupListDialog.startDiscussing()
    }

    /**
     * 请求分组汇报
     */
    @JvmOverloads
    fun startReporting(isDirect: Boolean = false) {
        // Defaults to isDirect = false; the flag is passed to the group list dialog unchanged.
        dragGroupListDialog.startReporting(isDirect)
    }

    /***
     * 请求再次讨论
     */
    @JvmOverloads
    fun restartDiscussing(isDirect: Boolean = false) {
        dragGroupListDialog.restartDiscussing(isDirect)
    }

    /**
     * 结束分组讨论模式
     */
    fun disbandGroupDiscussion() {
        // Resets the count but leaves groupDiscussionState alone; only the group list's state
        // callback or release changes the state.
        setGroupNumberDialog.cancel()
        groupNumber = NO_SET_GROUP_NUMBER
        dragGroupListDialog.disbandGroupDiscussion()
    }

    /**
     * 关闭所有分组讨论相关的dialog
     */
    fun dismissDialog() {
        // Because both dialogs are lazy, calling this before either has been used creates them
        // just to dismiss them.
        setGroupNumberDialog.dismiss()
        dragGroupListDialog.dismiss()
    }

    /**
     * 是否允许学生翻页
     */
    fun isAllowStudentTurnPages() = dragGroupListDialog.isAllowStudentTurnPages()

    fun setAllGroupRoomAuditEnabled(enable: Boolean) {
        dragGroupListDialog.setAllGroupRoomAuditEnabled(enable)
    }

    /**
     * 恢复分组讨论信息, 仅在分组中、讨论中、汇报中时恢复
     */
    fun recoveryGroupRoomInfo(@GroupDiscussionState state: Int, list: MutableList<GroupRoomInfoBean>, allowStudentTurnPages: Boolean, enterRoomId: Long) {
        // Logs every recovery request, including states that the when below ignores.
        LogPathUtils.setLogIsGroup_I( "GroupDiscussionManager","recoveryGroupRoomInfo, state:%d", state)
        // Only grouping, discussing and reporting are recovered; the initial and the request
        // states skip the whole block. The state is passed to the group list dialog, not written
        // to groupDiscussionState here.
        when (state) {
            GROUP_DISCUSSION_STATE_GROUPING,
            GROUP_DISCUSSION_STATE_DISCUSSING,
            GROUP_DISCUSSION_STATE_REPORTING,
                -> {
                val originalInSet = setGroupNumberDialog.isShowing
                setGroupNumberDialog.dismiss()
                // Counts rooms that are not the main room, e.g. a list of the main room plus 4
                // groups gives groupNumber = 4.
                groupNumber = list.filter { !it.isMainRoom() }.size
                dragGroupListDialog.also {
                    if (originalInSet) {
                        it.show()
                    }
                    it.recoveryGroupRoomInfo(state, list, allowStudentTurnPages, enterRoomId)
                }
            }
        }
    }

    /**
     * 释放内存
     */
    fun release() {
        // Resets count and state without notifying either callback, so listeners keep the last
        // state they were given.
        setGroupNumberDialog.cancel()
        groupNumber = NO_SET_GROUP_NUMBER
        groupDiscussionState = GROUP_DISCUSSION_STATE_INITIAL
        dragGroupListDialog.release()
    }

    /**
     * 设置是否允许学生翻页
     */
    fun setAllowStudentTurnPages(allowStudentTurnPages: Boolean) {
        dragGroupListDialog.setAllowStudentTurnPages(allowStudentTurnPages)
    }

    fun setOnGroupDiscussionCallback(callback: OnGroupDiscussionCallback?) {
        // Passing null stops forwarding; the group list's pre-move check then answers false.
        this.groupDiscussionCallback = callback
    }

    fun setOnGroupDiscussionStateCallback(callback: OnGroupDiscussionStateCallback?) {
        this.groupDiscussionStateCallback = callback
    }

    /**
     * 设置名称
     */
    fun setGroupRoomName(roomId: Long, newRoomName: String) {
        dragGroupListDialog.setGroupRoomName(roomId, newRoomName)
    }

    fun setGroupSeatingState(roomId: Long, onSeat: Boolean) {
        this.dragGroupListDialog.setGroupSeatingState(roomId, onSeat)
    }

    /**
     * The value is passed through untyped; its meaning is up to the group list dialog.
     */
    fun setGroupRoomScreenshot(roomId: Long, value: Any?) {
        dragGroupListDialog.setGroupRoomScreenshot(roomId, value)
    }

    /**
     * 课堂讨论分组回调
     */
    interface OnGroupDiscussionCallback : OnDragGroupActionCallback {
        /**
         * 分成X组
         * @param number
         */
        fun onGroupNumber(number: Int)
    }

    /**
     * 分组讨论状态回调
     */
    interface OnGroupDiscussionStateCallback {
        /**
         * Receives the same state the manager has just stored in groupDiscussionState.
         */
        fun onGroupDiscussionStateChange(@GroupDiscussionState state: Int)
    }
}
