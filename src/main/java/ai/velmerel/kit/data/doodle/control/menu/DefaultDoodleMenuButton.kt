/*
 * Provides the built-in menu buttons, one per DoodleView action type, each drawn as a white
 * TextView with a fixed label. The owning popup sorts buttons by index, calls convertView to show
 * or hide each one for the selected item, and on a click calls onItemClickAction, which hands the
 * work to DoodleView methods. The second constructor sets the index that sorting uses.
 */
package ai.velmerel.kit.data.doodle.control.menu

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 按钮类型：0 置底，1 置顶，2 组合/拆分，3 逆时针，4 顺时针，5 锁定，6 复制，7 粘贴，8 解锁
 */
open class DefaultDoodleMenuButton(val mType: Int) : AbsDoodleMenuButton() {

    constructor(mType: Int, position: Int) : this(mType) {
        this.index = position
    }

    /**
     * The view starts GONE, so a type that none of the checks below handle stays hidden.
     */
    override fun convertView(view: View, doodle: DoodleView, item: IDoodleItem) {
        view.visibility = View.GONE
        val mulItem = if (item is DoodleMultiItem) item else null
        // A bitmap or a combined multi-item counts as one object; only such items get the rotate
        // buttons.
        val isSingle = item is DoodleBitmap || ((item is DoodleMultiItem) && item.isCombined)
        // An uncombined multi-item counts as locked if any selected child has lock status 1. A
        // combined one always counts as unlocked, so it shows Lock rather than Unlock.
        val lock = if (mulItem != null) {
            !mulItem.isCombined && mulItem.selectedItems.any { item -> (item is DoodleSelectableItemBase) && (item.getLockStatus() == 1) }
        } else {
            item is DoodleSelectableItemBase && item.getLockStatus() == 1
        }

        if (mType == DoodleView.ACTION_BTN_LOCK) {
            view.visibility = if (!lock) View.VISIBLE else View.GONE
        }
        if (mType == DoodleView.ACTION_BTN_UNLOCK) {
            view.visibility = if (lock) View.VISIBLE else View.GONE
        }
        if (mType == DoodleView.ACTION_BTN_COPY) {
            view.visibility = View.VISIBLE
        }
        if (mType == DoodleView.ACTION_BTN_PASTE) {
            // Paste appears only when the DoodleView has a copy controller.
            view.visibility = if (doodle.copyController != null) View.VISIBLE else View.GONE
        }

        when (mType) {
            DoodleView.ACTION_BTN_BOTTOM -> view.visibility = View.VISIBLE
            DoodleView.ACTION_BTN_TOP -> view.visibility = View.VISIBLE
            // The combine button toggles its label to match the item's state, so it acts as either
            // combine or split.
            DoodleView.ACTION_BTN_COMBINE -> if (mulItem == null) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                if (mulItem.isCombined) {
                    (view as TextView).text = "拆分"
                } else {
                    (view as TextView).text = "组合"
                }
            }
            DoodleView.ACTION_BTN_INVERSE_ROTATE -> view.visibility = if (isSingle) View.VISIBLE else View.GONE
            DoodleView.ACTION_BTN_ALONG_ROTATE -> view.visibility = if (isSingle) View.VISIBLE else View.GONE
        }
    }

    override fun createView(context: Context): View {
        val button = TextView(context)
        button.setTextColor(Color.WHITE)
        button.setPadding(5, 5, 5, 5)
        button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (mType) {
            DoodleView.ACTION_BTN_BOTTOM -> button.text = "置底"
            DoodleView.ACTION_BTN_TOP -> button.text = "置顶"
            DoodleView.ACTION_BTN_COMBINE -> button.text = "组合"
            DoodleView.ACTION_BTN_INVERSE_ROTATE -> button.text = "逆时针"
            DoodleView.ACTION_BTN_ALONG_ROTATE -> button.text = "顺时针"
            DoodleView.ACTION_BTN_LOCK -> button.text = "锁定"
            DoodleView.ACTION_BTN_COPY -> button.text = "复制"
            DoodleView.ACTION_BTN_PASTE -> button.text = "粘贴"
            DoodleView.ACTION_BTN_UNLOCK -> button.text = "解锁"
        }
        return button
    }


    override fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem) {

        when (mType) {
            DoodleView.ACTION_BTN_BOTTOM -> doodle.topOrBottomItem(listOf(item), false, true)
            DoodleView.ACTION_BTN_TOP -> doodle.topOrBottomItem(listOf(item), true, true)
            DoodleView.ACTION_BTN_COMBINE -> if (item is DoodleMultiItem) {
                val multi = item
                if (multi.isCombined) {
                    multi.split()
                } else {
                    multi.combine(true)
                    // After combining, the menu is shown again for the now single item so its
                    // buttons update; a split does not re-show it here.
                    doodle.actionMenu.showAsItem(item)
                }
            }
            DoodleView.ACTION_BTN_INVERSE_ROTATE -> {
                // The item turns 90° from where it is now; for example, a rotation of 30 becomes
                // −60 anticlockwise or 120 clockwise.
                val r = item.getItemRotate()
                doodle.rotateItems(listOf(item), r - 90f, true)
            }
            DoodleView.ACTION_BTN_ALONG_ROTATE -> {
                val r = item.getItemRotate()
                doodle.rotateItems(listOf(item), r + 90f, true)
            }
            DoodleView.ACTION_BTN_LOCK -> doodle.lockItem(item as IDoodleSelectableItem)
            DoodleView.ACTION_BTN_COPY -> doodle.copyItem(item)
            DoodleView.ACTION_BTN_PASTE -> doodle.pasteItem()
            DoodleView.ACTION_BTN_UNLOCK -> doodle.unLockItem(item as IDoodleSelectableItem)
        }


    }


    /**
     * The label text is added only when the view exists and is a TextView; otherwise an empty
     * label follows the type.
     */
    override fun toString(): String {
        val sb = StringBuilder(super.toString())

        var tv: CharSequence? = ""
        if (mView is TextView) {
            tv = (mView as TextView).text
        }
        sb.append(" type:").append(mType)
                .append(" " + tv)
        return sb.toString()
    }
}
