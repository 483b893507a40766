/*
 * Parameters under the "p" key of VipKidH5Entry, also carried by VipKidNativeVideoSizeEntry. One
 * class holds fields for several message kinds. Every field is nullable and starts null, so Gson
 * leaves absent keys null and, with its default settings, leaves null fields out when serializing.
 */
package app.cylania.videoclass.view.vipkid.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class VipKidSendH5EntryParam {

    @SerializedName("audioList")
    var audioList: MutableList<String?>? = null

    @SerializedName("src")
    var src: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("code")
    var code: Int? = null

    @SerializedName("data")
    var data: VipKidSendH5EntryData? = null

    @SerializedName("fullscreen")
    var fullscreen: Boolean? = null

    /**
     * Height, width, top and left are Floats, so fractional JSON numbers such as 12.5 keep their
     * fraction.
     */
    @SerializedName("height")
    var height: Float? = null

    @SerializedName("width")
    var width: Float? = null

    @SerializedName("top")
    var top: Float? = null

    @SerializedName("left")
    var left: Float? = null

    /**
     * The outer fields form a second box alongside top, left, height and width, and each is
     * decoded independently from its own key.
     */
    @SerializedName("outerTop")
    var outerTop: Float? = null

    @SerializedName("outerLeft")
    var outerLeft: Float? = null

    @SerializedName("outerHeight")
    var outerHeight: Float? = null

    @SerializedName("outerWidth")
    var outerWidth: Float? = null

    /**
     * This is Int, while data.current is Long, so a JSON value above 2147483647 fails to parse
     * here but fits in data.current.
     */
    @SerializedName("current")
    var current: Int? = null

    @SerializedName("msgType")
    var msgType: Int? = null


    override fun toString(): String {
        return "VipKidSendH5EntryParam{" +
                "audioList=" + audioList +
                ", src='" + src +
                "', status=" + status +
                "', code=" + code +
                "', data=" + data +
                "', fullscreen=" + fullscreen +
                "', height=" + height +
                "', width=" + width +
                "', top=" + top +
                "', left=" + left +
                "', outerTop=" + outerTop +
                "', outerLeft=" + outerLeft +
                "', outerHeight=" + outerHeight +
                "', outerWidth=" + outerWidth +
                "', current=" + current +
                "', msgType=" + msgType +
                "'}"
    }
}
