/*
 * Holds the window state of one classroom or group as a map from window id to WindowData, applies
 * incoming signals to it, and forwards each change to the OnWindowDataChangeIml listener. The
 * signals cover opening, showing, hiding, closing, paging, zooming, media, answer boards, teaching
 * tools and graffiti. Three ordered id lists sit next to the map: courseWids in open order,
 * tierCourseWids in stacking order (its index is written back into WindowData.level), and
 * answerWids for answer-board windows, with answerUidToWbid mapping each member uid to a board.
 * Most changes are stored through updataData, which merges into an existing entry and then pings
 * the IUpdataWindowListener. The constructor registers with ControlWindowManager and
 * GroupReceiveMessage; removeGroupWindow() unregisters the group listener, and removeData clears
 * the state and drops the listeners.
 */
package app.cylania.videoclass.control.classdata

import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.FileUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.findValue
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.group.IGroupReceiveListener
import app.cylania.videoclass.control.classdata.iml.IUpdataWindowListener
import app.cylania.videoclass.control.classdata.iml.OnWindowDataChangeIml
import app.cylania.videoclass.control.classdata.iml.OnWindowDataIml
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.listener.ISyncUidListener
import app.cylania.videoclass.module.AnswerDeliverData
import app.cylania.videoclass.module.AppDataFile
import app.cylania.videoclass.module.AppDataFileUtil
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassGroupData
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.OpenGroupWindow
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.TurnPageData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.module.ZoomViewBean
import app.cylania.videoclass.module.group.GroupList
import app.cylania.videoclass.module.group.GroupOrderedBean
import app.cylania.videoclass.module.group.MediaProgress
import app.cylania.videoclass.view.ClassContract
import app.cylania.videoclass.view.answer.AnswerLayout
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.videoclass.view.answer.AnswerStage
import app.cylania.videoclass.view.answer.AnswerView
import app.cylania.videoclass.view.answer.title.AnswerUserData
import app.cylania.videoclass.view.calssVideo.manage.SeatChangeLayoutManager
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * class的数据转换对象 windowData数据结构
 */
