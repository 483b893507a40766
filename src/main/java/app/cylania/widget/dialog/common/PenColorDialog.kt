/*
 * Builds a pen-tool popup for picking a stroke shape, one of four stroke sizes, a line style and a
 * colour from two four-column colour grids, and passes each choice to an IPenColorListener.
 * initView looks up the check boxes, fills the shape and size lists and calls initAdapter to
 * create both grid adapters. initListener must run after that, because it attaches click handlers
 * to those views and adapters through safe calls that do nothing while they are null. Shape and
 * size boxes act as radio groups, and the two colour grids clear each other's selection.
 */
package app.cylania.widget.dialog.common

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogUtils
import app.cylania.videoclass.adapter.VClassFluorescentListAdapter
import app.cylania.videoclass.adapter.VClassToolsPenListAdapter
import app.cylania.widget.dialog.base.BaseLayerDialog
import app.cylania.widget.floatview.utils.DisplayUtils

/**
 * The popup is placed beside targetView by checkChildViewFullDisplay. Callers register with
 * setPenListener and set the current state with setSelectedColorAndMinPenSize.
 */
class PenColorDialog(context: Context) : BaseLayerDialog(context), View.OnClickListener {
    private var curveLineCheckBox: CheckBox? = null
    private var straightLineCheckBox: CheckBox? = null
    private var roundCheckBox: CheckBox? = null
    private var squareCheckBox: CheckBox? = null
    private var penSize1CheckBox: CheckBox? = null
    private var penSize2CheckBox: CheckBox? = null
    private var penSize3CheckBox: CheckBox? = null
    private var penSize4CheckBox: CheckBox? = null
    private var penColorList: RecyclerView? = null
    private var fluorescentColorList: RecyclerView? = null
    private var penColorAdapter: VClassToolsPenListAdapter? = null
    private var fluorescentAdapter: VClassFluorescentListAdapter? = null

    // 实线/虚线
    private var dashLineCheckBox: CheckBox? = null
    private var solidLineCheckBox: CheckBox? = null
    // 空心/实心
    private var hollowShapeCheckBox: CheckBox? = null
    private var solidShapeCheckBox: CheckBox? = null
    // 老的画笔样式 实线/虚线
    private var oldSolidLineCheckBox: CheckBox? = null
    private var oldDashLineCheckBox: CheckBox? = null

    private val logTag = "PenColorDialog"

    /**
     * 画笔形状图标
     */
    private val penShapeBoxes = ArrayList<CheckBox?>()

    /**
     * 画笔图标
     */
    private val penSizeBoxes = ArrayList<CheckBox?>()

    /**
     * Null until setPenListener is called and again after a GONE dismiss, so every callback uses a
     * safe call and is skipped while it is null.
     */
    private var listener: IPenColorListener? = null

    /**
     * onPenShape and onPenSize receive the clicked view's resource id, not a numeric width.
     * onLineType receives R.id.toolsDashLine or R.id.toolsSolidLine plus the fill flag, and its
     * empty default body lets implementers ignore it.
     */
    interface IPenColorListener {
        fun onPenShape(id: Int)
        fun onPenSize(id: Int)
        fun onColor(color: Int)
        fun onLineType(lineType: Int, isFillShape: Boolean = false) {}
    }

    /**
     * Checks the size box whose view id equals id and unchecks the rest; an id that matches none
     * leaves all four unchecked. It does not notify the listener, so setSelectedColorAndMinPenSize
     * can use it without sending a callback.
     */
    private fun checkPenSizeBox(id: Int) {
        for (checkBox in penSizeBoxes) {
            checkBox?.isChecked = (id == checkBox?.id)
        }
    }

    /**
     * Uses the same radio logic as checkPenSizeBox, then reports the shape id.
     */
    private fun checkPenShapeBox(id: Int) {
        for (checkBox in penShapeBoxes) {
            checkBox?.isChecked = (id == checkBox?.id)
        }
        listener?.onPenShape(id)
    }


