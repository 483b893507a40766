/*
 * Gson-mapped parameters of a webView user action.
 */
package app.cylania.web.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * webView useraction parameters
 */
@Keep
class H5V2Param {
    @SerializedName("app")
    var app: H5V2PositioParam? = null
    @SerializedName("pc")
    var pc: H5V2PositioParam? = null
    /**
     * True when the key is absent; an explicit JSON null makes it null.
     */
    @SerializedName("subTitleShow")
    var subTitleShow: Boolean? = true

}
