/*
 * Parameters found under the "p" key of VipKidNativeEntry: a source string and a type string, each
 * null when absent from the JSON.
 */
package app.cylania.videoclass.view.vipkid.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VipKidNativeEntryParam {

    @SerializedName("src")
    var src: String? = null

    @SerializedName("type")
    var type: String? = null

    override fun toString(): String {
        return "VipKidNativeEntryParam{" +
                ", src='" + src +
                "', type=" + type +
                "'}"
    }
}
