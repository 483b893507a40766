/*
 * Builds one of two tool panels, chosen by the constructor type: a pen panel with an eight-column
 * color grid, four shape checkboxes and four stroke-size checkboxes, or a text panel with a
 * four-column color grid and four text-size views. Clicks on the shape and size views update which
 * one looks selected, record the chosen size and report it to IColorToolsListener. Color picks
 * come from the list adapters and are passed on through setColor. The adapter callbacks are
 * registered in init, registered again on attach and removed on detach, and detach also clears
 * listener, so it must be set again after the panel is reattached.
 */
package app.cylania.videoclass.view.answer.tool

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.cylania.R
import app.cylania.databinding.VclassAnswerPenToolsLayoutBinding
import app.cylania.databinding.VclassAnswerTextToolsLayoutBinding
import app.cylania.videoclass.adapter.VClassToolsPenListAdapter
import app.cylania.videoclass.adapter.VClassToolsTextListAdapter

// 文本工具文字尺寸
const val TOOLS_TEXT_SIZE_LEVEL_1: Float = 14f
const val TOOLS_TEXT_SIZE_LEVEL_2: Float = 18f
const val TOOLS_TEXT_SIZE_LEVEL_3: Float = 24f
const val TOOLS_TEXT_SIZE_LEVEL_4: Float = 32f

/**
 * 选画笔颜色尺寸工具
 */