    /**
     * After the base check, moves childView relative to the on-screen bounds of targetView. It
     * returns early when there is no target or the dialog is not visible. For START gravity it may
     * shift the dialog right and always moves it down 25 dp. For TOP gravity it centres the dialog
     * horizontally on the target.
     */
    override fun checkChildViewFullDisplay() {
        super.checkChildViewFullDisplay()
        val displayView = targetView ?: return
        val targetViewRect = Rect()
        displayView.getGlobalVisibleRect(targetViewRect)
        val dialogViewRect = Rect()
        val visibility = childView.getGlobalVisibleRect(dialogViewRect)
        if (visibility) {
            if (mGravity == Gravity.START) {
                // Overlap example: target right 200 and dialog left 180 move the dialog 20 px plus
                // 3 dp. Equal edges still get the 3 dp gap, and a dialog already clear of the
                // target is not moved sideways.
                if (targetViewRect.right >= dialogViewRect.left) {
                    childView.x = childView.x + (targetViewRect.right - dialogViewRect.left)
                    childView.x =
                        childView.x + DisplayUtils.dp2px(mContext as Context, 3f).toFloat()
                }
                childView.y = childView.y + DisplayUtils.dp2px(mContext as Context, 25f).toFloat()
            } else if (mGravity == Gravity.TOP) {
                // Positive when the target's centre lies right of the dialog's; for example,
                // centres at 300 and 260 move the dialog 40 px right.
                val offSet = targetViewRect.centerX() - dialogViewRect.centerX()
                childView.x = childView.x + offSet
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.vclass_item_pentools
    }

    override fun isAutoCheckChildViewFullDisplay(): Boolean {
        return true
    }

    /**
     * Only a View.GONE dismiss releases references. Any other type keeps all views, adapters,
     * selections and the listener. Adapter callbacks are unregistered before the adapters are
     * dropped.
     */
    override fun dismiss(type: Int) {
        if (type == View.GONE) {
            curveLineCheckBox = null
            straightLineCheckBox = null
            roundCheckBox = null
            squareCheckBox = null
            penSize1CheckBox = null
            penSize2CheckBox = null
            penSize3CheckBox = null
            penSize4CheckBox = null
            penColorList = null
            fluorescentColorList = null
            // Clearing matters because initView appends to these lists; without it, a later
            // initView would add a second set of boxes.
            penShapeBoxes.clear()
            penSizeBoxes.clear()
            penColorAdapter?.unPenColorListener()
            penColorAdapter = null
            fluorescentAdapter?.unFluorescentListener()
            fluorescentAdapter = null
            listener = null
        }
        super.dismiss(type)
        LogUtils.i(logTag, "dismiss")
    }

    /**
     * Does nothing for a null view. The shape and size lists are appended to, not replaced, so
     * this relies on a GONE dismiss having emptied them.
     */
    override fun initView(view: View?) {
        view?.let {
            curveLineCheckBox = view.findViewById(R.id.toolsPenCurveLine) //曲线
            straightLineCheckBox = view.findViewById(R.id.toolsPenStraightLine) //直线
            roundCheckBox = view.findViewById(R.id.toolsPenRound) //圆形
            squareCheckBox = view.findViewById(R.id.toolsPenSquare) //矩形
            penSize1CheckBox = view.findViewById(R.id.toolsPenLine_1) //画笔大小
            penSize2CheckBox = view.findViewById(R.id.toolsPenLine_2)
            penSize3CheckBox = view.findViewById(R.id.toolsPenLine_3)
            penSize4CheckBox = view.findViewById(R.id.toolsPenLine_4)
            penColorList = view.findViewById(R.id.toolsColorListView)
            fluorescentColorList = view.findViewById(R.id.fluorescentColorListView)
            dashLineCheckBox = view.findViewById(R.id.toolsDashLine)
            solidLineCheckBox = view.findViewById(R.id.toolsSolidLine)
            oldSolidLineCheckBox = view.findViewById(R.id.toolsOldSolidLine)
            oldDashLineCheckBox = view.findViewById(R.id.toolsOldDashLine)
            hollowShapeCheckBox = view.findViewById(R.id.toolsHollowShape)
            solidShapeCheckBox = view.findViewById(R.id.toolsSolidShape)
            // Both rows' visibilities come from the same flag, so exactly one line-type row is
            // shown.
            val oldLineType = view.findViewById<LinearLayout>(R.id.oldLineType)
            val newLineType = view.findViewById<LinearLayout>(R.id.newLineType)
            // 开启图形填充时显示新的线型，否则显示老的线型
            newLineType.visibility = if (ClassConfigManager.isFigureFilling) View.VISIBLE else View.GONE
            oldLineType.visibility = if (!ClassConfigManager.isFigureFilling) View.VISIBLE else View.GONE
            // 曲线，直线，圆形，矩形请选中单选
            penShapeBoxes.add(curveLineCheckBox)
            penShapeBoxes.add(straightLineCheckBox)
            penShapeBoxes.add(roundCheckBox)
            penShapeBoxes.add(squareCheckBox)
            // 画笔粗细
            penSizeBoxes.add(penSize1CheckBox)
            penSizeBoxes.add(penSize2CheckBox)
            penSizeBoxes.add(penSize3CheckBox)
            penSizeBoxes.add(penSize4CheckBox)
            initAdapter(view)
        }
    }

    /**
     * 初始化画笔颜色Adapter
     */
    fun initAdapter(view: View) {
        // Both grids use four columns. This must run before initListener, which registers the
        // colour callbacks on these adapters.
        penColorAdapter = VClassToolsPenListAdapter()
        penColorList?.adapter = penColorAdapter
        val manager = GridLayoutManager(view.context, 4)
        penColorList?.layoutManager = manager
        fluorescentAdapter = VClassFluorescentListAdapter()
        fluorescentColorList?.adapter = fluorescentAdapter
        val fluorescentManager = GridLayoutManager(view.context, 4)
        fluorescentColorList?.layoutManager = fluorescentManager
    }

    override fun initListener() {
        curveLineCheckBox?.setOnClickListener(this)
        straightLineCheckBox?.setOnClickListener(this)
        roundCheckBox?.setOnClickListener(this)
        squareCheckBox?.setOnClickListener(this)
        penSize1CheckBox?.setOnClickListener(this)
        penSize2CheckBox?.setOnClickListener(this)
        penSize3CheckBox?.setOnClickListener(this)
        penSize4CheckBox?.setOnClickListener(this)
        dashLineCheckBox?.setOnClickListener(this)
        solidLineCheckBox?.setOnClickListener(this)
        hollowShapeCheckBox?.setOnClickListener(this)
        solidShapeCheckBox?.setOnClickListener(this)
        oldSolidLineCheckBox?.setOnClickListener(this)
        oldDashLineCheckBox?.setOnClickListener(this)
        // Picking a colour here sets the fluorescent grid's mSelectedItem to -1 and redraws it, so
        // only one grid shows a selection, then forwards the colour through onColor.
        penColorAdapter?.setPenColorListener(object : VClassToolsPenListAdapter.PenColorListener {
            override fun onPenColorClick(penColor: Int) {
                fluorescentAdapter?.mSelectedItem = -1
                fluorescentAdapter?.notifyDataSetChanged()
                listener?.onColor(penColor)
            }
        })
        // Does the same as the pen grid handler, in the other direction.
        fluorescentAdapter?.setFluorescentListener(object : VClassFluorescentListAdapter.FluorescentColorListener {
            override fun onFluorescentColorClick(penColor: Int) {
                penColorAdapter?.mSelectedItem = -1
                penColorAdapter?.notifyDataSetChanged()
                listener?.onColor(penColor)
            }
        })
    }

    /**
     * Dispatches by view id. Shape clicks notify through checkPenShapeBox, while size clicks
     * notify here. The new line-type boxes send the current fill state; for example, clicking
     * dashed while filled is checked sends (toolsDashLine, true).
     */
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.toolsPenCurveLine -> {
                    checkPenShapeBox(v.id)
                }

                R.id.toolsPenStraightLine -> {
                    checkPenShapeBox(v.id)
                }

                R.id.toolsPenRound -> {
                    checkPenShapeBox(v.id)
                }

                R.id.toolsPenSquare -> {
                    checkPenShapeBox(v.id)
                }

                R.id.toolsPenLine_1 -> {
                    checkPenSizeBox(v.id)
                    listener?.onPenSize(v.id)
                }

                R.id.toolsPenLine_2 -> {
                    checkPenSizeBox(v.id)
                    listener?.onPenSize(v.id)
                }

                R.id.toolsPenLine_3 -> {
                    checkPenSizeBox(v.id)
                    listener?.onPenSize(v.id)
                }

                R.id.toolsPenLine_4 -> {
                    checkPenSizeBox(v.id)
                    listener?.onPenSize(v.id)
                }

                R.id.toolsDashLine -> {
                    dashLineCheckBox?.isChecked = true
                    solidLineCheckBox?.isChecked = false
                    listener?.onLineType(v.id, solidShapeCheckBox?.isChecked == true)
                }

                R.id.toolsSolidLine -> {
                    dashLineCheckBox?.isChecked = false
                    solidLineCheckBox?.isChecked = true
                    listener?.onLineType(v.id, solidShapeCheckBox?.isChecked == true)
                }

                // The old-style boxes map to the new line-type ids and always report unfilled
                // through the default false.
                R.id.toolsOldSolidLine -> {
                    oldSolidLineCheckBox?.isChecked = true
                    oldDashLineCheckBox?.isChecked = false
                    listener?.onLineType(R.id.toolsSolidLine)
                }

                R.id.toolsOldDashLine -> {
                    oldSolidLineCheckBox?.isChecked = false
                    oldDashLineCheckBox?.isChecked = true
                    listener?.onLineType(R.id.toolsDashLine)
                }

                // The current line type is reported as dashed only when dashLineCheckBox is
                // checked; an unchecked or null box counts as solid.
                R.id.toolsHollowShape -> {
                    hollowShapeCheckBox?.isChecked = true
                    solidShapeCheckBox?.isChecked = false
                    // 保持当前线型，图形不填充
                    listener?.onLineType(
                        if (dashLineCheckBox?.isChecked == true) R.id.toolsDashLine
                        else R.id.toolsSolidLine
                    )
                }

                R.id.toolsSolidShape -> {
                    hollowShapeCheckBox?.isChecked = false
                    solidShapeCheckBox?.isChecked = true
                    // 保持当前线型，图形填充
                    listener?.onLineType(
                        if (dashLineCheckBox?.isChecked == true) R.id.toolsDashLine
                        else R.id.toolsSolidLine,
                        true
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Replaces any earlier listener. The only thing that clears it is a GONE dismiss.
     */
    fun setPenListener(listener: IPenColorListener) {
        this.listener = listener
    }

    /**
     * 设置已选择的颜色和笔的尺寸
     *
     * @param penColor
     * @param penSize
     */
    fun setSelectedColorAndMinPenSize(penColor: Int, penSize: Float) {
        // Only the pen grid gets the colour; the fluorescent grid's selection is left unchanged.
        // Before initView this call has no effect, because the adapter is null and the size list
        // is empty.
        penColorAdapter?.setSelectedColor(penColor)
        // Only exact sizes 1, 6 and 12 select boxes 1, 3 and 4. Any other value, such as 3.5f,
        // selects box 2.
        val id = when (penSize) {
            1f -> R.id.toolsPenLine_1
            6f -> R.id.toolsPenLine_3
            12f -> R.id.toolsPenLine_4
            else -> R.id.toolsPenLine_2
        }
        checkPenSizeBox(id)
    }

    override fun show() {
        super.show()
        LogUtils.i(logTag, "show----${childView?.visibility}")
    }
}
