/*
 * Holds audio processing settings mapped from JSON by Gson field names. The processing switches
 * default to 0, and the two gains are nullable so an absent gain stays distinct from zero.
 */
package ai.velmerel.kit.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AudioConfig(
    @SerializedName("aec") var aec: Int = 0,
    @SerializedName("ans") var ans: Int = 0,
    @SerializedName("agc") var agc: Int = 0,
    @SerializedName("recordGain") var recordGain: Int? = null,
    @SerializedName("playGain") var playGain: Int? = null,
) {
    override fun toString(): String {
        return "AudioConfig(aec=$aec, ans=$ans, agc=$agc, recordGain=$recordGain, playGain=$playGain)"
    }
}
