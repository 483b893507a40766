/*
 * Keeps a UDP signalling channel open to a list of relay servers over one UdpSocket. It registers
 * the logged-in user with each relay, keeps that registration alive with heartbeats, and sends and
 * receives signal packets through the same socket. prepareSignalServer builds the server list from
 * the session relays, and each entry's position in that list is the tid carried in its messages.
 * registerChannel resets the per-server flags, then startCheckUserRegister resends UserReg every
 * 400 ms until the servers confirm or ten rounds pass. A full registration derives a key by ECDH
 * with the relay's pubkey; when a UserRegReceived reply brings a ckeyId, that key becomes ckey1 or
 * ckey2 and is used to encrypt outgoing signals and decrypt incoming ones. Incoming signals are
 * checked, deduplicated, reassembled from slices, decompressed and handed to the delegate as JSON
 * text.
 */
package ai.velmerel.sdk.sdwan.signal

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.Api
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.cipher.Crypto
import ai.velmerel.sdk.sdwan.cipher.OpenSSLCrypto
import ai.velmerel.sdk.sdwan.entity.AuthInfo
import ai.velmerel.sdk.sdwan.entity.EncryptMessage
import ai.velmerel.sdk.sdwan.entity.SessionRelay
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage.AuthStatus
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage.UdpMsgType
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket
import ai.velmerel.sdk.sdwan.utils.GZipUtils
import ai.velmerel.sdk.utils.CryptoHelper
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import com.velmerel.account.NeuAccount
import com.velmerel.http.NeuHttp
import com.velmerel.utils.GsonUtil

import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Timer
import java.util.TimerTask
import java.util.TreeSet
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives every datagram through onReceivedData, which UdpSocket calls back. close stops both
 * timers and the socket but does not reset the server list.
 */
class UdpSignal : Closeable, UdpSocket.OnReceivedDataListener {

    /**
     * 负责转发收到的信令数据
     */
    var delegate: UdpSignalDelegate? = null

    /**
     * Replaced as a whole by setupSocket. The init block sets it before anything else, so the
     * isInitialized check in setupSocket only matters on later calls.
     */
    private lateinit var socket: UdpSocket
    /**
     * Non-null only while a registration round is running. The UserRegNoExist branch checks it for
     * null so that it does not start a second round on top of a running one.
     */
    private var checkTimer: Timer? = null
    /**
     * Created once and scheduled in init. After close cancels it, a java.util.Timer cannot take
     * new tasks, so this instance cannot be restarted.
     */
    private val heartbeatTimer = Timer()
    /**
     * Counts the ticks of the current registration round and is reset only when a new round
     * starts. sendSignal also reads it: above 3, every signal is sent twice.
     */
    private var checkCount: Int = 0
    /**
     * Regenerated for each registration round. Replies carrying a different uuid leave server
     * state untouched.
     */
    private var regUuid: String? = null
    /**
     * Updated only when a signal addressed to this user is delivered. It starts at 0, so the first
     * heartbeat check at 10 s always triggers a heartbeat registration.
     */
    private var lastHeartbeatTime: Long = 0
    private val tag = "UdpSignal"
    /**
     * Orders buffers by ByteBuffer.compareTo, which compares the remaining bytes. Two buffers with
     * equal content therefore count as one entry, which is what makes add() usable as a duplicate
     * test. When the cap of 200 is passed, the smallest content is evicted, not the oldest.
     */
    private val receivedPayloads: TreeSet<ByteBuffer> = TreeSet()   // 收到的消息的payload
    /**
     * First in, first out, capped at 200, with the oldest uuid dropped first. Holds uuids of
     * registration replies only.
     */
    private val receivedUuids: ArrayDeque<String> = ArrayDeque(256)                   // 收到的消息的uuid
    /**
     * The index of each entry equals its tid. onReceivedData relies on this to map a reply back to
     * the server it came from.
     */
    private val signalServers: MutableList<SignalServerDetail> = mutableListOf()
    private val crypto: OpenSSLCrypto = OpenSSLCrypto.getInstance()
    /**
     * Signals still being reassembled, matched by sender uid and seqid. Entries leave the list
     * only when they are found outdated during a later signal arrival.
     */
    private val slicedSignals: MutableList<SliceSignal> = mutableListOf()

    /**
     * The socket is set up first so that callbacks have a listener. The heartbeat task first runs
     * after 10 s and then every 60 s on the timer's own thread.
     */
    init {
        setupSocket()
        heartbeatTimer.schedule(object : TimerTask() {
            override fun run() {
                // 长时间未收到信令之后重试信令通道心跳
                if ((System.currentTimeMillis() - lastHeartbeatTime) > 10000 * 3) {
                    // With heartbeat set to true, only heartbeatReceived is cleared, so existing
                    // keys and the registered state stay in place while the relays are probed.
                    registerChannel(true)
                }
            }
        }, 10000L, 60000L)
    }

