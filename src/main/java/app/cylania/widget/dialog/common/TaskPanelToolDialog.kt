/*
 * Combines a four-column color grid with four size radio buttons for the task panel drawing tool.
 * Color taps reach mListener.onColor and size checks reach mListener.onSize. isTextTool must be
 * set before initView runs, because it decides whether the size buttons get brush-size
 * backgrounds. Both views and the adapter come from initView, and initListener only wires what
 * already exists. Positioning against targetView follows the same RIGHT/TOP rules as the icon
 * dialog.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.videoclass.adapter.VClassToolsTextListAdapter
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

class TaskPanelToolDialog(context: Context) : BaseLayerDialog(context) {

    private var toolRecyclerView: RecyclerView? = null
    private var textSizeGroup: RadioGroup? = null
    /**
     * Only initView reads this, so changing it after the views are built has no effect on them.
     */
    var isTextTool = false
    private var adapter: VClassToolsTextListAdapter? = null
    var mListener: ITaskPanelToolListener? = null

    /**
     * onSize gets the resolved dimension as a Float without truncation. onColor gets the color the
     * adapter reports.
     */
    interface ITaskPanelToolListener {
        fun onColor(color: Int)
        fun onSize(size: Float)
    }

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * With RIGHT gravity, an overlap such as target right 300 against popup left 290 moves the
     * popup right by 10px + 3dp, and then down 50dp. With TOP gravity, it only moves up by dp_12.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val tmpTargetView = targetView ?: return
        val targetRect = Rect()
        tmpTargetView.getGlobalVisibleRect(targetRect)
        val rect = Rect()
        if (childView.getGlobalVisibleRect(rect)) {
            if (mGravity == Gravity.RIGHT) {
                if (targetRect.right >= rect.left) {
                    childView.x = childView.x + (targetRect.right - rect.left) + DisplayUtils.dp2px(
                        mContext,
                        3f
                    )
                }
                childView.y = childView.y + DisplayUtils.dp2px(mContext, 50f)
            } else if (mGravity == Gravity.TOP) {
                val x = AndroidApiAdapter.getDimens(R.dimen.dp_12).toInt()
                val y = targetRect.centerX() - rect.centerX()
                childView.y = childView.y - x
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_task_panel_tool
    }

    override fun initView(rootView: View?) {
        rootView?.apply {
            toolRecyclerView = findViewById(R.id.taskPanelToolRv)
            textSizeGroup = findViewById(R.id.textSizeRg)
            // The brush-size selectors replace the backgrounds only when isTextTool is false.
            // Otherwise the layout's own backgrounds stay.
            if (!isTextTool) {
                findViewById<RadioButton>(R.id.taskPanelSize1).setBackgroundResource(R.drawable.selector_task_panel_brush_size_1)
                findViewById<RadioButton>(R.id.taskPanelSize2).setBackgroundResource(R.drawable.selector_task_panel_brush_size_2)
                findViewById<RadioButton>(R.id.taskPanelSize3).setBackgroundResource(R.drawable.selector_task_panel_brush_size_3)
                findViewById<RadioButton>(R.id.taskPanelSize4).setBackgroundResource(R.drawable.selector_task_panel_brush_size_4)
            }
            // The adapter exists only after initView, so the null-safe listener assignment in
            // initListener needs initView to have run first.
            adapter = VClassToolsTextListAdapter(true)
            toolRecyclerView?.adapter = adapter
            val layoutManager = GridLayoutManager(context, 4)
            toolRecyclerView?.layoutManager = layoutManager
        }
    }

    override fun initListener() {
        // taskPanelSize1 to taskPanelSize4 map to dp_4, dp_8, dp_12 and dp_16, and any other id
        // falls back to dp_4.
        textSizeGroup?.setOnCheckedChangeListener { _, checkedId ->
            mListener?.onSize(
                when (checkedId) {
                    R.id.taskPanelSize1 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_4)
                    }

                    R.id.taskPanelSize2 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_8)
                    }

                    R.id.taskPanelSize3 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_12)
                    }

                    R.id.taskPanelSize4 -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_16)
                    }

                    else -> {
                        AndroidApiAdapter.getDimens(R.dimen.dp_4)
                    }
                }
            )
        }
        // The adapter's color click is relayed unchanged to mListener and dropped if no listener
        // is set.
        adapter?.textColorListener = object : VClassToolsTextListAdapter.TextColorListener {
            override fun onTextColorClick(color: Int) {
                mListener?.onColor(color)
            }
        }
    }
}
