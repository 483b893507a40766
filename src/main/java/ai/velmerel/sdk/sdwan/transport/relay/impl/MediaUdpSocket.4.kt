package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.cipher.Crypto
import ai.velmerel.sdk.sdwan.cipher.OpenSSLCrypto
import ai.velmerel.sdk.sdwan.entity.AuthInfo
import ai.velmerel.sdk.sdwan.entity.EncryptMessage
import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.relay.RegisterInfo
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.sdwan.transport.relay.YCKUdpSocket
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import android.util.Log
import com.velmerel.account.NeuAccount
import com.velmerel.utils.GsonUtil
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.Timer
import kotlin.math.min
import kotlin.random.Random
import unnamed.StringUtils2

/**
 * Media transport over UDP relays: relay selection, traffic accounting, turn registration
 * and shutdown.
 */
internal class MediaUdpSocket(
    val selfUid: Long,
    val callId: Long,
    val participantList: List<Long>
) : UdpSocket.OnReceivedDataListener
    , RelayDetail.Callback
    , NetworkManager.Callback {


    override fun onNetworkAvailable() {
        // The socket is recreated so it binds on the newly available network.
        stopUdpSocket("network state change->available")
        startUdpSocket()
        metrix.networkChanged()
    }

    override fun onNetworkLost() {
        stopUdpSocket("network state change->lost")
    }


    /**
     * Picks a registered relay at random, weighted by the suggested priority, from the best
     * candidates; falls back to all registered relays when there is none.
     */
    private fun selectRelay(includeBackup: Boolean): RelayDetail? {
        val bestList = selectBestRelays(includeBackup)
        if (bestList.isEmpty()) return selectWeightedRelay(includeBackup)
        val sp = metrix.suggestedRelayPriority()
        var hash = 0
        // prior holds running totals of the weights, so relay i is chosen when the random key
        // falls in [prior[i-1], prior[i]). The chance of each relay is therefore proportional to
        // its own weight.
        val prior = bestList.mapIndexed { i, it ->
            if (it.isP2p) {
                var p2pSuggest = it.correspondParticipant.p2pSuggestedRatio
                // P2P weight applies above priority 60. Example: sp=90, self is the peer and
                // margin > 50, so the ratio is multiplied by 60/30 = 2. With relayCountE=50000 it
                // then gains min(100, 10) = 10 percent more.
                if (sp[it.tid.toInt()] > 60) {
                    if (it.correspondParticipant.uid == selfUid && bandwidthMargin > 50) {
                        p2pSuggest = p2pSuggest * (sp[it.tid.toInt()] - 30) / 30
                    }
                    if (relayCountE > 40000) {
                        p2pSuggest += (min(
                            (sp[it.tid.toInt()] - 40) * 2,
                            (relayCountE - 40000) / 1000
                        )
                                * p2pSuggest / 100)
                    }
                    // Dividing by 80 rather than 100 gives strong P2P links a 25 percent boost.
                    // Example: sp=80 and ratio 100 add 100.
                    hash += sp[it.tid.toInt()] * p2pSuggest / 80
                } else {
                    hash += sp[it.tid.toInt()] * p2pSuggest / 100
                }
            } else {
                hash += sp[it.tid.toInt()]
            }
            hash
        }
        // Random.nextInt(0) throws, so an all-zero weight total is raised to 1.
        if (hash == 0) {
            logW(this, "bestList = %s,prior = %s", bestList.joinToString(), sp.contentToString())
            hash = 1
        }
        val key = Random.nextInt(hash) % hash
        var defaultRelay: RelayDetail? = null
        bestList.forEachIndexed { i, relay ->
            if (relay.turnRegistered) {
                // bestList holds only registered relays, so this check always passes here.
                if (key < prior[i]) {
                    return relay
                }
                defaultRelay = relay
            }
        }
        // If the key lands past every total, the last registered relay is used.
        return defaultRelay ?: selectWeightedRelay(includeBackup)
    }

    /**
     * Keeps the three relays with the highest suggested priority and returns the registered ones
     * whose priority is above half of the highest one.
     */
    private fun selectBestRelays(includeBackup: Boolean): ArrayList<RelayDetail> {
        val suggestedRelayPriority = metrix.suggestedRelayPriority()
        val top3best = intArrayOf(0, 1, 2)
        // Only the first count entries of relayDetails are considered. Indices of 3 or more
        // replace a top-three slot that is unregistered, or the slot with the lowest priority.
        var count = participantList.size - 8
        if (includeBackup)
            count += activeRelayCount
        for (i in 3 until count) {
            var minP = relayDetails[0]
            var minIndex = 0
            for (j in top3best.indices) {
                minP = relayDetails[top3best[j]]
                if (minP.turnRegistered.not()) {
                    minIndex = j
                    break
                }
                if (suggestedRelayPriority[top3best[j]] < suggestedRelayPriority[top3best[minIndex]])
                    minIndex = j
            }
            if (suggestedRelayPriority[i] > suggestedRelayPriority[top3best[minIndex]] || !minP.turnRegistered) {
                top3best[minIndex] = i
            }
        }
        // Keeps relays above half the best priority. Example: priorities 90, 50 and 40 give a
        // threshold of 90, so 90 and 50 are kept.
        var threshold = 0
        for (i in top3best) {
            // When count is below 3, the initial indices 0 to 2 may point past the considered
            // range and are skipped.
            if (i >= count) continue
            if (suggestedRelayPriority[i] > threshold)
                threshold = suggestedRelayPriority[i]
        }
        val bestList = ArrayList<RelayDetail>()
        for (j in top3best.indices) {
            val i = top3best[j]
            if (i >= count) continue
            val r = relayDetails[i]
            if (r.turnRegistered && suggestedRelayPriority[top3best[j]] > threshold / 2) {
                bestList.add(r)
            }
        }
        return bestList
    }

    /**
     * Picks one of all registered relays at random, weighted by the suggested priority.
     */
    private fun selectWeightedRelay(includeBackup: Boolean): RelayDetail? {
        val sp = metrix.suggestedRelayPriority()
        var hash = 0
        // prior has 16 slots, so count must not exceed 16.
        val prior = IntArray(16)
        var count = participantList.size - 8
        if (includeBackup) {
            count += activeRelayCount
        }
        // Unregistered relays add no weight and are skipped in both loops, so their prior slot is
        // never read.
        for (i in 0 until count) {
            if (relayDetails[i].turnRegistered.not())
                continue
            val it = relayDetails[i]
            if (it.isP2p) {
                var p2pSuggest = it.correspondParticipant.p2pSuggestedRatio
                if ((sp[it.tid.toInt()] > 60)) {
                    if (it.correspondParticipant.uid == selfUid && bandwidthMargin > 50) {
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
        // A null result means no registered relay carries any weight.
        if (hash == 0)
            return null
        val key = Random.nextInt(hash) % hash
        var defaultRelay: RelayDetail? = null
        for (i in 0 until count) {
            if (relayDetails[i].turnRegistered.not()) continue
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
        // Each message is encrypted for this relay on a copy. The traffic counter adds the
        // encrypted size.
        if (Sdwan.getInstance().transportationEncryptionEnabled) {
            var encryptMessage = msg.copy()
            encryptForRelay(encryptMessage, relay)
            sendToAddress(encryptMessage, relay.address)
            // traffic is indexed by the relay tid read as unsigned.
            traffic[getUnsignedInt(relay.tid)] += encryptMessage.netTrafficSize()
            encryptMessage = otherMsg.copy()
            encryptForRelay(encryptMessage, relay)
            sendToAddress(encryptMessage, relay.address)
            traffic[getUnsignedInt(relay.tid)] += encryptMessage.netTrafficSize()
        } else {
            traffic[getUnsignedInt(relay.tid)] += msg.netTrafficSize() + otherMsg.netTrafficSize()
            sendToAddress(msg, relay.address)
            sendToAddress(otherMsg, relay.address)
        }
    }

    private var timer: Timer? = null
        set(value) {
            // Assigning any value, including null, cancels the previous timer. Only one register
            // check runs at a time.
            field?.cancel()
            field = value
        }
    private var currentTurnSeq = 0
    private fun startCheckTurnRegister() {
        timer = null
        retryCount = 0
        timer = kotlin.concurrent.timer().apply {
            // Registration is checked every 500 ms, starting after 500 ms.
            schedule(TurnRegisterCheckTask(this@MediaUdpSocket), 500, 500)
        }
    }

    private var retryCount = 0

    private fun turnRegister(detail: RelayDetail) {
        if (detail.isP2p) {
            logW(this, "p2p:p2p relay need not turnRegister tid:%d", detail.tid)
            return
        }
        val registInfo = RegisterInfo(currentTurnSeq, socket.ipAddress, 0)
        val relayArray = ArrayList<String>()
        // The relay list excludes the last 8 entries of relayDetails.
        for (i in 0 until (relayDetails.size - 8)) {
            relayArray.add(relayDetails[i].server)
        }
        registInfo.relayList = relayArray

        val account = NeuAccount.instance().accountEntry;
        var pubKeyRelayHex = detail.pubkey;
        // Authenticate against the relay with a key shared over ECDH when both sides can.
        if (account.isVaild && pubKeyRelayHex != null && pubKeyRelayHex.isNotEmpty()) {
            var sharedKeyData = crypto.ecdh(pubKeyRelayHex);
            // If key agreement fails, no registration is sent to this relay.
            if (sharedKeyData == null) {
                NeuLog.eTag(logTag, "ecdh failed");
                return;
            }
            Log.d("security", "media pubKeyRelayHex = $pubKeyRelayHex");

            var pubKeyLocal = crypto.getPublicKey(true)
            var uid = account.uid;
            var atoken = account.atoken;
            var ts = NeuAccount.instance().serverTime
            // The token binds the account token to this relay's public key.
            var tokenData = StringUtils2.combine(atoken,
                pubKeyRelayHex).toByteArray()
            var token = crypto.sha256String(tokenData)

            var innerInfo = EncryptMessage(uid, token, ts);
            var innerStr = GsonUtil.toJson(innerInfo);
            var innerData = innerStr.toByteArray();

            // The session key is the SHA-256 of the ECDH output. It is stored on the relay for
            // later traffic.
            var sharedKey = crypto.sha256(sharedKeyData);
            detail.sharedSecret = sharedKey;
            // A fresh 16-byte IV is generated for every registration.
            var iv = Crypto.secRandomBytes(16);
            var encData = Crypto.aes256Encode(sharedKey, iv, innerData);

            var encHex = Crypto.byteArray2hex(encData)
            var hmac = Crypto.hmacSHA256(sharedKey, encData)
            // Only the first 16 hex characters (8 bytes) of the MAC over the ciphertext are sent.
            var hmacHex = Crypto.byteArray2hex(hmac).substring(0, 16);

            var authInfo = AuthInfo();
            // The relay key is identified by the MD5 of its raw bytes.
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
        msg.tid = detail.tid

        sendWithRandomPadding(msg, detail.address)
    }

    lateinit var metrix: Metrix
    private val crypto = OpenSSLCrypto()

    private var activeRelayCount: Int = 0

    private var bandwidthMargin: Int = 0
    private var relayCountE: Int = 0

    private lateinit var socket: UdpSocket

    var listener: YCKUdpSocket.OnReceivedUmsgListener? = null

    var activeParticipants: LinkedList<Long> = LinkedList()
        private set

    var numTurnRegOk: Int = 0
        private set


    private val relayDetails = ArrayList<RelayDetail>()

    private fun stopUdpSocket(reason: String) {
        // The socket is lateinit, so stopping before the first start does nothing.
        if (!::socket.isInitialized) return
        logI(this, "p2p:stop udp socket,reason:%s", reason)
        synchronized(this) {
            relayDetails.forEach {
                if (it.address != null && !it.isP2p) {
                    // Unregistration must go out before the socket closes. P2P relays and relays
                    // without an address are never registered.
                    sendTurnUnregister(this, it)
                }
            }
            socket.close()
            socket.listener = null
            // Setting the timer to null cancels the pending register check.
            timer = null
        }
    }

}
