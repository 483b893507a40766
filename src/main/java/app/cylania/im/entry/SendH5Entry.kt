/*
 * Maps a compact JSON message with keys c, a, p, wid and b onto readable fields; wid starts at -1.
 */
package app.cylania.im.entry

import com.google.gson.annotations.SerializedName

class SendH5Entry {
    @SerializedName("c")
    var category: String = ""

    @SerializedName("a")
    var action: String = ""

    /**
     * Declared Any?, so Gson decodes it into generic maps, lists or primitives.
     */
    @SerializedName("p")
    var parameters: Any? = null

    @SerializedName("wid")
    var wid: Long = -1

    @SerializedName("b")
    var broadCast: Short = 0

    override fun toString(): String {
        return "SendH5Entry(category='$category', action='$action', parameters=$parameters, wid=$wid, broadCast=$broadCast)"
    }
}
