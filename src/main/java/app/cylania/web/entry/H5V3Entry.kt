package app.cylania.web.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * webView useraction entry
 */
@Keep
class H5V3Entry {
    // the current user action broadCast
    @SerializedName("b")
    var broadCast: Short = 0
    // the current user action wid
    @SerializedName("wid")
    var wid: Long = -1
    // the current user action parameters
    @SerializedName("p")
    var p: H5V3Param? = null
    // active category
    @SerializedName("c")
    var category: String = ""
    // active value
    @SerializedName("a")
    var action: String = ""
    // current screen is local or remote
    @SerializedName("screen")
    var screen: String = ""

}
