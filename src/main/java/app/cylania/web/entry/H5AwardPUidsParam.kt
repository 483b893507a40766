/*
 * Gson-mapped entry pairing a user id with a count; @Keep preserves it from code shrinking.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * H5发奖状的上奖杯的 的 信息实体
 */
@Keep
class H5AwardPUidsParam {
    @SerializedName("num")
    var num: Int = 0

    @SerializedName("uid")
    var uid: String = ""
}