class DataTransformWindowData(
    mDataChangeIml: OnWindowDataChangeIml?, // 窗口数据变更接口
    private val groupId: Long,              // 组id
) : OnWindowDataIml {
    /**
     * Gets every change after the map has been updated; removeData sets it to null, so later
     * forwarding calls do nothing.
     */
    private var dataChangeListener: OnWindowDataChangeIml? = mDataChangeIml
    /**
     * Set by the group listener in init; when true, onResponseGroupData loads the leader's files
     * and skips startGroup.
     */
    private var groupLeaderSync = false
    private val tag = "DataTransformWindowData"
    /**
     * handlerOpenWindow moves a reopened wid to the end, so the order follows the latest open;
     * openSyncWidData clears this list without clearing the map.
     */
    private val courseWids = ArrayList<Long>()          // 课件 wid 集合
    /**
     * refreshTopWindow keeps the default board at index 0 and puts audio windows above every
     * non-audio window.
     */
    private val tierCourseWids = ArrayList<Long>()      // 课件层级集合，下标即层级，最后一项在最上层
    /**
     * Only answer-board window ids; most onAnswer* methods ignore a wid that is not in this list.
     */
    private val answerWids = ArrayList<Long>()          // answerId集合

    /**
     * The JvmName gives the generated getter its own JVM name, so it does not clash with the
     * explicit getAnswerWid(); the value is -1 when no answer board exists.
     */
    @get:JvmName("answerWidValue") val answerWid: Long get() = getAnswerWid()
    /**
     * Only onAnswerNew adds entries, and only for a wbid other than 20000; onAnswerClose clears
     * the whole map.
     */
    private val answerUidToWbid = HashMap<Long,Long>()  // 抢答布局成员信息 uid -> wbid
    /**
     * Keys and values are parsed from the graffiti data strings; onGraffitiOpen rebuilds this map,
     * and onLeaveChange drops the entry whose key equals the leaving uid.
     */
    var graffitiWidMap = HashMap<Long,Long>()   // 笔迹窗口信息
    /**
     * getMWindowDataMap hands out this live map and setMWindowDataMap swaps the reference, so
     * outside callers read and change the same entries this class uses.
     */
    private var windowDataMap = HashMap<Long,WindowData>()      // windowData对象集合 所有的windowData都在这个集合中
    @get:JvmName("mWindowDataMapValue") val mWindowDataMap: HashMap<Long, WindowData> get() = getMWindowDataMap()
    /**
     * Filled by syncMainClassRoomCourseToGroup with copies keyed by the new group wid;
     * getAppFileDataList empties it after a single read.
     */
    private val groupCourseCache = HashMap<Long,WindowData>()
    /**
     * Copies keyed by wid, taken in appDataFileToWindowData for data not synced from the team
     * leader while outside the main room; syncMainClassRoomCourseToGroup reads page and step from
     * here using the old wid.
     */
    private val snapshotMap = HashMap<Long,WindowData>()
    @get:JvmName("enterRoomWidListValue") @set:JvmName("enterRoomWidListAssign")
    var enterRoomWidList = arrayListOf<Long>()              // 进入分组时已打开的非音视频窗口
    @get:JvmName("enterRoomAudioVideoWidListValue") @set:JvmName("enterRoomAudioVideoWidListAssign")
    var enterRoomAudioVideoWidList = arrayListOf<Long>()    // 进入分组时已打开的音视频窗口
    private var signalAppResultCallback: OnSignalAppResultCallback? = null  // 不同业务信息回调 信令处理后
    @get:JvmName("resultCallbackValue") val resultCallback: OnSignalAppResultCallback? get() = getResultCallback()
    private var updataWindowListener: IUpdataWindowListener? = null         // 操作windowData 的监听回调
    /**
     * Next slot handed out by getStaggeredCoursewarePosition; it cycles from 0 to
     * staggeredCoursewareNum - 1.
     */
    private var staggeredCoursewarePosition = 0
    /**
     * Gets the sender uid at the start of openSyncWidData, before any data is applied.
     */
    private var syncUidListener: ISyncUidListener? = null
    @get:JvmName("laserPotValue") @set:JvmName("laserPotAssign")
    var laserPot: ClassCourseFile.LaserPot? = null
    /**
     * Registered with GroupReceiveMessage in init and removed by removeGroupWindow().
     */
    private var groupReceiveListener: IGroupReceiveListener? = null

    init {
        // Hands this instance to the change listener before any signal arrives, so the listener
        // can read window data back from it.
        dataChangeListener?.setClassWindowData(this@DataTransformWindowData)
        // Each control-window notification is relayed to both the update listener and the change
        // listener.
        ControlWindowManager.getInstance().setControlWindowListener(object : ControlWindowManager.IControlWindow {
            override fun onWindowNotification() {
                updataWindowListener?.onNotificationChange()
                dataChangeListener?.onControlWindowNotification()
            }
        })
        groupReceiveListener = object : IGroupReceiveListener {
            override fun onCloseGroup(groupControlBean: GroupOrderedBean) {
                // A group close and a group report both restore main-room media progress through
                // closeGroup.
                closeGroup(groupControlBean.progressList)
            }

            override fun onGroupReport(groupControlBean: GroupOrderedBean) {
                closeGroup(groupControlBean.progressList)
            }

            override fun onResponseGroupData(groupCourseFile: ClassGroupData, uid: Long) {
                // The flag is stored before the group check, so instances for other groups also
                // record it.
                groupLeaderSync = groupCourseFile.isGroupLeaderSync
                LogPathUtils.LogIsPPT_I("pptInGroup", "onResponseGroupData groupId=$groupId enterGroupId=${ClassConfigManager.enterGroupId} isGroupLeaderSync=${groupLeaderSync}")
                // Only the instance whose groupId matches the group the user entered acts on the
                // response.
                if (groupId == ClassConfigManager.enterGroupId){
                    if (groupLeaderSync){
                        appDataFileToWindowData(uid, groupCourseFile.appData_file, ClassConfigManager.enterGroupId, true)
                    }
                    // A group-first member without leader sync starts the group fresh when no
                    // windows were open on entry; otherwise checkoutGroupCreate runs.
                    if (SysClassDataManager.getInstance().isGroupFirst(NeuApiUtils.getInstance().mySelfUId) && !groupLeaderSync) {
                        if (enterRoomWidList.size == 0){
                            startGroup()
                        }else{
                            GroupReceiveMessage.checkoutGroupCreate()
                        }

                    }
                }

            }

            override fun onStartGroup(groupList: GroupList) {
                // Members still in the main room ignore the group start.
                if(ConstantUtils.isMyselfInMainRoom()){
                    return
                }
                // Only the main-room instance (groupId 0) handles the start. The team leader
                // creates the default board and saves and hides main-room windows through
                // startGroup; other members who have entered a group hide the main windows and
                // then create the board.
                if (groupId == 0L) {
                    val isTeamLeader = SysClassDataManager.getInstance().isGroupFirst(NeuApiUtils.getInstance().mySelfUId)
                    LogPathUtils.LogIsPPT_I("pptInGroup", "onStartGroup enterGroupId=${ClassConfigManager.enterGroupId} isTeamLeader=${isTeamLeader}")
                    if (isTeamLeader) {
                        GroupReceiveMessage.createDefaultBoardForGroup()
                        startGroup()
                    }else if(ClassConfigManager.enterGroupId != 0L){
                        GroupReceiveMessage.hideOrShowGroupWindow(0L, false)
                        GroupReceiveMessage.createDefaultBoardForGroup()
                    }

                }
            }

            override fun onReceiveGroupCourse(uid: Long, openGroupWindow: OpenGroupWindow) {
                LogPathUtils.LogIsPPT_I("pptInGroup", "onReceiveGroupCourse ${groupId}==${ClassConfigManager.enterGroupId}==${ConstantUtils.isMyselfInMainRoom()}")
                // Applied only by the entered group's instance and only outside the main room;
                // leader sync is switched on before the files are loaded.
                if (groupId == ClassConfigManager.enterGroupId && !ConstantUtils.isMyselfInMainRoom()){
                    groupLeaderSync = true
                    appDataFileToWindowData(uid, openGroupWindow.appFiles, ClassConfigManager.enterGroupId, true)
                }
            }
        }
        // The non-null assertion holds because the listener was assigned just above.
        GroupReceiveMessage.addListeners(groupReceiveListener!!)
    }

    /**
     * True only when the key is present and not JSON null, so a missing key and an explicit null
     * both count as absent.
     */
    private fun hasJsonKey(jsonData: JSONObject, key: String): Boolean = !jsonData.isNull(key)

    /**
     * The main-room blackboard is saved before the windows are hidden, so it is captured while
     * still shown.
     */
    fun startGroup() {
        saveMainClassRoomBlackboard(0L)
        hideOrShowGroupWindow(0L, false, true)
    }

    /**
     * Returns the first match in HashMap iteration order, so with several visible audio courses
     * the one returned is not fixed.
     */
    fun findVisibleAudioCourse(): WindowData? {
        for (datum in windowDataMap.values) {
            if (FileUtils.isAudio(datum.type) && datum.isVisible && courseWids.contains(datum.wid)) {
                return datum
            }
        }
        return null
    }

    /** 从顶层向下查找第一个非音频窗口的层级索引 */
    private fun findLastNonAudioTierIndex(): Int {
        // Walks from the top of the tier list downward. Example: tiers [1, 9003 pdf, 9008 audio]
        // skips index 2 and returns 1. Returns -1 when the list is empty or holds only audio or
        // unknown wids.
        for (i in tierCourseWids.indices) {
            val index = tierCourseWids.lastIndex - i
            val windowData = windowDataMap[tierCourseWids[index]]
            if (windowData != null && !FileUtils.isAudio(windowData.type)) {
                return index
            }
        }
        return -1
    }

    /** 保证窗口数据中展示的窗口不会超过标准数量 */
    private fun updateWindowDataVisibility(showWid: Long, isAudio: Boolean) {
        // Showing the default board hides every window; the last step then makes only the board
        // visible.
        if (ConstantUtils.isDefaultBoard(showWid)) {
            windowDataMap.values.forEach { it.isVisible = false }
        } else {
            val dataList = windowDataMap.values
            val courseWidList = courseWids
            if (isAudio) {
                // At most one visible audio course is hidden, so a new audio window replaces the
                // one playing.
                val audioWindow = dataList.firstOrNull {
                    FileUtils.isAudio(it.type) && it.isVisible && courseWidList.contains(it.wid)
                }
                audioWindow?.isVisible = false
            } else {
                // Visible non-audio courses other than the board, in ascending wid order, so the
                // lowest wid is the first to be hidden.
                val visibleCourseList = dataList
                    .filter { !ConstantUtils.isDefaultBoard(it.wid) && !FileUtils.isAudio(it.type) && it.isVisible && courseWidList.contains(it.wid) }
                    .sortedBy { it.wid }
                val showCommand = windowDataMap[showWid]
                // 要显示的窗口不存在或不可见时，才隐藏排序后的第一个可见课件
                if (showCommand == null || !showCommand.isVisible) {
                    // Example: displayedCoursewareNum 3 and visible [9001, 9004, 9010] while
                    // opening 9012 hides 9001; with fewer visible courses than the limit nothing
                    // is hidden.
                    if (visibleCourseList.isNotEmpty() && visibleCourseList.size >= ClassConfigManager.displayedCoursewareNum) {
                        val winData = visibleCourseList[0]
                        winData.isVisible = false
                        val winDataWid = winData.wid
                        LogUtils.i(tag, "updateWindowDataVisibility showWid: $showWid, hideWid: $winDataWid")
                    }
                }
            }
        }
        // Runs on every branch, so the target ends up visible; a wid with no entry is ignored,
        // which is why handlerOpenWindow stores the entry first.
        windowDataMap[showWid]?.isVisible = true
        val wids = windowDataMap.values.map { it.wid }.toTypedArray()
        val visible = windowDataMap.values.map { it.isVisible }.toTypedArray()
        val data = windowDataMap.values.map { it.type }.toTypedArray()
        LogUtils.i(
            tag, "updateWindowDataVisibility ${wids.contentToString()} ${visible.contentToString()} ${data.contentToString()}"
        )
    }

    fun checkMySelf(uid: Long): Boolean {
        // A uid of 0 never counts as the current user.
        if (uid == 0L) {
            return false
        }
        return uid == NeuApiUtils.getInstance().mySelfUId
    }

    /**
     * Clears the map and the three id lists; answerUidToWbid, graffitiWidMap and the group caches
     * keep their contents. The listener is told to unregister before it is set to null.
     */
    override fun removeData() {
        windowDataMap.clear()
        tierCourseWids.clear()
        courseWids.clear()
        answerWids.clear()
        dataChangeListener?.unWindowListener()
        dataChangeListener = null
        signalAppResultCallback = null
        this.updataWindowListener = null
    }


    // 关闭所有小窗口
    fun handlerCloseAllMiniWindow(activeClose: Boolean = false) {
        ControlWindowManager.getInstance().closeAllWindow(activeClose)
    }


    // 关闭笔迹回调处理
    fun closeGraffiti() {
        LogPathUtils.LogIsGraffiti_I(tag, "initiative close graffiti")
        // Runs on ThreadUtil's thread and passes the live graffitiWidMap with false as the second
        // argument.
        ThreadUtil.runOnThread { signalAppResultCallback?.onGraffitiCloseResult(graffitiWidMap, false) }
    }

    // 打开笔迹回调处理
    fun openGraffiti(mBlackboardList: List<Long>?) {
        LogPathUtils.LogIsGraffiti_I(tag, "initiative open graffiti")
        ThreadUtil.runOnThread {
            signalAppResultCallback?.onGraffitiOpenResult(
                mBlackboardList, false,
            )
        }
    }

    // vipkid 原生类型指令处理
    fun handlerVipKidNativeCmd(jsonCmd: String) {
        // Both command handlers only pass the raw JSON on to the result callback; nothing is
        // stored here.
        signalAppResultCallback?.handlerVipKidNativeCmd(jsonCmd)
    }

    // vipkid web view类型指令处理
    fun handlerVipKidCmd(jsonCmd: String) {
        signalAppResultCallback?.handlerVipKidCmd(jsonCmd)
    }


    /**
     * These explicit accessors sit beside the property, which is why the property accessors carry
     * different JvmNames.
     */
    fun getEnterRoomWidList(): ArrayList<Long> {
        return enterRoomWidList
    }

    fun setEnterRoomWidList(value: ArrayList<Long>) {
        enterRoomWidList = value
    }

    fun getEnterRoomAudioVideoWidList(): ArrayList<Long> {
        return enterRoomAudioVideoWidList
    }

    fun setEnterRoomAudioVideoWidList(q: ArrayList<Long>) {
        enterRoomAudioVideoWidList = q
    }

    //删除窗口处理
    fun handlerCloseWindow(wid: Long, groupId: Long = ClassConfigManager.enterGroupId) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerCloseWindow $wid")
        if (wid == 0L) return
        dataChangeListener?.onCloseWindow(wid, groupId)
        removeDataById(wid)
    }

    //显示窗口处理
    fun handlerShowWindow(wid: Long, uid: Long, groupId: Long = ClassConfigManager.enterGroupId) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerShowWindow $wid")
        if (wid == 0L) return
        val windowData: WindowData? = getWindowDataByWId(wid)
        if (windowData != null) {
            updateWindowDataVisibility(wid, FileUtils.isAudio(windowData.type))
            updataData(wid, windowData)
        }
        dataChangeListener?.onShowWindow(wid, groupId)
    }

    //往上窗口处理
    fun handlerTopWindow(wid: Long, uid: Long, groupId: Long) {
        // Only tells the listener; the tier order and the levels stay as they are.
        if (wid == 0L) return
        dataChangeListener?.onShowWindow(wid, groupId)
    }

    //最小化窗口处理
    fun handlerHideWindow(wid: Long, uid: Long, groupId: Long = ClassConfigManager.enterGroupId) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerHideWindow $wid")
        if (wid == 0L) return
        val windowData: WindowData? = getWindowDataByWId(wid)
        // The data is marked hidden and merged before the listener is told, so the listener reads
        // the hidden state.
        if (windowData != null) {
            windowData.isVisible = false
            updataData(wid, windowData)
        }
        dataChangeListener?.onHideWindow(wid, groupId)
    }

    //打开文件
    fun handlerOpenWindow(wid: Long, openFileBean: OpenFileBean, uid: Long, groupId: Long = ClassConfigManager.enterGroupId, isCopyMainRoomData: Boolean? = false) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerOpenWindow:" + openFileBean.sourceName + ", " + openFileBean.sourceId + ", " + wid + ", " + uid)

        // A wid of -1 shows a toast and stops before any state changes.
        if (wid == -1L) {
            ToastUtils.show(R.string.vclass_db_get_not_courseware)
            return
        }
        //如果当前窗口data为null，新建；否则显示该窗口
        if (getWindowDataByWId(wid) == null) {
            //新添加进来的窗口放到末尾
            if (courseWids.contains(wid)) {
                courseWids.remove(wid)
            }
            // Removing and re-adding puts the wid at the end of courseWids.
            courseWids.add(wid)
            // The type read for the audio check below is whatever addOpenFile copies in from the
            // bean.
            val windowData: WindowData = WindowData().apply {
                this.wid = wid
                addOpenFile(openFileBean)
            }
            windowDataMap[wid] = windowData

            // The entry is already in the map, so the visibility pass can mark it shown;
            // refreshTopWindow then places it in the tier list before the listener opens it.
            updateWindowDataVisibility(wid, FileUtils.isAudio(windowData.type))
            updataData(wid, windowData)
            LogUtils.debugI("010101", "handlerOpenWindow $wid $groupId")
            refreshTopWindow(wid)
            dataChangeListener?.onOpenWindow(wid, windowData, uid, groupId, isCopyMainRoomData)
        } else {
            // A wid that already has data goes down the show path instead, with uid -1.
            handlerShowWindow(wid, -1, groupId)
        }
    }

    //页码处理
    fun handlerPage(wid: Long, turnPageData: TurnPageData, uid: Long, groupId: Long) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerPage $wid")
        val windowData: WindowData? = getWindowDataByWId(wid)
        if (windowData != null) {
            // The page is stored as a string, which getCourseDetail and sendSyncWidData later
            // parse back with toFloat.
            windowData.page = turnPageData.page.toString()
            updataData(wid, windowData)
            dataChangeListener?.onSwitchPage(wid, windowData, groupId)
        }
    }

    //缩放处理
    fun handlerZoomWindow(wid: Long, zoomViewBean: ZoomViewBean, uid: Long, groupId: Long) {
        val windowData: WindowData? = getWindowDataByWId(wid)
        LogPathUtils.setLogIsOperationCourse_I(tag, "handlerZoomWindow $wid")
        if (windowData != null) {
            // Only the four geometry fields change; the merge then notifies, and the listener gets
            // the updated object.
            windowData.tWidth = zoomViewBean.tWidth
            windowData.tHeight = zoomViewBean.tHeight
            windowData.tx = zoomViewBean.tx
            windowData.ty = zoomViewBean.ty
            updataData(wid, windowData)
            dataChangeListener?.onZoomWindow(wid, windowData, groupId)
        }
    }

    // 课件PPT处理
    fun handlerPPTWindow(wid: Long, pptH5Entry: PPTH5Entry, uid: Long, groupId: Long) {
        // PPT commands are only forwarded; no window state is stored for them.
        dataChangeListener?.pptCmdToWindow(wid, pptH5Entry, groupId)
    }

    fun handerBanMute() {
        signalAppResultCallback?.handlerCloseInputKey()
    }


    //多媒体处理
    fun handlerMediaSyncData(type: String, progress: Int, wid: Long, groupId: Long) {
        LogUtils.i(tag, "多媒体处理")
        // Media state is stored for any group, but only the entered group's instance forwards it
        // to the callback.
        getWindowDataByWId(wid)?.isPlaying = "play" == type
        getWindowDataByWId(wid)?.progress = progress
        if (ClassConfigManager.enterGroupId != this.groupId){
            return
        }
        signalAppResultCallback?.handlerMediaSyncData(type, progress, wid)
    }


    /**
     * Returns the live courseWids list, not a copy.
     */
    val courseData: ArrayList<Long>
        get() = courseWids

    fun hideOrShowGroupWindow(groupId: Long, isShowMainWindow: Boolean, isStartGroup: Boolean? = false) {
        LogUtils.i(tag, "hideOrShowGroupWindow groupId: ${groupId}, isShowMainWindow: ${isShowMainWindow}, isStartGroup: ${isStartGroup}")
        // The listener gets one call for each window in the map, including control and answer
        // windows.
        for (key in windowDataMap.keys) {
            dataChangeListener?.hideOrShowGroupWindow(key, groupId, isShowMainWindow, isStartGroup)
        }
    }


    override fun updataData(wId: Long?, data: WindowData) {
        // A null wid throws IllegalStateException. Wid 0 is neither stored nor announced;
        // otherwise the data merges into an existing entry through addAll or becomes the new
        // entry.
        checkNotNull(wId)
        LogUtils.debugI(tag, "===updataData===data:$data")
        if (wId != 0L) {
            val oldData: WindowData? = windowDataMap[wId]
            if (oldData != null) {
                oldData.addAll(data)
            } else {
                windowDataMap[wId] = data
            }
            updataWindowListener?.onNotificationChange()
        }
    }

    /**
     * A wid with no entry changes nothing, but the update listener is still notified.
     */
    fun updataVisible(wid: Long, isVisible: Boolean) {
        windowDataMap[wid]?.isVisible = isVisible
        updataWindowListener?.onNotificationChange()
    }

    /**
     * Retrieves the window data object by the specified window ID.
     * If windowId is present in the map and not equal to 0, information about this window will be returned; otherwise, null is returned.
     * Throws IllegalStateException if wId is null.
     *
     * @param wId the unique identifier of the window whose data is to be retrieved
     * @return the window data associated with the given windowId, or null if not found
     */
    override fun getWindowDataByWId(wId: Long?): WindowData? {
        checkNotNull(wId)
        if (wId != 0L && windowDataMap.isNotEmpty()) {
            return windowDataMap[wId]
        } else {
            return null
        }
    }

    /**
     * The wid leaves both id lists even when it is 0, and the update listener is always notified.
     */
    override fun removeDataById(wId: Long?) {
        checkNotNull(wId)
        tierCourseWids.remove(wId)
        courseWids.remove(wId)
        if (wId != 0L && windowDataMap.isNotEmpty()) {
            windowDataMap.remove(wId)
        }
        updataWindowListener?.onNotificationChange()
    }

    fun getCourseDataSize(): Int {
        return courseWids.size
    }

    fun getMWindowDataMap(): HashMap<Long,WindowData> {
        return windowDataMap
    }

    /**
     * nextLong(0, 1001) yields 0..1000, so ids fall in 9000..10000 inclusive; it retries until it
     * draws a wid not in the map.
     */
    fun getWid(): Long {
        val wid = Random.nextLong(0, 1001) + 9000
        return if (windowDataMap.keys.contains(wid)) getWid() else wid
    }

    fun getVipkidWid(): Long {
        // Draws from 9000..9999 and retries on a collision with the map.
        val wid = Random.nextLong(9000, 10000)
        return if (windowDataMap.keys.contains(wid)) getVipkidWid() else wid
    }

    fun getGraffitiWid(): Long {
        // 在 10001 ~ 19999 中取一个未被占用的 wid
        val wid = Random.nextLong(10001, 20000)
        // Recurses until it finds a wid that is free in the map.
        return if (windowDataMap.keys.contains(wid)) getGraffitiWid() else wid
    }

    /** @param isZeroBoard 为 true 时返回固定的 20000，否则在 20001 ~ 29999 中取一个未被占用的 wid
     */
    fun getWbid(isZeroBoard: Boolean): Long {
        if (isZeroBoard) {
            return 20000L
        } else {
            val wid = Random.nextLong(1, 10000) + 20000
            return if (windowDataMap.keys.contains(wid)) getWbid(false) else wid
        }
    }


    fun getMGraffitiWid(): HashMap<Long, Long> {
        return graffitiWidMap
    }

    fun setMWindowDataMap(mWindowDataMap: HashMap<Long,WindowData>) {
        windowDataMap = mWindowDataMap
    }

    fun setMGraffitiWid(mGraffitiWid: HashMap<Long, Long>) {
        graffitiWidMap = mGraffitiWid
    }

    fun setSignalAppResultCallback(resultCallback: OnSignalAppResultCallback?) {
        signalAppResultCallback = resultCallback
    }

    fun getResultCallback(): OnSignalAppResultCallback? {
        return signalAppResultCallback
    }

    fun getSyncUidListener(): ISyncUidListener? {
        return syncUidListener
    }

    fun setSyncUidListener(r: ISyncUidListener?) {
        syncUidListener = r
    }


    fun getLaserPot(): ClassCourseFile.LaserPot? {
        return laserPot
    }

    fun setLaserPot(value: ClassCourseFile.LaserPot?) {
        laserPot = value
    }

    /**
     * Returns the current slot, then advances it. With staggeredCoursewareNum 3, calls return 0,
     * 1, 2, 0; with a limit of 1 or less it always returns 0.
     */
    fun getStaggeredCoursewarePosition(): Int {
        val result = staggeredCoursewarePosition
        staggeredCoursewarePosition += 1
        if (staggeredCoursewarePosition > ClassConfigManager.staggeredCoursewareNum - 1) {
            staggeredCoursewarePosition = 0
        }
        return result
    }


    fun getGroupReceiveListener() : IGroupReceiveListener? {
        return groupReceiveListener
    }

    fun setGroupReceiveListener(m: IGroupReceiveListener?) {
        groupReceiveListener = m
    }

    /**
     * With isDefault set, seq 2 gives wid 3. Seq 0 uses getWid. Otherwise each seq gets a band of
     * 666 starting at 30001: seq 1 gives 30001..30666 and seq 2 gives 30667..31332, retrying on a
     * collision.
     */
    fun getGroupWid(groupSeq: Int, isDefault: Boolean = false): Long {
        if(isDefault){
            return groupSeq + 1L
        }

        if(groupSeq == 0){
            return getWid()
        }

        val wid = Random.nextLong((groupSeq - 1) * 666L, groupSeq * 666L) + 30001
        return if (windowDataMap.keys.contains(wid)) getGroupWid(groupSeq, false) else wid
    }


    fun onAnswerClose(uid: Long, wid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerClose ${wid}, ${uid}")

        // Removes every member board, the given answer window and the entry for board 20000, then
        // clears the member map; uid is only logged.
        for (answerWbid in answerUidToWbid.values) {
            windowDataMap.remove(answerWbid)
        }
        answerWids.remove(wid)
        windowDataMap.remove(wid)
        answerUidToWbid.clear()
        dataChangeListener?.closeAllAnswer()
        windowDataMap.remove(20000L)
        updataWindowListener?.onNotificationChange()
        dataChangeListener?.onControlWindowNotification()
    }

    fun onAnswerClose() {
        // Closes the current answer board as the current user; if no board exists, wid -1 is
        // passed.
        onAnswerClose(NeuApiUtils.getInstance().mySelfUId, getAnswerWid())
    }


    fun getAnswerWid(): Long {
        // Returns the first wid in answerWids whose data has type "answerBoard"; ids with no data
        // or another type are skipped, and -1 means none.
        for (wid in answerWids) {
            val windowData: WindowData? = windowDataMap[wid]
            if (windowData?.type == "answerBoard") {
                return wid
            }
        }
        return -1
    }

    fun getAnswerData(): Int {
        // The number of members that currently have a board.
        return answerUidToWbid.size
    }

    /**
     * Returns null unless the listener is a ClassWindowDataChangeManager with an answer layout.
     * Members without stored board data are left out. A member's state is copied only in the
     * answer or read-over stage, and currLayout only in the answer stage.
     */
    fun getAnswerBoard(): ClassCourseFile.AnswerBoard? {
        val cw = dataChangeListener
        if (cw is ClassWindowDataChangeManager) {
            val answerLayout: AnswerLayout? = cw.answerLayout
            if (answerLayout == null) {
                return null
            } else {
                val answerBoard = ClassCourseFile.AnswerBoard()
                val dataList = ArrayList<AnswerUserData>()
                for (uid in answerUidToWbid.keys) {
                    val wbid = answerUidToWbid[uid] ?: -1L
                    val windowData: WindowData? = getWindowDataByWId(wbid)
                    val answerView: AnswerView? = answerLayout.getAnswerView(wbid)
                    if (windowData != null) {
                        val data = AnswerUserData(
                            uid.toString(),
                            windowData.wid,
                            windowData.isOffLine,
                            windowData.sourceName,
                            windowData.role
                        )
                        if (answerView != null && (answerLayout.currentState == AnswerStage.ANSWER_QUESTIONS_STAGE.code ||
                                    answerLayout.currentState == AnswerStage.READ_OVER_STAGE.code)
                        ) {
                            data.state = answerView.answerState
                        }
                        dataList.add(data)
                    }
                }
                answerBoard.currStage = answerLayout.currentState
                // Empty when no window exists for the board the teacher is showing.
                answerBoard.teacherDisplayedBoardUid = windowDataMap[answerLayout.currentTeacherShowWbid]?.uid?.toString() ?: ""
                LogUtils.w(tag, "getAnswerBoard: showWid : ${answerLayout.showWid}, currentTeacherShowWbid: ${answerLayout.currentTeacherShowWbid}")
                answerBoard.wid = answerLayout.wid
                if (answerLayout.currentState == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
                    answerBoard.currLayout = answerLayout.currLayout
                }

                answerBoard.members = dataList
                return answerBoard
            }
        } else {
            return null
        }
    }

    fun getAnswerLayoutInfo(): ClassCourseFile.TeachingTool? {
        // Returns null without an answer window or a listener; the cast below requires the
        // listener to be a ClassWindowDataChangeManager, and any other type throws
        // ClassCastException.
        val windowData: WindowData? = windowDataMap[getAnswerWid()]
        val teachingTool: ClassCourseFile.TeachingTool = ClassCourseFile.TeachingTool()
        val dataChange = dataChangeListener
        if (windowData == null || dataChange == null) return null
        teachingTool.c = "ab"
        teachingTool.wid = windowData.wid
        teachingTool.tWidth = windowData.tWidth
        teachingTool.tHeight = windowData.tHeight
        teachingTool.tx = windowData.tx
        teachingTool.ty = windowData.ty
        teachingTool.level = (dataChange as ClassWindowDataChangeManager).getAnswerLayoutIndex()
        teachingTool.visible = windowData.isVisible
        return teachingTool
    }

    fun getAnswerData(uid: Long): WindowData? {
        // An unknown uid produces a null key, so the lookup returns null.
        return windowDataMap[answerUidToWbid[uid]]
    }

    fun getAllAnswerData(): ArrayList<WindowData> {
        val windowDatas = ArrayList<WindowData>()
        // The loop variable holds board ids (the map's values); members whose board data is
        // missing are skipped.
        for (uid in answerUidToWbid.values) {
            windowDataMap[uid]?.let {
                windowDatas.add(it)
            }
        }
        return windowDatas
    }

    /**
     * A one-shot read: files follow tier order with the tier index as the level argument, and only
     * tiered wids present in the cache are included. Both caches are then cleared, so the next
     * call returns null until another sync refills them.
     */
    fun getAppFileDataList(): List<AppDataFile>? {
        if (groupCourseCache.isNotEmpty()) {
            val appDataFiles = ArrayList<AppDataFile>()
            val tierCourseData = getTierCourseData()
            for (i in 0 until tierCourseData.size) {
                val windowData = groupCourseCache[tierCourseData[i]]
                if (windowData != null) {
                    appDataFiles.add(AppDataFileUtil.windowDataToAppDataFile(windowData, i))
                }
            }
            groupCourseCache.clear()
            snapshotMap.clear()
            return appDataFiles
        }
        return null
    }

    fun getTierCourseData(): List<Long> {
        // Returns the live list, so callers see later reorders.
        LogUtils.debugI(tag, "===getTierCourseData===$tierCourseWids")
        return tierCourseWids
    }

    fun getTierCourseDataSize(): Int {
        return tierCourseWids.size
    }

    fun isGroupLeaderSync(): Boolean {
        return groupLeaderSync
    }

    fun setGroupLeaderSync(value: Boolean) {
        groupLeaderSync = value
    }

    fun removeGroupWindow() {
        // Windows are removed first, then the group listener is unregistered, so no group
        // callbacks arrive afterwards.
        removeGroupWindow(groupId)
        groupReceiveListener?.run {
            GroupReceiveMessage.removeListener(this)
        }
    }

    fun removeGroupWindow(groupId: Long) {
        dataChangeListener?.removeGroupWindow(groupId)
    }

    fun upDataWindowListener(iUpdataWindowListener: IUpdataWindowListener?) {
        this.updataWindowListener = iUpdataWindowListener
    }

    /**
     * Follows courseWids order. The stored page string is parsed with toFloat, which throws
     * NumberFormatException if it is not numeric.
     */
    fun getCourseDetail(): ArrayList<AppDataFile> {
        val appDataFiles = ArrayList<AppDataFile>()
        for (courseId in courseWids) {
            val windowData: WindowData? = windowDataMap[courseId]
            if (windowData != null) appDataFiles.add(
                AppDataFile(
                    windowData.isCopy,
                    windowData.page.toFloat(),
                    windowData.step,
                    windowData.expireTime, windowData.isPlaying,
                    windowData.progress,
                    windowData.sourceId,
                    windowData.sourceName,
                    windowData.type, windowData.isVisible,
                    windowData.wid,
                    windowData.w, windowData.h, windowData.tHeight,
                    windowData.tWidth, windowData.tx, windowData.ty,
                    windowData.level, windowData.pptMedia,
                    windowData.speedRate, true, windowData.lastShowTime
                )
            )
        }
        return appDataFiles
    }

    fun saveMainClassRoomBlackboard(groupId: Long) {
        dataChangeListener?.onSaveMainClassRoomBlackboard(groupId)
    }

    //打开文件
    fun openCourse(openFileBean: OpenFileBean) {
        LogPathUtils.setLogIsOperationCourse_I(tag, "openCourse:" + openFileBean.sourceId + ", " + openFileBean.type + ", " + openFileBean.sourceName)
        // An image course whose type is not an image is logged and dropped.
        if (openFileBean.isImageCourse()) {
            if (!FileUtils.isImage(openFileBean.type)) {
                LogUtils.e(tag, "云盘中以图片课件的方式打开了非图片课件")
                return
            }
            dataChangeListener?.openImageCourse(openFileBean.sourceId, groupId)
        } else if (openFileBean.type.lowercase() == "NeuNote".lowercase()) {
            /** NeuNote 类型使用默认白板窗口展示 */
            val windowData = getWindowDataByWId(ConstantUtils.getDefaultBoardWid())
            // Only when default-board data exists; its source list is replaced by the bean's list.
            if (windowData != null) {
                windowData.sourceList = openFileBean.sourceList.toMutableList()
                updataData(windowData.wid, windowData)
                dataChangeListener?.openWriting(windowData)
            }
        } else {
            val data = WindowData()
            var isRepeat = false
            // Duplicates are found by sourceId; every match merges into the fresh data object,
            // which takes the matched wid, and the merge below writes it back into that entry.
            for (windowData in windowDataMap.values) {
                if (windowData.sourceId == openFileBean.sourceId) {
                    data.addAll(windowData)
                    data.isVisible = true
                    isRepeat = true
                }
            }
            if (!isRepeat) {
                // A new course gets a wid from the current group's band and is appended to
                // courseWids.
                val wid = getGroupWid(ConstantUtils.getGroupSeq(), false)
                windowDataMap[wid] = data
                courseWids.add(wid)
                data.wid = wid
                data.addOpenFile(openFileBean)
            }
            // Visibility limits run before the merge, so another course may be hidden to make
            // room.
            updateWindowDataVisibility(data.wid, FileUtils.isAudio(data.type))
            updataData(data.wid, data)

            // A repeat is broadcast and shown without changing the tier; a new course is tiered,
            // then opened through the listener.
            if (isRepeat){
                SingnalSendHandler.getInstance().sendShowCourse(data)
                dataChangeListener?.onShowWindow(data.wid, ClassConfigManager.enterGroupId)
            }else{
                refreshTopWindow(data.wid)
                dataChangeListener?.openCourse(data, false)
            }
        }
    }


    fun moveLaserPot(groupId: Long, tx: Float, ty: Float, isVisible: Boolean) {
        dataChangeListener?.moveLaserPot(groupId, tx, ty, isVisible)
    }

    /**
     * Example: tiers [1, 9003 pdf, 9008 audio] and opening 9010 pdf inserts at index 2, giving [1,
     * 9003, 9010, 9008] with levels 0..3. Audio goes to the end and the default board to index 0;
     * a wid with no data returns early.
     */
    fun refreshTopWindow(wid: Long) {
        val windowData: WindowData = windowDataMap[wid] ?: return
        tierCourseWids.remove(wid)
        val winType = windowData.type
        if (ConstantUtils.isDefaultBoard(wid)) {
            tierCourseWids.add(0, wid)
        } else if (FileUtils.isAudio(winType)){
            tierCourseWids.add(tierCourseWids.size, wid)
        } else {
            /* 非音频窗口插入到最上层的非音频窗口之上 */
            val nonAudioIndex = findLastNonAudioTierIndex() + 1
            // When no non-audio window is tiered, the index is 0 and the window is appended at the
            // end, above any audio windows.
            if (nonAudioIndex > 0) {
                if (nonAudioIndex < tierCourseWids.size) {
                    tierCourseWids.add(nonAudioIndex, wid)
                } else {
                    tierCourseWids.add(wid)
                }
            } else {
                tierCourseWids.add(wid)
            }
        }
        // Levels are renumbered from 0 for every tiered wid, so level always matches the tier
        // index.
        var index = 0
        for (wId in tierCourseWids) {
            windowDataMap[wId]?.level = index++
        }
        LogUtils.i(tag, "===refreshTopWindow===wid: $wid, wids: $tierCourseWids")
    }

    fun setWindfileCallback(callback: ClassContract.ClassFragmentView) {
        dataChangeListener?.setWindowListener(callback)
    }

    /**
     * Opens the answer window first when it is unknown and firstUid is given. The board for wbid
     * is created only if missing; board 20000 gets no member fields and no map entry. Visibility
     * is reset on each call, true only for the user's own board or board 20000. onAnswerSubmit
     * then passes the state on if the uid has a board.
     */
    fun onAnswerNew(wid: Long, wbid: Long, uid: Long, name: String, role: Int = 2, answerState: Int = 0, firstUid : Long? = null, displayShowUid: String? = "") {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerNew wid: $wid, wbid: $wbid, uid: $uid")
        if (!answerWids.contains(wid)&& firstUid != null){
            onAnswerOpen(firstUid, wid)
        }
        var windowData: WindowData? = getWindowDataByWId(wbid)
        // Whether user data exists decides the offline flag; its role overrides the role argument.
        val userData = ClassDataManager.getInstance().dataTransformUserData?.getUserDataById(uid)
        val roleType = userData?.roleType ?: role
        if (windowData == null) {
            windowData = WindowData()
            windowData.run {
                this.wid = wbid
                this.page = "1"

                if (wbid != 20000L) {
                    sourceName = name
                    this.uid = uid
                    isOffLine = if (userData == null) 1 else 0
                    this.role = roleType
                    // update answer cache
                    answerUidToWbid[uid] = wbid
                }
            }
        }
        windowData.run {
            isVisible = checkMySelf(uid) || wbid == 20000L
        }
        updataData(wbid, windowData)
        // The operator passed on is firstUid when given, otherwise the member uid.
        dataChangeListener?.onAnswerNew(firstUid ?: uid, wbid, windowData, displayShowUid)
        onAnswerSubmit(wid, answerState, uid, true)
    }

    fun onAnswerOpen(uid: Long, wid: Long, bean: AnswerPositionBean? = null) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerOpen $wid")
        var windowData: WindowData? = getWindowDataByWId(wid)
        // A missing window is created with type "answerBoard", so getAnswerWid can find it
        // afterwards.
        if (windowData == null) {
            windowData = WindowData()
            windowData.wid = wid
            windowData.type = "answerBoard"
        }
        if (!answerWids.contains(wid)) {
            answerWids.add(wid)
        }
        windowData.isVisible = true
        updataData(wid, windowData)
        dataChangeListener?.onAnswerOpen(windowData, uid, false, "", bean)
        updataWindowListener?.onNotificationChange()
    }

    fun onAnswerTop(wid: Long) {
        if (answerWids.contains(wid)) {
            dataChangeListener?.onAnswerTop(wid)
        }
    }

    fun onAnswerScale(wid: Long, zoomBean: ZoomViewBean) {
        if (answerWids.contains(wid)) {
            val windowData = windowDataMap[wid]
            if (windowData != null) {
                windowData.tx = zoomBean.tx
                windowData.ty = zoomBean.ty
                windowData.tWidth = zoomBean.tWidth
                windowData.tHeight = zoomBean.tHeight
                updataData(wid, windowData)
                dataChangeListener?.onAnswerScale(windowData)
            }
        }
    }

    /**
     * Drops the member's board data and mapping, then tells the listener; no update notification
     * is sent.
     */
    fun onAnswerRemove(uid: Long, wbid: Long) {
        windowDataMap.remove(wbid)
        answerUidToWbid.remove(uid)
        dataChangeListener?.removeAnswer(uid,wbid)
    }

    fun onAnswerDeliver(answerDeliver: AnswerDeliverData, wid: Long, uid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerDeliver ${wid}, ${uid}")
        // Each member goes through onAnswerNew with the sender as firstUid; when several uids
        // match the teacher-shown uid, the last one's board wins.
        if (answerWids.contains(wid)) {
            val dataList: List<AnswerUserData> = answerDeliver.members
            var showWbid : Long = 0
            for (answer in dataList) {
                if (answerDeliver.teacherDisplayedBoardUid == answer.uid){
                    showWbid = answer.wbid
                }
                onAnswerNew(wid, answer.wbid, answer.uid.toLong(), answer.name, answer.role, answer.state, uid)
            }
            dataChangeListener?.onAnswerDeliver(showWbid, uid, true)
        }
    }
    fun onAnswerSubmit(wid: Long, state: Int, uid: Long, isFromNewAnswer: Boolean = false) {
        if (!answerWids.contains(wid)) {
            return
        }
        // Nothing reaches the listener when the uid has no board.
        val wbid = answerUidToWbid[uid]

        wbid?.let {

            dataChangeListener?.onAnswerSubmit(state, uid, it, isFromNewAnswer)
        }

    }

    fun onAnswerShow(wid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerShow ${wid}")
        if (answerWids.contains(wid)) {
            updataVisible(wid, true)
            dataChangeListener?.onAnswerShow(wid)
        }
    }

    fun onAnswerHide(wid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerHide ${wid}")
        if (answerWids.contains(wid)) {
            updataVisible(wid, false)
            dataChangeListener?.onAnswerHide(wid)
        }
    }

    fun onAnswerSwitch(uid: Long, wid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerSwitch ${wid}, ${uid}")
        if (answerWids.contains(wid)) {
            val wbid = answerUidToWbid[uid]
            wbid?.let {
                dataChangeListener?.onAnswerSwitch(it)
            }
        }
    }

    fun onAnswerMove(wid: Long, zoomViewBean: ZoomViewBean) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerMove $wid")
        if (answerWids.contains(wid)) {
            val windowData = windowDataMap[wid]
            if (windowData != null) {
                windowData.tx = zoomViewBean.tx
                windowData.ty = zoomViewBean.ty
                updataData(wid, windowData)
                dataChangeListener?.onAnswerMove(windowData)
            }
        }
    }

    fun onAnswerTakeback(wid: Long) {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "onAnswerTakeback ${wid}")
        if (answerWids.contains(wid)) {
            dataChangeListener?.onAnswerTakeback(true, wid)
        }
    }

    fun onAnswerLayout(wid: Long, currLayout: Int) {
        if (answerWids.contains(wid)) {
            dataChangeListener?.onAnswerLayout(currLayout)
        }
    }

    /**
     * Nothing happens without tool data. The answer window is created or updated from the tool
     * position, registered in answerWids, and opened through the listener with the position bean.
     * An empty teacherDisplayedBoardUid is replaced by "-1" before it is passed on and compared.
     */
    fun handlerSysAnswerBoard(answerBoard: ClassCourseFile.AnswerBoard, answerToolsData: ClassCourseFile.TeachingTool?, uid: Long) {
        LogUtils.debugI(tag, "===handlerAnswerBoard:$answerBoard, answerToolsData:$answerToolsData")
        if (answerToolsData == null) {
            return
        }
        val data = windowDataMap[answerToolsData.wid] ?: WindowData()
        data.wid = answerToolsData.wid
        data.tx = answerToolsData.tx
        data.ty = answerToolsData.ty
        data.type = "answerBoard"
        data.tWidth = answerToolsData.tWidth
        data.tHeight = answerToolsData.tHeight
        data.isVisible = answerToolsData.visible
        if (!answerWids.contains(data.wid)) {
            answerWids.add(data.wid)
        }
        updataData(data.wid, data)
        if (answerBoard.teacherDisplayedBoardUid == "") {
            answerBoard.teacherDisplayedBoardUid = "-1"
        }
        dataChangeListener?.onAnswerOpen(data, uid, true, answerBoard.teacherDisplayedBoardUid ?: "",
            AnswerPositionBean(answerToolsData.tWidth, answerToolsData.tHeight, answerToolsData.tx, answerToolsData.ty, answerToolsData.visible))

        // A null member list becomes empty, and a null stage defaults to 1.
        val members = ArrayList<AnswerUserData>(answerBoard.members ?: emptyList())
        val answerStage = answerBoard.currStage ?: 1

        // 依次把主教室答题板、自己、老师展示的答题板移到最前
        val zeroBoardMember = members.firstOrNull { it.wbid == 20000L }
        if (zeroBoardMember != null) {
            members.remove(zeroBoardMember)
            members.add(0, zeroBoardMember)
        }
        val mySelfMember = members.firstOrNull { it.uid == NeuApiUtils.getInstance().mySelfUId.toString() }
        if (mySelfMember != null) {
            members.remove(mySelfMember)
            members.add(0, mySelfMember)
        }
        // Each move puts its member at the front, so the final order is teacher-shown board, then
        // self, then board 20000. Example: [A, self, board20000, T] becomes [T, self, board20000,
        // A].
        val teacherDisplayMember = members.firstOrNull { it.uid == answerBoard.teacherDisplayedBoardUid }
        if (teacherDisplayMember != null) {
            members.remove(teacherDisplayMember)
            members.add(0, teacherDisplayMember)
        }

        var teacherDisplayWbid = 0L
        var isJoinAnswer = false
        // Members are added in that order; uids are compared as strings with the current user's
        // uid.
        for (answer in members) {
            if (answer.uid == answerBoard.teacherDisplayedBoardUid) {
                teacherDisplayWbid = answer.wbid
            }
            onAnswerNew(data.wid, answer.wbid, answer.uid.toLong(), answer.name, answer.role, answer.state, uid)
            if (answer.uid == NeuApiUtils.getInstance().mySelfUId.toString()) {
                isJoinAnswer = true
            }
        }
        // A non-invigilator who is not among the members in stage 2 or 3 gets a fresh board,
        // created locally and broadcast with sendAnswerNew.
        if (!isJoinAnswer) {
            if (!ConstantUtils.isInvigilator(ClassConfigManager.roleType) && (answerStage == 2 || answerStage == 3)) {
                val mySelfUid = NeuApiUtils.getInstance().mySelfUId
                val wbid = getWbid(false)
                onAnswerNew(data.wid, wbid, mySelfUid, ClassConfigManager.nickName, 2, 0, uid)
                val map = HashMap<String, Any>()
                map["uid"] = mySelfUid.toString()
                map["wbid"] = wbid
                map["name"] = ClassConfigManager.nickName
                SingnalSendHandler.getInstance().sendAnswerNew(data.wid, map)
            }
        }
        dataChangeListener?.handlerSysAnswerBoard(data, uid, answerStage, teacherDisplayWbid)
    }


    // 设置课件同步滚动及页码
    fun setCourseSyncScroll(wid: Long, groupId: Long, enable: Boolean, page: Float) {
        // The page is stored as the float's string, for example 3.0 becomes "3.0".
        val windowData = getWindowDataByWId(wid)
        if (windowData != null) {
            windowData.syncScroll = enable
            windowData.page = page.toString()
            updataData(wid, windowData)
            dataChangeListener?.onCourseSyncScrollable(wid, windowData, groupId)
        }
    }


    fun syncMainClassRoomCourseToGroup(windowDatas: ArrayList<WindowData>) {
        // sortedBy copies the list but not the elements, so the caller's WindowData objects get
        // their new wids.
        val sorted = windowDatas.sortedBy { it.wid }

        LogUtils.i(tag, "syncMainClassRoomCourseToGroup ${sorted.map { it.wid }}")

        sorted.forEach{
            val oldwid = it.wid
            val groupSeq = ConstantUtils.getGroupSeq()
            // Main-room wid 1 becomes the group's default wid (seq + 1) and is made visible; any
            // other wid gets a random id from the group band.
            if (it.wid == 1L) {
                it.wid = getGroupWid(groupSeq, true)
                it.isVisible = true
            } else {
                it.wid = getGroupWid(groupSeq, false)
            }
            it.isCopy = true
            // The new wid is moved to the end of courseWids.
            if(courseWids.contains(it.wid)){
                courseWids.remove(it.wid)
            }
            courseWids.add(it.wid)
            updataData(it.wid, it)
            refreshTopWindow(it.wid)

            // The cached copy takes page and step from the snapshot of the old wid, so group
            // progress recorded on entry is kept.
            val cacheData = WindowData()
            cacheData.addAll(it)
            snapshotMap[oldwid]?.let { win->
                cacheData.page = win.page
                cacheData.step = win.step
            }
            groupCourseCache[cacheData.wid] = cacheData
        }
        // Opening waits until every window is stored and tiered, so the listener sees the full
        // set.
        sorted.forEach {
            dataChangeListener?.openCourse(it, false, true)
        }
    }


    /**
     * Only the main-room instance acts. It copies each media progress entry into the main-room
     * data found through ClassDataManager, writes page and step only for non-multimedia windows,
     * logs wids that are missing, and then shows the main-room windows.
     */
    fun closeGroup(progressList: List<MediaProgress>?) {
        LogPathUtils.LogIsPPT_I("pptInGroup", "closeGroup ${groupId}===${ClassConfigManager.enterGroupId}")
        if (0L == groupId) {
            ClassDataManager.getInstance().mDataCreateManager
                ?.byGroupIdFindDataTransformWindowData(0L)?.let {
                    progressList?.run {
                        forEach { info ->
                            val windowData = it.getWindowDataByWId(info.wid)
                            if (windowData != null) {
                                windowData.progress = info.progress.toInt()
                                windowData.isPlaying = info.isPlaying
                                windowData.speedRate = info.speedRate
                                val pptMedia = windowData.pptMedia
                                if (pptMedia != null) {
                                    pptMedia.progress = info.progress
                                    pptMedia.isPlaying = info.isPlaying
                                    pptMedia.speedRate = info.speedRate
                                }
                                if (!FileUtils.isMultiMedia(windowData.type)) {
                                    windowData.page = info.page.toString()
                                    // A null step keeps the stored step.
                                    if (info.step != null){
                                        windowData.step = info.step
                                    }

                                }
                            }else{
                                LogPathUtils.LogIsPPT_W("pptInGroup", "closeGroup 未找到主教室课件，wid: ${info.wid}")
                            }
                        }
                    }

                }

            GroupReceiveMessage.hideOrShowGroupWindow(0L, true)
        }
    }


    /**
     * Returns null for the default board, an unknown type or an untiered wid. An audio window is
     * on top only at the end of the whole list; a non-audio window only at the top-most non-audio
     * index.
     */
    fun isTop(wid: Long): Boolean? {
        if (ConstantUtils.isDefaultBoard(wid)) {
            return null
        }
        val windowData: WindowData? = windowDataMap[wid]
        val type = windowData?.type
        var isTier: Boolean? = null
        if (StringUtils.isNotNull(type) && tierCourseWids.indexOf(wid) != -1) {
            if (FileUtils.isAudio(type)) {
                isTier = tierCourseWids[tierCourseWids.size - 1] == wid
            } else if (findLastNonAudioTierIndex() > -1) {
                isTier = tierCourseWids[findLastNonAudioTierIndex()] == wid
            }
        }
        return isTier
    }

    fun onNewUserJoin(checkMyUId: Boolean, uid: Long, userData: UserData) {
        // The joining member's board, if any, is marked online (isOffLine = 0); the listener is
        // told either way.
        val wbid = answerUidToWbid[uid]
        val windowData = windowDataMap[wbid]
        windowData?.let {
            it.isOffLine = 0
            updataData(wbid, windowData)
        }
        dataChangeListener?.onNewUserJoin(uid)
    }

    /**
     * 删除controlWindow
     *
     * @param wid  window id
     */
    fun onCloseControlWindow(wid: Long) {
        // Only the map entry is removed; the id lists are not touched.
        windowDataMap.remove(wid)
        updataWindowListener?.onNotificationChange()
        dataChangeListener?.onControlWindowNotification()
    }

    fun onStartedControlWindow(wid: Long) {
        // Only windows flagged here are returned by getTeachingToolsForSync.
        windowDataMap[wid]?.canbesync = true
    }

    fun onShowControlWindow(wid: Long) {
        updataVisible(wid, true)
        updataWindowListener?.onNotificationChange()
        dataChangeListener?.onControlWindowNotification()
    }

    fun onHideControlWindow(wid: Long) {
        updataVisible(wid, false)
        updataWindowListener?.onNotificationChange()
        dataChangeListener?.onControlWindowNotification()
    }

    fun onOpenedControlWindow(wid: Long) {
        // The tool is synced by ControlWindowManager before the two listeners are notified.
        ControlWindowManager.getInstance().syncTeachingTool(wid)
        updataWindowListener?.onNotificationChange()
        dataChangeListener?.onControlWindowNotification()
    }

    fun onStatusChangeControlWindow(wid: Long, status: Int) {
        windowDataMap[wid]?.status = status.toString()
    }

    fun onGraffitiClose(graffitiData: HashMap<String, String>) {
        // Every tracked graffiti window is closed through the listener, then the map is emptied;
        // the argument is not read.
        ClassConfigManager.graffitiDataState = false
        for (wid in graffitiWidMap.keys) {
            val value = graffitiWidMap[wid]
            if (value != null) {
                dataChangeListener?.onGraffitiClose(wid, value)
            }
        }
        graffitiWidMap.clear()
    }

    /**
     * Three passes: open keys not already tracked, close tracked keys absent from the new data,
     * then rebuild the map. Example: old {10001→5, 10002→6} with new {"10002":"6","10003":"7"}
     * opens 10003, closes 10001 and leaves {10002→6, 10003→7}. A non-numeric string throws
     * NumberFormatException.
     */
    fun onGraffitiOpen(graffitiData: HashMap<String, String>, isSync: Boolean = false, operateUid: Long) {
        ClassConfigManager.graffitiDataState = true
        val keys = graffitiData.keys
        for (key in keys) {
            val value = graffitiData[key]?.toLong()
            if (value != null) {
                // 已打开的笔迹保留，剩余的旧笔迹稍后关闭
                if (graffitiWidMap.containsKey(key.toLong())) {
                    graffitiWidMap.remove(key.toLong())
                    continue
                }
                dataChangeListener?.onGraffitiOpen(key.toLong(), value, isSync, operateUid)
            }
        }
        for (wid in graffitiWidMap.keys) {
            val value = graffitiWidMap[wid]
            if (value != null) {
                dataChangeListener?.onGraffitiClose(wid, value)
            }
        }
        graffitiWidMap.clear()
        for (key in keys) {
            val value = graffitiData[key]?.toLong()
            if (value != null) {
                graffitiWidMap[key.toLong()] = value
            }
        }
    }

    fun onLeaveChange(uid: Long, isOpen: Int) {
        val wbid = answerUidToWbid[uid]
        // The leaving member's board is marked offline (isOffLine = 1); a graffiti entry keyed by
        // the same uid is dropped.
        val windowData: WindowData? = windowDataMap[wbid]

        if (windowData != null) {
            windowData.isOffLine = 1
            updataData(wbid, windowData)
        }

        dataChangeListener?.onLeaveChange(uid)
        graffitiWidMap.run {
            if (containsKey(uid)) {
                remove(uid)
            }
        }
    }

    fun onSeatOpen(groupId: Long) {
        val classinfo: ClassInfo = CalculateCourseUtils.getInstance().classInfo

        // Course windows are laid out again only when the screen is not open, and the default
        // board keeps its geometry. Answer windows are always laid out again, with a NaN or
        // infinite tx reset to 0. The gift view is updated last.
        if (!ClassConfigManager.isScreenOpen){
            courseWids.forEach {
                windowDataMap[it]?.let { wind->
                    if (!ConstantUtils.isDefaultBoard(wind.wid)) {
                        SeatChangeLayoutManager.INSTANCE.updateCourseWare(classinfo, wind,this)
                    }
                    dataChangeListener?.onSeatOpen(wind, classinfo,groupId)
                }
            }
        }

        answerWids.forEach {
            windowDataMap[it]?.let { wind->
                SeatChangeLayoutManager.INSTANCE.updateAnswer(classinfo, wind,this)
                if(wind.tx.isNaN() || wind.tx.isInfinite()){
                    wind.tx = 0f
                }
                dataChangeListener?.onSeatOpen(wind, classinfo,groupId)
            }
        }

        ClassDataManager.getInstance().mDataTransformGiftData?.run {
            getGiftViewManager()?.run{
                SeatChangeLayoutManager.INSTANCE.updateGift(this, classinfo)
            }

        }
    }

    fun onSeatClose(groupId: Long) {
        val classinfo: ClassInfo = CalculateCourseUtils.getInstance().classInfo

        // The same layout pass as onSeatOpen, ending in the listener's seat-close callback.
        if (!ClassConfigManager.isScreenOpen){
            courseWids.forEach {
                windowDataMap[it]?.let { wind->
                    if (!ConstantUtils.isDefaultBoard(wind.wid)) {
                        SeatChangeLayoutManager.INSTANCE.updateCourseWare(classinfo, wind,this)
                    }
                    dataChangeListener?.onSeatClose(wind, classinfo,groupId)
                }
            }
        }

        answerWids.forEach {
            windowDataMap[it]?.let { wind->
                SeatChangeLayoutManager.INSTANCE.updateAnswer(classinfo, wind,this)
                if(wind.tx.isNaN() || wind.tx.isInfinite()){
                    wind.tx = 0f
                }
                dataChangeListener?.onSeatClose(wind, classinfo,groupId)
            }
        }

        ClassDataManager.getInstance().mDataTransformGiftData?.run {
            getGiftViewManager()?.run{
                SeatChangeLayoutManager.INSTANCE.updateGift(this, classinfo)
            }

        }
    }

    fun handleGeometry(geometryState: Int) {
        dataChangeListener?.handleGeometry(geometryState)
        updataWindowListener?.onNotificationChange()
    }

    @Throws(UnsupportedEncodingException::class, JSONException::class)
    fun handleTeachingToolsSignal(teachingTools: ArrayList<ClassCourseFile.TeachingTool>) {
        LogUtils.i(tag, "CWM handleTeachingToolsSignal size = %d", teachingTools.size)
        // Sorting by ascending level mutates the caller's list and creates lower tools first.
        teachingTools.sortWith(compareBy { it.level })
        for (it in teachingTools) {
            LogUtils.i(tag, "CWM handleTeachingToolsSignal it.c = %s", it.c)
            // windowDataList会修改，这里每次都需要单独取出来new或者update
            var data = windowDataMap[it.wid]
            if (data == null) {
                data = WindowData()
            }
            data.wid = it.wid
            data.c = it.c
            // The action defaults to "ow"; for c values "rp", "mq" and "mmq" it becomes "sr".
            data.a = "ow"
            data.type = "control_window"
            data.tx = it.tx
            data.ty = it.ty
            data.tWidth = it.tWidth
            data.tHeight = it.tHeight
            data.isVisible = it.visible
            data.level = it.level
            data.status = it.status
            when (it.c) {
                "rp" -> {
                    data.a = "sr"
                }

                "mq" -> {
                    data.a = "sr"
                }

                "mmq" -> {
                    data.a = "sr"
                }
            }

            updataData(data.wid, data)
            ControlWindowManager.getInstance().createControlWindow(data, "", true)
        }
    }

    fun handleControlWindowSignal(commandJson: String, uid: Long, category: String = "", action: String = "") {
        // With the new architecture the JSON is parsed. A missing wid becomes 0, which updataData
        // does not store, yet the data is still handed to ControlWindowManager. Any exception is
        // logged and swallowed; otherwise the raw command is forwarded.
        if (ConstantUtils.isUseControlWindowNewArch){
            LogUtils.d(tag, "CWM transform2WindowData E " + "commandJson = %s", commandJson)
            try {
                val jsonData = JSONObject(commandJson)
                val wid = if (hasJsonKey(jsonData,"wid")) jsonData.getLong("wid") else 0L
                val pData = if (hasJsonKey(jsonData ,"p")) jsonData.getJSONObject("p") else null
                var data = windowDataMap[wid]
                if (data == null) {
                    data = WindowData()
                }
                data.type = "control_window"
                data.wid = wid
                if (hasJsonKey(jsonData,"c")) {
                    data.c = jsonData.getString("c")
                }
                if (hasJsonKey(jsonData,"a")) {
                    data.a = jsonData.getString("a")
                }
                if (pData != null) {
                    if (hasJsonKey(pData,"tx")) {
                        data.tx = pData.getDouble("tx").toFloat()
                    }
                    if (hasJsonKey(pData,"ty")) {
                        data.ty = pData.getDouble("ty").toFloat()
                    }
                    if (hasJsonKey(pData,"tWidth")) {
                        data.tWidth = pData.getDouble("tWidth").toFloat()
                    }
                    if (hasJsonKey(pData,"tHeight")) {
                        data.tHeight = pData.getDouble("tHeight").toFloat()
                    }
                }
                updataData(data.wid, data)
                ControlWindowManager.getInstance().handleWindata(data, commandJson)
            } catch (e: Exception) {
                LogUtils.e(tag, "CWM transform2WindowData Error = %s", ExceptionUtils.getStackTrace(e))
            }
        }else{
            ControlWindowManager.getInstance().handleAppCommand(commandJson, uid, category, action)
        }
    }

    fun getTeachingToolsForSync(): ArrayList<ClassCourseFile.TeachingTool> {
        LogUtils.d(tag, "CWM getTeachingToolsForSync E ")
        val teachingTools = ArrayList<ClassCourseFile.TeachingTool>()
        for (windowData in windowDataMap) {
            // Only control windows marked syncable are exported.
            if (windowData.value.type == "control_window" && windowData.value.canbesync) {
                val teachingTool = ClassCourseFile.TeachingTool()
                teachingTool.wid = windowData.value.wid
                teachingTool.c = windowData.value.c
                teachingTool.tx = windowData.value.tx
                teachingTool.ty = windowData.value.ty
                teachingTool.tWidth = windowData.value.tWidth
                teachingTool.tHeight = windowData.value.tHeight
                teachingTool.visible = windowData.value.isVisible
                teachingTool.level = windowData.value.level
                // The level reported by ControlWindowManager replaces the stored level.
                teachingTool.level = ControlWindowManager.getInstance().getTeachToolLevel(teachingTool.wid)
                teachingTool.status = windowData.value.status
                teachingTools.add(teachingTool)
            }
        }
        return teachingTools
    }

    fun updateWindowDatas(classCourseFile: ClassCourseFile, uid: Long, groupId: Long, messageType: Int) {
        LogUtils.debugI(tag, "uid:$uid,classCourseFile:$classCourseFile")
        // Local courses missing from the teacher's list are closed before the rest is applied in
        // ascending wid order.
        closeWindowNotExistInTeacher(classCourseFile.appDataFile, groupId)
        val sorted = classCourseFile.appDataFile.sortedBy { it.wid }

        LogUtils.i(tag, "updateWindowDatas: ${sorted.map { it.wid }}")

        sorted.forEach {
            var windowData = getWindowDataByWId(it.wid)
            if (windowData == null) {
                windowData = WindowData()
            }
            windowData.let { wind ->
                wind.wid = it.wid
                wind.expireTime = it.expireTime
                wind.sourceId = it.sourceId
                wind.sourceName = it.sourceName
                // The default board always gets size 1 by 0.5 and is always visible, whatever the
                // incoming values.
                wind.tWidth = if (ConstantUtils.isDefaultBoard(wind.wid)) 1f else it.tWidth
                wind.tHeight = if (ConstantUtils.isDefaultBoard(wind.wid)) 0.5f else it.tHeight
                wind.h = it.h
                wind.w = it.w
                wind.tx = it.tx
                wind.ty = it.ty
                // PPT HTML pages are rounded, so 2.6 becomes "3"; other types keep the float text
                // "2.6".
                wind.page = if (FileUtils.isPPTHtml(it.type)) it.currentPage.roundToInt().toString() else it.currentPage.toString()
                wind.type = it.type
                wind.isVisible = if (ConstantUtils.isDefaultBoard(wind.wid)) true else it.visible
                wind.progress = it.progress
                wind.isPlaying = it.isPlaying
                wind.step = it.currentStep
                wind.pptMedia = it.pptMedia
                wind.isCopy = it.isCopy
                wind.isEnterClassRoom = true
                wind.speedRate = it.speedRate
                wind.syncScroll = it.syncScroll
                wind.lastShowTime = it.lastShowTime

                updataData(wind.wid, wind)
                refreshTopWindow(it.wid)
                // Unknown wids are added and opened through the listener; known ones get an update
                // call with the message type.
                if (!courseWids.contains(it.wid)) {
                    courseWids.add(it.wid)
                    dataChangeListener?.onOpenWindow(wind.wid, wind, uid, groupId)
                }else{
                    dataChangeListener?.onUpdateWindowData(uid, wind.wid, wind, groupId, messageType)
                }
            }

        }
    }

    fun openSyncWidData(classCourseFile: ClassCourseFile, uid: Long, groupId: Long) {
        LogUtils.i(tag, "===sync data:$classCourseFile===uid:$uid")
        syncUidListener?.onSyncUid(uid)
        // Only the course list is reset; map entries stay and are merged by
        // appDataFileToWindowData.
        courseWids.clear()

        // 不在主教室时，记录已打开的窗口
        if(!ConstantUtils.isMyselfInMainRoom()){
            classCourseFile.appDataFile.forEach {
                if(!FileUtils.isMultiMedia(it.type)){
                    enterRoomWidList.add(it.wid)
                }else{
                    enterRoomAudioVideoWidList.add(it.wid)
                }
            }
        }

        appDataFileToWindowData(uid, classCourseFile.appDataFile, groupId, isEnterClassRoom = true)
        classCourseFile.laserPot?.run {
            laserPot = this
            if (visible){
                openLaserPot(groupId, tx, ty)
            }
        }
    }

    /**
     * The outer loop follows tier order, so files go bottom first. Levels are reversed: with 3
     * tiers, index 0 gets level 2 and the top gets 0. Requested wids that are not tiered are
     * skipped.
     */
    fun sendSyncWidData(uid: Long, wids: ArrayList<Long>) {
        LogUtils.i(tag, "===send sync data:$wids===uid:$uid")
        val datas: MutableList<AppDataFile> = ArrayList()
        val winIds = tierCourseWids
        for (i in winIds.indices) {
            for (wid in wids) {
                if (winIds[i] == wid) {
                    val data = windowDataMap[wid]
                    if (data != null) {
                        val appDataFile = AppDataFile(
                            data.isCopy, data.page.toFloat(),
                            data.step, data.expireTime,
                            data.isPlaying, data.progress,
                            data.sourceId, data.sourceName,
                            data.type, data.isVisible, wid,
                            data.w, data.h, data.tHeight,
                            data.tWidth, data.tx, data.ty,
                            winIds.size - 1 - i,
                            data.pptMedia, data.speedRate
                        )
                        datas.add(appDataFile)
                    }
                }
            }
        }
        SingnalSendHandler.getInstance().sendSyncWidData(uid, ArrayList(datas))
    }

    fun updateAnswerLocation(answerToolsData: ClassCourseFile.TeachingTool) {
        // Only geometry is updated and the listener told; updataData is not called, so the update
        // listener gets no notification.
        val windowData = windowDataMap[answerToolsData.wid] ?: return
        windowData.tx = answerToolsData.tx
        windowData.ty = answerToolsData.ty
        windowData.tWidth = answerToolsData.tWidth
        windowData.tHeight = answerToolsData.tHeight
        dataChangeListener?.updateAnswerLocation(windowData)
    }

    /**
     * Works out what changed against the current members: uids no longer listed are removed, new
     * uids are added, existing boards are left alone. The window opens through the listener only
     * when newly created. A missing own board in stage 2 or 3 is created locally from the current
     * account, with uid 0 and an empty name when there is none, and is not broadcast.
     */
    fun updateAnswer(answerBoard: ClassCourseFile.AnswerBoard,
        answerToolsData: ClassCourseFile.TeachingTool?,
        uid: Long) {
        LogPathUtils.setLogIsUpdateClass_I(tag, "updateAnswer answerBoard = %s, answerToolsData = %s", answerBoard.toString(),
            answerToolsData.toString())
        answerToolsData?.let { toolsData ->
            // windowDataList会修改，这里每次都需要单独取出来new或者update
            var isNewAnswer = false
            val data = windowDataMap[toolsData.wid] ?: WindowData().also { isNewAnswer = true }
            data.run {
                wid = toolsData.wid
                tx = toolsData.tx
                ty = toolsData.ty
                type = "answerBoard"
                tWidth = toolsData.tWidth
                tHeight = toolsData.tHeight
                isVisible = toolsData.visible
            }
            answerWids.run {
                if (!contains(data.wid)) {
                    add(data.wid)
                }
            }
            updataData(data.wid, data)
            if (answerBoard.teacherDisplayedBoardUid == "") {
                answerBoard.teacherDisplayedBoardUid = "-1"
            }
            if (isNewAnswer){
                dataChangeListener?.onAnswerOpen(data, uid, true, answerBoard.teacherDisplayedBoardUid ?: "",
                    AnswerPositionBean(toolsData.tWidth, toolsData.tHeight, toolsData.tx, toolsData.ty, toolsData.visible))
            }
            var teacherDisplayWbid = 0L
            var isJoinAnswer = false
            val dataList: List<AnswerUserData>? = answerBoard.members

            val removeList = arrayListOf<Long>()
            answerUidToWbid.keys.forEach {
                // Uids are compared in string form.
                val list = dataList?.find { member -> member.uid == "$it" }
                if (list == null){
                    removeList.add(it)
                }
            }
            removeList.forEach { removeId ->
                answerUidToWbid[removeId]?.run {
                    onAnswerRemove(removeId, this)
                }
            }

            answerBoard.members?.forEach { answer ->
                if (answer.uid == answerBoard.teacherDisplayedBoardUid){
                    teacherDisplayWbid = answer.wbid
                }
                if(!answerUidToWbid.keys.contains(answer.uid.toLong())){
                    onAnswerNew(data.wid, answer.wbid, answer.uid.toLong(), answer.name, answer.role, answer.state, uid)

                }
                if (answer.uid == NeuApiUtils.getInstance().mySelfUId.toString()) {
                    isJoinAnswer = true
                }
            }

            val answerStage = answerBoard.currStage ?: 1
            dataChangeListener?.handlerSysAnswerBoard(data, uid, answerStage, teacherDisplayWbid)

            if (!isJoinAnswer && !ConstantUtils.isInvigilator(ClassConfigManager.roleType)) {
                if (answerStage == 2 || answerStage == 3){
                    val user = AccountManager.getInstance().currentUser()
                    val wbid = getWbid(false)
                    onAnswerNew(data.wid, wbid, user?.uid ?: 0L, user?.name ?: "", 2, 0, uid)
                }
            }
        }
    }

    fun refreshView(){
        // Re-sends stored geometry for each course and answer window to the listener; wids without
        // data are skipped.
        for (courseWid in courseWids) {
            val windowData: WindowData? = windowDataMap[courseWid]
            if (null == windowData) continue
            dataChangeListener?.onZoomWindow(
                windowData.wid, windowData, ClassConfigManager.enterGroupId)
        }
        for (answerWid in answerWids) {
            val windowData: WindowData? = windowDataMap[answerWid]
            if (null == windowData) continue
            dataChangeListener?.onAnswerMove(windowData)
        }
    }

    fun closeAnswerBoard() {
        LogPathUtils.setLogIsOperationAnswer_I(tag, "closeAnswerBoard")
        dataChangeListener?.closeAnswerBoard()
    }

    fun closeControlWindow(wid: Long) {
        LogUtils.d(tag, "CWM closeControlWindow E wid = %d", wid)
        // A missing wid does nothing; otherwise the action becomes "cw" before the window is
        // handed to ControlWindowManager.
        windowDataMap[wid]?.run {
            a = "cw"
            updataData(this.wid, this)
            ControlWindowManager.getInstance().handleWindata(this, "")
        }
    }

    fun openControlWindow(category: String, action: String, broadcast: Boolean) {
        LogUtils.d(tag, "CWM openControlWindow E category = %s", category)
        // windowDataList会修改，这里每次都需要单独取出来new或者update
        var data = windowDataMap.findValue { it.c == category }
        if (data == null){
            data = WindowData().apply{
                wid = getWid()
                c = category
                a = action
                type = "control_window"
                isVisible = true
            }
        }
        updataData(data.wid, data)
        ControlWindowManager.getInstance().handleWindata(data, "")
    }

    /**
     * 关闭老师端不存在的课件窗口
     */
    fun closeWindowNotExistInTeacher(teacherCourses: ArrayList<AppDataFile>, groupId: Long) {
        // Nothing to close when no local courses exist.
        if (courseWids.isEmpty()){
            return
        }
        val teacherCoursesWids = ArrayList<Long>(teacherCourses.map { it.wid })
        val needCloseWindows = arrayListOf<Long>()
        courseWids.forEach {
            if (!teacherCoursesWids.contains(it)){
                needCloseWindows.add(it)
            }
        }

        // Wids are collected first because handlerCloseWindow removes from courseWids, which
        // cannot change while it is iterated; each close also notifies the listener.
        needCloseWindows.forEach {
            handlerCloseWindow(it, groupId)
        }
    }

    fun syncPPTPlayer(wid: Long, type: String, progress: Int, groupId: Long) {
        when (type){
            "play" -> {
                windowDataMap[wid]?.pptMedia?.isPlaying = true
                // Progress -1 leaves the stored progress unchanged; a drag always overwrites it,
                // and unknown types store nothing.
                if (-1 != progress) {
                    windowDataMap[wid]?.pptMedia?.progress = progress.toLong()
                }
            }

            "pause" -> {
                windowDataMap[wid]?.pptMedia?.isPlaying = false
                if (-1 != progress) {
                    windowDataMap[wid]?.pptMedia?.progress = progress.toLong()
                }
            }
            "drag" -> {
                windowDataMap[wid]?.pptMedia?.progress = progress.toLong()
            }
        }
        // State is stored for every group, but only the entered group's instance forwards it.
        if (ClassConfigManager.enterGroupId != groupId){
            return
        }

        dataChangeListener?.syncPPTPlayer(wid, type, progress, groupId)
    }

    fun maxOrMinPPTPlayer(wid: Long, isMax: Boolean, groupId: Long) {
        // Stored on the PPT media only when it exists; forwarded only for the entered group.
        windowDataMap[wid]?.pptMedia?.isWindowMax = isMax
        if (ClassConfigManager.enterGroupId != groupId){
            return
        }
        dataChangeListener?.maxOrMinPPTPlayer(wid, isMax, groupId)
    }

    fun openPPTPlayer(wid: Long, videoInfo: PptMedia, groupId: Long) {
        // Attached to existing data only; forwarded only for the entered group.
        getWindowDataByWId(wid)?.pptMedia = videoInfo
        if (ClassConfigManager.enterGroupId != groupId){
            return
        }
        dataChangeListener?.openPPTPlayer(wid, videoInfo, groupId)
    }

    fun changeCourseSpeed(wid: Long, speed: Int) {
        dataChangeListener?.changeCourseSpeed(wid, speed)
    }

    fun syncTeachingToolToWindowData(teachingtool: ClassCourseFile.TeachingTool) {
        // Only stores the tool: no control window is created and canbesync is not set.
        var data = windowDataMap[teachingtool.wid]
        if (data == null) {
            data = WindowData()
        }
        data.wid = teachingtool.wid
        data.c = teachingtool.c
        data.tx = teachingtool.tx
        data.ty = teachingtool.ty
        data.type = "control_window"
        data.tWidth = teachingtool.tWidth
        data.tHeight = teachingtool.tHeight
        data.isVisible = teachingtool.visible
        data.level = teachingtool.level
        data.status = teachingtool.status
        updataData(data.wid, data)
    }

    fun openLaserPot(groupId: Long, tx: Float, ty: Float){
        dataChangeListener?.openLaserPot(groupId, tx, ty)
    }

    fun closeLaserPot(groupId: Long){
        dataChangeListener?.closeLaserPot(groupId)
    }

    fun receiveTeacherBrushStroke(isOpenBrushStroke: Boolean) {
        dataChangeListener?.receiveTeacherBrushStroke(isOpenBrushStroke)
    }

    fun appDataFileToWindowData(uid: Long, list: ArrayList<AppDataFile>, groupId: Long, isSyncFromTeamLeader : Boolean? = false, isEnterClassRoom : Boolean = false){

        val sorted = list.sortedBy { it.wid }
        LogUtils.i(tag, "appDataFileToWindowData: ${sorted.map { it.wid }}")
        sorted.forEach {
            // Wids of 0 or below are skipped; others are added once to courseWids and merged into
            // any existing entry.
            if (it.wid > 0) {
                if (!courseWids.contains(it.wid)) {
                    courseWids.add(it.wid)
                }
                val wind = getWindowDataByWId(it.wid) ?: WindowData()

                wind.run {
                    wid = it.wid
                    expireTime = it.expireTime
                    sourceId = it.sourceId
                    sourceName = it.sourceName
                    tWidth = if (ConstantUtils.isDefaultBoard(wid)) 1f else it.tWidth
                    tHeight = if (ConstantUtils.isDefaultBoard(wid)) 0.5f else it.tHeight
                    h = it.h
                    w = it.w
                    tx = it.tx
                    ty = it.ty
                    page = if (FileUtils.isPPTHtml(it.type)) it.currentPage.roundToInt().toString() else it.currentPage.toString()
                    type = it.type
                    isVisible = if (ConstantUtils.isDefaultBoard(wid)) true else it.visible
                    progress = it.progress
                    isPlaying = it.isPlaying
                    step = it.currentStep
                    pptMedia = it.pptMedia
                    isCopy = it.isCopy
                    this.isEnterClassRoom = isEnterClassRoom
                    speedRate = it.speedRate
                    syncScroll = it.syncScroll
                    lastShowTime = it.lastShowTime
                }

                updataData(wind.wid, wind)
                refreshTopWindow(it.wid)
                // A null isSyncFromTeamLeader fails the false check, so only an explicit false
                // outside the main room takes a snapshot.
                if(false == isSyncFromTeamLeader && ConstantUtils.isMyselfInMainRoom() == false){
                    val snapshotData = WindowData()
                    snapshotData.addAll(wind)
                    snapshotMap[wind.wid] = snapshotData
                }

                // Every applied window is passed on with the team-leader flag, so the listener can
                // tell leader syncs apart.
                dataChangeListener?.synClassData(uid, wind, groupId, isSyncFromTeamLeader)
            }

        }
    }

}
