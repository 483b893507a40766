/*
 * Nested "data" payload of VipKidSendH5EntryParam, with a source, a status, and current and total
 * counters. Each field stays null unless it is set or present in the JSON.
 */
package app.cylania.videoclass.view.vipkid.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VipKidSendH5EntryData {

    @SerializedName("src")
    var src: String? = null

    @SerializedName("status")
    var status: Int? = null

    /**
     * This is Long here, unlike the Int current in VipKidSendH5EntryParam.
     */
    @SerializedName("current")
    var current: Long? = null

    @SerializedName("total")
    var total: Long? = null

    override fun toString(): String {
        return "VipKidSendH5EntryData{" +
                "src=" + src +
                ", status='" + status +
                "', current=" + current +
                "', total=" + total +
                "'}"
    }
}
