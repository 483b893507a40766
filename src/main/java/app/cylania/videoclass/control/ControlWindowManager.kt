/*
 * Runs as one process-wide instance that routes every way a tool window can change through a few
 * paths: toolbox actions, window data from the class data, commands from other members and
 * commands from a tool's page all end in createControlWindow, handleWindata or closeWindow. Those
 * paths keep mWindows, the stacking list levels and the minimize bar in step, then tell the
 * listener. The browser window and the courseware window are held apart, one of each at a time.
 * onCreate must run before windows can be made, since creation and browser commands return without
 * effect when no activity is held; onDestroy closes everything but leaves the instance for the
 * next activity.
 */
package app.cylania.videoclass.control

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import app.cylania.ConstantUtils
import app.cylania.base.NeukoEnvironment
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.SendManagerUtils
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.classdata.CalculateCourseUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.AudioModule
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow
import app.cylania.videoclass.view.vipkid.data.VipKidH5Entry
import app.cylania.videoclass.view.vipkid.view.VipKidControlWindow
import app.cylania.web.entry.H5V2Entry
import com.velmerel.utils.GsonUtil
import org.json.JSONObject
import unnamed.H5ActionRunnable
import unnamed.MultiTaskRunnable2
import java.lang.ref.WeakReference

/**
 * Keeps the H5 control windows of the toolbox (countdown, timer, dice, random pick, answer and
 * the like), the shared browser window and the courseware window of the class. Windows are keyed
 * by their wid as a string; their place is kept in fractions of the board width so that every
 * screen shows them at the same spot.
 */
class ControlWindowManager private constructor() {

    val tag = "ControlWindowManager"
    /**
     * Bound to the main looper, so H5 actions, video-ready work and browser layout refreshes
     * posted here run on the UI thread whatever thread called.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Weak, so the instance does not keep a finished activity alive; once it is cleared, window
     * creation and browser commands become no-ops.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Told after each change to the set, order or visibility of windows; onDestroy clears it.
     */
    private var controlWindowListener: IControlWindow? = null
    // Wids in stacking order, the last one on top.
    private val levels = ArrayList<Long>()
    /**
     * Made on the first hideWindow and shared by every hidden window; set back to null when its
     * own wid leaves the cache or all windows close.
     */
    private var minimizeView: ControlMinimizeView? = null
    /**
     * Goes into every tool URL; stays "1" until setClassroomInfo gives the real id.
     */
    private var classroomId = "1"
    private var classroomName = ""
    /**
     * Given to each new window when it opens, and ORed with the pen permission in
     * onPermissionChange.
     */
    private var studentCanDrag = false
    private var syncing = false
    private var hasPermission = false

    /**
     * Insertion order is kept, so the sync list, close-all and category lookups follow opening
     * order, not stacking order. The minimize view may also sit here under
     * ControlMinimizeView.WID, which the lookups and the sync list skip.
     */
    val mWindows = LinkedHashMap<String, ControlWindow>()
    val windows: LinkedHashMap<String, ControlWindow> get() = mWindows
    /**
     * The setter gets another JVM name, because its default name would clash with the explicit
     * setDataToViewManager function.
     */
    @set:JvmName("assignDataToViewManager")
    var dataToViewManager: DataToViewManager? = null
    var browserControlWindow: BrowserControlWindow? = null
    var vipKidControlWindow: VipKidControlWindow? = null
    var browserLayout: FrameLayout? = null
    var audioModule: AudioModule? = null
    /**
     * Wid of the last window of category "cd"; closing that wid releases the audio module that
     * playRawAudio created.
     */
    var countDownWid = 0L
    /**
     * The board's size and bounds in absolute pixels, truncated from CalculateCourseUtils by
     * resetClassroomInfo; all are zero before the first call.
     */
    var classroomWidth = 0
    var classroomHeight = 0
    var boardLeft = 0
    var boardTop = 0
    var boardRight = 0
    var boardBottom = 0

    /**
     * Null after onDestroy or once the activity has been collected.
     */
    val activity: Activity? get() = activityRef?.get()

    /**
     * 0 when no browser window exists; refreshWindow compares wids against it.
     */
    val browserWid: Long get() = browserControlWindow?.getBrowserWid() ?: 0L
    val isBrowserEngryed: Boolean get() = browserControlWindow?.getIsEngrying() ?: false
    val browserLastEngryUrl: String get() = browserControlWindow?.getLastEngryUrl() ?: ""

