/*
 * Gson-mapped settings with an echoDetect flag and an integer mode, defaulting off and zero.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Aec(
    @SerializedName("echoDetect")
    var echoDetect: Boolean = false,

    @SerializedName("mode")
    var mode: Int = 0
)
