/*
 * Describes one member of a group room, marked invalidInfo until its name and role are known. The
 * factory methods build either a placeholder or a filled-in member, and changeToValidInfo upgrades
 * a placeholder in place. The group-leader flag depends on roomId, so roomId must be set before
 * it, as both factories do.
 */
package app.cylania.widget.dialog.common.group.bean

data class GroupUserInfoBean(val uid:Long) {
    var name = "--"
    var roleType = -1
    var invalidInfo = true
    var roomId = -1L
    var isOnline = false
    /**
     * Both storing and reading drop the flag while roomId is 0, so a leader whose roomId later
     * becomes 0 reads as false.
     */
    var isGroupLeader = false
        get() = field && !isMainRoom()
        set(value) {
            field = value && !isMainRoom()
        }

    @Transient
    internal var isVisible = true

    /**
     * Compares every field except isVisible. Removing a member from a room's list by value
     * therefore only matches a copy with the same name, role, validity, online and leader state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GroupUserInfoBean) {
            return false
        }
        val bean = other
        if (uid != bean.uid) {
            return false
        }
        if (roomId != bean.roomId) {
            return false
        }
        if (name != bean.name) {
            return false
        }
        if (roleType != bean.roleType) {
            return false
        }
        if (invalidInfo != bean.invalidInfo) {
            return false
        }
        return if (isOnline != bean.isOnline) {
            false
        } else isGroupLeader == bean.isGroupLeader
    }

    /**
     * Leaves out isGroupLeader, which equals does check, so equal objects still hash alike. Each
     * Long is folded the same way as uid, and each boolean adds 1231 or 1237.
     */
    override fun hashCode(): Int {
        var result = (uid xor (uid ushr 32)).toInt()
        result = 31 * result + (roomId xor (roomId ushr 32)).toInt()
        result = 31 * result + name.hashCode()
        result = 31 * result + roleType
        result = 31 * result + if (invalidInfo) 1231 else 1237
        result = 31 * result + if (isOnline) 1231 else 1237
        return result
    }

    // room id 0 is the main room
    fun isMainRoom(): Boolean {
        return roomId == 0L
    }

    override fun toString(): String {
        return "UserInfoBean(uid=$uid, name='$name', roomId=$roomId, isGroupLeader=${isGroupLeader}, isVisible=${isVisible})"
    }

    companion object {
        @JvmStatic
        fun generateInvalidInstance(uid : Long,name: String ,roomId:Long,isOnline: Boolean , isGroupLeader: Boolean):GroupUserInfoBean{
             val bean = GroupUserInfoBean(uid)
             bean.roomId = roomId
             bean.name = name
             bean.isOnline = isOnline
             bean.isGroupLeader = isGroupLeader
             bean.invalidInfo = true
             return bean
        }

        @JvmStatic
        fun generateValidInstance(uid : Long,name: String ,roomId:Long, roleType:Int, isOnline: Boolean , isGroupLeader: Boolean):GroupUserInfoBean{
            val bean = GroupUserInfoBean(uid)
            bean.roomId = roomId
            bean.name = name
            bean.roleType = roleType
            bean.isOnline = isOnline
            bean.isGroupLeader = isGroupLeader
            bean.invalidInfo = false
            return bean
        }

        /**
         * A null isOnline keeps the current online state.
         */
        fun GroupUserInfoBean.changeToValidInfo(name: String,roleType: Int,isOnline: Boolean? = null){
            this.name = name
            this.roleType = roleType
            this.invalidInfo = false
            if(isOnline != null){
                this.isOnline = isOnline
            }
        }
    }
}
