/*
 * Callback contract for GroupReceiveMessage, where most methods match one received group action;
 * every method has a default body, so an implementation overrides only the events it handles.
 */
package app.cylania.videoclass.control.classdata.group

import app.cylania.videoclass.module.AppDataFile
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.OpenGroupWindow
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean

interface IGroupReceiveListener {
    fun onGroupReport(groupControlBean: GroupOrderedBean) {

    }

    fun onCloseGroup(groupControlBean: GroupOrderedBean) {

    }

    fun onGroupControl(isPage: Boolean) {

    }

    fun onStartGroup(groupList: GroupList) {

    }

    fun onTeacherEnter(sendUId: Long, groupId: Long) {

    }

    fun onResponseGroupData(groupCourseFile: ClassGroupData, uid: Long) {

    }

    /**
     * 处理分组数据
     */
    fun onCreateGroupCourse(list: ArrayList<WindowData>): List<AppDataFile> {
        // Returns an empty list unless overridden; nothing in GroupReceiveMessage calls this
        // method.
        return ArrayList()
    }

    fun onExchangeVideos(members: List<Long>?) {

    }

    fun onAuditionGroup(sendUid: Long, listenGroupId: Long?) {

    }

    fun onReceiveGroupCourse(uid: Long, openGroupWindow: OpenGroupWindow) {

    }

    fun onAdJust(groupAdjust: GroupAdJust) {}

    fun onSyncPreview(uid: Long) {}

    /**
     * Receives the bytes from onReceiveGroupImg after FileUtils.gzipBytesToBytes, typed as Any?.
     */
    fun onGetGroupPreview(groupId: Long, bitmap: Any?) {}

    fun onReplaceGroupName(groupId: Long, groupName: String) {}

    fun onCheckoutGroupLeader(groupAdjust: GroupAdJust) {}

}
