/*
 * Open base class holding a mutable group id and name, both printed by toString.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep

@Keep
open class GroupData {
    var groupId: Long = 0L
    var groupName: String = ""

    override fun toString(): String {
        return "GroupData(groupId=$groupId, groupName='$groupName')"
    }
}
