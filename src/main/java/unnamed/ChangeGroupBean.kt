package unnamed

data class ChangeGroupBean(
    val usersNum: Int,
    val roomName: String,
    val roomId: Long,
    val canChecked: Boolean
) {
    // hashCode and toString take the fields in the order roomId, roomName, usersNum, canChecked
    override fun hashCode(): Int {
        // equals is still generated over all four fields, so equal beans hash equally.
        var result = roomId.hashCode()
        result = result * 31 + roomName.hashCode()
        result = result * 31 + usersNum
        result = result * 31 + canChecked.hashCode()
        return result
    }

    override fun toString(): String =
        "ChangeGroupBean(roomId=$roomId, roomName=$roomName, usersNum=$usersNum, canChecked=$canChecked)"
}
