/*
 * Models audio feedback parsed by Gson: an optional audio section whose volume, gain and
 * processing-mode fields are all nullable, so missing JSON keys stay null.
 */
package ai.velmerel.kit.config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Feedback {
    var audio: Audio? = null

    data class Audio(
        @SerializedName("maxVolume") var maxVolume: Int? = null,
        @SerializedName("playVolume") var playVolume: Int? = null,
        @SerializedName("recordGain") var recordGain: Int? = null,
        @SerializedName("aecMode") var aecMode: String? = null,
        @SerializedName("ansLevel") var ansLevel: String? = null,
    )
}
