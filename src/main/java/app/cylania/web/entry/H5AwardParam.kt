/*
 * Gson-mapped award message with the usual c, a, p and b keys, whose p block carries the awarded
 * users.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5AwardParam {
    /**
     * Stays -1 when the JSON has no wid.
     */
    @SerializedName("wid")
    var wid: Long = -1L

    @SerializedName("c")
    var c: String = ""

    @SerializedName("a")
    var a: String = ""

    @SerializedName("p")
    var p: H5AwardPParam? = null

    @SerializedName("b")
    var broadCast: Short = 0
}
