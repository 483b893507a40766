package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import java.util.LinkedList

/**
 * Media UDP transport that registers with relays and tracks per-relay counters and participant p2p
 * relay state.
 */
class MediaUdpSocket : UdpSocket.OnReceivedDataListener, RelayDetail.Callback, NetworkManager.Callback {

    private val logTag: String
    private val relayDetails: ArrayList<RelayDetail>
    lateinit var metrix: Metrix

    private val participants: CanWriteFailCopyOnWriteMap<Long, ParticipantDetail>
    private var activeRelayCount = 0
    var numTurnRegOk = 0
    private var nextFreeTurnSeq = 0
    private var p2pDisableState = 0

    var listener: YCKUdpSocket.OnReceivedUmsgListener? = null

    fun uidsOfP2pRelayWithTid(tid: Int): HashMap<Long, Int>? {
        // While p2pDisableState is 0, no p2p relay uids are reported.
        if (p2pDisableState == 0) return null
        if (tid >= relayDetails.size) {
            logW(this, "p2p relay:error tid:$tid")
            return null
        }
        val detail = relayDetails[tid]
        if (!detail.isP2p) {
            logW(this, "p2p relay: ask uidsOfP2pRelayWithTid:$tid but relay is not p2pRelay")
            return null
        }
        // Uids are returned only when the matched participant has p2pRelayEnabled equal to 2;
        // otherwise null.
        return detail.correspondParticipant?.takeIf { it.p2pRelayEnabled == 2 }?.p2pRelayUids
    }

    var activeParticipants: LinkedList<Long> = LinkedList()
        set(value) {
            val oldList = field
            logI(this, "p2p relay: setActiveParticipants:%s", field.joinToString())
            field = value
            // At most 8 active relays, e.g. 11 active participants gives 8.
            activeRelayCount = minOf(value.size, 8)
            var needCheckSelfP2p = false
            synchronized(participants) {
                participants.entries.forEach { entry ->
                    if (!value.contains(entry.key) && oldList.contains(entry.key)) {
                        logI(this,
                            "p2p relay: remove uid:%d from turnParticipants caused by member leave",
                            entry.key)
                        participants.remove(entry.key)
                        needCheckSelfP2p = true
                    }
                }
            }
            if (needCheckSelfP2p) {
                logI(this, "p2p relay: check if self can be p2p relay after remove participant")
                updateP2pRelay(1)
            }
            // The last 8 relay details act as p2p slots and lose their participant on every
            // change, so relayDetails needs at least 8 entries.
            for (i in relayDetails.size - 8 until relayDetails.size) {
                relayDetails[i].correspondParticipant = null
            }
        }

    fun startUdpSocket() {
        if (closed) {
            logW(this, "transport has been closed,can't start")
        } else {
            nextFreeTurnSeq++
            socket = UdpSocket(logTag, 0)
            socket.setListener(this)
            socket.start()
            logI(this,
                "udpSocket:start register,relays = %s",
                relayDetails.joinToString())

            for (detail in relayDetails) {
                // Registration state is cleared before re-registering with the new socket.
                detail.setTurnRegistered(false)
                // P2p entries never get TURN registration; non-p2p entries need a host and a
                // nonzero port.
                if (!detail.hostname.isNullOrBlank() && detail.port != 0 && !detail.isP2p) {
                    // Only relays with a resolved address register.
                    if (detail.address?.address != null) {
                        turnRegister(detail)
                    } else {
                        detail.address = null
                        logE(this, "address = null !!,解析出错")
                    }
                } else if (!detail.isP2p) {
                    logE(this, "incorrect relay with host:%s,port:%d",
                        detail.hostname,
                        detail.port)
                }
            }

            startCheckTurnRegister()
            // P2p state from the previous socket is reset for every participant.
            synchronized(participants) {
                participants.entries.forEach { entry ->
                    val value = entry.value
                    value.p2pSuccess = false
                    value.p2pRelayEnabled = 0
                    value.p2pRelayUids = null
                }
            }
            p2pForwardOut = 0
            p2pForwardIn = 0
            relayCountE = 0

            // The other counter arrays are indexed by lastRecvTimes.indices, so they must be at
            // least that long.
            for (i in lastRecvTimes.indices) {
                lastRecvTimes[i] = 0
                relayForwardOutBytes[i] = 0
                nackCounts[i] = 0
                lostCounts[i] = 0
                directTrafficBytes[i] = 0
            }

            for (i in 0 until 8) {
                p2pSentBytesPerRelay[i] = 0
                p2pRecvBytesPerRelay[i] = 0
            }

        }
    }

    lateinit var socket: UdpSocket
    @Volatile
    private var closed = false
    private val rawRelaysCount: Int
    private val participantList: List<*>
    private val p2pSentBytesPerRelay: IntArray
    private val p2pRecvBytesPerRelay: IntArray
    private var lastMessage: UdpMessage? = null
    private val nackCounts: IntArray
    private val lostCounts: IntArray
    private val relayForwardOutBytes: IntArray
    private val directTrafficBytes: IntArray
    private val lastRecvTimes: IntArray
    private var relayCountE = 0
    private var p2pForwardIn = 0
    private var p2pForwardOut = 0
    private var roundCount = 0
    private var retryCount = 0
}
