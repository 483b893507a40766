/*
 * Data class with GroupInfo's fields minus the two plain ids; groupStatus, isPage and groupList
 * have no defaults, so Kotlin callers must pass them.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupList(
    @SerializedName("groupStatus")
    var groupStatus: Int,           //是否处于分组状态
    @SerializedName("isPage")
    var isPage: Boolean,
    @SerializedName("auditionTgroupId")
    var auditionTgroupId: Long = 0L, // 试听的头小组Id
    @SerializedName("auditionAgroupId")
    var auditionAgroupId: Long = 0L,   // 试听的小组Id
    @SerializedName("groupList")
    var groupList: MutableList<Group>,
)
