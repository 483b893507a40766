/*
 * Receives group-mode signalling messages, decodes each JSON body with GsonUtils into the matching
 * bean, and passes it to every registered IGroupReceiveListener. A few actions (control, request,
 * sync, adjust) change local state before or instead of notifying listeners. Three flags gate
 * group courseware creation: checkoutGroupCreate and the adjust handler set them, and
 * createGroupCourse consumes and resets them, so each trigger starts the group at most once.
 * generateCourseDataAndSendSignal marks the current group's window data as leader-synced, which is
 * the condition the request handler checks before sending class data to a student.
 * clearOldListenerAndData drops every listener and restores the flags to their declared defaults.
 */
package app.cylania.videoclass.control.classdata.group

import app.cylania.ConstantUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.OpenGroupWindow
import app.cylania.videoclass.module.group.AuditionGroupData
import app.cylania.videoclass.module.group.EnterGroupData
import app.cylania.videoclass.module.group.ExchangeGroupData
import app.cylania.videoclass.module.group.GroupAdJust
import app.cylania.videoclass.module.group.GroupControlBean
import app.cylania.videoclass.module.group.GroupData
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean
import app.cylania.videoclass.module.group.GroupPreview
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Log tag shared by checkoutGroupCreate, createGroupCourse and the entry log of
 * onReceiveGroupMessage.
 */
const val TAG_PPT_IN_GROUP = "pptInGroup"

object GroupReceiveMessage {

    /**
     * A copy-on-write list, so each forEach walks a snapshot: a listener that adds or removes
     * listeners during dispatch does not disturb the loop in progress, and the change takes effect
     * from the next message on.
     */
    private val listeners = CopyOnWriteArrayList<IGroupReceiveListener>()

    /**
     * 将 listeners 重新排列，类名包含 DataTransformWindowData 的监听器排在前面
     *
     * @return List<IGroupReceiveListener> 排序后的列表
     */
    private fun sortListenersByWindowData(): ArrayList<IGroupReceiveListener> {

        // Two passes keep the registration order within each group, e.g. [A, W1, B, W2] becomes
        // [W1, W2, A, B] when W1 and W2 are the matching classes; only report and breakGroups
        // dispatch in this order.
        val newList = ArrayList<IGroupReceiveListener>()
        listeners.forEach {
            if (it.javaClass.name.contains("DataTransformWindowData")) newList.add(it)
        }
        listeners.forEach {
            if (!it.javaClass.name.contains("DataTransformWindowData")) newList.add(it)
        }

        return newList
    }

    /**
     * 与 isOnlyTeamLeaderInGroup 都为 true 时（或 groupStayed 为 false 时）才创建分组课件
     */
    var mainGroupSyncDoodleViewComplete: Boolean = false
    /**
     * Set by checkoutGroupCreate and cleared by createGroupCourse once its check has passed.
     */
    var isOnlyTeamLeaderInGroup: Boolean = false
    private var groupStayed: Boolean = true  // 调班到其他分组后置为 false，用于触发创建分组课件

    fun addListeners(listener: IGroupReceiveListener) {
        // Duplicates are detected by equals through contains, so registering the same listener
        // twice still gives one callback per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * 移除指定的监听器
     *
     * @param listener 要移除的监听器
     */
    fun removeListener(listener: IGroupReceiveListener) {
        listeners.remove(listener)
    }

    /**
     * 解绑所有的监听器
     */
    fun unBindAllListener() {
        listeners.clear()
    }

    /**
     * 清除旧的监听器和数据
     */
    fun clearOldListenerAndData() {
        unBindAllListener()
        // Restoring the declared defaults means a later createGroupCourse call needs fresh
        // triggers before it does anything.
        mainGroupSyncDoodleViewComplete = false
        isOnlyTeamLeaderInGroup = false
        groupStayed = true
    }

    /**
     * 隐藏或者显示群组浮窗
     *
     * @param groupId 群组ID
     * @param isShowGroupWindow  是否显示群组浮窗
     */
    fun hideOrShowGroupWindow(groupId: Long, isShowGroupWindow: Boolean) {
        val dataTransformWindowData = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)
        // If the manager or the window data for groupId is absent, the call does nothing.
        dataTransformWindowData?.hideOrShowGroupWindow(groupId, isShowGroupWindow)
    }

