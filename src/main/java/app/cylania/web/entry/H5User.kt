/*
 * Gson-mapped user record with the same keys as H5SjPParam.
 */
package app.cylania.web.entry

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class H5User {
    @SerializedName("nn")
    var nn: String = ""

    @SerializedName("uid")
    var uid: String = ""

    /**
     * Defaults to -1 rather than the 0 used by H5SjPParam, so a missing r can be told apart.
     */
    @SerializedName("r")
    var r: Int = -1

    @SerializedName("operateAuth")
    var operateAuth: Int = 0

    @SerializedName("onstage")
    var onstage: Short = 0
}
