/*
 * Text tool popup with a four-column color grid and four text-size checkboxes that act as a single
 * choice. A checkbox click goes through onClick to selectTextSize, which checks only the matching
 * box and reports the id. A color tap is relayed to listener.onColor. dismiss(GONE) drops the
 * views, the adapter, its listener and this dialog's listener. After that, nothing is forwarded
 * until initView, initListener and setTextColorListener run again. With TOP gravity the popup is
 * centered horizontally on targetView.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.utils.LogUtils
import app.cylania.videoclass.adapter.VClassToolsTextListAdapter
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

class TextColorDialog(context: Context) : BaseLayerDialog(context),
    View.OnClickListener {

    private val TAG = "TextColorDialog"
    private var colorListView: RecyclerView? = null
    private var size32CheckBox: CheckBox? = null
    private var size24CheckBox: CheckBox? = null
    private var size18CheckBox: CheckBox? = null
    private var size14CheckBox: CheckBox? = null
    private var adapter: VClassToolsTextListAdapter? = null
    /**
     * Filled by initView in 14, 18, 24, 32 order, with entries null if a lookup failed.
     * selectTextSize walks this list, and a GONE dismissal clears it.
     */
    private val checkBoxs: MutableList<CheckBox?> = ArrayList()
    private var listener: ITextColorListener? = null

    interface ITextColorListener {
        fun onColor(color: Int)
        fun onTextSize(id: Int)
    }

    /**
     * Each box is checked only if its id equals the given id. toolsTextSize_18 leaves only the 18
     * box checked, and an id that matches no box unchecks all of them. The listener is told in
     * every case, including when this is called from outside to preselect a size.
     */
    fun selectTextSize(id: Int) {
        for (check in checkBoxs) {
            check?.isChecked = id == check?.id
        }
        listener?.onTextSize(id)
    }

    fun setTextColorListener(listener: ITextColorListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.vclass_item_texttools
    }

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * With RIGHT gravity, an overlapping target pushes the popup right by the overlap plus 3dp,
     * and it always moves down 50dp. With TOP gravity, x shifts by the gap between centers, so
     * target center 500 and popup center 420 move it 80px right.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val tmpTargetView = targetView ?: return
        val targetRect = Rect()
        tmpTargetView.getGlobalVisibleRect(targetRect)
        val rect = Rect()
        if (childView.getGlobalVisibleRect(rect)) {
            if (mGravity == Gravity.RIGHT) {

//                 如果目标View与弹框重叠 移动一下弹框位置
                if (targetRect.right >= rect.left) {
                    childView.x = childView.x + (targetRect.right - rect.left) + DisplayUtils.dp2px(
                        mContext,
                        3f
                    )
                }
                childView.y = childView.y + DisplayUtils.dp2px(mContext, 50f)
            } else if (mGravity == Gravity.TOP) {
                val x: Float = childView.x + (targetRect.centerX() - rect.centerX())
                childView.x = x
            }
        }
    }

    override fun initView(rootView: View?) {
        rootView?.let {
            size14CheckBox = it.findViewById(R.id.toolsTextSize_14)
            size18CheckBox = it.findViewById(R.id.toolsTextSize_18)
            size24CheckBox = it.findViewById(R.id.toolsTextSize_24)
            size32CheckBox = it.findViewById(R.id.toolsTextSize_32)
            colorListView = it.findViewById(R.id.toolsColorListView)
            checkBoxs.add(size14CheckBox)
            checkBoxs.add(size18CheckBox)
            checkBoxs.add(size24CheckBox)
            checkBoxs.add(size32CheckBox)
            initAdapter(it)
        }
    }

    /**
     * Builds a fresh adapter each time. The color listener is attached later in initListener, so a
     * color tap before that reaches no one.
     */
    fun initAdapter(view: View) {
        adapter = VClassToolsTextListAdapter()
        colorListView?.adapter = adapter
        val layoutManager = GridLayoutManager(view.context, 4)
        colorListView?.layoutManager = layoutManager
    }

    override fun initListener() {
        size14CheckBox?.setOnClickListener(this)
        size18CheckBox?.setOnClickListener(this)
        size24CheckBox?.setOnClickListener(this)
        size32CheckBox?.setOnClickListener(this)
        adapter?.textColorListener = object : VClassToolsTextListAdapter.TextColorListener {
            override fun onTextColorClick(color: Int) {
                listener?.onColor(color)
            }
        }
    }

    override fun show() {
        super.show()
        LogUtils.i(TAG, "show==" + childView?.visibility)
    }

    /**
     * Only GONE releases the references. INVISIBLE or other values keep the views, checks and
     * listener, so showing the dialog again restores its state. Cleanup runs before the base
     * dismissal.
     */
    override fun dismiss(visibility: Int) {
        when (visibility) {
            View.GONE -> {
                size14CheckBox = null
                size18CheckBox = null
                size24CheckBox = null
                size32CheckBox = null
                colorListView = null
                checkBoxs.clear()
                // The adapter's callback is detached first, so the adapter no longer keeps this
                // dialog's anonymous listener.
                adapter?.unTextColorListener()
                adapter = null
                listener = null
            }
        }
        super.dismiss(visibility)
        LogUtils.i(TAG, "dismiss")
    }

    /**
     * A null view and any id other than the four size boxes are ignored. Each size box passes its
     * own id to selectTextSize.
     */
    override fun onClick(view: View?) {
        if (null != view)
            when (view.id) {
                R.id.toolsTextSize_14 -> {
                    selectTextSize(view.id)
                }

                R.id.toolsTextSize_18 -> {
                    selectTextSize(view.id)
                }

                R.id.toolsTextSize_24 -> {
                    selectTextSize(view.id)
                }

                R.id.toolsTextSize_32 -> {
                    selectTextSize(view.id)
                }
            }
    }
}
