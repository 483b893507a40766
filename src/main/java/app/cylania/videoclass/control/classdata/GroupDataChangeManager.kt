/*
 * Keeps this client's class data, discussion UI and outgoing signals in step with group discussion
 * events. setGroupDiscussionManager registers the instance as a listener on the group data.
 * Incoming callbacks then rebuild per-group class data, moving listeners and window callbacks from
 * the old group to the new one, and update the discussion UI through mGroupDiscussionManager. UI
 * actions go out through SingnalSendHandler, but only when isGroupStatusValid and
 * BaseDataTransformGroupData.isAllowUse both hold. Role, group status and entered group id come
 * from ClassConfigManager, and per-group data comes from ClassDataManager, so both must already
 * hold current values when a callback runs.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.ObjectInitManager
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.classdata.iml.OnGroupDataIml
import app.cylania.videoclass.control.operation.OperationManager
import app.cylania.videoclass.control.registerList.RegisterListManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupData
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean
import app.cylania.videoclass.module.group.GroupUserData
import app.cylania.videoclass.module.group.MediaProgress
import app.cylania.videoclass.view.ClassContract
import app.cylania.widget.dialog.common.group.GroupDiscussionManager
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

class GroupDataChangeManager : OnGroupDataIml, OnGroupStateChangeListener {
    val TAG = "GroupDataChangeManager"
    /**
     * Null until setGroupDiscussionManager runs. Every UI call goes through ?., so UI updates
     * before that call are silently skipped.
     */
    var mGroupDiscussionManager: GroupDiscussionManager? = null
    /**
     * Set together with the discussion manager. While it is null, resetGroup and refreshCourseBtn
     * are skipped during group and state changes.
     */
    private var objectInitManager: ObjectInitManager? = null
    override fun onOpenStartGroupToast() {
        // Only roles passing isTeach or isStudent see the start toast. Any other role gets
        // nothing.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.vclass_start_discussion))
        }
    }

    override fun onCloseGroupToast() {
        // There are three outcomes. isTeach roles see group_close, students or invigilators see
        // group_disbanded, and any other role sees no toast.
        if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.group_close))
        } else if (ConstantUtils.isStudent(ClassConfigManager.roleType) || ConstantUtils.isInvigilator()) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.group_disbanded))
        }

    }

    override fun onEndGroupToast() {
        if (ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isStudent(ClassConfigManager.roleType)) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.group_end_of_discussion))
        }

    }

    /**
     * Handles the teacher moving between groups. For roles other than isTEACHER, only a move out
     * of the group this client entered matters. For example, with enterGroupId 5 and a move from 5
     * to 7, the teacher's video in group 5 is sent back and the seat list is refreshed. For the
     * teacher role itself, it only acts if its own user is on the blackboard; then everyone in the
     * old group is sent back.
     */
    override fun onTGroupIdChange(oldTGroupId: Long, newTGroupId: Long) {
        if (!ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
            LogPathUtils.setLogIsGroup_I(
                TAG,
                "onTGroupIdChange oldTGroupId:%d ,newTGroupId:%d",
                oldTGroupId,
                newTGroupId
            )
            if (oldTGroupId == ClassConfigManager.enterGroupId) {
                val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
                val teacherUId = dataTransformUserData?.mTeacherUId
                teacherUId?.let {
                    ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(
                        ClassConfigManager.enterGroupId
                    )?.sendGoBackInfo(it)
                }
                ClassDataManager.getInstance().mDataCreateManager?.getDataTransformGroupData()
                    ?.updateSeatList(false)
            }
        } else {
            val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
            val myUserData = dataTransformUserData?.myUserData
            if (myUserData != null && myUserData.isBlackboard) {
                LogPathUtils.setLogIsGroup_I(TAG, "onTGroupIdChange oldTGroupId=自己回到坐席区")
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(
                    oldTGroupId
                )?.sendAllGoBackInfo()
            }
        }


    }

    /**
     * Mirrors onTGroupIdChange for the assistant. The one difference is in the assistant's own
     * branch: only the assistant's own uid is sent back, not every member of the old group.
     */
    override fun onAGroupIdChange(oldAGroupId: Long, newAGroupId: Long) {
        if (!ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
            if (oldAGroupId == ClassConfigManager.enterGroupId) {
                val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
                val assistantUId = dataTransformUserData?.mAssistantUId
                assistantUId?.let {
                    ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(
                        ClassConfigManager.enterGroupId
                    )?.sendGoBackInfo(it)
                }
                ClassDataManager.getInstance().mDataCreateManager?.getDataTransformGroupData()
                    ?.updateSeatList(false)
            }
        } else {
            val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
            val myUserData = dataTransformUserData?.myUserData
            if (myUserData != null && myUserData.isBlackboard) {
                LogPathUtils.setLogIsGroup_I(TAG, "onTGroupIdChange oldTGroupId=自己回到坐席区")
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(
                    oldAGroupId
                )?.sendGoBackInfo(myUserData.uid)
            }
        }


    }


    /**
     * Only logs the adjustment along with the current groupStatus. No state or UI changes here.
     */
    override fun onAdjustGroupId(oldGroupId: Long, newGroupId: Long, uId: Long) {
        LogUtils.i(
            TAG,
            "onAdjustGroupId===oldGroupId:%d ,newGroupId:%d ,uId:%d ,groupStatus:%d",
            oldGroupId,
            newGroupId,
            uId,
            ClassConfigManager.groupStatus
        )
    }

    /**
     * Moves this client from oldGroupId to newGroupId, where 0 is the main room. It tears down the
     * old group's wiring and lets objectInitManager reset groups. It then wires the new group,
     * borrowing the main room's window listener and result callback. After that it syncs seats or
     * group state by groupStatus and isStart, and finally refreshes the course button.
     */
    override fun onEnterGroupIdChange(isStart: Boolean, oldGroupId: Long, newGroupId: Long) {
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "onEnterGroupIdChange oldGroupId:%d ,newGroupId:%d, groupStatus:%d",
            oldGroupId,
            newGroupId,
            ClassConfigManager.groupStatus
        )
        // When the ids are equal, nothing runs, not even the course button refresh.
        if (oldGroupId != newGroupId) {
            var oldVideoChangeManager: VideoMoveChangeManager? = null
            val dataCreateManager = ClassDataManager.getInstance().mDataCreateManager
            val classData = dataCreateManager?.byGroupIdFindClassData(oldGroupId)
            oldVideoChangeManager = classData?.videoMoveChangeManager
            if (oldGroupId == 0L) {
                classData?.dataTransformMoveData?.onlyRemoveBlackboardView()
                if (ClassConfigManager.groupStatus == 2) {
                    ControlWindowManager.getInstance().hideContainer()
                }
            } else {
                classData?.dataTransformMoveData?.sendAllGoBackInfo()
            }

            if (oldVideoChangeManager != null) {
                classData?.dataTransformMoveData?.removeSingleListener(oldGroupId)
            }

            // The function layout is cleared for the old data even when the old id is 0, so the
            // main room's window manager also loses it here.
            classData?.classWindowDataChangeManager?.let {
                it.setFunctionLayout(null)
            }
            // Only group data is removed. The main room's data (id 0) is never dropped by this
            // method.
            if (oldGroupId != 0L) {
                classData?.dataTransformWindowData?.removeGroupWindow()
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdRemoveClassData(
                    oldGroupId
                )
            }

            objectInitManager?.resetGroup(oldGroupId, newGroupId)
            // The lookup runs after resetGroup, so it sees whatever that call set up for
            // newGroupId.
            val newClassData =
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindClassData(newGroupId)
            val videoChangeManager = newClassData?.videoMoveChangeManager
            // The view refresh happens only when the new data has a video move manager to attach.
            videoChangeManager?.let {
                newClassData?.dataTransformMoveData?.addSingleListeners(videoChangeManager, newGroupId)
                ClassDataManager.getInstance().mDataCreateManager?.refreshView()
            }

            // When entering a group, its window manager takes the main room's listener and signal
            // result callback. Window events inside the group then reach the same view and
            // callback as in the main room. Either step is skipped if the main room lacks that
            // value.
            if (newGroupId != 0L) {
                val mainClassData =
                    ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindClassData(0L)
                var orignFunctionLayout: ClassContract.ClassFragmentView? = null
                mainClassData?.classWindowDataChangeManager?.listener?.let {
                    orignFunctionLayout = it
                }
                orignFunctionLayout?.let {
                    newClassData?.classWindowDataChangeManager?.setWindowListener(it)
                }
                mainClassData?.dataTransformWindowData?.resultCallback?.let {
                    newClassData?.dataTransformWindowData?.setSignalAppResultCallback(it)
                }

            } else if (ClassConfigManager.groupStatus == 0
                || ClassConfigManager.groupStatus == 3
            ) {
                newClassData?.dataTransformMoveData?.sendAllGoBackInfo()
            }

            // There are three branches. Back to the main room with status 2 and not starting
            // rebuilds the seat area from createClassGroupData(-2L). Into a group with status 2
            // and not starting resets group sync. Anything else cancels group sync; for example,
            // isStart true with new id 0 and status 2 reaches cancelGroupSys.
            if (newGroupId == 0L && ClassConfigManager.groupStatus == 2 && !isStart) {
                LogPathUtils.setLogIsGroup_I(TAG, "onEnterGroupIdChange===refreshSysMain")
                val classGroupData =
                    CalculateCourseUtils.getInstance().createClassGroupData(-2L)
                classGroupData?.let { groupCourseFile ->
                    LogUtils.i(TAG, "onGroupStateChange classGroupData:%s", groupCourseFile)
                    onResponseGroupData(groupCourseFile)
                }
            } else if (newGroupId != 0L && ClassConfigManager.groupStatus == 2 && !isStart) {
                LogPathUtils.setLogIsGroup_I(TAG, "onEnterGroupIdChange===resetGroupState")
                SysClassDataManager.getInstance().resetGroupState()
            } else {
                LogPathUtils.setLogIsGroup_I(TAG, "onEnterGroupIdChange===cancelGroupSys")
                SysClassDataManager.getInstance().cancelGroupSys()
            }

            // Back in the main room, the container is shown and the main room's sub camera is
            // added.
            if (newGroupId == 0L) {
                ControlWindowManager.getInstance().showContainer()

                ClassDataManager.getInstance().mDataCreateManager
                    ?.byGroupIdFindDataTransformMoveData(0L)
                    ?.addSubCamera()
            }
            objectInitManager?.refreshCourseBtn()

        }
    }

    override fun onJoinClassCreateGroupData(
        groupStatus: Int,
        isPage: Boolean,
        list: List<GroupRoomInfoBean>,
        enterRoomId: Long,
    ) {
        // The status is stored before the isAllowUse check, so it is recorded even when the group
        // UI is not allowed.
        ClassConfigManager.setGroupState(groupStatus)

        if (BaseDataTransformGroupData.isAllowUse()) {
            // Maps the group status to the discussion UI state; 0 means nothing to show
            val groupState = when (groupStatus) {
                1 -> 2
                2 -> 4
                3 -> 6
                else -> 0
            }
            if (groupState != 0) {
                LogPathUtils.setLogIsGroup_I(TAG, "onJoinClassCreateGroupData===ui")
                mGroupDiscussionManager?.recoveryGroupRoomInfo(
                    groupState,
                    list.toMutableList(),
                    isPage,
                    enterRoomId
                )
            }
        }
    }

    override fun onAuditRoom(exitRoomId: Long, enterRoomId: Long, extauditionData: AuditionData) {
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            // Only enterRoomId goes into the audit signal.
            SingnalSendHandler.getInstance().sendAuditRoom(enterRoomId)
        }
    }

    override fun onGetGroupPreview(groupId: Long, bitmap: Any?) {
        if (BaseDataTransformGroupData.isAllowUse()) {
            mGroupDiscussionManager?.setGroupRoomScreenshot(groupId, bitmap)
        }
    }

    override fun onJoinGroup(tGroupId: Long, agroupId: Long) {
        // The sent id depends on role. The isTEACHER role sends tGroupId, assistants send
        // agroupId, and every other role sends -1. For example, an assistant with t=3 and a=5
        // sends 5.
        var groupId = tGroupId
        if (!ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
            groupId =
                if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
                    agroupId
                } else {
                    -1L
                }
        }
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            SingnalSendHandler.getInstance().sendJoinGroup(groupId)
        }
    }

    override fun onAssemblyStartData(
        isPage: Boolean,
        groupList: GroupList,
        list: List<GroupRoomInfoBean>,
    ) {
        LogPathUtils.setLogIsGroup_I(TAG, "onAssemblyStartData list:%s", list)
        // The state is forced to 3 before the UI list is initialized, and the state is set even if
        // the UI is not allowed.
        ClassConfigManager.setGroupState(3)
        if (BaseDataTransformGroupData.isAllowUse()) {
            mGroupDiscussionManager?.initGroupRoomInfoList(list.toMutableList(), isPage)
        }
    }

    override fun onDissolutionDiscuss() {
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            // The close signal carries a snapshot of the main room's media window progress, built
            // by buildOrderedMediaProgress.
            SingnalSendHandler.getInstance().sendGroupClose(buildOrderedMediaProgress())
        }
    }

    override fun onGroupControl(isPage: Boolean) {
        if (BaseDataTransformGroupData.isAllowUse()) {
            mGroupDiscussionManager?.setAllowStudentTurnPages(isPage)
        }
    }

    override fun onEndDiscuss() {
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            // The report signal carries the same kind of progress snapshot that the close signal
            // uses.
            SingnalSendHandler.getInstance().sendGroupReport(buildOrderedMediaProgress())
        }
    }

    override fun onGroupReport() {
        if (BaseDataTransformGroupData.isAllowUse()) {
            // Only starts the reporting UI and sends no signal. Compare onEndDiscuss, which sends
            // the report signal.
            mGroupDiscussionManager?.startReporting(true)
        }
    }

    override fun onChangeGroupLeader(groupAdJust: GroupAdJust) {
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            SingnalSendHandler.getInstance().sendCheckoutLeader(groupAdJust)
        }
    }

    override fun onCloseGroup() {
        if (BaseDataTransformGroupData.isAllowUse()) {
            // Only disbands the discussion UI. The outgoing close signal is sent by
            // onDissolutionDiscuss.
            mGroupDiscussionManager?.disbandGroupDiscussion()
        }
    }

    override fun onChangeGroupName(groupId: Long, groupName: String) {
        LogPathUtils.setLogIsGroup_I(TAG, "onChangeGroupName===groupId:%d, groupName:%s", groupId, groupName)
        // The UI name changes at once when the group feature is allowed. The rename signal goes
        // out only when the status is valid and the group feature is allowed.
        if (BaseDataTransformGroupData.isAllowUse()) {
            mGroupDiscussionManager?.setGroupRoomName(groupId, groupName)
        }
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            // Only the id and the new name are filled in for the rename signal.
            val data = GroupData()
            data.groupId = groupId
            data.groupName = groupName
            SingnalSendHandler.getInstance().sendGroupReplaceName(data)
        }
    }

    override fun resetGroupUserList(roomId: Long, userList: List<GroupUserInfoBean>) {
        if (BaseDataTransformGroupData.isAllowUse()) {
            LogPathUtils.setLogIsGroup_I(TAG, "resetGroupUserList===roomId:%d ,userList:%s", roomId, userList)
            mGroupDiscussionManager?.resetGroupUserList(roomId, userList.toMutableList())
        }
    }

    /**
     * Must run before group callbacks can reach this instance. If mDataTransformGroupData is null
     * at that moment, no listener is registered, and only the two fields are set.
     */
    fun setGroupDiscussionManager(
        groupDiscussionManager: GroupDiscussionManager,
        objectInitManager: ObjectInitManager?,
    ) {
        this.objectInitManager = objectInitManager
        this.mGroupDiscussionManager = groupDiscussionManager
        ClassDataManager.getInstance().mDataTransformGroupData?.addListeners(this)
    }

    override fun startGroupDiscussion(groupList: GroupList) {
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            SingnalSendHandler.getInstance().sendGroupStart(groupList)
        }
    }

    /**
     * Each user the discussion UI marks as invalid is looked up by uid. A match becomes valid with
     * its nickname, role and online flag (the inverse of isOffline). A uid with no user data stays
     * invalid.
     */
    override fun updateAllInvalidUserInfo(dataTransformUserData: DataTransformUserData) {
        if (BaseDataTransformGroupData.isAllowUse()) {
            mGroupDiscussionManager?.let { manager ->
                for (bean in manager.findAllInvalidUserInfo()) {
                    val userData = dataTransformUserData.getUserDataById(bean.uid)
                    if (userData != null) {
                        manager.changeUserToValidInfo(
                            bean.uid,
                            userData.nickName,
                            userData.roleType,
                            !userData.isOffline
                        )
                    }
                }
            }
        }
    }

    override fun updateGroupUiState(groupStatus: Int, list: List<GroupRoomInfoBean>) {
        if (BaseDataTransformGroupData.isAllowUse()) {
            LogPathUtils.setLogIsGroup_I(TAG, "updateGroupUiState groupStatus:%d", groupStatus)
            // Uses the same mapping as onJoinClassCreateGroupData; for example, status 2 becomes
            // UI state 4. Unlike that method, the page flag and room come from
            // ClassConfigManager.getIsPage and ownGroupId.
            val update = when (groupStatus) {
                1 -> 2
                2 -> 4
                3 -> 6
                else -> 0
            }
            if (update != 0) {
                LogPathUtils.setLogIsGroup_I(TAG, "updateGroupUiState update:%d", update)
                mGroupDiscussionManager?.recoveryGroupRoomInfo(
                    update,
                    list.toMutableList(),
                    ClassConfigManager.getIsPage(),
                    ClassConfigManager.ownGroupId
                )
            }
        }
    }

    override fun onChangeUserGroup(groupList: GroupAdJust) {
        LogPathUtils.setLogIsGroup_I(TAG, "onAssemblyStartData list:%s", groupList)
        if (isGroupStatusValid && BaseDataTransformGroupData.isAllowUse()) {
            SingnalSendHandler.getInstance().sendGroupAdjust(groupList)
        }
    }

    override fun onResponseGroupData(groupCourseFile: ClassGroupData) {
        // A visible seat area sets needSeatFinishSys to 4, opens the seats and syncs video status
        // for the entered group. A hidden seat area sets it to 3 and closes the seats.
        if (groupCourseFile.seatArea.isVisible) {
            LogPathUtils.setLogIsJoinClass_I(TAG, "handlerClassData=== seatArea open")
            ClassConfigManager.needSeatFinishSys = 4
            ClassDataManager.getInstance().mDataTransformUserData?.handlerScreenOpenSeat()
            ClassDataManager.getInstance().mDataCreateManager
                ?.byGroupIdFindDataTransformMoveData(
                    ClassConfigManager.enterGroupId
                )
                ?.handlerSysVideoStatus(ClassConfigManager.enterGroupId, groupCourseFile)
        } else {
            LogPathUtils.setLogIsJoinClass_I(TAG, "handlerClassData=== seatArea close")
            ClassConfigManager.needSeatFinishSys = 3
            ClassDataManager.getInstance().mDataTransformUserData?.handlerScreenCloseSeat()
        }
    }

    /**
     * Runs only on a real state change. It clears chatType and ends any private chats, then
     * branches on ClassConfigManager.groupStatus rather than on newGroupState. Status 2 creates
     * data for the entered group and hides the container. Any other status rebuilds the seat area
     * from createClassGroupData(-2L). Status 3 also shows the container and, if this client is
     * inside a group, moves it back to the main room.
     */
    override fun onGroupStateChange(oldGroupState: Int, newGroupState: Int) {
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "onGroupStateChange== oldGroupState:%d ,newGroupState:%d,groupStatus:%d",
            oldGroupState,
            newGroupState,
            ClassConfigManager.groupStatus
        )
        if (oldGroupState != newGroupState) {
            ClassConfigManager.chatType = 0
            val dataTransformUserData = ClassDataManager.getInstance().mDataCreateManager?.dataTransformUserData
            if (dataTransformUserData != null && dataTransformUserData.mPrivateChatList.isNotEmpty()) {
                LogUtils.i(TAG, "onGroupStateChange===endPrivateChat")
                dataTransformUserData.groupEndPrivateChat()
            }

            // In status 2, videoHidden is reset to false and the container hidden. In every other
            // status, grouping is refreshed after the seat area is rebuilt.
            if (ClassConfigManager.groupStatus == 2) {
                ClassDataManager.getInstance().mDataCreateManager?.initGroupIdCreate(
                    ClassConfigManager.enterGroupId
                )
                RegisterListManager.getInstance().refreshGrouping()
                ClassConfigManager.videoHidden = false
                ControlWindowManager.getInstance().hideContainer()
            } else {
                val classGroupData =
                    CalculateCourseUtils.getInstance().createClassGroupData(-2L)
                classGroupData?.let { groupCourseFile ->
                    LogUtils.i(TAG, "onGroupStateChange classGroupData:%s", groupCourseFile)
                    onResponseGroupData(groupCourseFile)
                }
                RegisterListManager.getInstance().refreshGrouping()
            }
            if (ClassConfigManager.groupStatus == 3) {
                ControlWindowManager.getInstance().showContainer()
                if (ClassConfigManager.enterGroupId != 0L) {
                    val dataCreateManager = ClassDataManager.getInstance().mDataCreateManager
                    val classData =
                        dataCreateManager?.byGroupIdFindClassData(
                            ClassConfigManager.enterGroupId
                        )
                    val videoChangeManager = classData?.videoMoveChangeManager
                    // This is the teardown for returning from the entered group to the main room.
                    // It sends all videos back, detaches the group listener and drops the group's
                    // class data. It then attaches the main room's move listener and refreshes the
                    // view. ClassConfigManager.enterGroupId itself is not changed here.
                    classData?.dataTransformMoveData?.sendAllGoBackInfo()
                    videoChangeManager?.let {
                        classData?.dataTransformMoveData?.removeSingleListener(
                            ClassConfigManager.enterGroupId
                        )
                    }
                    if (ClassConfigManager.enterGroupId != 0L) {
                        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdRemoveClassData(
                            ClassConfigManager.enterGroupId
                        )
                    }
                    val newClassData =
                        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindClassData(0)
                    val newVideoChangeManager = newClassData?.videoMoveChangeManager
                    newVideoChangeManager?.let {
                        newClassData?.dataTransformMoveData?.addSingleListeners(
                            newVideoChangeManager,
                            0
                        )
                        ClassDataManager.getInstance().mDataCreateManager?.refreshView()
                    }
                }
            }
            // The course button is refreshed after every real state change, whichever branch ran.
            objectInitManager?.refreshCourseBtn()

        }
    }

    override fun onAuditRoomChange(set: HashSet<Long>) {
        // While a group is starting, the audio accept list becomes this set after private-chat
        // filtering. The set is changed in place, so the caller's set is changed too. In any other
        // state, null is passed.
        if (ClassConfigManager.isGroupStarting()) {
            val instance = NeuApiUtils.getInstance()
            filterPrivateChatMembers(set)
            instance.setAudioAcceptList(set)
        } else {
            NeuApiUtils.getInstance().setAudioAcceptList(null)
        }
    }

    override fun onStartAudition(listenGroupId: Long?) {
        // listenGroupId is not read. Only this client's own user is passed to updatePrivateChat,
        // and nothing happens if that user is unknown.
        val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
        val myUserData = dataTransformUserData?.myUserData
        myUserData?.let {
            OperationManager.getInstance().updatePrivateChat(it)
        }
    }

    override fun onAddNewUser(uId: Long, userData: UserData, groupId: Long, groupData: GroupData?, groupUserData: GroupUserData?) {}

    override fun onRelatedMyGroupUserChange(set: HashSet<Long>) {
        // Uses the same audio accept rule as onAuditRoomChange, applied to the set of users
        // related to this client's group.
        if (ClassConfigManager.isGroupStarting()) {
            val instance = NeuApiUtils.getInstance()
            filterPrivateChatMembers(set)
            instance.setAudioAcceptList(set)
        } else {
            NeuApiUtils.getInstance().setAudioAcceptList(null)
        }
    }

    override fun onUserLeave(uId: Long, groupUserData: GroupUserData?) {}
    override fun onTeacherEnter() {}

    companion object {
        // If anyone in the set is in a private chat, members of that chat either hear only
        // each other (when this user takes part) or are dropped from the set
        @JvmStatic
        fun filterPrivateChatMembers(list: HashSet<Long>) {
            val dataTransformUserData = ClassDataManager.getInstance().mDataTransformUserData
            val privateList = dataTransformUserData?.mPrivateChatList
            if (privateList != null && privateList.size > 0) {
                // needFilter becomes true if any private-chat member is in the set.
                var needFilter = false
                for (item in privateList) {
                    if (list.contains(item)) {
                        needFilter = true
                    }
                }
                // Worked example with private chat members [4, 9] and set {1, 4}. If this user is
                // 9, the set becomes {4, 9}. If this user is 2, it becomes {1}. A set with no
                // private-chat member stays unchanged.
                if (needFilter) {
                    if (privateList.contains(NeuApiUtils.getInstance().mySelfUId)) {
                        list.clear()
                        list.addAll(privateList)
                    } else {
                        for (item in privateList) {
                            list.remove(item)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun buildOrderedMediaProgress(): GroupOrderedBean {

            // Progress is read from the main room's window data (group 0) only. If any link in the
            // chain is null, the result is an empty list.
            val mediaProgressList = ClassDataManager.getInstance()
                .mDataCreateManager
                ?.byGroupIdFindClassData(0L)
                ?.dataTransformWindowData
                ?.getCourseDetail()
                ?.map { appWindowDataBean ->
                    var mProgress = appWindowDataBean.progress
                    var speedRate = appWindowDataBean.speedRate

                    // For windows that are not multimedia, progress and speed come from the
                    // embedded pptMedia when present, and a null pptMedia progress counts as 0. If
                    // pptMedia is absent, the window's own values are kept.
                    if (!FileUtils.isMultiMedia(appWindowDataBean.type)) {
                        appWindowDataBean.pptMedia?.let {
                            mProgress = it.progress?.toInt() ?: 0
                            speedRate = it.speedRate
                        }
                    }
                    // Each window becomes one MediaProgress of id, playing flag, progress as Long,
                    // page, step and speed. The list keeps the order given by getCourseDetail.
                    MediaProgress(
                        appWindowDataBean.wid,
                        appWindowDataBean.isPlaying,
                        mProgress.toLong(),
                        appWindowDataBean.currentPage,
                        appWindowDataBean.currentStep,
                        speedRate
                    )
                } ?: emptyList()

            return GroupOrderedBean(mediaProgressList.toMutableList())
        }

        /**
         * Any non-negative groupStatus counts as valid; for example, -1 gives false and 0 gives
         * true. Every outgoing group signal in this class is blocked while it is false.
         */
        @JvmStatic
        val isGroupStatusValid
            get() = ClassConfigManager.groupStatus >= 0
    }
}
