/*
 * Turns group-discussion events into updates of the inherited group data and calls to the
 * OnGroupDataIml callback. The events are joining a class, starting, ending and dissolving a
 * discussion, member moves, leader and name changes, and audit-room switches. Most handlers follow
 * one order: read ClassConfigManager.groupStatus, change the group data or state, notify the
 * callback, then call getRelatedUsers and groupStateChange with the old and new status so
 * listeners see the transition. Shared state sits in ClassConfigManager (role, own group ids,
 * enterGroupId, audioGroupId) and in inherited collections such as mGroupDataMap and mRelatedList.
 * Each method therefore depends on that state being current when it is called.
 */
package app.cylania.videoclass.control.classdata

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.classdata.iml.OnGroupDataIml
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.Group
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList

/**
 * Callbacks go through mOnGroupDataIml with safe calls, so each notification is skipped without
 * error while it is null.
 */
class DataTransformGroupData(groupDataIml: OnGroupDataIml) : BaseDataTransformGroupData(groupDataIml) {

    /**
     * 初始化数据
     */
    fun initGroupData() {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "initGroupData=====groupStatus:%d ,roleType:%d ,groupList:%s",
            ClassConfigManager.groupStatus, ClassConfigManager.roleType, ClassConfigManager.groupList)
        // The status is read before any group data is built and read again afterwards, so
        // groupStateChange can report a change made by onJoinClassCreateGroupData.
        var oldGroupStatus: Int = ClassConfigManager.groupStatus
        // A status of -1 skips building group data, but the state change, the related-users
        // refresh and the container toggle below still run.
        if (ClassConfigManager.groupStatus != -1) {
            // The own group id depends on the role: a teacher uses tgroupId, an assistant
            // agroupId, and any other role 0. For example, an assistant with agroupId 5 builds
            // data with tempId 5.
            val tempId = if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) ClassConfigManager.tgroupId
            else if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) ClassConfigManager.agroupId
            else 0L
            // When groupList is null, no group data is built and the join callback is not called.
            ClassConfigManager.groupList?.let {
                val data = initGroupInfo(it, tempId)
                mOnGroupDataIml?.onJoinClassCreateGroupData(ClassConfigManager.groupStatus, ClassConfigManager.isPage, data, tempId)
            }
        }
        val newGroupStatus: Int = ClassConfigManager.groupStatus
        getRelatedUsers()
        groupStateChange(oldGroupStatus, newGroupStatus)

        // A non-zero enterGroupId means the user is already inside a group at join time, so it is
        // applied with isForced = true and the container is hidden; otherwise the container is
        // shown.
        if (ClassConfigManager.enterGroupId != 0L) {
            myEnterGroupIdChange(groupId = ClassConfigManager.enterGroupId, isForced = true)
            ControlWindowManager.instance.hideContainer()
        } else {
            ControlWindowManager.instance.showContainer()
        }
    }

    /**
     * 更新数据
     */
    fun updateData(groupInfo: GroupList) {
        // Group info is rebuilt first, and the status is read on both sides of onAssemblyStartData
        // so any change made by that callback reaches groupStateChange.
        val data = updateGroupInfo(groupInfo.groupList)
        val oldGroupStatus = ClassConfigManager.groupStatus
        mOnGroupDataIml?.onAssemblyStartData(groupInfo.isPage, groupInfo, data)
        val newGroupStatus = ClassConfigManager.groupStatus
        getRelatedUsers()
        groupStateChange(oldGroupStatus, newGroupStatus)
    }

    fun startGroupDiscussion(page: Boolean) {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "startGroupDiscussion")
        val oldGroupStatus = ClassConfigManager.groupStatus
        ClassConfigManager.groupState = 2
        // Looks up the move data registered under group id 0 and calls sendAllGoBackInfo on it
        // before the groups open; nothing is sent when no such data exists.
        ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.sendAllGoBackInfo()
        mOnGroupDataIml?.onOpenStartGroupToast()

        val group = mutableListOf<Group>()
        // Each group's members are rebuilt from the uid list held for it, and uids with no user
        // data are dropped before members is replaced in place. Only the group the user has
        // entered also gets its seats refreshed.
        mGroupDataMap.forEach {
            byGroupIdFindGroupData(it.key)?.let { data ->
                val groupUser: MutableList<Group.Member> = mutableListOf()
                groupUser.clear()
                byGroupIdFindGroupList(data.groupId).forEach { uid ->
                    byUIdFindGroupUserData(uid)?.let {
                        groupUser.add(it)
                    }
                }
                data.members.clear()
                data.members.addAll(groupUser)
                if (ClassConfigManager.enterGroupId == data.groupId) {
                    startGroupUpdateSeat(byGroupIdFindGroupList(data.groupId))
                }
                group.add(data)
            }
        }

        // This snapshot carries the page flag passed in and the audition group ids taken from
        // ClassConfigManager.
        val groupList = GroupList(
            groupStatus = ClassConfigManager.groupStatus,
            isPage = page,
            auditionTgroupId = ClassConfigManager.auditionTGroupId,
            auditionAgroupId = ClassConfigManager.auditionAGroupId,
            groupList = group)

        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "startGroupDiscussion====group:%s", groupList)
        mOnGroupDataIml?.startGroupDiscussion(groupList)
        checkSeatDrawer()

        // The new status is given as the literal 2 with the extra flag true, rather than being
        // read back from the config.
        groupStateChange(oldGroupStatus, 2, true)
        getRelatedUsers()
    }

    fun onEndDiscuss() {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "onEndDiscuss 结束讨论")
        val oldGroupStatus = ClassConfigManager.groupStatus
        ClassConfigManager.groupState = 3
        mOnGroupDataIml?.onEndGroupToast()
        mOnGroupDataIml?.onEndDiscuss()

        groupStateChange(oldGroupStatus, 3)
        getRelatedUsers()
    }

    fun onDissolutionDiscuss() {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "onDissolutionDiscuss 解散分组")
        val oldGroupStatus = ClassConfigManager.groupStatus
        ClassConfigManager.groupState = 0
        mOnGroupDataIml?.onDissolutionDiscuss()
        mOnGroupDataIml?.onCloseGroupToast()

        // Local group data is removed before groupStateChange runs, so listeners are notified only
        // after removeALl.
        removeALl()
        groupStateChange(oldGroupStatus, 0)
        getRelatedUsers()
    }

    fun onLeave(uId: Long) {
        // This works on the uid list of the group the user has entered. Seats are refreshed only
        // if the leaving uid is in that list, and the uid is removed first so the seat update
        // excludes it.
        val listGroupUserAll = checkGroup(byGroupIdFindGroupList(ClassConfigManager.enterGroupId), false)
        if (listGroupUserAll.contains(uId)){
            listGroupUserAll.remove(uId)
            startGroupUpdateSeat(listGroupUserAll)
        }
        getRelatedUsers()
    }

    fun onNewUserJoin(uId: Long) {
        // Seats are refreshed only when the new user belongs to the entered group, while related
        // users are refreshed on every join.
        val listGroupUserAll = checkGroup(byGroupIdFindGroupList(ClassConfigManager.enterGroupId), false)
        if (listGroupUserAll.contains(uId)){
            startGroupUpdateSeat(listGroupUserAll)
        }
        getRelatedUsers()
    }

    fun setChangeClassRoomPage(isPage: Boolean?) {
        // A null flag does nothing. Otherwise the flag is first signalled to others and then
        // applied locally through onGroupControl.
        isPage?.let {
            SingnalSendHandler.instance.sendGroupControl(it)
            onGroupControl(it)
        }
    }

    /**
     * 调整学生
     */
    fun changeUserGroup(
        isSetAss: Boolean = true,
        originGroupId: Long,
        toGroupId: Long,
        uid: Long,
        groupList: GroupAdJust
    ) {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "changeUserGroup list:%s ,originGroupId:%d ,toGroupId:%d", groupList, originGroupId, toGroupId)
        // A non-empty groupList carries new group contents to apply. An empty one only resets the
        // tgroupId and agroupId it holds for the uid (the else branch).
        if (groupList.groupList.isNotEmpty()) {
            groupList.groupList.forEach {
                changeMembers(it, it.members)
                // With isSetAss false and a role that passes isTeach, each changed group's user
                // list is rebuilt and pushed to the callback.
                if (!isSetAss) {
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                        val userList = updateGroupMembers(it.groupId, it.leaderId, it.members)
                        mOnGroupDataIml?.resetGroupUserList(it.groupId, userList)
                    }
                }
            }

            // The flag is true when the user stays in the same group, for example when
            // originGroupId and toGroupId are both 7.
            updateSeatList(originGroupId == toGroupId)

            // With isSetAss true, the whole current group map is sent as UI state. Otherwise the
            // adjust object is filled with the move details and own group ids, then forwarded.
            if (isSetAss) {
                val group = mutableListOf<Group>()
                group.clear()
                mGroupDataMap.forEach {
                    group.add(it.value)
                }
                mOnGroupDataIml?.updateGroupUiState(ClassConfigManager.groupStatus, updateGroupInfo(group))
            } else {
                groupList.toGroupId = toGroupId
                groupList.originGroupId = originGroupId
                groupList.uid = uid
                groupList.tgroupId = ClassConfigManager.tgroupId
                groupList.agroupId = ClassConfigManager.agroupId
                mOnGroupDataIml?.onChangeUserGroup(groupList)
            }
            getRelatedUsers()

            // Adjust listeners are notified only in status 2 or 3, the values that
            // startGroupDiscussion and onEndDiscuss write.
            if (ClassConfigManager.groupStatus == 3 || ClassConfigManager.groupStatus == 2) {
                mListener.forEach {
                    (it as OnGroupStateChangeListener).onAdjustGroupId(originGroupId, toGroupId, uid)
                }
            }
            groupAdjustNotification(originGroupId, toGroupId, uid)
        } else {
            // 重置数据
            if (groupList.tgroupId >= 0) {
                // A negative id is not applied. If both ids are -1, onJoinGroup below is skipped
                // as well.
                onTGroupIdChange(groupList.tgroupId, uid)
            }
            if (groupList.agroupId >= 0) {
                onAGroupIdChange(groupList.agroupId, uid)
            }
            if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                myEnterGroupIdChange(groupId = groupList.tgroupId)
                if (toGroupId == 0L) {
                    GroupReceiveMessage.hideOrShowGroupWindow(0L, true)
                }
            }
            createEnterGroupSeatList(true, groupList.tgroupId, groupList.agroupId)

            if (groupList.tgroupId != -1L || groupList.agroupId != -1L) {
                mOnGroupDataIml?.onJoinGroup(groupList.tgroupId, groupList.agroupId)
            }
            groupEnterNotification(toGroupId, uid)
        }
        // This runs on both branches, whether or not group contents were supplied.
        groupAdjustUser(originGroupId, toGroupId, uid)
    }

    /**
     * 切换组长
     */
    fun onChangeGroupLeader(groupAdJust: GroupAdJust) {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "changeUserGroup list:%s", groupAdJust.groupList)
        if (groupAdJust.groupList.isNotEmpty()) {
            groupAdJust.groupList.forEach {
                // The old leader is read before changeMembers replaces the group data, so
                // setLeaderUpdateSeatList can move seats from the old leader to the new one. It is
                // null for an unknown group.
                val oldLeaderId = byGroupIdFindGroupData(it.groupId)?.leaderId
                changeMembers(it, it.members)
                val listUser = mutableListOf<Group.Member>()
                // The teacher and assistant uids are left out of the user list shown for each
                // group.
                it.members.forEach { data ->
                    if (data.uid != ClassConfigManager.teacher && data.uid != ClassConfigManager.assistantUid) {
                        listUser.add(data)
                    }
                }
                val map = listUser.map { data ->
                    assemblyUserInfo(data, it.groupId, it.leaderId)
                }
                groupSetLeader(it.leaderId, it.groupId)
                mOnGroupDataIml?.resetGroupUserList(it.groupId, map)
                setLeaderUpdateSeatList(it.groupId, oldLeaderId, it.leaderId)
            }
        }
        // The callback receives the adjust object even when its groupList is empty and no local
        // data changed.
        mOnGroupDataIml?.onChangeGroupLeader(groupAdJust)
    }

    /**
     * 修改组名
     */
    fun onChangeGroupName(groupId: Long, groupName: String) {
        onReplaceGroupName(groupId, groupName)
    }

    /**
     * 更新数据
     */
    fun updateDataGroupInfo(groupStatus: Int, groupInfo: GroupAdJust) {
        val oldGroupStatus = ClassConfigManager.groupStatus
        // The old status is read before the new one from the argument is stored, so
        // groupStateChange can compare them.
        ClassConfigManager.groupState = groupStatus
        if (groupInfo.groupList.isNotEmpty()) {
            groupInfo.groupList.forEach {
                changeMembers(it, it.members)
                val listUser = mutableListOf<Group.Member>()
                it.members.forEach { data ->
                    if (ClassConfigManager.teacher != data.uid && ClassConfigManager.assistantUid != data.uid) {
                        listUser.add(data)
                    }
                }
                mOnGroupDataIml?.resetGroupUserList(it.groupId, listUser.map { data ->
                    assemblyUserInfo(data, it.groupId, it.leaderId)
                })
            }
        }

        // An invigilator calls onEnterRoomChange(false, 0L) instead of refreshing the seat list.
        if (ConstantUtils.isInvigilator()) {
            onEnterRoomChange(false, 0L)
        } else {
            updateSeatList(false)
        }

        getRelatedUsers()
        val newGroupStatus = ClassConfigManager.groupStatus
        groupStateChange(oldGroupStatus, newGroupStatus)
    }

    /**
     * 开启/关闭旁听
     */
    fun onClickAuditRoomChange(exitRoomId: Long, enterRoomId: Long, extauditionData: AuditionData) {
        LogPathUtils.setLogIsGroup_I("BaseDataTransformGroupData", "onClickAuditRoomChange exitRoomId:%d ,enterRoomId:%d", exitRoomId, enterRoomId)
        // The related list is rebuilt here. Entering id 0 clears audioGroupId and refills the list
        // through getRelatedUsers, while a non-zero id makes that audit room the only entry.
        mRelatedList.clear()
        if (enterRoomId == 0L) {
            ClassConfigManager.audioGroupId = 0L
            getRelatedUsers()
        } else {
            ClassConfigManager.audioGroupId = enterRoomId
            mRelatedList.add(enterRoomId)
        }
        mOnGroupDataIml?.onAuditRoom(exitRoomId, enterRoomId, extauditionData)
        // The audition group id depends on the role: a teacher uses auditionTgroupId, an assistant
        // auditionAgroupId, and other roles skip onAuditionGroup.
        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
            onAuditionGroup(NeuApiUtils.instance.mySelfUId, extauditionData.auditionTgroupId)
        } else if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
            onAuditionGroup(NeuApiUtils.instance.mySelfUId, extauditionData.auditionAgroupId)
        }
        getRelatedUsers()
    }
}
