/*
 * Shows a tool bar anchored to a target view as a single horizontal row of items, filled according
 * to type. MoreToolsBuilder collects the settings and calls the private constructor, which applies
 * them to the base dialog and then calls build(). initView fills the adapter once. The refresh
 * methods then find an item by its indexId, change it in place and redraw only that position. If
 * the adapter is null, or the item was never added, they do nothing.
 */
package app.cylania.widget.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.course.entry.theme.ControlWidgetTheme
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.adapter.MoreToolsAdapter
import app.cylania.videoclass.view.bottomlayout.BtnConstant
import app.cylania.widget.dialog.base.BaseLayerDialog

/**
 * More tool display layer
 *
 */
class MoreToolsDialog private constructor(context: Context,
                      view: View,
                      private val type: Int,
                      gravity: Int,
                      touchRestHide: Boolean,
                      intercept: Boolean,
                      dismissType: Int,
                      private val selectedTool: Int
) : BaseLayerDialog(context) {
    /**
     * Set in initView and cleared by dismiss(View.GONE), so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var adapter: MoreToolsAdapter? = null
    private val logTag = "MoreToolsDialog"
    /**
     * The theme is read once at construction, so later theme changes do not reach an open dialog.
     */
    private val theme: ControlWidgetTheme = ClassConfigManager.themeInfo.classWidgetTheme.controlWidgetTheme

    init {
        setTargetView(view, gravity)
        setTouchRestHide(touchRestHide)
        setIntercept(intercept)
        setIsDismissType(dismissType)
        build()
    }

    /**
     * Only a GONE dismiss drops the list and adapter. After that, refresh calls and
     * setItemClickListener become no-ops. An INVISIBLE dismiss, the builder default, keeps both,
     * so later refreshes still apply.
     */
    override fun dismiss(visibility: Int) {
        if (visibility == View.GONE) {
            recyclerView = null
            adapter = null
        }
        super.dismiss(visibility)
        LogUtils.i(logTag, "dismiss")
    }

    override fun initView(view: View?) {
        if (null == view) return
        recyclerView = view.findViewById<RecyclerView>(R.id.gvMoreView)
        // Change the layout background according to [type] (0: pen tools, 1: more tools).
        if (type == 0) {
            view.setBackgroundResource(R.drawable.shape_solid_383838_stroke_4d4d4d_1_corner_2)
        } else {
            view.setBackgroundResource(theme.phoneControlBg)
        }
        adapter = MoreToolsAdapter(mContext, type)
        // A span count of 1 with horizontal orientation puts every item in one row that scrolls
        // sideways.
        val layoutManager = GridLayoutManager(view.context, 1)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // Any type other than 0 or 1 gives an empty list, so the bar shows no items.
        val uiLists: ArrayList<ItemUiData> = when (type) {
            1 -> {
                ArrayList<ItemUiData>().apply {
                    // Group discussion, all control, user list and chat are shown on phones only
                    if (!PhoneDataManager.isPad(mContext)) {
                        if (ClassConfigManager.groupDiscuss) {
                            add(ItemUiData("btn_group_discussion", R.string.vclass_group_discussion, theme.groupDiscussionOffIcon, theme.groupDiscussionOnIcon, theme.groupDiscussionDisabledIcon, isSelected = false, isClick = true))
                        }
                        // All control and the user list are left out while isScreenOpen is true.
                        // Then setGrouping and refreshUserListNum find no index and return.
                        if (!ClassConfigManager.isScreenOpen) {
                            add(ItemUiData(BtnConstant.BTN_CONSTANT_ALLSETTING, R.string.vclass_setting_class_management, theme.allControlIcon, 0, theme.allControlDisabledIcon, false, true))
                            add(ItemUiData(BtnConstant.BTN_CONSTANT_USERLIST, R.string.classroom_control_viewname, theme.userListIcon, 0, 0, isSelected = false, isClick = true))
                        }
                        // Instant Messages
                        add(ItemUiData(BtnConstant.BTN_CONSTANT_IM, R.string.vclass_setting_chat, theme.imIcon, theme.imRedIcon, 0, isSelected = false, isClick = true))
                    }
                    // Recording needs both the stored "is_open_record" flag and the teacher check
                    // below. If either fails, the item is left out.
                    if (NewSpUtils.getBoolean("is_open_record")) {
                        // Recording is only offered to the teacher when member local recording is allowed.
                        if ((ConstantUtils.isTEACHER(ClassConfigManager.roleType) && ClassConfigManager.memberLocalRecord)) {
                            add(ItemUiData(BtnConstant.BTN_CONSTANT_RECORD, R.string.recording, theme.recordOffIcon, theme.recordOnIcon, 0, false, true))
                        }
                    }
                    // Screenshot
                    add(ItemUiData(BtnConstant.BTN_CONSTANT_SCREENSHOT, R.string.vclass_setting_screenshots, theme.screenshotIcon, 0, 0, isSelected = false, isClick = true))
                    // Invitation
                    if (ClassConfigManager.allowInvite) {
                        add(ItemUiData(BtnConstant.BTN_CONSTANT_INVITATION, R.string.vclass_steps_invite, theme.inviteIcon, 0, 0, false, true))
                    }
                    // The signal config item starts selected when isReceiveSignal is false, and
                    // unselected otherwise.
                    if (NewSpUtils.getBoolean("is_open_signalconfig", false)) add(ItemUiData("btn_constant_singal_config", R.string.vclass_open_singal_config, R.drawable.ic_hide_password, R.drawable.ic_show_password, 0, !ClassConfigManager.isReceiveSignal, true))
                }
            }
            0 -> {
                ArrayList<ItemUiData>().apply {
                    // The eraser starts selected only when selectedTool is 5, and the laser only
                    // when it is 7. The builder default of -1 leaves both unselected.
                    add(ItemUiData("btn_constant_erase", R.string.vclass_setting_screenshots, R.drawable.video_tools_rubber_selector, R.drawable.video_tools_rubber_selector, 0, (5 == selectedTool), true))
                    // Clear screen is added only for roles that pass isTeach. This shifts the
                    // laser's position from 2 to 1 for other roles.
                    if (ConstantUtils.isTeach(ClassConfigManager.roleType)) add(ItemUiData("btn_constant_clear_screen", R.string.vclass_setting_screenshots, R.drawable.video_tools_clear_screen_selector, 0, 0, isSelected = false, isClick = true))
                    add(ItemUiData("btn_constant_laser", R.string.vclass_setting_screenshots, R.drawable.video_tools_laser_selector, R.drawable.video_tools_laser_selector, 0, (7 == selectedTool), true))
                }
            }
            else -> ArrayList()
        }
        // The list is handed over after the adapter is attached, so the row is drawn from this
        // data.
        adapter?.setDatas(uiLists)
    }

    /**
     * Refresh "Group Discussion" Clickable
     */
    fun refreshGroupDiscussionClick(isClick: Boolean) {
        // find index in [list]
        val index = adapter?.datas?.indexOfFirst { it.indexId == "btn_group_discussion" } ?: -1
        // When the group discussion item is absent, for example on a pad or with groupDiscuss off,
        // nothing changes.
        if (index == -1) return
        adapter?.datas?.get(index)?.isClick = isClick
        adapter?.notifyItemChanged(index)
    }

    /**
     * Refresh "Group Discussion" Status
     */
    fun refreshGroupDiscussionState(isSelected: Boolean) {
        // find index in [list]
        val index = adapter?.datas?.indexOfFirst { it.indexId == "btn_group_discussion" } ?: -1
        if (index != -1) {
            adapter?.datas?.get(index)?.isSelected = isSelected
            adapter?.notifyItemChanged(index)
        }
        // This runs even when the group discussion item is missing. Selecting group discussion
        // disables All Control. For example, isSelected = true leads to setGrouping(false), which
        // sets isClick = false on the all-setting item.
        setGrouping(!isSelected)
    }

    /**
     * Refresh "IM" Red Point State
     */
    fun refreshImRed(isRed: Boolean) {
        // Find in [list]
        val index = adapter?.datas?.indexOfFirst { it.indexId == BtnConstant.BTN_CONSTANT_IM } ?: -1
        // The IM item reuses isSelected as its red-dot flag. The theme's imRedIcon is passed as
        // its selected icon.
        if (index == -1) return
        adapter?.datas?.get(index)?.isSelected = isRed
        adapter?.notifyItemChanged(index)
    }

    /**
     * Refresh "Number of User" display
     */
    fun refreshUserListNum(num: Int) {
        // Find in [list]
        val index = adapter?.datas?.indexOfFirst { it.indexId == BtnConstant.BTN_CONSTANT_USERLIST } ?: -1
        if (index == -1) return
        adapter?.datas?.get(index)?.num = num
        adapter?.notifyItemChanged(index)
    }

    /**
     * Refresh whether the "All Control" item is clickable
     */
    fun setGrouping(isClick: Boolean) {
        // find index in [list]
        val index = adapter?.datas?.indexOfFirst { it.indexId == BtnConstant.BTN_CONSTANT_ALLSETTING } ?: -1
        if (index == -1) return
        adapter?.datas?.get(index)?.isClick = isClick
        adapter?.notifyItemChanged(index)
    }

    /**
     * This has effect only while the adapter exists. Calling it after a GONE dismiss does nothing.
     */
    fun setItemClickListener(listener: MoreToolsAdapter.IToolsMoreListener) {
        adapter?.setListener(listener)
    }

    override fun show() {
        super.show()
        // Logs the child view's visibility after the base show, to check the layer really
        // appeared.
        LogUtils.i(logTag, "show====${childView?.visibility}")
    }

    override fun getLayoutId(): Int = R.layout.tools_item_more_view

    /**
     * Resets the list to wrap its content in both directions, so the bar fits its current items.
     * It does nothing when recyclerView is null.
     */
    fun updateView() {
        val layoutParams = recyclerView?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recyclerView?.layoutParams = layoutParams
    }

    /**
     * Defaults: type 1 (more tools), top gravity, hide and intercept on, dismiss type INVISIBLE,
     * no selected tool.
     */
    class MoreToolsBuilder(private val context: Context, private val v: View) {
        private var type = 1
        private var gravity = Gravity.TOP
        private var touchRestHide = true
        private var intercept = true
        private var dismissType = View.INVISIBLE
        private var selectedTool = -1

        /**
         * Passing null keeps the current type, which is 1 unless set earlier.
         */
        fun setType(type: Int?) = apply { type?.let { this.type = it } }

        fun setGravity(gravity: Int) = apply { this.gravity = gravity }

        fun setTouchRestHide(touchRestHide: Boolean) = apply { this.touchRestHide = touchRestHide }

        fun setIntercept(isIntercept: Boolean) = apply { this.intercept = isIntercept }

        fun setDismissType(isDismissType: Int) = apply { this.dismissType = isDismissType }

        fun setCurrentSelectedTool(selectedTool: Int) = apply { this.selectedTool = selectedTool }

        /**
         * Each call creates a new dialog. Its constructor builds it at once, so later setter calls
         * do not affect a dialog that already exists.
         */
        fun build() = MoreToolsDialog(context, v, type, gravity, touchRestHide, intercept, dismissType, selectedTool)
    }

    /**
     * [imageId] - Standard Icon
     * [selectedImageId] - Selected Icon
     * [noClickImageId] - If nothing appears, transmit 0.
     * [isClick] - Whether the item can be clicked
     * [num] : number of users, -1 when not set
     */
    @Keep
    class ItemUiData(var indexId: String, var textId: Int, var imageId: Int, var selectedImageId: Int, var noClickImageId: Int, var isSelected: Boolean, var isClick: Boolean) {
        /**
         * Only refreshUserListNum changes this value, and only on the user list item.
         */
        var num: Int = -1
    }
}
