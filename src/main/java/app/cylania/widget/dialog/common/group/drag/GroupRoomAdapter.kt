/*
 * A RecyclerView adapter that shows a list of group rooms, each drawn by a GroupRoomLayout that
 * holds the room's own user list. The room beans in roomList hold all state. Most mutators change
 * a bean field and then call notifyItemChanged with a PayloadUpdate, so the payload overload of
 * onBindViewHolder redraws only that part of the row; setList uses notifyDataSetChanged, which
 * ends in the full bind. Stable ids come from roomId; view state saved when a holder is recycled
 * is keyed by that id and restored on the next full bind. Click listeners are set once per holder
 * and read the current position at click time.
 */
package app.cylania.widget.dialog.common.group.drag

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.widget.dialog.common.group.bean.GroupRoomInfoBean
import app.cylania.widget.dialog.common.group.bean.GroupUserInfoBean

class GroupRoomAdapter : RecyclerView.Adapter<GroupRoomAdapter.Holder>() {
    var onItemClickListener: OnItemClickListener? = null
    var onItemLongClickListener: OnItemLongClickListener? = null
    var onGroupRoomActionCallback: OnGroupRoomActionCallback? = null
    init {
        // getItemId returns roomId, so every room needs a distinct roomId. The viewHolderState
        // lookup by itemId depends on these stable ids.
        setHasStableIds(true)
    }
    /**
     * Throws IndexOutOfBoundsException for a bad position; the click handlers check for
     * NO_POSITION before they call this.
     */
    fun getItem(position: Int): GroupRoomInfoBean {
        return roomList[position]
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setList(data: Collection<GroupRoomInfoBean>?) {
        // An old index would now point at a different room, so the highlight tracking restarts
        // along with the cleared flags below.
        highlightedPosition = RecyclerView.NO_POSITION
        roomList.clear()
        if (data != null) {
            data.forEach {
                it.isHighlight = false
            }
            // The beans are stored by reference, so later changes made through this adapter also
            // show in the caller's objects. Null data leaves the list empty.
            roomList.addAll(data)
        }
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun addRoomUser(roomPosition: Int, groupUserInfoBean: GroupUserInfoBean) {
        val roomInfoBean = roomList[roomPosition]
        val users = roomInfoBean.users
        groupUserInfoBean.roomId = roomInfoBean.roomId
        groupUserInfoBean.isVisible = true
        // The first user added to an empty room becomes its leader: with 0 users isGroupLeader is
        // true, with 2 users it is false.
        groupUserInfoBean.isGroupLeader = users.isEmpty()
        roomInfoBean.addUser(groupUserInfoBean)
        // The payload carries the bean's live users list, and the layout replaces its whole user
        // list with it.
        notifyItemChanged(roomPosition, PayloadUpdate.generateResetGroupUserList(roomInfoBean.users))
    }
    fun removeRoomUser(roomPosition: Int, userItemPosition: Int) {
        val roomInfoBean = roomList[roomPosition]
        // roomPosition must be a valid index into roomList; the user index is handled by the
        // bean's removeUser.
        roomInfoBean.removeUser(userItemPosition)
        notifyItemChanged(roomPosition, PayloadUpdate.generateResetGroupUserList(roomInfoBean.users))
    }
    fun removeRoomUser(roomId: Long, groupUserInfoBean: GroupUserInfoBean) {
        // indexOfFirst returns -1 when nothing matches, which equals RecyclerView.NO_POSITION, so
        // the check below covers a missing room.
        val roomPosition = roomList.indexOfFirst { it.roomId == roomId }
        if (roomPosition != RecyclerView.NO_POSITION) {
            val users = roomList[roomPosition].users
            // indexOf matches by equals and finds only the first equal user. Nothing is changed or
            // notified if the room or the user is missing.
            users.indexOf(groupUserInfoBean).apply {
                if (this != RecyclerView.NO_POSITION) {
                    users.removeAt(this)
                    notifyItemChanged(roomPosition, PayloadUpdate.generateResetGroupUserList(users))
                }
            }
        }
    }
    /**
     * Index of the room last highlighted through updateRoomItemHighlight, or NO_POSITION when none
     * is tracked.
     */
    private var highlightedPosition: Int = RecyclerView.NO_POSITION
    @SuppressLint("NotifyDataSetChanged")
    fun updateRoomState(state: Int) {
        if (roomList.isEmpty()) return
        roomList.forEachIndexed { index, groupRoomInfoBean ->
            groupRoomInfoBean.roomState = state
            // screenshots are only kept in state 2
            if (state != 2) {
                groupRoomInfoBean.roomScreenshot = null
                groupRoomInfoBean.showUserInfoList = true
            }
            notifyItemChanged(index, PayloadUpdate.generateRoomStateChange(
                state,
                groupRoomInfoBean.showUserInfoList))
        }
    }
    /**
     * Returns the backing mutable list typed as a read-only List, so callers see later changes as
     * they happen.
     */
    fun getList(): List<GroupRoomInfoBean> {
        return roomList
    }
    /**
     * Saved per-row view state keyed by itemId, which is the roomId.
     */
    private val viewHolderState: ViewHolderState = ViewHolderState()
    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        // Reuses the entry already stored for this room if there is one, so repeated recycling
        // updates one object instead of adding more.
        val viewState: ViewHolderState.ViewState = viewHolderState.get(holder.itemId)
                ?: ViewHolderState.ViewState()

        viewState.save(holder.itemView)

        viewHolderState.put(holder.itemId, viewState)
    }
    /**
     * Notifies only the rooms whose flag was actually set, then forgets the tracked position.
     */
    fun clearRoomItemHighlight() {
        roomList.forEachIndexed { index, info ->
            if (info.isHighlight) {
                info.isHighlight = false
                notifyItemChanged(index, PayloadUpdate.generateHighlightChange(false))
            }
        }
        highlightedPosition = RecyclerView.NO_POSITION
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setEnterRoomState(roomId: Long, enter: Boolean) {
        val index = roomList.indexOfFirst { it.roomId == roomId }
        if (index != RecyclerView.NO_POSITION) {
            val roomInfoBean = roomList[index]
            roomInfoBean.isEnterRoom = enter
            notifyItemChanged(index, PayloadUpdate.generateEnterRoomState(enter))
        }
    }
    /**
     * Linear scan that returns the first match, or NO_POSITION if none matches.
     */
    fun findRoomPosition(roomId: Long): Int {
        roomList.forEachIndexed { index, info ->
            if (info.roomId==roomId){
                return index
            }
        }
        return RecyclerView.NO_POSITION
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setAllRoomAuditState(audit: Boolean, enable: Boolean) {
        roomList.forEach {
            it.isAudit = audit
            it.auditEnable = enable
        }
        // One range notification covers every row with the same payload.
        notifyItemRangeChanged(0, roomList.size, PayloadUpdate.generateAuditRoomState(audit, enable))
    }
    @SuppressLint("NotifyDataSetChanged")
    @JvmOverloads
    fun setAuditRoomState(roomId: Long, audit: Boolean, enable: Boolean = true,isAllWithEnable:Boolean = false) {
        if (isAllWithEnable) {
            roomList.forEachIndexed { index, groupRoomInfoBean ->
                if (groupRoomInfoBean.roomId == roomId) {
                    groupRoomInfoBean.isAudit = audit
                }
                groupRoomInfoBean.auditEnable = enable
                notifyItemChanged(index, PayloadUpdate.generateAuditRoomState(groupRoomInfoBean.isAudit, enable))
            }
        }else{
            val index = roomList.indexOfFirst { it.roomId == roomId }
            if (index != RecyclerView.NO_POSITION) {
                val roomInfoBean = roomList[index]
                roomInfoBean.isAudit = audit
                roomInfoBean.auditEnable = enable
                notifyItemChanged(index, PayloadUpdate.generateAuditRoomState(audit, enable))
            }
        }
    }
    /**
     * Adapter positions are indexes into this list.
     */
    private val roomList: MutableList<GroupRoomInfoBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_room, parent, false)
        val holder = Holder(view)
        // Listeners are attached once per holder. bindingAdapterPosition is read at click time, so
        // the row reports its current position even after earlier inserts or removals; NO_POSITION
        // means the holder is being removed, and the click is ignored.
        holder.groupRoomLayout.apply {
            // The top view and the rename icon both lead to onGroupNameChangeClick.
            topView.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onGroupNameChangeClick(adapterPosition, getItem(adapterPosition))
            }
            renameIcon.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onGroupNameChangeClick(adapterPosition, getItem(adapterPosition))
            }
            auditButton.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onAuditRoom(adapterPosition, getItem(adapterPosition))
            }
            enterRoomButton.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onEnterRoom(adapterPosition, getItem(adapterPosition))
            }
            seatingText.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onSeatingArea(adapterPosition, getItem(adapterPosition))
            }
            rewardText.setOnClickListener {
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onGroupRoomActionCallback?.onReward(adapterPosition, getItem(adapterPosition))
            }
            // User-row clicks inside the room layout are forwarded with both the room position and
            // the position within that room's user list.
            onRoomLayoutCallback = object : GroupRoomLayout.OnRoomLayoutCallback {
                override fun onUserItemClick(itemView: View, position: Int, item: GroupUserInfoBean) {
                    val adapterPosition = holder.bindingAdapterPosition
                    onItemClickListener?.onItemClick(itemView, adapterPosition, position, getItem(adapterPosition), item)
                }
                override fun onUserItemLongClick(itemView: View, position: Int, item: GroupUserInfoBean):Boolean {
                    val adapterPosition = holder.bindingAdapterPosition
                    // Returns false when no long-click listener is set, so the long press is not
                    // consumed.
                    return onItemLongClickListener?.onItemLongClick(itemView, adapterPosition, position, getItem(adapterPosition), item)?:false
                }
            }
        }
        return holder
    }
    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: Holder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val item = payloads
        for (i in item.indices) {
            val payload = item[i]
            if (payload is PayloadUpdate) {
                when (payload) {
                    is PayloadUpdate.HighlightChange -> {
                        holder.groupRoomLayout.setHighlight(payload.isHighlight)
                    }
                    is PayloadUpdate.RoomStateChange -> {
                        holder.groupRoomLayout.apply {
                            setRoomState(payload.state)
                            // A state change always clears the shown screenshot; a later
                            // RoomScreenshot payload or a full bind sets it again from the bean.
                            setRoomScreenshot(null)
                            showRVUserList(payload.showUserInfoList)
                        }
                    }
                    is PayloadUpdate.RoomScreenshot -> {
                        holder.groupRoomLayout.apply {
                            setRoomScreenshot(payload.obj)
                        }
                    }
                    is PayloadUpdate.RoomNameChange -> {
                        holder.groupRoomLayout.setRoomName(payload.roomName)
                    }
                    is PayloadUpdate.AuditRoomState -> {
                        holder.groupRoomLayout.setAuditRoomState(payload.audit, payload.enable)
                    }
                    is PayloadUpdate.EnterRoomState -> {
                        holder.groupRoomLayout.setEnterRoomState(payload.enter)
                    }
                    is PayloadUpdate.GroupSeatingState -> {
                        holder.groupRoomLayout.setGroupSeatingState(payload.onSeat)
                    }
                    is PayloadUpdate.ResetGroupUserList -> {
                        holder.groupRoomLayout.setUserList(payload.users)
                    }
                    is PayloadUpdate.NotifyUserItemChanged -> {
                        // Passes the user index on, so the layout refreshes only that user row.
                        holder.groupRoomLayout.notifyItemUserChanged(payload.position, payload.payload)
                    }
                }
            }
        }
    }

    /**
     * Restores the saved view state first and then sets every field from the bean, so bean values
     * win over anything restored.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.groupRoomLayout.apply {
            val get: ViewHolderState.ViewState? = viewHolderState[holder.getItemId()]
            get?.restore(holder.itemView)
            setRoomName(item.roomName)
            setHighlight(item.isHighlight)
            setUserList(item.users)
            setRoomState(item.roomState)
            setAuditRoomState(item.isAudit, item.auditEnable)
            setEnterRoomState(item.isEnterRoom)
            setRoomScreenshot(item.roomScreenshot)
            showRVUserList(item.showUserInfoList)
            setGroupSeatingState(item.isOnSeatingArea)
        }
    }

    override fun getItemCount(): Int {
        return roomList.size
    }

    /**
     * Uses the roomId as the stable id; this ties the saved view state and the item animations to
     * the room, not to its position.
     */
    override fun getItemId(position: Int) = getItem(position).roomId

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val groupRoomLayout: GroupRoomLayout = itemView.findViewById(R.id.roomLayout)
    }

    /**
     * Skips the update when this position is already tracked with the same flag. Example:
     * tracked=1, call (3,true): room 3 set and notified, room 1 cleared and notified, tracked=3. A
     * later (3,false) clears room 3 but keeps tracked=3, so the next (3,true) is not skipped.
     */
    fun updateRoomItemHighlight(position: Int, isHighlight: Boolean) {
        if (highlightedPosition == position && roomList[highlightedPosition].isHighlight == isHighlight) return
        roomList[position].isHighlight = isHighlight
        notifyItemChanged(position, PayloadUpdate.generateHighlightChange(isHighlight))
        if (isHighlight) {
            val preHighlightedIndex: Int = highlightedPosition
            if (preHighlightedIndex != RecyclerView.NO_POSITION && preHighlightedIndex != position) {
                roomList[preHighlightedIndex].isHighlight = false
                notifyItemChanged(preHighlightedIndex, PayloadUpdate.generateHighlightChange(false))
            }
            highlightedPosition = position
        }
    }
    /**
     * Both indexes must be in range. Only the one user row is refreshed, through
     * NotifyUserItemChanged.
     */
    fun updateRoomItemVisible(roomPosition: Int, userItemPosition: Int, isVisible: Boolean) {
        val userItem = roomList[roomPosition].users[userItemPosition]
        userItem.isVisible = isVisible
        notifyItemChanged(roomPosition, PayloadUpdate.generateNotifyUserItemChanged(userItemPosition))
    }
    /**
     * roomPosition is the room's adapter position, and itemPosition is the index within that
     * room's user list.
     */
    interface OnItemClickListener {
        fun onItemClick(
            itemView: View,
            roomPosition: Int,
            itemPosition: Int,
            item: GroupRoomInfoBean,
            userItem: GroupUserInfoBean
        )
    }

    /**
     * The returned Boolean tells whether the long click was consumed.
     */
    interface OnItemLongClickListener {
        fun onItemLongClick(
            itemView: View,
            roomPosition: Int,
            itemPosition: Int,
            roomItem: GroupRoomInfoBean,
            userItem: GroupUserInfoBean
        ):Boolean
    }

    interface OnGroupRoomActionCallback {
        fun onAuditRoom(roomPosition: Int, item: GroupRoomInfoBean)

        fun onEnterRoom(roomPosition: Int, item: GroupRoomInfoBean)

        fun onGroupNameChangeClick(roomPosition: Int, item: GroupRoomInfoBean)
        fun onSeatingArea(roomPosition: Int, item: GroupRoomInfoBean)
        fun onReward(roomPosition: Int, item: GroupRoomInfoBean)
    }
    companion object {}

    /**
     * Each subclass carries the new value for one part of a row and is matched in the payload
     * bind. Because they are data classes, two payloads with the same values are equal.
     */
    sealed class PayloadUpdate {
        data class RoomStateChange(val state: Int, val showUserInfoList: Boolean) : PayloadUpdate()
        data class HighlightChange(val isHighlight: Boolean) : PayloadUpdate()
        data class RoomScreenshot(val obj: Any?) : PayloadUpdate()
        data class RoomNameChange(val roomName: String) : PayloadUpdate()
        data class AuditRoomState(val audit: Boolean, val enable: Boolean) : PayloadUpdate()
        data class EnterRoomState(val enter: Boolean) : PayloadUpdate()
        data class GroupSeatingState(val onSeat: Boolean) : PayloadUpdate()
        data class NotifyUserItemChanged(val position: Int, val payload: Any? = null) : PayloadUpdate()
        data class ResetGroupUserList(val users: MutableList<GroupUserInfoBean>?) : PayloadUpdate()

        companion object {
            /**
             * The payload field defaults to null, so callers that pass only an index send a plain
             * row refresh.
             */
            fun generateNotifyUserItemChanged(position: Int, payload: Any? = null) = NotifyUserItemChanged(position, payload)
            fun generateRoomStateChange(state: Int, showUserInfoList: Boolean): RoomStateChange {
                return RoomStateChange(state, showUserInfoList)
            }

            fun generateHighlightChange(isHighlight: Boolean): HighlightChange {
                return HighlightChange(isHighlight)
            }

            fun generateRoomScreenshot(screenshot: Any?) = RoomScreenshot(screenshot)

            fun generateRoomNameChange(roomName: String) = RoomNameChange(roomName)

            fun generateAuditRoomState(audit: Boolean, enable: Boolean) = AuditRoomState(audit, enable)

            fun generateEnterRoomState(enter: Boolean) = EnterRoomState(enter)

            fun generateGroupSeatingState(onSeat: Boolean) = GroupSeatingState(onSeat)

            fun generateResetGroupUserList(users: MutableList<GroupUserInfoBean>?) = ResetGroupUserList(users)
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setGroupRoomName(roomId: Long, newRoomName: String) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                roomList[this].roomName = newRoomName
                notifyItemChanged(this, PayloadUpdate.generateRoomNameChange(newRoomName))
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setGroupRoomScreenshot(roomId: Long, screenshot: Any?) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                val info = roomList[this]
                // screenshots are only kept in state 2
                if (info.roomState != 2) return
                info.roomScreenshot = screenshot
                notifyItemChanged(this, PayloadUpdate.generateRoomScreenshot(screenshot))
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setGroupSeatingState(roomId: Long, onSeat: Boolean) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                roomList[this].isOnSeatingArea = onSeat
                notifyItemChanged(this, PayloadUpdate.generateGroupSeatingState(onSeat))
            }
        }
    }
    /**
     * The notification sends the bean's users list as it is after setUserList, not the list passed
     * in.
     */
    fun resetGroupUserList(roomId: Long, users: List<GroupUserInfoBean>?) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                roomList[this].setUserList(users)
                notifyItemChanged(this, PayloadUpdate.generateResetGroupUserList(roomList[this].users))
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun updateUserOnlineState(roomId: Long, changeUserPosition: Int, online: Boolean) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                roomList[this].users[changeUserPosition].isOnline = online
                notifyItemChanged(this, PayloadUpdate.generateNotifyUserItemChanged(changeUserPosition))
            }
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    @JvmOverloads
    fun changeUserToValidInfo(roomId: Long, changeUserPosition: Int, name: String, roleType: Int, isOnline: Boolean? = null) {
        roomList.indexOfFirst { it.roomId == roomId }.apply {
            if (this != RecyclerView.NO_POSITION) {
                val valueItem = roomList[this].users[changeUserPosition]
                with(GroupUserInfoBean) { valueItem.changeToValidInfo(name, roleType, isOnline) }
                notifyItemChanged(this, PayloadUpdate.generateNotifyUserItemChanged(changeUserPosition))
            }
        }
    }
}
