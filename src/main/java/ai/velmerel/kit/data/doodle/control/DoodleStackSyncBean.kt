package ai.velmerel.kit.data.doodle.control

import com.google.gson.annotations.SerializedName

/**
 * 用于实时同步的数据
 */
data class DoodleStackSyncBean(
        @SerializedName("wbid")
        var wbid: Long,
        @SerializedName("eid")
        var eid: Int,
        @SerializedName("uid")
        var uid: Long,
        @SerializedName("ope")
        var operation: Int = 0,
        @SerializedName("ctime")
        var timeSamp: Long)
