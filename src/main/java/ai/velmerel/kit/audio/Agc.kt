/*
 * Gson-mapped settings holding a single integer mode under JSON key "mode", defaulting to zero.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Agc(
    @SerializedName("mode")
    var mode: Int = 0,
)
