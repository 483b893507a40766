package app.cylania.web.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * webView useraction entry
 */
@Keep
class H5V2Entry {
    // the current user action broadCast
    @SerializedName("b")
    var broadCast: Short = 0
    // the current user action wid
    @SerializedName("wid")
    var wid: Long = -1
    /**
     * Nullable and null by default, so a message may carry no local user snapshot. Callers must
     * null-check it.
     */
    @SerializedName("local")
    var local: H5UserEntry? = null
    /**
     * Same H5UserEntry shape as local, read from the "remote" key, and also possibly null.
     */
    @SerializedName("remote")
    var remote: H5UserEntry? = null
    // the current user action parameters
    @SerializedName("p")
    var parameters: H5V2Param? = null
    // active category
    @SerializedName("c")
    var category: String = ""
    // active value
    @SerializedName("a")
    var action: String = ""
    // current screen is local or remote
    @SerializedName("screen")
    var screen: String = ""
    // uid of user who send the action
    @SerializedName("uid")
    var uid: String = ""

}
