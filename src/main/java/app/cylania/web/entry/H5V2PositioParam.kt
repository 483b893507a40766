/*
 * Position and size values in a user action's parameters, each defaulting to zero when its key is
 * absent from the JSON.
 */
package app.cylania.web.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * webView useraction param entry
 * position and size
 */
@Keep
class H5V2PositioParam {
    @SerializedName("tx")
    var tx: Float = 0f
    @SerializedName("ty")
    var ty: Float = 0f
    @SerializedName("tWidth")
    var tWidth: Float = 0f
    @SerializedName("tHeight")
    var tHeight: Float = 0f
}
