/*
 * Gson-mapped user parameter block; missing keys leave the fields at zero or empty.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5SjPParam {
    @SerializedName("r")
    var r: Int = 0

    @SerializedName("nn")
    var nn: String = ""

    @SerializedName("uid")
    var uid: String = ""

    @SerializedName("operateAuth")
    var operateAuth: Int = 0

    /**
     * Stored as a Short, matching H5User.onstage.
     */
    @SerializedName("onstage")
    var onstage: Short = 0
}