    /**
     * Categories of the windows open now.
     */
    val openedCategories: List<String> get() = mWindows.values.map { it.getCategory() }.distinct()

    /**
     * A new snapshot on each read. Each tool except the minimize view is tagged with its index in
     * levels, so with levels [5, 9] wid 9 gets level 1 and wid 5 gets level 0. A wid missing from
     * levels also gets 0.
     */
    val teachingToolsForSync: ArrayList<ClassCourseFile.TeachingTool>
        get() {
            val list = ArrayList<ClassCourseFile.TeachingTool>()
            for (window in mWindows.values) {
                if (window is ControlMinimizeView) continue
                val tool = window.teachingToolForSync
                tool.level = getTeachToolLevel(tool.wid)
                list.add(tool)
            }
            return list
        }

    interface IControlWindow {
        fun onWindowNotification()
    }

    fun setControlWindowListener(listener: IControlWindow?) {
        controlWindowListener = listener
    }

    fun setDataToViewManager(manager: DataToViewManager?) {
        dataToViewManager = manager
    }

    /**
     * Must come before any window is created; also loads the board bounds for the new screen.
     */
    fun onCreate(activity: Activity) {
        activityRef = WeakReference(activity)
        resetClassroomInfo()
    }

    fun onPause() {
        mWindows.values.forEach { it.onPause() }
    }

    /**
     * Tools are closed without a report, then the browser, courseware window and audio go, and
     * every reference is dropped. The singleton lives on, with empty maps, for the next activity.
     */
    fun onDestroy() {
        closeAllWindow(false)
        closeBrowser()
        vipKidControlWindow?.onDestroy()
        vipKidControlWindow = null
        audioModule?.release()
        audioModule = null
        browserLayout = null
        dataToViewManager = null
        controlWindowListener = null
        activityRef = null
    }

    /**
     * Only a Boolean true or an Int 1 lets students drag; null, the string "1" or a Long 1 all
     * give false. flag is only logged.
     */
    fun setClassroomInfo(id: String, flag: Any?, name: String, canDrag: Any?) {
        classroomId = id
        classroomName = name
        studentCanDrag = canDrag == true || canDrag == 1
        LogUtils.i(tag, "setClassroomInfo id=%s, flag=%s, name=%s, canDrag=%b", id, flag, name, studentCanDrag)
        resetClassroomInfo()
    }

    /**
     * Takes the board bounds from the current classroom layout.
     */
    fun resetClassroomInfo() {
        // Reads the palette bounds of the current layout. Truncation makes left 100.7 and right
        // 900.2 into 100 and 900, so classroomWidth becomes 800.
        val utils = CalculateCourseUtils.getInstance()
        val tool = utils.toolViewInfo
        boardLeft = tool.bBoardLeftTop_X.toInt()
        boardTop = tool.bBoardLeftTop_Y.toInt()
        boardRight = tool.bBoardRightBottom_X.toInt()
        boardBottom = tool.bBoardRightBottom_Y.toInt()
        classroomWidth = boardRight - boardLeft
        classroomHeight = boardBottom - boardTop
        // Only when a browser layout is attached is a task posted for it, so it runs after the
        // current layout pass.
        browserLayout?.let { handler.post(MultiTaskRunnable2(20, it, this)) }
    }

    private fun notifyWindows() {
        controlWindowListener?.onWindowNotification()
    }

    /**
     * A custom base from preferences is used only when the isOpenTools flag is on and the stored
     * string is non-empty; otherwise the environment's H5 host plus "/edu_h5/tools/". The category
     * becomes a hash route, giving base + "#/<category>?classroomId=1" before setClassroomInfo.
     */
    private fun toolUrl(category: String): String {
        val custom = NewSpUtils.getString("tools_h5_tools", "")
        val base = if (NewSpUtils.getBoolean("isOpenTools", false) && !custom.isNullOrEmpty()) custom
        else NeukoEnvironment.instance().h5URL + "/edu_h5/tools/"
        return base + "#/" + category + "?classroomId=" + classroomId
    }

