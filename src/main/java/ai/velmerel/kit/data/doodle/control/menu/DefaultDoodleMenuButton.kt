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

    /**
     * position becomes index, which sets the order in the popup.
     */
    constructor(mType: Int, position: Int) : this(mType) {
        this.index = position
    }

    override fun convertView(view: View, doodle: DoodleView, item: IDoodleItem) {
        // Each view starts hidden, so a type code not handled below never appears.
        view.visibility = View.GONE
        val mulItem = if (item is DoodleMultiItem) item else null
        // The rotate buttons are offered only for a bitmap or a combined group.
        val isSingle = item is DoodleBitmap || ((item is DoodleMultiItem) && item.isCombined)
        val lock = if (mulItem != null) {
            // An uncombined group counts as locked if any member has lockStatus 1. A combined
            // group never counts as locked.
            !mulItem.isCombined && mulItem.selectedItems.any { item -> (item is DoodleSelectableItemBase) && (item.getLockStatus() == 1) }
        } else {
            item is DoodleSelectableItemBase && item.getLockStatus() == 1
        }

        if (mType == 5) {
            // Lock (5) and unlock (8) are mutually exclusive, chosen by the same lock flag.
            view.visibility = if (!lock) View.VISIBLE else View.GONE
        }
        if (mType == 8) {
            view.visibility = if (lock) View.VISIBLE else View.GONE
        }
        if (mType == 6) {
            view.visibility = View.VISIBLE
        }
        if (mType == 7) {
            // Paste is shown only while a copyController exists.
            view.visibility = if (doodle.copyController != null) View.VISIBLE else View.GONE
        }

        when (mType) {
            0 -> view.visibility = View.VISIBLE
            1 -> view.visibility = View.VISIBLE
            2 -> if (mulItem == null) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                // The label switches between split and combine to match the group's current state.
                if (mulItem.isCombined) {
                    (view as TextView).text = "拆分"
                } else {
                    (view as TextView).text = "组合"
                }
            }
            3 -> view.visibility = if (isSingle) View.VISIBLE else View.GONE
            4 -> view.visibility = if (isSingle) View.VISIBLE else View.GONE
        }
    }

    override fun createView(context: Context): View {
        val button = TextView(context)
        button.setTextColor(Color.WHITE)
        button.setPadding(5, 5, 5, 5)
        button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (mType) {
            0 -> button.text = "置底"
            1 -> button.text = "置顶"
            2 -> button.text = "组合"
            3 -> button.text = "逆时针"
            4 -> button.text = "顺时针"
            5 -> button.text = "锁定"
            6 -> button.text = "复制"
            7 -> button.text = "粘贴"
            8 -> button.text = "解锁"
        }
        return button
    }


    override fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem) {

        when (mType) {
            0 -> doodle.topOrBottomItem(listOf(item), false, true)
            1 -> doodle.topOrBottomItem(listOf(item), true, true)
            2 -> if (item is DoodleMultiItem) {
                val multi = item
                if (multi.isCombined) {
                    multi.split()
                } else {
                    multi.combine(true)
                    // The menu is re-shown after combining so its buttons and position follow the
                    // new combined item.
                    doodle.actionMenu.showAsItem(item)
                }
            }
            3 -> {
                val r = item.getItemRotate()
                // Rotation is relative to the current angle. For example, 30 becomes -60 here and
                // 120 for clockwise.
                doodle.rotateItems(listOf(item), r - 90f, true)
            }
            4 -> {
                val r = item.getItemRotate()
                doodle.rotateItems(listOf(item), r + 90f, true)
            }
            5 -> doodle.lockItem(item as IDoodleSelectableItem)
            6 -> doodle.copyItem(item)
            7 -> doodle.pasteItem()
            8 -> doodle.unLockItem(item as IDoodleSelectableItem)
        }


    }


    override fun toString(): String {
        val sb = StringBuilder(super.toString())

        // The label stays empty until the view has been created as a TextView.
        var tv: CharSequence? = ""
        if (mView is TextView) {
            tv = (mView as TextView).text
        }
        sb.append(" type:").append(mType)
                .append(" " + tv)
        return sb.toString()
    }
}
