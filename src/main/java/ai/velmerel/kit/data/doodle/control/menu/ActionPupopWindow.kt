/*
 * Shows a floating row of action buttons next to the selected doodle item on a DoodleView and
 * keeps the buttons in step with that item. Buttons are stored in a list, sorted by index and
 * rebuilt into a horizontal LinearLayout whenever the list changes. Setting selectedItem makes
 * each button restyle its view for that item, and updateSize then recomputes the popup size and
 * the screen limits. showAsItem uses those limits to place the popup above or below the item. A
 * button click runs its action, refreshes the buttons and places the popup again.
 */
package ai.velmerel.kit.data.doodle.control.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.utils.common.ThreadUtils

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

open class ActionPupopWindow(view: DoodleView) : PopupWindow(view.context) {


    var mWidth: Int = 0
    var mHeight: Int = 0

    /**
     * Right and bottom limits for the popup's top-left corner, in window pixels, set by
     * updateSize; the popup's own size is already subtracted.
     */
    var maxX = 0f//需要减去宽度
    var maxY = 0f//需要减去高度

    /**
     * Left and top limits; nothing here changes them from 0.
     */
    var minX = 0f
    var minY = 0f

    val mContext: Context

    /**
     * Assigning a non-null item restyles every button for it, while null only clears the field, so
     * a dismissed popup does no button work.
     */
    var selectedItem: IDoodleSelectableItem? = null//上一次选中的Item
        set(value) {
            field = value
            if (value != null) {
                updateButtonState()
            }
        }

    var doodle: DoodleView? = view
    /**
     * 当前的缩放比例 , 用于修复root缩放的时候计算坐标点不准确
     */
    var rootScaleX: Float = 1f
    var rootScaleY:Float = 1f

    /**
     * Reused buffer for the DoodleView's position in its window, so the window offset can be added
     * to view coordinates.
     */
    val offsetA = intArrayOf(0,0)

    /**
     * 可用的操作按钮列表
     */
    private val actionButtons = ArrayList<AbsDoodleMenuButton>()

