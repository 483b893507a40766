/*
 * Holds six Long ids, each defaulting to -1, plus a mutable Group list; @Keep stops shrinking from
 * renaming these fields.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GroupAdJust(
    var tgroupId: Long = -1,
    var agroupId: Long = -1,
    var originGroupId: Long = -1,
    var toGroupId: Long = -1,
    var uid: Long = -1,
    var toUid: Long = -1,
    @SerializedName("groupList")
    var groupList: MutableList<Group> = mutableListOf()
)