class ColorToolsLayout(private val type: String, context: Context) : FrameLayout(context),
    View.OnClickListener, VClassToolsPenListAdapter.PenColorListener,
    VClassToolsTextListAdapter.TextColorListener {
    /**
     * Receives every color, size and shape change from this panel, and is set to null in
     * onDetachedFromWindow.
     */
    var listener: IColorToolsListener? = null
    private var penBinding: VclassAnswerPenToolsLayoutBinding? = null
    private var textBinding: VclassAnswerTextToolsLayoutBinding? = null
    private var penAdapter: VClassToolsPenListAdapter? = null
    private var textAdapter: VClassToolsTextListAdapter? = null
    private val penShapeViews = mutableListOf<View>()
    private val penSizeViews = mutableListOf<View>()
    private val textSizeViews = mutableListOf<View>()
    /**
     * The default 2f is the toolsPenLine1 value, and it is not sent to the listener until a size
     * is clicked.
     */
    var mPenSize = 2f
    var mTextSize = TOOLS_TEXT_SIZE_LEVEL_1

    init {
        // Any type other than COLOR_TOOLS_PEN, an unknown string included, builds the text panel.
        // Only one binding and one adapter are ever non-null, so the other branch's safe calls do
        // nothing.
        if (type == COLOR_TOOLS_PEN) {
            val inflater = LayoutInflater.from(context)
            penBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.vclass_answer_pen_tools_layout,
                this,
                true,
            )
        } else {
            val inflater = LayoutInflater.from(context)
            textBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.vclass_answer_text_tools_layout,
                this,
                true,
            )
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_242529))

        if (type == COLOR_TOOLS_PEN) {
            penAdapter = VClassToolsPenListAdapter()
            penBinding?.penToolsColorListView?.adapter = penAdapter
            // The pen colors are laid out eight per row, while the text colors use four per row.
            val manager = GridLayoutManager(context, 8)
            penBinding?.penToolsColorListView?.layoutManager = manager
        } else {
            textAdapter = VClassToolsTextListAdapter()
            textBinding?.textToolsColorListView?.adapter = textAdapter
            val manager = GridLayoutManager(context, 4)
            textBinding?.textToolsColorListView?.layoutManager = manager
        }

        // 批注笔工具
        if (type == COLOR_TOOLS_PEN) {
            // The order of these lists does not matter, because onClick maps the selected size by
            // view id and not by position.
            penBinding?.let {
                penShapeViews.add(it.toolsPenCurveLine)
                penShapeViews.add(it.toolsPenStraightLine)
                penShapeViews.add(it.toolsPenRound)
                penShapeViews.add(it.toolsPenSquare)

                penSizeViews.add(it.toolsPenLine1)
                penSizeViews.add(it.toolsPenLine2)
                penSizeViews.add(it.toolsPenLine3)
                penSizeViews.add(it.toolsPenLine4)

                it.toolsPenCurveLine.setOnClickListener(this)
                it.toolsPenStraightLine.setOnClickListener(this)
                it.toolsPenRound.setOnClickListener(this)
                it.toolsPenSquare.setOnClickListener(this)

                it.toolsPenLine1.setOnClickListener(this)
                it.toolsPenLine2.setOnClickListener(this)
                it.toolsPenLine3.setOnClickListener(this)
                it.toolsPenLine4.setOnClickListener(this)
            }
            penAdapter?.setPenColorListener(this)
        } else { // 文本工具
            textBinding?.let {
                textSizeViews.add(it.toolsTextSize14)
                textSizeViews.add(it.toolsTextSize18)
                textSizeViews.add(it.toolsTextSize24)
                textSizeViews.add(it.toolsTextSize32)

                it.toolsTextSize14.setOnClickListener(this)
                it.toolsTextSize18.setOnClickListener(this)
                it.toolsTextSize24.setOnClickListener(this)
                it.toolsTextSize32.setOnClickListener(this)
                textAdapter?.setTextColorListener(this)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (type == COLOR_TOOLS_PEN) {
            // 批注笔切换尺寸
            if (penSizeViews.contains(v)) {
                for (box in penSizeViews) {
                    (box as CheckBox).isChecked = v.id == box.id
                }
                // For example, clicking toolsPenLine3 checks only that box, sets mPenSize to 6f
                // and calls setSize(6f).
                val viewId: Int = v.id
                if (viewId == penBinding?.toolsPenLine1?.getId()) {
                    mPenSize = 2f
                } else if (viewId == penBinding?.toolsPenLine2?.getId()) {
                    mPenSize = 4f
                } else if (viewId == penBinding?.toolsPenLine3?.getId()) {
                    mPenSize = 6f
                } else if (viewId == penBinding?.toolsPenLine4?.getId()) {
                    mPenSize = 12f
                }
                listener?.setSize(mPenSize)
            } // 批注笔切换线条
            else if (penShapeViews.contains(v)) {
                for (box in penShapeViews) {
                    (box as CheckBox).isChecked = v.id == box.id
                }
                // Passes the raw view id of the clicked shape, so the receiver must compare it
                // against the layout ids.
                listener?.setPenShape(v.id)
            }
        } else {
            // 文本切换文字尺寸
            for (box in textSizeViews) {
                // This branch does not check membership, so any click in text mode recolors all
                // four size views, with white for the match and grey for the rest.
                if (v.id == (box as TextView).id) {
                    box.setTextColor(ContextCompat.getColor(context, R.color.color_pen_white))
                } else {
                    box.setTextColor(ContextCompat.getColor(context, R.color.color_676D7D))
                }
            }
            val viewId: Int = v.id
            // For example, toolsTextSize24 gives 24f. An id that matches none of the four leaves
            // mTextSize unchanged, yet setSize is still called with the current value.
            if (viewId == textBinding?.toolsTextSize14?.getId()) {
                mTextSize = TOOLS_TEXT_SIZE_LEVEL_1
            } else if (viewId == textBinding?.toolsTextSize18?.getId()) {
                mTextSize = TOOLS_TEXT_SIZE_LEVEL_2
            } else if (viewId == textBinding?.toolsTextSize24?.getId()) {
                mTextSize = TOOLS_TEXT_SIZE_LEVEL_3
            } else if (viewId == textBinding?.toolsTextSize32?.getId()) {
                mTextSize = TOOLS_TEXT_SIZE_LEVEL_4
            }
            listener?.setSize(mTextSize)
        }
    }

    /**
     * Detach removes the adapter callbacks, so they are added back here to restore color picks
     * when the view is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        penAdapter?.setPenColorListener(this)
        textAdapter?.setTextColorListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        penAdapter?.unPenColorListener()
        textAdapter?.unTextColorListener()
        // After detach the listener is null, so later clicks and color picks reach no one
        // until a new listener is set.
        listener = null
    }

    /**
     * Returns the type string given to the constructor, which decided the layout built in init.
     */
    fun getMType(): String {
        return type
    }

    override fun onPenColorClick(color: Int) {
        listener?.setColor(color)
    }

    override fun onTextColorClick(color: Int) {
        listener?.setColor(color)
    }

    interface IColorToolsListener {
        fun setColor(color: Int)
        fun setSize(size: Float)
        /**
         * The empty default lets text-mode listeners skip this method, since only the pen panel
         * calls it.
         */
        fun setPenShape(id: Int) {}
    }

    companion object {
        /**
         * The constructor type is compared against COLOR_TOOLS_PEN only; COLOR_TOOLS_TEXT simply
         * falls into the else branches.
         */
        const val COLOR_TOOLS_PEN = "color_tools_pen"
        const val COLOR_TOOLS_TEXT = "color_tools_text"
    }
}
