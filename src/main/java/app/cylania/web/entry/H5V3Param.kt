/*
 * Single integer field parsed by Gson from key self, defaulting to zero.
 */
package app.cylania.web.entry

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * webView useraction param entry
 */
@Keep
class H5V3Param {
    @SerializedName("self")
    var self: Int = 0
}
