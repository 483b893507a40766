/*
 * Gson-decoded counterpart of VipKidH5Entry that uses the same "a", "c", "p" and "wid" keys. It
 * has no broadcast or uid, and it parses "p" as VipKidNativeEntryParam.
 */
package app.cylania.videoclass.view.vipkid.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VipKidNativeEntry {
    @SerializedName("a")
    var action: String? = null

    @SerializedName("c")
    var category: String? = null

    @SerializedName("p")
    var parameters: VipKidNativeEntryParam? = null

    @SerializedName("wid")
    var wid :Long? = null

    override fun toString(): String {
        return "VipKidNativeEntry{" +
                "category=" + category +
                ", action='" + action +
                "', parameters=" + parameters +
                "', wid=" + wid +
                "'}"
    }
}
