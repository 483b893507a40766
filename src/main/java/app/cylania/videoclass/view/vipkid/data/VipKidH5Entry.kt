/*
 * Holds one message that Gson decodes from the short keys "a", "c" and "p", plus broadcast, uid
 * and wid. @Keep stops shrinkers from renaming the fields that Gson reads by reflection.
 */
package app.cylania.videoclass.view.vipkid.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VipKidH5Entry {

    @SerializedName("a")
    var action: String? = null

    @SerializedName("c")
    var category: String? = null

    @SerializedName("p")
    var parameters: VipKidSendH5EntryParam? = null

    /**
     * The defaults 0 and -1 remain when the key is missing from the JSON.
     */
    @SerializedName("b")
    var broadCast: Int? = 0

    @SerializedName("uid")
    var uid: Long? = -1

    @SerializedName("wid")
    var wid :Long ? = null


    override fun toString(): String {
        return "VipKidH5Entry{" +
                "category=" + category +
                ", action='" + action +
                "', parameters=" + parameters +
                "', broadCast=" + broadCast +
                "', uid=" + uid +
                "', wid=" + wid +
                "'}"
    }
}