    /**
     * Starts at the current time in milliseconds and steps up past taken keys, so two tools opened
     * in the same millisecond t get t and t+1.
     */
    private fun newWid(): Long {
        var wid = System.currentTimeMillis()
        while (mWindows.containsKey(wid.toString())) wid++
        return wid
    }

    private fun findByCategory(category: String): ControlWindow? =
        mWindows.values.firstOrNull { it !is ControlMinimizeView && it.getCategory() == category }

    /**
     * Opens the tool of a category from the toolbox; a tool already open comes to the front.
     */
    fun openControlWindow(category: String, action: String, broadcast: Boolean) {
        // A tool of this category that is already open is reused, so the toolbox never opens two
        // of one category.
        val existing = findByCategory(category)
        if (existing != null) {
            existing.show()
            // It may have been hidden to the minimize bar, so its entry there is taken off as it
            // shows.
            minimizeView?.removeCategory(category)
            bringToFront(existing.getWid())
            return
        }
        val data = WindowData()
        data.wid = newWid()
        data.c = category
        data.a = action
        data.type = "control_window"
        data.isVisible = true
        // The broadcast flag goes in as isTop, so on this path it only decides whether the new
        // window is raised.
        createControlWindow(data, "", broadcast)
        // Reported only for a new window, not when an existing one comes to the front.
        ReportHandler.getInstance().reportOpenOrCloseControlWindowEvent(category, true)
    }

    /**
     * Creates the window of a tool from its window data. A tool with no size gets a third of the
     * board, centred.
     */
    fun createControlWindow(data: WindowData, commandJson: String, isTop: Boolean) {
        // Without a live activity nothing is made and nothing is reported as changed.
        val activity = activity ?: return
        val key = data.wid.toString()
        // A known wid goes to the update path, so a window is never built twice for one wid.
        if (mWindows.containsKey(key)) {
            handleWindata(data, commandJson)
            return
        }
        resetClassroomInfo()
        // The board width is the unit for all four fractions, heights included; 1 stands in when
        // the board has not been measured.
        val meta = if (classroomWidth > 0) classroomWidth else 1
        // Example with the board at left 100, top 50, 900 by 600: no size gives width 300, height
        // 300 and place (400, 200); tWidth 0.5, tx 0.1 give width 450 at x 190. The x and y
        // branches test tWidth and tHeight separately.
        val width = if (data.tWidth > 0f) (data.tWidth * meta).toInt() else meta / 3
        val height = if (data.tHeight > 0f) (data.tHeight * meta).toInt() else classroomHeight / 2
        val x = boardLeft + if (data.tWidth > 0f) (data.tx * meta).toInt() else (classroomWidth - width) / 2
        val y = boardTop + if (data.tHeight > 0f) (data.ty * meta).toInt() else (classroomHeight - height) / 2
        val window = ControlWindow(activity, key, this)
        mWindows[key] = window
        if (data.c == "cd") countDownWid = data.wid
        val isTeach = ConstantUtils.isTeach(ClassConfigManager.roleType)
        window.open(
            toolUrl(data.c), data.c, width, height, x, y, classroomName, boardLeft, boardTop, boardRight,
            boardBottom, browserLayout, isTeach, meta, data.isVisible, studentCanDrag
        )
        // Removing first keeps each wid once in levels; the new window goes to the top.
        levels.remove(data.wid)
        levels.add(data.wid)
        if (isTop) window.bringToFront()
        notifyWindows()
    }

    /**
     * Applies window data received or changed locally: "cw" closes, a hidden window hides, any
     * other action creates or moves the window.
     */
    fun handleWindata(data: WindowData, commandJson: String) {
        // "cw" is checked first, so a close for an unknown wid reaches closeWindow and ends there
        // silently. A known window is moved only when a width is given, using tx and ty alone; its
        // size is not changed here.
        val key = data.wid.toString()
        val window = mWindows[key]
        when {
            data.a == "cw" -> closeWindow(window, key, true)
            window == null -> createControlWindow(data, commandJson, true)
            else -> {
                if (data.tWidth > 0f) window.moveTo(data.tx, data.ty)
                if (data.isVisible) window.show() else window.hide()
                if (commandJson.isNotEmpty()) window.callJs(commandJson)
                notifyWindows()
            }
        }
    }

