/*
 * Holds one network measurement set, where -1 means a metric was not filled in and reachability
 * defaults to true.
 */
package ai.velmerel.sdk.sdwan.monitor

data class NetworkStatus(
    var quality: Int = -1,
    var bandwidthDown: Int = -1,
    var bandwidthUp: Int = -1,
    var RTT: Int = -1,
    var jitterCount: Int = -1,
    var lossRateDown: Int = -1,
    var lossRateUp: Int = -1,
    var jitterBufferLossRate: Int = -1,
    var networkReachable: Boolean = true
)
