package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.utils.randomOutput
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.CryptoHelper
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logRandom
import ai.velmerel.sdk.utils.logW
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.TreeSet
import org.json.JSONArray
import org.json.JSONObject

internal class MediaUdpSocket(
    private val callId: Long
) : UdpSocket.OnReceivedDataListener, RelayDetail.Callback, NetworkManager.Callback {
    // transmit error count,
    private var p2pForwardOut = 0
    private var p2pForwardIn = 0

    @Volatile
    private var isClosed = false

    private var lastMessage: UdpMessage? = null

    private lateinit var me: ParticipantDetail

    private val participantList: List<Any>

    private val selfUid: Long

    private val logTag = "MediaUdpSocket#${callId.toString(16)}"

    private val relayDetails = ArrayList<RelayDetail>()

    private var activeParticipants = LinkedList<Long>()

    private val callList = TreeSet<Long>()

    private val participants: CanWriteFailCopyOnWriteMap<Long, ParticipantDetail>

    /**
     * 替换指定编号的relay: 先向旧relay注销, 再注册新relay, 并把变更上报给其余已注册的relay
     *
     * - key 是 relay编号
     */
    fun changeRelay(newRelays: HashMap<Long, UserInfo.Relay>) {
        logI(logTag, "change new Relay:%s,origin relay:%s", newRelays, this.relayDetails)

        // 记录更新记录并上报给服务器
        val reportInfo = JSONArray()

        // 整理新的relay的ips
        for ((key, relayFromClient) in newRelays) {
            if (key !in 0..<relayDetails.size - 8) {
                logW("incorrect key in newRelay,%s", newRelays)
                continue
            }

            val addresses: List<String> = relayFromClient.address.split(":")
            if (2 != addresses.size) {
                logE("incorrect relay address:%s from newRelay:%s", relayFromClient.address, newRelays)
                continue
            }
            val oldDetail = relayDetails[key.toInt()]
            val jObj = JSONObject()
            jObj.put("key", key)
            jObj.put("old", oldDetail.server)
            jObj.put("new", relayFromClient.address)
            reportInfo.put(jObj)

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
            sendToAddress(unRegisterMsg, oldDetail.address!!)
            sendToAddress(unRegisterMsg, oldDetail.address!!)
            sendToAddress(unRegisterMsg, oldDetail.address!!)

            oldDetail.regReceived = false
            oldDetail.turnRegistered = false
            oldDetail.address = null
            oldDetail.server = relayFromClient.address
            oldDetail.hostname = addresses[0]
            oldDetail.port = addresses[1].toInt()
            oldDetail.pubkey = relayFromClient.pubkey
            oldDetail.provider = relayFromClient.provider
            oldDetail.counterCode = relayFromClient.countryCode

            if (oldDetail.hostname.isNullOrBlank() || oldDetail.port == 0 || oldDetail.isP2p) {
                logE("incorrent relay with host:%s port:%d in newRelay:%s", oldDetail.hostname, oldDetail.port, relayFromClient)
                continue
            }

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
            for (j in 0..<relayDetails.size - 8) {
                if (!newRelays.containsKey(j.toLong())) {
                    val d = relayDetails[j]
                    if (!d.isP2p && d.turnRegistered) {
                        message.tid = d.tid
                        sendToAddress(message, d.address!!)
                    }
                }
            }
        }

        startCheckTurnRegister()
    }

    fun close() {
        NetworkManager.unregister(this)
        stopUdpSocket("socket close")
        isClosed = true
    }

    /**
     * 根据tid返回对应的p2p参与者, relay之后的tid对应[activeParticipants]中的下标
     */
    override fun correspondParticipantOfTid(tid: Int): ParticipantDetail? {
        if (tid >= participantList.size) {
            logW("p2p: incorrect tid:%d", tid)
            return null
        }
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
        val riddingLength = padding?.remaining() ?: 0

        m.extra = padding
        sendToAddress(m, a)

        return riddingLength
    }

    /**
     * 作为p2p中转处理收到的消息, 按各参与者的媒体订阅转发
     */
    fun handleRelayMessage(m: UdpMessage) : Boolean {
        m.removeFlag(8)
        // 没有参与p2p就直接无视转移数据
        if (!::me.isInitialized) return false
        if (me.p2pRelayEnabled == 0) {
            if (randomOutput()) {
                logW("p2p relay(1/10):receive message while self is not enabled for p2p relay from:%d", m.from)
            }
            return false
        }

        if (m.tid < (participantList.size - 8)) {
            logW(
                "p2p relay:receive message of type:%s,from %d with tid:%d which is not tid of p2pRelay",
                m.type,
                m.from,
                m.tid
            )
            return false
        }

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

        val p = synchronized(participants) { participants[m.from] } ?: run {
            logW(
                "p2p relay: participant not existed when handle message from:%d type:%s, it's abnormal and should not happen!",
                m.from,
                m.type,
            )
            return false
        }

        if (m.type == UdpMessage.UdpMsgType.MediaControl) {
            // 每一项为: 2字节长度, 1字节key, 然后是值
            with(m.payload!!.slice()) {
                if (this.remaining() < 3) {
                    this@MediaUdpSocket.logW(
                        "p2p relay: incorrect media control message %s from %d",
                        this,
                        m.from
                    )
                    return false
                }
                while (remaining() > 2) {
                    val tlvSize = getShort().toInt()
                    val key = get()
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
                            val count = tlvSize / 8
                            val new = HashMap<Long, Int>()

                            for (i in 0 until count) {
                                new[getLong()] = 1
                            }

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
                                return false
                            }
                            val count = tlvSize / 8
                            val new = HashMap<Long, Int>()

                            for (i in 0 until count) {
                                new[getLong()] = 1
                            }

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

                            if (null != p.mediaControlAudioList) {
                                this@MediaUdpSocket.logI("p2p relay:%d media control audio:all", m.from)
                                p.mediaControlAudioList = null
                            }
                        }

                        else -> {
                            this@MediaUdpSocket.logW(
                                "p2p relay: ignore unknown key:%d at:%d in media control message %s from %d",
                                key.toInt(),
                                this.position(),
                                this,
                                m.from
                            )
                        }
                    }
                }
            }

            return false
        }

        p2pForwardIn += m.netTrafficSize()
        val umsg = m.copy()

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

        if (umsg.type == UdpMessage.UdpMsgType.UnicastData && umsg.dest == 0L) {
            logW("p2p relay: incorrect unicast data without dest from:%d", umsg.from)
            return false
        }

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
        synchronized(participants) {
            for ((k, v) in participants) {
                if (k != umsg.from && (umsg.dest == 0L || (umsg.dest == k))) {
                    when (umsg.type) {
                        UdpMessage.UdpMsgType.VideoStream,
                        UdpMessage.UdpMsgType.VideoStreamIFrame -> {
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
                        if (v.address == null) {
                            logW(
                                "p2p relay: participant %d p2p is ready but without address for transmit message from:%d",
                                k,
                                umsg.from
                            )
                            continue
                        }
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
                                p2pForwardOut += v.pendingUmsg!!.netTrafficSize() + umsg.netTrafficSize()
                                v.pendingUmsg!!.tseq = v.tseq
                                umsg.tseq = v.tseq
                                v.tseq++
                                v.pendingUmsg!!.tid = umsg.tid
                                val timestamp =
                                    (System.currentTimeMillis() - v.pendingTime).toInt()
                                        .toShort()
                                v.pendingUmsg!!.timestamp = (v.pendingTimestamp + timestamp).toShort()

                                var reguMsgMetri = false
                                if (null != v.pendingExtra) {
                                    if (umsg.extra == null) {
                                        umsg.extra = v.pendingExtra!!.toDataForMsgExtra()
                                        v.pendingExtra = null
                                        reguMsgMetri = true
                                    }
                                }

                                sendToAddress(v.pendingUmsg!!, v.address!!)
                                sendToAddress(umsg, v.address!!)

                                if (reguMsgMetri) {
                                    umsg.extra = null
                                }

                                // 用完补偿数据
                                v.pendingUmsg = null
                            }
                        }
                        continue
                    }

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

            if (umsg.from != selfUid && pushSelf) {
                if (me.pendingExtra != null) {
                    m.extra = me.pendingExtra!!.toDataForMsgExtra()
                    me.pendingExtra = null
                }
                m.tseq = lastTSeq
                return true
            }
            return false
        }
    }
}