    /**
     * A command of a tool from another member: "ow" opens, "cw" closes, anything else goes to
     * the tool's page.
     */
    fun handleAppCommand(commandJson: String, uid: Long, category: String, action: String) {
        // A malformed command throws JSONException from the constructor, which is not caught here.
        // Missing wid reads as 0. Non-empty category and action arguments override the JSON. On
        // "cw" the window closes through close(), not closeAndReport.
        val json = JSONObject(commandJson)
        val wid = json.optLong("wid", 0L)
        val c = if (category.isNotEmpty()) category else json.optString("c")
        val a = if (action.isNotEmpty()) action else json.optString("a")
        LogUtils.i(tag, "handleAppCommand uid=%d c=%s a=%s wid=%d", uid, c, a, wid)
        val window = mWindows[wid.toString()]
        when (a) {
            "ow" -> if (window == null) {
                val data = WindowData()
                data.wid = wid
                data.c = c
                data.a = a
                data.type = "control_window"
                data.isVisible = true
                // Missing keys read as 0, and createControlWindow treats a zero width or height as
                // "use the default size".
                json.optJSONObject("p")?.let { p ->
                    data.tx = p.optDouble("tx", 0.0).toFloat()
                    data.ty = p.optDouble("ty", 0.0).toFloat()
                    data.tWidth = p.optDouble("tWidth", 0.0).toFloat()
                    data.tHeight = p.optDouble("tHeight", 0.0).toFloat()
                }
                createControlWindow(data, "", true)
            } else {
                window.show()
            }
            "cw" -> closeWindow(window, wid.toString(), false)
            else -> window?.callJs(commandJson)
        }
    }

    /**
     * A command from a tool's page. It is run here and, when the page asks for it, sent to the
     * other members.
     */
    fun handleH5Command(json: String) {
        // Input Gson cannot map to an entry is dropped before anything is sent.
        val entry = GsonUtil.fromJsonObject<H5V2Entry>(json, H5V2Entry::class.java) ?: return
        val window = mWindows[entry.wid.toString()]
        // Any non-zero broadCast sends the raw JSON to the other members before the local action
        // runs.
        if (entry.broadCast.toInt() != 0) {
            SendManagerUtils.sendAppCommand(json)
        }
        // The window is looked up now and may be null; the action itself runs later on the main
        // thread.
        handler.post(H5ActionRunnable(this, entry, window, json, true, 0))
    }

    /**
     * The wid defaults to the current browser's, which is 0 with none open; an unknown action is
     * ignored.
     */
    fun handleAppBrowserCommand(commandJson: String, uid: Long) {
        val json = JSONObject(commandJson)
        val activity = activity ?: return
        LogUtils.i(tag, "handleAppBrowserCommand uid=%d a=%s", uid, json.optString("a"))
        val p = json.optJSONObject("p")
        when (json.optString("a")) {
            "ow", "ou", "open" -> openBrowser(activity, json.optLong("wid", browserWid), p?.optString("url") ?: "", true)
            "cw", "close" -> closeBrowser()
            "sw", "show" -> showExistedBrowser()
            "hw", "hide" -> browserControlWindow?.hiddenLayout()
        }
    }

    /** The answer board a member sent with the class data: opened here with its boards, stage and place. */
    fun handlerSyncedAnswerBoard(answerBoard: ClassCourseFile.AnswerBoard, tool: ClassCourseFile.TeachingTool?, uid: Long) {
        // Nothing is opened here; without a data manager the board is dropped, otherwise it goes
        // to the class window data as it is.
        val windowData = dataToViewManager?.getDataTransformWindowData() ?: return
        LogUtils.i(tag, "handlerSyncedAnswerBoard uid=%d board=%s", uid, answerBoard)
        windowData.handlerSysAnswerBoard(answerBoard, tool, uid)
    }

    /**
     * Tools sent with a class update: open or move the listed ones, close the ones no longer
     * listed.
     */
    fun handleUpdateTeachingTools(tools: List<ClassCourseFile.TeachingTool>, uid: Long) {
        // Entries of category "ab" are left out of both the keep set and the reopen list.
        val wids = tools.filter { it.c != "ab" }.map { it.wid.toString() }.toSet()
        // Keys are copied by filter before closing, since closeWindow removes entries from
        // mWindows. The minimize view is kept, and windows close without a report.
        mWindows.keys.filter { it != ControlMinimizeView.WID && it !in wids }.forEach { closeWindow(mWindows[it], it, false) }
        handleSyncedTeachingTools(ArrayList(tools.filter { it.c != "ab" }))
        LogUtils.i(tag, "handleUpdateTeachingTools uid=%d size=%d", uid, tools.size)
    }

