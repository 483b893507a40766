/*
 * Models a message exchanged with the slide web page, mapped by Gson from the short JSON keys c,
 * a, p, b and wid. Absent keys leave fields null and broadCast at 0.
 */
package app.cylania.videoclass.view.pptwebview

import com.google.gson.annotations.SerializedName

class PPTH5Entry {
    /**
     * c
     */
    @SerializedName(value = "c")
    var category: String? = null

    /**
     * a
     */
    @SerializedName(value = "a")
    var action: String? = null

    /**
     * p
     */
    @SerializedName(value = "p")
    var parameters: PPTSendH5EntryParam? = null

    /**
     * b
     */
    @SerializedName(value = "b")
    var broadCast = 0

    /**
     * wid
     */
    @SerializedName(value = "wid")
    var wid: Long? = null

    /**
     * Lists every field for logging; parameters print through their own toString.
     */
    override fun toString(): String {
        return "PPTH5Entry{" +
                "category=" + category +
                ", action='" + action + '\'' +
                ", parameters=" + parameters +
                "', broadCast=" + broadCast + '\'' +
                ", wid=" + wid + '\'' +
                '}'
    }
}
