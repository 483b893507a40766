/*
 * Realtime report whose "d" payload is a list of per-uid entries with rtt and audio and video
 * caton values.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RealtimeXLA : RealtimeData() {
    @SerializedName("d")
    var data: List<XLA>? = null

    data class XLA(
            @SerializedName("XR")
            var rtt: Float,
            @SerializedName("Xa")
            var auidoCaton: Float,
            @SerializedName("Xv")
            var videoCaton: Float,
            @SerializedName("u")
            var uid: Long
    )
}