    fun handleSyncedTeachingTools(tools: ArrayList<ClassCourseFile.TeachingTool>) {
        // Sorts the caller's list in place, lowest level first. New windows are each raised and
        // put on top of levels, so creating in this order rebuilds the stacking: levels 2, 0, 1
        // are created as 0, 1, 2. Windows that already exist keep their place in levels.
        tools.sortWith(compareBy { it.level })
        for (tool in tools) {
            val data = WindowData()
            data.wid = tool.wid
            data.c = tool.c
            // "ow" keeps handleWindata off its close branch for every synced tool.
            data.a = "ow"
            data.type = "control_window"
            data.tx = tool.tx
            data.ty = tool.ty
            data.tWidth = tool.tWidth
            data.tHeight = tool.tHeight
            data.isVisible = tool.visible
            data.level = tool.level
            data.status = tool.status
            handleWindata(data, "")
        }
    }

    /**
     * Unlike teachingToolsForSync, the level field is not filled here; an unknown wid or no data
     * manager means no call.
     */
    fun syncTeachingTool(wid: Long) {
        val window = mWindows[wid.toString()] ?: return
        dataToViewManager?.getDataTransformWindowData()?.syncTeachingToolToWindowData(window.teachingToolForSync)
    }

    /**
     * indexOf gives -1 for an unknown wid, which max0 turns into 0.
     */
    fun getTeachToolLevel(wid: Long): Int = max0(levels.indexOf(wid))

    private fun max0(value: Int) = if (value < 0) 0 else value

    /**
     * Asks the page of each tool of the category to send its state to uid, or to all when empty.
     */
    fun sendDataToSync(uid: String, category: String) {
        // Hidden windows of the category are asked too; with no window of it nothing is sent.
        mWindows.values.filter { it.getCategory() == category }.forEach {
            it.callJs("{\"c\":\"$category\",\"a\":\"sync\",\"wid\":${it.getWid()},\"p\":{\"uid\":\"$uid\"}}")
        }
    }

    /**
     * Update flags of all windows are cleared together, then the listener is told once.
     */
    fun finishSync() {
        syncing = false
        mWindows.values.forEach { it.mNeedUpdate = false }
        notifyWindows()
    }

    fun showWindow(wid: String) {
        val window = mWindows[wid] ?: return
        window.show()
        minimizeView?.removeCategory(window.getCategory())
        bringToFront(wid)
    }

    /**
     * Without an activity the window stays visible, since the minimize bar could not be made.
     */
    fun hideWindow(wid: String) {
        val window = mWindows[wid] ?: return
        val activity = activity ?: return
        window.hide()
        val minimize = minimizeView ?: ControlMinimizeView(activity, ControlMinimizeView.WID).also { minimizeView = it }
        minimize.show(window.getCategory())
        notifyWindows()
    }

    /**
     * The first window of the category in opening order is shown and raised.
     */
    fun maximizeWindow(category: String) {
        val window = findByCategory(category) ?: return
        showWindow(window.getWid())
    }

    /**
     * levels is not changed here; it changes in bringToFrontCB.
     */
    fun bringToFront(wid: String) {
        mWindows[wid]?.bringToFront()
    }

    /**
     * Called by a window that came to the front: it moves to the top of the stacking order.
     */
    fun bringToFrontCB(wid: Long) {
        // Removing first keeps the wid once in levels; a wid not yet listed is simply added on
        // top.
        levels.remove(wid)
        levels.add(wid)
        notifyWindows()
    }

    fun closeWindow(wid: String, isReport: Boolean) {
        closeWindow(mWindows[wid], wid, isReport)
    }

