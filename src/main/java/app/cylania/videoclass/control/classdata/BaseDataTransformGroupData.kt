/*
 * Keeps the breakout-group state of a class session and turns group messages into seat, audio and
 * UI updates. Group callbacks from GroupReceiveMessage, such as start, close, adjust and leader
 * change, write into the shared maps: group id to member uid list, group id to Group, and uid to
 * Member. They also move the ids held in ClassConfigManager. From there, checkGroup adds or
 * removes the role-1 and role-3 users on a copy of a member list. startGroupUpdateSeat drops
 * offline members and hands the rest to the user-data transformer, and getRelatedUsers rebuilds
 * the shared audio set. Most results are reported through the OnGroupDataIml passed to the
 * constructor or through the registered OnGroupStateChangeListener entries.
 */
package app.cylania.videoclass.control.classdata

import android.text.TextUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.group.IGroupReceiveListener
import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener
import app.cylania.videoclass.control.classdata.iml.OnBaseListener
import app.cylania.videoclass.control.classdata.iml.OnGroupDataIml
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.group.Group
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

open class BaseDataTransformGroupData(groupDataIml: OnGroupDataIml) : OnBaseListener(),
    IGroupReceiveListener {

    companion object {
        const val TAG = "BaseDataTransformGroupData"

        /**
         * Default group names by group sequence, used only when a group has no name of its own;
         * sequence 0 is the main room.
         */
        private val groupNamesZh = mapOf(
            0 to "主教室", 1 to "1组", 2 to "2组", 3 to "3组", 4 to "4组",
            5 to "5组", 6 to "6组", 7 to "7组", 8 to "8组", 9 to "9组",
            10 to "10组", 11 to "11组", 12 to "12组", 13 to "13组", 14 to "14组", 15 to "15组"
        )
        private val groupNamesEn = mapOf(
            0 to "Main room", 1 to "Room 1", 2 to "Room 2", 3 to "Room 3", 4 to "Room 4",
            5 to "Room 5", 6 to "Room 6", 7 to "Room 7", 8 to "Room 8", 9 to "Room 9",
            10 to "Room 10", 11 to "Room 11", 12 to "Room 12", 13 to "Room 13", 14 to "Room 14", 15 to "Room 15"
        )

        /**
         * Returns groupName unchanged when it is non-empty. Otherwise it picks a default from the
         * tables by sequence, using the Chinese table when the current locale string starts with
         * "zh". For example, sequence 3 in an English locale gives "Room 3", and a sequence
         * outside 0..15 gives "".
         */
        private fun getGroupName(groupSeq: Int, groupName: String?): String {
            return if (TextUtils.isEmpty(groupName)) {
                val currentLanguage = LanguageUtil.getLocaleByType(LanguageUtil.getLanguageType()).toString()
                if (currentLanguage.startsWith("zh")) {
                    groupNamesZh[groupSeq] ?: ""
                } else {
                    groupNamesEn[groupSeq] ?: ""
                }
            } else {
                groupName ?: ""
            }
        }

        /**
         * True for a teaching role or an invigilator; the group UI updates in onStartGroup,
         * onAdJust and onCheckoutGroupLeader run only when this holds.
         */
        @JvmStatic
        fun isAllowUse(): Boolean {
            return ConstantUtils.isTeach(ClassConfigManager.roleType) || ConstantUtils.isInvigilator()
        }
    }

    /**
     * Last course data received in onResponseGroupData; seatFinishSysVideo does nothing while this
     * is null.
     */
    var mGroupCourseFile: ClassGroupData? = null
    /**
     * Group id to the uids of its members. byGroupIdFindGroupList hands out these stored list
     * instances, so clearing or pruning a returned list changes this map.
     */
    var mGroupList: HashMap<Long, ArrayList<Long>> = hashMapOf()
    /**
     * Group id to the latest Group object received, kept in insertion order.
     */
    var mGroupDataMap: LinkedHashMap<Long, Group> = linkedMapOf()
    /**
     * Uid to the latest Member record. Entries are added or overwritten by member updates and are
     * cleared only by removeALl.
     */
    var mGroupUserDataMap: HashMap<Long, Group.Member> = hashMapOf()
    /**
     * Uids to include in the current audio set; getRelatedUsers and createEnterGroupSeatList
     * rebuild it and pass it to onRelatedMyGroupUserChange.
     */
    var mAudioList: HashSet<Long> = hashSetOf()
    /**
     * Reused buffer returned by byGroupIdFindOnlineList; each call clears it, so a caller holding
     * an earlier result sees it replaced.
     */
    private val onlineList: ArrayList<Long> = arrayListOf()
    /**
     * Extra group ids whose members getRelatedUsers adds to the audio set next to the entered
     * group.
     */
    var mRelatedList: ArrayList<Long> = arrayListOf()

    var mOnGroupDataIml: OnGroupDataIml? = null

    /**
     * Registering with GroupReceiveMessage here means group messages reach this instance as soon
     * as it exists.
     */
    init {
        mOnGroupDataIml = groupDataIml
        GroupReceiveMessage.addListeners(this)
        mRelatedList.clear()
    }

    /**
     * Builds the UI bean for one group. The teacher and assistant uids are left out of the user
     * list, and the resolved display name is written back into the Group, so later lookups of that
     * group see the default name.
     */
    private fun generateGroupRoomInfo(group: Group): GroupRoomInfoBean {
        val members = group.members
        val userInfoList = members.filter {
            it.uid != ClassConfigManager.teacher && it.uid != ClassConfigManager.assistantUid
        }.map {
            assemblyUserInfo(it, group.groupId, group.leaderId)
        }
        val groupName = getGroupName(group.groupSeq, group.groupName)
        group.groupName = groupName
        return GroupRoomInfoBean.generateInstance(group.groupId, groupName, userInfoList)
    }

    /**
     * Has the side effect of storing the group id and leader for the local user when the member is
     * the local user. It yields a valid bean only when the user-data transformer knows the uid
     * with a roleType other than 0; otherwise, or when that transformer is null, it yields an
     * invalid bean with the same fields.
     */
    fun assemblyUserInfo(member: Group.Member, groupId: Long, leaderUid: Long): GroupUserInfoBean {
        if (member.uid == NeuApiUtils.getInstance().mySelfUId) {
            ClassConfigManager.selfGroupId = groupId
            ClassConfigManager.ownGroupLeadersId = leaderUid
        }
        return ClassDataManager.getInstance().mDataTransformUserData?.getUserDataById(member.uid)
            ?.takeIf { it.roleType != 0 }
            ?.let {
                GroupUserInfoBean.generateValidInstance(member.uid,
                    member.nickname ?: "",
                    groupId,
                    it.roleType,
                    member.online,
                    leaderUid == member.uid,
                )
            } ?: GroupUserInfoBean.generateInvalidInstance(
            member.uid,
            member.nickname ?: "",
            groupId,
            member.online,
            leaderUid == member.uid
        )
    }

    fun byGroupIdFindGroupData(groupId: Long): Group? {
        return mGroupDataMap[groupId]
    }

    /**
     * Creates and stores an empty list for an unknown group id, so the result is never null and is
     * the live stored list.
     */
    fun byGroupIdFindGroupList(groupId: Long): ArrayList<Long> {
        return mGroupList.getOrPut(groupId) { arrayListOf() }
    }

    fun byUIdFindGroupUserData(uId: Long): Group.Member? {
        return mGroupUserDataMap[uId]
    }

    /**
     * Appends rather than prepends the role users (index -1) and keeps only uids whose Member
     * record is online. Uids without a Member record, such as a role user never listed in a group,
     * are dropped here.
     */
    fun byGroupIdFindOnlineList(groupId: Long): ArrayList<Long> {
        onlineList.clear()
        checkGroup(byGroupIdFindGroupList(groupId), index = -1).forEach { uId ->
            byUIdFindGroupUserData(uId)?.let { if (it.online) onlineList.add(uId) }
        }
        return onlineList
    }

    fun changeMembers(group: Group, members: List<Group.Member>) {
        updateMembers(group, members)
    }

    /**
     * Re-stores the list under its group id; updateMembers passes the same instance it already
     * filled.
     */
    private fun saveGroupMemberList(groupId: Long, groupList: ArrayList<Long>) {
        LogUtils.debugI(TAG, "setGroupList===groupId=$groupId" + "groupList==$groupList")
        mGroupList[groupId] = groupList
    }

    /**
     * Replaces the stored member list of the group in place and refreshes the Member records. It
     * also copies the incoming leader onto the stored Group, if any, and stores the local user's
     * group and leader. For a local student it moves the entered group, which only sticks while
     * groupStatus is 2.
     */
    fun updateMembers(group: Group, members: List<Group.Member>): ArrayList<Long> {
        byGroupIdFindGroupData(group.groupId)?.apply { leaderId = group.leaderId }
        val groupList = byGroupIdFindGroupList(group.groupId)
        groupList.clear()
        if (members.isNotEmpty()) {
            members.forEach { member ->
                if (NeuApiUtils.getInstance().mySelfUId == member.uid) {
                    ClassConfigManager.selfGroupId = group.groupId
                    ClassConfigManager.ownGroupLeadersId = group.leaderId
                    if (ConstantUtils.isStudent(ClassConfigManager.roleType)) {
                        myEnterGroupIdChange(false, group.groupId)
                    }
                }
                groupList.add(member.uid)
                mGroupUserDataMap[member.uid] = member
            }
        } else mGroupList[group.groupId]?.clear()
        saveGroupMemberList(group.groupId, groupList)
        return groupList
    }

    /**
     * Maps members to UI beans without touching the stored lists, leaving out the teacher and
     * assistant uids. assemblyUserInfo may still update the local user's group ids.
     */
    fun updateGroupMembers(groupId: Long, leaderId: Long, members: List<Group.Member>): List<GroupUserInfoBean> {
        return members.filter {
            it.uid != ClassConfigManager.teacher && it.uid != ClassConfigManager.assistantUid
        }.map {
            assemblyUserInfo(it, groupId, leaderId)
        }
    }

    /**
     * Stores every group and its members, building one room bean each, and then checks the member
     * list of enterRoomId. Seats are updated only when the local user is in that checked list and
     * groupStatus is 2. checkGroup returns a copy, so the offline pruning in startGroupUpdateSeat
     * leaves the stored list untouched.
     */
    fun initGroupInfo(groupList: List<Group>, enterRoomId: Long): List<GroupRoomInfoBean> {
        val groupRoomInfoList = arrayListOf<GroupRoomInfoBean>()
        if (groupList.isNotEmpty()) {
            for (group in groupList) {
                val groupId = group.groupId;
                mGroupDataMap[groupId] = group
                updateMembers(group, group.members)
                groupRoomInfoList.add(generateGroupRoomInfo(group))
            }
        }
        val temGroupList = byGroupIdFindGroupList(enterRoomId)
        LogPathUtils.setLogIsGroup_I(TAG, "initGroupInfo====checkGroup==前:%s", temGroupList)
        checkGroup(temGroupList).apply {
            LogPathUtils.setLogIsGroup_I(TAG, "initGroupInfo====checkGroup==后:%s", this)
            if (contains(NeuApiUtils.getInstance().mySelfUId) && (ClassConfigManager.groupStatus == 2)) {
                startGroupUpdateSeat(this)
            }
        }
        return groupRoomInfoList
    }

    /**
     * Same storing as initGroupInfo, but the seat list is then rebuilt through updateSeatList from
     * the entered room.
     */
    fun updateGroupInfo(groupList: List<Group>): List<GroupRoomInfoBean> {
        val groupRoomInfoList = arrayListOf<GroupRoomInfoBean>()
        if (groupList.isNotEmpty()) {
            for (group in groupList) {
                val groupId = group.groupId;
                mGroupDataMap[groupId] = group
                changeMembers(group, group.members)
                groupRoomInfoList.add(generateGroupRoomInfo(group))
            }
        }
        updateSeatList()
        return groupRoomInfoList
    }

    /**
     * 根据分组状态及老师、助教所在组，在组成员列表中添加或移除老师和助教
     */
    fun checkGroup(
        groupList: ArrayList<Long>, isMySelfSend: Boolean = false, index: Int = 0
    ): ArrayList<Long> {

        // The caller's list is never modified; every add and remove below goes to this copy.
        val temGroupList = ArrayList<Long>()
        temGroupList.clear()
        temGroupList.addAll(groupList)
        if (ClassConfigManager.groupStatus == 2) {
            LogPathUtils.setLogIsGroup_I(
                TAG,
                "checkGroup  aGroupId:%d, tGroupId:%d,  enterGroupId:%d ,isMySelfSend:%b ,groupState:%d",
                ClassConfigManager.agroupId,
                ClassConfigManager.tgroupId,
                ClassConfigManager.enterGroupId,
                isMySelfSend,
                ClassConfigManager.groupStatus
            )
            if (ClassConfigManager.agroupId >= 0L) {
                val userData =
                    ClassDataManager.getInstance().mDataTransformUserData?.byRoleGetUserData(3)
                if (userData != null && userData.uid != 0L) {
                    LogPathUtils.setLogIsGroup_I(TAG,"checkGroup assistant isOffline:%b", userData.isOffline)
                    if (ClassConfigManager.enterGroupId == 0L && ClassConfigManager.agroupId > 0L) {
                        temGroupList.remove(userData.uid)
                    } else if (ClassConfigManager.agroupId < 0L && !isMySelfSend) {
                        temGroupList.remove(userData.uid)
                    } else if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
                        if (!temGroupList.contains(userData.uid) && !userData.isOffline) {
                            // index 0 puts the user at the front and any other value appends.
                            // Because the role-1 user is processed after the role-3 user, [11, 12]
                            // with both added at index 0 becomes [role-1 uid, role-3 uid, 11, 12].
                            if (index == 0) {
                                temGroupList.add(index, userData.uid)
                            } else temGroupList.add(userData.uid)
                        }
                    } else if (ClassConfigManager.agroupId > 0L) {
                        if ((ClassConfigManager.agroupId == ClassConfigManager.enterGroupId || ConstantUtils.isInvigilator())) {
                            if (!temGroupList.contains(userData.uid) && !userData.isOffline) {
                                if (index == 0) {
                                    temGroupList.add(index, userData.uid)
                                } else temGroupList.add(userData.uid)
                            }
                        }
                    }
                } else if (userData == null) {
                    LogPathUtils.setLogIsGroup_I(TAG, "checkGroup assistant stop, userdata is Null")
                } else {
                    LogPathUtils.setLogIsGroup_I(TAG, "checkGroup assistant  stop,uid:%d", userData.uid)
                }
            }
            if (ClassConfigManager.tgroupId >= 0L) {
                val userData =
                    ClassDataManager.getInstance().mDataTransformUserData?.byRoleGetUserData(1)
                if (userData != null && userData.uid != 0L) {
                    LogPathUtils.setLogIsGroup_I(TAG, "checkGroup teacher isOffline:%b", userData.isOffline)
                    if (ClassConfigManager.tgroupId < 0L && !isMySelfSend) {
                        temGroupList.remove(userData.uid)
                    } else if (ClassConfigManager.enterGroupId == 0L && ClassConfigManager.tgroupId > 0L) {
                        temGroupList.remove(userData.uid)
                    } else {
                        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                            if (!temGroupList.contains(userData.uid) && !userData.isOffline) {
                                if (index == 0) {
                                    temGroupList.add(index, userData.uid)
                                } else temGroupList.add(userData.uid)
                            }
                        } else if (ClassConfigManager.tgroupId > 0L) {
                            if (ClassConfigManager.tgroupId == ClassConfigManager.enterGroupId || ConstantUtils.isInvigilator()) {
                                if (!temGroupList.contains(userData.uid) && !userData.isOffline) {
                                    if (index == 0) {
                                        temGroupList.add(index, userData.uid)
                                    } else temGroupList.add(userData.uid)
                                }
                            }
                        }
                    }
                } else if (userData == null) {
                    LogPathUtils.setLogIsGroup_I(TAG, "checkGroup teacher stop, userdata is Null")
                } else {
                    LogPathUtils.setLogIsGroup_I(TAG, "checkGroup teacher  stop,uid:%d", userData.uid)
                }
            }
        } else LogPathUtils.setLogIsGroup_I(TAG, "checkGroup==groupStatus:%d", ClassConfigManager.groupStatus)
        return temGroupList
    }

    /**
     * Opens the seating area through the user-data transformer only when actualSeatDrawerMode is
     * false.
     */
    fun checkSeatDrawer() {
        if (!ClassConfigManager.actualSeatDrawerMode) {
            LogPathUtils.setLogIsGroup_I(TAG, "startGroupDiscussion Take the initiative to open the seating area！！！")
            ClassDataManager.getInstance().mDataTransformUserData?.handlerScreenOpenSeat()
        }
    }

    /**
     * For a teacher or assistant with a positive own group id, getEnterRoomId redirects the lookup
     * to that group. isGroupExchange is passed to checkGroup as isMySelfSend.
     */
    fun updateSeatList(isGroupExchange: Boolean = false) {
        val temGroupList = byGroupIdFindGroupList(getEnterRoomId(ClassConfigManager.enterGroupId))
        LogPathUtils.setLogIsGroup_I(TAG, "updateSeatList====groupList前:%s", temGroupList)
        checkGroup(temGroupList, isGroupExchange).apply {
            LogPathUtils.setLogIsGroup_I(TAG, "updateSeatList====groupList 后:%s", temGroupList)
            if (contains(NeuApiUtils.getInstance().mySelfUId) && (ClassConfigManager.groupStatus == 2)) {
                startGroupUpdateSeat(this)
            }
        }
    }

    /**
     * Outside groupStatus 2 the target is forced to 0, so for example a request for group 7 in
     * status 3 becomes 0. The id is stored and onEnterGroupIdChange fires only when the target
     * differs from the current enterGroupId or isForced is set.
     */
    fun myEnterGroupIdChange(isStart: Boolean = false, groupId: Long, isForced: Boolean = false) {
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "myEnterGroupIdChange===oldGroupId:%d ,newGroupId:%d,isForce:%b",
            ClassConfigManager.enterGroupId, groupId, isForced
        )
        val newEnterGroupId = if (ClassConfigManager.groupStatus != 2) 0L else groupId
        if (newEnterGroupId != ClassConfigManager.enterGroupId || isForced) {
            val oldEnterGroupId = ClassConfigManager.enterGroupId
            ClassConfigManager.updateEnterGroupId(newEnterGroupId)
            mOnGroupDataIml?.onEnterGroupIdChange(isStart, oldEnterGroupId, newEnterGroupId)
        }
    }

    /**
     * When the local user sent the change, a teacher uses tgroupId, an assistant uses agroupId and
     * any other role uses 0; otherwise the current enterGroupId is used. The audio set is replaced
     * with the checked list before startGroupUpdateSeat prunes offline members, so it can still
     * hold offline uids.
     */
    fun createEnterGroupSeatList(isMySelfSend: Boolean, tgroupId: Long, agroupId: Long) {
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "createEnterGroupSeatList===isMySelfSend:%b ,tgroupId:%d ,agroupId:%d", isMySelfSend, tgroupId, agroupId
        )
        val temGroupId = when {
            isMySelfSend -> when {
                ConstantUtils.isAssistant(ClassConfigManager.roleType) -> agroupId
                ConstantUtils.isTEACHER(ClassConfigManager.roleType) -> tgroupId
                else -> 0L
            }

            else -> ClassConfigManager.enterGroupId
        }
        val temGroupList = byGroupIdFindGroupList(temGroupId)
        LogPathUtils.setLogIsGroup_I(TAG, "createEnterGroupSeatList===temGroupList:%s,temGroupId:%d", temGroupList, temGroupId)
        val checkList = checkGroup(temGroupList, isMySelfSend)
        LogPathUtils.setLogIsGroup_I(TAG, "createEnterGroupSeatList===temGroupList:%s,temGroupId:%d", temGroupList, temGroupId)
        if (checkList.contains(NeuApiUtils.getInstance().mySelfUId)) {
            mAudioList.clear()
            checkList.forEach { uid -> mAudioList.add(uid) }
            mOnGroupDataIml?.onRelatedMyGroupUserChange(mAudioList)
            startGroupUpdateSeat(checkList)
        } else LogPathUtils.setLogIsGroup_I(TAG, "createEnterGroupSeatList==== is No Myself")
    }

    /**
     * Example: a teacher with tgroupId 4 gets 4 for any input, while a teacher with tgroupId 0 or
     * -1 gets the input back; other roles always get the input back.
     */
    fun getEnterRoomId(groupId: Long): Long {
        var enterRoomId = groupId
        if (ConstantUtils.isTEACHER(ClassConfigManager.roleType) && ClassConfigManager.tgroupId > 0L) {
            enterRoomId = ClassConfigManager.tgroupId
        } else if (ConstantUtils.isAssistant(ClassConfigManager.roleType) && ClassConfigManager.agroupId > 0L) {
            enterRoomId = ClassConfigManager.agroupId
        }
        return enterRoomId
    }

    /**
     * getRelatedUsers runs before myEnterGroupIdChange, so it collects audio users from the
     * enterGroupId held before this change, while the seats already come from enterRoomId.
     */
    fun onEnterRoomChange(isStart: Boolean = false, enterRoomId: Long) {
        val temGroupList = byGroupIdFindGroupList(enterRoomId)
        LogPathUtils.setLogIsGroup_I(TAG, "onEnterRoomChange===temGroupList:%s enterRoomId:%d", temGroupList, enterRoomId)
        val checkList = checkGroup(temGroupList)
        LogPathUtils.setLogIsGroup_I(TAG, "onEnterRoomChange===temGroupList:%s", checkList)
        startGroupUpdateSeat(checkList)
        getRelatedUsers()
        myEnterGroupIdChange(isStart, enterRoomId)
    }

    /**
     * Removes, in place, uids whose Member record is offline. Uids with no Member record stay,
     * because a null online value is not equal to false.
     */
    fun startGroupUpdateSeat(checkList: MutableList<Long>) {
        LogPathUtils.setLogIsGroup_I(TAG, "startGroupUpdateSeat")
        checkList.removeAll { uid -> byUIdFindGroupUserData(uid)?.online == false }
        ClassDataManager.getInstance().mDataTransformUserData?.startGroupUpdateSeat(checkList)
    }

    /**
     * Whenever groupStatus is not 2, the local user ends in group 0, because myEnterGroupIdChange
     * forces 0 outside that status. For status 3 or 0, the teacher and assistant group ids are
     * also reset to -1. Every registered listener is then cast to OnGroupStateChangeListener and
     * told old and new state.
     */
    fun groupStateChange(oldGroupState: Int, newGroupState: Int, isStart: Boolean = false) {
        LogPathUtils.setLogIsGroup_I(
            TAG,
            "groupStateChange oldGroupState:%d ,newGroupState:%d ,isStart:%b ,currentGroupState:%d",
            oldGroupState,
            newGroupState,
            isStart,
            ClassConfigManager.groupStatus
        )
        if (ClassConfigManager.groupStatus != 2) {
            if (ClassConfigManager.groupStatus != 3 && ClassConfigManager.groupStatus != 0) {
                myEnterGroupIdChange(isStart, ClassConfigManager.enterGroupId)
            } else {
                myEnterGroupIdChange(isStart, 0L)
                ClassConfigManager.setTGroupId(-1L)
                ClassConfigManager.setAGroupId(-1L)
            }
        }
        mListener.forEach { listener -> (listener as OnGroupStateChangeListener).onGroupStateChange(oldGroupState, newGroupState) }
    }

    /**
     * Acts only for a real move between two non-negative, different groups of another user who is
     * leaving the group the local user is in. In that case a go-back message for that uid goes
     * through the move-data object of the entered group.
     */
    fun groupAdjustUser(originGroupId: Long, toGroupId: Long, uid: Long) {
        if (originGroupId >= 0L && toGroupId >= 0L && originGroupId != toGroupId
            && uid != NeuApiUtils.getInstance().mySelfUId
        ) {
            if (ClassConfigManager.enterGroupId == originGroupId && uid > 0) {
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
                    ?.sendGoBackInfo(uid)
            }
        }
    }

    /**
     * Shows a move notice while grouping is running, when the move touches the entered group or
     * the local user is a teacher. An unknown target group falls back to sequence 0 with no name,
     * which gives the main-room default name.
     */
    fun groupAdjustNotification(originGroupId: Long, toGroupId: Long, uId: Long) {
        LogUtils.i(TAG, "groupAdjustNotification==originGroupId:%d ,toGroupId:%d ,uId:%d ,enterGroupId:%d",
            originGroupId, toGroupId, uId, ClassConfigManager.enterGroupId
        )

        if (ClassConfigManager.isGroupStarting()
            && (originGroupId == ClassConfigManager.enterGroupId
                    || toGroupId == ClassConfigManager.enterGroupId || ConstantUtils.isTEACHER(
                ClassConfigManager.roleType
            ))
            && originGroupId != toGroupId
        ) {
            val userInfo = byUIdFindGroupUserData(uId)?.nickname
            val toGroupName = if (toGroupId == 0L) AndroidApiAdapter.getString(R.string.main_room) else {
                val group = byGroupIdFindGroupData(toGroupId)
                getGroupName(group?.groupSeq ?: 0, group?.groupName)
            }
            ClassDataManager.getInstance().mDataCreateManager?.messageNotificationManager?.onGroupAdjustNotification(uId, userInfo ?: "", toGroupName)
        }
    }

    /**
     * Shows the leader notice for the entered group, or for any group when the local user is a
     * teacher; a missing nickname is sent as "".
     */
    fun groupSetLeader(uId: Long, groupId: Long) {
        if (ClassConfigManager.isGroupStarting()
            && (groupId == ClassConfigManager.enterGroupId || ConstantUtils.isTEACHER(ClassConfigManager.roleType))
        ) {
            val userInfo = byUIdFindGroupUserData(uId)?.nickname
            val group = byGroupIdFindGroupData(groupId)
            val toGroupName = getGroupName(group?.groupSeq ?: 0, group?.groupName)
            ClassDataManager.getInstance().mDataCreateManager?.messageNotificationManager?.onSetLeader(uId, userInfo ?: "", toGroupName)
        }
    }

    /**
     * Same gate and naming as groupAdjustNotification, but for a single target group with no
     * origin check.
     */
    fun groupEnterNotification(toGroupId: Long, uId: Long) {
        if (ClassConfigManager.isGroupStarting()
            && ((toGroupId == ClassConfigManager.enterGroupId || ConstantUtils.isTEACHER(ClassConfigManager.roleType)))
        ) {
            val userInfo = byUIdFindGroupUserData(uId)?.nickname
            val toGroupName = if (toGroupId == 0L) AndroidApiAdapter.getString(R.string.main_room)
            else {
                val group = byGroupIdFindGroupData(toGroupId)
                getGroupName(group?.groupSeq ?: 0, group?.groupName)
            }
            ClassDataManager.getInstance().mDataCreateManager?.messageNotificationManager?.onGroupAdjustNotification(uId, userInfo ?: "", toGroupName)
        }
    }

    /**
     * Adds to the shared mAudioList without clearing it. The role-1 or role-3 user goes in only
     * when their group id equals groupId and they are online, and every stored member uid goes in
     * whether online or not. The shared set itself is returned.
     */
    private fun collectAudioListByGroupId(groupId: Long): HashSet<Long> {
        val groupMemberList = byGroupIdFindGroupList(groupId)
        val tgroupId = ClassConfigManager.tgroupId
        if (tgroupId == groupId)
            ClassDataManager.getInstance().mDataTransformUserData?.byRoleGetUserData(
                1
            )?.apply { addAudioUserIfOnline(this) }

        if (ClassConfigManager.agroupId == groupId)
            ClassDataManager.getInstance().mDataTransformUserData?.byRoleGetUserData(
                3
            )?.apply { addAudioUserIfOnline(this) }


        mAudioList.addAll(groupMemberList)
        return mAudioList
    }

    /**
     * Returns a new set, so callers can keep it. It also carries whatever mAudioList already held,
     * because the collection step does not clear first.
     */
    fun getAudioList(): HashSet<Long> {
        with(HashSet<Long>()) {
            addAll(collectAudioListByGroupId(ClassConfigManager.enterGroupId))
            return this;
        }
    }

    private fun addAudioUserIfOnline(data: UserData?) {
        data?.apply { if (uid != 0L && !isOffline) mAudioList.add(uid) }
    }

    /**
     * 重新收集当前所在组及关联组的语音用户
     */
    fun getRelatedUsers() {

        // The set is cleared once and then filled from the entered group and each related group,
        // so duplicates across groups collapse into one entry.
        mAudioList.clear()
        collectAudioListByGroupId(ClassConfigManager.enterGroupId)
        mRelatedList.forEach { id -> collectAudioListByGroupId(id) }
        LogPathUtils.setLogIsGroup_I(TAG, "getRelatedUsers :%d ,mRelatedList=%s", ClassConfigManager.enterGroupId, mRelatedList)
        mOnGroupDataIml?.onRelatedMyGroupUserChange(mAudioList)
    }

    /**
     * Refreshes the old and new leader views only for the entered group and only when the leader
     * really changed. A null old leader, as for an unknown group, skips the refresh; for example,
     * leader 21 replaced by 22 refreshes [21, 22].
     */
    fun setLeaderUpdateSeatList(groupId: Long, oldLeaderUId: Long?, newLeaderUId: Long) {
        if (groupId == ClassConfigManager.enterGroupId) {//所在组
            if (oldLeaderUId != null && oldLeaderUId != newLeaderUId) {
                val temDataList = arrayListOf<Long>().apply { clear(); add(oldLeaderUId); add(newLeaderUId) }
                LogPathUtils.setLogIsGroup_I(TAG, "setLeaderUpdateSeatList= temDataList:%s", temDataList)
                ClassDataManager.getInstance().mDataCreateManager?.dataTransformUserData?.byUIdRefreshViewItem(temDataList)
            }
        }
    }

    /**
     * The old state is read before the new state is written, so groupStateChange can report the
     * transition. The members are stored before any seat or audio work, because those steps read
     * the stored lists. For the local user, myEnterGroupIdChange is called with isStart true. It
     * keeps the group id only if groupStatus is already 2 at that point.
     */
    override fun onStartGroup(groupInfo: GroupList) {
        mOnGroupDataIml?.onOpenStartGroupToast()
        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.sendAllGoBackInfo()
        val oldState = ClassConfigManager.groupStatus
        ClassConfigManager.groupState = groupInfo.groupStatus
        ClassConfigManager.auditionAGroupId = groupInfo.auditionAgroupId
        ClassConfigManager.auditionTGroupId = groupInfo.auditionTgroupId
        LogPathUtils.setLogIsGroup_I(TAG, "onStartGroup")
        if (groupInfo.groupList.isNotEmpty()) {
            for (group in groupInfo.groupList) {

                val groupId = group.groupId;
                mGroupDataMap[groupId] = group
                val groupList = byGroupIdFindGroupList(group.groupId).apply { clear() }
                group.members.forEach {
                    if (NeuApiUtils.getInstance().mySelfUId == it.uid) {
                        ClassConfigManager.selfGroupId = group.groupId
                        ClassConfigManager.ownGroupLeadersId = group.leaderId
                        myEnterGroupIdChange(true, group.groupId)
                    }
                    mGroupUserDataMap[it.uid] = it
                    groupList.add(it.uid)
                }
                saveGroupMemberList(group.groupId, groupList)
            }
        }

        checkSeatDrawer()
        // Passes the stored list of ownGroupId itself, so offline members are pruned from the
        // stored membership, not from a copy.
        byGroupIdFindGroupList(ClassConfigManager.ownGroupId).apply {
            LogPathUtils.setLogIsGroup_I(TAG, "onStartGroup==temMembers:%s", this)
            startGroupUpdateSeat(this)
        }
        // updateGroupInfo stores the groups and members a second time and also rebuilds the seat
        // list from the entered room.
        if (isAllowUse() && groupInfo.groupList.isNotEmpty()) {
            mOnGroupDataIml?.updateGroupUiState(groupInfo.groupStatus, updateGroupInfo(groupInfo.groupList))
        }

        getRelatedUsers()
        groupStateChange(oldState, groupInfo.groupStatus, true)
    }

    /**
     * Empties the member lists, groups and Member records; the audio set, related ids and course
     * data are kept.
     */
    fun removeALl() {
        mGroupList.clear()
        mGroupDataMap.clear()
        mGroupUserDataMap.clear()
    }


    /**
     * Clears all group data before getRelatedUsers, so the rebuilt audio set can hold only the
     * role users whose group id matches the entered group.
     */
    override fun onCloseGroup(groupControlBean: GroupOrderedBean) {
        mOnGroupDataIml?.onCloseGroup()
        mOnGroupDataIml?.onCloseGroupToast()
        val oldState = ClassConfigManager.groupStatus
        val newState = 0
        ClassConfigManager.groupState = newState
        removeALl()
        getRelatedUsers()
        groupStateChange(oldState, newState)
    }

    /**
     * Moves to state 3 without clearing group data. groupStateChange then sets the entered group
     * to 0 and resets the teacher and assistant group ids to -1.
     */
    override fun onGroupReport(groupControlBean: GroupOrderedBean) {
        val oldState = ClassConfigManager.groupStatus
        val newState = 3
        ClassConfigManager.groupState = newState
        LogUtils.i(TAG, "onRestartDiscussSucceed======")
        mOnGroupDataIml?.onGroupReport()
        mOnGroupDataIml?.onEndGroupToast()
        getRelatedUsers()
        groupStateChange(oldState, newState)
    }

    override fun onGroupControl(isPage: Boolean) {
        ClassConfigManager.groupPage = isPage
        mOnGroupDataIml?.onGroupControl(isPage)
    }


    /**
     * Keeps the course data for seatFinishSysVideo before passing it on.
     */
    override fun onResponseGroupData(groupCourseFile: ClassGroupData, uid: Long) {
        mGroupCourseFile = groupCourseFile
        mOnGroupDataIml?.onResponseGroupData(groupCourseFile)
    }

    override fun onGetGroupPreview(groupId: Long, bitmap: Any?) {
        mOnGroupDataIml?.onGetGroupPreview(groupId, bitmap)
    }

    /**
     * Stores the listened group as the teacher's or assistant's audition group according to the
     * sender's role, with null stored as 0. A sender unknown to the user-data transformer only
     * triggers onStartAudition.
     */
    override fun onAuditionGroup(sendUid: Long, listenGroupId: Long?) {
        val userData = ClassDataManager.getInstance().mDataTransformUserData?.getUserDataById(sendUid)
        if (userData != null && ConstantUtils.isTEACHER(userData.roleType)) {
            ClassConfigManager.auditionTGroupId = listenGroupId ?: 0L
        }
        if (userData != null && ConstantUtils.isAssistant(userData.roleType)) {
            ClassConfigManager.auditionAGroupId = listenGroupId ?: 0L
        }
        mOnGroupDataIml?.onStartAudition(listenGroupId)
    }

    /**
     * The stored members are updated before the listeners, the seat rebuild and the notice run, so
     * the nickname lookup and the lists they read already reflect the move. Listeners are told
     * only while groupStatus is 2 or 3.
     */
    override fun onAdJust(groupAdjust: GroupAdJust) {

        groupAdjustUser(groupAdjust.originGroupId, groupAdjust.toGroupId, groupAdjust.uid)

        groupAdjust.groupList.apply {
            if (isNotEmpty()) {
                forEach {
                    changeMembers(it, it.members)
                    if (isAllowUse())
                        mOnGroupDataIml?.resetGroupUserList(
                            it.groupId,
                            updateGroupMembers(
                                it.groupId,
                                it.leaderId,
                                it.members
                            )
                        )
                }
            }
        }

        if ((ClassConfigManager.groupStatus == 3 || ClassConfigManager.groupStatus == 2)) {
            mListener.forEach { listener ->
                (listener as OnGroupStateChangeListener).onAdjustGroupId(
                    groupAdjust.originGroupId,
                    groupAdjust.toGroupId,
                    groupAdjust.uid
                )
            }
        }
        updateSeatList()//调整组
        groupAdjustNotification(groupAdjust.originGroupId, groupAdjust.toGroupId, groupAdjust.uid)
        getRelatedUsers()
    }

    /**
     * toMutableList copies the incoming list, so the pruning in startGroupUpdateSeat does not
     * change it; null or empty input is ignored.
     */
    override fun onExchangeVideos(members: List<Long>?) {
        LogPathUtils.setLogIsGroup_I(TAG, "onExchangeVideos :%s", members)
        if (members!=null && members.isNotEmpty()) startGroupUpdateSeat(members.toMutableList())
    }

    /**
     * Runs only while grouping is started. The sender's role decides whether the teacher or the
     * assistant group id moves, and a negative group id moves nothing. Then a local teacher or
     * assistant enters their own group id if it is at least 0, and the seat list is rebuilt from
     * the entered group with isMySelfSend false.
     */
    override fun onTeacherEnter(sendUId: Long, groupId: Long) {
        if (ClassConfigManager.isGroupStarting()) {
            LogPathUtils.setLogIsGroup_I(TAG, "onTeacherEnter")
            val userData = ClassDataManager.getInstance().mDataTransformUserData?.getUserDataById(sendUId)
            userData?.apply {
                if (ConstantUtils.isTEACHER(roleType)) {
                    if (groupId >= 0L) onTGroupIdChange(groupId, sendUId)
                } else if (ConstantUtils.isAssistant(roleType)) {
                    if (groupId >= 0L) {
                        onAGroupIdChange(groupId, sendUId);
                        ClassConfigManager.setAGroupId(groupId)
                    }
                }
            }
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                if (ClassConfigManager.tgroupId >= 0L) myEnterGroupIdChange(groupId = ClassConfigManager.tgroupId)
            } else if (ConstantUtils.isAssistant(ClassConfigManager.roleType)) {
                if (ClassConfigManager.agroupId >= 0L) myEnterGroupIdChange(groupId = ClassConfigManager.agroupId)
            }
            createEnterGroupSeatList(false, ClassConfigManager.tgroupId, ClassConfigManager.agroupId)
        } else LogPathUtils.setLogIsGroup_I(TAG, "onTeacherEnter is not start")
    }

    /**
     * On a real change, the notice is sent before the new teacher group id is stored and the
     * callback gets both old and new ids; an equal id does nothing.
     */
    fun onTGroupIdChange(groupId: Long, sendUId: Long) {
        val oldTGroupId = ClassConfigManager.tgroupId
        if (oldTGroupId != groupId) {
            groupEnterNotification(groupId, sendUId)
            ClassConfigManager.setTGroupId(groupId)
            mOnGroupDataIml?.onTGroupIdChange(oldTGroupId, groupId)
        }
    }

    /**
     * Same as onTGroupIdChange, for the assistant group id.
     */
    fun onAGroupIdChange(groupId: Long, sendUId: Long) {
        val oldAGroupId = ClassConfigManager.agroupId
        if (oldAGroupId != groupId) {
            groupEnterNotification(groupId, sendUId)
            ClassConfigManager.setAGroupId(groupId)
            mOnGroupDataIml?.onAGroupIdChange(oldAGroupId, groupId)
        }
    }

    override fun onCheckoutGroupLeader(groupAdjust: GroupAdJust) {
        if (groupAdjust.groupList.isNotEmpty()) {
            for (group in groupAdjust.groupList) {
                val groupId = group.groupId;
                // The old leader must be read before changeMembers, because updateMembers
                // overwrites leaderId on the stored Group.
                val oldLeaderUId = byGroupIdFindGroupData(groupId)?.leaderId

                changeMembers(group, group.members)
                groupSetLeader(group.leaderId, groupId)
                if (isAllowUse())
                    mOnGroupDataIml?.resetGroupUserList(
                        groupId,
                        updateGroupMembers(groupId, group.leaderId, group.members)
                    )

                setLeaderUpdateSeatList(groupId, oldLeaderUId, group.leaderId)//替换
            }
        }
    }

    /**
     * An unknown group id changes no stored data, but both the callback and every listener are
     * still told of the new name.
     */
    override fun onReplaceGroupName(groupId: Long, groupName: String) {
        byGroupIdFindGroupData(groupId).apply { this?.groupName = groupName }
        mOnGroupDataIml?.onChangeGroupName(groupId, groupName)
        mListener.forEach { listener -> (listener as OnGroupStateChangeListener).onGroupNameChange(groupId, groupName) }
    }

    /**
     * Uses the move-data object of the currently entered group and passes it the stored course
     * data; it is a no-op until onResponseGroupData has run.
     */
    fun seatFinishSysVideo() {
        mGroupCourseFile?.let {
            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformMoveData(ClassConfigManager.enterGroupId)
                ?.handlerSysVideoStatus(ClassConfigManager.enterGroupId, it)
        }
    }

}
