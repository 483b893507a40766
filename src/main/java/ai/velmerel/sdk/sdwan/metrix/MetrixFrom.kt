/*
 * Plain holder of three parallel 16-entry arrays, a count and two timestamps; it has no behaviour.
 */
package ai.velmerel.sdk.sdwan.metrix

class MetrixFrom {
    var countTid: ShortArray = ShortArray(16) //last sender.tid
    var accTid: IntArray = IntArray(16) //total bytes
    var delayTid: ShortArray = ShortArray(16) //sender.time
    var count: Int = 0
    var timestamp: Long = 0

    var sentTimestamp: Short = 0
}
