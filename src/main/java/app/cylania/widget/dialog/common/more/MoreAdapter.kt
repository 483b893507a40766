/*
 * Quick adapter that binds each DialogItemData row's label, click listener and selected state. The
 * selected index is shared state: refreshHolder writes it and the row click reports it.
 * refreshHolder runs from a posted runnable, so the holder has to be checked again when it runs.
 */
package app.cylania.widget.dialog.common.more

import android.widget.LinearLayout
import app.cylania.R
import app.cylania.widget.dialog.common.GiveCupDialog
import app.cylania.widget.dialog.common.iml.OnSelectedResultCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import unnamed.DispatchClickListener
import unnamed.DispatchRunnable4

/**
 * Rows of a GiveCupDialog. A tap reports (selectedIndex, row index) to selectedCallback and closes
 * the dialog.
 */
class MoreAdapter(
    val dialog: GiveCupDialog,
    val container: LinearLayout?,
    items: MutableList<DialogItemData>,
) : BaseQuickAdapter<DialogItemData, BaseViewHolder>(R.layout.dialog_more_text_item, items) {

    companion object {
        /**
         * Runs after the row is laid out: marks it selected and remembers its index.
         */
        @JvmStatic
        fun refreshHolder(adapter: MoreAdapter, holder: BaseViewHolder) {
            val position = holder.adapterPosition
            // A posted runnable can run after the holder was unbound or the data shrank, so a
            // position of -1 or one past the end skips the row.
            if (position < 0 || position >= adapter.data.size) return
            val item = adapter.data[position]
            holder.itemView.isSelected = item.isSelected
            // Stores the row's index field rather than its adapter position. This method only sets
            // it for a selected row and never clears it, so it keeps the last selected row's
            // value, or -1 if no row was selected.
            if (item.isSelected) adapter.selectedIndex = item.index
        }
    }

    var selectedCallback: OnSelectedResultCallback? = null

    /**
     * -1 means no row has been marked selected yet.
     */
    var selectedIndex = -1

    var listType: DialogListType? = null

    fun setOnSelectedResultCallback(callback: OnSelectedResultCallback?) {
        selectedCallback = callback
    }

    fun setCurrentDialogListType(currentDialogListType: DialogListType) {
        listType = currentDialogListType
    }

    override fun convert(helper: BaseViewHolder, item: DialogItemData) {
        helper.setText(R.id.tvTextName, item.name)
        helper.itemView.setOnClickListener(DispatchClickListener(27, this, item))
        helper.itemView.post(DispatchRunnable4(21, this, helper))
    }
}