    /**
     * Stops the registration retries and the idle heartbeat check, then closes the socket. Server
     * entries and their keys are left as they are.
     */
    override fun close() {
        heartbeatTimer.cancel()
        checkTimer?.cancel()
        socket.close()
    }

    /**
     * Closes any previous socket before creating the next one, so only one socket listens at a
     * time. It is called from init, and again when a heartbeat round gets no reply from any
     * server.
     */
    private fun setupSocket() {
        if (this::socket.isInitialized) {
            socket.close()
        }
        socket = UdpSocket(tag, UdpSocket.TYPE_SIGNAL)
        socket.setListener(this)
        socket.start()
    }

    /**
     * Reflects only whether the current socket is open; it says nothing about whether any relay
     * has confirmed the registration.
     */
    fun isConnected(): Boolean {
        return !socket.isClosed()
    }

    /**
     * Parses each datagram, checks its tid against a snapshot of the server list, and dispatches
     * on type: user signals are verified and delivered, registration replies update that server's
     * flags and keys, and UserRegNoExist restarts registration.
     */
    @Throws(IOException::class, JSONException::class)
    override fun onReceivedData(data: ByteBuf, address: InetSocketAddress) {
        // Data that UdpMessage cannot decode comes back as null and is dropped after a warning.
        val message = UdpMessage.createFromObfuscatedData(data)
        if (message == null) {
            logW(
                this,
                tag,
                "receive error data,invalid udp message from:%s:%d",
                address.hostString,
                address.port
            )
            return
        }

        // Copies the list under the lock so the rest of the method runs without holding it. The
        // entries themselves are shared, so the flag writes below change the live server objects.
        val signalServers = synchronized(this@UdpSignal) {
            this@UdpSignal.signalServers.toList()
        }
        val tid = getUnsignedInt(message.tid)
        // A raw negative tid is rejected, and the unsigned tid must be an index into the snapshot.
        // Example: with 3 servers, tid 2 is accepted and tid 3 is dropped.
        if (message.tid < 0 || tid >= signalServers.size) {
            NeuLog.wTag(
                tag,
                "received invalid udp message of signal with tid:%d from:%s:%d ,data:%s",
                message.tid,
                address.hostString,
                address.port,
                data
            )
            return
        }
        val signalServer = signalServers[tid]
        when (message.type) {
            UdpMsgType.UserSignal, UdpMsgType.UserSignalSlice -> {
                // Declared as var because it is replaced by the decrypted buffer and then by the
                // reassembled one.
                var payload = message.payload
                if (payload == null || payload.remaining() == 0) {
                    logW(this, "receive incorrect signal without payload")
                    return
                }

                // Encrypted layout: 2 bytes of MAC, then a 16-byte IV, then the ciphertext. This
                // is the same layout sendSignal builds.
                if (message.hasEncFlag()) {
                    // A ckeyId of 0 or below means no key has been agreed with this relay yet, so
                    // an encrypted signal cannot be read.
                    if (signalServer.ckeyId <= 0) {
                        NeuLog.wTag(
                            tag,
                            "crypto: signalServer.ckeyId <= 0 when received encrypted signal tid:%d",
                            tid
                        )
                        return
                    }
                    // An encFlag of 1 selects ckey1; any other flag value selects ckey2.
                    val key =
                        if (message.encFlag == 1) signalServer.ckey1 else signalServer.ckey2
                    if (key == null) {
                        NeuLog.wTag(
                            tag,
                            "crypto:incorrect key == nil for received encrypted signal ckeyId:%d, tid:%d",
                            signalServer.ckeyId,
                            tid
                        )
                        return
                    }
                    val len = payload.remaining()
                    // At least 19 bytes are needed so that the ciphertext is not empty. Example: a
                    // 50-byte payload splits into 2 bytes of MAC, 16 of IV and 32 of ciphertext.
                    if (len <= 18) {
                        NeuLog.wTag(
                            tag,
                            "crypto:incorrect signal payload with length:%d tid:%d",
                            len,
                            tid
                        )
                        return
                    }
                    val mac = ByteArray(2)
                    payload.get(mac)
                    val iv: ByteArray = ByteArray(16)
                    payload.get(iv)
                    val encPayload: ByteArray = ByteArray(len - 18)
                    payload.get(encPayload)
                    // The HMAC is computed over the ciphertext alone, and only its first two bytes
                    // are compared with the received MAC.
                    val encMac = Crypto.hmacSHA256(key, encPayload)
                    if (encMac == null) {
                        return
                    }
                    if (mac[0] != encMac[0] || mac[1] != encMac[1]) {
                        NeuLog.wTag(
                            tag,
                            "crypto: incorrect enc payload with mac:%s and encMac:%s payloadLen:%d tid:%d",
                            mac.contentToString(),
                            encMac,
                            len,
                            tid
                        )
                        return
                    }
                    // A null result from decryption drops the signal without a log entry.
                    val decData = Crypto.aes256Decode(key, iv, encPayload)
                    if (decData == null) {
                        return
                    }
                    payload = ByteBuffer.wrap(decData)
                }

                // Duplicates are detected on the decrypted or plain bytes. duplicate() gives the
                // stored element its own position, so the later reads of payload do not shrink the
                // stored content and change its ordering in the set.
                val added = receivedPayloads.add(payload.duplicate())
                if (!added) {
                    return
                }

                // Keeps the set at 200 entries by removing the smallest content.
                while (receivedPayloads.size > 200) {
                    receivedPayloads.pollFirst()
                }

                // 清理过期的分片信令
                var ssz = slicedSignals.size - 1
                // Walks backwards so that removeAt does not shift entries that have not been
                // visited yet. Pruning happens only when a signal arrives, not on a timer.
                while (ssz >= 0) {
                    val slicedSignal = slicedSignals[ssz]
                    if (slicedSignal.isOutDated()) {
                        NeuLog.iTag(
                            tag,
                            "signal slice: remove outdated sliced signal seqid:%d state:%d with slices %d/%d at index:%d,slicedSignals.size:%d",
                            slicedSignal.seqid,
                            slicedSignal.state,
                            slicedSignal.slices.size,
                            slicedSignal.sliceNums,
                            ssz,
                            slicedSignals.size
                        )
                        slicedSignals.removeAt(ssz)
                    }
                    ssz--
                }

                // 信令分片处理
                if (message.type == UdpMsgType.UserSignalSlice) {
                    // Reads the slice header out of the payload; a payload that cannot be parsed
                    // is discarded.
                    val sliceSignal = SignalSlice.getInstance(payload)
                    if (sliceSignal == null) {
                        return
                    }

                    NeuLog.iTag(
                        tag,
                        "signal slice: receive slice %s with seqid:%d slice_id:%d slice_nums:%d slice_len:%d",
                        payload,
                        sliceSignal.seqid,
                        sliceSignal.sliceId,
                        sliceSignal.sliceNums,
                        sliceSignal.data.remaining()
                    )

                    // 查找对应的slice 信令
                    var slicedSignal: SliceSignal? = null
                    var found = false
                    // Searches newest first, from the last index down to 0. A match needs both the
                    // same sender and the same seqid.
                    for (i in slicedSignals.size - 1 downTo -1 + 1) {
                        val s = slicedSignals[i]
                        if ((s.from == message.from) && s.seqid == sliceSignal.seqid) {
                            found = true
                            slicedSignal = s
                            break
                        }
                    }
                    // The first slice of a seqid from a given sender creates the entry that later
                    // slices join.
                    if (!found) {
                        slicedSignal = SliceSignal()
                        slicedSignal.from = message.from
                        slicedSignal.seqid = sliceSignal.seqid
                        slicedSignals.add(slicedSignal)
                    }
                    slicedSignal!!.addSlice(sliceSignal)
                    // Continues only when the entry reports state 1. Once decoded, it is set to 2
                    // and stays in the list until isOutDated removes it.
                    if (slicedSignal.state != 1) {
                        return
                    }

                    // 完整收到该分片信令，合并在一起
                    payload = slicedSignal.decode()
                    slicedSignal.state = 2
                    NeuLog.iTag(
                        tag,
                        "signal slice: receive sliced signal from:%d seqid:%d slice_nums:%d payload:%s",
                        slicedSignal.from,
                        slicedSignal.seqid,
                        slicedSignal.sliceNums,
                        payload
                    )
                }
                // Copies the remaining bytes of whichever buffer is current: the plain payload,
                // the decrypted one or the reassembled one.
                val dataBytes = ByteArray(payload.remaining())
                payload[dataBytes]
                var signalDataBytes: ByteArray?
                signalDataBytes =
                    if (message.hasFlag(4)) {
                        GZipUtils.decompress(dataBytes)
                    } else {
                        dataBytes
                    }
                val packet = SignalPacket()
                packet.initWithDataExcludeI(signalDataBytes)
                val me = NeuAccount.uid
                // Signals whose "to" field differs from NeuAccount.uid are dropped, and they do
                // not refresh lastHeartbeatTime.
                if (packet.to != me) {
                    logW(
                        this@UdpSignal,
                        "receive signal not to me,me:%d,packet:%d",
                        me,
                        packet.to
                    )
                    return
                }
                // This refresh is what keeps the heartbeat timer from starting a heartbeat round
                // while signals keep arriving.
                this.lastHeartbeatTime = System.currentTimeMillis()
                // source is set on the parsed packet, but the delegate only receives the packet's
                // original JSON text.
                packet.source = 1
                delegate?.receivedSignalPacket(
                    packet.originalJson
                )
            }

            // The payload is DeviceInfo JSON. Its uuid, ret, ckeyId and rid decide the state
            // changes, the duplicate check and the check for a login on another device.
            UdpMsgType.UserRegReceived -> {
                val payload = message.payload
                if (payload == null || payload.remaining() == 0) {
                    logW(this@UdpSignal, "receive incorrect signal without payload")
                    return
                }
                val jsonBytes = ByteArray(payload.remaining())
                payload[jsonBytes]
                logD(
                    this@UdpSignal,
                    "register:message = %s,tid = %d",
                    String(jsonBytes, Charsets.UTF_8),
                    message.tid
                )
                val info = GsonUtil.fromJson<DeviceInfo>(
                    String(jsonBytes, Charsets.UTF_8),
                    DeviceInfo::class.java
                )
                val uuid = info.uuid
                val ret = info.ret
                val ckeyId = info.ckeyId
                // A reply from an earlier round is ignored for state, but it still goes through
                // the duplicate check and the rid check below.
                if (uuid != null && uuid != regUuid) {
                    logW(
                        this@UdpSignal,
                        "user reg received but with uuid:%s != current regUuid:%s, ignore it.",
                        uuid,
                        regUuid.toString()
                    )
                } else if (ret == null) {
                    // 心跳成功
                    signalServer.heartbeatReceived = true
                    // A null ret counts as full confirmation. ckeyId is not touched, so the keys
                    // already stored stay in use.
                    signalServer.regReceived = true
                    signalServer.userRegistered = true
                } else {
                    when (ret) {
                        // Adopts the new ckeyId and places the sharedSecret from the last full
                        // registration into a slot by parity: ckeyId 3 goes to ckey1 and 4 goes to
                        // ckey2. The other slot keeps its previous value.
                        AuthStatus.VALID_MSG -> {
                            signalServer.heartbeatReceived = true
                            signalServer.regReceived = true
                            signalServer.userRegistered = true
                            signalServer.ckeyId = ckeyId
                            if (signalServer.sharedSecret != null) {
                                if ((signalServer.ckeyId % 2) == 1) {
                                    signalServer.ckey1 = signalServer.sharedSecret
                                } else {
                                    signalServer.ckey2 = signalServer.sharedSecret
                                }
                            } else {
                                logW(
                                    this@UdpSignal,
                                    "crypto: sharedSecret is nil when received userRegReceived"
                                )
                            }
                        }

                        // AUTH_OK changes no state.
                        AuthStatus.AUTH_OK -> {}
                        else -> {
                            NeuLog.wTag(
                                tag,
                                "receive invalid user register from relay,type = %d,tid:%d",
                                ret,
                                message.tid
                            )
                            // Every other status marks the reply as received, so a running round
                            // stops retrying this server. The cases below may set it back to false
                            // to trigger another attempt.
                            signalServer.regReceived = true
                            when (ret) {
                                AuthStatus.MISSING -> {
                                    signalServer.heartbeatReceived = true
                                    // Sends a full registration immediately instead of waiting for
                                    // the next tick.
                                    sendUserRegister(signalServer, false)
                                }

                                AuthStatus.INVALID_TOKEN, AuthStatus.INVALID_UID -> NeuAccount.instance().accountKicked()

                                AuthStatus.INVALID_TIMESTAMP_REPEAT, AuthStatus.INVALID_TIMESTAMP -> {
                                    // Clearing regReceived makes the next tick of a running round
                                    // send UserReg to this server again.
                                    signalServer.regReceived = false
                                }

                                // These statuses keep regReceived true, so this server is not
                                // retried in the current round.
                                AuthStatus.INVALID_DECRYPT_MSG, AuthStatus.INVALID_ENC_DATA, AuthStatus.INVALID_IV, AuthStatus.INVALID_KEY, AuthStatus.INVALID_CPUB, AuthStatus.INVALID_HMAC, AuthStatus.INVALID_PARAMS -> {}

                                AuthStatus.INVALID_CIPHER -> {
                                    // Same as the timestamp statuses: the next tick of a running
                                    // round resends the registration.
                                    signalServer.regReceived = false
                                }

                                AuthStatus.INVALID_PUB_HASH ->
                                    Api.getSessionAuthRelay(object : NeuHttp.IHttpResult<List<SessionRelay>> {
                                        override fun onFailed(
                                            responseCode: Int,
                                            reason: String?,
                                            response: List<SessionRelay>?
                                        ) {
                                            logW(this, tag, "crypto:refresh session relay failed")
                                        }

                                        // Finds the relay with this server's address. Only when
                                        // its pubkey differs is the new key stored and regReceived
                                        // cleared, so the next full registration uses the new key.
                                        override fun onSuccess(response: List<SessionRelay>) {//刷新session relay信息
                                            for (sessionNode in response) {
                                                if(sessionNode.address != signalServer.server){
                                                    continue
                                                }
                                                if (sessionNode.pubkey != signalServer.pubkey) {
                                                    signalServer.regReceived = false
                                                    signalServer.pubkey = sessionNode.pubkey
                                                }

                                                break
                                            }
                                        }
                                    })

                                AuthStatus.AUTH_FAIL_ERROR_TOKEN, AuthStatus.AUTH_FAIL_NO_EXIST_USER, AuthStatus.AUTH_FAIL_ERROR_RELAY -> NeuAccount.instance().accountKicked()
                            }
                        }
                    }
                }
                // Replies are deduplicated by uuid when one is present and by their raw JSON bytes
                // otherwise. The raw-byte check shares the set used for signal payloads.
                var shouldReceive = true
                if (uuid != null) {
                    if (receivedUuids.contains(uuid)) {
                        // received same uuid
                        shouldReceive = false
                    } else {
                        receivedUuids.add(uuid)
                    }
                    while (receivedUuids.size > 200) {
                        receivedUuids.pollFirst()
                    }
                } else {
                    shouldReceive = receivedPayloads.add(ByteBuffer.wrap(jsonBytes))
                    while (receivedPayloads.size > 200) {
                        receivedPayloads.pollFirst()
                    }
                }
                if (!shouldReceive) {
                    return
                }
                val rid = info.rid
                // A missing rid reads as 0.
                val currentRid = NeuAccount.instance().getAccountEntry().getLongRid(0L)
                // A rid of 0 in the reply skips the check. A different non-zero rid means another
                // session exists, and it only counts as a kick when message.from is this user's
                // own uid.
                if (0L != rid) {
                    if (currentRid != rid) {
                        if (message.from != NeuAccount.uid) {
                            logW(
                                this@UdpSignal,
                                "receive userReg not to me:%d,from:%d",
                                NeuAccount.uid,
                                message.from
                            )
                        } else {
                            logI(this@UdpSignal, "账号在其他设备上登录,退出登录")
                            NeuAccount.instance().accountKicked()
                        }
                        return
                    }
                }
            }

            // The relay no longer knows the user. Registration restarts only if this server was
            // registered and no round is already running.
            UdpMsgType.UserRegNoExist -> {
                logI(
                    this@UdpSignal,
                    "user reg received from tid:%d addr:%s:%d",
                    tid,
                    address.hostString,
                    address.port
                )
                if (signalServer.userRegistered && checkTimer == null) {
                    signalServer.regReceived = false
                    signalServer.userRegistered = false
                    // A full round resends UserReg only to servers whose regReceived is false, so
                    // servers that are already confirmed are not disturbed.
                    startCheckUserRegister(false)
                }
            }

            else -> {}

        }
    }

