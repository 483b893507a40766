/*
 * Gson-mapped settings holding a single integer level under JSON key "level", defaulting to zero.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Ans(
    @SerializedName("level")
    var level: Int = 0,
)
