/*
 * Bridges the disband confirmation to the list dialog by forwarding onDisbandGroup to that
 * dialog's callback as onDisbandGroupDiscussion.
 */
package app.cylania.widget.dialog.common.group

class DragGroupDisbandCallback(private val dialog: DragGroupListDialog) : DisbandGroupDialog.OnDisbandGroupCallback {
    override fun onDisbandGroup() {
        dialog.callback?.onDisbandGroupDiscussion()
    }
}
