package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage.UdpMsgType
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.unsignedInt
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.LinkedList
import java.util.Timer
import java.util.TreeSet
import kotlin.random.Random
import kotlin.text.Charsets
import org.json.JSONArray
import org.json.JSONObject

/**
 * 媒体传输用的 UDP socket 客户端
 * 支持多TURN 中继服务器
 */
internal class MediaUdpSocket(
    private val selfUid: Long,
    private val callId: Long,
    private val relayDetails: ArrayList<RelayDetail>,
) : UdpSocket.OnReceivedDataListener, RelayDetail.Callback,
    NetworkManager.Callback {

    companion object {
        //连续多少次取到Relay为null时，则重起socket
        const val NO_RELAY_MAX_COUNT = 500
    }

    private val routes: List<Any>

    //日志tag
    private val tag: String

    private lateinit var socket: UdpSocket

    //自己的参与人员信息
    private lateinit var me: ParticipantDetail

    //所有参与人员的列表
    private val participants = CanWriteFailCopyOnWriteMap<Long, ParticipantDetail>()

    /**
     * While this is non-null, the per-second block skips turn state reports, socket restarts and
     * starting another registration check.
     */
    private var timer: Timer? = null

    private var currentTurnSeq = 0

    private val capacity: Int

    private var registering = false

    //p2p relay 的个数
    private var activeRelayCount = 0

    /**
     * A uid's position here is its p2p relay slot in the per-second stats and in the heartbeat
     * rule of the first 11.
     */
    private var activeParticipants = LinkedList<Long>()

    //等待与下一条消息合并发送的消息
    private var lastMessage: UdpMessage? = null

    //因p2p空闲而重新注册TURN的次数
    private var p2pReconnectCount = 0

    private val receivedPayloads = TreeSet<Long>()

    private var umsgListener: YCKUdpSocket.OnReceivedUmsgListener? = null

    //富余上行带宽比例
    private var bandwidthMargin = 0

    //每个p2p relay每秒的收发字节
    private val p2pSentBytesPerRelay: IntArray
    /**
     * Both arrays have 8 slots, indexed by tid minus the TURN relay count.
     */
    private val p2pRecvBytesPerRelay: IntArray

    //每个TURN relay每秒的收发字节
    private val relaySentBytesPerInterval: IntArray
    /**
     * Indexed by TURN position, 0 until relayDetails.size - 8. All are cleared every second.
     */
    private val relayForwardBytesPerInterval: IntArray
    private val relayNackBytesPerInterval: IntArray
    private val relayRecvBytesPerInterval: IntArray
    private val relayDirectRecvBytesPerInterval: IntArray

    //每个TURN relay最近一次收到数据的时间
    private val lastTurnRecvReceived: LongArray

    //流量统计
    private var trafficOutRelay = 0
    private var p2pForwardOut = 0
    private var p2pForwardIn = 0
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

    //上次统计的时间
    private var lastStatTime = 0L

    /**
     * 发送消息
     * */
    fun sendUmsg(message: UdpMessage) {
        // Counters are bumped before the socket check and before merging. They count calls, not
        // datagrams actually sent.
        when (message.type) {
            UdpMsgType.AudioStream -> {
                audioSentCount++
                audioSentBytes += message.netTrafficSize()
            }

            UdpMsgType.ImageP -> {
                videoPSentCount++
                videoPSentBytes += message.netTrafficSize()
            }

            UdpMsgType.ImageI -> {
                videoISentCount++
                videoISentBytes += message.netTrafficSize()
            }

            UdpMsgType.ImagePSmall -> {
                videoPSmallSentCount++
                videoPSmallSentBytes += message.netTrafficSize()
            }

            UdpMsgType.ImageISmall -> {
                videoQSentCount++
                videoQSentBytes += message.netTrafficSize()
            }

            UdpMsgType.AudioControl, UdpMsgType.AudioVideoControl -> {
                dataSentCount++
                dataSentBytes += message.netTrafficSize()
            }

            else -> {
                otherSentCount++
                message.netTrafficSize()
            }
        }

        // Only one caller per second sees an elapsed time over 1000 ms, because lastStatTime is
        // reset inside the same lock. On the first call lastStatTime is 0, so the per-second block
        // runs at once.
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
                val leftBandwitdh =
                    maxBandwith - metrix.trafficOut() - p2pForwardOut * 8 / 1024
                //允许计算异常，但是不能相差的太厉害
                val bandwidthMarginCal = leftBandwitdh * 100 / maxBandwith
                // The raw margin only counts if it lies in (-50, 100]. It is then smoothed as 4
                // parts old to 1 part new. Example: bandwidthUp 1000, trafficOut 600,
                // p2pForwardOut 10240 bytes (10240*8/1024 = 80): left = 320, raw = 32. With an old
                // margin of 20 the new margin is (80+32)/5 = 22. Anything outside the range resets
                // the margin to 0.
                if (bandwidthMarginCal > -50 && bandwidthMarginCal <= 100) {
                    //异常的计算结果不确定性太大，缓和计算
                    bandwidthMargin = (bandwidthMargin * 4 + bandwidthMarginCal) / 5
                } else {
                    bandwidthMargin = 0
                    logI(this,
                        "p2p relay:seems abnormal bandwith margin,bandwidthUp:%d,trafficOut:%d,p2pForward:%d",
                        maxBandwith,
                        metrix.trafficOut(),
                        p2pForwardOut * 8 / 1024)
                }

            }

            // This holds the same list object, not a copy. Later checks here read the list as it
            // is at that moment.
            val participantUids = activeParticipants
            // statCounter is bumped only here. The later `% 8`, `% 5`, `% 3` and `% 10` checks
            // read the value set by this increment, so it must stay ahead of them. With it, the
            // counters log every third tick, turn state goes out every eighth, the socket check
            // runs every fifth, and the idle check every tenth.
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
                // relayDetails holds the TURN relays first and 8 p2p relay slots last, so size - 8
                // is the TURN count. With 8 or fewer entries there is no TURN relay and nothing is
                // logged.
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
                        if (relayNackBytesPerInterval[i] != 0 || relayForwardBytesPerInterval[i] != 0) {
                            sbSendPerRelay.append("+").append(relayForwardBytesPerInterval[i]).append(
                                "+"
                            ).append(relayNackBytesPerInterval[i])
                        }
                        sbRecvPerRelay.append(relayRecvBytesPerInterval[i])

                        if (relayDirectRecvBytesPerInterval[i] != 0) {
                            sbRecvPerRelay.append("+").append(relayDirectRecvBytesPerInterval[i])
                        }
                        sumSend += (relaySentBytesPerInterval[i] + relayForwardBytesPerInterval[i] + relayNackBytesPerInterval[i])
                        sumRecv += (relayRecvBytesPerInterval[i] + relayDirectRecvBytesPerInterval[i])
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
                // Slot i of the p2p relays is reported against activeParticipants[i]. The list
                // must therefore have at least activeRelayCount entries, or the lookup below would
                // go out of range.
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
                        // Y means p2pRelayEnabled is 1, P means 2, and N means the participant is
                        // missing or not enabled. The trailing number is p2pSuggestedRatio and *
                        // marks this device.
                        val participantUid = participantUids[i]
                        synchronized(participants) {
                            val participantDetail = participants[participantUid]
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
                                // When this device is not in mode 1, the status gets an ok/total
                                // count of peers with p2pSuccess. The NAT flags of each failed
                                // peer go into a second log line.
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
            // Turn state is reported only while no registration check is running (timer == null)
            // and the relay bridge is enabled.
            if (statCounter % 8 == 0 && timer == null && Sdwan.instance.isRelayBridgeEnabled) {
                val status = JSONArray()
                val recvs = JSONArray()
                val now = System.currentTimeMillis()
                turnState.put("ts", now)
                val everyCount = relayDetails.size - 8
                for (i in 0 until everyCount) {
                    status.put(relayDetails[i].turnRegistered)
                    recvs.put(relayRecvBytesPerInterval[i] + relayDirectRecvBytesPerInterval[i])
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
                // The readable copy of the turn state is logged only on some ticks, to keep the
                // log short. It is built from the same arrays as the JSON payload.
                if ((Random.nextInt() % 3) == 0) {
                    val sb = StringBuilder()
                    var hasTraffic = ""
                    sb.append("{ts:").append(now).append(" regStatus:[")
                    val everyCount1 = relayDetails.size - 8
                    for (i in 0 until everyCount1) {
                        sb.append(
                            relayDetails[i].turnRegistered
                        ).append(",")
                    }
                    sb.append("],recvData:[")
                    val everyCount2 = relayDetails.size - 8
                    for (i in 0 until everyCount2) {
                        sb.append(
                            relayRecvBytesPerInterval[i] + relayDirectRecvBytesPerInterval[i]
                        ).append(",")
                        if (relayDirectRecvBytesPerInterval[i] > 0) {
                            hasTraffic = "has bridge traffic"
                        }
                    }
                    sb.append("]}")
                    logI(this, tag, "send turn state: %s %s (1/3)", sb, hasTraffic)
                }
                // Each registered TURN relay gets the same message object with its own tid. A p2p
                // slot never gets it.
                val everyCount3 = relayDetails.size - 8
                for (i in 0 until everyCount3) {
                    val rd = relayDetails[i]
                    if (!rd.isP2p && rd.turnRegistered) {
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

            CallMonitor.getInstance(null)?.addP2pin(p2pForwardIn)
            CallMonitor.getInstance(null)?.addP2pfout(p2pForwardOut)

            //重置p2p转发字节计数
            p2pForwardOut = 0
            p2pForwardIn = 0

            trafficOutRelay = 0
            var needNewTurns = false
            // The p2p arrays always have 8 slots. All of them are folded into the running totals
            // and cleared, whether or not the slot is active.
            for (i in 0 until 8) {
                trafficOutP2p += p2pSentBytesPerRelay[i]
                trafficInP2p += p2pRecvBytesPerRelay[i]
                p2pSentBytesPerRelay[i] = 0
                p2pRecvBytesPerRelay[i] = 0
            }
            val now = System.currentTimeMillis()
            val everyRelayCount = relayDetails.size - 8
            for (i in 0 until everyRelayCount) {
                // A TURN relay that sent nothing for over 30 s is marked unregistered. A
                // registration check then starts, unless one is already running.
                if (relayRecvBytesPerInterval[i] > 0) {
                    lastTurnRecvReceived[i] = now
                } else {
                    //超过30秒没有收到TURN的数据，视为未注册
                    if (now - lastTurnRecvReceived[i] > 30 * 1000) {
                        val turnActual = relayDetails[i]
                        if (turnActual.turnRegistered) {
                            turnActual.regReceived = false
                            turnActual.turnRegistered = false
                            needNewTurns = true
                        }
                        // Resetting the timestamp here means an idle relay is checked again only
                        // after another 30 s, not on every tick.
                        lastTurnRecvReceived[i] = now
                    }
                }
                val relaySent =
                    relaySentBytesPerInterval[i] + relayForwardBytesPerInterval[i] + relayNackBytesPerInterval[i]
                trafficOutRelay += relaySent

                // trafficOut and trafficIn keep growing across ticks. trafficOutRelay is reset
                // every tick. The running sums are what metrix receives.
                trafficOut += relaySent

                trafficIn += (relayRecvBytesPerInterval[i] + relayDirectRecvBytesPerInterval[i])

                relaySentBytesPerInterval[i] = 0
                relayForwardBytesPerInterval[i] = 0
                relayNackBytesPerInterval[i] = 0
                relayRecvBytesPerInterval[i] = 0
                relayDirectRecvBytesPerInterval[i] = 0
            }
            if (needNewTurns) {
                NeuLog.iTag(tag)
                if (timer == null) {
                    startCheckTurnRegister()
                }
            }

            metrix.sumTrafficOutRelay = trafficOut
            metrix.sumTrafficInRelay = trafficIn
            metrix.sumTrafficOutP2p = trafficOutP2p
            metrix.sumTrafficInP2p = trafficInP2p

            if (statCounter % 5 == 0) {
                // A closed socket is rebuilt. The return skips the rest of the tick and the
                // sending of this message.
                if (socket.isClosed) {
                    stopUdpSocket("socket was closed")
                    startUdpSocket()
                    return
                } else if (metrix.noReceiveOver3s()
                    && timer == null && NetworkManager.isNetworkAvailable()
                ) {
                    // When nothing has been received for 3 s, this only logs and returns. The
                    // current message is not sent.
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
                val checkTime = System.currentTimeMillis()
                var modifiedData = false
                synchronized(participants) {
                    val iterator =
                        participants.entries.iterator()
                    // Participants created less than 5 s ago are kept even if activeParticipants
                    // doesn't list them yet. This gives a new member time to show up in the active
                    // list.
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
                // The p2p relay role is checked again on every cleanup tick. The argument differs
                // depending on whether anyone was removed.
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
                val checkTime = System.currentTimeMillis()
                var reRegistP2p = false
                synchronized(participants) {
                    if (::me.isInitialized) {
                        for ((uid, pd) in participants.entries) {
                            if (uid == selfUid) {
                                continue
                            }
                            // When this device is a p2p relay, any peer it once reached that has
                            // been silent for 45 s triggers re-registration. Otherwise only a
                            // silent peer that is itself a p2p relay does.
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
                // Heartbeats go only to reached peers that are not p2p relays, and only when no
                // re-registration is due on this tick.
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
                            // indexOf returns -1 for a uid not in the list, and -1 < 11 holds. A
                            // missing uid therefore passes this check.
                            if (pd.p2pSuccess && pd.p2pRelayEnabled == 0
                                && (participantUids.indexOf(me.uid) < 11
                                        || participantUids.indexOf(pd.uid) < 11)
                            ) {
                                sendToAddress(turnHeartBeatMsg, pd.address!!)
                            }
                        }
                    }
                } else if (reRegistP2p) {
                    // Going idle re-registers every TURN relay. p2pReconnectCount counts these
                    // rounds.
                    p2pReconnectCount += 1
                    val turnCount = relayDetails.size - 8
                    for (i in 0 until turnCount) {
                        turnRegister(relayDetails[i])
                    }
                }

            }
        }

        if (socket.isClosed) {
            logE(this, "send message failed,socket has been closed")
            return
        }

        when (message.type) {
            UdpMsgType.AudioStream, UdpMsgType.ImageP, UdpMsgType.ImageI, UdpMsgType.ImagePSmall,
            UdpMsgType.ImageISmall, UdpMsgType.AudioControl, UdpMsgType.AudioVideoControl -> {
                synchronized(this) {
                    // Media messages are sent in pairs. The first one waits in lastMessage, and
                    // the next call sends both with the same tid, tseq and timestamp.
                    if (lastMessage == null) {
                        lastMessage = message
                    } else {
                        val bothDestZero =
                            (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0)

                        // A pair in which neither message is audio and both have dest 0 uses
                        // selectRelay. Any other pair uses selectWeightedRelay.
                        val relay = if (message.type != UdpMsgType.AudioStream
                            && lastMessage!!.type != UdpMsgType.AudioStream
                            && message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0
                        ) {
                            selectRelay(bothDestZero)
                        } else {
                            selectWeightedRelay(bothDestZero)
                        }

                        var maxDutation = 500
                        if (relay != null) {
                            // The timestamp keeps only the low 16 bits of the millisecond clock,
                            // so it wraps about every 65.5 s.
                            val cts = System.currentTimeMillis().toInt().toShort()

                            //检测到有p2p单独路由，直接走p2p中转走
                            if (relay.isP2p) {
                                // The p2p route only takes pairs where both messages have dest 0.
                                // A pair with a dest is logged and not sent through this relay.
                                if (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0) {
                                    lastMessage!!.setFlag(8)
                                    message.setFlag(8)
                                    val p2pRelayParticipant =
                                        relay.correspondParticipant
                                    if (p2pRelayParticipant != null
                                        && p2pRelayParticipant.p2pRelayEnabled != 0
                                    ) {
                                        lastMessage!!.tseq =
                                            p2pRelayParticipant.p2pRelayTseq
                                        lastMessage!!.tid = relay.tid
                                        lastMessage!!.timestamp = cts
                                        message.tseq = p2pRelayParticipant.p2pRelayTseq
                                        message.tid = relay.tid
                                        message.timestamp = cts
                                        // Each p2p relay participant has its own sequence counter,
                                        // separate from the TURN relay tseq. toShort() wraps it
                                        // from 32767 to -32768.
                                        p2pRelayParticipant.p2pRelayTseq =
                                            (p2pRelayParticipant.p2pRelayTseq + 1).toShort()
                                        relay.lastTimestamp = cts
                                        metrix.processSendUmsg(lastMessage!!)
                                        metrix.processSendUmsg(message)
                                        // P2P relay slots follow the TURN relays in relayDetails,
                                        // so the slot index is tid minus the TURN count. Bytes are
                                        // recorded only for slots below activeRelayCount.
                                        val actuIdx = relay.tid - (relayDetails.size - 8)
                                        if (actuIdx >= 0 && actuIdx < activeRelayCount) {
                                            p2pSentBytesPerRelay[actuIdx] =
                                                p2pSentBytesPerRelay[actuIdx] + lastMessage!!.netTrafficSize() + message.netTrafficSize()
                                        }
                                        // When this device is the p2p relay, the pair is handled
                                        // locally instead of being sent to its own address. A true
                                        // result is only logged.
                                        if (selfUid == p2pRelayParticipant.uid) {
                                            if (p2pRelayHandleMessage(lastMessage!!)) {
                                                logW(
                                                    this@MediaUdpSocket,
                                                    "p2p relay: error return value for p2pRelayHandleMessage"
                                                )
                                            }
                                            if (p2pRelayHandleMessage(message)) {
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

                                    // In p2p mode 2 the pair is also sent over TURN. Flag 8 is
                                    // swapped for 16 and dest is set to the relay participant's
                                    // uid. Both are restored afterwards, so the pair leaves this
                                    // block as it came in.
                                    if (p2pRelayParticipant != null && p2pRelayParticipant.p2pRelayEnabled == 2) {
                                        message.removeFlag(8)
                                        lastMessage!!.removeFlag(8)
                                        message.setFlag(16)
                                        lastMessage!!.setFlag(16)
                                        message.dest = p2pRelayParticipant.uid
                                        lastMessage!!.dest = p2pRelayParticipant.uid
                                        // 再发一次TURN中继
                                        val turnRelay = selectRelay(false)
                                        if (turnRelay == null) {
                                            logW(this@MediaUdpSocket, "p2p:relay is null")
                                        } else {

                                            // A priorU entry of 0 means the chosen TURN relay is
                                            // used as is.
                                            val targetDest =
                                                metrix.priorU[turnRelay.tid.unsignedInt]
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
                                                        // relay from priorR instead.
                                                        relayDetails[metrix.priorR[relay.tid.unsignedInt]]
                                                    } else {
                                                        turnRelay
                                                    }
                                            }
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
                                                relayForwardBytesPerInterval
                                            )
                                        }
                                        lastMessage!!.removeFlag(16)
                                        message.removeFlag(16)
                                        lastMessage!!.dest = 0
                                        message.dest = 0
                                    }
                                } else {
                                    logW(
                                        this@MediaUdpSocket,
                                        "p2p relay: error umsg with dest for p2p relay for tid:%d",
                                        relay.tid
                                    )
                                }
                            } else {
                                // TURN sends clear flag 8, which may still be set from an earlier
                                // p2p attempt on the same objects.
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
                                    metrix.priorU[relay.tid.unsignedInt]
                                // The backup copy goes out when priorU is -1, or when priorU names
                                // a uid and both messages have dest 0. Its bytes count as nack
                                // traffic.
                                if (targetDest != 0L && (targetDest == -1L
                                        || (message.dest.toInt() == 0 && lastMessage!!.dest.toInt() == 0))
                                ) {
                                    val backUpRelay =
                                        relayDetails[metrix.priorR[relay.tid.unsignedInt]]
                                    if (backUpRelay.turnRegistered) {
                                        lastMessage!!.tseq = backUpRelay.tseq
                                        lastMessage!!.tid = backUpRelay.tid
                                        message.tseq = backUpRelay.tseq
                                        message.tid = backUpRelay.tid
                                        // For a named uid, dest is set only for the backup send
                                        // and put back to 0. This keeps the pair's state for the
                                        // duplicate sends below.
                                        if (targetDest != -1L) {
                                            lastMessage!!.dest = targetDest
                                            message.dest = targetDest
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
                                            relayNackBytesPerInterval
                                        )
                                        if (targetDest != -1L) {
                                            lastMessage!!.dest = 0
                                            message.dest = 0
                                        }
                                    }
                                }
                            }

                            // Small pairs are copied once more to a random registered relay that
                            // has been idle longer than maxDutation. mpb > 1000 gives 250 bytes
                            // and 500 ms, mpb > 300 gives 200 bytes and 1000 ms, and anything else
                            // gives 150 bytes and 2000 ms.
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
                                val relayCount = relayDetails.size - 8 + activeRelayCount

                                for (i in 0 until relayCount) {

                                    // Each pass draws a random index, so a relay can be drawn
                                    // twice and some may never be tried. The loop ends after at
                                    // most relayCount draws.
                                    val idx = Random.nextInt(relayCount) % relayCount

                                    val backUpRelay = relayDetails[idx]
                                    if (!backUpRelay.turnRegistered) {
                                        continue
                                    }

                                    // The difference is cut to a Short, so an interval across the
                                    // 16-bit wrap stays small. Example: last 65000 (-536 as
                                    // Short), now 200, interval 736.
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
                                                backUpRelay.correspondParticipant
                                            // A p2p backup is used only when its suggested ratio
                                            // is at least 5 or it has been idle at least 5 s.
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
                                                    if (p2pRelayHandleMessage(lastMessage!!)) {
                                                        logW(
                                                            this@MediaUdpSocket,
                                                            "p2p relay: error return value for p2pRelayHandleMessage"
                                                        )
                                                    }
                                                    if (p2pRelayHandleMessage(message)) {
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
                                            // A p2p backup ends the search even when the condition
                                            // above failed and nothing was sent.
                                            break
                                        } else {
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
                            // The pending message is cleared only after a relay was found.
                            // Otherwise lastMessage stays for the next call, and the current
                            // message is not stored.
                            lastMessage = null
                        } else {
                            logD(this@MediaUdpSocket, "p2p:relay is null")
                            // noRelayCount is reset only on the restart below, so it counts null
                            // selections since the last restart. The socket is not rebuilt while a
                            // registration check runs or the network is down.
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

            // State and heartbeat messages go only to registered non-p2p relays among
            // getBestRelays. They use tseq 0, so they don't take a relay sequence number.
            UdpMsgType.TurnState, UdpMsgType.TurnHeartbeat -> {
                for (rd in getBestRelays(false)) {
                    message.tseq = 0
                    message.tid = rd.tid
                    if (!rd.isP2p && rd.turnRegistered) {
                        sendToAddress(message, rd.address)
                    }
                }
            }

            UdpMsgType.VideoISmall, UdpMsgType.ImageIArm,
            UdpMsgType.ImageIABNRM, UdpMsgType.ImageIAnnexB -> {
                // These video messages go to every registered TURN relay unless metrix has asked
                // to stop accepting video.
                if (!metrix.needStopAcceptVideo) {
                    val turnCount = relayDetails.size - 8
                    for (i in 0 until turnCount) {
                        val relay = relayDetails[i]
                        message.tseq = 0
                        message.tid = relay.tid
                        if (!relay.isP2p && relay.turnRegistered) {
                            sendToAddress(message, relay.address)
                        }
                    }
                }
            }

            UdpMsgType.VideoControl -> {
                val turnCount = relayDetails.size - 8
                for (i in 0 until turnCount) {
                    val relay = relayDetails[i]
                    message.tseq = 0
                    message.tid = relay.tid
                    if (!relay.isP2p && relay.turnRegistered) {
                        sendToAddress(message, relay.address)
                    }
                }
            }

            UdpMsgType.Acknowledge -> {
                // Acknowledgements go to every registered TURN relay and every active p2p slot.
                // P2P copies get flag 8, and when this device is the relay they are handled
                // locally.
                val relayCount = relayDetails.size - 8 + activeRelayCount
                for (i in 0 until relayCount) {
                    val actuRelay = relayDetails[i]
                    message.tseq = 0
                    message.tid = actuRelay.tid
                    if (actuRelay.turnRegistered) {
                        if (actuRelay.isP2p) {
                            message.setFlag(8)
                            val p2pRelayParticipant = actuRelay.correspondParticipant
                            if (p2pRelayParticipant != null
                                && p2pRelayParticipant.p2pRelayEnabled != 0
                            ) {
                                if (p2pRelayParticipant.uid == selfUid) {
                                    if (p2pRelayHandleMessage(message)) {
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
                // Other types use one relay and only go out if it is a TURN relay. A p2p pick
                // sends nothing.
                val relay = selectRelay(false) ?: return
                if (!relay.isP2p) {
                    message.tseq = 0
                    message.tid = relay.tid
                    sendToAddress(message, relay.address)
                }
            }

        }
    }


}