    /**
     * Syncs the server list with Sdwan's session relays by index. An entry whose address or pubkey
     * differs is replaced by a fresh SignalServerDetail, which drops the old flags and keys.
     * Missing entries are appended and surplus entries are removed from the end. Example: 3 relays
     * and 4 entries means index 3 is removed.
     */
    fun prepareSignalServer() {
        synchronized(this) {
            val sessionRelays = Sdwan.getInstance().getSessionRelays()
            NeuLog.iTag(tag, "prepareSignalServer,relays = %s", sessionRelays)
            for (i in sessionRelays.indices) {
                val relay = sessionRelays[i]
                if (signalServers.size > i) {
                    val server = signalServers[i]
                    if (server.server != relay.address ||
                        server.pubkey != relay.pubkey
                    ) {
                        NeuLog.iTag(
                            tag,
                            "signalServer change:%s->%s pubkey:%s->%s at index:%d",
                            server.server,
                            relay.address,
                            server.pubkey,
                            relay.pubkey,
                            i
                        )
                        val detail = SignalServerDetail()
                        detail.server = relay.address
                        detail.pubkey = relay.pubkey
                        // The tid mirrors the index so that replies carrying it reach this entry
                        // in onReceivedData.
                        detail.tid = i.toByte()
                        signalServers[i] = detail
                    }
                } else {
                    NeuLog.iTag(
                        tag,
                        "signalServer add:%s %s at index:%d",
                        relay.address,
                        relay.pubkey,
                        i
                    )
                    val detail = SignalServerDetail()
                    detail.server = relay.address
                    detail.pubkey = relay.pubkey
                    detail.tid = i.toByte()
                    signalServers.add(detail)
                }
            }
            // Removes from the end so that the indices, and therefore the tids, of the remaining
            // entries stay unchanged.
            var sz = signalServers.size - 1
            val relayCount = sessionRelays.size
            while (sz >= relayCount) {
                val server = signalServers[sz]
                NeuLog.iTag(
                    tag,
                    "signalServer removed:%s at index:%d",
                    server.server,
                    sz
                )
                signalServers.removeAt(sz)
                sz--
            }
        }
    }

