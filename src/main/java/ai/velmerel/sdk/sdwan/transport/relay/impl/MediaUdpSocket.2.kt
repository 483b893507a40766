package ai.velmerel.sdk.sdwan.transport.relay.impl

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.events.NetworkState
import ai.velmerel.sdk.sdwan.cipher.Crypto
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.transport.relay.P2pParam
import ai.velmerel.sdk.sdwan.transport.relay.ParticipantDetail
import ai.velmerel.sdk.sdwan.transport.relay.RelayDetail
import ai.velmerel.sdk.sdwan.transport.relay.UdpMessage
import ai.velmerel.sdk.utils.CanWriteFailCopyOnWriteMap
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.LinkedList

/**
 * Handles UDP media traffic for one call and decides whether this client relays for peers it
 * reaches directly: p2pRelayEnabled 0 means off, 1 means for all peers, 2 means for a partial
 * list.
 */
class MediaUdpSocket(val myId: Long, val callId: Long, val capacity: Int) :
    UdpSocket.OnReceivedDataListener, RelayDetail.Callback, NetworkManager.Callback {

    val tag: String = "MediaUdpSocket"
    val items: List<Any> = ArrayList()
    val relayDetails = ArrayList<RelayDetail>()
    val participants = CanWriteFailCopyOnWriteMap<Long, ParticipantDetail>()
    lateinit var socket: UdpSocket
    lateinit var me: ParticipantDetail
    var activeParticipants = LinkedList<Long>()
    var lastRelaySet: HashSet<Long>? = null
    var p2pActive = false
    var p2pDisableState = 0
    var status = 0
    var bandwidthMargin = 0
    var repeatCount = 0 // remaining rounds to resend the relay state
    var lastBlockCheckTime: Long = 0
    var lastBlockSize = 0
    var relayCountI = 0 // how often the send queue was seen growing

    /**
     * Reason codes used here: 0 a peer is ready, 1 a peer left, 2 a peer left without
     * unregistering, 3 a bandwidth change, 4 new relay info, 5 a forced disable. Messages go out
     * only when the mode, the partial list or the ratio changes, or while repeatCount is above
     * zero.
     */
    fun updateP2pRelay(reason: Int) {
        if (!p2pActive) {
            return
        }

        val list = synchronized(this) { activeParticipants }

        if (!::me.isInitialized) {
            NeuLog.wTag(tag, "me not init,can not check")
            return
        }

        // Only the first 8 active participants may relay. indexOf gives -1 when myId is absent, so
        // that case passes this check.
        if (list.size == 0 || list.indexOf(myId) >= 8) {//in first 8, can be p2p relay
            // Reason 3 skips this log.
            if (3 != reason)
                logI("p2p relay: can not be p2pRelay because index:%d >= 8 at activeParticipants", list.indexOf(myId))
            me.p2pRelayEnabled = 0
            return
        }

        // Unlike the index check above, this leaves p2pRelayEnabled unchanged.
        if (DeviceManager.p2pRatio == 0) {
            if (3 != reason)
                logI("p2p relay: can not be p2pRelay because low end device")
            return
        }

        var total = 0
        val relaylist: HashSet<Long> = HashSet()

        synchronized(participants) {
            if (participants.size <= 1)
                return

            // relaylist holds myId plus every peer reached by p2p; total counts the peers that
            // were not reached.
            for ((key, value) in participants) {
                if (key == myId) {
                    relaylist.add(key)
                } else {
                    if (value.p2pSuccess) {
                        relaylist.add(key)
                    } else
                        total++
                }
            }
        }

        val allP2p = total == 0 && relaylist.size > 0
        // Partial when reached entries outnumber unreached ones or exceed 5. For example, 4
        // reached and 3 unreached gives partial, while 3 reached and 4 unreached gives disable.
        val allPartial = !allP2p && (relaylist.size > total || relaylist.size > 5)

        // Each flag is true only when it changes the current mode, so a steady state sends
        // nothing.
        var disable = me.p2pRelayEnabled != 0 && !allP2p && !allPartial
        var enable = me.p2pRelayEnabled != 1 && allP2p
        var enablePartial = me.p2pRelayEnabled != 2 && allPartial

        val changePartial = synchronized(this) {
            // While already partial, a different set from the last broadcast still triggers a
            // resend.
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

        var ratio = true

        if (allPartial || allP2p) {
            val wifiR = 100
            val g5r = 50
            val g4r = 25
            val networkRatio = if (NetworkState.isWifiNetwork()) wifiR
            else if (NetworkState.is5GNetwork()) g5r
            else if (NetworkState.is4GNetwork()) g4r
            else 0

            // For example, with p2pRatio 80 on 4G (25) and capacity 200, the result is 25 * 200 /
            // 100 = 50. Other networks give 0.
            val applyRatio = Math.min(DeviceManager.p2pRatio, networkRatio) * capacity / 100

            // A margin of 0 drops the ratio to 1. A margin below 35 shrinks it, so 50 becomes 35.
            // A margin above 65 grows it up to applyRatio, so 20 becomes 29. Margins from 35 to 65
            // keep it unchanged.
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
                ratio = false
            }
        } else {
            ratio = false
        }


        // Non-bandwidth reasons set repeatCount to 3, so the next three reason 3 calls resend the
        // state. A change that only touches the ratio under reason 3 clears the remaining repeats.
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

            // The monitor records when relaying started, or 0 when it stops.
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

            if (me.p2pRelayEnabled == 0) {
                logI("p2p:p2pRelay >>> I'm p2pRelay disabled, send to all others, %s" + " reason: %s" + " repeat:%d", changeText, reasonText, repeatCount)
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayDisable, this.myId, this.callId, 0L, null, null)
                synchronized(participants) {
                    for (vv in relaylist) {
                        val other: ParticipantDetail = participants[vv] ?: continue
                        if (other.p2pSuccess) {
                            sendToAddress(message, other.address!!)
                        }
                    }
                }

                var i = 0
                // Only the entries before the last 8 are visited. With 8 or fewer relays, none are
                // sent to.
                val m = relayDetails.size - 8
                while (i < m) {
                    val srDetail = relayDetails[i]
                    // The same message object is reused for every relay, so tseq and tid must be
                    // set again before each send.
                    message.tseq = 0
                    message.tid = srDetail.tid
                    if (!srDetail.isP2p && srDetail.turnRegistered) {
                        sendToAddress(message, srDetail.address)
                    }
                    i++
                }
                me.p2pRelayUids = null
            } else if (me.p2pRelayEnabled == 1) {
                logI("p2p:p2pRelay >>> I'm p2pRelay enabled with ratio:%d," + " send to all others, %s reason: %s repeat:%d", me.p2pSuggestedRatio, changeText, reasonText, repeatCount)
                val payload: ByteBuffer = ByteBuffer.wrap(P2pParam(me.p2pSuggestedRatio,
                    reasonText).toJsonData())
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayEnable, this.myId, this.callId, 0L, payload, null)
                synchronized(participants) {
                    for ((key, value) in participants) {
                        if (key == this.myId)
                            continue

                        if (value.p2pSuccess) {
                            sendToAddress(message, value.address!!)
                        }
                    }
                }

                // Only p2p peers receive the ratio payload. Relays get the message without it.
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
                buffer.putShort((relaylist.size * 8).toShort())
                buffer.put(2.toByte())
                for (uid in relaylist) {
                    buffer.putLong(uid)
                    relayUids[uid] = 1
                }
                // The buffer is flipped so that it reads from the start.
                buffer.flip()
                val message = UdpMessage(UdpMessage.UdpMsgType.TurnP2pRelayEnable2, this.myId, this.callId, 0L, payload, buffer)
                synchronized(participants) {
                    for ((key, value) in participants) {
                        if (key == this.myId)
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
                me.p2pRelayUids = relayUids
            }


        }
    }

    /**
     * Replaces the payload with its encrypted form and sets the encryption flag. On any failure it
     * returns early, logs a warning, and sets no flag.
     */
    fun encryptForRelay(message: UdpMessage, srDetail: RelayDetail) {
        if (srDetail.isP2p) {
            logW("crypto:should not encrypt message to p2p relay")
            return
        }

        val payload = message.payload
        if (null == payload || payload.remaining() <= 0) {
            logW("crypto: error encryptMessage: %s for relay: %s", message, srDetail)
            return
        }

        if (srDetail.ckeyId <= 0) {
            logW("crypto: incorrect relay ckeyId:%d tid:%d", srDetail.ckeyId, srDetail.tid)
            return
        }

        // An odd ckeyId selects ckey1 and an even one selects ckey2. Values of 0 or below were
        // rejected above.
        val key = if (srDetail.ckeyId % 2 == 1) srDetail.ckey1 else srDetail.ckey2
        if (null == key) {
            logW("crypto: no valid key to encrypt message for relay, tid:%d", srDetail.tid)
            return
        }

        val iv = Crypto.secRandomBytes(16)
        val plain = ByteArray(payload.remaining())
        payload.get(plain)
        val encoded = Crypto.aes256Encode(key, iv, plain)
        val digest = Crypto.hmacSHA256(key, encoded)

        var shortDigest: ByteArray? = null
        if (null != digest)
            // Only the first 2 bytes of the HMAC are kept.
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

    fun sendToAddress(message: UdpMessage, address: InetSocketAddress) {


        if (::me.isInitialized) {

            // This runs at most once every 3 s while relaying. Each check that sees
            // sendQueueBlockSize larger than last time counts once. After 11 such checks (at least
            // about 33 s), relaying is forced off.
            if (me.p2pRelayEnabled != 0 && System.currentTimeMillis() - lastBlockCheckTime > 3000L) {

                if (lastBlockSize < socket.sendQueueBlockSize) {
                    relayCountI++
                    lastBlockSize = socket.sendQueueBlockSize
                }
                lastBlockCheckTime = System.currentTimeMillis()
                if (relayCountI > 10) {
                    // The counter and lastBlockCheckTime are reset before updateP2pRelay(5). That
                    // call sends through this method again, and without the reset it would repeat
                    // the check.
                    relayCountI = 0
                    if (me.p2pRelayEnabled != 0) {
                        NeuLog.iTag(tag, "send queue block,disable p2p relay.block size = %d", lastBlockSize)

                        p2pDisableState = 0
                        updateP2pRelay(5)
                        // This must come after updateP2pRelay(5), which returns at once when
                        // p2pActive is false.
                        p2pActive = false
                    }
                }
            }
        }


        socket.send(message.toObfucatedData(), address)
    }


}
