/*
 * Holds one player gain level, serialized by Gson, defaulting to zero.
 */
package ai.velmerel.kit.audio

import com.google.gson.annotations.SerializedName

data class Player(
    @SerializedName("forcePlayGainLevel")
    var forcePlayGainLevel: Int = 0
)
