/*
 * Holds a recorder gain level and mode, serialized by Gson, both defaulting to zero.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Recorder(
    @SerializedName("forceRecordGainLevel")
    var forceRecordGainLevel: Int = 0
    , @SerializedName("mode")
    var mode: Int = 0
    )
