/*
 * Describes a group and its member list as data classes. Each field maps to the JSON key of the
 * same name through Gson's SerializedName. Both toString overrides print every field, with the
 * string fields in single quotes.
 */
package app.cylania.videoclass.module.group

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * desc   : 分组
 */

@Keep
data class Group(
    @SerializedName("groupId") var groupId: Long,
    @SerializedName("groupName") var groupName: String,
    @SerializedName("groupSeq") var groupSeq: Int,
    @SerializedName("leaderId") var leaderId: Long,
    @SerializedName("members") var members: ArrayList<Member>) {
    /**
     * nickname may be null and defaults to an empty string; every other field must be supplied.
     */
    data class Member constructor(
        @SerializedName("online") var online: Boolean,
        @SerializedName("uid") var uid: Long,
        @SerializedName("userSeq") var userSeq: Int,
        @SerializedName("nickname") var nickname: String? = ""
    ) {
        override fun toString(): String {
            // A null nickname appears here as 'null', because string templates render null that
            // way.
            return "Member(online=$online, uid=$uid, userSeq=$userSeq, nickname='$nickname')"
        }
    }

    override fun toString(): String {
        return "Group(groupId=$groupId, groupName='$groupName', groupSeq=$groupSeq, leaderId=$leaderId, members=$members)"
    }
}