    fun checkoutGroupCreate() {
        LogPathUtils.LogIsPPT_I(TAG_PPT_IN_GROUP, "checkoutGroupCreate group only myself")
        // Marks the local user as alone in the group, creates the default board first, then tries
        // createGroupCourse, which only proceeds if mainGroupSyncDoodleViewComplete is also true
        // or groupStayed is false.
        isOnlyTeamLeaderInGroup = true
        createDefaultBoardForGroup()
        createGroupCourse()
    }

    /**
     * 创建默认的白板（当用户只有自己一人时）
     */
    fun createDefaultBoardForGroup() {
        val classInfo = CalculateCourseUtils.getInstance().classInfo
        // The board opens on the window data of ClassConfigManager.enterGroupId with an empty
        // source list under the local uid; nothing happens if that window data is not found.
        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)?.apply {
            // Width is blackboardActualWidth / blackboardActualWidth, so 1.0 for any nonzero
            // width (1600 / 1600 = 1.0). Height is paletteHeight divided by that same width.
            handlerOpenWindow(getGroupWid(ConstantUtils.getGroupSeq(), isDefault = true),
                             OpenFileBean("", "", "", tHeight = classInfo.paletteHeight / classInfo.blackboardActualWidth, tWidth = classInfo.blackboardActualWidth * 1.0F / classInfo.blackboardActualWidth, sourceList = ArrayList()), NeuApiUtils.getInstance().mySelfUId)
        }
    }

    /**
     * 创建组课件
     */
    fun createGroupCourse() {
        val isGroupFirst = SysClassDataManager.getInstance().isGroupFirst(NeuApiUtils.getInstance().mySelfUId)
        LogPathUtils.LogIsPPT_I(TAG_PPT_IN_GROUP, "createGroupCourse: ${ClassConfigManager.enterGroupId}===${mainGroupSyncDoodleViewComplete}===${isOnlyTeamLeaderInGroup}==${isGroupFirst}")
        // Runs only inside a group (enterGroupId not 0) and when both flags are set or an adjust
        // has moved the user; e.g. flags true and true with groupStayed true passes, true and
        // false with groupStayed true does not.
        if (ClassConfigManager.enterGroupId != 0L && ((mainGroupSyncDoodleViewComplete && isOnlyTeamLeaderInGroup) || !groupStayed)) {
            // The flags are reset before the isGroupFirst check, so the trigger is consumed even
            // when this user does not start the group.
            mainGroupSyncDoodleViewComplete = false
            isOnlyTeamLeaderInGroup = false
            groupStayed = true
            if (isGroupFirst) {
                // startGroup is called on the window data of group 0, not on that of enterGroupId.
                ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(0)?.startGroup()
            }
        }
    }

    /**
     * 生成分组课件信息并发送给服务器
     */
    fun generateCourseDataAndSendSignal() {
        val dataTransformWindowData = ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)
        val openGroupWindow = OpenGroupWindow()
        // A missing window data or a null file list leaves appFiles empty, and the method then
        // returns without setting leader sync or sending anything.
        dataTransformWindowData?.getAppFileDataList()?.let {
            openGroupWindow.appFiles.addAll(it)
        }
        if (openGroupWindow.appFiles.size == 0) return
        // Leader sync is set before the signal goes out; the request handler answers students only
        // while this flag is true.
        dataTransformWindowData?.setGroupLeaderSync(true)
        SingnalSendHandler.getInstance().sendGroupCourses(openGroupWindow)
    }

    /**
     * 分组信令回调
     * @param action 分组信令动作
     * @param jsonObject 报文体内容（json格式）
     * @param uid 发送者uid
     */
    fun onReceiveGroupMessage(action: String, jsonObject: JSONObject, uid: Long) {
        LogPathUtils.LogIsPPT_I(TAG_PPT_IN_GROUP, "onReceiveGroupMessage $action=====$jsonObject")
        when (action) {
            "report" -> { // 汇报
                // A body that does not parse is dropped without notifying anyone.
                val groupControlBean = GsonUtils.toBean(jsonObject.toString(), GroupOrderedBean::class.java)
                if (groupControlBean != null) {
                    // Listeners whose class name contains DataTransformWindowData receive this
                    // message before all others.
                    val newListeners = sortListenersByWindowData()
                    newListeners.forEach {
                        it.onGroupReport(groupControlBean)
                    }
                }
            }
            "breakGroups" -> { // 关闭分组
                val groupControlBean = GsonUtils.toBean(jsonObject.toString(), GroupOrderedBean::class.java)
                if (groupControlBean != null) {
                    val newListeners = sortListenersByWindowData()
                    newListeners.forEach {
                        it.onCloseGroup(groupControlBean)
                    }
                }
            }
            "control" -> { // 控板
                val groupControlBean = GsonUtils.toBean(jsonObject.toString(), GroupControlBean::class.java)
                if (groupControlBean != null) {
                    // A missing isPage counts as false, and it is stored in ClassConfigManager
                    // before listeners are notified.
                    ClassConfigManager.setGroupPage(groupControlBean.isPage ?: false)
                    listeners.forEach {
                        it.onGroupControl(groupControlBean.isPage ?: false)
                    }
                }
            }
            "start" -> { // 开启分组
                val groupList = GsonUtils.toBean(jsonObject.toString(), GroupList::class.java)
                LogPathUtils.setLogIsGroup_I("GroupReceiveMessage", "groupList:%s", groupList)
                if (groupList != null) {
                    listeners.forEach {
                        it.onStartGroup(groupList)
                    }
                }
            }
            "enter" -> { // 老师进入分组
                try {
                    val enterGroupData = GsonUtils.toBean(jsonObject.toString(), EnterGroupData::class.java)
                    if (enterGroupData != null) {
                        listeners.forEach {
                            // The sender uid is passed as the entering teacher together with the
                            // group id from the body; a failure in this branch is caught and only
                            // logged.
                            it.onTeacherEnter(uid, enterGroupData.enterGroupId)
                        }
                    }
                    LogPathUtils.setLogIsSignal_I("GroupReceiveMessage", "CLASS_GROUP_ENTER:%d", enterGroupData.enterGroupId)
                } catch (e: Exception) {
                    LogPathUtils.setLogIsGroup_W("GroupReceiveMessage", "get groupId fail!!!")
                }
            }
            "request" -> { // 学生请求课堂数据
                try {
                    // Class data goes back to the requesting uid only when the current group's
                    // window data reports leader sync, as set by generateCourseDataAndSendSignal.
                    if (ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)?.isGroupLeaderSync() == true) {
                        val classGroupData = CalculateCourseUtils.getInstance().createClassGroupData(uid)
                        if (classGroupData != null) {
                            SysClassDataManager.getInstance().sendClassInfo(uid, classGroupData)
                        }
                    }
                } catch (e: Exception) {
                    LogPathUtils.setLogIsGroup_W("GroupReceiveMessage", "get request user fail!!!")
                }
            }
            "sync" -> { // 获取课堂消息
                // Once mIsGroupResponse is true, further sync messages are ignored before any
                // parsing.
                if (SysClassDataManager.getInstance().mIsGroupResponse) {
                    LogPathUtils.setLogIsGroup_I("GroupReceiveMessage", "response has been received,not need it anymore!!!")
                    return
                }
                val classGroupData = GsonUtils.toBean(jsonObject.toString(), ClassGroupData::class.java)
                if (classGroupData != null) {
                    // responseGroupSys runs before listeners receive the class data and the sender
                    // uid.
                    SysClassDataManager.getInstance().responseGroupSys()
                    listeners.forEach {
                        it.onResponseGroupData(classGroupData, uid)
                    }
                }
            }
            "exchangeVideos" -> {    // 视频的显示和隐藏
                try {
                    val exchangeGroupData = GsonUtils.toBean(jsonObject.toString(), ExchangeGroupData::class.java)
                    if (exchangeGroupData != null) {
                        LogPathUtils.setLogIsSignal_I("GroupReceiveMessage", "CLASS_GROUP_EXCHANGEVIDEOS:%s", exchangeGroupData)
                        listeners.forEach {
                            it.onExchangeVideos(exchangeGroupData.videosInSeat)
                        }
                    }
                } catch (e: Exception) {
                    LogPathUtils.setLogIsGroup_W("GroupReceiveMessage", "exchange videos fail!!!")
                }
            }
            "listen" -> {    //听课
                try {
                    // Any exception from parsing or from a listener is logged and swallowed, so
                    // later messages are still handled.
                    val auditionGroupData = GsonUtils.toBean(jsonObject.toString(), AuditionGroupData::class.java)
                    listeners.forEach {
                        it.onAuditionGroup(uid, auditionGroupData.listenGroupId)
                    }
                } catch (e: Exception) {
                    LogPathUtils.setLogIsGroup_W("GroupReceiveMessage", "listen fail!!!")
                }
            }
            "ous" -> {    // 组内课件开窗
                val openGroupWindow = GsonUtils.toBean(jsonObject.toString(), OpenGroupWindow::class.java)

                if (openGroupWindow != null) {
                    listeners.forEach {
                        it.onReceiveGroupCourse(uid, openGroupWindow)
                    }
                }
            }
            "adjust" -> {    //调班
                val groupAdjust = GsonUtils.toBean(jsonObject.toString(), GroupAdJust::class.java)
                LogPathUtils.setLogIsGroup_I("GroupReceiveMessage", "groupAdjust:%s", groupAdjust)
                if (groupAdjust != null) {
                    // Window changes apply only when the adjusted uid is the local user and a
                    // group session is running; all listeners are notified in either case.
                    if (groupAdjust.uid == NeuApiUtils.getInstance().mySelfUId && ClassConfigManager.isGroupStarting()) {
                        // Group 0 is the main room: leaving it only hides its window, while
                        // leaving a real group removes that group's window and unregisters its
                        // listener, so that listener is skipped by the dispatch below.
                        if (groupAdjust.originGroupId == 0L) {
                            hideOrShowGroupWindow(0, false)
                        } else {
                            ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupAdjust.originGroupId)?.let { dateWindow ->
                                dateWindow.removeGroupWindow(groupAdjust.originGroupId)
                                dateWindow.getGroupReceiveListener()?.let {
                                    removeListener(it)
                                }
                            }
                        }
                        if (groupAdjust.toGroupId == 0L) {
                            hideOrShowGroupWindow(0, true)
                        } else {
                            // Moving into a real group clears groupStayed, which lets the next
                            // createGroupCourse call pass without the two sync flags.
                            groupStayed = false
                        }
                    }
                    // The snapshot iterator would keep going after a listener adds or removes
                    // listeners; comparing sizes stops dispatch instead, e.g. with three listeners
                    // where the second removes one, the third is not called.
                    val iterator = listeners.iterator()
                    val listSize = listeners.size
                    while (iterator.hasNext()) {
                        val listener = iterator.next()
                        listener.onAdJust(groupAdjust)
                        // 检查 listeners 是否已经被修改
                        if (listSize != listeners.size) {
                            break // 直接中断循环
                        }
                    }
                }
            }
            "syncPreview" -> {    //同步预览
                // No body is parsed; listeners get only the sender uid.
                listeners.forEach {
                    it.onSyncPreview(uid)
                }
            }
            "changeGroupName" -> {    // 更换组名
                val groupData = GsonUtils.toBean(jsonObject.toString(), GroupData::class.java)
                if (groupData != null) {
                    listeners.forEach {
                        it.onReplaceGroupName(groupData.groupId, groupData.groupName)
                    }
                }
            }
            "changeGroupLeader" -> {    // 改变组长
                val groupAdjust = GsonUtils.toBean(jsonObject.toString(), GroupAdJust::class.java)
                if (groupAdjust != null) {
                    listeners.forEach {
                        it.onCheckoutGroupLeader(groupAdjust)
                    }
                }
            }
        }
    }

    fun onReceiveGroupImg(imgs: ByteArray, jsonObject: JSONObject, groupId: Long) {
        LogPathUtils.setLogIsGroup_I("GroupReceiveMessage", " onReceiveGroupImg size:%d", imgs.size)
        val groupPreview = GsonUtils.toBean(jsonObject.toString(), GroupPreview::class.java)
        // Previews with groupId 0 or below are ignored; for the rest the bytes pass through
        // FileUtils.gzipBytesToBytes before reaching listeners.
        if (groupPreview.groupId > 0) {
            val useImgs = FileUtils.gzipBytesToBytes(imgs)
            listeners.forEach {
                it.onGetGroupPreview(groupPreview.groupId, useImgs)
            }
        }

    }

    fun teacherOrAssistantChangeGroup(originGroupId: Long, toGroupId: Long) {
    }

}
