/*
 * Holds one group room's state, its member list and a screenshot preview, with identity decided
 * only by roomId. Members live in a CopyOnWriteArrayList so they can be read while the list is
 * being replaced; setUserList clears it and then refills it. A rotating preview index picks which
 * member's uid to request next: callers read requestPreviewUid, then call setBitmapIndex to move
 * on. Assigning a non-null screenshot stamps lastTime.
 */
package app.cylania.widget.dialog.common.group.bean

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 分组房间信息
 */
data class GroupRoomInfoBean(val roomId: Long) {

    var roomName = ""
    val users = CopyOnWriteArrayList<GroupUserInfoBean>()
    var roomState = 1
    var isAudit = false
    var auditEnable = true
    var isEnterRoom = false
    /**
     * Setting null leaves lastTime alone, so it records when the last real screenshot arrived.
     */
    var roomScreenshot:Any?= null
        set(value) {
            field = value
            if(value != null) {
                lastTime = System.currentTimeMillis()
            }
        }
    var isOnSeatingArea = false
    var showUserInfoList = true
    var isHighlight = false
    @Volatile
    var lastTime:Long = 0
        private set
    @Volatile
    private var bitmapIndex = 0

    companion object{

        @JvmStatic
        fun generateInstance(roomId : Long, roomName: String , userList: Collection<GroupUserInfoBean>? = null):GroupRoomInfoBean {
            val bean = GroupRoomInfoBean(roomId)
            bean.roomName = roomName
            bean.setUserList(userList)
            return bean
        }
    }

    /**
     * Yields -1 when there are no members. An index left past the end by removals is reset first,
     * so an index of 2 with two members reads users[0].
     */
    val requestPreviewUid: Long
        get() {
            if(users.isNotEmpty()){
                if(bitmapIndex >= users.size) {
                    bitmapIndex = 0
                }
                return users[bitmapIndex].uid
            }
            return -1
        }

    /**
     * Advances the preview index, wrapping back to the first user.
     */
    fun setBitmapIndex() {
        bitmapIndex++
        if(bitmapIndex >= users.size) {
            bitmapIndex = 0
        }
    }

    fun addUser(bean: GroupUserInfoBean) {
        users.add(bean)
    }

    fun removeUser(bean: GroupUserInfoBean) {
        users.remove(bean)
    }

    fun removeUser(index: Int) {
        users.removeAt(index)
    }
    /**
     * Passing null just empties the list.
     */
    fun setUserList(data: Collection<GroupUserInfoBean>?) {
        users.clear()
        if (data != null) {
            users.addAll(data)
        }
    }

    fun addAllUser(data: Collection<GroupUserInfoBean>) {
        users.addAll(data)
    }

    // room id 0 is the main room
    fun isMainRoom(): Boolean {
        return roomId == 0L
    }

    /**
     * Folds the high 32 bits onto the low ones to match equals, which ignores every field except
     * roomId. For example, roomId 0x100000002 gives 3.
     */
    override fun hashCode(): Int {
        return (roomId xor (roomId ushr 32)).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GroupRoomInfoBean) {
            return false
        }
        val bean = other
        return roomId == bean.roomId
    }

    override fun toString(): String {
        return "GroupRoomInfoBean(roomId=$roomId, roomName='$roomName', users=$users, roomState=$roomState, isAudit=$isAudit, auditEnable=$auditEnable, isEnterRoom=$isEnterRoom, roomScreenshot=$roomScreenshot, isOnSeatingArea=$isOnSeatingArea, showUserInfoList=$showUserInfoList, isHighlight=$isHighlight, mLastTime=$lastTime, mBitmapIndex=$bitmapIndex)"
    }


}
