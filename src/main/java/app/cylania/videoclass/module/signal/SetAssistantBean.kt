/*
 * Describes a change of assistant mapped to JSON through Gson: old and new assistant ids, audit
 * and carousel settings, a trigger value and an optional group adjustment.
 */
package app.cylania.videoclass.module.signal

import app.cylania.videoclass.module.group.GroupAdJust

import com.google.gson.annotations.SerializedName

data class SetAssistantBean(
    @SerializedName("auditMember")
    var auditMember: List<AuditMember>?,
    @SerializedName("auditStatus")
    var auditStatus: Boolean,
    @SerializedName("carouselMember")
    var carouselMember: Long,
    @SerializedName("carouselStatus")
    var carouselStatus: Boolean,
    @SerializedName("newAssistant")
    var newAssistant: Long,
    @SerializedName("oldAssistant")
    var oldAssistant: Long,
    @SerializedName("trigger")
    var trigger: Long,
    @SerializedName("changeGroup")
    var changeGroup: GroupAdJust?
) {
    /**
     * One entry in auditMember, naming a member by account, nickname and numeric uid.
     */
    data class AuditMember(
        @SerializedName("account")
        var account: String,
        @SerializedName("nickname")
        var nickname: String,
        @SerializedName("uid")
        var uid: Long
    )
}
