/*
 * Drawing toolbar view that keeps a size and colour for each pen-like tool and a chosen variant
 * for each of three icon stamps, and reports tool changes, style changes, stamps and page turns to
 * ITaskPanelToolBarListener. Every button click goes through onClick. Page buttons move
 * currentPage within 1..totalPage and return early. Any other button, except clear, becomes the
 * only checked one, then sends setFunction or addImage and opens or closes a dialog tied to that
 * button. Dialog callbacks pick their branch by the target view's id, write the new value back
 * into the fields and notify the listener, so the next click on that button sends the updated
 * values.
 */
package app.cylania.workspace.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.cylania.R
import app.cylania.base.IBaseView
import app.cylania.databinding.ViewTaskPanelToolbarBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.ToastUtils
import app.cylania.widget.dialog.base.OnLayerResultCallback
import app.cylania.widget.dialog.common.TaskPanelIconDialog
import app.cylania.widget.dialog.common.TaskPanelToolDialog

/**
 * 任务面板工具栏视图
 * 封装了画笔、图形、文本、图标及翻页等核心绘图交互逻辑
 */
class TaskPanelToolbarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : IBaseView<ViewTaskPanelToolbarBinding>(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Dialogs start as null and are created on the first click of their button, then reused. Each
     * one stays bound to the view it was created for, so its callbacks always act on that button's
     * fields.
     */
    private var brushDialog: TaskPanelToolDialog? = null
    private var textDialog: TaskPanelToolDialog? = null
    private var lineDialog: TaskPanelToolDialog? = null
    private var circleDialog: TaskPanelToolDialog? = null
    private var rectDialog: TaskPanelToolDialog? = null
    private var correctIconDialog: TaskPanelIconDialog? = null
    private var errorIconDialog: TaskPanelIconDialog? = null
    private var starIconDialog: TaskPanelIconDialog? = null
    /**
     * Every call on this listener uses a safe call. With no listener set, clicks still update
     * fields, checked states and markers, but nothing is reported.
     */
    var taskPanelToolbarListener: ITaskPanelToolBarListener? = null

    /**
     * 正确图标资源 ID
     */
    private var correctIconResId = R.drawable.svg_task_panel_right_icon2

    /**
     * 错误图标资源 ID
     */
    private var errorIconResId = R.drawable.svg_task_panel_error_icon2

    /**
     * 星星图标资源 ID
     */
    private var starIconResId = R.drawable.svg_task_panel_star_icon2

    /**
     * 当前页码
     */
    private var currentPage = 1

    /**
     * 总页码
     */
    private var totalPage = 1

    /**
     * 画笔大小
     */
    private var brushSize = 0f

    /**
     * 画笔颜色
     */
    private var brushColor = 0

    /**
     * 线条大小
     */
    private var lineSize = 0f

    /**
     * 线条颜色
     */
    private var lineColor = 0

    /**
     * 圆形大小
     */
    private var circleSize = 0f

    /**
     * 圆形颜色
     */
    private var circleColor = 0

    /**
     * 矩形大小
     */
    private var rectSize = 0f

    /**
     * 矩形颜色
     */
    private var rectColor = 0

    /**
     * 文本大小
     */
    private var textSize = 0f

    /**
     * 文本颜色
     */
    private var textColor = 0

    /**
     * All five tools start with the same red. Shapes start at width 2f, which is what getPenSize
     * returns for the 18f step. Text starts at 18f, kept as a raw size because text sizes are
     * never converted.
     */
    init {
        val color = AndroidApiAdapter.getColor(R.color.color_pen_red)
        brushSize = 2f
        brushColor = color
        lineSize = 2f
        lineColor = color
        circleSize = 2f
        circleColor = color
        rectSize = 2f
        rectColor = color
        textSize = 18f
        textColor = color
    }

    /**
     * 将弹窗中的尺寸档位换算为画笔宽度
     */
    private fun getPenSize(size: Float): Float = when (size) {
        // Only the four exact steps are mapped, so 14f gives 1f and 32f gives 12f. Any other
        // value, for example 20f, falls through to 2f.
        14f -> 1f
        18f -> 2f
        24f -> 6f
        32f -> 12f
        else -> 2f
    }

    /**
     * 创建图标等级选择弹窗
     */
    private fun createIconDialog(view: View): TaskPanelIconDialog {
        // One factory serves all three icon buttons. The listener below branches on view.id to
        // decide which stored variant to replace and which one to stamp.
        val taskPanelIconDialog = TaskPanelIconDialog(context)
        taskPanelIconDialog.setTargetView(view, 48)
        taskPanelIconDialog.setIntercept(false)
        taskPanelIconDialog.setTouchRestHide(true)
        taskPanelIconDialog.setIsDismissType(View.INVISIBLE)
        taskPanelIconDialog.iconCheckListener = { resId: Int ->
            when (view.id) {
                R.id.correctIconIv -> {
                    // The checked item picks one of three variants: taskPanelIcon1 gives variant
                    // 1, taskPanelIcon2 gives variant 2, and any other id gives variant 3. The
                    // choice is stored, so later clicks on the icon button stamp the same variant.
                    this.correctIconResId = when (resId) {
                        R.id.taskPanelIcon1 -> R.drawable.svg_task_panel_right_icon1
                        R.id.taskPanelIcon2 -> R.drawable.svg_task_panel_right_icon2
                        else -> R.drawable.svg_task_panel_right_icon3
                    }
                }
                R.id.errorIconIv -> {
                    this.errorIconResId = when (resId) {
                        R.id.taskPanelIcon1 -> R.drawable.svg_task_panel_error_icon1
                        R.id.taskPanelIcon2 -> R.drawable.svg_task_panel_error_icon2
                        else -> R.drawable.svg_task_panel_error_icon3
                    }
                }
                R.id.starIconIv -> {
                    this.starIconResId = when (resId) {
                        R.id.taskPanelIcon1 -> R.drawable.svg_task_panel_star_icon1
                        R.id.taskPanelIcon2 -> R.drawable.svg_task_panel_star_icon2
                        else -> R.drawable.svg_task_panel_star_icon3
                    }
                }
            }
            when (view.id) {
                // After a variant is chosen, it is stamped right away with the stored value.
                // Opening the dialog has already stamped the previous variant once from onClick.
                R.id.correctIconIv -> taskPanelToolbarListener?.addImage(correctIconResId)
                R.id.errorIconIv -> taskPanelToolbarListener?.addImage(errorIconResId)
                R.id.starIconIv -> taskPanelToolbarListener?.addImage(starIconResId)
                // Other buttons carry no icon.
                else -> {}
            }
        }
        // No OnLayerResultCallback is set on icon dialogs, so closing one never changes the colour
        // markers.
        taskPanelIconDialog.build()
        return taskPanelIconDialog
    }

    /**
     * 创建工具详细参数选择弹窗
     */
    private fun createTaskPanelToolDialog(view: View, isTextTool: Boolean): TaskPanelToolDialog {
        // isTextTool is true only for the text button. Every other setting is the same for all
        // five pen-like tools.
        val taskPanelToolDialog = TaskPanelToolDialog(context)
        taskPanelToolDialog.setTargetView(view, 48)
        taskPanelToolDialog.setIntercept(false)
        taskPanelToolDialog.setTouchRestHide(true)
        taskPanelToolDialog.setIsDismissType(View.INVISIBLE)
        taskPanelToolDialog.isTextTool = isTextTool

        // One listener object per dialog. The branch is fixed by the view the dialog was created
        // for, not by which tool is currently checked.
        taskPanelToolDialog.mListener =
            object : TaskPanelToolDialog.ITaskPanelToolListener {
                override fun onColor(color: Int) {
                    when (view.id) {
                        R.id.brushRb -> {
                            // The new colour is stored, shown on that button's marker and sent
                            // with the tool's shape id. The marker's background must be a
                            // GradientDrawable, otherwise the cast throws ClassCastException.
                            brushColor = color
                            (binding.penSelectedColorV.background as GradientDrawable).setColor(color)
                            taskPanelToolbarListener?.onColor(R.id.itemToolsPen, brushColor, R.id.toolsPenCurveLine)
                        }

                        R.id.lineRb -> {
                            lineColor = color
                            (binding.lineSelectedColorV.background as GradientDrawable).setColor(color)
                            taskPanelToolbarListener?.onColor(R.id.itemToolsPen, lineColor, R.id.toolsPenStraightLine)
                        }

                        R.id.circleRb -> {
                            circleColor = color
                            (binding.circleSelectedColorV.background as GradientDrawable).setColor(color)
                            taskPanelToolbarListener?.onColor(R.id.itemToolsPen, circleColor, R.id.toolsPenRound)
                        }

                        R.id.rectRb -> {
                            rectColor = color
                            (binding.rectSelectedColorV.background as GradientDrawable).setColor(color)
                            taskPanelToolbarListener?.onColor(R.id.itemToolsPen, rectColor, R.id.toolsPenSquare)
                        }

                        R.id.textRb -> {
                            textColor = color
                            (binding.textSelectedColorV.background as GradientDrawable).setColor(color)
                            // Text colour goes under itemToolsText. The four shape tools all
                            // report under itemToolsPen and differ only by shape id.
                            taskPanelToolbarListener?.onColor(R.id.itemToolsText, textColor, R.id.toolsPenCurveLine)
                        }
                    }
                }

                override fun onSize(size: Float) {
                    when (view.id) {
                        R.id.brushRb -> {
                            // Shape sizes are converted through getPenSize before being stored and
                            // sent. For example, picking 24f on the brush stores and reports 6f.
                            brushSize = getPenSize(size)
                            taskPanelToolbarListener?.onSize(R.id.itemToolsPen, brushSize, R.id.toolsPenCurveLine)
                        }

                        R.id.lineRb -> {
                            lineSize = getPenSize(size)
                            taskPanelToolbarListener?.onSize(R.id.itemToolsPen, lineSize, R.id.toolsPenStraightLine)
                        }

                        R.id.circleRb -> {
                            circleSize = getPenSize(size)
                            taskPanelToolbarListener?.onSize(R.id.itemToolsPen, circleSize, R.id.toolsPenRound)
                        }

                        R.id.rectRb -> {
                            rectSize = getPenSize(size)
                            taskPanelToolbarListener?.onSize(R.id.itemToolsPen, rectSize, R.id.toolsPenSquare)
                        }

                        R.id.textRb -> {
                            // Text keeps the raw step, so picking 24f stores and reports 24f. This
                            // differs from the shape branches above.
                            textSize = size
                            taskPanelToolbarListener?.onSize(R.id.itemToolsText, textSize, R.id.toolsPenCurveLine)
                        }
                    }
                }
            }

        taskPanelToolDialog.setLayerResultCallback(object : OnLayerResultCallback {
            override fun onDismiss(visibility: Int) {
                // Only a dismissal reported with View.INVISIBLE moves the colour marker. That is
                // the same value passed to setIsDismissType and to dismiss when a tool button is
                // clicked again. A dismissal with any other value leaves the markers as they were.
                if (visibility != View.INVISIBLE) return
                // Exactly one of the five markers stays visible, the one for this dialog's button,
                // and the other four are hidden. This way only the last tool whose dialog closed
                // shows its colour.
                when (view.id) {
                    R.id.brushRb -> {
                        binding.penSelectedColorV.visibility = VISIBLE
                        binding.textSelectedColorV.visibility = INVISIBLE
                        binding.lineSelectedColorV.visibility = INVISIBLE
                        binding.circleSelectedColorV.visibility = INVISIBLE
                        binding.rectSelectedColorV.visibility = INVISIBLE
                    }

                    R.id.textRb -> {
                        binding.textSelectedColorV.visibility = VISIBLE
                        binding.penSelectedColorV.visibility = INVISIBLE
                        binding.lineSelectedColorV.visibility = INVISIBLE
                        binding.circleSelectedColorV.visibility = INVISIBLE
                        binding.rectSelectedColorV.visibility = INVISIBLE
                    }

                    R.id.lineRb -> {
                        binding.lineSelectedColorV.visibility = VISIBLE
                        binding.penSelectedColorV.visibility = INVISIBLE
                        binding.textSelectedColorV.visibility = INVISIBLE
                        binding.circleSelectedColorV.visibility = INVISIBLE
                        binding.rectSelectedColorV.visibility = INVISIBLE
                    }

                    R.id.circleRb -> {
                        binding.circleSelectedColorV.visibility = VISIBLE
                        binding.penSelectedColorV.visibility = INVISIBLE
                        binding.textSelectedColorV.visibility = INVISIBLE
                        binding.lineSelectedColorV.visibility = INVISIBLE
                        binding.rectSelectedColorV.visibility = INVISIBLE
                    }

                    R.id.rectRb -> {
                        binding.rectSelectedColorV.visibility = VISIBLE
                        binding.penSelectedColorV.visibility = INVISIBLE
                        binding.textSelectedColorV.visibility = INVISIBLE
                        binding.lineSelectedColorV.visibility = INVISIBLE
                        binding.circleSelectedColorV.visibility = INVISIBLE
                    }
                }
            }

            // Moving, shadow clicks and sizes need nothing here.
            override fun onBeyondScreenMove(moveX: Int, moveY: Int) {}

            override fun onClickBackgroundShadow() {}

            override fun onViewSize(viewWidth: Int, viewHeight: Int, screenWidth: Int, screenHeight: Int, popWidth: Int, popHeight: Int) {}
        })

        // build() runs once here, after the listener and callback are attached. onClick only calls
        // show or dismiss afterwards.
        taskPanelToolDialog.build()
        return taskPanelToolDialog
    }

    /**
     * Thirteen buttons share this class as their click listener, so every toolbar action goes
     * through onClick.
     */
    override fun initListener() {
        binding.brushRb.setOnClickListener(this)
        binding.textRb.setOnClickListener(this)
        binding.lineRb.setOnClickListener(this)
        binding.circleRb.setOnClickListener(this)
        binding.rectRb.setOnClickListener(this)
        binding.frameSelectRb.setOnClickListener(this)
        binding.eraserRb.setOnClickListener(this)
        binding.clearRb.setOnClickListener(this)
        binding.prevImageTv.setOnClickListener(this)
        binding.nextImageTv.setOnClickListener(this)
        binding.correctIconIv.setOnClickListener(this)
        binding.errorIconIv.setOnClickListener(this)
        binding.starIconIv.setOnClickListener(this)
    }

    /**
     * 初始化选中状态的颜色
     */
    fun initialSelectedColor() {
        // Only the marker tints are reset to red. The stored colour fields are left unchanged, so
        // after a colour change the marker and the value sent on the next click can differ.
        val color = ContextCompat.getColor(context, R.color.color_pen_red)
        (binding.penSelectedColorV.background as GradientDrawable).setColor(color)
        (binding.textSelectedColorV.background as GradientDrawable).setColor(color)
        (binding.lineSelectedColorV.background as GradientDrawable).setColor(color)
        (binding.circleSelectedColorV.background as GradientDrawable).setColor(color)
        (binding.rectSelectedColorV.background as GradientDrawable).setColor(color)
    }

    /**
     * Order matters here. Paging is handled first and returns, so a page turn never changes the
     * checked tool. Then the checked states are updated, and then the action is sent.
     */
    override fun onClick(v: View?) {
        if (null == v) return
        when (v.id) {
            R.id.nextImageTv -> {
                // Example with totalPage 3: going from page 2 to page 3 sets prev enabled, next
                // disabled (3 < 3 is false) and calls onNextImage(3). A further click computes 4 >
                // 3, only disables next again and sends nothing.
                val newPage = currentPage + 1
                if (newPage > totalPage) {
                    updateNextImageState(false)
                } else {
                    currentPage = newPage
                    updatePrevImageState(true)
                    updateNextImageState(currentPage < totalPage)
                    taskPanelToolbarListener?.onNextImage(currentPage)
                }
                return
            }

            R.id.prevImageTv -> {
                // Example: going from page 2 to page 1 disables prev (1 > 1 is false), enables
                // next and calls onPrevImage(1). At page 1, a click only disables prev.
                val newPage = currentPage - 1
                if (newPage < 1) {
                    updatePrevImageState(false)
                } else {
                    currentPage = newPage
                    updatePrevImageState(newPage > 1)
                    updateNextImageState(true)
                    taskPanelToolbarListener?.onPrevImage(currentPage)
                }
                return
            }
        }

        // 清屏不改变当前选中的工具
        if (v.id != R.id.clearRb) {
            // The button that was clicked is checked and all others are unchecked, including the
            // icon buttons. Each tool click therefore acts as a single choice across the whole
            // toolbar.
            binding.let {
                it.brushRb.isChecked = (v.id == R.id.brushRb)
                it.textRb.isChecked = (v.id == R.id.textRb)
                it.lineRb.isChecked = (v.id == R.id.lineRb)
                it.circleRb.isChecked = (v.id == R.id.circleRb)
                it.rectRb.isChecked = (v.id == R.id.rectRb)
                it.frameSelectRb.isChecked = (v.id == R.id.frameSelectRb)
                it.eraserRb.isChecked = (v.id == R.id.eraserRb)
                it.correctIconIv.isChecked = (v.id == R.id.correctIconIv)
                it.errorIconIv.isChecked = (v.id == R.id.errorIconIv)
                it.starIconIv.isChecked = (v.id == R.id.starIconIv)
            }
        }

        when (v.id) {
            R.id.brushRb -> {
                // The brush's stored size and colour are sent on every click, before the dialog is
                // toggled. The listener gets the current style even when the click closes the
                // dialog.
                taskPanelToolbarListener?.setFunction(R.id.itemToolsPen, brushSize, brushColor, R.id.toolsPenCurveLine)
                if (brushDialog == null) brushDialog = createTaskPanelToolDialog(binding.brushRb, false)
                // The same button toggles its own dialog: the first click creates and shows it,
                // and the next click closes it with dismiss(View.INVISIBLE). setFunction is still
                // sent on the closing click, so the tool stays selected.
                if (brushDialog?.isShowIng() == false) brushDialog?.show() else brushDialog?.dismiss(View.INVISIBLE)
            }

            R.id.circleRb -> {
                // Same toggle pattern as the brush, with the round shape id and the circle's own
                // stored values.
                taskPanelToolbarListener?.setFunction(R.id.itemToolsPen, circleSize, circleColor, R.id.toolsPenRound)
                if (circleDialog == null) circleDialog = createTaskPanelToolDialog(binding.circleRb, false)
                if (circleDialog?.isShowIng() == false) circleDialog?.show() else circleDialog?.dismiss(View.INVISIBLE)
            }

            R.id.clearRb -> {
                // The clear action and its toast happen only when
                // FastDoubleClickUtils.isFastDoubleClick(2000L) returns false. Otherwise the click
                // does nothing. Clearing keeps the previously checked tool, because the
                // checked-state update above skips this id.
                if (!FastDoubleClickUtils.isFastDoubleClick(2000L)) {
                    taskPanelToolbarListener?.setFunction(R.id.itemToolsClearScreen)
                    ToastUtils.show(R.string.clear_panel_element)
                }
            }

            R.id.correctIconIv -> {
                // One click stamps the currently stored variant and opens the chooser. Picking a
                // variant there stamps again with the new choice.
                taskPanelToolbarListener?.addImage(correctIconResId)
                if (correctIconDialog == null) correctIconDialog = createIconDialog(binding.correctIconIv)
                if (correctIconDialog?.isShowIng() == false) correctIconDialog?.show() else correctIconDialog?.dismiss(View.INVISIBLE)
            }

            R.id.eraserRb -> {
                // Only the id is sent. Size, colour and shape take the interface defaults of -1.
                taskPanelToolbarListener?.setFunction(R.id.itemToolsRubber)
            }

            R.id.errorIconIv -> {
                taskPanelToolbarListener?.addImage(errorIconResId)
                if (errorIconDialog == null) errorIconDialog = createIconDialog(binding.errorIconIv)
                if (errorIconDialog?.isShowIng() == false) errorIconDialog?.show() else errorIconDialog?.dismiss(View.INVISIBLE)
            }

            R.id.frameSelectRb -> {
                // The move tool is sent the same way as the eraser, with default arguments only,
                // and it has no dialog.
                taskPanelToolbarListener?.setFunction(R.id.itemToolsHandMove)
            }

            R.id.lineRb -> {
                taskPanelToolbarListener?.setFunction(R.id.itemToolsPen, lineSize, lineColor, R.id.toolsPenStraightLine)
                if (lineDialog == null) lineDialog = createTaskPanelToolDialog(binding.lineRb, false)
                if (lineDialog?.isShowIng() == false) lineDialog?.show() else lineDialog?.dismiss(View.INVISIBLE)
            }

            R.id.rectRb -> {
                taskPanelToolbarListener?.setFunction(R.id.itemToolsPen, rectSize, rectColor, R.id.toolsPenSquare)
                if (rectDialog == null) rectDialog = createTaskPanelToolDialog(binding.rectRb, false)
                if (rectDialog?.isShowIng() == false) rectDialog?.show() else rectDialog?.dismiss(View.INVISIBLE)
            }

            R.id.starIconIv -> {
                taskPanelToolbarListener?.addImage(starIconResId)
                if (starIconDialog == null) starIconDialog = createIconDialog(binding.starIconIv)
                if (starIconDialog?.isShowIng() == false) starIconDialog?.show() else starIconDialog?.dismiss(View.INVISIBLE)
            }

            R.id.textRb -> {
                // textSize is sent as a raw size (18f by default), with no getPenSize conversion.
                taskPanelToolbarListener?.setFunction(R.id.itemToolsText, textSize, textColor, R.id.toolsPenStraightLine)
                if (textDialog == null) textDialog = createTaskPanelToolDialog(binding.textRb, true)
                if (textDialog?.isShowIng() == false) textDialog?.show() else textDialog?.dismiss(View.INVISIBLE)
            }
        }
    }

    /**
     * 设置总页数与当前页，并更新翻页按钮状态
     */
    fun setTotalPageAndCurrentPage(totalPage: Int, currentPage: Int) {
        // The values are stored without range checks. Example: (3, 1) enables next and disables
        // prev, while (1, 1) leaves both buttons hidden.
        this.totalPage = totalPage
        this.currentPage = currentPage
        updateNextImageState(totalPage > currentPage)
        updatePrevImageState(currentPage > 1)

        // With a single page the next button is hidden outright, and with current page 1 the prev
        // button is hidden.
        if (1 == totalPage) {
            binding.nextImageTv.visibility = INVISIBLE
        }
        if (1 == currentPage) {
            binding.prevImageTv.visibility = INVISIBLE
        }
    }

    /**
     * Colour, enabled state and visibility always change together. A button that cannot be used is
     * made invisible as well as disabled, so it cannot be clicked.
     */
    fun updateNextImageState(isCanNext: Boolean) {
        if (isCanNext) {
            binding.nextImageTv.setTextColor(ContextCompat.getColor(context, R.color.color_3664EC))
            binding.nextImageTv.isEnabled = true
            binding.nextImageTv.visibility = VISIBLE
        } else {
            binding.nextImageTv.setTextColor(ContextCompat.getColor(context, R.color.color_AFC1F7))
            binding.nextImageTv.isEnabled = false
            binding.nextImageTv.visibility = INVISIBLE
        }
    }

    /**
     * Mirrors updateNextImageState for the prev button. onClick and setTotalPageAndCurrentPage
     * call both of them to keep the two buttons consistent with currentPage.
     */
    fun updatePrevImageState(isCanPrev: Boolean) {
        if (isCanPrev) {
            binding.prevImageTv.setTextColor(ContextCompat.getColor(context, R.color.color_3664EC))
            binding.prevImageTv.isEnabled = true
            binding.prevImageTv.visibility = VISIBLE
        } else {
            binding.prevImageTv.setTextColor(ContextCompat.getColor(context, R.color.color_AFC1F7))
            binding.prevImageTv.isEnabled = false
            binding.prevImageTv.visibility = INVISIBLE
        }
    }

    /**
     * Layout resource returned through the IBaseView override. It must contain every view that
     * binding accesses in this class.
     */
    override fun getLayoutResId(): Int = R.layout.view_task_panel_toolbar

    /** 工具栏交互监听器 */
    interface ITaskPanelToolBarListener {
        /**
         * 功能切换回调
         * @param id 功能 ID
         * @param size 参数大小
         * @param color 颜色
         * @param shape 附加样式 ID
         */
        fun setFunction(id: Int, size: Float = -1f, color: Int = -1, shape: Int = -1)

        /** 添加图标回调 */
        fun addImage(resId: Int)

        /** 颜色修改回调 */
        fun onColor(id: Int, color: Int, shape: Int)

        /** 大小修改回调 */
        fun onSize(id: Int, size: Float, shape: Int)

        /** 切换到下一页 */
        fun onNextImage(page: Int)

        /** 切换到上一页 */
        fun onPrevImage(page: Int)
    }
}
