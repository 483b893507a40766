/*
 * Provides the built-in menu buttons, with one type per instance taken from the MENU_ constants.
 * createView makes a white TextView labelled for the type. convertView hides the view, then shows
 * it only when the type applies to the selected item: lock or unlock by lock state, paste when a
 * copyController exists, group or split only for a DoodleMultiItem, and rotation only for a bitmap
 * or a combined multi item. onItemClickAction maps the same type to a DoodleView call.
 */
package ai.velmerel.kit.data.doodle.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 默认的按钮实现
 *
 */
open class DefaultDoodleMenuButton : AbsDoodleMenuButton {

    /**
     * An unknown type gets an unlabelled view that convertView leaves hidden and that has no click
     * action.
     */
    val mType: Int

    constructor(type: Int) {
        mType = type
    }

    /**
     * The index sets the button's position in the popup row.
     */
    constructor(type: Int, index: Int) : this(type) {
        this.index = index
    }

    override fun createView(context: Context): View {
        val view = TextView(context)
        view.setTextColor(Color.WHITE)
        view.setPadding(5, 5, 5, 5)
        view.layoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        when (mType) {
            MENU_MULTI -> view.text = "组合"
            MENU_ROTATE_LEFT -> view.text = "逆时针"
            MENU_ROTATE_RIGHT -> view.text = "顺时针"
            MENU_LOCK -> view.text = "锁定"
            MENU_UNLOCK -> view.text = "解锁"
            MENU_UP -> view.text = "置顶"
            MENU_DOWN -> view.text = "置底"
            MENU_COPY -> view.text = "复制"
            MENU_PASTE -> view.text = "粘贴"
        }
        return view
    }

    override fun convertView(
        view: View,
        doodle: DoodleView,
        item: IDoodleItem
    ) {
        // Starting hidden means each branch below only has to decide when to show the view.
        view.visibility = View.GONE
        val multiItem = if (item is DoodleMultiItem) item else null
        val isSingleBitmapItem = item is DoodleBitmap
        // 单张图片或已组合的元素才可旋转
        val isRotatable = isSingleBitmapItem || (multiItem != null && multiItem.isCombined)
        // For a multi item that is not combined, it counts as locked if any selected item has lock
        // status 1. For a combined one, let returns false rather than null, so the fallback is
        // skipped and it counts as unlocked.
        val isLocked =
            multiItem?.let { multi -> !multi.isCombined && multi.selectedItems.any { it is DoodleSelectableItemBase && it.getLockStatus() == 1 } }
                ?: (item is DoodleSelectableItemBase && item.getLockStatus() == 1)
        // Lock and unlock are opposites, so exactly one of them is visible.
        if(mType == MENU_LOCK){
            view.visibility = if (!isLocked) View.VISIBLE else View.GONE
        }
        if(mType == MENU_UNLOCK){
            view.visibility = if (isLocked) View.VISIBLE else View.GONE
        }

        if (mType == MENU_COPY) view.visibility = View.VISIBLE
        // Paste shows only while the DoodleView holds a copyController.
        if (mType == MENU_PASTE) view.visibility = if (doodle.copyController == null) View.GONE else View.VISIBLE
        when (mType) {
            MENU_UP -> {
                view.visibility = View.VISIBLE
            }
            MENU_DOWN -> {
                view.visibility = View.VISIBLE
            }
            MENU_MULTI -> {
                if (multiItem == null)
                    view.visibility = View.GONE
                else {
                    view.visibility = View.VISIBLE
                    // The label is reset on every convert, so it follows the multi item's current
                    // combined state.
                    if (multiItem.isCombined)
                        (view as TextView).text = "拆分"
                    else
                        (view as TextView).text = "组合"
                }
            }
            MENU_ROTATE_LEFT, MENU_ROTATE_RIGHT -> {
                view.visibility = if (isRotatable) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem) {
        when (mType) {
            MENU_UP -> doodle.topOrBottomItem(listOf(item), true, true)
            MENU_DOWN -> doodle.topOrBottomItem(listOf(item), false, true)
            // After combining, the menu is shown again for the item, which restyles the buttons
            // for the new state and moves the popup.
            MENU_MULTI -> if (item is DoodleMultiItem) {
                if (item.isCombined)
                    item.split()
                else {
                    item.combine(true)
                    doodle.actionMenu.showAsItem(item)
                }
            }
            // Rotates 90 degrees from the current angle with no wrap. Example: 30 becomes -60 for
            // left and 120 for right.
            MENU_ROTATE_LEFT -> if (item is DoodleBitmap || item is DoodleMultiItem) {
                doodle.rotateItems(listOf(item), item.getItemRotate() - 90, true)
            }
            MENU_ROTATE_RIGHT -> if (item is DoodleBitmap || item is DoodleMultiItem) {
                doodle.rotateItems(listOf(item), item.getItemRotate() + 90, true)
            }
            MENU_LOCK -> {
                // The item must be an IDoodleSelectableItem, or the cast throws.
                doodle.lockItem(item as IDoodleSelectableItem)
            }
            MENU_UNLOCK -> {
                doodle.unLockItem(item as IDoodleSelectableItem)
            }
            MENU_COPY -> {
                doodle.copyItem(item)
            }
            MENU_PASTE -> {
                doodle.pasteItem()
            }
        }
    }

    override fun toString(): String {
        // The label appears only after the view has been created.
        return super.toString() + " type:" + mType + " " + if(mView is TextView ) (mView as TextView).text else ""
    }

    companion object {

        /**
         * These are type codes, not positions. The row order comes from index, so MENU_DOWN being
         * 0 has no effect on where it appears.
         */
        const val MENU_MULTI = 2
        const val MENU_ROTATE_LEFT = 3
        const val MENU_ROTATE_RIGHT = 4
        const val MENU_LOCK = 5
        const val MENU_COPY = 6
        const val MENU_PASTE = 7
        const val MENU_UNLOCK = 8

        const val MENU_UP = 1
        const val MENU_DOWN = 0
    }

}
