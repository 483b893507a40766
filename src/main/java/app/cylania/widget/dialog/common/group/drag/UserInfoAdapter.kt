/*
 * A ListAdapter that diffs user beans by uid for identity and by equals for content, and picks
 * each row's layout from isMainRoom. Click and long-click listeners are attached once per holder
 * and report the current position and item to the optional listener fields. Binding derives the
 * role icon, the group-leader badge, the name color and the row visibility from the bean's role,
 * online and visibility flags.
 */
package app.cylania.widget.dialog.common.group.drag

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

class UserInfoAdapter :
    ListAdapter<GroupUserInfoBean, UserInfoAdapter.Holder>(object : DiffUtil.ItemCallback<GroupUserInfoBean>() {
        /**
         * Rows keep their identity by uid, so a changed name for the same uid is treated as an
         * update rather than as a remove and an insert.
         */
        override fun areItemsTheSame(oldItem: GroupUserInfoBean, newItem: GroupUserInfoBean): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: GroupUserInfoBean, newItem: GroupUserInfoBean): Boolean {
            return oldItem == newItem
        }
    }) {
    var mOnItemClickListener: OnItemClickListener? = null
    var mOnItemLongClickListener: OnItemLongClickListener? = null

    // Widened to public so callers outside the adapter can read the item at a position.
    public override fun getItem(position: Int): GroupUserInfoBean = super.getItem(position)

    private companion object {
        const val TAG = "UserInfoAdapter"
        const val VIEW_TYPE_MAIN_ROOM = 1
        const val VIEW_TYPE_GROUP_ROOM = 2
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item.isMainRoom()) VIEW_TYPE_MAIN_ROOM else VIEW_TYPE_GROUP_ROOM
    }

    override fun submitList(list: List<GroupUserInfoBean>?) {
        super.submitList(list)
    }

    override fun submitList(list: List<GroupUserInfoBean>?, commitCallback: Runnable?) {
        super.submitList(list, commitCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == VIEW_TYPE_MAIN_ROOM) {
            R.layout.item_drag_main_user_info
        } else {
            R.layout.item_drag_group_user_info
        }
        val itemView = inflater.inflate(layout, parent, false)
        val holder = Holder(itemView)
        // The position is read at click time, not captured at creation, so a recycled or moved
        // holder reports its current row. NO_POSITION, as while the row is being removed, skips
        // the callback.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener?.onItemClick(it, position, getItem(position))
            }
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Without a listener the long press returns false and is not consumed.
                return@setOnLongClickListener mOnItemLongClickListener?.onItemLongClick(
                    holder.itemView,
                    position,
                    getItem(position)
                ) ?: false
            }
            return@setOnLongClickListener false
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val roleType = item.roleType
        // Teachers and assistants get an icon whose variant follows isOnline. Any other role
        // clears the image and hides it with GONE, so it takes no space.
        if (ConstantUtils.isTEACHER(roleType)) {
            holder.ivRoleType.setImageResource(if (item.isOnline) R.mipmap.role_host else R.mipmap.role_host_leave)
            holder.ivRoleType.visibility = View.VISIBLE
        } else if (ConstantUtils.isAssistant(roleType)) {
            holder.ivRoleType.setImageResource(if (item.isOnline) R.mipmap.role_assistant else R.mipmap.role_assistant_leave)
            holder.ivRoleType.visibility = View.VISIBLE
        } else {
            holder.ivRoleType.setImageResource(0)
            holder.ivRoleType.visibility = View.GONE
        }
        // The badge image is set on every row but shown only for group leaders.
        holder.ivGroupLeader.setImageResource(if (item.isOnline) R.mipmap.role_groupleader else R.mipmap.role_groupleader_leave)
        holder.ivGroupLeader.visibility = if (item.isGroupLeader) View.VISIBLE else View.GONE
        holder.tvName.text = item.name
        holder.tvName.setTextColor(if (item.isOnline) Color.WHITE else Color.parseColor("#7A7A7A"))
        // INVISIBLE rather than GONE keeps the row's space, so a hidden user leaves a gap and the
        // rows below do not shift up.
        holder.itemView.visibility = if (item.isVisible) View.VISIBLE else View.INVISIBLE
    }

    class Holder(root: View) : RecyclerView.ViewHolder(root) {
        val ivRoleType: ImageView = root.findViewById(R.id.ivRoleType)
        val ivGroupLeader: ImageView = root.findViewById(R.id.ivGroupLeader)
        val tvName: TextView = root.findViewById(R.id.tvName)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, item: GroupUserInfoBean)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(view: View, position: Int, item: GroupUserInfoBean): Boolean
    }
}
