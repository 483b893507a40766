/*
 * Gson model of a callback with a url, a body, a content type and an optional map of custom string
 * values, all shown by toString.
 */
package app.cylania.workspace.entry

import com.google.gson.annotations.SerializedName

class CallbackEntry {
    @SerializedName("customValue")
    var customValue: HashMap<String, String>? = null

    @SerializedName("url")
    var url: String = ""

    @SerializedName("body")
    var body: String = ""

    @SerializedName("contentType")
    var contentType: String = ""

    override fun toString(): String {
        return "CallbackEntry(url='$url', body='$body', contentType='$contentType', customValue='$customValue')"
    }
}
