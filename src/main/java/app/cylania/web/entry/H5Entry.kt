/*
 * Gson-mapped general page message; the short JSON keys map to readable field names.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5Entry {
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

    /**
     * local, remote and parameters stay null when their keys are absent.
     */
    @SerializedName("local")
    var local: H5UserEntry? = null

    @SerializedName("remote")
    var remote: H5UserEntry? = null

    @SerializedName("p")
    var parameters: H5NewParam? = null

    @SerializedName("screen")
    var screen: String = ""
}
