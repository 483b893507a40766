/*
 * Holds a Group list, a group status, a paging flag and four ids; each property reads a fixed JSON
 * key through @SerializedName.
 */
package app.cylania.videoclass.module.group

import com.google.gson.annotations.SerializedName

class GroupInfo(
    @SerializedName("groupList")
    var groupList: List<Group> = mutableListOf(),

    @SerializedName("groupStatus")
    var groupStatus: Int = -1,//是否处于分组状态

    @SerializedName("isPage")
    var isPage: Boolean = false,

    @SerializedName("tgroupId")
    var tgroupId: Long = -1,

    @SerializedName("agroupId")
    var agroupId: Long = -1,

    @SerializedName("auditionTgroupId")
    var auditionTgroupId: Long = 0L,   // 试听的头小组Id

    @SerializedName("auditionAgroupId")
    var auditionAgroupId: Long = 0L   // 试听的小组Id
) {
    /**
     * Prints the list, the status, the paging flag and the two ids that default to -1, but not the
     * two audition ids.
     */
    override fun toString(): String {
        return "GroupInfo(groupList=$groupList, groupStatus=$groupStatus, isPage=$isPage, tgroupId=$tgroupId, agroupId=$agroupId)"
    }
}
