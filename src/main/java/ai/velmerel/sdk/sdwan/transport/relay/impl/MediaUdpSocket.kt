package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.cipher.OpenSSLCrypto
import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import com.google.gson.Gson
import java.net.InetSocketAddress
import java.util.LinkedList
import java.util.Timer
import java.util.TreeSet

class MediaUdpSocket(
    relays: List<String>, uid: Long, sessionId: Long,
    p2pEnabledRatio: Int
) : UdpSocket.OnReceivedDataListener, RelayDetail.Callback,
    NetworkManager.Callback {
    // 构造
    /**
     * the relay list
     */
    private val participantList = relays

    /**
     * the user id of self
     * 8 bytes
     */
    val selfUid: Long

    /**
     * the session id
     * 8 bytes
     */
    private val callId: Long

    /**
     * p2p is disabled when this is 0
     */
    private var p2pDisableState: Int

    /**
     * the logging tag
     */
    private val logTag = "MediaUdpSocket"

    private val relayDetails = ArrayList<RelayDetail>()
    private var p2pActive = true
    private var activeParticipants = LinkedList<ParticipantDetail>()
    private val receivedPayloads = TreeSet<MPayloadDetail?>()
    private val capacity: Int
    private val participants = CanWriteFailCopyOnWriteMap<Long, ParticipantDetail?>()
    private var bandwidthMargin = 35
    private val p2pSentBytesPerRelay = IntArray(8)
    private val p2pRecvBytesPerRelay = IntArray(8)
    private val lastRecvTimes = IntArray(16)
    private val relayForwardOutBytes = IntArray(16)
    private val nackCounts = IntArray(16)
    private val lostCounts = IntArray(16)
    private val relayLongCounters = LongArray(16)
    private val relayIntCounters = IntArray(16)
    private var lastStatTime: Long = System.currentTimeMillis()

    /**
     * the crypto operation wrapper
     *
     * @see OpenSSLCrypto
     */
    private val crypto: OpenSSLCrypto = OpenSSLCrypto.getInstance()
    private val gson = Gson()

    var metrix: Metrix? = null
    var receivedUmsgListener: YCKUdpSocket.OnReceivedUmsgListener? = null
    var udpSocket: UdpSocket? = null

    private var activeRelayCount = 0
    private var retryCount = 0
    private var timer: Timer? = null
    private var numTurnRegOk = 0
    private var lastBlockCheckTime: Long = 0
    private var lastBlockSize = 0

    init {
        // 构造
        this.selfUid = uid
        this.callId = sessionId
        this.p2pDisableState = p2pEnabledRatio
        this.capacity = p2pEnabledRatio
        val sb = StringBuilder()
        participantList.forEachIndexed { index, server ->
            val rd = RelayDetail()
            rd.server = server
            // Entries must be exactly "host:port". Others are logged and skipped, but tid still
            // takes the list index, so tids can have gaps.
            val arr = server.split(":")
            if (arr.size == 2) {
                rd.callback = this
                rd.hostname = arr[0]
                // A non-numeric port throws NumberFormatException out of the constructor.
                rd.port = arr[1].toInt()
                rd.tseq = 0
                rd.tid = index.toByte()
                rd.turnRegistered = false
                // A "p2p" host marks the peer-to-peer entry. It gets no address, key or provider
                // lookup and is left out of the relay log.
                if ("p2p" == rd.hostname) {
                    rd.isP2p = true
                } else {
                    rd.address = InetSocketAddress(rd.hostname, rd.port)
                    rd.pubkey = Sdwan.getInstance().getPublicKeyOfRelay(server)
                    rd.provider = Sdwan.getInstance().getProviderOfUdpRelay(server)
                    rd.counterCode = Sdwan.getInstance().getCountryCodeOfUdpRelay(server)
                    sb.append("\n").append(index).append(":").append(rd.server)
                        .append("(").append(rd.provider).append("-").append(rd.counterCode)
                        .append(")")
                }
                relayDetails.add(rd)
            } else {
                logE(this, "incorrect relay address:%s", server)
            }
        }
        NeuLog.iTag(logTag, "current relay list:%s", sb)
        // A ratio of 0 turns p2p off from the start.
        p2pActive = p2pDisableState != 0
        NetworkManager.register(this)
        lastBlockCheckTime = System.currentTimeMillis()
        lastBlockSize = 100
    }

    private fun checkTurnRegister() {
        val sb = StringBuilder("check turn reg:")
        var numTurnRegOk = 0
        synchronized(this) {
            var allOk = true
            // Only the first size - 8 + activeRelayCount entries are checked. With 10 relays and
            // activeRelayCount 2 that is entries 0..3; if the result is zero or negative, nothing
            // is checked.
            val max = relayDetails.size - 8 + activeRelayCount
            for (i in 0 until max) {
                val rd = relayDetails[i]
                if (rd.regReceived) {
                    if (rd.isP2p) {
                        sb.append(i).append(":Y(p2p)").append(" ")
                    } else if (rd.turnRegistered) {
                        numTurnRegOk++
                        sb.append(i).append(":Y").append(" ")
                    } else {
                        sb.append(i).append(":R").append(" ")
                    }
                } else {
                    if (rd.isP2p) {
                        sb.append(i).append(":N(p2p)").append(" ")
                    } else {
                        if (rd.address != null) {
                            turnRegister(rd)
                            sb.append(i).append(":N").append(" ")
                        } else {
                            sb.append(i).append(":N(dns)").append(" ")
                        }
                        // Only non-p2p relays still waiting for a registration reply keep allOk
                        // false, so p2p entries never hold the timer open.
                        allOk = false
                    }
                }
            }
            // Logged only while retryCount is at most 10, or once everything checked has
            // registered.
            if (retryCount <= 10 || allOk) {
                logI(this, "check turn reg:%s", sb)
            }
            if (allOk) {
                timer?.cancel()
                timer = null
            }
        }
        // Written after the lock is released; the local counter shadows the field until this
        // point.
        this.numTurnRegOk = numTurnRegOk
    }

    private fun sendTurnUnregister(relay: RelayDetail) {
        if (!relay.isP2p) {
            val msgUnReg =
                UdpMessage(UdpMessage.UdpMsgType.TurnUnReg, selfUid, callId, 0, null, null)
            // 发送4次
            msgUnReg.tseq = 0.toShort()
            msgUnReg.tid = relay.tid
            // Non-p2p relays built in init always get an address, so the !! only holds for those.
            // The same unregister goes out four times over UDP, so some copies can be lost.
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
        }
    }
}
