/*
 * Dialog button handler for one console setting: the chosen index goes to ConsoleFunc, which
 * builds the new item, and that item replaces the entry at the stored position.
 */
package unnamed

import ai.velmerel.sdk.console.setting.ConsoleFunc
import ai.velmerel.sdk.console.setting.ConsoleSettingAdapter
import ai.velmerel.sdk.console.setting.ConsoleSettingItem

import android.content.DialogInterface

/** Replaces the clicked setting item with the updated one and closes the dialog. */
class ConsoleSettingClickListener(
    private val adapter: ConsoleSettingAdapter,
    private val position: Int,
    private val item: ConsoleSettingItem<*>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val visibleSettingItem = adapter.visibleItems
        // Position must still be a valid index into visibleItems when the button is clicked, or
        // the assignment throws.
        visibleSettingItem[position] = ConsoleFunc().onClickSettingItem(item, which)
        // The adapter is told to redraw before the dialog closes.
        adapter.notifyDataSetChanged()
        dialog.dismiss()
    }
}
