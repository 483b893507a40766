/*
 * Open base class holding a user id, nickname, role number and group id; uId defaults to -1 and
 * groupId to 0.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class GroupUserData {
    var uId: Long = -1L
    var nickName: String = ""
    var groupRole: Int = 0
    var groupId: Long = 0

    override fun toString(): String {
        return "GroupUserData(uId=$uId, nickName='$nickName', groupRole=$groupRole, groupId=$groupId)"
    }
}