    /**
     * Starts a new registration round: it cancels any earlier round, resets the counter and takes
     * a new uuid. The new timer ticks at 0 ms and then every 400 ms. Each tick resends to the
     * servers that are not yet confirmed. The round ends when all servers are confirmed or on the
     * 11th tick, about 4 s in.
     */
    private fun startCheckUserRegister(heartbeat: Boolean) {
        if (this.checkTimer != null) {
            checkTimer?.cancel()
        }
        this.checkCount = 0
        // Replies that carry an earlier round's uuid no longer match and are ignored for state.
        this.regUuid = UUID.randomUUID().toString()

        this.checkTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    checkCount += 1
                    // Ticks 1 to 10 send; the 11th tick, at about 4000 ms, stops the timer.
                    if (checkCount > 10) {
                        this@apply.cancel()
                        checkTimer = null
                        logRegisteredUsers()
                        // Only a heartbeat round with no heartbeat from any server rebuilds the
                        // socket and starts a full registration, which opens a new round.
                        if (heartbeat) {
                            var receiveRegResponse = false
                            synchronized(this@UdpSignal) {
                                for (server in signalServers) {
                                    if (server.heartbeatReceived) {
                                        receiveRegResponse = true
                                        break
                                    }
                                }
                            }
                            if (!receiveRegResponse) {
                                NeuLog.wTag(tag, "no heartbeat received,should setupSocket and registerUdpSignalChannel")
                                setupSocket()
                                registerChannel(false)
                            }
                        }

                        return
                    }
                    // The lock is held while sending, so prepareSignalServer cannot change the
                    // list in the middle of a tick.
                    synchronized(this@UdpSignal) {
                        var finish = true
                        for (server in signalServers) {
                            // A full round needs regReceived; a heartbeat round also needs
                            // heartbeatReceived.
                            if (!server.regReceived || (heartbeat && !server.heartbeatReceived)) {
                                sendUserRegister(server, heartbeat)
                                finish = false
                            }
                        }
                        // With an empty server list, the first tick finishes the round at once.
                        if (finish) {
                            checkTimer?.cancel()
                            checkTimer = null
                            logRegisteredUsers()
                        }
                    }
                }
            }, 0, 400)
        }
    }

    /**
     * Sends UserReg carrying rid and the round's uuid. A heartbeat only adds the heartbeat flag. A
     * full registration adds an auth block encrypted with an ECDH-derived key. If the pubkey is
     * null or empty, plain DeviceInfo is sent. Nothing is sent if the account is invalid or ECDH
     * fails.
     */
    private fun sendUserRegister(signalServer: SignalServerDetail, heartbeat: Boolean) {
        val accountEntry = NeuAccount.instance().getAccountEntry()
        if (!accountEntry.isVaild()) {
            return
        }
        val pubkey = signalServer.pubkey
        val deviceInfo = DeviceInfo()
        deviceInfo.rid = accountEntry.getLongRid(0L)
        deviceInfo.uuid = regUuid
        var payload: ByteBuffer? = null

        if (pubkey?.isNotEmpty() == true) {
            if (heartbeat) {
                deviceInfo.heartbeat = true
            } else {
                // Agrees a secret with the relay's public key. The same key is decoded as hex for
                // pubhash below.
                val sharedSecret = crypto.ecdh(pubkey)
                if (sharedSecret == null) {
                    NeuLog.eTag(tag, "ecdh failed")
                    return
                }
                val cpub = crypto.getPublicKey(true)
                val uid = accountEntry.uid
                val token = accountEntry.atoken
                val ts = NeuAccount.instance().serverTime

                // The hash of the token joined with the relay pubkey goes inside the encrypted
                // body, never in clear.
                val tokenBytes = "$token$pubkey".toByteArray(Charsets.UTF_8)
                val sha256String = crypto.sha256String(
                    tokenBytes
                )

                val registerInfo = EncryptMessage(uid, sha256String, ts)
                val userInfo = GsonUtil.toJson(registerInfo)
                // The key is the SHA-256 of the ECDH secret. It is stored as sharedSecret and
                // becomes ckey1 or ckey2 only when a VALID_MSG reply arrives.
                val sharedKey = sharedSecret.let { crypto.sha256(it) }
                signalServer.sharedSecret = sharedKey
                val iv = Crypto.secRandomBytes(16)
                val enc = Crypto.aes256Encode(sharedKey, iv, userInfo.toByteArray(Charsets.UTF_8))
                val encHex = Crypto.byteArray2hex(enc)
                val hmac = Crypto.byteArray2hex(Crypto.hmacSHA256(sharedKey, enc))
                // 16 hex characters, which is the first 8 bytes of the HMAC over the ciphertext.
                val hmacHex = hmac.substring(0, 16)
                val auth = AuthInfo()
                // The MD5 of the relay pubkey bytes. A mismatch is answered with INVALID_PUB_HASH,
                // which triggers the relay refresh in onReceivedData.
                auth.pubhash = Crypto.md5String(Crypto.hex2byteArray(pubkey))
                auth.ts = ts
                auth.cpub = cpub
                auth.enc = encHex
                auth.iv = Crypto.byteArray2hex(iv)
                auth.hmac = hmacHex
                deviceInfo.auth = auth
            }
        }
        val body = GsonUtil.toJson(deviceInfo)
        payload = ByteBuffer.wrap(body.toByteArray(Charsets.UTF_8))
        // The full body, including auth, is logged only for the server with tid 0.
        if (signalServer.tid.toInt() == 0) {
            NeuLog.iTag(
                tag,
                "crypto: user reg to:%s tid:%d \n%s",
                signalServer.server,
                signalServer.tid,
                body
            )
        } else {
            NeuLog.iTag(
                tag,
                "crypto: user reg to:%s tid:%d",
                signalServer.server,
                signalServer.tid
            )
        }
        // 32 fresh random bytes for every registration message.
        val magic = CryptoHelper.secRandomBytes(32)
        val message = UdpMessage(
            UdpMsgType.UserReg,
            accountEntry.uid, 0, 0, payload, magic
        )
        // The tid lets the reply be routed back to this server's entry.
        message.tid = signalServer.tid
        sendMessage(message, signalServer)
    }

    /**
     * Resolves the target from the entry's host and port, encodes the message into its wire form
     * and sends it on the current socket.
     */
    private fun sendMessage(message: UdpMessage, signalServer: SignalServerDetail) {
        val address = InetSocketAddress(signalServer.host, signalServer.port)
        val data = message.toObfucatedData()
        socket.send(data, address)
    }

    /**
     * 发送信令给服务器
     * @param signal
     */
    fun sendSignal(signal: SignalPacket) {
        // Uses -1 as the target.
        sendSignal(signal, -1L)
    }

    /**
     * Sends to every server whose userRegistered is true. Each copy is encrypted with that
     * server's key when ckeyId > 0 and the key exists; if the key is missing or encryption fails,
     * the plain payload is sent. The lock is held for all the sends.
     */
    fun sendSignal(signal: SignalPacket, to: Long, payload: ByteArray = signal.toByteArray()) {
        synchronized(this) {
            if (0L != NeuAccount.uid) {
                // send to all signalServer
                for (server in signalServers) {
                    if (!server.userRegistered) {
                        continue
                    }
                    var encryptPayload: ByteBuffer? = null
                    if (server.ckeyId > 0) {
                        val key =
                            if ((server.ckeyId % 2) == 1) server.ckey1 else server.ckey2
                        if (key != null) {
                            val iv = Crypto.secRandomBytes(16)
                            val encPayload = Crypto.aes256Encode(key, iv, payload)
                            val hmac = Crypto.hmacSHA256(key, encPayload)
                            // Only the first two HMAC bytes are sent, giving 2 + 16 + ciphertext
                            // bytes, the layout onReceivedData expects.
                            val hmac2 = hmac?.let { byteArrayOf(it[0], it[1]) }
                            if (iv != null && encPayload != null && hmac2 != null) {
                                encryptPayload =
                                    ByteBuffer.allocate(hmac2.size + iv.size + encPayload.size)
                                encryptPayload.put(hmac2)
                                encryptPayload.put(iv)
                                encryptPayload.put(encPayload)
                                (encryptPayload as Buffer).flip()
                            } else {
                                NeuLog.wTag(tag, "crypto:error encrypt signal payload")
                            }
                        } else {
                            NeuLog.wTag(
                                tag,
                                "no key for signalServer as ckeyId = %d, tid:%d",
                                server.ckeyId,
                                server.tid
                            )
                        }
                    }
                    val message =
                        UdpMessage(UdpMsgType.UserSignal, signal.from, -1L, 0, null, null)
                    if (encryptPayload == null) {
                        message.payload = ByteBuffer.wrap(payload)
                    } else {
                        message.payload = encryptPayload
                        // The receiver picks ckey1 when encFlag is 1 and ckey2 otherwise.
                        message.encFlag = server.ckeyId
                    }
                    message.tid = server.tid
                    sendMessage(message, server)
                    // checkCount is not reset when a round ends. Example: a round that ran to 11
                    // ticks leaves checkCount at 11, so every signal goes out twice until the next
                    // round starts.
                    if (checkCount > 3) {
                        sendMessage(message, server)
                    }
                    message.netTrafficSize()
                }
            } else {
                NeuLog.wTag(tag, "send signal error,user has not login")
            }
        }
    }

    fun sendCustomSignal(signal: SignalPacket, to: Long) {
        // Same path as sendSignal, but it sends the packet's original data instead of
        // toByteArray().
        sendSignal(signal, to, signal.toOriginalData().array())
    }

    fun registerVoipToken(token: String) {
        val dataPacket = SignalPacket()
        dataPacket.from = LoginManager.getInstance().uid
        dataPacket.to = -1L
        dataPacket.category = SignalPacket.Category.INTERNAL
        dataPacket.signal.type = (100).toShort()
        dataPacket.signal.info = UserInfo()

        //将注册包体封装在UDP协议中
        val message = UdpMessage(
            UdpMsgType.UserSignal, LoginManager.getInstance()
                .uid, -1L, 0, dataPacket.toData(), null
        )
    }

    fun registerUdpSignalChannel() {
        // Full registration, which clears userRegistered as well, so sendSignal skips every server
        // until it confirms again.
        registerChannel(false)
    }

    /**
     * Sends a plain UserUnReg JSON message with rid, code and reason twice to each server. It does
     * nothing when the account is invalid, and it leaves the server flags and timers as they are.
     */
    @Throws(JSONException::class)
    fun unRegisterUdpSignalChannel(code: Int, reason: String) {
        val accountEntry = NeuAccount.instance().getAccountEntry()
        if (!accountEntry.isVaild()) {
            return
        }
        NeuLog.iTag(tag, "unreg user %d from udp signal channel", accountEntry.uid)
        val data = JSONObject()
        data.put("rid", accountEntry.rid)
        data.put("code", code)
        data.put("reason", reason)
        val body = data.toString()
        var payload: ByteBuffer? = null
        payload = ByteBuffer.wrap(body.toByteArray(Charsets.UTF_8))
        val message = UdpMessage(
            UdpMsgType.UserUnReg,
            accountEntry.uid, 0, 0, payload, null
        )
        synchronized(this@UdpSignal) {
            for (i in signalServers.indices) {
                // One message object is reused, with its tid set to each server's index before
                // sending.
                message.tid = i.toByte()
                val server = signalServers[i]
                sendMessage(message, server)
                sendMessage(message, server)
            }
        }
    }

    /**
     * Needs a logged-in uid. A heartbeat clears only heartbeatReceived; a full registration clears
     * userRegistered and regReceived. Then a new round starts.
     */
    fun registerChannel(heartbeat: Boolean) {
        NeuLog.iTag(tag, "registerUdpSignalChannel heartbeat:$heartbeat")
        if (0L != NeuAccount.uid) {
            if (signalServers.isEmpty()) {
                // Called outside the lock because prepareSignalServer takes the same lock itself.
                prepareSignalServer()
            }
            synchronized(this@UdpSignal) {
                for (server in signalServers) {
                    if (heartbeat) {
                        server.heartbeatReceived = false
                    } else {
                        server.userRegistered = false
                        server.regReceived = false
                    }
                }
            }
            startCheckUserRegister(heartbeat)
        } else {
            NeuLog.wTag(tag, "user not login while registerUdpSignalChannel")
        }
    }

    /**
     * Logs the indices of servers with regReceived set, each followed by a comma. Example: servers
     * 0 and 2 give "0,2,".
     */
    private fun logRegisteredUsers() {
        val builder = StringBuilder()
        for (i in signalServers.indices) {
            val server = signalServers[i]
            if (server.regReceived) {
                builder.append(i)
                builder.append(",")
            }
        }
        logI(this, "user registered on signal server:%s", builder)
    }


    /**
     * Receives the JSON text of each signal that passed decryption, deduplication, reassembly and
     * the recipient check.
     */
    interface UdpSignalDelegate {
        @Throws(JSONException::class)
        fun receivedSignalPacket(payload: String)
    }
}
