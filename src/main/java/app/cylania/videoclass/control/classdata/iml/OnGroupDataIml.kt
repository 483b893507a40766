/*
 * Callback contract that delivers group discussion events to the UI: start, join, adjust, report,
 * user leave and end. Each event arrives with ids, group data and room info beans. Methods with
 * empty default bodies are optional overrides, and the rest must be implemented. A plain group id,
 * tGroupId and agroupId each have their own old and new change callback. Teacher audition is
 * reported both as room id pairs and as sets of user ids.
 */
package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.control.classdata.DataTransformUserData
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.group.AuditionData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupData
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupUserData
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

import java.util.HashSet

/**
 * description ： 分组回调
 */
interface OnGroupDataIml {
    /**
     * 当服务器返回结束讨论后
     */
    fun onEndDiscuss(){}

    /**
     * 老师结束讨论返回后
     */
    fun onEndGroupToast()

    /**
     * 老师结束讨论时占位弹框
     */
    fun onCloseGroupToast(){}

    /**
     * 当关闭分组时
     */
    fun onCloseGroup(){}

    /**
     * 当开始分组弹框时
     */
    fun onOpenStartGroupToast()

    /**
     * 学生返回分组起止数据
     */
    fun startGroupDiscussion(groupList: GroupList)

    /**
     * 学生创建组 返回组的详细数据
     for 循环遍历groupList.getList() 数据 peerId加入分组数据即可
     * @param groupList GroupList
     */
    fun onAssemblyStartData(isPage: Boolean, groupList: GroupList, list: List<GroupRoomInfoBean>)

    /**
     * 加入组
     */
    fun onJoinGroup(tGroupId:Long,agroupId: Long)

    /**
     * 停止讨论
     */
    fun onDissolutionDiscuss(){}

    /**
     * @param isStart Boolean
     * 切换的groupid
     */
    fun onEnterGroupIdChange(isStart: Boolean, oldGroupId: Long, newGroupId: Long)


    /**
     * 返回组的详细信息
     */
    fun onJoinClassCreateGroupData(
        groupStatus: Int,
        isPage: Boolean,
        list: List<GroupRoomInfoBean>,
        enterRoomId: Long
    )


    /**
     * 老师进入后的组数据
     */
    fun onTeacherEnter(){}

    /**
     * 举报分组监听
     */
    fun onGroupReport()

    /**
     * 换组
     */
    fun onChangeUserGroup(groupList: GroupAdJust)

    /**
     * 踢人
     */
    fun onChangeGroupLeader(groupAdJust: GroupAdJust)


    /**
     * 老师操作学生，添加新的学生信息
     */
    fun onAddNewUser(uId: Long, userData: UserData, groupId: Long, groupData: GroupData?, groupUserData: GroupUserData?)


    /**
     * Reports only the group id and the new name. No old name is passed, so an implementer that
     * needs it must keep its own copy.
     */
    fun onChangeGroupName(groupId: Long, groupName: String)

    /**
     * 当用户离开
     * @param uId Long
     */
    fun onUserLeave(uId: Long, groupUserData: GroupUserData?)

    /**
     * 顺序接收更新数据
     */
    fun onGroupControl(isPage: Boolean)

    /**
     * Empty by default. It receives the whole course group data object in one call.
     */
    fun onResponseGroupData(groupCourseFile: ClassGroupData){}

    /**
     * 设置老师语音指导的一些方法
     */
    fun onStartAudition(listenGroupId: Long?)

    /**
     * 监听老师选中的学生
     */
    fun onRelatedMyGroupUserChange(set: HashSet<Long>)

    /**
     * 恢复上课时的分组u的信息
     * @param userList List<GroupUserInfoBean>
     */
    fun resetGroupUserList(roomId: Long, userList: List<GroupUserInfoBean>)

    /**
     * 改变tGroupId
     * @param oldTGroupId Long
     * @param newTGroupId Long
     */
    fun onTGroupIdChange(oldTGroupId: Long, newTGroupId: Long)

    /**
     * 改变agroupId
     * @param oldAGroupId Long
     * @param newAGroupId Long
     */
    fun onAGroupIdChange(oldAGroupId: Long, newAGroupId: Long)

    /**
     * 监听老师小窗口
     * @param exitRoomId Long
     * @param enterRoomId Long
     * @param extauditionData AuditionData
     */
    fun onAuditRoom(exitRoomId: Long, enterRoomId: Long, extauditionData: AuditionData)


    /**
     * Takes one DataTransformUserData value for the whole refresh rather than a callback per user.
     */
    fun updateAllInvalidUserInfo(dataTransformUserData: DataTransformUserData)

    /**
     * Empty by default. It pairs an int group status with the room beans to show.
     */
    fun updateGroupUiState( groupStatus: Int, list: List<GroupRoomInfoBean>){}

    /**
     * Receives a HashSet of user ids, so no id appears twice.
     */
    fun onAuditRoomChange(set: HashSet<Long>)

    /**
     * bitmap is typed Any? and may be null, so implementers must check it before they use it as an
     * image.
     */
    fun onGetGroupPreview(groupId: Long, bitmap: Any?)


}
