/*
 * A toolbox popup that shows a grid of interactive tools. Clicking an entry opens a classroom
 * control window, shows the gift panel, or passes the entry's index to a registered
 * IWorkBoxListener. Tool windows open through the entered group's data manager when the
 * new-architecture flag is on, and through ControlWindowManager otherwise. The dialog hides itself
 * before opening a tool, and during screen sharing it may block tools and show a notice. Its child
 * view is recentred horizontally on a rectangle given through setAlignmentRect.
 */
package app.cylania.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.adapter.GridViewControlWindowAdapter
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

/**
 * 描述：工具箱弹窗，点击条目打开对应的互动工具
 */
class ControlWindowsDialog(context: Context, useOldClicker: Boolean) :
    BaseLayerDialog(context) {
    private val logTag = "ControlWindowsDialog"
    private var workBoxListener: IWorkBoxListener? = null
    private val adapter = GridViewControlWindowAdapter(useOldClicker)
    override fun initView(view: View?) {
        if (view != null) {
            lateinit var rvWorkBox: RecyclerView
            rvWorkBox = view.findViewById(R.id.rvWorkBox)
            rvWorkBox.adapter = adapter
        }
    }

    override fun initListener() {
        // The item's index_id, not its grid position, decides the action taken.
        adapter.setOnItemClickListener { _, _, position ->
            val type = adapter.getItem(position) !!.index_id
            LogUtils.i(logTag, " onGridViewItemClick index = %d", type)
            when (type) {
                GridViewControlWindowAdapter.INDEX.ANSWER.ordinal,
                GridViewControlWindowAdapter.INDEX.TIMER.ordinal,
                GridViewControlWindowAdapter.INDEX.COUNTDOWN.ordinal,
                GridViewControlWindowAdapter.INDEX.RESPONDER.ordinal,
                GridViewControlWindowAdapter.INDEX.DICE.ordinal,
                GridViewControlWindowAdapter.INDEX.MULTI_ANSWER.ordinal,
                GridViewControlWindowAdapter.INDEX.MATH.ordinal,
                GridViewControlWindowAdapter.INDEX.RED_ENVELOPE_WAR.ordinal,
                GridViewControlWindowAdapter.INDEX.RANDOM_PICK.ordinal -> {
                    // Maps each tool to the window name passed to openControlWindow, e.g. TIMER
                    // gives "timer" and RANDOM_PICK gives "randomPick".
                    val windowName = when (type) {
                        GridViewControlWindowAdapter.INDEX.ANSWER.ordinal -> "mq"
                        GridViewControlWindowAdapter.INDEX.TIMER.ordinal -> "timer"
                        GridViewControlWindowAdapter.INDEX.COUNTDOWN.ordinal -> "cd"
                        GridViewControlWindowAdapter.INDEX.RESPONDER.ordinal -> "rp"
                        GridViewControlWindowAdapter.INDEX.DICE.ordinal -> "dice"
                        GridViewControlWindowAdapter.INDEX.MULTI_ANSWER.ordinal -> "mmq"
                        GridViewControlWindowAdapter.INDEX.MATH.ordinal -> "math"
                        GridViewControlWindowAdapter.INDEX.RANDOM_PICK.ordinal -> "randomPick"
                        GridViewControlWindowAdapter.INDEX.RED_ENVELOPE_WAR.ordinal -> "rpr"
                        else -> ""
                    }
                    // Hidden with INVISIBLE rather than GONE, so the workBoxListener stays
                    // registered.
                    if (isShowIng) {
                        dismiss(View.INVISIBLE)
                    }
                    if (ClassConfigManager.isScreenOpen) {
                        val banToolsOnScreenShare = ClassConfigManager.banToolsOnScreenShare
                        // Any nonzero setting blocks the tool while the screen is shared. 1 and 2
                        // show the device_version_low_tools text, 3 shows the
                        // device_performance_low_tools text, and other values block silently. A
                        // null dialog context drops the click with no notice.
                        if (banToolsOnScreenShare != 0) {
                            val context = mContext ?: return@setOnItemClickListener
                            when (banToolsOnScreenShare) {
                                1, 2 -> {
                                    // The context is cast to Activity, so these notices need the
                                    // dialog to be built with an Activity context.
                                    DialogUtils.showOneButtonDialog(
                                        context as Activity, context.getString(R.string.i_know), context.getString(R.string.dialog_tip), context.getString(
                                            R.string.device_version_low_tools
                                        )
                                    )
                                }
                                3 -> {
                                    DialogUtils.showOneButtonDialog(
                                        context as Activity, context.getString(R.string.i_know), context.getString(R.string.dialog_tip), context.getString(
                                            R.string.device_performance_low_tools
                                        )
                                    )
                                }
                            }
                            return@setOnItemClickListener
                        }
                    }


                    if (ConstantUtils.isUseControlWindowNewArch) {
                        // If the entered group has no class data, or its window data is null,
                        // nothing opens and no notice is shown.
                        ClassDataManager.getInstance().mDataCreateManager?.byGroupIdFindClassData(ClassConfigManager.enterGroupId)?.let {
                            it.dataTransformWindowData?.openControlWindow(windowName, "in", false)
                        }
                    } else {
                        ControlWindowManager.getInstance().openControlWindow(windowName, "in", false)

                    }
                }
                GridViewControlWindowAdapter.INDEX.GIFT.ordinal -> {
                    // The gift window opens where the toolbox lies, so the toolbox closes as for the tools above.
                    if (isShowIng) {
                        dismiss(View.INVISIBLE)
                    }
                    val giftData = ClassDataManager.getInstance().mDataTransformGiftData
                    giftData?.showGift()
                }
                else -> {
                    // Every index not handled above goes to the listener. With no listener set, or
                    // after a GONE dismiss cleared it, the click is ignored.
                    workBoxListener?.OnItemClickListener(type)
                }
            }
        }
    }

    fun updateItemList() {
        adapter.updateItemList()
    }

    override fun getLayoutId(): Int = R.layout.vclass_item_mini_window

    private val alignmentRect = Rect()
    override fun isAutoCheckChildViewFullDisplay(): Boolean = true

    /**
     * Shifts the child by the gap between the target's centre and its own on-screen centre. For
     * example, with alignmentRect.centerX() at 500 and a visible centre at 420, x grows by 80. It
     * also moves up 5 dp on each call. Nothing happens if the child is not visible on screen.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val rect = Rect()
        if (childView.getGlobalVisibleRect(rect)) {
            childView.x = childView.x + (alignmentRect.centerX() - rect.centerX())
            childView.y = childView.y - DisplayUtils.dp2px(mContext, 5f)
        }
    }

    fun setWorkBoxListener(listener: IWorkBoxListener) {
        this.workBoxListener = listener
    }

    /**
     * Only GONE drops the listener, so a fully closed toolbox sends no further item indexes.
     * INVISIBLE and other values keep it.
     */
    override fun dismiss(visibility: Int) {
        when (visibility) {
            View.GONE -> {
                workBoxListener = null
            }
        }
        super.dismiss(visibility)
    }

    interface IWorkBoxListener {
        fun OnItemClickListener(position: Int)
    }

    /**
     * Copies the values, so later changes to the caller's Rect do not move the dialog.
     */
    fun setAlignmentRect(rect: Rect) {
        alignmentRect.set(rect)
    }
}
