/*
 * On show, reads the dialog's callback at that moment and calls onShowGroupDiscussion on it; if it
 * is null, nothing happens.
 */
package unnamed

import android.content.DialogInterface
import app.cylania.widget.dialog.common.group.DragGroupListDialog

class DragGroupShowListener(
    private val dialog: DragGroupListDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val callback = dialog.callback ?: return
        callback.onShowGroupDiscussion()
    }
}
