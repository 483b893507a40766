/*
 * Turns the group discussion dialog's callbacks into class presenter requests, mostly sending the
 * bound activity along with them. binder must run before any callback arrives, because the
 * presenter and activity are lateinit and the callback is registered there. During a discussion,
 * scroll-idle events pass the visible rooms to monitorGroupRooms, which asks each stale room for a
 * preview and re-arms an RxTimer to run again. The paused flag and the timer are shared with the
 * pause, end, disband and unbind paths under a lock on this object, so a pending tick stops
 * rescheduling once paused is set.
 */
package app.cylania.videoclass.presenter

import androidx.appcompat.app.AppCompatActivity

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.control.DataToViewManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.signal.SignalCupData
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.videoclass.view.title.NetManager
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import unnamed.GroupPresenterRunnable

class GroupPresenterManager : GroupDiscussionManager.OnGroupDiscussionCallback {
    private val TAG = "GroupPresenterManager"
    /**
     * Reading this or mActivity in a callback before binder has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: ClassPresenter
    private lateinit var mActivity: AppCompatActivity
    /**
     * Created in binder and nulled in unBinder; monitorGroupRooms uses a safe call, so after
     * unbinding no new tick is armed.
     */
    private var timer: RxTimer? = null
    /**
     * monitorGroupRooms sets this to 5000 or 10000 from network quality; both the staleness
     * threshold and the re-arm delay are half of it.
     */
    private var refreshIntervalMs = 5000L // 默认刷新间隔
    /**
     * monitorGroupRooms checks this on entry and again under the lock before arming the next tick.
     */
    internal var paused = false
    private var groupDiscussionManager: GroupDiscussionManager? = null
    /**
     * Replaced on every scroll idle; the polling loop works on its own copy, so a replacement does
     * not change a list that is being iterated.
     */
    internal val visibleRooms = ArrayList<GroupRoomInfoBean>()
    /**
     * Creates a fresh RxTimer and registers this object as the discussion callback, so callbacks
     * start arriving only after this call.
     */
    fun binder(
        p: ClassPresenter, groupDiscussionManager: GroupDiscussionManager, dataToViewManager: DataToViewManager?, activity: AppCompatActivity
    ) {
        LogPathUtils.setLogIsGroup_I(TAG, "binder init")
        this.mPresenter = p
        this.mActivity = activity
        timer = RxTimer()
        this.groupDiscussionManager = groupDiscussionManager
        this.groupDiscussionManager?.setOnGroupDiscussionCallback(this)
    }

    fun unBinder() {
        // Setting paused and dropping the timer under the lock means an in-flight
        // monitorGroupRooms sees paused before it could arm another tick.
        synchronized(this) {
            paused = true
            visibleRooms.clear()
            timer?.cancel()
            timer = null
        }
        // Nulled outside the lock; later isAllowStudentTurnPages lookups then fall back to false.
        groupDiscussionManager = null
    }

    /**
     * States 3, 4 and 7 set group state 2, state 5 sets 3, and any other value is ignored.
     */
    override fun onGroupDiscussionStateChange(state: Int) {
        LogPathUtils.setLogIsGroup_I(TAG, "onGroupDiscussionStateChange state:%s", state)
        when (state) {
            3 -> {
                ClassConfigManager.setGroupState(2)
                val isAllowStudentTurnPages = groupDiscussionManager?.isAllowStudentTurnPages() ?: false
                mPresenter.startGroupDiscussion(isAllowStudentTurnPages, mActivity)
            }

            4 -> {
                ClassConfigManager.setGroupState(2)
                // State 4 runs GroupPresenterRunnable with code 0 on a ThreadUtil thread rather
                // than calling the presenter directly.
                ThreadUtil.runOnThread(GroupPresenterRunnable(this, 0))
            }

            5 -> {
                ClassConfigManager.setGroupState(3)
                // Pausing and cancelling under the same lock that guards arming means a tick is
                // either already armed and then cancelled, or never armed because paused is seen.
                synchronized(this) {
                    paused = true
                    timer?.cancel()
                }
                mPresenter.endDiscuss(mActivity)
            }

            7 -> {
                ClassConfigManager.setGroupState(2)
                val isAllowStudentTurnPages = groupDiscussionManager?.isAllowStudentTurnPages() ?: false
                mPresenter.restartDiscuss(mActivity, isAllowStudentTurnPages)
            }
        }
    }

    override fun onGroupNumber(number: Int) {
        openGroup(number)
    }

    override fun onDisbandGroupDiscussion() {
        // The presenter is told first, then polling stops; the timer object is kept, not nulled.
        mPresenter.dissolutionDiscuss(mActivity)
        synchronized(this) {
            paused = true
            timer?.cancel()
        }
    }

