/*
 * Shows a horizontal row of menu buttons in a popup next to the selected doodle item. Buttons live
 * in actionButtons, and every add, remove or clear calls refreshButtons, which sorts them by index
 * and rebuilds the LinearLayout from each button's cached view. showAsItem stores the item as
 * selectedItem, whose setter runs updateButtonState so each button's convertView sets visibility
 * and text. It then measures the content through updateSize and places the popup in window
 * coordinates, below the item or above it when space runs short. dismiss clears the selection and
 * hides the popup on the UI thread.
 */
package ai.velmerel.kit.data.doodle.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.ThreadUtils

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import unnamed.ActionButtonClickListener

/**
 * 操作菜单弹窗
 *
 */
open class ActionPupopWindow(view: DoodleView) : PopupWindow(view.context) {

    /**
     * release sets this to null, and after that updateSize, showAsItem and updateButtonState
     * return early.
     */
    var doodle: DoodleView? = view
        set(value) {
            field = value
        }
    val mContext: Context = view.context

    /**
     * 当前选中的元素
     */
    var selectedItem: IDoodleSelectableItem? = null
        set(value) {
            field = value
            // Assigning null, as dismiss does, skips the refresh, while a non-null item restyles
            // every button for it.
            if (selectedItem != null)
                updateButtonState()
        }

    /**
     * 当前已添加的Action
     */
    private val actionButtons: MutableList<AbsDoodleMenuButton> = ArrayList()

    /**
     * Returns a copy, so callers cannot change the list or the order that refreshButtons keeps.
     */
    val buttons: ArrayList<AbsDoodleMenuButton>
        get() = ArrayList(actionButtons)

    /**
     * Filled by updateSize with the DoodleView's position in the window. showAsItem adds it
     * because showAtLocation takes window coordinates.
     */
    val offsetA = intArrayOf(0, 0)

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = false
        // The popup is touchable but not focusable, so its buttons get clicks while it does not
        // take key focus.
        isFocusable = false
        setBackgroundDrawable(null)
        contentView = LinearLayout(mContext).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Popup size and the allowed range for its top-left corner in DoodleView coordinates.
     * updateSize sets maxX and maxY, while minX and minY are not assigned in this class.
     */
    var mWidth = 0
    var mHeight = 0
    var minX = 0f
    var maxX = 0f
    var minY = 0f
    var maxY = 0f

    fun updateSize() {
        if (actionButtons.isEmpty()) return
        val doodle = this.doodle ?: return
        doodle.getLocationInWindow(offsetA)
        mWidth = contentView.width
        mHeight = contentView.height
        // Before the first layout the size is 0, so the content is measured with unspecified specs
        // to get its wrapped size. If that is still 0, the current size is kept.
        if (mWidth == 0 || mHeight == 0) {
            contentView.measure(0, 0)
            mWidth = contentView.measuredWidth
            mHeight = contentView.measuredHeight
            if (mWidth == 0 || mHeight == 0) {
                mWidth = contentView.width
                mHeight = contentView.height
            }
        }
        // Example: canvasW 1080 and a 400-wide menu give maxX 680, which keeps the menu on the
        // canvas. maxY uses singleScreenCanvasH the same way.
        maxX = (doodle.canvasW - mWidth).toFloat()
        maxY = (doodle.singleScreenCanvasH - mHeight).toFloat()
    }

    /**
     * Each add rebuilds the whole row, while the list overload refreshes once.
     */
    fun addActionButton(button: AbsDoodleMenuButton) {
        actionButtons.add(button)
        refreshButtons()
    }

    fun addActionButton(buttons: List<AbsDoodleMenuButton>) {
        actionButtons.addAll(buttons)
        refreshButtons()
    }

