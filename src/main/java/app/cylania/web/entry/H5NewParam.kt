/*
 * Gson-mapped parameter block of position and size numbers, a flag, a title and a class test id.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5NewParam {
    @SerializedName("uid")
    var uId: Long = 0

    /**
     * Kotlin callers can only read tx; Gson still fills it through reflection.
     */
    @SerializedName("tx")
    var tx: Int = 0
        private set

    @SerializedName("ty")
    var ty: Int = 0

    @SerializedName("tWidth")
    var tWidth: Int = 0

    @SerializedName("tHeight")
    var tHeight: Int = 0

    @SerializedName("wWidth")
    var wWidth: Int = 0

    @SerializedName("wHeight")
    var wHeight: Int = 0

    @SerializedName("f")
    var f: Int = 0

    /**
     * Missing keys leave every field at zero or empty.
     */
    @SerializedName("title")
    var title: String = ""

    @SerializedName("classTestId")
    var classTestId: String = ""
}
