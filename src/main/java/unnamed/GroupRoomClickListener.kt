/*
 * Handles clicks on one group room row, with the action fixed when the listener is made. Action 0
 * expands or collapses the row's user list. Every other action forwards the row's current position
 * and item to the adapter's room callback.
 */
package unnamed

import android.view.View

import app.cylania.widget.dialog.common.group.drag.GroupRoomAdapter

class GroupRoomClickListener(private val holder: GroupRoomAdapter.Holder, private val adapter: GroupRoomAdapter, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The position is read at click time, not bind time, so it follows the row after
                // the list has shifted.
                val groupBean = adapter.getItem(holder.bindingAdapterPosition)
                // Only rooms in state 2 toggle; for any other state the click does nothing.
                if (groupBean.roomState == 2) {
                    groupBean.showUserInfoList = !groupBean.showUserInfoList
                    holder.groupRoomLayout.showRVUserList(groupBean.showUserInfoList)
                }
            }
            1 -> {
                val position = holder.bindingAdapterPosition
                // If no callback is set, the ?. call skips it, and the item is not looked up at
                // all.
                adapter.onGroupRoomActionCallback?.onGroupNameChangeClick(position, adapter.getItem(position))
            }
            2 -> {
                val position = holder.bindingAdapterPosition
                adapter.onGroupRoomActionCallback?.onAuditRoom(position, adapter.getItem(position))
            }
            3 -> {
                val position = holder.bindingAdapterPosition
                adapter.onGroupRoomActionCallback?.onEnterRoom(position, adapter.getItem(position))
            }
            4 -> {
                val position = holder.bindingAdapterPosition
                adapter.onGroupRoomActionCallback?.onSeatingArea(position, adapter.getItem(position))
            }
            else -> {
                val position = holder.bindingAdapterPosition
                adapter.onGroupRoomActionCallback?.onReward(position, adapter.getItem(position))
            }
        }
    }
}
