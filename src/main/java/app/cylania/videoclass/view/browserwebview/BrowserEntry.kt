/*
 * A browser command mapped by Gson to short JSON keys p, c, a and wid; wid defaults to -1.
 */
package app.cylania.videoclass.view.browserwebview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BrowserEntry {
    @SerializedName("p")
    var parameters: BrowserParam? = null

    @SerializedName("c")
    var category = ""

    @SerializedName("a")
    var action = ""

    @SerializedName("wid")
    var wid: Long = -1L
}
