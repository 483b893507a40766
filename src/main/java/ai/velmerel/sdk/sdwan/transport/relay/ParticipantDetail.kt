/*
 * Holds per-participant relay state: address, NAT classification, relay-reported outer addresses,
 * P2P probe progress, sequence and media-control maps. analyseOuterIpFromRelay reads
 * outerIpFromRelay, which must be filled first, and rewrites isSymmetricNat, canPortDetect and
 * portForDetect. metrixProcess is fed each incoming message and keeps a private sequence window.
 * It returns a MetrixDataUp summary when a batch is due and null otherwise.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import ai.velmerel.sdk.sdwan.metrix.MetrixDataUp
import ai.velmerel.sdk.utils.logW
import java.net.InetSocketAddress

class ParticipantDetail {
    var uid: Long = 0L
    var address: InetSocketAddress? = null

    //ip classify
    var isSymmetricNat: Boolean = false
    var canPortDetect: Boolean = false
    /**
     * Raised by analyseOuterIpFromRelay to one above the highest port the relays saw, and never
     * lowered there.
     */
    var portForDetect: Short = 0

    var portForConeScan: Short = 0
    var timesForConeScan: Short = 0

    //get info from relay
    var outerIp: String = ""
    var innerIp: String? = null
    /**
     * Each value is expected as "ip:port"; analyseOuterIpFromRelay splits on the colon, and toInt
     * throws on a non-numeric port.
     */
    var outerIpFromRelay: HashMap<Int, String> = HashMap()
    var turnSeq = 0

    var p2pSuccess = false
    var p2pProbeRecvNum = 0
    var p2pLastRecvTime: Long = 0
    var p2pSuggestedRatio = 0

    //sdwan seq record
    var tseq: Short = 0
    var pendingUmsg: UdpMessage? = null
    var pendingTime: Long = 0
    var pendingTimestamp: Short = 0

    //incoming media control
    var mediaControlAudioList: HashMap<Long, Int>? = null
    var mediaControlVideoList: HashMap<Long, Int> = HashMap()
    var mediaControlThumbVideoList: HashMap<Long, Int> = HashMap()
    var mediaControlAudioRepeatFactor: HashMap<Long, Int> = HashMap()

    //relay to p2p
    var p2pRelayEnabled = 0
    var p2pRelayUids: HashMap<Long, Int>? = null
    var p2pRelayTseq: Short = 0

    var createTimestamp = System.currentTimeMillis()

    var pendingExtra: MetrixDataUp? = null

    /**
     * Batch state used only by metrixProcess; a count of zero means no batch is open.
     */
    private var maxSeq: Short = 0
    private var minSeq: Short = 0
    private var count: Int = 0
    private var tid: Byte = 0
    /**
     * Starts at 0, so the first batch's timing check passes as soon as its count condition holds.
     */
    private var lastBatchTimestamp: Long = 0L

    /**
     * Fewer than two addresses resets all three flags, two to eight are analysed, and more than
     * eight only logs and leaves the flags as they were.
     */
    fun analyseOuterIpFromRelay() {
        if (outerIpFromRelay.size < 2) {
            isSymmetricNat = false
            canPortDetect = false
            portForDetect = 0
        } else if (outerIpFromRelay.size <= 8) {
            var maxPort = 0
            var minPort = 0
            val ipSet: HashSet<String> = HashSet()
            val outerIpFromRelaySet: HashSet<String> = HashSet()
            val portList: ArrayList<Int> = ArrayList()
            for (entry in outerIpFromRelay.entries) {
                val ip = entry.value
                val split = ip.split(":")
                if (2 == split.size) {
                    val ipv4 = split[0]
                    val port = split[1].toInt()
                    ipSet.add(ipv4)
                    outerIpFromRelaySet.add(ip)
                    // Both zero means no port has been seen yet, so the first valid port seeds the
                    // range.
                    if (maxPort == 0 && minPort == 0) {
                        maxPort = port
                        minPort = port
                    }
                    if (port > maxPort) {
                        maxPort = port
                    } else if (port < minPort) {
                        minPort = port
                    }
                    portList.add(port)
                } else {
                    logW(this, "p2p:incorrect turnInfo outerIp:%s for %d", ip, uid)
                }
            }
            // Malformed entries never reach the set, so they also make it smaller than the map and
            // lead to the non-symmetric branch.
            if (outerIpFromRelaySet.size == outerIpFromRelay.size) { //different ip:port combinations
                isSymmetricNat = true
                // Several outer IPs rule out port prediction.
                if (1 == ipSet.size) { //same ip
                    portList.sort()
                    var flag = false
                    //look for three neighbouring ports, each less than 16 apart
                    for (i in 0..portList.size - 3) {
                        val i1 = portList[i]
                        val i2 = portList[i + 1]
                        val i3 = portList[i + 2]
                        if (i2 - i1 < 16 && i3 - i2 < 16) {
                            flag = true
                            break
                        }
                    }
                    if (flag) {
                        canPortDetect = true
                        if (portForDetect < maxPort + 1) {
                            portForDetect = (maxPort + 1).toShort()
                        }
                    } else {
                        canPortDetect = false
                    }
                } else {
                    canPortDetect = false
                }
            } else { //at least two the same ip:port combinations
                isSymmetricNat = false
                canPortDetect = false
            }
        } else {
            // The NAT flags are not touched in this case.
            logW(this, "p2p:perhaps incorrect outerIpFromRelay:%s for participant:%d,count cannot > num of relay,typically 8", outerIpFromRelay, uid)
        }
    }

    /**
     * Each call adds one message to the current batch; after a reset it returns null, and the next
     * call opens a fresh batch.
     */
    fun metrixProcess(umsg: UdpMessage): MetrixDataUp? {
        val currentTimeMillis = System.currentTimeMillis()
        if (0 != count) {
            count++
            //correct seq
            if ((umsg.tseq - maxSeq).toShort() <= 20 && (umsg.tseq - minSeq).toShort() >= -20) {
                if ((umsg.tseq - maxSeq).toShort() > 0) {
                    maxSeq = umsg.tseq
                }
                if ((umsg.tseq - minSeq).toShort() < 0) {
                    minSeq = umsg.tseq
                }
            } else {
                count = 0
                return null
            }
            // A tid change drops the batch, and the min/max just updated are reseeded by the next
            // call.
            if (tid != umsg.tid) {
                count = 0
                return null
            }
            // A report is due after more than 500 ms with over 10 messages, or after more than
            // 1000 ms with at least 4.
            if ((500L < currentTimeMillis - lastBatchTimestamp && 10 < count) || (1000L < currentTimeMillis - lastBatchTimestamp && 4 <= count)) {
                lastBatchTimestamp = currentTimeMillis
                // Example: minSeq 100, maxSeq 110 and count 12 give should 20 and recv 12; count
                // includes the message that opened the batch.
                val should = (maxSeq - minSeq).toShort().toInt() * 2
                val metrixDataUp = MetrixDataUp()
                metrixDataUp.tid = tid
                metrixDataUp.should = should.toShort()
                metrixDataUp.recv = count.toShort()
                count = 0
                return metrixDataUp
            }
            return null
        } else {
            // Opens a batch seeded with this message; no report is possible yet.
            maxSeq = umsg.tseq
            minSeq = maxSeq
            tid = umsg.tid
            count++
            return null
        }
    }

    override fun toString(): String {
        // Leaves out outerIp, the cone-scan and probe fields, mediaControlAudioList and
        // p2pRelayUids, but includes the private batch state.
        return "ParticipantDetail(uid=$uid, address=$address, outerIpFromRelay=$outerIpFromRelay, isSymmetricNat=$isSymmetricNat, canPortDetect=$canPortDetect, portForDetect=$portForDetect, innerIp=$innerIp, turnSeq=$turnSeq, p2pSuccess=$p2pSuccess, p2pSuggestedRatio=$p2pSuggestedRatio, tseq=$tseq, pendingUmsg=$pendingUmsg, pendingTime=$pendingTime, pendingTimestamp=$pendingTimestamp, mediaControlVideoList=$mediaControlVideoList, mediaControlThumbVideoList=$mediaControlThumbVideoList, mediaControlAudioRepeatFactor=$mediaControlAudioRepeatFactor, p2pRelayEnabled=$p2pRelayEnabled, p2pRelayTseq=$p2pRelayTseq, createTimestamp=$createTimestamp, pendingExtra=$pendingExtra, maxSeq=$maxSeq, minSeq=$minSeq, count=$count, tid=$tid, lastBatchTimestamp=$lastBatchTimestamp)"
    }
}