    /**
     * A null window is looked up by wid and missing ones are ignored. removeWindow picks
     * closeAndReport over close. A wid that is not a number leaves levels unchanged and never
     * matches countDownWid; countDownWid keeps its value after the audio is released.
     */
    fun closeWindow(window: ControlWindow?, wid: String, removeWindow: Boolean) {
        val target = window ?: mWindows[wid] ?: return
        if (removeWindow) target.closeAndReport() else target.close()
        minimizeView?.removeCategory(target.getCategory())
        removeWindowCache(wid)
        wid.toLongOrNull()?.let { levels.remove(it) }
        if (wid.toLongOrNull() == countDownWid) {
            audioModule?.release()
            audioModule = null
        }
        notifyWindows()
    }

    /**
     * Removing the minimize view's own key also forgets minimizeView, so the next hide builds a
     * new one.
     */
    fun removeWindowCache(wid: String?) {
        wid ?: return
        if (wid == ControlMinimizeView.WID) minimizeView = null
        mWindows.remove(wid)
    }

    /**
     * Keys are copied first because each close removes its entry; levels is then cleared as a
     * whole.
     */
    fun closeAllWindow(activeClose: Boolean) {
        ArrayList(mWindows.keys).forEach { closeWindow(mWindows[it], it, activeClose) }
        minimizeView?.close()
        minimizeView = null
        levels.clear()
    }

    /**
     * One module is reused for every sound and made with the activity held now, which may be null.
     * It is released when the "cd" window closes or on onDestroy.
     */
    fun playRawAudio(resId: Int) {
        val module = audioModule ?: AudioModule(activity).also { audioModule = it }
        module.open("rawresource:///$resId", null, true)
    }

    /**
     * Only windows that report themselves visible come back; hideContainer hid all of them.
     */
    fun showContainer() {
        mWindows.values.forEach { if (it.getVisible()) it.show() }
        browserControlWindow?.showLayout()
    }

    fun hideContainer() {
        mWindows.values.forEach { it.hide() }
        browserControlWindow?.hiddenLayout()
    }

    /**
     * The board is re-read first; the browser is matched by wid before the tool map is tried.
     */
    fun refreshWindow(wid: Long) {
        resetClassroomInfo()
        if (wid == browserWid) {
            browserControlWindow?.refreshWindowSize()
        } else {
            mWindows[wid.toString()]?.updateFloatView()
        }
    }

    /**
     * New bounds are pushed into each window before its view updates; the listener is told only
     * when isTop is set.
     */
    fun refreshAllWindow(isTop: Boolean) {
        resetClassroomInfo()
        mWindows.values.forEach {
            it.updateClassroomInfo(boardLeft, boardTop, boardRight, boardBottom, classroomWidth)
            it.updateFloatView()
        }
        browserControlWindow?.refreshWindowSize()
        if (isTop) notifyWindows()
    }

    fun refreshAllWindowAfterDrawerChanged(isOpen: Boolean) {
        resetClassroomInfo()
        mWindows.values.forEach { it.updateFloatViewAfterDrawerChanged(isOpen) }
        browserControlWindow?.refreshWindowSize()
    }

    fun refreshAllWindowsAfterSeatChanged() {
        resetClassroomInfo()
        mWindows.values.forEach { it.updateFloatViewAfterSeatChanged() }
        browserControlWindow?.refreshWindowSize()
    }

    /**
     * Unlike the other refreshes, the browser window is not resized here.
     */
    fun refreshAllWindowsAfterBBChanged() {
        resetClassroomInfo()
        mWindows.values.forEach { it.updateFloatViewAfterBBChanged() }
    }

    /**
     * Every window hides with the share flag; onCloseShareScreen shows again only those with
     * mOpenScreen set.
     */
    fun onOpenShareScreen(uid: Long) {
        LogUtils.i(tag, "onOpenShareScreen uid=%d", uid)
        mWindows.values.forEach { it.hide(true) }
    }

    fun onCloseShareScreen(uid: Long) {
        LogUtils.i(tag, "onCloseShareScreen uid=%d", uid)
        mWindows.values.forEach { if (it.mOpenScreen) it.show() }
        // Passes false, so the reshow does not reach the listener.
        refreshAllWindow(false)
    }

    // Member changes are passed to every tool page, which shows the class members.
    private fun sendMemberChange(uid: Long, action: String) {
        mWindows.values.forEach {
            it.callJs("{\"c\":\"member\",\"a\":\"$action\",\"wid\":${it.getWid()},\"p\":{\"uid\":\"$uid\"}}")
        }
    }

