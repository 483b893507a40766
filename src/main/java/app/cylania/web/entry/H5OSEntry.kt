/*
 * Gson-mapped message shaped like H5Entry, but its p block holds user ids and a seat setting.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5OSEntry {
    /**
     * Stays -1 when the JSON omits wid.
     */
    @SerializedName("wid")
    var wid: Long = -1

    @SerializedName("c")
    var category: String = ""

    @SerializedName("a")
    var action: String = ""

    @SerializedName("b")
    var broadCast: Short = 0

    @SerializedName("local")
    var local: H5UserEntry? = null

    @SerializedName("remote")
    var remote: H5UserEntry? = null

    /**
     * Null when the message has no p key.
     */
    @SerializedName("p")
    var parameters: H5OSEntryUidsParam? = null
}
