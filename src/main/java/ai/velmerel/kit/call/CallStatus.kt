/*
 * Holds one mutable snapshot of call network and audio statistics, where numeric fields default to
 * -1 and so skip every penalty test below. The networkQuality property recomputes a score each
 * time it is read: it starts at 100, applies successive percentage cuts, floors the result at 1
 * and then scales by ratio. equals, hashCode and toString are written out over the constructor
 * properties and leave ratio out.
 */
package ai.velmerel.kit.call

import androidx.annotation.Keep

import kotlin.math.max
import kotlin.math.min

@Keep
data class CallStatus(
    var bandwidthDown: Int = -1,      // 下行带宽
    var bandwidthUp: Int      = -1,   // 上行带宽
    var trafficIn: Int        = -1,   // 下行媒体流
    var trafficOut: Int       = -1,   // 上行媒体流
    var RTT: Int              = -1,   // 往返延时
    var repairRate: Int       = -1,
    var audioQuality: Int     = -1,   // 音频质量
    var voiceRatio: Int       = -1,   // 的声音 占比
    var denoiseOn: Boolean      = false,
    var jitterCount: Int      = -1,    // 网络抖动次数
    var lossRateDown: Int     = -1,   // 下行丢包率
    var lossRateUp: Int       = -1,    // 上行丢包率
    var jitterBufferLossRate: Int = -1,// 接收端抖动丢包率
    var networkReachable: Boolean = true
) {

    /**
     * Multiplier applied last in networkQuality. It sits outside the constructor, so it is not
     * compared in equals, hashed or printed.
     */
    var ratio: Float = 1f

    // networkQuality 满分是100，越大越好
    val networkQuality: Int
        get() {
            // An unreachable network returns 0 at once, so neither the floor nor ratio is applied.
            if (!networkReachable) {
                return 0
            }

            // Each cut below multiplies result by (100 - penalty) / 100 with integer division, so
            // fractions are dropped at every step.
            var result = 100
            // Downstream loss counts double and is capped at 99, leaving at least 1%: lossRateDown
            // 10 gives penalty 20, so 100 becomes 80.
            if (lossRateDown > 0) {
                val securePivot = min(99, lossRateDown * 2)
                val sub = 100 - securePivot
                result = sub * result / 100
            }

            // Upstream loss counts once: lossRateUp 5 turns 80 into 95 * 80 / 100 = 76.
            if (lossRateUp > 0) {
                val securePivot = min(99, lossRateUp)
                val sub = 100 - securePivot
                result = sub * result / 100
            }

            // Each jitter event costs 5%, capped at 50: jitterCount 2 turns 76 into 90 * 76 / 100
            // = 68.
            if (jitterCount > 0) {
                val securePivot = min(50, jitterCount * 5)
                val sub = 100 - securePivot
                result = sub * result / 100
            }

            // Only RTT above 100 counts, costing RTT / 20 percent capped at 50: RTT 300 turns 68
            // into 85 * 68 / 100 = 57.
            if (RTT > 100) {
                val securePivot = min(50, RTT / 20)
                val sub = 100 - securePivot
                result = sub * result / 100
            }

            // Only 1..999 is judged. Above 800 keeps 80%, 667..800 scales by bandwidth/1000 (700
            // keeps 70%), 401..666 keeps 66%, and up to 400 scales by max(50, bw)/300, capped at 66%.
            if (1 <= bandwidthDown && bandwidthDown < 1000) {
                if (bandwidthDown > 800) {
                    result = ((0.8 * result).toInt())
                } else if (bandwidthDown > 666) {
                    result = bandwidthDown * result / 1000
                } else if (bandwidthDown <= 400) {
                    result = min(max(50, bandwidthDown) * result / 300, (0.66 * result).toInt())
                } else {
                    result = ((0.66 * result).toInt())
                }
            }


            // Upstream bandwidth is judged only when trafficOut is at least 6 and bandwidthUp is
            // 1..299. Above 240 keeps 80%; otherwise it scales by max(50, bandwidthUp) / 300, so
            // 150 halves the score.
            if (trafficOut >= 6 && (1 <= bandwidthUp && bandwidthUp < 300)) {
                if (bandwidthUp > 240) {
                    result = (result * 0.8).toInt()
                } else {
                    val securePivot = max(50, bandwidthUp)
                    result = securePivot * result / 300
                }
            }

            // Receive-side jitter loss only cuts a score still above 40, at twice the rate capped
            // at 50: rate 10 on 60 gives 48.
            if (result > 40 && jitterBufferLossRate > 5) {
                val securePivot = min(50, jitterBufferLossRate * 2)
                val sub = 100 - securePivot
                result = sub * result / 100
            }

            // The floor runs before ratio, so a reachable call reports at least 1 unless ratio is
            // below 1.
            if (result < 1) {
                result = 1
            }

            result = (result * ratio).toInt()
            return result
        }


    override fun toString(): String {
        return "CallStatus(bandwidthDown=$bandwidthDown, bandwidthUp=$bandwidthUp, trafficIn=$trafficIn, trafficOut=$trafficOut, RTT=$RTT, repairRate=$repairRate, audioQuality=$audioQuality, voiceRatio=$voiceRatio, denoiseOn=$denoiseOn, jitterCount=$jitterCount, lossRateDown=$lossRateDown, lossRateUp=$lossRateUp, jitterBufferLossRate=$jitterBufferLossRate, networkReachable=$networkReachable)"
    }

    /**
     * Two instances that differ only in ratio compare equal even though their networkQuality can
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallStatus) return false

        if (bandwidthDown != other.bandwidthDown) return false
        if (bandwidthUp != other.bandwidthUp) return false
        if (trafficIn != other.trafficIn) return false
        if (trafficOut != other.trafficOut) return false
        if (RTT != other.RTT) return false
        if (repairRate != other.repairRate) return false
        if (audioQuality != other.audioQuality) return false
        if (voiceRatio != other.voiceRatio) return false
        if (denoiseOn != other.denoiseOn) return false
        if (jitterCount != other.jitterCount) return false
        if (lossRateDown != other.lossRateDown) return false
        if (lossRateUp != other.lossRateUp) return false
        if (jitterBufferLossRate != other.jitterBufferLossRate) return false
        if (networkReachable != other.networkReachable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bandwidthDown
        result = 31 * result + bandwidthUp
        result = 31 * result + trafficIn
        result = 31 * result + trafficOut
        result = 31 * result + RTT
        result = 31 * result + repairRate
        result = 31 * result + audioQuality
        result = 31 * result + voiceRatio
        result = 31 * result + (if (denoiseOn) 1 else 0)
        result = 31 * result + jitterCount
        result = 31 * result + lossRateDown
        result = 31 * result + lossRateUp
        result = 31 * result + jitterBufferLossRate
        result = 31 * result + (if (networkReachable) 1 else 0)
        return result
    }
}
