package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.events.NetworkState
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.cipher.Crypto
import ai.velmerel.sdk.sdwan.cipher.OpenSSLCrypto
import ai.velmerel.sdk.sdwan.entity.AuthInfo
import ai.velmerel.sdk.sdwan.entity.EncryptMessage
import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.sdwan.transport.relay.AddressInfo
import ai.velmerel.sdk.sdwan.transport.relay.P2pInfo
import ai.velmerel.sdk.sdwan.transport.relay.P2pParam
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RegisterInfo
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.SeqPair
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage.AuthStatus
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage.UdpMsgType
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket
import ai.velmerel.sdk.sdwan.utils.GZipUtils
import ai.velmerel.sdk.sdwan.utils.randomOutput
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.CryptoHelper
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logRandom
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.toUnsignedShort
import ai.velmerel.sdk.utils.unsignedInt
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velmerel.account.NeuAccount
import com.velmerel.utils.GsonUtil
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.LinkedList
import java.util.Timer
import java.util.TreeSet
import kotlin.math.min
import kotlin.random.Random
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.StringUtils2

/**
 * 媒体传输用的 UDP socket 客户端, 支持多TURN 中继服务器: relay selection, turn registration,
 * p2p probing and p2p relaying (p2pRelayEnabled 0 means off, 1 for all peers, 2 for a partial
 * list), and per-relay traffic accounting.
 */
