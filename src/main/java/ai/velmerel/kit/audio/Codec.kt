/*
 * Codec section of a profile; format defaults to "opus".
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Codec(
    @SerializedName("format")
    var format: String = "opus"
)
