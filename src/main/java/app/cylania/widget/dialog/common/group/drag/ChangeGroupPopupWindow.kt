package app.cylania.widget.dialog.common.group.drag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.databinding.PopupWindowChangeGroupBinding
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean
import unnamed.ChangeGroupBean
import unnamed.ClickHandler

/**
 * Popup over a user of the group discussion: lists the rooms the user can be moved to (the room the
 * user is in is shown checked and cannot be picked) and, in a group room, makes the user the group
 * leader.
 */
class ChangeGroupPopupWindow(context: Context) : PopupWindow(context) {

    private val binding = PopupWindowChangeGroupBinding.inflate(LayoutInflater.from(context))
    private val adapter = unnamed.ChangeGroupAdapter(object : DiffUtil.ItemCallback<ChangeGroupBean>() {
        override fun areItemsTheSame(oldItem: ChangeGroupBean, newItem: ChangeGroupBean) = oldItem.roomId == newItem.roomId

        override fun areContentsTheSame(oldItem: ChangeGroupBean, newItem: ChangeGroupBean) = oldItem == newItem
    })

    var changeGroupCallback: OnChangeGroupCallback? = null

    /** Room id of the room the user is in; -1 while unset. */
    var userId: Long = -1L

    /** Position of the user in that room's user list; -1 while unset. */
    var groupId: Int = -1

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        binding.rvGroup.layoutManager = LinearLayoutManager(context)
        binding.rvGroup.adapter = adapter
        adapter.itemClickListener = object : ChangeGroupAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: ChangeGroupBean) {
                dismiss()
                if (userId != -1L && groupId != -1) {
                    changeGroupCallback?.onChangeGroup(userId, item.roomId, groupId)
                }
            }
        }
        binding.tvBeGroupLeader.setOnClickListener(ClickHandler(this, 4))
    }

    fun setOnChangeGroupCallback(callback: OnChangeGroupCallback?) {
        changeGroupCallback = callback
    }

    /**
     * Fills the list for the user at [userPosition] of room [roomId]: the main room first, then the
     * group rooms, each with its user count. The leader action is offered only in a group room.
     */
    fun setChangeGroupList(
        roomId: Long,
        mainRoomUsers: List<GroupUserInfoBean>,
        groupRooms: List<GroupRoomInfoBean>,
        userPosition: Int,
        userItem: GroupUserInfoBean,
    ) {
        userId = roomId
        groupId = userPosition
        val list = ArrayList<ChangeGroupBean>(groupRooms.size + 1)
        list.add(ChangeGroupBean(mainRoomUsers.size, contentView.context.getString(R.string.main_room), DragGroupLayout.MAIN_ROOM_ID, roomId != DragGroupLayout.MAIN_ROOM_ID))
        groupRooms.forEach { list.add(ChangeGroupBean(it.users.size, it.roomName, it.roomId, roomId != it.roomId)) }
        adapter.submitList(list)
        val canBeLeader = roomId != DragGroupLayout.MAIN_ROOM_ID && !userItem.isGroupLeader
        binding.tvBeGroupLeader.visibility = if (canBeLeader) View.VISIBLE else View.GONE
        binding.viewLine.visibility = if (canBeLeader) View.VISIBLE else View.GONE
        binding.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = binding.root.measuredWidth
        height = binding.root.measuredHeight
    }

    interface OnChangeGroupCallback {
        fun onBeGroupLeader(roomId: Long, changeUserPosition: Int)

        fun onChangeGroup(fromRoomId: Long, toRoomId: Long, changeUserPosition: Int)
    }

    /** Row holder and click listener of the room list ([unnamed.ChangeGroupAdapter]). */
    class ChangeGroupAdapter private constructor() {

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvGroup: TextView = itemView.findViewById(R.id.tvGroup)
            val ivChecked: ImageView = itemView.findViewById(R.id.ivChecked)
        }

        interface OnItemClickListener {
            fun onItemClick(position: Int, item: ChangeGroupBean)
        }
    }
}
