/*
 * Gson model of a realtime network report; its "d" payload groups min, max and average figures for
 * bandwidth, jitter, loss, RTT and score.
 */
package ai.velmerel.sdk.sdwan.monitor

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class RealtimeNetworkData : RealtimeData() {
    @SerializedName("d")
    var data: NetworkData? = null

    @Keep
    class NetworkData {
        @SerializedName("bwd")
        var bandwidthDown: Data? = null

        @SerializedName("bwu")
        var bandwidthUp: Data? = null

        @SerializedName("jlr")
        var jitterBufferLossRate: Data? = null

        @SerializedName("jc")
        var jitterCount: Data? = null

        @SerializedName("ld")
        var lostDown: Data? = null

        @SerializedName("lu")
        var lostUp: Data? = null

        /**
         * This is a plain Int that defaults to 0, unlike the nullable Data fields, so a missing
         * key reads as 0.
         */
        @SerializedName("nwr")
        var networkReachableRate = 0

        @SerializedName("RTT")
        var rtt: Data? = null

        @SerializedName("score")
        var score: Data? = null
    }

    /**
     * Has no median, unlike the CPU report's Data type of the same name.
     */
    @Keep
    data class Data(
            var min: Int,
            var max: Int,
            var average: Int
    )
}
