/*
 * Basic stream settings of a profile: depth, frame length in milliseconds and sample rate, each
 * with a default.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Basic(
    @SerializedName("depth")
    var depth: Int = 1,
    @SerializedName("frameMs")
    var frameMs: Int = 20,
    @SerializedName("sampleRate")
    var sampleRate: Int = 48000
)