class MediaUdpSocket(
    relays: List<String>, uid: Long, sessionId: Long,
    p2pEnabledRatio: Int
) : UdpSocket.OnReceivedDataListener, RelayDetail.Callback,
    NetworkManager.Callback {

    companion object {
        //连续多少次取到Relay为null时，则重起socket
        const val NO_RELAY_MAX_COUNT = 500
    }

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

    /**
     * One entry per well-formed relay string, in list order. Indices below size - 8 are treated as
     * TURN relays and the last eight as p2p relay slots. Each entry's tid is its position in the
     * constructor's relay list, and every tid-based lookup in this class indexes this list
     * directly.
     */
    private val relayDetails = ArrayList<RelayDetail>()
    /**
     * Gate for updateP2pRelay. It is false from the start when p2pEnabledRatio is 0, and it is set
     * false for the rest of this instance once sendToAddress sees the send queue keep growing
     * while this client relays for others.
     */
    private var p2pActive = true
    private val receivedPayloads = TreeSet<Long>()
    /**
     * Fixed copy of p2pEnabledRatio. It scales the network and device ratio in updateP2pRelay and
     * seeds me.p2pSuggestedRatio when me is first created from turn info.
     */
    private val capacity: Int
    /**
     * Every known participant by uid, this client included once me exists. Entries are created
     * from turn info. They are removed when dropped from activeParticipants, or after 5 s outside
     * it. Most reads and writes lock the map itself.
     */
    private val participants = CanWriteFailCopyOnWriteMap<Long, ParticipantDetail>()
    /**
     * Smoothed percentage of upload bandwidth still free, recomputed once per second in sendUmsg.
     * updateP2pRelay(3) lowers the suggested ratio when this is below 35 and raises it above 65.
     * Route weighting boosts this client's own p2p slot when it is above 50.
     */
    private var bandwidthMargin = 35
    /**
     * Bytes sent through each p2p relay slot in the current second, indexed by tid minus the TURN
     * relay count. The per-second block folds them into trafficOutP2p and zeroes them.
     */
    private val p2pSentBytesPerRelay = IntArray(8)
    /**
     * Bytes received through each p2p relay slot in the current second, indexed like the sent
     * counter and folded into trafficInP2p each second.
     */
    private val p2pRecvBytesPerRelay = IntArray(8)
    private val lastRecvTimes = IntArray(16)
    /**
     * Bytes of the extra TURN copies sent while a partial p2p relay is used for the same pair,
     * indexed by TURN tid and reset every second.
     */
    private val relayForwardOutBytes = IntArray(16)
    /**
     * Despite the name, this adds up bytes of the extra copies sent through the priorR backup
     * relay, indexed by that relay's tid. It is logged after the second '+' in the per-relay send
     * line and reset every second.
     */
    private val nackCounts = IntArray(16)
    private val lostCounts = IntArray(16)
    private val relayLongCounters = LongArray(16)
    private val relayIntCounters = IntArray(16)
    /**
     * Start of the current one-second statistics window. sendUmsg reads and moves it under the
     * object lock, so only one caller per window runs the periodic block.
     */
    private var lastStatTime: Long = System.currentTimeMillis()

    /**
     * the crypto operation wrapper
     *
     * @see OpenSSLCrypto
     */
    private val crypto: OpenSSLCrypto = OpenSSLCrypto.getInstance()
    /**
     * Parses turn info, probe sequence pairs and relay parameters, and serializes the TurnReport
     * body.
     */
    private val gson = Gson()

    /**
     * Supplies route priorities, bitrate, upload bandwidth and receive timing, and receives the
     * traffic totals. It must be assigned before the first sendUmsg or network callback, since
     * lateinit access throws otherwise.
     */
    lateinit var metrix: Metrix
    /**
     * Gets the received copy of every media message and of any control message this class does not
     * consume.
     */
    var listener: YCKUdpSocket.OnReceivedUmsgListener? = null
    /**
     * Replaced by each startUdpSocket. stopUdpSocket does nothing until the first start has
     * assigned it.
     */
    lateinit var socket: UdpSocket

    /**
     * Number of p2p relay slots in use, min(activeParticipants.size, 8). The TURN count plus this
     * value bounds the tids accepted on receive and the routes considered for broadcast media.
     */
    private var activeRelayCount = 0
    /**
     * Reset to 0 whenever the registration check timer starts. checkTurnRegister prints its status
     * only while this is at most 10, or once all relays are registered.
     */
    internal var retryCount = 0
    /**
     * Number of TURN relays seen as registered by the last checkTurnRegister run.
     */
    private var numTurnRegOk = 0
    fun getNumTurnRegOk(): Int = numTurnRegOk
    /**
     * While this client relays for others, sendToAddress samples the socket's send queue at most
     * every 3000 ms. lastBlockSize only ever rises, starting from 100.
     */
    private var lastBlockCheckTime: Long = 0
    private var lastBlockSize = 0

    //自己的参与人员信息
    private lateinit var me: ParticipantDetail
    /**
     * Reached-peer set from the last call that found partial mode. A different set on the next
     * call counts as a list change and forces a new announcement.
     */
    private var lastRelaySet: HashSet<Long>? = null
    private var repeatCount = 0 // remaining rounds to resend the relay state
    private var relayCountI = 0 // how often the send queue was seen growing

    // transmit error count,
    private var p2pForwardOut = 0
    /**
     * Bytes received as a p2p relay in the current second. handleRelayMessage adds to it; it is
     * reported to CallMonitor and reset each second.
     */
    private var p2pForwardIn = 0

    /**
     * Set once by close(). startUdpSocket refuses to reopen the socket afterwards, including when
     * a network callback arrives on another thread.
     */
    @Volatile
    private var closed = false

    //等待与下一条消息合并发送的消息
    private var lastMessage: UdpMessage? = null

    /**
     * Reset on each socket start. Above 40000 it raises the weight given to busy p2p relay slots
     * in selectRelay and selectWeightedRelay.
     */
    private var relayCountE: Int = 0

    //因p2p空闲而重新注册TURN的次数
    private var p2pReconnectCount = 0

    //每个TURN relay每秒的收发字节
    private val relaySentBytesPerInterval = IntArray(16)
    /**
     * Bytes received from each TURN relay in the current second, by tid. A relay that counts as
     * registered and has none for over 30 s is marked unregistered by the per-second block.
     */
    private val relayRecvBytesPerInterval = IntArray(16)
    /**
     * Bytes received from relay bridges (flag 32), indexed by TURN position.
     */
    private val directTrafficBytes = IntArray(16)

    //每个TURN relay最近一次收到数据的时间
    private val lastTurnRecvReceived = LongArray(16) { System.currentTimeMillis() }

    //流量统计
    private var trafficOutRelay = 0
    /**
     * Running totals since construction, copied into metrix every second. trafficOutRelay, by
     * contrast, holds only the current second's TURN send bytes.
     */
    private var trafficOut = 0
    private var trafficIn = 0
    private var trafficOutP2p = 0
    private var trafficInP2p = 0

    //每秒统计的次数
    private var statCounter = 0

    //发送统计
    private var audioSentCount = 0
    private var audioSentBytes = 0
    private var videoPSentCount = 0
    private var videoPSentBytes = 0
    private var videoISentCount = 0
    private var videoISentBytes = 0
    private var videoPSmallSentCount = 0
    private var videoPSmallSentBytes = 0
    private var videoQSentCount = 0
    private var videoQSentBytes = 0
    private var dataSentCount = 0
    private var dataSentBytes = 0
    private var otherSentCount = 0

    //没有有效Relay时的重试次数
    private var noRelayCount = 0

    //接收统计
    private var heartbeatRecvCount = 0
    private var heartbeatRecvBytes = 0
    private var audioRecvCount = 0
    private var audioRecvBytes = 0
    private var videoPRecvCount = 0
    private var videoPRecvBytes = 0
    private var videoPSmallRecvCount = 0
    private var videoPSmallRecvBytes = 0
    private var videoIRecvCount = 0
    private var videoIRecvBytes = 0
    private var videoQRecvCount = 0
    private var videoQRecvBytes = 0
    private var dataRecvCount = 0
    private var dataRecvBytes = 0
    private var otherRecvCount = 0
    /**
     * Every 500th received message is logged.
     */
    private var recvCount = 0

    /**
     * Each entry must be exactly host:port; anything else is logged and skipped. Host "p2p" marks
     * a p2p relay slot that gets no address or key. Every other entry gets a resolved address plus
     * the relay's public key, provider and country code looked up by the full server string, and
     * is listed in the startup log.
     */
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
            // Splitting on ':' needs exactly two parts, so a host containing a colon is rejected.
            val arr = server.split(":")
            if (arr.size == 2) {
                rd.callback = this
                rd.hostname = arr[0]
                // A non-numeric port throws NumberFormatException out of the constructor.
                rd.port = arr[1].toInt()
                rd.tseq = 0
                // The tid travels in every packet sent over this route, and replies are matched
                // back to the relay through it.
                rd.tid = index.toByte()
                rd.turnRegistered = false
                if ("p2p" == rd.hostname) {
                    rd.isP2p = true
                } else {
                    // InetSocketAddress resolves the hostname here. If resolution fails, the
                    // address stays unresolved and startUdpSocket tries again.
                    rd.address = InetSocketAddress(rd.hostname, rd.port)
                    rd.pubkey = Sdwan.getInstance().getPublicKeyOfRelay(server)
                    rd.provider = Sdwan.getInstance().getProviderOfUdpRelay(server)
                    rd.counterCode = Sdwan.getInstance().getCountryCodeOfUdpRelay(server)
                    sb.append("\n").append(index).append(":").append(rd.server)
                        .append("(").append(rd.provider).append("-").append(rd.counterCode)
                        .append(")")
                }
                // p2p slots stay in the list, so tids after the TURN relays line up with positions
                // in activeParticipants.
                relayDetails.add(rd)
            } else {
                logE(this, "incorrect relay address:%s", server)
            }
        }
        NeuLog.iTag(logTag, "current relay list:%s", sb)
        // With p2pEnabledRatio 0, updateP2pRelay never runs, and turn info, probes and relay
        // enable messages are ignored on receive.
        p2pActive = p2pDisableState != 0
        // Registered so that network loss and recovery stop and restart the socket; close()
        // unregisters.
        NetworkManager.register(this)
        lastBlockCheckTime = System.currentTimeMillis()
        // Baseline for the send-queue growth check in sendToAddress.
        lastBlockSize = 100
    }

    /**
     * Driven by the 500 ms timer from startCheckTurnRegister. Each TURN relay that has no
     * registration reply and does have an address gets its TurnReg resent on every tick. Relays
     * without an address are reported as N(dns) and wait. Status letters: Y registered, R a reply
     * arrived but registration was not accepted, N no reply yet. p2p slots never keep the timer
     * alive.
     */
    internal fun checkTurnRegister() {
        val sb = StringBuilder("check turn reg:")
        var numTurnRegOk = 0
        synchronized(this) {
            var allOk = true
            // Covers the TURN relays plus the p2p slots in use. Example: 11 entries (3 TURN) and 2
            // active participants give tids 0 to 4.
            val max = relayDetails.size - 8 + activeRelayCount
            for (i in 0 until max) {
                val rd = relayDetails[i]
                // regReceived is set by a TurnRegRecv reply. It is cleared again for timestamp or
                // cipher errors, for a TurnRegNoExist, or after 30 s of silence.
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
                            // The TurnReg is resent every tick until the relay replies.
                            turnRegister(rd)
                            sb.append(i).append(":N").append(" ")
                        } else {
                            sb.append(i).append(":N(dns)").append(" ")
                        }
                        allOk = false
                    }
                }
            }
            // Keeps the log to the first ten retries and the final success.
            if (retryCount <= 10 || allOk) {
                logI(this, "check turn reg:%s", sb)
            }
            // Once every TURN relay has replied, the check stops. Elsewhere timer == null means
            // registration has settled; that condition gates TurnState reports, TurnRegChange
            // handling, the no-relay restart and the 3-second silence check.
            if (allOk) {
                timer?.cancel()
                timer = null
            }
        }
        // Written after the lock is released, for getNumTurnRegOk.
        this.numTurnRegOk = numTurnRegOk
    }

    /**
     * p2p slots have no relay to unregister from. relay.address must be set; the shown callers
     * check it first.
     */
    private fun sendTurnUnregister(relay: RelayDetail) {
        if (!relay.isP2p) {
            val msgUnReg =
                UdpMessage(UdpMessage.UdpMsgType.TurnUnReg, selfUid, callId, 0, null, null)
            // 发送4次
            msgUnReg.tseq = 0.toShort()
            msgUnReg.tid = relay.tid
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
            sendToAddress(msgUnReg, relay.address!!)
        }
    }

    /**
     * Decides this client's p2p relay role in me.p2pRelayEnabled (0 off, 1 relay for all, 2 relay
     * for a partial list) and its suggested share of traffic. It then announces changes to reached
     * peers directly and to every registered TURN relay. Reasons: 0 a peer became reachable, 1 a
     * member left, 2 a stale member was dropped, 3 the periodic bandwidth check, 4 new turn info,
     * 5 forced disable from send-queue blocking.
     */
    fun updateP2pRelay(reason: Int) {
        if (!p2pActive) {
            return
        }

        // Reads the current list reference under the object lock.
        val list = synchronized(this) { activeParticipants }

        // me is created by the first turn info; before that there is nothing to evaluate.
        if (!::me.isInitialized) {
            NeuLog.wTag(logTag, "me not init,can not check")
            return
        }

        // Only the first 8 active participants may relay. indexOf gives -1 when selfUid is absent, so
        // that case passes this check.
        if (list.size == 0 || list.indexOf(selfUid) >= 8) {//in first 8, can be p2p relay
            if (3 != reason)
                logI("p2p relay: can not be p2pRelay because index:%d >= 8 at activeParticipants", list.indexOf(selfUid))
            // The role is cleared locally without sending a disable message.
            me.p2pRelayEnabled = 0
            return
        }

        // A device ratio of 0 leaves the current role as it is and announces nothing.
        if (DeviceManager.getP2pRatio() == 0) {
            if (3 != reason)
                logI("p2p relay: can not be p2pRelay because low end device")
            return
        }

        var total = 0
        val relaylist: HashSet<Long> = HashSet()

        synchronized(participants) {
            // With only this client known, there is nobody to relay for.
            if (participants.size <= 1)
                return

            // relaylist holds selfUid plus every peer reached by p2p; total counts the peers that
            // were not reached.
            for ((key, value) in participants) {
                if (key == selfUid) {
                    relaylist.add(key)
                } else {
                    if (value.p2pSuccess) {
                        relaylist.add(key)
                    } else
                        total++
                }
            }
        }

        // allP2p: every other peer is reached directly. allPartial: not all are reached, but the
        // reached set (which includes this client) outnumbers the unreached peers or has more than
        // 5 members. Example: 4 reached including self and 3 unreached gives partial; 3 reached
        // and 5 unreached gives neither, so the role is disabled.
        val allP2p = total == 0 && relaylist.size > 0
        val allPartial = !allP2p && (relaylist.size > total || relaylist.size > 5)

        // Each flag is set only when it would change the current mode. An unchanged mode therefore
        // sends nothing unless the list, the ratio or a pending repeat calls for it.
        var disable = me.p2pRelayEnabled != 0 && !allP2p && !allPartial
        var enable = me.p2pRelayEnabled != 1 && allP2p
        var enablePartial = me.p2pRelayEnabled != 2 && allPartial

        val changePartial = synchronized(this) {
            // A list change only counts when already partial and staying partial. Outside partial
            // mode the remembered set is dropped, so the next entry into partial mode starts
            // fresh.
            val relayListChange = me.p2pRelayEnabled == 2 && allPartial && relaylist != lastRelaySet
            lastRelaySet = if (allPartial) {
                relaylist
            } else {
                null
            }
            relayListChange
        }

        // reason 5: forced disable because the send queue keeps blocking
        if (5 == reason) {
            enable = false
            enablePartial = false
            disable = true
        }

        if (disable) {
            me.p2pRelayEnabled = 0
        }
        if (enable) {
            me.p2pRelayEnabled = 1
        }
        if (enablePartial) {
            me.p2pRelayEnabled = 2
        }

        // Becomes true only when a bandwidth step actually moves p2pSuggestedRatio.
        var ratio = true

        if (allPartial || allP2p) {
            val wifiR = 100
            val g5r = 50
            val g4r = 25
            // Cap by network type: Wi-Fi 100, 5G 50, 4G 25, anything else 0.
            val networkRatio = if (NetworkState.isWifiNetwork()) wifiR
            else if (NetworkState.is5GNetwork()) g5r
            else if (NetworkState.is4GNetwork()) g4r
            else 0

            // applyRatio = min(device ratio, network cap) * capacity / 100. Example: a device
            // ratio of 80 on 4G (cap 25) with capacity 60 gives 25 * 60 / 100 = 15.
            val applyRatio = Math.min(DeviceManager.getP2pRatio(), networkRatio) * capacity / 100

            // Bandwidth steps move the ratio r gradually. A margin of 0 drops it to 1; a margin
            // under 35 shrinks it to max(1, 0.8r - 5), e.g. 50 becomes 35; a margin over 65 grows
            // it to min(applyRatio, 1.2r + 5), e.g. 10 becomes 17; 35 to 65 leaves it alone. A
            // step that cannot move r keeps ratio false.
            if (3 == reason) {
                //p2p algorithm, bandwidth change
                if (0 == this.bandwidthMargin) {
                    if (me.p2pSuggestedRatio <= 1)
                        ratio = false
                    else {
                        me.p2pSuggestedRatio = 1
                    }
                } else if (this.bandwidthMargin < 35) {
                    if (me.p2pSuggestedRatio <= 1)
                        ratio = false
                    else {
                        me.p2pSuggestedRatio = Math.max(1, (0.8 * me.p2pSuggestedRatio - 5).toInt())
                    }
                } else if (this.bandwidthMargin > 65) {
                    if (me.p2pSuggestedRatio >= applyRatio)
                        ratio = false
                    else {
                        me.p2pSuggestedRatio = Math.min(applyRatio,
                            (me.p2pSuggestedRatio * 1.2 + 5).toInt())
                        ratio = true
                    }
                } else
                    ratio = false

            } else {
                //mine recommendation
                me.p2pSuggestedRatio = applyRatio
                // Any reason other than 3 resets the ratio straight to applyRatio. The new value
                // is sent along with whatever mode change triggered the announcement.
                ratio = false
            }
        } else {
            ratio = false
        }


        // Non-bandwidth reasons set three repeats. Each following reason-3 call (every third
        // second) resends the state and counts one down, which covers lost UDP packets. A change
        // caused only by a ratio step clears the repeats, so it is sent once.
        if (disable || enable || enablePartial || changePartial || ratio || repeatCount > 0) {
            if (3 == reason) {
                if (repeatCount > 0)
                    --repeatCount
                if (!disable && !enable && !enablePartial && !changePartial && ratio) {
                    repeatCount = 0
                }
            } else {
                repeatCount = 3
            }
            // The reason text goes to the log and, for enable messages, into the P2pParam payload.
            var reasonText = ""
            if (0 == reason) {
                reasonText = "Someone p2p ready"
            } else if (1 == reason) {
                reasonText = "Someone leave"
            } else if (2 == reason) {
                reasonText = "Someone leave without unreg"
            } else if (3 == reason) {
                reasonText = "Bandwidth change"
            } else if (4 == reason) {
                reasonText = "New turn info"
            }
            var changeText = ""
            if (disable) {
                changeText = "Change to disable"
            } else if (enable) {
                changeText = "Change to enable all"
            } else if (enablePartial) {
                changeText = "Change to enable partical"
            } else if (changePartial) {
                changeText = "Change list"
            } else if (ratio) {
                changeText = "Change ratio"
            }

            if (!::me.isInitialized) {
                return
            }

            // CallMonitor records when this client started relaying, or 0 once it stops.
            val callMonitor: CallMonitor? = CallMonitor.getInstance(callId)
            if (me.p2pRelayEnabled == 0) {
                if (null != callMonitor) {
                    callMonitor.asP2pRelay(0L)
                }
            } else {
                if (null != callMonitor) {
                    callMonitor.asP2pRelay(System.currentTimeMillis())
                }
            }

            // Disable goes directly to the reached members of relaylist, then to each registered
            // TURN relay.
            if (me.p2pRelayEnabled == 0) {
                logI("p2p:p2pRelay >>> I'm p2pRelay disabled, send to all others, %s" + " reason: %s" + " repeat:%d", changeText, reasonText, repeatCount)
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayDisable, this.selfUid, this.callId, 0L, null, null)
                synchronized(participants) {
                    for (vv in relaylist) {
                        val other: ParticipantDetail = participants[vv] ?: continue
                        if (other.p2pSuccess) {
                            sendToAddress(message, other.address!!)
                        }
                    }
                }

                // The same message object is restamped with each relay's tid and tseq 0.
                // sendToAddress serializes it at once, so restamping does not affect packets
                // already sent.
                var i = 0
                val m = relayDetails.size - 8
                while (i < m) {
                    val srDetail = relayDetails[i]
                    message.tseq = 0
                    message.tid = srDetail.tid
                    if (!srDetail.isP2p && srDetail.turnRegistered) {
                        sendToAddress(message, srDetail.address)
                    }
                    i++
                }
                // Only partial mode keeps a uid list.
                me.p2pRelayUids = null
            } else if (me.p2pRelayEnabled == 1) {
                logI("p2p:p2pRelay >>> I'm p2pRelay enabled with ratio:%d," + " send to all others, %s reason: %s repeat:%d", me.p2pSuggestedRatio, changeText, reasonText, repeatCount)
                // Peers receive the ratio and the reason as JSON in the payload.
                val payload: ByteBuffer = ByteBuffer.wrap(P2pParam(me.p2pSuggestedRatio,
                    reasonText).toJsonData())
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayEnable, this.selfUid, this.callId, 0L, payload, null)
                synchronized(participants) {
                    for ((key, value) in participants) {
                        if (key == this.selfUid)
                            continue

                        if (value.p2pSuccess) {
                            sendToAddress(message, value.address!!)
                        }
                    }
                }

                // The TURN relays get the message without the P2pParam payload.
                message.payload = null

                var i = 0
                val m = relayDetails.size - 8
                while (i < m) {
                    val srDetail = relayDetails[i]
                    message.tseq = 0
                    message.tid = srDetail.tid
                    if (!srDetail.isP2p && srDetail.turnRegistered) {
                        sendToAddress(message, srDetail.address)
                    }
                    i++
                }
                me.p2pRelayUids = null
            } else if (me.p2pRelayEnabled == 2) {
                logI("p2p:p2pRelay >>> I'm p2pRelay enabled partially with ratio:%d," + " send to all others, %s reason: %s repeat:%d list:%s", me.p2pSuggestedRatio, changeText, reasonText, repeatCount, relaylist)
                val payload: ByteBuffer = ByteBuffer.wrap(P2pParam(me.p2pSuggestedRatio,
                    reasonText).toJsonData())
                val relayUids: HashMap<Long, Int> = HashMap()
                // length, type 2, then the uids of the partial relay list
                val buffer: ByteBuffer = ByteBuffer.allocate(relaylist.size * 8 + 3)
                // The uid block's byte length comes first. With 3 uids it is 24 and the buffer is
                // 27 bytes. The TurnP2pRelayEnable2 branch of onReceivedData parses the same
                // layout.
                buffer.putShort((relaylist.size * 8).toShort())
                buffer.put(2.toByte())
                for (uid in relaylist) {
                    buffer.putLong(uid)
                    relayUids[uid] = 1
                }
                // flip makes the written bytes readable from position 0.
                buffer.flip()
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayEnable2, this.selfUid, this.callId, 0L, payload, buffer)
                synchronized(participants) {
                    for ((key, value) in participants) {
                        if (key == this.selfUid)
                            continue

                        if (value.p2pSuccess) {
                            sendToAddress(message, value.address!!)
                        }
                    }
                }
                message.payload = null

                var i = 0
                val m = relayDetails.size - 8
                while (i < m) {
                    val srDetail = relayDetails[i]
                    message.tseq = 0
                    message.tid = srDetail.tid
                    if (!srDetail.isP2p && srDetail.turnRegistered) {
                        sendToAddress(message, srDetail.address)
                    }
                    i++
                }
                // handleRelayMessage and uidsOfP2pRelayWithTid read this map to tell which
                // receivers this client relays for.
                me.p2pRelayUids = relayUids
            }


        }
    }

    /**
     * Replaces the payload with a 2-byte truncated HMAC-SHA256 digest, a random 16-byte IV and the
     * AES-256 ciphertext of the old payload, then stores the relay's ckeyId in the message's
     * encryption flag. Every failure (p2p slot, empty payload, no key id, missing key, crypto
     * error) logs and returns with the message as it was.
     */
    fun encryptForRelay(message: UdpMessage, srDetail: RelayDetail) {
        if (srDetail.isP2p) {
            logW("crypto:should not encrypt message to p2p relay")
            return
        }

        val payload = message.payload
        // The payload is read to its end below; the only caller shown, recordTraffic, passes a
        // copy of the message.
        if (null == payload || payload.remaining() <= 0) {
            logW("crypto: error encryptMessage: %s for relay: %s", message, srDetail)
            return
        }

        // ckeyId comes from the relay's registration reply; a value of 0 or less means no key was
        // agreed.
        if (srDetail.ckeyId <= 0) {
            logW("crypto: incorrect relay ckeyId:%d tid:%d", srDetail.ckeyId, srDetail.tid)
            return
        }

        // Odd key ids select ckey1 and even ones ckey2, matching how TurnRegRecv stores the shared
        // secret. For example, ckeyId 3 uses ckey1.
        val key = if (srDetail.ckeyId % 2 == 1) srDetail.ckey1 else srDetail.ckey2
        if (null == key) {
            logW("crypto: no valid key to encrypt message for relay, tid:%d", srDetail.tid)
            return
        }

        val iv = Crypto.secRandomBytes(16)
        val plain = ByteArray(payload.remaining())
        payload.get(plain)
        val encoded = Crypto.aes256Encode(key, iv, plain)
        // The digest covers the ciphertext only and uses the same key as the cipher.
        val digest = Crypto.hmacSHA256(key, encoded)

        var shortDigest: ByteArray? = null
        if (null != digest)
            // Only the first 2 bytes of the 32-byte digest are kept.
            shortDigest = Arrays.copyOf(digest, 2)


        if (null == encoded || null == shortDigest) {
            logW("crypto: error encrypt msg payload:%s with key:%s iv:%s, tid:%d", payload, key, iv, srDetail.tid)
            return
        }

        // 2 bytes digest + 16 bytes iv + encrypted data
        val encPayload = ByteBuffer.allocate(encoded.size + 18)
        encPayload.put(shortDigest)
        encPayload.put(iv)
        encPayload.put(encoded)

        message.payload = encPayload
        message.setEncFlag(srDetail.ckeyId)
    }

    /**
     * Every outgoing packet passes through here. While this client relays for others, it checks
     * the socket's send queue at most every 3000 ms. Each check that finds the queue larger than
     * any earlier reading counts one growth, and the eleventh growth turns p2p off for the rest of
     * this instance.
     */
    fun sendToAddress(message: UdpMessage, address: InetSocketAddress) {


        if (::me.isInitialized) {

            if (me.p2pRelayEnabled != 0 && System.currentTimeMillis() - lastBlockCheckTime > 3000L) {

                // Example from the starting value 100: readings of 120, 150, 150 and 200 count
                // three growths.
                if (lastBlockSize < socket.getSendQueueBlockSize()) {
                    relayCountI++
                    lastBlockSize = socket.getSendQueueBlockSize()
                }
                lastBlockCheckTime = System.currentTimeMillis()
                // The counter and the check time are reset before updateP2pRelay(5). Its own sends
                // come back through here, so they cannot trigger this branch again.
                if (relayCountI > 10) {
                    relayCountI = 0
                    if (me.p2pRelayEnabled != 0) {
                        NeuLog.iTag(logTag, "send queue block,disable p2p relay.block size = %d", lastBlockSize)

                        // A p2pDisableState of 0 also makes the receive path ignore turn info,
                        // probes and relay messages from now on.
                        p2pDisableState = 0
                        // Must run before p2pActive is cleared, because updateP2pRelay returns at
                        // once while p2pActive is false. Reason 5 forces the disable announcement.
                        updateP2pRelay(5)
                        p2pActive = false
                    }
                }
            }
        }


        // The message is serialized at this point, so callers may restamp and reuse the same
        // object for the next destination.
        socket.send(message.toObfucatedData(), address)
    }


    /**
     * 替换指定编号的relay: 先向旧relay注销, 再注册新relay, 并把变更上报给其余已注册的relay
     *
     * - key 是 relay编号
     */
    fun changeRelay(newRelays: HashMap<Long, UserInfo.Relay>) {
        // Keys index TURN relays. Each replaced RelayDetail keeps its slot and tid, so state
        // indexed by tid carries on, while its address, key and metadata switch to the new server.
        logI(logTag, "change new Relay:%s,origin relay:%s", newRelays, this.relayDetails)

        // 记录更新记录并上报给服务器
        val reportInfo = JSONArray()

        // 整理新的relay的ips
        for ((key, relayFromClient) in newRelays) {
            // p2p slots and out-of-range keys cannot be replaced.
            if (key < 0 || key >= relayDetails.size - 8) {
                logW("incorrect key in newRelay,%s", newRelays)
                continue
            }

            // Only a host:port string with exactly one colon is accepted.
            val addresses: List<String> = relayFromClient.address.split(":")
            if (2 != addresses.size) {
                logE("incorrect relay address:%s from newRelay:%s", relayFromClient.address, newRelays)
                continue
            }
            val oldDetail = relayDetails[key.toInt()]
            // Each replacement adds {key, old, new} to the report sent to the other relays.
            val jObj = JSONObject()
            jObj.put("key", key)
            jObj.put("old", oldDetail.server)
            jObj.put("new", relayFromClient.address)
            reportInfo.put(jObj)

            // The unregistration carries a JSON reason and goes out three times, since UDP may
            // drop it.
            val unRegisterMsg = UdpMessage(
                UdpMessage.UdpMsgType.TurnUnReg,
                selfUid,
                callId,
                0,
                ByteBuffer.wrap("{\"code\":1,\"reason\":\"changeRelay\"}".toByteArray()),
                null
            ).apply {
                tseq = 0
                tid = oldDetail.tid
            }
            oldDetail.address?.let {
                sendToAddress(unRegisterMsg, it)
                sendToAddress(unRegisterMsg, it)
                sendToAddress(unRegisterMsg, it)
            }

            // Clearing both flags and the address makes checkTurnRegister and route selection
            // treat the slot as new until the fresh relay replies.
            oldDetail.regReceived = false
            oldDetail.turnRegistered = false
            oldDetail.address = null
            // The new server string also goes into the relay list of every later TurnReg.
            oldDetail.server = relayFromClient.address
            oldDetail.hostname = addresses[0]
            oldDetail.port = addresses[1].toInt()
            oldDetail.pubkey = relayFromClient.pubkey
            oldDetail.provider = relayFromClient.provider
            oldDetail.counterCode = relayFromClient.countryCode

            // An empty host, port 0 or a p2p slot is left unregistered and without an address.
            if (oldDetail.hostname.isNullOrBlank() || oldDetail.port == 0 || oldDetail.isP2p) {
                logE("incorrent relay with host:%s port:%d in newRelay:%s", oldDetail.hostname, oldDetail.port, relayFromClient)
                continue
            }

            // This is always true here, since the address was cleared above. Resolving and
            // registering right away avoids waiting for the next timer tick.
            if (oldDetail.address == null) {
                oldDetail.address = InetSocketAddress(oldDetail.hostname, oldDetail.port)
                turnRegister(oldDetail)
            }
        }

        if (reportInfo.length() > 0) {
            NeuLog.iTag(logTag, "send turn report change relay: %s", reportInfo)
            val message = UdpMessage(
                UdpMessage.UdpMsgType.ReportChangeRelay,
                selfUid,
                callId,
                0,
                ByteBuffer.wrap(reportInfo.toString().toByteArray()),
                null
            )

            // send to still in relay
            for (j in 0 until relayDetails.size - 8) {
                // Only relays kept from before get the report; keys are compared as longs.
                if (!newRelays.containsKey(j.toLong())) {
                    val d = relayDetails[j]
                    if (!d.isP2p && d.turnRegistered) {
                        message.tid = d.tid
                        sendToAddress(message, d.address!!)
                    }
                }
            }
        }

        // Restarts the 500 ms check, so registration with the new relays is retried until they
        // answer.
        startCheckTurnRegister()
    }

    /**
     * Unregisters the network callback first, so a late callback cannot restart the socket. It
     * then unregisters from the relays and closes the socket. closed makes any later
     * startUdpSocket a no-op.
     */
    fun close() {
        NetworkManager.unregister(this)
        stopUdpSocket("socket close")
        closed = true
    }

    /**
     * 根据tid返回对应的p2p参与者, relay之后的tid对应[activeParticipants]中的下标
     */
    override fun correspondParticipantOfTid(tid: Int): ParticipantDetail? {
        // Only tids inside the constructor's relay list are valid.
        if (tid >= participantList.size) {
            logW("p2p: incorrect tid:%d", tid)
            return null
        }
        // prtid = tid + 8 - relay count maps a p2p slot to its position in activeParticipants.
        // Example: 11 relays (3 TURN) and tid 4 give prtid 1, the second active participant. A
        // TURN tid gives a negative prtid and returns null.
        val prtid = tid + 8 - participantList.size

        if (prtid >= activeParticipants.size || prtid < 0) {
            logW("p2p: no participant at tid:%d prtid:%d", tid, prtid)
            return null
        }

        val p = synchronized(participants) { participants[activeParticipants[prtid]] } ?: run {
            return null
        }
        return p
    }

    /**
     * 在extra中附带32字节随机数据后发送, 返回随机数据的长度
     */
    fun sendWithRandomPadding(m: UdpMessage, a: InetSocketAddress) : Int {
        val padding = CryptoHelper.secRandomBytes(32)
        // If no random bytes come back, the extra is cleared and 0 is returned. Registrations and
        // probes to outer addresses go through here.
        val riddingLength = padding?.remaining() ?: 0

        m.setExtra(padding)
        sendToAddress(m, a)

        return riddingLength
    }

    /**
     * 作为p2p中转处理收到的消息, 按各参与者的媒体订阅转发
     */
    fun handleRelayMessage(m: UdpMessage) : Boolean {
        // Runs when this client is the p2p relay for a message: either a packet that arrived with
        // flag 8, or this client's own outgoing pair routed through its own slot. MediaControl
        // subscriptions are stored; media is forwarded in pairs to each subscribed receiver
        // reached directly. Flag 8 is cleared first, so forwarded copies are not taken as relay
        // input again by their receivers. Returns true only when the caller should also process
        // the message locally.
        m.removeFlag(8)
        // 没有参与p2p就直接无视转移数据
        if (!::me.isInitialized) return false
        // A client that is not relaying drops relay traffic; the warning is logged at a random
        // sample rate.
        if (me.p2pRelayEnabled == 0) {
            if (randomOutput()) {
                logW("p2p relay(1/10):receive message while self is not enabled for p2p relay from:%d", m.from)
            }
            return false
        }

        // Tids below the TURN count belong to relays, not to p2p slots.
        if (m.tid < (participantList.size - 8)) {
            logW(
                "p2p relay:receive message of type:%s,from %d with tid:%d which is not tid of p2pRelay",
                m.type,
                m.from,
                m.tid
            )
            return false
        }

        // This client's slot tid is the relay count minus 8 plus its index. For example, 11 relays
        // and index 2 give tid 5. A mismatch during membership changes is tolerated and the tid is
        // rewritten.
        val selfTid = participantList.size + activeParticipants.indexOf(selfUid) - 8
        if (selfTid != m.tid.toInt()) {
            logW(
                "p2p relay: receive message of type:%s from %d with tid:%d not equal to self tid:%d, it might happen for a short time when member join/quit",
                m.type,
                m.from,
                m.tid,
                selfTid
            )
            m.tid = selfTid.toByte()
        }

        // Only known senders are relayed.
        val p = synchronized(participants) { participants[m.from] } ?: run {
            logW(
                "p2p relay: participant not existed when handle message from:%d type:%s, it's abnormal and should not happen!",
                m.from,
                m.type,
            )
            return false
        }

        // MediaControl carries the sender's subscriptions and is never forwarded. Key 1 lists the
        // video senders it wants, key 2 the thumbnail senders, key 3 per-sender audio repeat
        // factors, key 4 the audio senders it wants, and key 5 asks for all audio. Results are
        // stored on the sender's ParticipantDetail and drive the forwarding filters below.
        if (m.type == UdpMessage.UdpMsgType.MediaControl) {
            // 每一项为: 2字节长度, 1字节key, 然后是值
            with(m.payload!!.slice()) {
                // Fewer than three bytes cannot hold even one item header.
                if (this.remaining() < 3) {
                    this@MediaUdpSocket.logW(
                        "p2p relay: incorrect media control message %s from %d",
                        this,
                        m.from
                    )
                    return false
                }
                // One or two trailing bytes cannot hold a header and are left unread.
                while (remaining() > 2) {
                    val tlvSize = getShort().toInt()
                    val key = get()
                    // The value length is checked against what is left after the 3-byte header.
                    if (tlvSize > this.remaining()) {
                        this@MediaUdpSocket.logW(
                            "p2p relay: incorrect media control message %s from %d",
                            this,
                            m.from
                        )
                        return false
                    }
                    when (key) {
                        1.toByte() -> {
                            if (tlvSize % 8 != 0) {
                                this@MediaUdpSocket.logW(
                                    "p2p relay: error value size:%d for key:%d in media control message:%s",
                                    tlvSize,
                                    key.toInt(),
                                    this
                                )
                            }
                            // The count rounds down: a 20-byte value yields 2 uids.
                            val count = tlvSize / 8
                            val new = HashMap<Long, Int>()

                            for (i in 0 until count) {
                                new[getLong()] = 1
                            }

                            // The list is replaced only when it differs, which keeps the log quiet
                            // for repeated lists.
                            if (new != p.mediaControlVideoList) {
                                p.mediaControlVideoList = new
                                this@MediaUdpSocket.logI("p2p relay: %d media control video: %s", m.from, new)
                            }
                        }

                        2.toByte() -> {
                            if (tlvSize % 8 != 0) {
                                this@MediaUdpSocket.logW(
                                    "p2p relay: error value size:%d for key:%d in media control message:%s",
                                    tlvSize,
                                    key.toInt(),
                                    this
                                )
                            }
                            val count = tlvSize / 8
                            val new = HashMap<Long, Int>()

                            for (i in 0 until count) {
                                new[getLong()] = 1
                            }

                            if (new != p.mediaControlThumbVideoList) {
                                p.mediaControlThumbVideoList = new
                                this@MediaUdpSocket.logI(
                                    "p2p relay: %d media control thumb video: %s",
                                    m.from,
                                    new
                                )
                            }
                        }

                        3.toByte() -> {
                            if (tlvSize % 9 != 0) {
                                this@MediaUdpSocket.logW(
                                    "p2p relay: error value size:%d for key:%d in media control message:%s",
                                    tlvSize,
                                    key.toInt(),
                                    this
                                )
                            }
                            // Each repeat entry is 9 bytes: an 8-byte uid and a signed 1-byte
                            // factor.
                            val count = tlvSize / 9
                            val new = HashMap<Long, Int>()
                            for (i in 0 until count) {
                                new[getLong()] = get().toInt()
                            }

                            if (new != p.mediaControlAudioRepeatFactor) {
                                p.mediaControlAudioRepeatFactor = new
                                this@MediaUdpSocket.logI(
                                    "p2p relay: %d media control audio repeat: %s",
                                    m.from,
                                    new
                                )
                            }
                        }

                        4.toByte() -> {
                            if (tlvSize % 8 != 0) {
                                this@MediaUdpSocket.logD(
                                    "p2p relay:error value size:%d for key:%d in audio media control message:%s",
                                    tlvSize,
                                    key.toInt(),
                                    this
                                )
                                // Keys 4 and 5 reject the whole message on a bad size, while keys
                                // 1 to 3 only log.
                                return false
                            }
                            val count = tlvSize / 8
                            val new = HashMap<Long, Int>()

                            for (i in 0 until count) {
                                new[getLong()] = 1
                            }

                            // An unchanged audio list is logged at a random sample rate.
                            if (new == p.mediaControlAudioList) {
                                this@MediaUdpSocket.logRandom(
                                    4,
                                    30,
                                    "p2p relay:%d media control audio:%s (1/30)",
                                    m.from,
                                    new
                                )
                            } else {
                                this@MediaUdpSocket.logI("p2p relay:%d media control audio:%s", m.from, new)
                                p.mediaControlAudioList = new
                            }
                        }

                        5.toByte() -> {
                            if (tlvSize % 8 != 0) {
                                this@MediaUdpSocket.logD(
                                    "p2p relay:error value size:%d for key:%d in audio media control message:%s",
                                    tlvSize,
                                    key.toInt(),
                                    this
                                )
                                return false
                            }

                            // A null audio list means no audio filter: the audio check below
                            // forwards all audio to such a receiver.
                            if (null != p.mediaControlAudioList) {
                                this@MediaUdpSocket.logI("p2p relay:%d media control audio:all", m.from)
                                p.mediaControlAudioList = null
                            }
                            // Skips the value, which key 5 does not read.
                            if (tlvSize > 0) position(position() + tlvSize)
                        }

                        else -> {
                            this@MediaUdpSocket.logW(
                                "p2p relay: ignore unknown key:%d at:%d in media control message %s from %d",
                                key.toInt(),
                                this.position(),
                                this,
                                m.from
                            )
                            // Unknown keys are skipped by their declared length, so later items
                            // still parse.
                            if (tlvSize > 0) position(position() + tlvSize)
                        }
                    }
                }
            }

            // Subscriptions only update relay state; nothing is forwarded and nothing is delivered
            // locally.
            return false
        }

        // Counted before the type filter, so rejected packets also count as inbound relay traffic.
        p2pForwardIn += m.netTrafficSize()
        // Per-receiver tid, tseq and extra are set on the copy, which leaves m for local delivery.
        val umsg = m.copy()

        // Only media and data are relayed. Any other type returns true, so the caller handles it
        // locally.
        when (umsg.type) {
            UdpMessage.UdpMsgType.AudioStream,
            UdpMessage.UdpMsgType.VideoStreamIFrame,
            UdpMessage.UdpMsgType.VideoStream,
            UdpMessage.UdpMsgType.ThumbVideoStream,
            UdpMessage.UdpMsgType.ThumbVideoStreamIFrame,
            UdpMessage.UdpMsgType.Data,
            UdpMessage.UdpMsgType.UnicastData,
                -> Unit

            else -> {
                logW("p2p: incorrect message type:%s send to p2pRelay", umsg.type)
                return true
            }
        }

        // Unicast data must name a receiver.
        if (umsg.type == UdpMessage.UdpMsgType.UnicastData && umsg.dest == 0L) {
            logW("p2p relay: incorrect unicast data without dest from:%d", umsg.from)
            return false
        }

        // When metrixProcess yields new stats for the sender and earlier stats are still pending
        // for a sender other than this client, the earlier ones go back to the sender's direct
        // address in a NOOP's extra. The new ones are stored afterwards.
        val msgMetri = p.metrixProcess(umsg)?.apply {
            if (null != p.pendingExtra && umsg.from != selfUid) {
                val msgMetrix = p.pendingExtra!!
                sendToAddress(
                    UdpMessage(
                        UdpMessage.UdpMsgType.NOOP,
                        umsg.from,
                        umsg.to,
                        0,
                        null,
                        msgMetrix.toDataForMsgExtra()
                    ).apply {
                        tid = umsg.tid
                    },
                    p.address!!
                )
                p.pendingExtra = null
            }
        }
        if (null != msgMetri) {
            p.pendingExtra = msgMetri
        }

        var pushSelf = false
        var lastTSeq = 0.toShort()
        // Receivers are every participant except the sender whose uid matches dest, or all of them
        // when dest is 0.
        synchronized(participants) {
            for ((k, v) in participants) {
                if (k != umsg.from && (umsg.dest == 0L || (umsg.dest == k))) {
                    when (umsg.type) {
                        UdpMessage.UdpMsgType.VideoStream,
                        UdpMessage.UdpMsgType.VideoStreamIFrame -> {
                            // Video goes only to receivers whose video subscriptions name the
                            // sender; thumbnails follow the same rule with the thumbnail list.
                            if (!v.mediaControlVideoList.containsKey(umsg.from)) {
                                continue
                            }
                        }

                        UdpMessage.UdpMsgType.ThumbVideoStreamIFrame,
                        UdpMessage.UdpMsgType.ThumbVideoStream -> {
                            if (!v.mediaControlThumbVideoList.containsKey(umsg.from)) {
                                continue
                            }
                        }

                        UdpMessage.UdpMsgType.AudioStream -> {
                            // Audio is skipped only when the receiver has an audio list without
                            // the sender and the sender subscribes to neither the video nor the
                            // thumbnails of that receiver. A receiver with no list gets all audio.
                            if (v.mediaControlAudioList?.containsKey(umsg.from) == false) {
                                if (p.mediaControlVideoList.get(v.uid) == null && p.mediaControlThumbVideoList.get(
                                        v.uid
                                    ) == null
                                ) {
                                    continue
                                }
                            }
                        }

                        else -> Unit
                    }

                    // Remote receivers not reached directly are never sent to. The warning is
                    // logged only when this client relays for all, or the receiver is on its
                    // partial list.
                    if (k != selfUid) {
                        if (!v.p2pSuccess) {
                            if (me.p2pRelayEnabled != 1) {
                                if (me.p2pRelayEnabled != 2) {
                                    continue
                                }
                                if (me.p2pRelayUids?.get(k) == null) {
                                    continue
                                }
                            }
                            logW(
                                "p2p relay: participant %d p2p not ready for transmit message from:%d",
                                k,
                                umsg.from
                            )
                            continue
                        }
                        // A reached peer must also have a known address.
                        if (v.address == null) {
                            logW(
                                "p2p relay: participant %d p2p is ready but without address for transmit message from:%d",
                                k,
                                umsg.from
                            )
                            continue
                        }
                        // Forwarding pairs messages per receiver: the first one is parked, and the
                        // next one sends both with the receiver's next tseq. Example: with v.tseq
                        // 7, messages A and B both leave with tseq 7 and v.tseq becomes 8. A
                        // parked message older than 10000 ms is replaced instead of paired.
                        if (v.pendingUmsg == null) {
                            v.pendingTime = System.currentTimeMillis()
                            v.pendingUmsg = umsg
                            v.pendingTimestamp = umsg.timestamp
                        } else {
                            if (System.currentTimeMillis() - v.pendingTime > 10000L) {
                                v.pendingTime = System.currentTimeMillis()
                                v.pendingUmsg = umsg
                                v.pendingTimestamp = umsg.timestamp
                            } else {
                                // Both messages count toward the outbound relay bytes only when
                                // the pair is actually sent.
                                p2pForwardOut += v.pendingUmsg!!.netTrafficSize() + umsg.netTrafficSize()
                                v.pendingUmsg!!.tseq = v.tseq
                                umsg.tseq = v.tseq
                                v.tseq++
                                v.pendingUmsg!!.tid = umsg.tid
                                // The parked message's timestamp is moved forward by how long it
                                // waited, kept to 16 bits. A message parked with timestamp 1000
                                // and paired 40 ms later leaves with 1040.
                                val timestamp =
                                    (System.currentTimeMillis() - v.pendingTime).toInt()
                                        .toShort()
                                v.pendingUmsg!!.timestamp = (v.pendingTimestamp + timestamp).toShort()

                                var reguMsgMetri = false
                                // Pending stats ride in the second message's extra only if it has
                                // none. They are removed after sending so other receivers do not
                                // get them.
                                if (null != v.pendingExtra) {
                                    if (umsg.extra == null) {
                                        umsg.setExtra(v.pendingExtra!!.toDataForMsgExtra())
                                        v.pendingExtra = null
                                        reguMsgMetri = true
                                    }
                                }

                                // The parked message goes first, then the new one, both to the
                                // receiver's direct address.
                                sendToAddress(v.pendingUmsg!!, v.address!!)
                                sendToAddress(umsg, v.address!!)

                                if (reguMsgMetri) {
                                    umsg.setExtra(null)
                                }

                                // 用完补偿数据
                                v.pendingUmsg = null
                            }
                        }
                        continue
                    }

                    // Nothing is sent when this client is a receiver. The same pairing advances
                    // its tseq, and pushSelf asks the caller to deliver m locally with the tseq
                    // from before the increment.
                    if (k == selfUid) {
                        lastTSeq = v.tseq
                        if (v.pendingUmsg == null) {
                            v.pendingUmsg = umsg
                        } else {
                            p2pForwardOut += v.pendingUmsg!!.netTrafficSize() + umsg.netTrafficSize()
                            v.tseq++
                            v.pendingUmsg = null
                        }
                        pushSelf = true
                        continue
                    }
                }
            }

            // Only messages from others return true. This client's own pair, already sent, must
            // not be delivered back to itself. Pending stats for this client go into m's extra.
            if (umsg.from != selfUid && pushSelf) {
                if (me.pendingExtra != null) {
                    m.setExtra(me.pendingExtra!!.toDataForMsgExtra())
                    me.pendingExtra = null
                }
                m.tseq = lastTSeq
                return true
            }
            return false
        }
    }

    /**
     * A new network gets a new socket and fresh registrations, then metrix is notified.
     */
    override fun onNetworkAvailable() {
        stopUdpSocket("network state change->available")
        startUdpSocket()
        metrix.networkChanged()
    }

    /**
     * Only stops the socket; onNetworkAvailable starts it again.
     */
    override fun onNetworkLost() {
        stopUdpSocket("network state change->lost")
    }


    /**
     * Picks a registered relay at random, weighted by the suggested priority, from the best
     * candidates; falls back to all registered relays when there is none.
     */
    private fun selectRelay(includeBackup: Boolean): RelayDetail? {
        // With no usable candidates, the choice falls back to weighting every registered relay.
        val bestList = selectBestRelays(includeBackup)
        if (bestList.isEmpty()) return selectWeightedRelay(includeBackup)
        val sp = metrix.suggestedRelayPriority()
        var hash = 0
        // prior holds running totals, so each relay owns the band from the previous total up to
        // its own. A TURN relay weighs its priority; a p2p slot weighs priority * ratio / 100, or
        // / 80 with boosts when priority is above 60. Example: a TURN relay with priority 50, then
        // a p2p slot with priority 80 and ratio 20 (not self), give prior [50, 70]; a key below 50
        // picks the TURN relay.
        val prior = bestList.mapIndexed { i, it ->
            if (it.isP2p) {
                var p2pSuggest = it.getCorrespondParticipant().p2pSuggestedRatio
                if (sp[it.tid.toInt()] > 60) {
                    // This client's own slot, with more than 50% spare upload, scales its ratio by
                    // (p - 30) / 30; priority 90 doubles it.
                    if (it.getCorrespondParticipant().uid == selfUid && bandwidthMargin > 50) {
                        p2pSuggest = p2pSuggest * (sp[it.tid.toInt()] - 30) / 30
                    }
                    // Above 40000, relayCountE adds min(2 * (p - 40), (relayCountE - 40000) /
                    // 1000) percent to the ratio.
                    if (relayCountE > 40000) {
                        p2pSuggest += (min(
                            (sp[it.tid.toInt()] - 40) * 2,
                            (relayCountE - 40000) / 1000
                        )
                                * p2pSuggest / 100)
                    }
                    hash += sp[it.tid.toInt()] * p2pSuggest / 80
                } else {
                    hash += sp[it.tid.toInt()] * p2pSuggest / 100
                }
            } else {
                hash += sp[it.tid.toInt()]
            }
            hash
        }
        // Random.nextInt(0) would throw. With hash set to 1 every band is empty, so the last
        // registered relay is returned.
        if (hash == 0) {
            logW(this, "bestList = %s,prior = %s", bestList.joinToString(), sp.contentToString())
            hash = 1
        }
        // nextInt(hash) is already below hash, so the modulo changes nothing.
        val key = Random.nextInt(hash) % hash
        var defaultRelay: RelayDetail? = null
        // The first registered relay whose band contains the key wins. Otherwise the last
        // registered relay is used, and after that the all-relay fallback.
        bestList.forEachIndexed { i, relay ->
            if (relay.getTurnRegistered()) {
                if (key < prior[i]) {
                    return relay
                }
                defaultRelay = relay
            }
        }
        return defaultRelay ?: selectWeightedRelay(includeBackup)
    }

    /**
     * Keeps the three relays with the highest suggested priority and returns the registered ones
     * whose priority is above half of the highest one.
     */
    private fun selectBestRelays(includeBackup: Boolean): ArrayList<RelayDetail> {
        // Starts from tids 0, 1 and 2 and scans the rest of the range. A candidate replaces the
        // first unregistered kept slot, or else the lowest-priority slot if the candidate beats
        // it. Example: priorities [40, 10, 70, 60], all registered, keep tids 0, 3 and 2; the
        // threshold is 70 and all three exceed 35.
        val suggestedRelayPriority = metrix.suggestedRelayPriority()
        val top3best = intArrayOf(0, 1, 2)
        var count = participantList.size - 8
        // includeBackup adds the p2p slots in use to the range.
        if (includeBackup)
            count += activeRelayCount
        for (i in 3 until count) {
            var minP = relayDetails[0]
            var minIndex = 0
            for (j in top3best.indices) {
                minP = relayDetails[top3best[j]]
                // An unregistered kept slot is taken at once as the slot to replace.
                if (minP.getTurnRegistered().not()) {
                    minIndex = j
                    break
                }
                if (suggestedRelayPriority[top3best[j]] < suggestedRelayPriority[top3best[minIndex]])
                    minIndex = j
            }
            if (suggestedRelayPriority[i] > suggestedRelayPriority[top3best[minIndex]] || !minP.getTurnRegistered()) {
                top3best[minIndex] = i
            }
        }
        // The threshold is the highest priority kept; only registered relays above half of it are
        // returned.
        var threshold = 0
        for (i in top3best) {
            // With fewer than three relays, starting tids beyond the range are skipped.
            if (i >= count) continue
            if (suggestedRelayPriority[i] > threshold)
                threshold = suggestedRelayPriority[i]
        }
        val bestList = ArrayList<RelayDetail>()
        for (j in top3best.indices) {
            val i = top3best[j]
            if (i >= count) continue
            val r = relayDetails[i]
            // The comparison is strict: if every kept priority is 0, the list comes back empty and
            // the caller falls back to weighted selection.
            if (r.getTurnRegistered() && suggestedRelayPriority[top3best[j]] > threshold / 2) {
                bestList.add(r)
            }
        }
        return bestList
    }

    /**
     * Picks one of all registered relays at random, weighted by the suggested priority.
     */
    private fun selectWeightedRelay(includeBackup: Boolean): RelayDetail? {
        // Uses the same banded weighting as selectRelay over every registered relay in range: TURN
        // relays weighted by sp[i], p2p slots by the ratio formula. Returns null when no relay has
        // weight, which sendUmsg counts as a send with no route.
        val sp = metrix.suggestedRelayPriority()
        var hash = 0
        // Sized for at most 16 relays.
        val prior = IntArray(16)
        var count = participantList.size - 8
        if (includeBackup) {
            count += activeRelayCount
        }
        for (i in 0 until count) {
            if (relayDetails[i].getTurnRegistered().not())
                continue
            val it = relayDetails[i]
            if (it.isP2p) {
                var p2pSuggest = it.getCorrespondParticipant().p2pSuggestedRatio
                if ((sp[it.tid.toInt()] > 60)) {
                    if (it.getCorrespondParticipant().uid == selfUid && bandwidthMargin > 50) {
                        p2pSuggest = p2pSuggest * (sp[it.tid.toInt()] - 30) / 30
                    }
                    if (relayCountE > 40000) {
                        p2pSuggest += (min(
                            (sp[it.tid.toInt()] - 40) * 2,
                            (relayCountE - 40000) / 1000
                        )
                                * p2pSuggest / 100)
                    }
                    hash += sp[it.tid.toInt()] * p2pSuggest / 80
                } else {
                    hash += sp[it.tid.toInt()] * p2pSuggest / 100
                }
            } else {
                hash += sp[i]
            }
            prior[i] = hash
        }
        if (hash == 0)
            return null
        val key = Random.nextInt(hash) % hash
        var defaultRelay: RelayDetail? = null
        for (i in 0 until count) {
            if (relayDetails[i].getTurnRegistered().not()) continue
            if (key < prior[i]) {
                return relayDetails[i]
            }
            defaultRelay = relayDetails[i]
        }
        return defaultRelay
    }

    /**
     * Sends both messages through the relay and adds their network size to the relay's traffic.
     */
    private fun recordTraffic(
        msg: UdpMessage,
        otherMsg: UdpMessage,
        relay: RelayDetail,
        traffic: IntArray
    ) {
        // With transport encryption on, each message is copied and encrypted for this relay before
        // sending, so the caller's messages can still go to other routes. The counted size is that
        // of the encrypted copy. traffic is indexed by the relay's tid.
        if (Sdwan.getInstance().transportationEncryptionEnabled) {
            var encryptMessage = msg.copy()
            encryptForRelay(encryptMessage, relay)
            sendToAddress(encryptMessage, relay.address)
            traffic[relay.tid.unsignedInt] += encryptMessage.netTrafficSize()
            encryptMessage = otherMsg.copy()
            encryptForRelay(encryptMessage, relay)
            sendToAddress(encryptMessage, relay.address)
            traffic[relay.tid.unsignedInt] += encryptMessage.netTrafficSize()
        } else {
            traffic[relay.tid.unsignedInt] += msg.netTrafficSize() + otherMsg.netTrafficSize()
            sendToAddress(msg, relay.address)
            sendToAddress(otherMsg, relay.address)
        }
    }

    /**
     * Every assignment cancels the previous Timer. Setting null therefore stops the registration
     * check, and a new Timer never runs beside an old one. null means registration checks are
     * idle.
     */
    internal var timer: Timer? = null
        set(value) {
            field?.cancel()
            field = value
        }
    /**
     * Sequence sent in each registration. It is bumped on every socket start, and raised to any
     * higher value a relay reports for this client in turn info.
     */
    private var currentTurnSeq = 0
    /**
     * The first tick comes after 500 ms, then one every 500 ms. Assigning null first cancels any
     * running check.
     */
    private fun startCheckTurnRegister() {
        timer = null
        retryCount = 0
        timer = Timer().apply {
            schedule(TurnCheckTask(this@MediaUdpSocket), 500, 500)
        }
    }


    /**
     * Sends a TurnReg with the current sequence, the local IP and every TURN server string. When
     * the account is valid and the relay has a public key, it adds an auth block. An ECDH secret
     * with the relay's key, hashed with SHA-256, encrypts the uid, a SHA-256 token over the access
     * token and the relay key, and the server time. The block carries the MD5 of the relay key,
     * the local public key, the IV and the first 16 hex chars of an HMAC-SHA256 over the
     * ciphertext.
     */
    private fun turnRegister(detail: RelayDetail) {
        if (detail.isP2p) {
            logW(this, "p2p:p2p relay need not turnRegister tid:%d", detail.tid)
            return
        }
        val registInfo = RegisterInfo(currentTurnSeq, socket.getIpAddress(), 0)
        val relayArray = ArrayList<String>()
        for (i in 0 until (relayDetails.size - 8)) {
            relayArray.add(relayDetails[i].server)
        }
        registInfo.relayList = relayArray

        val account = NeuAccount.instance().getAccountEntry();
        var pubKeyRelayHex = detail.pubkey;
        // Authenticate against the relay with a key shared over ECDH when both sides can.
        if (account.isVaild() && pubKeyRelayHex != null && pubKeyRelayHex.isNotEmpty()) {
            var sharedKeyData = crypto.ecdh(pubKeyRelayHex);
            // If ECDH fails, nothing is sent; checkTurnRegister tries again on its next tick while
            // its timer runs.
            if (sharedKeyData == null) {
                NeuLog.eTag(logTag, "ecdh failed");
                return;
            }
            Log.d("security", "media pubKeyRelayHex = $pubKeyRelayHex");

            var pubKeyLocal = crypto.getPublicKey(true)
            var uid = account.uid;
            var atoken = account.atoken;
            var ts = NeuAccount.instance().getServerTime()
            var tokenData = StringUtils2.combine(atoken,
                pubKeyRelayHex).toByteArray()
            var token = crypto.sha256String(tokenData)

            var innerInfo = EncryptMessage(uid, token, ts);
            var innerStr = GsonUtil.toJson(innerInfo);
            var innerData = innerStr.toByteArray();

            // The hashed secret is kept on the relay. Once the relay accepts, TurnRegRecv stores
            // it as ckey1 or ckey2 for payload encryption.
            var sharedKey = crypto.sha256(sharedKeyData);
            detail.sharedSecret = sharedKey;
            var iv = Crypto.secRandomBytes(16);
            var encData = Crypto.aes256Encode(sharedKey, iv, innerData);

            var encHex = Crypto.byteArray2hex(encData)
            var hmac = Crypto.hmacSHA256(sharedKey, encData)
            // Only 16 hex characters, i.e. 8 bytes, of the HMAC are sent.
            var hmacHex = Crypto.byteArray2hex(hmac).substring(0, 16);

            var authInfo = AuthInfo();
            authInfo.pubhash = Crypto.md5String(Crypto.hex2byteArray(pubKeyRelayHex))
            authInfo.ts = ts;
            authInfo.cpub = pubKeyLocal;
            authInfo.enc = encHex;
            authInfo.iv = Crypto.byteArray2hex(iv)
            authInfo.hmac = hmacHex

            registInfo.auth = authInfo;
        }
        val msg = UdpMessage(
            UdpMessage.UdpMsgType.TurnReg,
            selfUid,
            callId,
            0L,
            ByteBuffer.wrap(registInfo.toJsonData()),
            null
        )
        // The tid tells the relay which slot this registration belongs to, and comes back in its
        // reply.
        msg.tid = detail.tid

        sendWithRandomPadding(msg, detail.address)
    }

    /**
     * Sends unregistration to every TURN relay with an address, closes the socket, detaches the
     * listener and stops the registration check. All of it runs under the object lock that
     * sendUmsg's pairing also holds.
     */
    private fun stopUdpSocket(reason: String) {
        if (!::socket.isInitialized) return
        logI(this, "p2p:stop udp socket,reason:%s", reason)
        synchronized(this) {
            relayDetails.forEach {
                if (it.address != null && !it.isP2p) {
                    sendTurnUnregister(it)
                }
            }
            socket.close()
            socket.setListener(null)
            timer = null
        }
    }

    /**
     * Returns the partial receiver list announced by the participant behind p2p slot tid. Returns
     * null when p2p is off, tid is out of range, the slot is a TURN relay, or that participant
     * relays for all or for none.
     */
    fun uidsOfP2pRelayWithTid(tid: Int): HashMap<Long, Int>? {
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
        return detail.getCorrespondParticipant()?.takeIf { it.p2pRelayEnabled == 2 }?.p2pRelayUids
    }

    /**
     * Order defines the p2p slots: index i maps to tid relay count - 8 + i, and only the first
     * eight get a slot. A new list drops participants that were in the old list but not the new
     * one, re-runs updateP2pRelay(1) if any left, and clears every slot's cached participant,
     * since indices may have shifted.
     */
    var activeParticipants: LinkedList<Long> = LinkedList()
        set(value) {
            val oldList = field
            // Logs the old list, before field is replaced.
            logI(this, "p2p relay: setActiveParticipants:%s", field.joinToString())
            field = value
            activeRelayCount = minOf(value.size, 8)
            var needCheckSelfP2p = false
            synchronized(participants) {
                // Uids in neither list are left alone here; the per-second check removes them
                // after 5 s.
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
            // Only the last eight entries, the p2p slots, cache a participant.
            for (i in relayDetails.size - 8 until relayDetails.size) {
                relayDetails[i].correspondParticipant = null
            }
        }

    /**
     * Opens a fresh socket and registers with every resolvable TURN relay. Each start bumps
     * currentTurnSeq, marks all relays unregistered, starts the registration check, and clears
     * every participant's p2p state and the traffic counters.
     */
    fun startUdpSocket() {
        if (closed) {
            logW(this, "transport has been closed,can't start")
        } else {
            currentTurnSeq++
            socket = UdpSocket(logTag, 0)
            socket.setListener(this)
            socket.start()
            logI(this,
                "udpSocket:start register,relays = %s",
                relayDetails.joinToString())

            for (detail in relayDetails) {
                detail.setTurnRegistered(false)
                if (!detail.hostname.isNullOrBlank() && detail.port != 0 && !detail.isP2p) {
                    // An address that is absent or failed to resolve is built again, which retries
                    // name resolution.
                    if (detail.address?.address == null) {
                        detail.address = InetSocketAddress(detail.hostname, detail.port)
                    }
                    if (detail.address?.address != null) {
                        turnRegister(detail)
                    } else {
                        // Left null so checkTurnRegister reports N(dns) instead of resending.
                        detail.address = null
                        logE(this, "address = null !!,解析出错")
                    }
                } else if (!detail.isP2p) {
                    logE(this, "incorrect relay with host:%s,port:%d",
                        detail.hostname,
                        detail.port)
                }
            }

            // Runs until every TURN relay replies.
            startCheckTurnRegister()
            synchronized(participants) {
                participants.entries.forEach { entry ->
                    val value = entry.value
                    // Peers must be probed again before direct paths and relay roles are used.
                    value.p2pSuccess = false
                    value.p2pRelayEnabled = 0
                    value.p2pRelayUids = null
                }
            }
            p2pForwardOut = 0
            p2pForwardIn = 0
            relayCountE = 0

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

    /**
     * 发送消息
     * */
    fun sendUmsg(message: UdpMessage) {
        // Counts the message by type and runs the once-per-second work when a second has passed.
        // It then routes by type: media and data are paired and sent over a chosen route, with
        // possible extra copies; NACKs and I-frame requests go to every registered TURN relay;
        // MediaControl goes to every registered route; anything else goes to one chosen TURN
        // relay.
        when (message.type) {
            UdpMsgType.AudioStream -> {
                audioSentCount++
                audioSentBytes += message.netTrafficSize()
            }

            UdpMsgType.VideoStream -> {
                videoPSentCount++
                videoPSentBytes += message.netTrafficSize()
            }

            UdpMsgType.VideoStreamIFrame -> {
                videoISentCount++
                videoISentBytes += message.netTrafficSize()
            }

            UdpMsgType.ThumbVideoStream -> {
                videoPSmallSentCount++
                videoPSmallSentBytes += message.netTrafficSize()
            }

            UdpMsgType.ThumbVideoStreamIFrame -> {
                videoQSentCount++
                videoQSentBytes += message.netTrafficSize()
            }

            UdpMsgType.Data, UdpMsgType.UnicastData -> {
                dataSentCount++
                dataSentBytes += message.netTrafficSize()
            }

            else -> {
                otherSentCount++
                message.netTrafficSize()
            }
        }

        // Only the caller that sees more than 1000 ms moves lastStatTime, so the block below runs
        // once per window.
        val dt = synchronized(this) {
            val elapsed = System.currentTimeMillis() - lastStatTime
            if (elapsed > 1000) {
                lastStatTime = System.currentTimeMillis()
            }
            elapsed
        }
        //每秒一次的统计逻辑
        if (dt > 1000) {

            //根据当前的发送带宽重新评估可以向P2P中继数据的额度
            val maxBandwith = metrix.bandwidthUp()
            if (maxBandwith > 0) {
                // Margin = (up - trafficOut - p2pForwardOut * 8 / 1024) * 100 / up. Example: up
                // 2000, trafficOut 1200 and 51200 forwarded bytes (giving 400) leave 400, a margin
                // of 20%, which is blended with the old 35 to (35 * 4 + 20) / 5 = 32.
                val leftBandwitdh =
                    maxBandwith - metrix.trafficOut() - p2pForwardOut * 8 / 1024
                //允许计算异常，但是不能相差的太厉害
                val bandwidthMarginCal = leftBandwitdh * 100 / maxBandwith
                if (bandwidthMarginCal > -50 && bandwidthMarginCal <= 100) {
                    //异常的计算结果不确定性太大，缓和计算
                    bandwidthMargin = (bandwidthMargin * 4 + bandwidthMarginCal) / 5
                } else {
                    // A result of -50 or below, or above 100, sets the margin straight to 0, which
                    // makes the next bandwidth step drop the ratio to 1.
                    bandwidthMargin = 0
                    logI(this,
                        "p2p relay:seems abnormal bandwith margin,bandwidthUp:%d,trafficOut:%d,p2pForward:%d",
                        maxBandwith,
                        metrix.trafficOut(),
                        p2pForwardOut * 8 / 1024)
                }

            }

            // One read of the list reference serves the whole block.
            val participantUids = activeParticipants
            // Every third window logs the per-type counts.
            if (++statCounter % 3 == 0) {
                logI(
                    this,
                    "每秒发送(1/%d):音频:(%d,%d),视频I:(%d,%d),视频P:(%d,%d),缩略视频I:(%d,%d),缩略视频P:(%d, %d),数据:(%d,%d),其他:(%d,%d)",
                    3,
                    audioSentCount,
                    audioSentBytes,
                    videoISentCount,
                    videoISentBytes,
                    videoPSentCount,
                    videoPSentBytes,
                    videoQSentCount,
                    videoQSentBytes,
                    videoPSmallSentCount,
                    videoPSmallSentBytes,
                    dataSentCount,
                    dataSentBytes,
                    otherSentCount,
                    otherSentCount
                )
                logI(
                    this,
                    "每秒接收(1/%d):音频:(%d,%d),视频I:(%d,%d),视频P:(%d,%d),缩略视频I:(%d,%d),缩略视频P:(%d, %d),数据:(%d,%d),其他:(%d,%d)",
                    3,
                    audioRecvCount,
                    audioRecvBytes,
                    videoIRecvCount,
                    videoIRecvBytes,
                    videoPRecvCount,
                    videoPRecvBytes,
                    videoQRecvCount,
                    videoQRecvBytes,
                    videoPSmallRecvCount,
                    videoPSmallRecvBytes,
                    dataRecvCount,
                    dataRecvBytes,
                    otherRecvCount,
                    otherRecvCount
                )


                //输出每个TURN relay的收发统计
                val everyRelayCount = relayDetails.size - 8
                if (everyRelayCount > 0) {
                    val sbSendPerRelay = StringBuilder()
                    val sbRecvPerRelay = StringBuilder()

                    var sumSend = 0
                    var sumRecv = 0
                    for (i in 0 until everyRelayCount) {
                        if (i > 0) {
                            sbSendPerRelay.append(",")
                            sbRecvPerRelay.append(",")
                        }
                        sbSendPerRelay.append(relaySentBytesPerInterval[i])
                        // Each TURN entry shows sent bytes, followed by forwarded and backup bytes
                        // when either is non-zero.
                        if (nackCounts[i] != 0 || relayForwardOutBytes[i] != 0) {
                            sbSendPerRelay.append("+").append(relayForwardOutBytes[i]).append(
                                "+"
                            ).append(nackCounts[i])
                        }
                        sbRecvPerRelay.append(relayRecvBytesPerInterval[i])

                        // Received bytes are followed by bridge bytes after '+'.
                        if (directTrafficBytes[i] != 0) {
                            sbRecvPerRelay.append("+").append(directTrafficBytes[i])
                        }
                        sumSend += (relaySentBytesPerInterval[i] + relayForwardOutBytes[i] + nackCounts[i])
                        sumRecv += (relayRecvBytesPerInterval[i] + directTrafficBytes[i])
                    }
                    logI(
                        this,
                        "每秒Relay: 发送:%d(%s)bytes 接收:%d(%s)",
                        sumSend,
                        sbSendPerRelay,
                        sumRecv,
                        sbRecvPerRelay)
                }
                //p2p relay 的收发统计
                val p2pRelayCount = activeRelayCount
                // Slot stats need at least two slots and a list long enough to cover them.
                if (p2pRelayCount > 1 && participantUids.size >= p2pRelayCount) {
                    val sbP2pStatus = StringBuilder()
                    val sbSendPerRelay = StringBuilder()
                    val sbRecvPerRelay = StringBuilder()
                    var needPrintTurnStatus: StringBuilder? = null

                    var sumSend = 0
                    var sumRecv = 0
                    for (i in 0 until p2pRelayCount) {
                        if (i != 0) {
                            sbP2pStatus.append(" ")
                            sbSendPerRelay.append(", ")
                            sbRecvPerRelay.append(", ")
                        }
                        val participantUid = participantUids[i]
                        synchronized(participants) {
                            val participantDetail = participants[participantUid]
                            // Status per slot: Y and the ratio for relay-for-all, P and the ratio
                            // for partial, N otherwise, and * marks this client.
                            if (participantDetail != null && participantDetail.p2pRelayEnabled > 0) {
                                if (participantDetail.p2pRelayEnabled == 1) {
                                    sbP2pStatus.append("Y").append(participantDetail.p2pSuggestedRatio)
                                } else if (participantDetail.p2pRelayEnabled == 2) {
                                    sbP2pStatus.append("P").append(participantDetail.p2pSuggestedRatio)
                                }
                            } else {
                                sbP2pStatus.append("N")
                            }

                            if (participantUid == selfUid) {
                                // When this client is not relaying for all, its reached/total peer
                                // count is added, and the NAT flags of unreached peers are logged
                                // separately.
                                if (participantDetail != null && participantDetail.p2pRelayEnabled != 1) {
                                    val turnStatus = StringBuilder().apply {
                                        append("p2p未连接:me(").append(participantDetail.isSymmetricNat)
                                            .append(",").append(participantDetail.canPortDetect)
                                            .append(")")
                                    }
                                    var okCount = 0
                                    var sumCount = 0
                                    for ((uid, detail) in participants.entries) {
                                        if (uid == selfUid) continue
                                        sumCount++
                                        if (detail.p2pSuccess) {
                                            okCount++
                                        } else {
                                            turnStatus.append(uid)
                                                .append("(").append(detail.isSymmetricNat).append(",")
                                                .append(detail.canPortDetect).append(")")
                                        }
                                    }
                                    sbP2pStatus.append("(").append(okCount).append("/")
                                        .append(sumCount).append(")")
                                    needPrintTurnStatus = turnStatus
                                }
                                sbP2pStatus.append("*")
                            }
                        }

                        sbSendPerRelay.append(
                            p2pSentBytesPerRelay[i]
                        )
                        sbRecvPerRelay.append(
                            p2pRecvBytesPerRelay[i]
                        )
                        sumSend += p2pSentBytesPerRelay[i]
                        sumRecv += p2pRecvBytesPerRelay[i]
                    }
                    logI(
                        this,
                        "每秒p2pRelay:[%s], 发送:%d(%s)bytes, 接收:%d(%s),作为Relay转发总计(出:%d 进:%d),富余上行带宽比例:%d",
                        sbP2pStatus,
                        sumSend,
                        sbSendPerRelay,
                        sumRecv,
                        sbRecvPerRelay,
                        p2pForwardOut,
                        p2pForwardIn,
                        bandwidthMargin)
                    val turnStatus = needPrintTurnStatus
                    if (turnStatus != null) {
                        logI(this, turnStatus)
                    }
                }

            }

            //向已注册的TURN发送注册状态和收包统计
            val turnState = JSONObject()
            // Every eighth window, once registration checks are idle and relay bridging is on,
            // each registered TURN relay gets the registration status and this second's received
            // bytes for every TURN relay. This must run before the counters are zeroed below.
            if (statCounter % 8 == 0 && timer == null && Sdwan.instance.isRelayBridgeEnabled) {
                val status = JSONArray()
                val recvs = JSONArray()
                val now = System.currentTimeMillis()
                turnState.put("ts", now)
                val everyCount = relayDetails.size - 8
                for (i in 0 until everyCount) {
                    status.put(relayDetails[i].getTurnRegistered())
                    recvs.put(relayRecvBytesPerInterval[i] + directTrafficBytes[i])
                }
                turnState.put("regStatus", status)
                turnState.put("recvData", recvs)
                val turnStateBa =
                    turnState.toString().toByteArray(Charsets.UTF_8)
                val turnStateMsg = UdpMessage(
                    UdpMsgType.TurnState,
                    selfUid,
                    callId,
                    0,
                    ByteBuffer.wrap(turnStateBa),
                    null
                )
                // Random.nextInt() % 3 is 0 for about a third of values, negatives included, so
                // the content is logged about one time in three.
                if ((Random.nextInt() % 3) == 0) {
                    val sb = StringBuilder()
                    var hasTraffic = ""
                    sb.append("{ts:").append(now).append(" regStatus:[")
                    val everyCount1 = relayDetails.size - 8
                    for (i in 0 until everyCount1) {
                        sb.append(
                            relayDetails[i].getTurnRegistered()
                        ).append(",")
                    }
                    sb.append("],recvData:[")
                    val everyCount2 = relayDetails.size - 8
                    for (i in 0 until everyCount2) {
                        sb.append(
                            relayRecvBytesPerInterval[i] + directTrafficBytes[i]
                        ).append(",")
                        if (directTrafficBytes[i] > 0) {
                            hasTraffic = "has bridge traffic"
                        }
                    }
                    sb.append("]}")
                    logI(this, "send turn state: %s %s (1/3)", sb, hasTraffic)
                }
                val everyCount3 = relayDetails.size - 8
                for (i in 0 until everyCount3) {
                    val rd = relayDetails[i]
                    if (!rd.isP2p && rd.getTurnRegistered()) {
                        turnStateMsg.tid = rd.tid
                        sendToAddress(turnStateMsg, rd.address)
                    }
                }
            }

            //重置收发统计
            audioSentCount = 0
            audioSentBytes = 0
            videoISentCount = 0
            videoISentBytes = 0
            videoPSentCount = 0
            videoPSentBytes = 0
            videoPSmallSentCount = 0
            videoPSmallSentBytes = 0
            videoQSentCount = 0
            videoQSentBytes = 0
            dataSentCount = 0
            dataSentBytes = 0
            otherSentCount = 0
            audioRecvCount = 0
            audioRecvBytes = 0
            videoIRecvCount = 0
            videoIRecvBytes = 0
            videoPRecvCount = 0
            videoPRecvBytes = 0
            videoPSmallRecvCount = 0
            videoPSmallRecvBytes = 0
            videoQRecvCount = 0
            videoQRecvBytes = 0
            dataRecvCount = 0
            dataRecvBytes = 0
            otherRecvCount = 0

            // Forward totals reach CallMonitor before they are zeroed.
            CallMonitor.getInstance(null)?.addP2pin(p2pForwardIn)
            CallMonitor.getInstance(null)?.addP2pfout(p2pForwardOut)

            //重置p2p转发字节计数
            p2pForwardOut = 0
            p2pForwardIn = 0

            trafficOutRelay = 0
            var needNewTurns = false
            // p2p slot bytes are added to the running totals.
            for (i in 0 until 8) {
                trafficOutP2p += p2pSentBytesPerRelay[i]
                trafficInP2p += p2pRecvBytesPerRelay[i]
                p2pSentBytesPerRelay[i] = 0
                p2pRecvBytesPerRelay[i] = 0
            }
            val now = System.currentTimeMillis()
            val everyRelayCount = relayDetails.size - 8
            for (i in 0 until everyRelayCount) {
                // Receiving anything refreshes the relay. A relay silent for over 30 s that counts
                // as registered is marked unregistered, and the check is restarted. The timestamp
                // is reset either way, so a silent relay is looked at again only 30 s later.
                if (relayRecvBytesPerInterval[i] > 0) {
                    lastTurnRecvReceived[i] = now
                } else {
                    //超过30秒没有收到TURN的数据，视为未注册
                    if (now - lastTurnRecvReceived[i] > 30 * 1000) {
                        val turnActual = relayDetails[i]
                        if (turnActual.getTurnRegistered()) {
                            turnActual.regReceived = false
                            turnActual.turnRegistered = false
                            needNewTurns = true
                        }
                        lastTurnRecvReceived[i] = now
                    }
                }
                val relaySent =
                    relaySentBytesPerInterval[i] + relayForwardOutBytes[i] + nackCounts[i]
                trafficOutRelay += relaySent

                trafficOut += relaySent

                trafficIn += (relayRecvBytesPerInterval[i] + directTrafficBytes[i])

                relaySentBytesPerInterval[i] = 0
                relayForwardOutBytes[i] = 0
                nackCounts[i] = 0
                relayRecvBytesPerInterval[i] = 0
                directTrafficBytes[i] = 0
            }
            if (needNewTurns) {
                NeuLog.iTag(logTag)
                if (timer == null) {
                    startCheckTurnRegister()
                }
            }

            // metrix gets running totals, not per-second values.
            metrix.sumTrafficOutRelay = trafficOut
            metrix.sumTrafficInRelay = trafficIn
            metrix.sumTrafficOutP2p = trafficOutP2p
            metrix.sumTrafficInP2p = trafficInP2p

            // Every fifth window checks socket health, and a closed socket is restarted. Both
            // branches return early, so this call's message is neither sent nor parked.
            if (statCounter % 5 == 0) {
                if (socket.isClosed()) {
                    stopUdpSocket("socket was closed")
                    startUdpSocket()
                    return
                } else if (metrix.noReceiveOver3s()
                    && timer == null && NetworkManager.isNetworkAvailable()
                ) {
                    logW(
                        this,
                        "超过3秒没有收到数据,restart udpSocket,lastReceive:%d",
                        metrix.lastRecvTimestamp
                    )
                    return
                }
            }
            //清理不在activeParticipants中的参与人员
            if (statCounter % 3 == 0) {
                // A participant outside activeParticipants is removed once it is more than 5000 ms
                // old; newer ones get time to show up in the list.
                val checkTime = System.currentTimeMillis()
                var modifiedData = false
                synchronized(participants) {
                    val iterator =
                        participants.entries.iterator()
                    while (iterator.hasNext()) {
                        val next =
                            iterator.next()
                        //如果参与人员创建超过5s，且不在activeParticipants中，从列表中删除
                        if ((!activeParticipants.contains(next.key) && checkTime - next.value.createTimestamp > 5000)) {
                            logI(
                                this,
                                "p2p relay:remove uid:%d from turnParticipants because participant create 5s before not existed in activeParticipants",
                                next.key
                            )
                            participants.remove(next.key)
                            modifiedData = true
                        }
                    }
                }
                // A removal re-evaluates the relay role with reason 2. Otherwise this is the
                // regular bandwidth step, reason 3, which therefore runs every third second.
                if (modifiedData) {
                    // 参与人员有变化时重新检测p2p relay
                    logI(
                        this,
                        "p2p relay:check if self can be p2p relay after remove participant which not existed in activeParticipants after 5s"
                    )
                    updateP2pRelay(2)
                } else {
                    updateP2pRelay(3)
                }
            }

            //检查p2p连接是否空闲过久
            if (statCounter % 10 == 0) {
                // Every tenth window checks for idle paths. If a reached peer has been silent for
                // 45 s while this client relays, or a relaying peer has been silent for 45 s while
                // this client does not relay, all TURN relays are registered again.
                val checkTime = System.currentTimeMillis()
                var reRegistP2p = false
                synchronized(participants) {
                    if (::me.isInitialized) {
                        for ((uid, pd) in participants.entries) {
                            if (uid == selfUid) {
                                continue
                            }
                            if (me.p2pRelayEnabled > 0) {
                                if (pd.p2pSuccess && (checkTime - pd.p2pLastRecvTime) > 45 * 1000) { //连接过 且 超过45秒没有收过包
                                    logI(
                                        this,
                                        "p2p: p2p with %d idle for %s, should reconnect as me is p2pRelay",
                                        uid,
                                        checkTime - pd.p2pLastRecvTime
                                    )
                                    reRegistP2p = true
                                    break
                                }
                            } else if (pd.p2pRelayEnabled > 0 && (checkTime - pd.p2pLastRecvTime) > 45 * 1000) { //超过45秒没有收过包
                                logI(
                                    this,
                                    "p2p: p2p with %d idle for %d, should reconnect as peer is p2pRelay",
                                    uid,
                                    checkTime - pd.p2pLastRecvTime
                                )
                                reRegistP2p = true
                                break
                            }
                        }

                    }
                }
                // Otherwise, when not relaying, heartbeats go directly to reached, non-relaying
                // peers if either side is within the first 11 active participants. indexOf returns
                // -1 for absent uids, which also passes.
                if (!reRegistP2p && ::me.isInitialized && me.p2pRelayEnabled == 0) {
                    //自己不是P2P RELAY时，向连接的p2p peer发送TURN心跳
                    val turnHeartBeatMsg = UdpMessage(
                        UdpMsgType.TurnHeartbeat,
                        selfUid,
                        callId,
                        0,
                        null,
                        null
                    )

                    synchronized(participants) {
                        for ((uid, pd) in participants.entries) {
                            if (uid == selfUid) {
                                continue
                            }
                            if (pd.p2pSuccess && pd.p2pRelayEnabled == 0
                                && (participantUids.indexOf(me.uid) < 11
                                        || participantUids.indexOf(pd.uid) < 11)
                            ) {
                                sendToAddress(turnHeartBeatMsg, pd.address!!)
                            }
                        }
                    }
                } else if (reRegistP2p) {
                    // Counts the reconnects. Every TURN relay, registered or not, gets a new
                    // TurnReg.
                    p2pReconnectCount += 1
                    val turnCount = relayDetails.size - 8
                    for (i in 0 until turnCount) {
                        turnRegister(relayDetails[i])
                    }
                }

            }
        }

        // The per-second block may already have restarted the socket; a socket that is still
        // closed drops the message.
        if (socket.isClosed()) {
            logE(this, "send message failed,socket has been closed")
            return
        }

        when (message.type) {
            UdpMsgType.AudioStream, UdpMsgType.VideoStream, UdpMsgType.VideoStreamIFrame, UdpMsgType.ThumbVideoStream,
            UdpMsgType.ThumbVideoStreamIFrame, UdpMsgType.Data, UdpMsgType.UnicastData -> {
                // Pairing: the first message is parked in lastMessage, and the next one sends both
                // on the same route with the same tid, tseq and timestamp. The object lock keeps
                // concurrent senders from parking or sending a pair twice.
                synchronized(this) {
                    if (lastMessage == null) {
                        lastMessage = message
                    } else {
                        // Only broadcast pairs may use p2p slots.
                        val bothDestZero =
                            (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0)

                        // Non-audio broadcast pairs choose among the top relays; audio and unicast
                        // pairs are weighted over every registered relay.
                        val relay = if (message.type != UdpMsgType.AudioStream
                            && lastMessage!!.type != UdpMsgType.AudioStream
                            && message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0
                        ) {
                            selectRelay(bothDestZero)
                        } else {
                            selectWeightedRelay(bothDestZero)
                        }

                        // Minimum idle time in ms a route needs before it takes an extra copy; it
                        // is raised below for low bitrates.
                        var maxDutation = 500
                        if (relay != null) {
                            // Low 16 bits of the wall clock, stamped on the pair and on the
                            // route's lastTimestamp.
                            val cts = System.currentTimeMillis().toInt().toShort()

                            //检测到有p2p单独路由，直接走p2p中转走
                            if (relay.isP2p) {
                                // A p2p slot carries broadcasts only. Flag 8 marks the pair as p2p
                                // relay traffic for the relaying client.
                                if (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0) {
                                    lastMessage!!.setFlag(8)
                                    message.setFlag(8)
                                    val p2pRelayParticipant =
                                        relay.getCorrespondParticipant()
                                    if (p2pRelayParticipant != null
                                        && p2pRelayParticipant.p2pRelayEnabled != 0
                                    ) {
                                        // p2p pairs use the relay participant's own 16-bit
                                        // sequence, which wraps through toShort.
                                        lastMessage!!.tseq =
                                            p2pRelayParticipant.p2pRelayTseq
                                        lastMessage!!.tid = relay.tid
                                        lastMessage!!.timestamp = cts
                                        message.tseq = p2pRelayParticipant.p2pRelayTseq
                                        message.tid = relay.tid
                                        message.timestamp = cts
                                        p2pRelayParticipant.p2pRelayTseq =
                                            (p2pRelayParticipant.p2pRelayTseq + 1).toShort()
                                        relay.lastTimestamp = cts
                                        metrix.processSendUmsg(lastMessage!!)
                                        metrix.processSendUmsg(message)
                                        // Slot index for the per-second p2p stats.
                                        val actuIdx = relay.tid - (relayDetails.size - 8)
                                        if (actuIdx >= 0 && actuIdx < activeRelayCount) {
                                            p2pSentBytesPerRelay[actuIdx] =
                                                p2pSentBytesPerRelay[actuIdx] + lastMessage!!.netTrafficSize() + message.netTrafficSize()
                                        }
                                        // When the slot is this client, the pair is relayed
                                        // locally instead of being sent to itself. A true result
                                        // is only logged.
                                        if (selfUid == p2pRelayParticipant.uid) {
                                            if (handleRelayMessage(lastMessage!!)) {
                                                logW(
                                                    this@MediaUdpSocket,
                                                    "p2p relay: error return value for p2pRelayHandleMessage"
                                                )
                                            }
                                            if (handleRelayMessage(message)) {
                                                logW(
                                                    this@MediaUdpSocket,
                                                    "p2p relay: error return value for p2pRelayHandleMessage"
                                                )
                                            }
                                        } else {
                                            sendToAddress(
                                                lastMessage!!,
                                                p2pRelayParticipant.address!!
                                            )
                                            sendToAddress(message, p2pRelayParticipant.address!!)
                                        }
                                    } else {
                                        logW(
                                            this@MediaUdpSocket,
                                            "p2p relay:invalid p2p relay for tid:%d,participant:%s,p2pEnabled:%d",
                                            relay.tid,
                                            p2pRelayParticipant,
                                            p2pRelayParticipant?.p2pRelayEnabled
                                                ?: 0
                                        )
                                    }

                                    // A partial relay does not reach everyone, so the same pair
                                    // also goes over TURN. For that copy, flag 8 is swapped for
                                    // 16, dest is set to the relay participant's uid, and the
                                    // bytes count in relayForwardOutBytes. Flag 16 and dest are
                                    // cleared afterwards, and flag 8 stays off.
                                    if (p2pRelayParticipant != null && p2pRelayParticipant.p2pRelayEnabled == 2) {
                                        message.removeFlag(8)
                                        lastMessage!!.removeFlag(8)
                                        message.setFlag(16)
                                        lastMessage!!.setFlag(16)
                                        message.setDest(p2pRelayParticipant.uid)
                                        lastMessage!!.setDest(p2pRelayParticipant.uid)
                                        // 再发一次TURN中继
                                        val turnRelay = selectRelay(false)
                                        if (turnRelay == null) {
                                            logW(this@MediaUdpSocket, "p2p:relay is null")
                                        } else {

                                            // priorU, per TURN tid, picks the route. 0 uses the
                                            // chosen relay. -1, or a uid missing from the relay's
                                            // partial list, uses the priorR backup for that tid
                                            // when it is registered, and the chosen relay
                                            // otherwise.
                                            val targetDest =
                                                metrix.getPriorU()[turnRelay.tid.unsignedInt]
                                            val actuRelay: RelayDetail
                                            if (targetDest == 0L) {
                                                actuRelay = turnRelay
                                            } else {
                                                // targetDest为-1或p2p relay的UID列表中没有这个UID时，改走备用TURN
                                                actuRelay =
                                                    if (targetDest == -1L || p2pRelayParticipant.p2pRelayUids?.get(
                                                            targetDest
                                                        ) == null
                                                    ) {
                                                        // A priorU entry of -1, or a uid the p2p relay
                                                        // doesn't list, sends the copy through the backup
                                                        // relay from priorR instead, if it is registered.
                                                        relayDetails[metrix.getPriorR()[turnRelay.tid.unsignedInt]]
                                                            .takeIf { it.getTurnRegistered() } ?: turnRelay
                                                    } else {
                                                        turnRelay
                                                    }
                                            }
                                            // The TURN copy takes that relay's own tseq.
                                            lastMessage!!.tid = actuRelay.tid
                                            lastMessage!!.tseq = actuRelay.tseq
                                            lastMessage!!.timestamp = cts
                                            message.tid = actuRelay.tid
                                            message.tseq = actuRelay.tseq
                                            message.timestamp = cts
                                            actuRelay.tseq = (actuRelay.tseq + 1).toShort()
                                            actuRelay.lastTimestamp = cts
                                            metrix.processSendUmsg(lastMessage!!)
                                            metrix.processSendUmsg(message)
                                            recordTraffic(
                                                lastMessage!!,
                                                message,
                                                actuRelay,
                                                relayForwardOutBytes
                                            )
                                        }
                                        lastMessage!!.removeFlag(16)
                                        message.removeFlag(16)
                                        lastMessage!!.setDest(0)
                                        message.setDest(0)
                                    }
                                } else {
                                    logW(
                                        this@MediaUdpSocket,
                                        "p2p relay: error umsg with dest for p2p relay for tid:%d",
                                        relay.tid
                                    )
                                }
                            } else {
                                // TURN route: the pair takes the relay's tseq, which then advances
                                // with 16-bit wrap.
                                lastMessage!!.removeFlag(8)
                                message.removeFlag(8)
                                lastMessage!!.tseq = relay.tseq
                                lastMessage!!.tid = relay.tid
                                lastMessage!!.timestamp = cts
                                message.tseq = relay.tseq
                                message.tid = relay.tid
                                message.timestamp = cts
                                relay.tseq = (relay.tseq + 1).toShort()
                                relay.lastTimestamp = cts
                                metrix.processSendUmsg(lastMessage!!)
                                metrix.processSendUmsg(message)
                                recordTraffic(
                                    lastMessage!!,
                                    message,
                                    relay,
                                    relaySentBytesPerInterval
                                )

                                //按priorU再经备用TURN发送一份
                                val targetDest =
                                    metrix.getPriorU()[relay.tid.unsignedInt]
                                // Another copy goes out when priorU for this relay is -1, or when
                                // it is a uid and the pair is broadcast. The copy uses the priorR
                                // relay if it is registered, carries dest set to that uid unless
                                // it is -1, is counted in nackCounts, and has dest cleared again
                                // afterwards.
                                if (targetDest != 0L && (targetDest == -1L
                                        || (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0))
                                ) {
                                    val backUpRelay =
                                        relayDetails[metrix.getPriorR()[relay.tid.unsignedInt]]
                                    if (backUpRelay.getTurnRegistered()) {
                                        lastMessage!!.tseq = backUpRelay.tseq
                                        lastMessage!!.tid = backUpRelay.tid
                                        message.tseq = backUpRelay.tseq
                                        message.tid = backUpRelay.tid
                                        if (targetDest != -1L) {
                                            lastMessage!!.setDest(targetDest)
                                            message.setDest(targetDest)
                                        }
                                        backUpRelay.tseq =
                                            (backUpRelay.tseq + 1).toShort()
                                        backUpRelay.lastTimestamp = cts
                                        metrix.processSendUmsg(lastMessage!!)
                                        metrix.processSendUmsg(message)
                                        recordTraffic(
                                            lastMessage!!,
                                            message,
                                            backUpRelay,
                                            nackCounts
                                        )
                                        if (targetDest != -1L) {
                                            lastMessage!!.setDest(0)
                                            message.setDest(0)
                                        }
                                    }
                                }
                            }

                            // Bitrate bands: above 1000, messages under 250 bytes get copies after
                            // 500 ms idle; above 300, under 200 bytes after 1000 ms; otherwise,
                            // under 150 bytes after 2000 ms.
                            val mpb = metrix.maxPermitBitrate
                            val mpbSize: Int
                            if (mpb > 1000) {
                                mpbSize = 250
                            } else if (mpb > 300) {
                                mpbSize = 200
                                maxDutation = 1000
                            } else {
                                mpbSize = 150
                                maxDutation = 2000
                            }
                            //检查是否需要再发送到另外的备份路由(P2P可能多个)
                            if (lastMessage!!.netTrafficSize() < mpbSize
                                && message.netTrafficSize() < mpbSize
                            ) {
                                // Small pairs get at most one more copy. Up to relayCount random
                                // draws are made over all routes, and the first registered route
                                // idle longer than maxDutation gets the copy.
                                val relayCount = relayDetails.size - 8 + activeRelayCount

                                for (i in 0 until relayCount) {

                                    // nextInt(relayCount) is already below relayCount; the same
                                    // route can be drawn more than once.
                                    val idx = Random.nextInt(relayCount) % relayCount

                                    val backUpRelay = relayDetails[idx]
                                    if (!backUpRelay.getTurnRegistered()) {
                                        continue
                                    }

                                    // The idle time is cut to 16 bits: cts 100 with a
                                    // lastTimestamp of -536 (65000 stored as a short) gives 636
                                    // ms.
                                    val backupIntervalTime =
                                        (cts - backUpRelay.lastTimestamp).toShort()
                                            .unsignedInt

                                    if (backupIntervalTime > maxDutation) {

                                        if (backUpRelay.isP2p) {
                                            lastMessage!!.setFlag(
                                                8
                                            )
                                            message.setFlag(8)
                                            val p2pRelayParticipant =
                                                backUpRelay.getCorrespondParticipant()
                                            // A p2p copy needs a relay ratio of at least 5, or
                                            // 5000 ms idle. Either way, the loop stops at the
                                            // first idle p2p slot.
                                            if (p2pRelayParticipant != null
                                                && p2pRelayParticipant.p2pRelayEnabled != 0 &&
                                                (p2pRelayParticipant.p2pSuggestedRatio >= 5 || backupIntervalTime >= 5000)
                                            ) {
                                                lastMessage!!.tseq =
                                                    p2pRelayParticipant.p2pRelayTseq
                                                lastMessage!!.tid = backUpRelay.tid
                                                message.tseq = p2pRelayParticipant.p2pRelayTseq
                                                message.tid = backUpRelay.tid

                                                p2pRelayParticipant.p2pRelayTseq =
                                                    (p2pRelayParticipant.p2pRelayTseq + 1).toShort()
                                                backUpRelay.lastTimestamp = cts
                                                metrix.processSendUmsg(lastMessage!!)
                                                metrix.processSendUmsg(message)
                                                val actuIdx =
                                                    backUpRelay.tid - (relayDetails.size - 8)
                                                if (actuIdx >= 0 && actuIdx < activeRelayCount) {
                                                    p2pSentBytesPerRelay[actuIdx] =
                                                        p2pSentBytesPerRelay[actuIdx] + lastMessage!!.netTrafficSize() + message.netTrafficSize()
                                                }
                                                if (p2pRelayParticipant.uid == selfUid) {
                                                    if (handleRelayMessage(lastMessage!!)) {
                                                        logW(
                                                            this@MediaUdpSocket,
                                                            "p2p relay: error return value for p2pRelayHandleMessage"
                                                        )
                                                    }
                                                    if (handleRelayMessage(message)) {
                                                        logW(
                                                            this@MediaUdpSocket,
                                                            "p2p relay: error return value for p2pRelayHandleMessage"
                                                        )
                                                    }
                                                } else {
                                                    sendToAddress(
                                                        lastMessage!!,
                                                        p2pRelayParticipant.address!!
                                                    )
                                                    sendToAddress(message, p2pRelayParticipant.address!!)
                                                }
                                            }
                                            break
                                        } else {
                                            // A TURN copy takes that relay's tseq and clears flag
                                            // 8.
                                            lastMessage!!.removeFlag(8)
                                            message.removeFlag(8)
                                            lastMessage!!.tseq = backUpRelay.tseq
                                            lastMessage!!.tid = backUpRelay.tid
                                            message.tseq = backUpRelay.tseq
                                            message.tid = backUpRelay.tid
                                            backUpRelay.tseq =
                                                (backUpRelay.tseq + 1).toShort()
                                            backUpRelay.lastTimestamp = cts

                                            metrix.processSendUmsg(lastMessage!!)
                                            metrix.processSendUmsg(message)
                                            recordTraffic(
                                                lastMessage!!,
                                                message,
                                                backUpRelay,
                                                relaySentBytesPerInterval
                                            )
                                            break
                                        }
                                    }
                                }
                            }
                            // The pair is done, and the next message starts a new one.
                            lastMessage = null
                        } else {
                            logD(this@MediaUdpSocket, "p2p:relay is null")
                            // Counts pairs that find no route. After more than NO_RELAY_MAX_COUNT
                            // of them, with no registration check running, the counter resets and
                            // the socket restarts if the network is up.
                            noRelayCount++
                            if (noRelayCount > NO_RELAY_MAX_COUNT && timer == null) {
                                logW(this@MediaUdpSocket, "failed to send umsg, relay = null")
                                noRelayCount = 0
                                if (NetworkManager.isNetworkAvailable()) {
                                    stopUdpSocket("relay is null")
                                    startUdpSocket()
                                }
                                return
                            }
                        }
                    }
                }
            }

            UdpMsgType.TurnState, UdpMsgType.TurnHeartbeat -> {
                // Status and heartbeats go to the registered TURN relays among the top candidates.
                for (rd in selectBestRelays(false)) {
                    message.tseq = 0
                    message.tid = rd.tid
                    if (!rd.isP2p && rd.getTurnRegistered()) {
                        sendToAddress(message, rd.address)
                    }
                }
            }

            UdpMsgType.VideoNack, UdpMsgType.ThumbVideoNack,
            UdpMsgType.VideoAskForIFrame, UdpMsgType.ThumbVideoAskForIFrame -> {
                // Video NACKs and I-frame requests go to every registered TURN relay with tseq 0,
                // unless metrix says to stop accepting video.
                if (!metrix.needStopAcceptVideo) {
                    val turnCount = relayDetails.size - 8
                    for (i in 0 until turnCount) {
                        val relay = relayDetails[i]
                        message.tseq = 0
                        message.tid = relay.tid
                        if (!relay.isP2p && relay.getTurnRegistered()) {
                            sendToAddress(message, relay.address)
                        }
                    }
                }
            }

            // Data NACKs always go to every registered TURN relay.
            UdpMsgType.DataNack, UdpMsgType.UnicastDataNack -> {
                val turnCount = relayDetails.size - 8
                for (i in 0 until turnCount) {
                    val relay = relayDetails[i]
                    message.tseq = 0
                    message.tid = relay.tid
                    if (!relay.isP2p && relay.getTurnRegistered()) {
                        sendToAddress(message, relay.address)
                    }
                }
            }

            UdpMsgType.MediaControl -> {
                // MediaControl reaches every registered route, p2p slots included, so each relay
                // gets this client's subscriptions. This client's own slot parses them locally.
                val relayCount = relayDetails.size - 8 + activeRelayCount
                for (i in 0 until relayCount) {
                    val actuRelay = relayDetails[i]
                    message.tseq = 0
                    message.tid = actuRelay.tid
                    if (actuRelay.getTurnRegistered()) {
                        if (actuRelay.isP2p) {
                            message.setFlag(8)
                            val p2pRelayParticipant = actuRelay.getCorrespondParticipant()
                            if (p2pRelayParticipant != null
                                && p2pRelayParticipant.p2pRelayEnabled != 0
                            ) {
                                if (p2pRelayParticipant.uid == selfUid) {
                                    if (handleRelayMessage(message)) {
                                        logW(
                                            this@MediaUdpSocket,
                                            "p2p relay:error return value for p2pRelayHandleMessage"
                                        )
                                    }
                                } else {
                                    sendToAddress(message, p2pRelayParticipant.address!!)
                                }
                            } else {
                                logW(
                                    this@MediaUdpSocket,
                                    "p2p relay: when send media control packet, invalid p2p relay for tid:" + actuRelay.tid + ", participant:" + p2pRelayParticipant + "  p2pEnabled:" + (p2pRelayParticipant?.p2pRelayEnabled
                                        ?: false)
                                )
                            }
                        } else {
                            sendToAddress(message, actuRelay.address)
                        }
                    }
                }
            }

            else -> {
                // With includeBackup false, only TURN relays are candidates; if none is
                // registered, the message is dropped.
                val relay = selectRelay(false) ?: return
                if (!relay.isP2p) {
                    message.tseq = 0
                    message.tid = relay.tid
                    sendToAddress(message, relay.address)
                }
            }

        }
    }

    @Throws(IOException::class)
    override fun onReceivedData(data: ByteBuf, address: InetSocketAddress) {
        // Parses a packet and drops invalid ones or those with out-of-range tids. It lets
        // handleRelayMessage take flag-8 traffic and counts bytes by route. It then either hands
        // media to metrix and the listener, or consumes turn control messages.
        val message = UdpMessage.createFromObfuscatedData(data)
        if (null == message || null == message.type) {
            logW(
                "receive error data,invalid udp message from:%s:%d,message = %s",
                address.hostString,
                address.port,
                message
            )
            return
        }

        // Copy taken before any handling changes flags or tid; the listener gets this copy.
        val backupMsg = message.copy()
        if (++recvCount % 500 == 0) logI(
            "receive media data,message = %s",
            message
        )
        val tid = message.tid
        // tid is a signed byte, so values above 127 read as negative.
        if (tid < 0) {
            logW("receive umsg with negative tid:%d,type:%s", tid, message.type)
            return
        }
        // tids beyond the relays and p2p relays are only accepted for turn probes
        if (tid >= relayDetails.size - 8 + activeRelayCount) {
            val type = message.type
            if (type != UdpMessage.UdpMsgType.TurnProbe && type != UdpMessage.UdpMsgType.TurnProbe2
                && type != UdpMessage.UdpMsgType.TurnProbeAck
            ) {
                logW("p2p:umsg with wrong tid:%d,type:%s", tid, message.type)
                return
            }
        }
        // Flag 8 means the sender routed through this client as p2p relay. The sender's direct
        // path is refreshed, and local processing continues only if handleRelayMessage returns
        // true.
        if (message.hasFlag(8)) {
            val p = synchronized(participants) { participants[message.from] }
            p?.p2pLastRecvTime = System.currentTimeMillis()
            if (!handleRelayMessage(message)) {
                return
            }
        }
        // Traffic is counted by where it came from: p2p slot bytes, bridge bytes (flag 32) or TURN
        // relay bytes, each by tid and with bounds checks.
        val relaySeq = message.tid - (relayDetails.size - 8)
        if (relaySeq >= 0 && relaySeq < activeRelayCount) {
            p2pRecvBytesPerRelay[relaySeq] += message.netTrafficSize()
        } else if (message.hasFlag(32)) {
            val index = message.tid.toInt()
            if (index in directTrafficBytes.indices) {
                directTrafficBytes[index] += message.netTrafficSize()
            }
        } else {
            val index = message.tid.toInt()
            if (index in relayRecvBytesPerInterval.indices) {
                relayRecvBytesPerInterval[index] += message.netTrafficSize()
            }
        }
        // Heartbeats, media, data and NOOP count as media here and go to metrix and the listener;
        // everything else is treated as control.
        val isMedia = when (message.type) {
            UdpMessage.UdpMsgType.TurnHeartbeat -> {
                heartbeatRecvCount++
                heartbeatRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.AudioStream -> {
                audioRecvCount++
                audioRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.VideoStream -> {
                videoPRecvCount++
                videoPRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.VideoStreamIFrame -> {
                videoIRecvCount++
                videoIRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.ThumbVideoStream -> {
                videoPSmallRecvCount++
                videoPSmallRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.ThumbVideoStreamIFrame -> {
                videoQRecvCount++
                videoQRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.Data, UdpMessage.UdpMsgType.UnicastData -> {
                dataRecvCount++
                dataRecvBytes += message.netTrafficSize()
                true
            }

            UdpMessage.UdpMsgType.NOOP -> true

            else -> {
                otherRecvCount++
                message.netTrafficSize()
                false
            }
        }

        val activePar = activeParticipants
        // Media arriving on a p2p slot refreshes that slot's participant, which feeds the 45 s
        // idle check.
        if (relaySeq >= 0 && relaySeq < activeRelayCount && isMedia && activePar.size > relaySeq) {
            val uid = activePar[relaySeq]
            val p = synchronized(participants) { participants[uid] }
            p?.p2pLastRecvTime = System.currentTimeMillis()
        }

        // A heartbeat also refreshes its sender's direct path.
        if (message.type == UdpMessage.UdpMsgType.TurnHeartbeat) {
            logI("p2p: receive p2p heartbeat from :%d", message.from)
            val p = synchronized(participants) { participants[message.from] }
            if (p != null) {
                p.p2pLastRecvTime = System.currentTimeMillis()
                if (!p.p2pSuccess)
                    logW(
                        "p2p:receive p2p heartbeat but p2pSuccess is false for %d, it's abnormal",
                        message.from
                    )
            }
        }

        var forward = true
        if (isMedia) {
            metrix.processReceivedUmsg(message)
            // Own audio and NOOP messages coming back are dropped; other own types are logged and
            // still forwarded.
            if (message.from == selfUid) {
                val type = message.type
                if (type == UdpMessage.UdpMsgType.AudioStream || type == UdpMessage.UdpMsgType.NOOP) {
                    return
                }
                logW("receive unexpected umsg type:%s from self", type)
            }
        } else {
            // turn messages are consumed here and not passed to the listener
            forward = false
            when (message.type) {
                // Turn info lists participants with their sequence, outer UDP address and inner
                // address as seen by the sending relay. The first item is the participant that
                // changed and must be marked changed. Items update or create ParticipantDetail
                // entries, a newer sequence resets that side's p2p state, and probes go to peers
                // not yet reached. Any change ends with updateP2pRelay(4).
                UdpMessage.UdpMsgType.TurnInfo -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn info while p2pDisableState is false")
                        return
                    }
                    val buf = message.payload
                    if (null == buf) {
                        logW("p2p: receive incorrect turn info without payload from tid:%d", message.tid)
                        return
                    }
                    val bb = buf.slice()
                    val len = bb.remaining()
                    var data = ByteArray(len)
                    bb.get(data)
                    // Flag 4 marks a gzip-compressed payload.
                    if (message.hasFlag(4)) {
                        data = GZipUtils.decompress2(data)
                    }
                    val turnInfo = String(data)
                    val type = object : TypeToken<ArrayList<P2pInfo>>() {}.type
                    val peers: ArrayList<P2pInfo>
                    try {
                        peers = gson.fromJson(turnInfo, type)
                    } catch (e: JsonSyntaxException) {
                        logW("p2p: received error turn info after json unmarshal,turnInfo = %s", turnInfo)
                        return
                    }

                    val tid = message.tid
                    // Large lists from higher tids are logged without their content: 5 or more
                    // items need tid 4 or above, 10 or more need tid 3 or above, and 20 or more
                    // need tid 2 or above. Example: 12 items from tid 3 are left out of the log,
                    // while from tid 2 they are printed.
                    if (peers.size >= 5 && (peers.size >= 10 || message.tid >= 4) && (peers.size >= 20 || message.tid >= 3) && (tid >= 2)) {
                        // large turn info is logged without its content
                        logI(
                            "p2p: turn info received from relay of tid:%d dataSize:%d, %d  count:%d",
                            tid,
                            len,
                            data.size,
                            peers.size
                        )
                    } else {
                        logI(
                            "p2p: turn info received from relay of tid:%d dataSize:%d, %d  count:%d \n %s",
                            message.tid,
                            len,
                            data.size,
                            peers.size,
                            peers
                        )
                    }
                    var changed = false
                    if (peers.size >= 1) {
                        val one = peers[0]
                        // A first item not marked changed discards the whole message.
                        if (!one.changed) {
                            one.logW(
                                "p2p: ignore turn info with unchanged first participant, which does not comply to the protocol, perhaps from old version"
                            )
                            return
                        }
                        CallMonitor.getInstance(callId).endP2p()
                        // Another participant changed. This client's own item updates me, then
                        // every peer item is merged.
                        if (one.id != selfUid) {
                            one.logI(
                                "p2p: turn info changed for user:%d, so need to probe this user, and also probe users who changed since last turn info",
                                one.id
                            )
                            // This local me is self's P2pInfo item and shadows the field; the
                            // field itself is written as this.me.
                            val me = peers.firstOrNull { it.id == selfUid }
                            if (null == me) {
                                one.logW("p2p: ignore turn info for item not exist for self %d", selfUid)
                                return
                            }
                            // A relay may know a newer sequence for this client than the local
                            // counter. Adopting it keeps later registrations from carrying an
                            // older sequence.
                            if (me.seq > currentTurnSeq) {
                                one.logI(
                                    "p2p: currentTurnSeq:%d < mSeq:%d from turn info, set currentTurnSeq = mSeq, it's caused by NAT out address change",
                                    currentTurnSeq,
                                    me.seq
                                )
                                currentTurnSeq = me.seq
                            }
                            if (this::me.isInitialized) {
                                // An older self sequence is only logged. A newer one makes every
                                // participant lose its p2p state, and every peer its relay role.
                                if (me.seq < this.me.turnSeq) {
                                    one.logI(
                                        "p2p: turn info item of self:%d, turnSeq:%d < local turnSeq:%d, but still need probe",
                                        me.id,
                                        me.seq,
                                        this.me.turnSeq
                                    )
                                } else if (me.seq > this.me.turnSeq) {
                                    this.me.turnSeq = me.seq
                                    this.me.outerIpFromRelay.clear()
                                    synchronized(participants) {
                                        for ((key, value) in participants) {
                                            value.p2pSuccess = false
                                            value.p2pProbeRecvNum = 0
                                            value.portForConeScan = 0
                                            value.timesForConeScan = 20
                                            if (key != selfUid) {
                                                value.p2pRelayEnabled = 0
                                                value.p2pRelayUids = null
                                            }
                                        }
                                        changed = true
                                    }
                                }
                                // Outer addresses are kept per relay tid, and
                                // analyseOuterIpFromRelay is run on them after each update.
                                this.me.outerIpFromRelay[message.tid.toInt()] = me.udp
                                this.me.innerIp = me.innerIp
                                this.me.outerIp = me.udp
                            } else {
                                // The first turn info creates me and adds it to participants,
                                // seeding its ratio from capacity.
                                this.me = ParticipantDetail()
                                this.me.uid = me.id
                                this.me.turnSeq = me.seq
                                this.me.outerIpFromRelay[message.tid.toInt()] = me.udp
                                this.me.innerIp = me.innerIp
                                this.me.outerIp = me.udp
                                this.me.p2pSuggestedRatio = capacity
                                synchronized(participants) { participants[me.id] = this.me }
                            }

                            this.me.analyseOuterIpFromRelay()
                            peers.forEachIndexed { index, info ->
                                val ip = info.udp
                                if (info.id != selfUid) {
                                    val existing = synchronized(participants) { participants[info.id] }
                                    // The changed first item is probed even when its sequence is
                                    // not new.
                                    var peerChanged = index == 0
                                    val p: ParticipantDetail

                                    if (existing != null) {
                                        p = existing
                                        // An item older than the stored sequence is skipped
                                        // entirely.
                                        if (info.seq < p.turnSeq) {
                                            one.logI(
                                                "p2p: turn info item of uid:%d, turnSeq:%d < local turnSeq:%d, but still need probe",
                                                info.id,
                                                info.seq,
                                                p.turnSeq
                                            )
                                            return@forEachIndexed
                                        }
                                        // A newer peer sequence resets its p2p state and the port
                                        // scan to 20 rounds.
                                        if (info.seq > p.turnSeq) {
                                            if (index != 0) {
                                                one.logI(
                                                    "p2p: turn info changed for participant:%d, but at the same time other participant:%d also has changed seq %d->%d, it is almost impossible case!!!",
                                                    one.id,
                                                    info.id,
                                                    p.turnSeq,
                                                    info.seq
                                                )
                                            }
                                            p.turnSeq = info.seq
                                            p.outerIpFromRelay.clear()
                                            p.p2pSuccess = false
                                            p.p2pProbeRecvNum = 0
                                            p.p2pRelayEnabled = 0
                                            p.p2pRelayUids = null
                                            p.portForConeScan = 0
                                            p.timesForConeScan = 20
                                            changed = true
                                            peerChanged = true
                                        }
                                        p.outerIpFromRelay[message.tid.toInt()] = ip
                                        p.innerIp = info.innerIp
                                        p.outerIp = info.udp
                                    } else {
                                        p = ParticipantDetail()
                                        p.uid = info.id
                                        p.turnSeq = info.seq
                                        p.outerIpFromRelay[message.tid.toInt()] = ip
                                        p.innerIp = info.innerIp
                                        p.outerIp = info.udp
                                        p.portForConeScan = 0
                                        p.timesForConeScan = 20
                                        synchronized(participants) {
                                            participants[info.id] = p
                                            changed = true
                                            peerChanged = true
                                        }
                                    }

                                    p.analyseOuterIpFromRelay()
                                    // Probes carry SeqPair(self sequence, peer sequence). They go
                                    // to the peer's known direct address, to its reported outer
                                    // address unless the peer is behind symmetric NAT, and to its
                                    // inner address when both sides share the same outer host.
                                    if (!p.p2pSuccess && peerChanged) {
                                        val pair = SeqPair(
                                            this.me.turnSeq,
                                            p.turnSeq
                                        )
                                        val umsg = UdpMessage(
                                            UdpMessage.UdpMsgType.TurnProbe,
                                            selfUid,
                                            0L,
                                            0L,
                                            ByteBuffer.wrap(pair.toJsonData()),
                                            null
                                        )
                                        if (p.address != null) {
                                            sendToAddress(umsg, p.address!!)
                                        }
                                        val s = ip.split(":")
                                        if (2 == s.size) {
                                            val host = s[0]
                                            val port = s[1].toInt()
                                            if (!p.isSymmetricNat) {
                                                val len = sendWithRandomPadding(umsg, InetSocketAddress(host, port))
                                                one.logI(
                                                    "p2p: >>> send probe to uid:%d with ip:%s and seqPair:<%d, %d>,extra len = %d",
                                                    info.id,
                                                    info.udp,
                                                    this.me.turnSeq,
                                                    p.turnSeq,
                                                    len
                                                )
                                            } else if (!this.me.isSymmetricNat) {
                                                one.logI(
                                                    "p2p:no probe for uid:%d with ip:%s and seqPair:<%d,%d> because peer symmetricNat,waiting for probe after sync from relay",
                                                    info.id,
                                                    info.udp,
                                                    pair.me,
                                                    pair.peer
                                                )
                                            } else {
                                                one.logI(
                                                    "p2p: no probe for uid:%d with ip:%s and seqPair:<%d, %d> because both symmetricNat, waiting for probe after sync from relay",
                                                    info.id,
                                                    info.udp,
                                                    pair.me,
                                                    pair.peer
                                                )
                                            }

                                            // The inner address is probed only when the peer's
                                            // outer host equals this client's outer host.
                                            val sl = me.udp.split(":")
                                            if (2 == sl.size) {
                                                if (host == sl[0]) {
                                                    if (me.innerIp != null && info.innerIp != null) {
                                                        val si = info.innerIp!!.split(":")
                                                        if (2 == si.size) {
                                                            sendToAddress(umsg, InetSocketAddress(si[0], si[1].toInt()))
                                                            one.logI(
                                                                "p2p: >>> send inner probe to uid:%d with innerIp:%s and seqPair:<%d, %d>",
                                                                info.id,
                                                                info.innerIp!!,
                                                                this.me.turnSeq,
                                                                p.turnSeq
                                                            )
                                                        } else {
                                                            one.logW(
                                                                "p2p: incorrect inner address %s in turnInfo addr:%s for %d",
                                                                info.innerIp!!,
                                                                info,
                                                                info.id
                                                            )
                                                        }
                                                    }
                                                }
                                            } else {
                                                one.logW(
                                                    "p2p: incorrect turnInfo addr:%s in turnInfo addr:%s for self",
                                                    me.udp,
                                                    me
                                                )
                                            }
                                        } else {
                                            one.logW(
                                                "p2p: incorrect turnInfo addr:%s in turnInfo addr:%s for %d",
                                                info.udp,
                                                info,
                                                info.id
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // This client's own item changed. me is updated, and every other item
                            // is probed unless already reached.
                            one.logI(
                                "p2p: turn info changed for self:%d, so perhaps need to probe every one",
                                one.id
                            )
                            if (one.seq > currentTurnSeq) {
                                one.logI(
                                    "p2p: currentTurnSeq:%d < seq:%d from turn info, set currentTurnSeq = seq, it's caused by NAT out address change",
                                    currentTurnSeq,
                                    one.seq
                                )
                                currentTurnSeq = one.seq
                            }

                            if (this::me.isInitialized) {
                                // In this branch, an older self sequence discards the whole turn
                                // info.
                                if (one.seq < this.me.turnSeq) {
                                    one.logI(
                                        "p2p: turn info ignored for outdated, turnSeq:%d of self uid:%d < local turnSeq:%d",
                                        one.seq,
                                        one.id,
                                        this.me.turnSeq
                                    )
                                    return
                                } else if (one.seq > this.me.turnSeq) {
                                    this.me.turnSeq = one.seq
                                    this.me.outerIpFromRelay.clear()
                                    synchronized(participants) {
                                        for ((key, value) in participants) {
                                            value.p2pSuccess = false
                                            value.p2pProbeRecvNum = 0
                                            value.portForConeScan = 0
                                            value.timesForConeScan = 20
                                            if (key != selfUid) {
                                                value.p2pRelayEnabled = 0
                                                value.p2pRelayUids = null
                                            }
                                        }
                                        changed = true
                                    }
                                }
                                this.me.outerIpFromRelay[message.tid.toInt()] = one.udp
                                this.me.innerIp = one.innerIp
                                this.me.outerIp = one.udp
                            } else {
                                this.me = ParticipantDetail()
                                this.me.uid = one.id
                                this.me.turnSeq = one.seq
                                this.me.outerIpFromRelay[message.tid.toInt()] = one.udp
                                this.me.innerIp = one.innerIp
                                this.me.outerIp = one.udp
                                this.me.p2pSuggestedRatio = capacity
                                synchronized(participants) { participants[one.id] = this.me }
                            }

                            this.me.analyseOuterIpFromRelay()
                            val size = peers.size
                            for (i in 1 until size) {
                                val info = peers[i]
                                val existing = synchronized(participants) { participants[info.id] }
                                val p: ParticipantDetail

                                if (existing != null) {
                                    p = existing
                                    // Older peer items are still merged and probed in this branch.
                                    if (info.seq < p.turnSeq) {
                                        one.logI(
                                            "p2p: turn info item of uid:%d, turnSeq:%d < local turnSeq:%d, but still need probe",
                                            info.id,
                                            info.seq,
                                            p.turnSeq
                                        )
                                    } else if (info.seq > p.turnSeq) {
                                        one.logI(
                                            "p2p: turn info changed for self:%d, but at the same time other participant:%s also has changed seq %d->%d, it is almost impossible case!!!",
                                            one.id,
                                            info.id,
                                            p.turnSeq,
                                            info.seq
                                        )
                                        p.turnSeq = info.seq
                                        p.outerIpFromRelay.clear()
                                        p.p2pSuccess = false
                                        p.p2pProbeRecvNum = 0
                                        p.p2pRelayEnabled = 0
                                        p.p2pRelayUids = null
                                        p.portForConeScan = 0
                                        p.timesForConeScan = 20
                                        changed = true
                                    }
                                    p.outerIpFromRelay[message.tid.toInt()] = info.udp
                                    p.innerIp = info.innerIp
                                    p.outerIp = info.udp
                                } else {
                                    p = ParticipantDetail()
                                    p.uid = info.id
                                    p.turnSeq = info.seq
                                    p.outerIpFromRelay[message.tid.toInt()] = info.udp
                                    p.innerIp = info.innerIp
                                    p.outerIp = info.udp
                                    p.portForConeScan = 0
                                    p.timesForConeScan = 20
                                    synchronized(participants) {
                                        participants.put(info.id, p)
                                        changed = true
                                    }
                                }

                                p.analyseOuterIpFromRelay()
                                // Every unreached peer is probed, whether it changed or not.
                                if (!p.p2pSuccess) {
                                    val pair = SeqPair(one.seq, p.turnSeq)
                                    val umsg = UdpMessage(
                                        UdpMessage.UdpMsgType.TurnProbe,
                                        selfUid,
                                        0L,
                                        0L,
                                        ByteBuffer.wrap(pair.toJsonData()),
                                        null
                                    )
                                    if (p.address != null) {
                                        sendToAddress(umsg, p.address!!)
                                    }
                                    val s = info.udp.split(":")
                                    if (s.size == 2) {
                                        val host = s[0]
                                        val port = s[1].toInt()
                                        if (!p.isSymmetricNat) {
                                            val len = sendWithRandomPadding(umsg, InetSocketAddress(host, port))
                                            one.logI(
                                                "p2p: >>> send probe to uid:%s with ip:%s and seqPair:<%d, %d>,extra len = %d",
                                                info.id,
                                                info.udp,
                                                pair.me,
                                                pair.peer,
                                                len
                                            )
                                        } else if (this.me.isSymmetricNat) {
                                            one.logI(
                                                "p2p: no probe for uid:%d with ip:%s and seqPair:<%d, %d> because both symmetricNat, waiting for probe after sync from relay",
                                                info.id,
                                                info.udp,
                                                pair.me,
                                                pair.peer
                                            )
                                        } else {
                                            one.logI(
                                                "p2p:no probe for uid:%d with ip:%s and seqPair:<%d,%d> because peer symmetricNat,waiting for probe after sync from relay",
                                                info.id,
                                                info.udp,
                                                pair.me,
                                                pair.peer
                                            )
                                        }

                                        val sl = one.udp.split(":")
                                        if (2 == sl.size) {
                                            if (host == sl[0] && one.innerIp != null && info.innerIp != null) {
                                                val si = info.innerIp!!.split(":")
                                                if (2 == si.size) {
                                                    sendToAddress(umsg, InetSocketAddress(si[0], si[1].toInt()))
                                                    one.logI(
                                                        "p2p: >>> send inner probe to uid:%d with innerIp:%s and seqPair:<%d, %d>",
                                                        info.id,
                                                        info.innerIp!!,
                                                        one.seq,
                                                        p.turnSeq
                                                    )
                                                    synchronized(one) {
                                                        System.currentTimeMillis()
                                                    }
                                                } else {
                                                    one.logW(
                                                        "p2p: incorrect inner address %s in turnInfo addr:%s for %d",
                                                        info.innerIp!!,
                                                        info,
                                                        info.id
                                                    )
                                                }
                                            }
                                        } else {
                                            one.logW(
                                                "p2p: incorrect turnInfo addr:%s in turnInfo addr:%s for self",
                                                one.udp,
                                                one
                                            )
                                        }
                                    } else {
                                        one.logW(
                                            "p2p: incorrect turnInfo addr:%s in turnInfo addr:%s for %d",
                                            info.udp,
                                            info,
                                            info.id
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        logW("p2p: incorrect turnInfo %s with count < 2", peers)
                    }

                    if (changed) {
                        updateP2pRelay(4)
                    }
                }

                // Requires me, and a role other than relay-for-all. Every unreached peer is probed
                // again at its outer address (skipped for symmetric NAT), and at its inner address
                // when both share an outer host.
                UdpMessage.UdpMsgType.TurnSync -> {
                    logI("p2p: receive turn sync from tid:%d", message.tid)
                    if (this::me.isInitialized && 1 != this.me.p2pRelayEnabled) {
                        synchronized(participants) {
                            for ((_, value) in participants) {
                                val p = value
                                if (p.uid != selfUid && !p.p2pSuccess) {
                                    val pair = SeqPair(
                                        this.me.turnSeq,
                                        p.turnSeq
                                    )
                                    val s = p.outerIp.split(":")
                                    val umsg = UdpMessage(
                                        UdpMessage.UdpMsgType.TurnProbe,
                                        selfUid,
                                        0L,
                                        0L,
                                        ByteBuffer.wrap(pair.toJsonData()),
                                        null
                                    )
                                    if (2 == s.size) {
                                        val host = s[0]
                                        val port = s[1].toInt()
                                        if (!p.isSymmetricNat) {
                                            sendWithRandomPadding(umsg, InetSocketAddress(host, port))
                                            logI(
                                                "p2p: >>> send probe to uid:%d with ip:%s and seqPair:<%d, %d> as not p2pSuccess when sync",
                                                p.uid,
                                                p.outerIp,
                                                pair.me,
                                                pair.peer
                                            )
                                        }

                                        val sl = this.me.outerIp.split(":")
                                        if (2 == sl.size) {
                                            if (host == sl[0]) {
                                                if (this.me.innerIp != null && p.innerIp != null) {
                                                    val si = p.innerIp!!.split(":")
                                                    if (2 == si.size) {
                                                        sendToAddress(umsg, InetSocketAddress(si[0], si[1].toInt()))
                                                        logI(
                                                            "p2p: >>> send inner probe to uid:%d with innerIp:%s and seqPair:<%d, %d> as not p2pSuccess when sync",
                                                            p.uid,
                                                            p.innerIp!!,
                                                            pair.me,
                                                            pair.peer
                                                        )

                                                        System.currentTimeMillis()
                                                    } else {
                                                        logW(
                                                            "p2p: incorrect inner address %s for %d",
                                                            p.innerIp.toString(),
                                                            p.uid
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            logW(
                                                "p2p: incorrect inner address %s for %d",
                                                this.me.innerIp.toString(),
                                                this.me.uid
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // Only a port-detectable symmetric-NAT client goes on to report.
                        if (!this.me.isSymmetricNat) {
                            logI("p2p: no report for me is not symmetric")
                            return
                        }
                        if (!this.me.canPortDetect) {
                            logI("p2p: no report for me is symmetric but can not port detect")
                            return
                        }

                        val uidsCone = ArrayList<Long>()
                        val uidsSymmetric = ArrayList<Long>()
                        synchronized(participants) {
                            for ((key, value) in participants) {
                                val peer = value
                                peer.logD(
                                    "uid = %d,me = %d,isSymmetric = %b,canPortDetect = %b, p2pSuccess = %b,me tid = %d,tid = %d",
                                    peer.uid,
                                    selfUid,
                                    peer.isSymmetricNat,
                                    peer.canPortDetect,
                                    peer.p2pSuccess,
                                    activeParticipants.indexOf(this.me.uid),
                                    activeParticipants.indexOf(peer.uid)
                                )
                                // The report lists unreached peers where either side is among the
                                // first 8 active participants, split into cone peers and
                                // port-detectable symmetric peers.
                                if (selfUid != peer.uid && !peer.p2pSuccess && (activePar.indexOf(this.me.uid) < 8 || activePar.indexOf(
                                        peer.uid
                                    ) < 8)
                                ) {
                                    if (!peer.isSymmetricNat) {
                                        uidsCone.add(key)
                                    } else if (peer.canPortDetect) {
                                        uidsSymmetric.add(key)
                                    }
                                }
                            }
                        }
                        if (uidsCone.size == 0 && uidsSymmetric.size == 0) {
                            logI("p2p: no report for me no wantPeers")
                            return
                        }

                        // The body is JSON with "Sym" and "Cone" uid arrays.
                        val wantPeers = hashMapOf("Sym" to uidsSymmetric, "Cone" to uidsCone)
                        val report = gson.toJson(wantPeers)
                        val umsg = UdpMessage(
                            UdpMessage.UdpMsgType.TurnReport,
                            selfUid,
                            callId,
                            0L,
                            ByteBuffer.wrap(report.toByteArray()),
                            null
                        )
                        // The report goes back to the relay that sent the sync.
                        val relay = relayDetails.getOrNull(message.tid.toInt()) ?: return
                        umsg.tid = relay.tid
                        logI(
                            "p2p: report to relay:%d for turn sync with wantPeers:%s, expect relay to know my newest out ip/port and match peers to port detect",
                            message.tid,
                            wantPeers
                        )

                        //与服务器建立UDP连接。
                        val comm = UdpSocket("temp", UdpSocket.TYPE_ONLY_SEND)
                        // The report leaves from a short-lived send-only socket rather than the
                        // main one, and that socket is closed right after.
                        comm.start()
                        val packet = umsg.toObfucatedData()
                        val remoteAddr = relay.address
                        comm.send(packet, remoteAddr)
                        comm.close()
                    }
                }

                UdpMessage.UdpMsgType.TurnRegChange -> {
                    logI(
                        "p2p: receive turnRegChange from tid:%d, retry turnRegister and expect a new turn info",
                        message.tid
                    )
                    val relay = relayDetails.getOrNull(message.tid.unsignedInt) ?: return
                    // Only a relay already registered gets a new registration here, and only while
                    // no check timer runs; otherwise the running check covers it.
                    if (relay.getTurnRegistered() && null == timer) {
                        turnRegister(relay)
                    }
                }

                // The payload is JSON with ret and ckeyId. VALID_MSG registers the relay and
                // stores the shared secret in ckey1 for an odd ckeyId or ckey2 for an even one.
                // Other codes except AUTH_OK leave the relay unregistered: timestamp and cipher
                // errors clear regReceived so checkTurnRegister resends, while the rest keep it
                // set so resending stops. AUTH_OK changes nothing. An empty payload counts as
                // registered without keys.
                UdpMessage.UdpMsgType.TurnRegRecv -> {
                    val rel = relayDetails.getOrNull(message.tid.unsignedInt) ?: return
                    val json = message.payload
                    if (null != json && json.remaining() > 0) {
                        val bb = ByteArray(json.remaining())
                        json.get(bb)
                        val msg = String(bb)
                        Log.d("security", "turn reg recv json = $msg")
                        val info = GsonUtil.fromJson(
                            msg,
                            TurnInfo::class.java
                        )
                        val ret = info.ret
                        if (null == ret) {
                            logW(
                                "incorrect turnRegRet when received turnRegReceived %s,payload:%s,tid:%d",
                                msg,
                                json,
                                message.tid
                            )
                        } else if (ret.toInt() == AuthStatus.VALID_MSG) {
                            rel.regReceived = true
                            rel.setTurnRegistered(true)
                            rel.ckeyId = info.ckeyId
                            val sharedSecret = rel.sharedSecret
                            if (sharedSecret != null) {
                                if (rel.ckeyId % 2 == 1) {
                                    rel.ckey1 = sharedSecret
                                } else {
                                    rel.ckey2 = sharedSecret
                                }
                            } else {
                                logW("crypto: sharedSecret is nil when received turnRegReceived")
                            }
                        } else if (ret.toInt() != AuthStatus.AUTH_OK) {
                            NeuLog.wTag(
                                logTag,
                                "receive invalid user register from relay,type = %d",
                                ret
                            )
                            rel.regReceived = true
                            rel.setTurnRegistered(false)
                            if (ret.toInt() == AuthStatus.INVALID_TIMESTAMP_REPEAT || ret.toInt() == AuthStatus.INVALID_TIMESTAMP) {
                                rel.regReceived = false
                            } else if (ret.toInt() == AuthStatus.INVALID_CIPHER) {
                                rel.regReceived = false
                            }
                        }
                    } else {
                        rel.regReceived = true
                        rel.setTurnRegistered(true)
                    }
                    logI("turn reg received for relay of tid:%d", message.tid)
                    return
                }

                // The relay no longer knows this client: it is marked unregistered, and checks
                // start if none are running.
                UdpMessage.UdpMsgType.TurnRegNoExist -> {
                    val rel = relayDetails.getOrNull(message.tid.unsignedInt) ?: return
                    logI(
                        "relay register no exist,tid = %d,turnRegistered = %b,timer=%s",
                        rel.tid,
                        rel.getTurnRegistered(),
                        timer.toString()
                    )
                    rel.regReceived = false
                    rel.setTurnRegistered(false)
                    if (null == timer) {
                        startCheckTurnRegister()
                    }
                    return
                }

                // Relays send port-detection hints here. One item: if a peer behind
                // port-detectable symmetric NAT is unreached, this client is not symmetric, and
                // either side is among the first 8, then 40-port windows below the peer's reported
                // port + 1 are probed, two windows per hint, for up to 20 hints. Two items: when
                // both sides are symmetric and port-detectable, 41 ports from the peer's port + 1
                // are probed.
                UdpMessage.UdpMsgType.TurnInfoAdd -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn info addition while p2pDisableState is false")
                        return
                    }
                    val buffer = message.payload
                    if (null != buffer) {
                        val bb = ByteArray(buffer.remaining())
                        message.payload.get(bb)
                        message.payload.rewind()
                        val data = String(bb)
                        val peers: ArrayList<AddressInfo>
                        try {
                            peers = gson.fromJson(data, object : TypeToken<ArrayList<AddressInfo>>() {}.type)
                        } catch (e: Exception) {
                            logW("p2p: error to serializing the json of wantPeers,%s", data)
                            return
                        }

                        logI(
                            "p2p: receive turn info addtions from tid:%d with: %s",
                            message.tid,
                            peers.joinToString()
                        )
                        if (peers.size == 1) {
                            val one = peers[0]
                            val peerUid = one.id
                            val peerIp = one.ip
                            val peerMR = one.port + 1
                            // A single item naming this client only logs when this client is not
                            // flagged as port-detectable symmetric NAT, then stops.
                            if (peerUid == selfUid) {
                                if (!this.me.isSymmetricNat || !this.me.canPortDetect) {
                                    logW(
                                        "p2p: me %d isSymmetric:%b canPortDetect:%b, perhaps incorrect in turn info addtions",
                                        this.me.uid,
                                        this.me.isSymmetricNat,
                                        this.me.canPortDetect
                                    )
                                }
                                return
                            }

                            val p = synchronized(participants) { participants[peerUid] }
                            if (p != null) {
                                if (p.p2pSuccess) {
                                    return
                                }
                                if (this.me.isSymmetricNat) {
                                    return
                                }
                                if (activeParticipants.indexOf(this.me.uid) >= 8 && activeParticipants.indexOf(p.uid) >= 8) {
                                    return
                                }
                                if (p.isSymmetricNat && p.canPortDetect) {
                                    val pairX = SeqPair(
                                        this.me.turnSeq,
                                        p.turnSeq
                                    )
                                    val ud = UdpMessage(
                                        UdpMessage.UdpMsgType.TurnProbe,
                                        selfUid,
                                        0L,
                                        0L,
                                        ByteBuffer.wrap(pairX.toJsonData()),
                                        null
                                    )
                                    // The scan start is fixed by the first hint; later hints reuse
                                    // it.
                                    if (p.portForConeScan.toInt() == 0) {
                                        p.portForConeScan = peerMR.toShort()
                                    }
                                    if (p.timesForConeScan > 0) {
                                        // each round scans the next two windows of 40 ports below the start port
                                        val x =
                                            (p.portForConeScan - (21 - p.timesForConeScan) * 40).toUnsignedShort()
                                        val y =
                                            (p.portForConeScan - (20 - p.timesForConeScan) * 40).toUnsignedShort()
                                        // Example with reported port 50000 (start 50001): round 20
                                        // sends to 49961..50000 and 50001..50040, round 19 to
                                        // 49921..49960 and 49961..50000, so each round's second
                                        // window repeats the previous round's first.
                                        for (i in 0..39) {
                                            sendToAddress(
                                                ud, InetSocketAddress(
                                                    peerIp,
                                                    (x + i) % 65536
                                                )
                                            )
                                            sendToAddress(
                                                ud, InetSocketAddress(
                                                    peerIp,
                                                    (y + i) % 65536
                                                )
                                            )
                                        }
                                        logI(
                                            "p2p: >>>>> send port detect probe to uid:%d with ip:%s and seqPair:<%d, %d> port:%d+[0..39] and %d+[0..39] for peer symmetric NAT and perhaps self port restricted cone",
                                            peerUid,
                                            peerIp,
                                            pairX.me,
                                            pairX.peer,
                                            x,
                                            y
                                        )
                                        // Counts down to 0, after which hints for this peer send
                                        // nothing.
                                        p.timesForConeScan = (p.timesForConeScan - 1).toShort()
                                    }
                                } else {
                                    logW(
                                        "p2p: participant %d isSymmetric:%b canPortDetect:%b, perhaps incorrect in turn info addtions",
                                        p.uid,
                                        p.isSymmetricNat,
                                        p.canPortDetect
                                    )
                                    return
                                }
                            } else {
                                logI(
                                    "p2p: no participant for uid:%d",
                                    peerUid
                                )
                            }
                        } else if (peers.size == 2) {
                            // Two items name this client and the peer; the one that isn't this
                            // client is the peer.
                            val one = if (peers[0].id == selfUid) peers[1] else peers[0]
                            val peerUid = one.id
                            val peerIp = one.ip
                            val peerMR = one.port + 1
                            val p = synchronized(participants) { participants[peerUid] }
                            if (p != null) {
                                if (!this.me.isSymmetricNat || !this.me.canPortDetect) {
                                    logW(
                                        "p2p: me %d isSymmetric:%b canPortDetect:%b, perhaps incorrect in turn info addtions",
                                        this.me.uid,
                                        this.me.isSymmetricNat,
                                        this.me.canPortDetect
                                    )
                                    return
                                }
                                if (!p.isSymmetricNat || !p.canPortDetect) {
                                    logW(
                                        "p2p: participant %d isSymmetric:%b canPortDetect:%b, perhaps incorrect in turn info addtions",
                                        p.uid,
                                        p.isSymmetricNat,
                                        p.canPortDetect
                                    )
                                    return
                                }
                                if (p.p2pSuccess) {
                                    logI(
                                        "p2p: no probe for uid:%d because p2pSuccess",
                                        p.uid
                                    )
                                    return
                                }
                                // Scanning ends once more than two probes have arrived from the
                                // peer.
                                if (p.p2pProbeRecvNum > 2) {
                                    logI(
                                        "p2p: no probe for uid:%d because probe has received:%d",
                                        peerUid,
                                        p.p2pProbeRecvNum
                                    )
                                    return
                                }
                                val pairX = SeqPair(
                                    this.me.turnSeq,
                                    p.turnSeq
                                )
                                val ud = UdpMessage(
                                    UdpMessage.UdpMsgType.TurnProbe,
                                    selfUid,
                                    0L,
                                    0L,
                                    ByteBuffer.wrap(pairX.toJsonData()),
                                    null
                                )

                                var xarr = intArrayOf(0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 50, 52, 54, 56, 58, 60, 62, 64, 66, 68, 70, 72, 74, 76, 78, 80)
                                val yarr = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40)

                                // tid parity and uid order decide which side scans every port and which every second port
                                if (message.tid % 2 == 0) {
                                    // Example: with an even tid, uid 5 here and uid 9 on the peer,
                                    // this side steps by 1 over offsets 0..40, while the peer,
                                    // holding the larger uid, keeps the even offsets 0..80, so the
                                    // two patterns differ.
                                    if (this.me.uid <= p.uid) {
                                        xarr = yarr
                                    }
                                } else {
                                    if (this.me.uid > p.uid) {
                                        xarr = yarr
                                    }
                                }
                                // 41 probes go to the peer's port + 1 + offset, wrapped at 65536.
                                for (i in 0 until 41) {
                                    sendToAddress(
                                        ud, InetSocketAddress(
                                            peerIp,
                                            (xarr[i] + peerMR) % 65536
                                        )
                                    )
                                }

                                logI(
                                    "p2p: >>>>> send port detect probe to uid:%d with ip:%s and seqPair:<%d, %d> port:[%d, %d, %d, %d...] for both symmetric NAT",
                                    peerUid,
                                    peerIp,
                                    pairX.me,
                                    pairX.peer,
                                    xarr[0] + peerMR,
                                    xarr[1] + peerMR,
                                    xarr[2] + peerMR,
                                    peerMR + xarr[3]
                                )
                            } else {
                                logI(
                                    "p2p: no participant for uid:%d",
                                    peerUid
                                )
                            }
                        } else {
                            logW(
                                "p2p: error turn info additions for count = %d",
                                peers.size
                            )
                        }
                    } else {
                        logD(
                            "p2p: incorrect turn info addtion from tid:%d without payload",
                            message.tid
                        )
                        return
                    }
                }

                // A peer's probe carries its own sequence, then the sequence it holds for this
                // client; either one below the stored value makes the probe stale. A fresh probe
                // is counted and acknowledged to the source address with the same payload. If the
                // peer is not reached yet, it is also answered with TurnProbe2 carrying this
                // client's view.
                UdpMessage.UdpMsgType.TurnProbe -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn probe while p2pDisableState is false")
                        return
                    }
                    val addressStr = address.hostString + ":" + address.port
                    val payload = message.payload
                    if (null != payload) {
                        val bb = ByteArray(payload.remaining())
                        message.payload.get(bb)
                        // Rewinding after the read lets the same payload go back in the ack.
                        message.payload.rewind()
                        val json = String(bb)
                        val pair: SeqPair
                        try {
                            pair = gson.fromJson(json, SeqPair::class.java)
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                            return
                        }

                        logI(
                            "p2p: <<< received turn probe from %d address:%s seqPair:<%d, %d>",
                            message.from,
                            addressStr,
                            pair.me,
                            pair.peer
                        )
                        val p = synchronized(participants) { participants[message.from] }
                        if (null == p || !this::me.isInitialized) {
                            return
                        }
                        if (pair.me < p.turnSeq || pair.peer < this.me.turnSeq) {
                            logI(
                                "p2p: ignore turn probe from %d with outdated seqPair:<%d, %d> < local value me:%d, peer:%d ",
                                message.from,
                                pair.me,
                                pair.peer,
                                this.me.turnSeq,
                                p.turnSeq
                            )
                            return
                        }
                        // This count stops symmetric-NAT port scanning once it exceeds 2.
                        p.p2pProbeRecvNum = p.p2pProbeRecvNum + 1
                        val ackUmsg = UdpMessage(
                            UdpMessage.UdpMsgType.TurnProbeAck,
                            selfUid,
                            0L,
                            0L,
                            message.payload,
                            null
                        )
                        sendToAddress(ackUmsg, address)
                        logI(
                            "p2p: >>> send probeAck to uid:%d with ip:%s and seqPair:<%d, %d>",
                            message.from,
                            addressStr,
                            pair.me,
                            pair.peer
                        )

                        if (this::me.isInitialized) {
                            p.analyseOuterIpFromRelay()
                            if (!p.p2pSuccess) {
                                val pair2 = SeqPair(
                                    this.me.turnSeq,
                                    p.turnSeq
                                )
                                val buffer = ByteBuffer.wrap(pair2.toJsonData())
                                val umsg = UdpMessage(
                                    UdpMessage.UdpMsgType.TurnProbe2,
                                    selfUid,
                                    0L,
                                    0L,
                                    buffer,
                                    null
                                )
                                sendToAddress(umsg, address)
                                logI(
                                    "p2p: >>> send probe2 to uid:%d with ip:%s and seqPair:<%d, %d>",
                                    message.from,
                                    addressStr,
                                    pair2.me,
                                    pair2.peer
                                )
                            }
                        } else {
                            logW(
                                "p2p: not existed participant: me:%s peer:%s when received turn probe",
                                this.me,
                                p
                            )
                        }
                    } else {
                        logW(
                            "p2p: incorrect turn probe from %d address:%s without payload",
                            message.from,
                            addressStr
                        )
                        return
                    }
                }

                // Acknowledged like a probe. An exact match of both sequences with the stored ones
                // marks the peer reached at the source address and re-evaluates the relay role.
                UdpMessage.UdpMsgType.TurnProbe2 -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn probe while p2pDisableState is false")
                        return
                    }
                    val addressStr = address.hostString + ":" + address.port
                    if (null == message.payload) {
                        logI(
                            "p2p: incorrect turn probe2 from %d address:%s without payload",
                            message.from,
                            addressStr
                        )
                        return
                    }
                    val bb = ByteArray(message.payload.remaining())
                    message.payload.get(bb)
                    // Rewinding lets the ack echo the full payload.
                    message.payload.rewind()
                    val json = String(bb)
                    val pair: SeqPair
                    try {
                        pair = gson.fromJson(json, SeqPair::class.java)
                    } catch (e: JsonSyntaxException) {
                        logW("p2p: incorrect seqPair when received turn probe2, %s", json)
                        return
                    }

                    logI(
                        "p2p: <<< received turn probe2 from %d address:%s seqPair:<%d, %d>",
                        message.from,
                        addressStr,
                        pair.me,
                        pair.peer
                    )
                    val p = synchronized(participants) { participants[message.from] }
                    if (null == p || !this::me.isInitialized) {
                        logW(
                            "p2p: ignore turn probe2 as not existed participant: me:%s peer:%s when received turn probe2",
                            if (this::me.isInitialized) this.me else "null",
                            p.toString()
                        )
                        return
                    }
                    if (pair.me < p.turnSeq || pair.peer < this.me.turnSeq) {
                        logI(
                            "p2p: ignore turn probe from %d with outdated seqPair:<%d, %d> < local value me:%d, peer:%d ",
                            message.from,
                            pair.me,
                            pair.peer,
                            this.me.turnSeq,
                            p.turnSeq
                        )
                        return
                    }

                    val ackUmsg = UdpMessage(
                        UdpMessage.UdpMsgType.TurnProbeAck,
                        selfUid,
                        0L,
                        0L,
                        message.payload,
                        null
                    )
                    sendToAddress(ackUmsg, address)
                    logI(
                        "p2p: >>> send probeAck to uid:%d with ip:%s and seqPair:<%d, %d>",
                        message.from,
                        addressStr,
                        pair.me,
                        pair.peer
                    )

                    // The match is exact: a newer pair is acknowledged but does not mark the peer
                    // reached.
                    if (pair.me == p.turnSeq && pair.peer == this.me.turnSeq) {
                        if (!p.p2pSuccess) {
                            logI(
                                "p2p: p2p tunnel success ***** first time for uid:%d for seqPair<%d, %d>, confirmed while receive probe2",
                                message.from,
                                pair.me,
                                pair.peer
                            )
                            if (p.isSymmetricNat && this.me.isSymmetricNat && addressStr != p.innerIp) {
                                logI("p2p: !!!!! great success for both symmetricNat !!!!!")
                            }
                            p.p2pSuccess = true
                            p.address = address
                            p.p2pLastRecvTime = System.currentTimeMillis()
                            updateP2pRelay(0)
                        }
                    }
                }

                // The ack echoes this client's probe, so pair.me is this client's sequence and
                // pair.peer the peer's. An exact match marks the peer reached at the source
                // address.
                UdpMessage.UdpMsgType.TurnProbeAck -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn probe ACK while p2pDisableState is NO")
                        return
                    }
                    val addressStr = address.hostString + ":" + address.port
                    if (null == message.payload) {
                        logW(
                            "p2p: incorrect turn probe ack from %d address:%s without payload",
                            message.from,
                            addressStr
                        )
                        return
                    }
                    val bb = ByteArray(message.payload.remaining())
                    message.payload.get(bb)
                    message.payload.rewind()
                    val json = String(bb)
                    val pair: SeqPair
                    try {
                        pair = gson.fromJson(json, SeqPair::class.java)
                    } catch (e: JsonSyntaxException) {
                        logW("p2p: incorrect seqPair when received turn probeAck, %s", json)
                        return
                    }

                    logI(
                        "p2p: <<< received turn probe ACK from %d address:%s seqPair:<%d, %d>",
                        message.from,
                        addressStr,
                        pair.me,
                        pair.peer
                    )
                    val p = synchronized(participants) { participants[message.from] }
                    if (null != p && this::me.isInitialized) {
                        if (pair.me == this.me.turnSeq && pair.peer == p.turnSeq) {
                            if (!p.p2pSuccess) {
                                logI(
                                    "p2p: p2p tunnel success ***** first time for uid:%d for seqPair<%d, %d>",
                                    message.from,
                                    pair.me,
                                    pair.peer
                                )
                                if (p.isSymmetricNat && this.me.isSymmetricNat && addressStr != p.innerIp) {
                                    logI("p2p: !!!!! great success for both symmetricNat !!!!!")
                                }
                                p.p2pSuccess = true
                                p.address = address
                                p.p2pLastRecvTime = System.currentTimeMillis()
                                updateP2pRelay(0)
                            } else {
                                logI(
                                    "p2p: p2p tunnel success ***** for uid:%d for seqPair<%d, %d>",
                                    message.from,
                                    pair.me,
                                    pair.peer
                                )
                            }
                        } else {
                            logI(
                                "p2p: turn probe ACK outdated for seqPair<%d, %d> not equal to local<%d, %d>",
                                pair.me,
                                pair.peer,
                                this.me.turnSeq,
                                p.turnSeq
                            )
                        }
                    } else {
                        logW(
                            "p2p: ignore turn probe ACK as not existed participant: me:%s peer:%s when received turn probe ACK",
                            if (this::me.isInitialized) this.me else "null",
                            p.toString()
                        )
                    }
                }

                // The sender announces itself as relay: Enable for all, or Enable2 with the
                // receiver uid list in the extra. The ratio comes from the JSON payload. Enable
                // with an extra is only logged, and Enable2 without one is rejected. A sender not
                // yet reached is marked reached at the packet's source address.
                UdpMessage.UdpMsgType.TurnP2pRelayEnable, UdpMessage.UdpMsgType.TurnP2pRelayEnable2 -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn probe ACK while p2pDisableState is NO")
                        return
                    }
                    val addressStr = address.hostString + ":" + address.port
                    if (null != message.payload) {
                        val bb = ByteArray(message.payload.remaining())
                        message.payload.get(bb)
                        message.payload.rewind()
                        val json = String(bb)
                        val p2pParam: P2pParam
                        try {
                            p2pParam = gson.fromJson(json, P2pParam::class.java)
                        } catch (e: JsonSyntaxException) {
                            logW("p2p: incorrect seqPair when received turn enable, %s", json)
                            return
                        }

                        val uids = HashMap<Long, Int>()
                        if (message.getExtra() != null) {
                            if (message.type == UdpMessage.UdpMsgType.TurnP2pRelayEnable) {
                                logW(
                                    "p2p relay: incorrect turn p2pRelay enable message with extra %s from %d",
                                    message.getExtra(),
                                    message.from
                                )
                            } else {
                                // extra: 2 bytes length, 1 byte type, then the uids as longs
                                if (message.getExtra()!!.remaining() < 3) {
                                    logW(
                                        "p2p relay: incorrect turn p2pRelay enable2 message %s from %d",
                                        message.getExtra(),
                                        message.from
                                    )
                                    return
                                }
                                // For example, 27 bytes of extra carry length 24, a type byte of 2
                                // and 3 uids.
                                val len = message.getExtra()!!.short.unsignedInt
                                val type: Byte = message.getExtra()!!.get()
                                if (type != 2.toByte()) {
                                    logW(
                                        "p2p relay: incorrect turn p2pRelay enable2 message %s from %d type:%d",
                                        message.getExtra(),
                                        message.from,
                                        type
                                    )
                                    return
                                }
                                if (message.getExtra()!!.remaining() < len) {
                                    logW(
                                        "p2p relay: incorrect turn p2pRelay enable2 message %s from %d",
                                        message.getExtra(),
                                        message.from
                                    )
                                    return
                                }
                                if (len % 8 != 0) {
                                    logW(
                                        "p2p relay: incorrect turn p2pRelay enable2 message %s from %d error size:%d",
                                        message.getExtra(),
                                        message.from,
                                        len
                                    )
                                    return
                                }
                                val count = len / 8
                                for (i in 0 until count) {
                                    val uid = message.getExtra()!!.long
                                    uids.put(uid, 1)
                                }
                            }
                        } else {
                            if (message.type == UdpMessage.UdpMsgType.TurnP2pRelayEnable2) {
                                logW(
                                    "p2p relay: incorrect turn p2pRelay enable message2 without extra from %d",
                                    message.from
                                )
                                return
                            }
                        }
                        if (message.type == UdpMessage.UdpMsgType.TurnP2pRelayEnable2) {
                            logI(
                                "p2p: <<< received turn p2pRelay enable from %d address:%s params capacity:%d reason:%s",
                                message.from,
                                addressStr,
                                p2pParam.ratio,
                                p2pParam.reason
                            )
                        } else {
                            logI(
                                "p2p: <<< received turn p2pRelay partially enable from %d address:%s params capacity:%d reason:%s",
                                message.from,
                                addressStr,
                                p2pParam.ratio,
                                p2pParam.reason
                            )
                        }
                        val p = synchronized(participants) { participants[message.from] }
                        if (null == p) {
                            logW(
                                "p2p: participant %d not existed when receive p2pRelayEnable, it's abnormal and should not happen",
                                message.from
                            )
                            return
                        }
                        // The sender's ratio and role feed route weighting and the p2p send path
                        // in sendUmsg.
                        p.p2pSuggestedRatio = p2pParam.ratio
                        if (message.type == UdpMessage.UdpMsgType.TurnP2pRelayEnable) {
                            p.p2pRelayEnabled = 1
                            p.p2pRelayUids = null
                        } else {
                            p.p2pRelayEnabled = 2
                            p.p2pRelayUids = uids
                        }
                        val monitor = CallMonitor.getInstance(callId)
                        monitor?.startP2p()

                        if (!p.p2pSuccess) {
                            logI(
                                "p2p: p2p tunnel success ***** first time for uid:%d, confirmed while receive relayEnable, perhaps probeAck has lost",
                                message.from
                            )
                            if (p.isSymmetricNat && this.me.isSymmetricNat && addressStr != p.innerIp) {
                                logI("p2p: !!!!! great success for both symmetricNat !!!!!")
                            }
                            p.p2pSuccess = true
                            p.address = address
                            p.p2pLastRecvTime = System.currentTimeMillis()
                            updateP2pRelay(0)
                        }
                    } else {
                        logW(
                            "p2p: incorrect turn p2pRelay enable from %d address:%s without payload",
                            message.from,
                            addressStr
                        )
                        return
                    }
                }

                // Clears the sender's relay role, so its slot stops being used for p2p sends.
                UdpMessage.UdpMsgType.TurnP2pRelayDisable -> {
                    if (p2pDisableState == 0) {
                        logW("p2p: ignore received turn p2p relay disable while p2pDisableState is NO")
                        return
                    }
                    val addressStr = address.hostString + ":" + address.port
                    logI(
                        "p2p: <<< received turn p2pRelay disable from %d address:%s",
                        message.from,
                        addressStr
                    )
                    val p = synchronized(participants) { participants[message.from] }
                    if (null == p) {
                        logW(
                            "p2p: participant %d not existed when receive p2pRelayDisable, it's abnormal and should not happen",
                            message.from
                        )
                        return
                    }
                    p.p2pRelayEnabled = 0
                    p.p2pRelayUids = null
                }

                else -> forward = true
            }
        }

        // The listener gets the copy taken before handling.
        if (forward) {
            if (null != listener) {
                listener!!.receivedUmsg(backupMsg)
            }
        }
    }

}
