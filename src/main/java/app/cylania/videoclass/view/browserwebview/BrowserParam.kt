/*
 * The Gson payload of a browser command, holding only the url.
 */
package app.cylania.videoclass.view.browserwebview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class BrowserParam {
    @SerializedName("url")
    var url: String? = ""
}
