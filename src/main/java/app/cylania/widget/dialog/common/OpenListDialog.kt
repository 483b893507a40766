/*
 * Shows a floating list of the windows open in the current group and lets the user reopen or close
 * each one. loadOpenList builds the rows from the group's window data, and for teaching roles in
 * group 0 it also adds tool, browser and answer-board windows. The adapter's click and remove
 * callbacks send the matching signal and change the window on this device. A listener on the
 * current group's window data reloads the list whenever that data reports a change. checkGroup
 * moves this listener when the group changes, and dismiss(View.GONE) drops the adapter.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FileUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.adapter.OpenListAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.videoclass.control.classdata.iml.IUpdataWindowListener
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.module.WindowData
import app.cylania.videoclass.view.browserwebview.view.BrowserControlWindow
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

/**
 * Category key that getFileIconRes maps to the geometry icon; loadOpenList also passes it when it
 * builds the geometry row.
 */
const val CATEGORY_GEOMETRY = "CATEGORY_geometry"
/**
 * Fixed wid for the geometry row, which has no WindowData behind it.
 */
const val GEOMETRY_WID = -1000L
class OpenListDialog(context: Context) : BaseLayerDialog(context) {

    private val tag = "OpenListDialog"

    private var recyclerView: RecyclerView? = null
    private var adapter: OpenListAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.vclass_openlist_dailog
    }

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * If the child's left edge is at or left of the target's right edge, the child is pushed right
     * by the overlap plus 3dp. For example, with target right 300 and child left 280, x grows by
     * 20px plus dp2px(3).
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        // With no target there is nothing to measure against, so the base check is all that runs.
        val targetView = targetView ?: return
        val targetViewLocation = Rect()
        targetView.getGlobalVisibleRect(targetViewLocation)

        val childViewLocation = Rect()
        // getGlobalVisibleRect returns false when the child is not on screen, and then no shift is
        // made.
        if (childView.getGlobalVisibleRect(childViewLocation) && (targetViewLocation.right >= childViewLocation.left)) {
            // 左右多出的
            var translation =
                (targetViewLocation.right - childViewLocation.left).toFloat()
            // 加上基础偏移
            translation += DisplayUtils.dp2px(mContext, 3f)
            childView.x += translation
        }
    }

    /**
     * The adapter is created here, and initListener attaches its callbacks through adapter?, so
     * those callbacks only register if this ran first.
     */
    override fun initView(rootView: View?) {
        rootView?.let {
            recyclerView = it.findViewById(R.id.openList)
            adapter = OpenListAdapter(it.context)
            val layoutManager = LinearLayoutManager(rootView.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = adapter
            // Fills the list as soon as the views exist.
            loadOpenList()
        }
    }

    /**
     * A hidden dialog is not reloaded here, because show() reloads it anyway.
     */
    fun checkGroup(oldGroupId: Long, newGroupId: Long) {
        checkUpdataWindowListener(oldGroupId, newGroupId)
        if (isShowIng()) {
            loadOpenList()
        }
    }

    /**
     * Removes the listener from the old group's window data and attaches it to the new group's, so
     * only one group drives reloads. If a group's data is missing, that side is skipped.
     */
    fun checkUpdataWindowListener(oldGroupId: Long, newGroupId: Long) {
        ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(oldGroupId)
            ?.dataTransformWindowData?.upDataWindowListener(null)
        ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(newGroupId)
            ?.dataTransformWindowData?.upDataWindowListener(updataWindowListener)
    }

    override fun initListener() {
        adapter?.setOpenListOnClick(object : OpenListAdapter.OpenListOnClick {
            override fun onItemClick(data: OpenListAdapter.OpenListBean?) {
                // Looks up the group entered now, which may differ from the group the rows were
                // built from.
                val classGroupData =
                    ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(
                        ClassConfigManager.enterGroupId
                    )
                // Taps with no row data or no group data are ignored.
                if (null != data && null != classGroupData) {
                    val windowId: String? = data.windowId
                    // For a courseware row, the show signal goes out first, then the window is
                    // shown locally for this user's uid.
                    if (windowId == "openlist_window_courseware") { // 点击任务列表
                        val windowData: WindowData? =
                            classGroupData.dataTransformWindowData.getWindowDataByWId(data.wid)
                        if (null != windowData) {
                            SingnalSendHandler.instance.sendShowCourse(windowData)
                        }
                        // A wid of 1 also reports that the main blackboard was shown.
                        if (data.wid == 1L) {
                            ReportHandler.instance.reportShowMainBlackBoard()
                        }
                        classGroupData.dataTransformWindowData.handlerShowWindow(
                            data.wid,
                            NeuApiUtils.instance.mySelfUId
                        )
                    } else if (windowId == "openlist_window_gadget") { // 点击工具呼出
                        // Gadget rows are told apart by their title, because loadOpenList gives
                        // the browser, answer-board and geometry rows these same localized
                        // strings.
                        val msg = data.msg
                        if (msg == AndroidApiAdapter.getString(R.string.vclass_control_browser)) {
                            val browserControlWindow: BrowserControlWindow? =
                                ControlWindowManager.instance.browserControlWindow
                            if (null != browserControlWindow) {
                                val params = HashMap<String, Any>()
                                params["url"] = browserControlWindow.mUrl
                                SingnalSendHandler.instance.sendShowBrowser(
                                    browserControlWindow.wid,
                                    params
                                )
                            }
                            // The local browser is shown even when no browser window exists; the
                            // signal is only sent when it does exist.
                            ControlWindowManager.instance.showExistedBrowser()
                        } else if (msg == AndroidApiAdapter.getString(R.string.answer_board)) {
                            classGroupData.dataTransformWindowData.onAnswerShow(data.wid)
                            // INVISIBLE hides the dialog but keeps the adapter, because only GONE
                            // clears it.
                            dismiss(View.INVISIBLE)
                            SingnalSendHandler.instance.sendAnswerShow(data.wid)
                        } else if (msg == AndroidApiAdapter.getString(R.string.geometry)) {
                            // Geometry takes 1 here and 0 in onRemoveItem.
                            classGroupData.dataTransformWindowData.handleGeometry(1)
                        } else {
                            // Other tools are looked up by their wid turned into a string.
                            ControlWindowManager.instance.showWindow(data.wid.toString())
                        }
                    }
                }
            }

            // Mirrors onItemClick, closing the window instead of showing it.
            override fun onRemoveItem(data: OpenListAdapter.OpenListBean?) {
                val classGroupData =
                    ClassDataManager.instance.mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)
                if (null != data && null != classGroupData) {
                    val windowId: String? = data.windowId
                    if (windowId == "openlist_window_courseware") { // 关闭任务列表
                        // The close signal carries both wid and sourceId and is sent before the
                        // local close.
                        SingnalSendHandler.instance.sendCloseCourse(
                            data.wid,
                            data.sourceId
                        )
                        classGroupData.dataTransformWindowData.handlerCloseWindow(data.wid)
                    } else if (windowId == "openlist_window_gadget") { // 关闭工具呼出
                        if (data.msg == AndroidApiAdapter.getString(R.string.vclass_control_browser)) {
                            val browserControlWindow: BrowserControlWindow? =
                                ControlWindowManager.instance.browserControlWindow
                            if (null != browserControlWindow) {
                                // The wid was read before closeBrowser, so the signal still uses
                                // the closed window's id.
                                ControlWindowManager.instance.closeBrowser()
                                SingnalSendHandler.instance.sendCloseBrowser(browserControlWindow.wid)
                            }
                        } else if (data.msg == AndroidApiAdapter.getString(R.string.answer_board)) {
                            dismiss(View.INVISIBLE)
                            classGroupData.dataTransformWindowData.closeAnswerBoard()
                        } else if (data.msg == AndroidApiAdapter.getString(R.string.geometry)) {
                            classGroupData.dataTransformWindowData.handleGeometry(0)
                        } else {
                            // The flag decides whether the group data or ControlWindowManager
                            // closes the tool.
                            if (ConstantUtils.isUseControlWindowNewArch) {
                                classGroupData.dataTransformWindowData.closeControlWindow(data.wid)
                            } else {
                                ControlWindowManager.instance.closeWindow(
                                    data.wid.toString(),
                                    true
                                )
                            }
                        }
                    }
                }
            }
        })
        // Attaches the listener to the entered group. Passing 0 as the old id also detaches any
        // listener from group 0 first.
        checkUpdataWindowListener(0, ClassConfigManager.enterGroupId)
    }

    /**
     * Reloads before the base show so the rows match the current windows when they appear.
     */
    override fun show() {
        loadOpenList()
        super.show()
        LogUtils.i(
            tag,
            "show=====${childView?.visibility}"
        )
    }

    /**
     * Only GONE clears the rows and drops the adapter; INVISIBLE keeps them, so refreshBtnState
     * still works.
     */
    override fun dismiss(visible:Int) {
        super.dismiss(visible)
        if (visible == View.GONE) {
            adapter?.clearDatas()
            adapter = null
        }
       LogUtils.i(tag, "dismiss===")
    }

    /*
     * 按 wid 刷新条目按钮的显示状态
     */
    fun refreshBtnState(wid: Long, isVisible: Boolean) {
        // Does nothing once the adapter has been dropped.
        adapter?.refreshBtnState(wid, isVisible)
    }

    fun refreshBtnState(windowId: String, wid: Long, isVisible: Boolean) {
        // Passes windowId so the adapter can match rows by their type as well as by wid.
        adapter?.replacesTypeBtnState(windowId, wid, isVisible)
    }

    /**
     * Builds the rows in order: the board row, a header, the courseware rows, then for teaching
     * roles in group 0 a tools header and the tools, and finally geometry. The whole list goes to
     * the adapter at once.
     */
    internal fun loadOpenList() {
        val transformData =
            ClassDataManager.instance.mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)
        val dataList = java.util.ArrayList<OpenListAdapter.OpenListBean>()
        var windowData: WindowData? =
            transformData?.getWindowDataByWId(
                ConstantUtils.getDefaultBoardWid()
            )
        // The board row is added first, so when it exists it is at index 0.
        if (null != windowData) {
            dataList.add(
                OpenListAdapter.OpenListBean(
                    0,
                    AndroidApiAdapter.getString(R.string.vclass_string_panel),
                    windowData.wid,
                    windowData.isVisible,
                    "openlist_window_courseware"
                )
            )
        }
        val courseData = transformData?.courseData
        val size = courseData?.size ?: 0
        // courseData also holds the board, so a size of 1 means only the board and no header. A
        // size of 3 gets a header and up to two courseware rows.
        if (size > 1) { // 白板以外的数量
            dataList.add(
                OpenListAdapter.OpenListBean(
                    1,
                    AndroidApiAdapter.getString(R.string.vclass_openlist_openlist_msg),
                    "openlist_window_no_click"
                )
            )
        }

        if (null != courseData) {
            for (wid in courseData) {
                // The board already has its own row and is skipped here.
                if (!ConstantUtils.isDefaultBoard(wid)) {
                    windowData =
                        transformData?.getWindowDataByWId(wid)
                    if (null != windowData) {
                        val openListBean = OpenListAdapter.OpenListBean(
                            2,
                            getFileIconRes(windowData.sourceName, true),
                            windowData.isVisible,
                            windowData.sourceName,
                            windowData.wid,
                            windowData.sourceId,
                            "openlist_window_courseware"
                        )
                        dataList.add(openListBean)
                        /* 有课件可见时取消白板的选中状态 */
                        if (windowData.isVisible) {
                            // Whenever any courseware row is visible, the first row is unchecked.
                            dataList[0].isCheckout = false
                        }
                    }
                }
            }
        }

        /* 教师角色且为主课堂打开工具列表 */
        if (ConstantUtils.isTeach(ClassConfigManager.roleType) && ClassConfigManager.enterGroupId == 0L) {
            /* 普通工具 */
            val controlWindowMap = ControlWindowManager.instance.mWindows
            // The tools header is added only when at least one tool window exists.
            if (!controlWindowMap.isEmpty()) {
                dataList.add(
                    OpenListAdapter.OpenListBean(
                        1,
                        AndroidApiAdapter.getString(R.string.vclass_openlist_opencontrol_msg),
                        "openlist_window_no_click"
                    )
                )
            }
            // Keys whose value is null are skipped.
            controlWindowMap.keys.forEach {
                val controlWindow = controlWindowMap[it]
                if (null != controlWindow) {
                    dataList.add(
                        OpenListAdapter.OpenListBean(
                            2,
                            getFileIconRes(controlWindow.getCategory(), false),
                            controlWindow.getVisible(),
                            controlWindow.getTitle(),
                            controlWindow.getTWid(),
                            controlWindow.getUrl(),
                            "openlist_window_gadget"
                        )
                    )
                }
            }
            /* 浏览器工具 */
            val browserWindow: BrowserControlWindow? =
                ControlWindowManager.instance.browserControlWindow
            // The browser's row puts mUrl where a courseware row puts its sourceId.
            if (null != browserWindow) {
                dataList.add(
                    OpenListAdapter.OpenListBean(
                        2,
                        getFileIconRes("web", false),
                        browserWindow.isShow(),
                        AndroidApiAdapter.getString(R.string.vclass_control_browser),
                        browserWindow.wid,
                        browserWindow.mUrl,
                        "openlist_window_gadget"
                    )
                )
            }

            /* 答题器 教师才能调出*/
            if (ConstantUtils.isTEACHER(ClassConfigManager.roleType)) {
                // This is a narrower role check than the one around it, so only roles passing
                // isTEACHER get the answer-board row. It is looked up through the group's
                // answerWid.
                val answerData = transformData?.getWindowDataByWId(transformData.answerWid)
                if (null != answerData) {
                    dataList.add(
                        OpenListAdapter.OpenListBean(
                            2,
                            getFileIconRes("ab", false),
                            answerData.isVisible,
                            AndroidApiAdapter.getString(R.string.answer_board),
                            answerData.wid,
                            "",
                            "openlist_window_gadget"
                        )
                    )
                }
            }
        }
        // Only states 1 and 2 produce a row, and the row shows as visible only in state 1. Any
        // other value leaves geometry out of the list.
        val geometryOpenedState = ConstantUtils.geometryOpenedState
        if (geometryOpenedState == 1 || geometryOpenedState == 2) {
            dataList.add(
                OpenListAdapter.OpenListBean(
                    2,
                    getFileIconRes(CATEGORY_GEOMETRY, false),
                    geometryOpenedState == 1,
                    AndroidApiAdapter.getString(R.string.geometry),
                    GEOMETRY_WID,
                    "",
                    "openlist_window_gadget"
                )
            )
        }

        // Replaces the adapter's rows in one call. Nothing happens if the adapter was dropped by
        // dismiss(View.GONE).
        adapter?.refreshData(dataList)
    }

    /**
     * The reload is posted to the RecyclerView, so it runs from the view's message queue and not
     * inside the data change. It is skipped while recyclerView is null.
     */
    private val updataWindowListener: IUpdataWindowListener = object : IUpdataWindowListener {
        override fun onNotificationChange() {
            recyclerView?.post { loadOpenList() }
        }
    }

    companion object {
        /**
         * When isInputFileName is true, the name is first turned into a type by
         * FileUtils.getFileType; otherwise it is matched as a category key. For example, "cd"
         * gives the countdown icon. Null or unmatched values give the unknown-file icon.
         */
        fun getFileIconRes(fileName: String?, isInputFileName: Boolean): Int {
            var fileName = fileName
            if (isInputFileName) fileName = FileUtils.getFileType(
                fileName
            )
            val iconRes: Int
            iconRes = when (fileName) {
                "pdf" -> {
                    R.drawable.vclass_openlist_file_pdf
                }

                "pic" -> {
                    R.drawable.vclass_openlist_file_pic
                }

                "ppt" -> {
                    R.drawable.vclass_openlist_file_ppt
                }

                "txt" -> {
                    R.drawable.vclass_openlist_file_txt
                }

                "video" -> {
                    R.drawable.vclass_openlist_file_video
                }

                "audio" -> {
                    R.drawable.vclass_openlist_file_audio
                }

                "word" -> {
                    R.drawable.vclass_openlist_file_word
                }

                "cd" -> {
                    R.drawable.tools_box_countdown
                }

                "timer" -> {
                    R.drawable.tools_box_timer
                }

                "rp" -> {
                    R.drawable.tools_box_responder
                }

                "mq" -> {
                    R.drawable.tools_box_answer
                }

                "dice" -> {
                    R.drawable.tools_box_dice
                }

                "mmq" -> {
                    R.drawable.tools_box_multi_answer
                }

                "web" -> {
                    R.drawable.tools_box_browser
                }

                "ab" -> {
                    R.drawable.tools_box_answerblackboard
                }
                CATEGORY_GEOMETRY -> {
                    R.drawable.svg_geometry
                }
                "rpr" -> {
                    R.drawable.tools_box_redenvelopewar
                }
                else -> {
                    R.drawable.vclass_openlist_file_unknown
                }
            }
            return iconRes
        }
    }
}