    init {
        mContext = view.context
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = false
        isFocusable = false
        setBackgroundDrawable(null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val container = LinearLayout(mContext)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER
        container.layoutParams = lp
        contentView = container

    }


    /**
     * 添加使用默认的按钮
     */
    fun addDefaultButtons() {

        clearActionButton()
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_LOCK, 1))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_UNLOCK, 2))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_TOP, 3))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_BOTTOM, 4))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_INVERSE_ROTATE, 5))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_ALONG_ROTATE, 6))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_COPY, 7))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_PASTE, 8))
        addActionButton(DefaultDoodleMenuButton(DoodleView.ACTION_BTN_COMBINE, 9))

    }

    /**
     * 清除全部的按钮（自己需要实现完全是DIY）
     */
    fun clearActionButton() {
        actionButtons.clear()
        refreshButtons()
    }


    /**
     * The selection is cleared even when the popup is hidden. A PopupWindow has to be dismissed on
     * the UI thread, so calls from other threads are posted there.
     */
    override fun dismiss() {
        selectedItem = null
        if (!isShowing) {
            return
        }

        if (ThreadUtils.isMainThread()) {
            super.dismiss()
        } else {
            ThreadUtils.runOnUiThread { super.dismiss() }
        }

    }

    /**
     * Rebuilds the content view from the list. All children are removed first, so re-adding a view
     * that is already in the layout cannot leave it with two parents.
     */
    fun refreshButtons() {
        val root = contentView
        if (root is ViewGroup) {
            root.removeAllViews()
            if (actionButtons.isEmpty()) {
                return
            }

            if (actionButtons.size > 1) {
                actionButtons.sortBy { it.index }
            }
            actionButtons.forEach { b ->
                val view = b.getView(mContext)
                // A listener is attached only when the view has none, so a view kept across
                // refreshes still has one listener. The click reads doodle and selectedItem at
                // click time, not at build time.
                if (!view.hasOnClickListeners()) {
                    view.setOnClickListener { clicked ->
                        val doodleView = doodle
                        val item = selectedItem
                        if (doodleView != null && item != null) {
                            b.onItemClickAction(doodleView, clicked, item)
                            updateButtonState()
                            // Places the popup again using selectedItem as it stands after the
                            // action; if the action cleared the selection, this dismisses the
                            // popup.
                            showAsItem(selectedItem)
                        }
                    }
                }
                root.addView(b.mView)
            }


        }
    }


    fun addActionButton(button: AbsDoodleMenuButton) {
        actionButtons.add(button)
        refreshButtons()
    }

    /**
     * 移除指定的按钮
     */
    fun removeActionButton(index: Int): AbsDoodleMenuButton {
        val b = actionButtons.removeAt(index)
        refreshButtons()
        return b
    }

    fun addActionButton(buttons: List<AbsDoodleMenuButton>) {
        actionButtons.addAll(buttons)
        refreshButtons()
    }

    fun findActionButton(filter: (AbsDoodleMenuButton) -> Boolean): AbsDoodleMenuButton? = actionButtons.firstOrNull(filter)
    fun getButtons(): ArrayList<AbsDoodleMenuButton> {
        return ArrayList(actionButtons)
    }

    fun removeActionButton(filter: (AbsDoodleMenuButton) -> Boolean): Boolean {
        val b = findActionButton(filter)
        if (b != null) {
            return removeActionButton(b)
        }
        return false
    }

    fun removeActionButton(button: AbsDoodleMenuButton): Boolean {
        val r = actionButtons.remove(button)
        refreshButtons()
        return r
    }

    /**
     * Hides the popup only when the given item is the one it is showing, so removing some other
     * item leaves it open.
     */
    fun dismiss(item: IDoodleItem) {
        if (item == selectedItem) {
            dismiss()
        }
    }

    /**
     * 更新按钮的状态
     */
    fun updateButtonState() {

        if (actionButtons.isEmpty()) {
            return
        }
        val doodle = doodle
        val item = selectedItem
        if (doodle != null && item != null) {
            actionButtons.forEach { b ->
                val v = b.getView(mContext)
                b.convertView(v, doodle, item)
            }
            updateSize()
        }

    }

    /**
     * Uses the laid-out size when there is one. Otherwise it measures with spec 0, which means
     * unspecified, and falls back to the plain size if that also gives 0.
     */
    fun updateSize() {
        if (actionButtons.isEmpty()) {
            return
        }
        val doodle = doodle ?: return
        doodle.getLocationInWindow(offsetA)
        mWidth = contentView.getWidth()
        mHeight = contentView.getHeight()

        if (mWidth == 0 || mHeight == 0) {
            contentView.measure(0, 0)
            mWidth = contentView.measuredWidth
            mHeight = contentView.measuredHeight
            if (mWidth == 0 || mHeight == 0) {
                mWidth = contentView.width
                mHeight = contentView.height
            }
        }

        rootScaleX = 1f
        rootScaleY = 1f
        // A scaled parent changes the on-screen size of the canvas, so the limits use the parent's
        // scale.
        val p = doodle.parent
        if (p != null && p is ViewGroup) {
            rootScaleX = p.scaleX
            rootScaleY = p.scaleY
        }
        // Example: canvas width 1000, scale 1, window x 0 and popup width 200 give maxX = 800, so
        // the popup's right edge stays on the canvas.
        maxX = (doodle.getCanvasW() * rootScaleX + offsetA[0] - mWidth).toFloat()
        maxY = (doodle.getCanvasH() * rootScaleY + offsetA[1] - mHeight).toFloat()
    }

    /**
     * With show false this only records the item and restyles the buttons. With show true it also
     * places the popup centred on the item horizontally and either below or above it.
     */
    open fun showAsItem(item: IDoodleItem?, show: Boolean) {
        if (actionButtons.isEmpty()) {
            return
        }
        val doodle = doodle
        if (doodle == null) {
            return
        }
        if (item == null || actionButtons.isEmpty()) {
            dismiss()
            return
        }
        val i = item as IDoodleSelectableItem

        selectedItem = i
        if (!show) {
            return
        }
        val itemRect = i.rotatedRect

        updateSize()

        //显示中间位置
        var switchUp = false

        //获取当前的中心坐标点
        var aY = doodle.toTouchY(itemRect.top + (itemRect.bottom - itemRect.top) / 2f) * rootScaleY + offsetA[1]
        var aX = (doodle.toTouchX(itemRect.left + (itemRect.right - itemRect.left) / 2f) * rootScaleX - mWidth / 2
                + offsetA[0] )

        // If the item's centre is already past the lowest allowed top edge, there is no room
        // below, so the popup goes above the item's top edge.
        if (aY > maxY) {
            switchUp = true
        }

        if (switchUp) {
            aY = doodle.toTouchY(itemRect.top.toFloat()) * rootScaleY + offsetA[1]
        } else {
            aY = doodle.toTouchY(itemRect.bottom.toFloat()) * rootScaleY + offsetA[1]
        }

        aX = when {
            aX < minX -> minX
            aX > maxX -> maxX
            else -> aX
        }

        // Example: maxY 900 and an item bottom at 950 give a centre of 920 or more, so switchUp is
        // set; aY becomes the item's top, say 880, and then 880 − 35·unitSize.
        aY = when {
            aY < minY -> minY
            aY > maxY -> maxY
            else -> aY
        }

        if (switchUp) {
            aY -= 35 * doodle.unitSize
        } else {
            aY += 20
        }

        try {
            // A popup that is already showing is moved in place; -1 keeps its current width and
            // height.
            if (isShowing) {
                update(aX.toInt(), aY.toInt(), -1, -1)
            } else {
                showAtLocation(doodle, Gravity.TOP or Gravity.LEFT, aX.toInt(), aY.toInt())
            }

        } catch (e: Exception) {
            dismiss()
        }
    }

    fun showAsItem(item: IDoodleItem?) {
        showAsItem(item, true)
    }

    /**
     * Afterwards doodle is null, so every show, size and state call returns early until a new
     * DoodleView is assigned.
     */
    fun release() {
        doodle = null
        actionButtons.clear()
        val c = contentView
        if (c is ViewGroup) {
            c.removeAllViews()
        }
    }



}
