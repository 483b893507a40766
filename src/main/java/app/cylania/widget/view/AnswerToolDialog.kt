/*
 * Builds a layer dialog anchored to a target view that shows one horizontal row of answer-board
 * tool icons. MoreToolsBuilder collects options with defaults and passes them to the private
 * constructor, whose init stores the tool settings and configures the base dialog before build().
 * initView picks the tools from the class configuration, the requested count and the caller's
 * role, marks the current tool as selected and hands the list to the adapter. setItemClickListener
 * reaches the adapter only after initView has created it.
 */
package app.cylania.widget.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.course.entry.ClassConfigManager
import app.cylania.videoclass.view.answer.tool.AnswerToolAdapter
import app.cylania.videoclass.view.answer.tool.AnswerToolData
import app.cylania.widget.dialog.base.BaseLayerDialog

class AnswerToolDialog private constructor(
    context: Context,
    view: View,
    type: Int,
    gravity: Int,
    touchRestHide: Boolean,
    intercept: Boolean,
    dismissType: Int,
    currentSelectedTool: Int,
    showToolsCount: Int
) :
    BaseLayerDialog(context) {
    private var recyclerView: RecyclerView? = null
    private var adapter: AnswerToolAdapter? = null
    /**
     * Id of the tool shown as selected; the builder default -1 matches no tool id, so nothing is
     * highlighted.
     */
    private val currentSelectedTool: Int
    private val type: Int
    /**
     * In new-board mode only the exact values 6, 5, 4 and 3 add an extra tool; any other value
     * adds none.
     */
    private val showToolsCount: Int

    /**
     * initView reads type, currentSelectedTool and showToolsCount, so they are assigned before the
     * base-dialog setup and build().
     */
    init {
        this.type = type
        this.currentSelectedTool = currentSelectedTool
        this.showToolsCount = showToolsCount
        setTargetView(view, gravity)
        setTouchRestHide(touchRestHide)
        setIntercept(intercept)
        setIsDismissType(dismissType)
        build()
    }

    override fun getLayoutId(): Int = R.layout.dialog_answer_tool

    override fun initView(view: View?) {
        if (view == null) return
        recyclerView = view.findViewById(R.id.gvMoreView)
        adapter = AnswerToolAdapter()
        // Type 0 sizes the icons to the anchor view's height and gives the panel its own bordered
        // background; other types keep the layout defaults.
        if (type == 0) {
            adapter!!.setImgHeight(targetView.height)
            view.setBackgroundResource(R.drawable.shape_solid_383838_stroke_4d4d4d_1_corner_2)
        }
        //初始化布局Manager
        val layoutManager: GridLayoutManager = GridLayoutManager(view.context, 1)
        // One span with horizontal orientation lays all tools out in a single scrolling row.
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.apply {
            val list: MutableList<AnswerToolData> = ArrayList()
            if (ClassConfigManager.isOpenNewAnswerBoard) {
                // Each count maps to exactly one leading tool: 6 adds move (1), 5 pen (2), 4 text
                // (3), 3 photo (4). For example, showToolsCount 5 with currentSelectedTool 2
                // yields pen (selected), rubber, clear screen and laser.
                if (showToolsCount == 6) {
                    list.add(
                        AnswerToolData(
                            1,
                            R.drawable.video_tools_move_primary,
                            R.drawable.video_tools_move_pressed,
                            currentSelectedTool == 1
                        )
                    )
                }
                if (showToolsCount == 5) {
                    list.add(
                        AnswerToolData(
                            2,
                            R.drawable.video_tools_pen_primary,
                            R.drawable.video_tools_pen_pressed,
                            currentSelectedTool == 2
                        )
                    )
                }
                if (showToolsCount == 4) {
                    list.add(
                        AnswerToolData(
                            3,
                            R.drawable.video_tools_text_primary,
                            R.drawable.video_tools_text_pressed,
                            currentSelectedTool == 3
                        )
                    )
                }
                // Photo and clear screen use one selector drawable for both states and are never
                // marked selected.
                if (showToolsCount == 3) {
                    list.add(
                        AnswerToolData(
                            4,
                            R.drawable.video_tools_photo_selector,
                            R.drawable.video_tools_photo_selector,
                            false
                        )
                    )
                }
                // Rubber, clear screen and laser are always appended in new-board mode, so the
                // list holds three or four tools.
                list.add(
                    AnswerToolData(
                        5,
                        R.drawable.video_tools_rubber_primary,
                        R.drawable.video_tools_rubber_pressed,
                        currentSelectedTool == 5
                    )
                )
                list.add(
                    AnswerToolData(
                        6, R.drawable.video_tools_clear_screen_selector,
                        R.drawable.video_tools_clear_screen_selector,
                        false
                    )
                )
                list.add(
                    AnswerToolData(
                        7, R.drawable.video_tools_laser_primary,
                        R.drawable.video_tools_laser_pressed,
                        currentSelectedTool == 7
                    )
                )
            } else {
                // Older board: rubber and laser always appear, and clear screen only for a
                // teaching role, giving two or three tools.
                list.add(
                    AnswerToolData(
                        5,
                        R.drawable.video_tools_rubber_primary,
                        R.drawable.video_tools_rubber_pressed,
                        currentSelectedTool == 5
                    )
                )
                if (ConstantUtils.isTeach(ClassConfigManager.roleType)) {
                    list.add(
                        AnswerToolData(
                            6, R.drawable.video_tools_clear_screen_selector,
                            R.drawable.video_tools_clear_screen_selector,
                            false
                        )
                    )
                }
                list.add(
                    AnswerToolData(
                        7, R.drawable.video_tools_laser_primary,
                        R.drawable.video_tools_laser_pressed,
                        currentSelectedTool == 7
                    )
                )
            }
            // Hands the whole list to the adapter in one call; initView rebuilds it from scratch
            // each time it runs.
            replaceData(list)
        }
    }

    /**
     * Does nothing if called before initView has created the adapter.
     */
    fun setItemClickListener(listener: AnswerToolAdapter.IAnswerToolItemClickListener) {
        adapter?.apply {
            setAnswerToolItemClickListener(listener)
        }
    }

    /**
     * Returns early if initView has not found the list yet; otherwise resets the row to wrap its
     * content both ways and reassigns the params so the view lays out again.
     */
    fun updateView() {
        if (recyclerView == null) return
        val layoutParams = recyclerView!!.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        recyclerView!!.layoutParams = layoutParams
    }

    /**
     * Collects dialog options and creates the dialog in build(); v is the anchor passed to
     * setTargetView.
     */
    class MoreToolsBuilder(private val context: Context, private val v: View) {
        /**
         * Defaults: type 0, no selected tool, no extra tool, top gravity, and touch-rest hide and
         * intercept both on.
         */
        private var type = 0
        private var currentSelectedTool = -1
        private var showToolsCount = 0
        private var gravity = Gravity.TOP
        private var touchRestHide = true
        private var intercept = true
        private var dismissType = View.INVISIBLE

        /**
         * A null type keeps the current value, 0 by default.
         */
        fun setType(type: Int?): MoreToolsBuilder {
            if (type != null) {
                this.type = type
            }
            return this
        }

        fun setCurrentSelectedTool(selectedTool: Int): MoreToolsBuilder {
            this.currentSelectedTool = selectedTool
            return this
        }

        fun setShowToolsCount(showToolsCount: Int): MoreToolsBuilder {
            this.showToolsCount = showToolsCount
            return this
        }

        fun setGravity(gravity: Int): MoreToolsBuilder {
            this.gravity = gravity
            return this
        }

        fun setTouchRestHide(touchRestHide: Boolean): MoreToolsBuilder {
            this.touchRestHide = touchRestHide
            return this
        }

        fun setIntercept(isIntercept: Boolean): MoreToolsBuilder {
            this.intercept = isIntercept
            return this
        }

        fun setDismissType(isDismissType: Int): MoreToolsBuilder {
            this.dismissType = isDismissType
            return this
        }

        fun build(): AnswerToolDialog {
            return AnswerToolDialog(
                context,
                v,
                type,
                gravity,
                touchRestHide,
                intercept,
                dismissType,
                currentSelectedTool,
                showToolsCount
            )
        }
    }
}