    /**
     * Only stops polling; the dialog's other state is left to the presenter and the dialog.
     */
    override fun onMinimizeGroupDiscussion() {
        synchronized(this) {
            paused = true
            timer?.cancel()
        }
    }

    override fun onShowGroupDiscussion() {
        ThreadUtil.runOnThread(GroupPresenterRunnable(this, 1))
    }

    override fun onGroupLeaderChange(roomId: Long, bean: GroupUserInfoBean, isManual: Boolean) {
        // Only manual changes go to the presenter; other leader changes are only logged.
        if (isManual) {
            val uid = bean.uid
            mPresenter.changeGroupLeader(mActivity, roomId, uid)
        }
        LogPathUtils.setLogIsGroup_I(TAG, "onGroupLeaderChange===roomId:%d ,bean:%s ,isInitialSetup:%b", roomId, bean, isManual)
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
        // Only drag moves send a request; other moves are only logged.
        if (isDrag) moveUserToRoom(originalRoomId, targetRoomId, userInfo.uid)
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "onFromGroupToGroup===originalRoomId:%d ,originalRoomPosition:%d,originalUserItemPosition:%d ,targetRoomId:%d，targetGroupItemPosition:%d，targetUserItemPosition:%d，isDrag:%b",
            originalRoomId,
            originalRoomPosition,
            originalUserItemPosition,
            targetRoomId,
            targetGroupItemPosition,
            targetUserItemPosition,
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
        if (isDrag) moveUserToRoom(mainRoomId, targetRoomId, userInfo.uid)
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "onFromMainToGroup===mainRoomId:%d ,mainUserItemPosition:%d ,targetRoomId:%d ,targetGroupItemPosition:%d targetUserItemPosition:%d ,userInfo:%s ,isDrag:%b",
            mainRoomId,
            mainUserItemPosition,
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
        if (isDrag) moveUserToRoom(originalRoomId, mainRoomId, userInfo.uid)
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "onFromGroupToMain===originalRoomId:%d ,mainUserItemPosition:%d ,originalUserItemPosition:%d,mainRoomId:%d mainUserItemPosition:%d，userInfo:%s，isDrag:%b",
            originalRoomId,
            mainUserItemPosition,
            originalUserItemPosition,
            mainRoomId,
            mainUserItemPosition,
            userInfo,
            isDrag
        )
    }

    override fun onGroupNameChange(roomId: Long, originalName: String, newName: String) {
        LogPathUtils.setLogIsGroup_I(TAG, "onGroupNameChange==newName:%s ,roomId:%d", newName, roomId)
        mPresenter.changeGroupName(mActivity, roomId, newName)
    }

    override fun onEnterRoomChange(exitRoomId: Long, enterRoomId: Long) {
        LogPathUtils.setLogIsGroup_I(TAG, "onEnterRoomChange===exitRoomId:%d ,enterRoomId:%d", exitRoomId, enterRoomId)
        // Invigilators only switch the displayed room locally; other roles ask the server to move
        // their own uid, and only while a discussion is starting.
        if (ConstantUtils.isInvigilator()) {
            ClassDataManager.instance.mDataTransformGroupData?.onEnterRoomChange(false, enterRoomId)
        } else {
            if (ClassConfigManager.isGroupStarting()) moveUserToRoom(exitRoomId, enterRoomId, NeuApiUtils.instance.getMySelfUId())
        }
    }

    override fun onAuditRoomChange(exitRoomId: Long, enterRoomId: Long) {
        LogPathUtils.setLogIsGroup_I(TAG, "onAuditRoomChange exitRoomId:%d ,enterRoomId:%d", exitRoomId, enterRoomId)
        mPresenter.auditionGroup(exitRoomId, enterRoomId, mActivity)
    }

    override fun onReward(bean: GroupRoomInfoBean) {
        // One award type of 1 per member: a room with users a, b and c sends [a, b, c] and [1, 1,
        // 1], and an empty room sends two empty lists.
        val uidList = bean.users.map { it.uid }
        val types = uidList.map { 1 }
        val sessionId = ClassConfigManager.sessionId
        val displayMode = SignalCupData.DISPLAY_MODE_DEFAULT
        mPresenter.requestAward(sessionId, uidList, types, false, displayMode, 1, mActivity)
    }

    override fun onAllowStudentTurnPagesChange(isAllowStudentTurnPages: Boolean) {
        mPresenter.changeClassRoomPage(mActivity, isAllowStudentTurnPages)
    }

    override fun onSeatingAreaChange(bean: GroupRoomInfoBean, onSeat: Boolean) {
        LogPathUtils.setLogIsGroup_I(TAG, "onSeatingAreaChange roomId:%d", bean.roomId)
        mPresenter.groupToSeat(bean.roomId, mActivity)
    }

    override fun onGroupRVScrollStateIdle(currentVisibleItemList: List<GroupRoomInfoBean>) {
        visibleRooms.clear()
        visibleRooms.addAll(currentVisibleItemList)
        // A separate snapshot is handed to the background loop and its timer ticks, so clearing
        // visibleRooms later does not alter it.
        val rooms = ArrayList(currentVisibleItemList)
        ThreadUtil.runOnThread({ monitorGroupRooms(rooms) })
    }

    override fun onBeforeCheckGrouping(fromRoomId: Long, toRoomId: Long, userInfo: GroupUserInfoBean, changeUserPosition: Int): Boolean {
        // Always returns true right after sending the move request; it does not wait for the
        // server's answer.
        moveUserToRoom(fromRoomId, toRoomId, userInfo.uid)
        return true
    }

    fun openGroup(groupCnt: Int) {
        LogPathUtils.setLogIsGroup_I(TAG, "openGroup===click==groupCnt:%d", groupCnt)
        mPresenter.previewGroupDiscussion(groupCnt, mActivity)
    }

    fun adjustmentGroupLeader() {}

    fun onExchange(currentUserUid: Long, exchangeUId: Long) {
        LogPathUtils.setLogIsGroup_I(TAG, "onExchange agroupId:%d ,tgroupId:%d", ClassConfigManager.agroupId, ClassConfigManager.tgroupId)
        // The teacher uses tgroupId, the assistant uses agroupId and any other role uses 0; from
        // and to are the same room, so the swap stays within it.
        val fromRoomId =
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) ClassConfigManager.tgroupId else if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) ClassConfigManager.agroupId else 0L
        val toRoomId = fromRoomId
        mPresenter.changeUserGroup(mActivity, fromRoomId, toRoomId, currentUserUid, exchangeUId, 0)
    }

    /**
     * The three early returns arm no timer, so polling stops until another scroll-idle call starts
     * it again.
     */
    internal fun monitorGroupRooms(list: List<GroupRoomInfoBean>) {
        if (!(ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isInvigilator())) return // 不是老师或者助教，直接返回
        if (ClassConfigManager.groupStatus != 2) return  //  不是在分组讨论中，直接返回
        if (paused) return
        val netQuality = NetManager.instance.getNetworkQuality()
        run {
            // Good network resets the interval, a very poor one skips this round, otherwise the interval is double the default
            if (netQuality >= 60) {
                refreshIntervalMs = 5000
            } else if (netQuality < 30) {
                // Skips only the preview loop; the re-arm below still runs with the previous
                // interval.
                return@run
            } else {
                refreshIntervalMs = 10000
            }
            // Example: quality 45 gives 10000, so the threshold is 5000; a room last refreshed
            // 6000 ms ago gets a request, and the next tick comes 5000 ms later.
            val thresholdMs = refreshIntervalMs / 2 // 动态缓冲阈值
            val currentTime = System.currentTimeMillis()
            for (room in list) {
                val timeElapsed = currentTime - room.lastTime
                if (timeElapsed > thresholdMs) {
                    room.setBitmapIndex()
                    val requestPreviewUid = room.requestPreviewUid
                    // A requestPreviewUid of zero or less means no request is sent, and a warning
                    // is logged for the room instead.
                    if (requestPreviewUid > 0) SingnalSendHandler.instance.sendRequestPreview(requestPreviewUid)
                    else LogPathUtils.setLogIsGroup_W(TAG, "No one in the group=%d", room.roomId)
                }
            }
        }
        //开始定时
        synchronized(this) {
            // Checked again here because a pause may have happened while the loop was running.
            if (paused) return
            // Cancelling first means a newer call, such as one from a later scroll idle, replaces
            // any pending tick with its own list.
            timer?.cancel()
            timer?.timer(refreshIntervalMs / 2, TimeUnit.MILLISECONDS) {
                // Each tick repeats with the same snapshot; newly visible rooms only take part
                // through a new monitorGroupRooms call.
                monitorGroupRooms(list)
            }
        }
    }

    fun moveUserToRoom(fromRoomId: Long, toRoomId: Long, uid: Long) {
        // Passes -1 where onExchange passes the uid of the partner being swapped.
        mPresenter.changeUserGroup(mActivity, fromRoomId, toRoomId, uid, -1, 0)
    }
}