    fun removeActionButton(button: AbsDoodleMenuButton): Boolean {
        val result = actionButtons.remove(button)
        refreshButtons()
        return result
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    fun removeActionButton(index: Int): AbsDoodleMenuButton {
        val remove = actionButtons.removeAt(index)
        refreshButtons()
        return remove
    }

    /**
     * Removes only the first button that matches.
     */
    fun removeActionButton(filter: (AbsDoodleMenuButton) -> Boolean): Boolean {
        val button = findActionButton(filter)
        if (button != null)
            return removeActionButton(button)
        return false
    }

    fun findActionButton(filter: (AbsDoodleMenuButton) -> Boolean): AbsDoodleMenuButton? {
        actionButtons.forEach {
            if (filter(it))
                return it
        }
        return null
    }

    fun refreshButtons() {
        val content = contentView
        if (content is ViewGroup) {
            // Views are cleared first because cached views are reused, and a view can't be added
            // while it still has a parent.
            content.removeAllViews()
            if (actionButtons.isEmpty()) return

            // Sorts the stored list in place. The sort is stable, so buttons with equal indexes
            // keep their insertion order.
            actionButtons.sortBy {
                it.index
            }
            actionButtons.forEach {
                val view = it.getView(mContext)
                // A click listener that is already set on the view is kept.
                if (!view.hasOnClickListeners())
                    view.setOnClickListener(ActionButtonClickListener(this, it))
                content.addView(it.mView)
            }
        }
    }

    /**
     * Clears first, then indexes 1 to 9 fix the order: lock, unlock, up, down, rotate left, rotate
     * right, copy, paste, multi.
     */
    fun addDefaultButtons() {
        clearActionButton()
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_LOCK, 1))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_UNLOCK, 2))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_UP, 3))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_DOWN, 4))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_ROTATE_LEFT, 5))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_ROTATE_RIGHT, 6))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_COPY, 7))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_PASTE, 8))
        addActionButton(DefaultDoodleMenuButton(DefaultDoodleMenuButton.MENU_MULTI, 9))
    }

    fun clearActionButton() {
        actionButtons.clear()
        refreshButtons()
    }

    fun showAsItem(item: IDoodleItem?) {
        showAsItem(item, true)
    }

    /**
     * With show false, this only records the item and restyles the buttons, without moving or
     * showing the popup. The item must be an IDoodleSelectableItem, or the cast throws
     * ClassCastException.
     */
    open fun showAsItem(item: IDoodleItem?, show: Boolean) {
        if (actionButtons.isEmpty()) return
        val doodle = this.doodle ?: return
        if (item == null || actionButtons.isEmpty()) {
            dismiss()
        } else {
            item as IDoodleSelectableItem
            selectedItem = item
            if (!show) return
            val rect = item.getDrawableRect()
            updateSize()

            var y: Float
            val padding = 20f
            // 下方空间不足时显示在元素上方
            val flip = doodle.toTouchY(rect.top.toFloat()) + rect.height() / 5f * 4 > maxY
            // When flipped, y is the item's top minus the menu height, otherwise the item's
            // bottom, and it is then clamped to the range.
            y = doodle.toTouchY(if (flip) rect.top.toFloat() - mHeight else rect.bottom.toFloat())
            if (y < minY) y = minY else if (y > maxY) y = maxY

            // Centers the menu on the item. Example: an item center that maps to 500 with mWidth
            // 400 gives x 300.
            var x = doodle.toTouchX(rect.left.toFloat() + rect.width() / 2f) - mWidth / 2
            if (x < minX) x = minX else if (x > maxX) x = maxX

            x += offsetA[0]
            // Clamping happens before the offset and padding, and the 20 px gap moves the menu
            // away from the item, upward when above and downward when below.
            y += if (flip) offsetA[1] - padding else offsetA[1] + padding
            try {
                if (isShowing) {
                    // Passing -1 keeps the current width and height while moving an already shown
                    // popup. Any exception from showing or moving the popup ends in dismiss.
                    update(x.toInt(), y.toInt(), -1, -1)
                } else {
                    showAtLocation(doodle, Gravity.TOP or Gravity.LEFT, x.toInt(), y.toInt())
                }
            } catch (e: Exception) {
                dismiss()
            }
        }
    }

    /**
     * 刷新内容
     */
    fun updateButtonState() {
        // Runs convertView on every button, hidden ones included, then measures again because
        // visibility changes alter the width.
        if (actionButtons.isEmpty()) return
        val doodle = this.doodle ?: return
        if (selectedItem == null) return
        actionButtons.forEach {
            val view = it.getView(mContext)
            it.convertView(view, doodle, selectedItem!!)
        }
        updateSize()
    }

    override fun dismiss() {
        // The selection is cleared even when the popup is not showing. super.dismiss runs directly
        // on the UI thread, and from other threads it is handed to ThreadPool.runOnUi.
        selectedItem = null
        if (!isShowing)
            return
        if (ThreadUtils.isUiThread())
            super.dismiss()
        else ThreadPool.runOnUi {
            super.dismiss()
        }
    }

    fun dismiss(item: IDoodleItem) {
        // Compares with equals, so only the item the menu is showing for closes it.
        if (item == selectedItem) dismiss()
    }

    fun release() {
        this.doodle = null
        this.actionButtons.clear()
        val content = contentView
        if (content is ViewGroup)
            content.removeAllViews()
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
