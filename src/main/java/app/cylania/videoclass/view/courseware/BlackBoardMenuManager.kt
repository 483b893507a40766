/*
 * Builds one button of the doodle selection menu, chosen by the action type passed to the
 * constructor and read back as mType. createView draws its own icon for types 3, 4, 6 and
 * ACTION_BTN_DELETEITEM, and uses the base view for any other type. The delete and copy icons
 * change when isOutClass is true, so set it before createView runs. convertView keeps the delete
 * button visible. onItemClickAction deletes the selection, or counts the bitmaps in it and asks
 * checkCanCopyBitmap before duplicating it, and passes other types to the base class.
 */
package app.cylania.videoclass.view.courseware

import ai.velmerel.kit.data.doodle.DoodleView
import ai.velmerel.kit.data.doodle.control.menu.DefaultDoodleMenuButton
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.items.DoodleBitmap
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.cylania.R
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.PhoneDataManager

class BlackBoardMenuManager(actionType: Int) : DefaultDoodleMenuButton(actionType) {
    /**
     * Backing field for index, which stays -1 until a value is set.
     */
    private var storedIndex = -1
    override var index: Int
        get() = storedIndex
        set(value) {
            storedIndex = value
        }

    // 是否能粘贴
    var checkCanCopyBitmap: (Int) -> Boolean = { false }

    // 是否在课堂外
    var isOutClass: Boolean = false

    /**
     * The delete button is made visible for every item, whatever it is. Other types go to the base
     * implementation.
     */
    override fun convertView(view: View, doodle: DoodleView, item: IDoodleItem) {
        if (mType == ACTION_BTN_DELETEITEM) {
            view.visibility = View.VISIBLE
        } else {
            super.convertView(view, doodle, item)
        }
    }

    override fun createView(context: Context): View {
        // The same size is used for both width and height: R.dimen.dp_24 on pads, R.dimen.dp_20
        // otherwise.
        val dimenRes = if (PhoneDataManager.isPad(context)) R.dimen.dp_24 else R.dimen.dp_20
        val params = ViewGroup.LayoutParams(
            AndroidApiAdapter.getDimens(dimenRes).toInt(),
            AndroidApiAdapter.getDimens(dimenRes).toInt(),
        )
        // Only these four types get a custom ImageView. Any other type yields null, so the base
        // view is returned below.
        val icon = when {
            // 反选
            mType == 4 -> ImageView(context).also {
                it.layoutParams = params
                it.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vclass_blackboard_actionmenu_item_inverse_selected))
            }

            // 对齐
            mType == 3 -> ImageView(context).also {
                it.layoutParams = params
                it.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.vclass_blackboard_actionmenu_item_along_selected))
            }

            mType == ACTION_BTN_DELETEITEM -> ImageView(context).also {
                it.layoutParams = params
                it.setImageDrawable(
                    if (isOutClass) ContextCompat.getDrawable(context, R.drawable.svg_task_panel_delete)
                    else ContextCompat.getDrawable(context, R.drawable.vclass_blackboard_actionmenu_item_delete_selected)
                )
            }

            // 复制
            mType == 6 -> ImageView(context).also {
                it.layoutParams = params
                it.setImageDrawable(
                    if (isOutClass) ContextCompat.getDrawable(context, R.drawable.svg_task_panel_copy)
                    else ContextCompat.getDrawable(context, R.drawable.vclass_blackboard_actionmenu_item_copy)
                )
            }

            else -> {
                null
            }
        }

        return icon ?: super.createView(context)
    }

    override fun onItemClickAction(doodle: DoodleView, view: View, item: IDoodleItem) {
        if (mType == ACTION_BTN_DELETEITEM) {
            doodle.removeSelectedItem()
        } else if (mType == 6) {
            // Counts the bitmaps the copy would duplicate. A combined multi-selection counts 0,
            // and a loose multi-selection counts its DoodleBitmap members, e.g. two bitmaps and
            // one stroke give 2. A single bitmap gives 1.
            val count = if (item is DoodleMultiItem) {
                if (item.isCombined) {
                    0
                } else {
                    item.selectedItems.filterIsInstance<DoodleBitmap>().size
                }
            } else if (item is DoodleBitmap) {
                1
            } else 0
            // Only selections holding bitmaps are checked. If checkCanCopyBitmap refuses the
            // count, nothing is copied, while selections with no bitmap are copied without asking.
            if (count > 0 && !checkCanCopyBitmap(count)) {
                return
            }
            // Copy comes before paste so the paste duplicates the item just copied.
            doodle.copyItem(item)
            doodle.pasteItem()
        } else {
            super.onItemClickAction(doodle, view, item)
        }
    }

    companion object {
        val ACTION_BTN_DELETEITEM = 10
    }
}