    /**
     * The action string is passed on from the caller unchanged.
     */
    fun onLeaveChange(uid: Long, action: String) = sendMemberChange(uid, action)

    fun onJoinChange(uid: Long, action: String) = sendMemberChange(uid, action)

    fun onNickNameChange(uid: Long) = sendMemberChange(uid, "nc")

    fun onStageChange(uid: Long) = sendMemberChange(uid, "stage")

    /**
     * Each element is quoted through its toString, so seats [12, 34] become ["12","34"] and an
     * empty list becomes [].
     */
    fun onSeatStateChange(seats: List<*>) {
        val uids = seats.joinToString(",") { "\"$it\"" }
        mWindows.values.forEach {
            it.callJs("{\"c\":\"member\",\"a\":\"seat\",\"wid\":${it.getWid()},\"p\":{\"uids\":[$uids]}}")
        }
    }

    /**
     * type is written through its toString, and every uid is quoted as a string.
     */
    fun onVideoControl(type: ControlVideoType, uids: List<String>) {
        val list = uids.joinToString(",") { "\"$it\"" }
        mWindows.values.forEach {
            it.callJs("{\"c\":\"member\",\"a\":\"video\",\"wid\":${it.getWid()},\"p\":{\"type\":\"$type\",\"uids\":[$list]}}")
        }
    }

    /**
     * Open windows can be dragged by title when the pen is given or the class lets students drag;
     * windows opened later get only studentCanDrag.
     */
    fun onPermissionChange(given: Boolean) {
        hasPermission = given
        mWindows.values.forEach { it.setIsTitleDragEnable(given || studentCanDrag) }
    }

    fun onTeacherJoin() {
        vipKidControlWindow?.onTeacherJoinAndSwitchMode()
    }

    fun resetAllPlayer() {
        vipKidControlWindow?.resetAllPlayer()
    }

    fun clearVideoPlayer() {
        vipKidControlWindow?.clearAllPlayerModule()
    }

    fun videoPlayReady(entry: VipKidH5Entry) {
        // Handled later on the main thread with this manager and the entry.
        handler.post(MultiTaskRunnable2(19, this, entry))
    }

    fun sendCmdToVipKid(jsonString: String) {
        vipKidControlWindow?.loadJsonCmdToVipKid(jsonString)
    }

    fun sendCmdToNativeInVipKid(jsonString: String) {
        vipKidControlWindow?.onReceiveNativeCmd(jsonString)
    }

    /**
     * Reused only when both the wid and the activity match; isSameActivity may yield null, which
     * counts as no match. Otherwise the old window closes and a new one opens in browserLayout.
     */
    fun openVipkidWindow(activity: Activity, wid: Long) {
        val current = vipKidControlWindow
        if (current != null && current.wid == wid && current.isSameActivity(activity) == true) {
            current.showLayout()
            return
        }
        current?.close()
        val window = VipKidControlWindow(activity, wid)
        vipKidControlWindow = window
        window.open(browserLayout)
    }

    /**
     * Compares by identity with the activity held now, so a browser left from another activity
     * counts as not created.
     */
    fun isBrowserCreated(activity: Activity): Boolean {
        return browserControlWindow != null && activity === this.activity
    }

    fun openBrowser(activity: Activity, wid: Long, url: String, isCmdOpen: Boolean = false) {
        val isTeach = ConstantUtils.isTeach(ClassConfigManager.roleType)
        // A browser with the same wid is reused; any other one is closed before the new one takes
        // its place. open runs in both cases with the given url.
        val window = browserControlWindow?.takeIf { it.wid == wid } ?: BrowserControlWindow(activity, wid).also {
            browserControlWindow?.close()
            browserControlWindow = it
        }
        window.open(url, isTeach, browserLayout, isCmdOpen)
        notifyWindows()
    }

    fun showExistedBrowser() {
        browserControlWindow?.showLayout()
    }

    fun closeBrowser() {
        browserControlWindow?.close()
        browserControlWindow = null
        notifyWindows()
    }

    fun onBrowserRoleChange(isTeach: Boolean) {
        browserControlWindow?.onRoleChange(isTeach)
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls share one instance.
         */
        val instance: ControlWindowManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ControlWindowManager() }

        /**
         * The JVM name avoids a clash with getInstance, the getter generated for instance.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ControlWindowManager = instance
    }
}
