/*
 * Measures round-trip time to up to 64 UDP relays and picks at most 8 of them to suggest.
 * testRelays replaces the socket, sends each relay a NOOP stamped with the relay's index, a test
 * sequence number and a 16-bit timestamp, then schedules a stop task. onReceivedData turns
 * matching replies into RTTs and records the first three responders and up to two mid-range ones.
 * suggestedRelays prunes to 8 using those RTTs and picks, keeping fast and mid responders. All
 * three methods synchronize on the tester, so replies cannot mix with a test being reset.
 */
package ai.velmerel.sdk.sdwan.transport.relay

import ai.velmerel.sdk.sdwan.buffer.ByteBuf
import ai.velmerel.sdk.sdwan.entity.UdpRelay
import ai.velmerel.sdk.sdwan.transport.relay.impl.UdpSocket
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.CryptoHelper
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW
import unnamed.RelayTesterStopTask
import java.net.InetSocketAddress
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.abs
import kotlin.math.min

class UdpTester : UdpSocket.OnReceivedDataListener {
    internal val tag = "UdpTester"
    internal var socket: UdpSocket? = null
    /**
     * RTT in ms per relay index; testRelays presets each tested slot to 65536, so a relay that
     * never replies stays above 1000.
     */
    internal val rttArray = IntArray(64)
    internal var fastReplyCount = 0
    /**
     * Indexes of the first three relays that replied validly in the current test; only the first
     * fastReplyCount entries are meaningful.
     */
    internal val fastTids = IntArray(3)
    internal var midReplyCount = 0
    /**
     * Indexes of up to two relays whose reply took 101 to 499 ms after the fast slots were filled.
     */
    internal val midTids = IntArray(2)
    internal var relays = emptyList<UdpRelay>()
    /**
     * Bumped per test (wrapping as a Short); replies carrying another value are ignored.
     */
    internal var testSeq: Short = 0

    override fun onReceivedData(data: ByteBuf, address: InetSocketAddress) {
        // Data that does not decode as a UdpMessage is logged and dropped.
        val umsg = UdpMessage.createFromObfuscatedData(data)
        if (umsg == null) {
            logW(
                this,
                "receive error data,invalid udp message from:%s:%d",
                address.hostString,
                address.port
            )
            return
        }
        synchronized(this) {
            when (umsg.type) {
                UdpMessage.UdpMsgType.NOOP -> {
                    // tid was the relay's list index when sent, read back unsigned so indexes
                    // above 127 stay positive.
                    val tid = umsg.tid.getUnsignedInt()
                    if (tid >= relays.size || tid >= rttArray.size) {
                        logW(this, "umsg with wrong tid:%d for tester", umsg.tid)
                        return
                    }
                    if (umsg.tseq != testSeq) {
                        logW(this, "tseq %d belong to last test,current %d", umsg.tseq, testSeq)
                        return
                    }
                    // Both timestamps are the low 16 bits of the clock, so the difference wraps
                    // correctly: sent 32760, received -32700 gives -65460, which as a Short is 76
                    // ms.
                    val noopRtt = (System.currentTimeMillis().toInt().toShort() - umsg.timestamp).toShort()
                    if (noopRtt < 1 || noopRtt >= 1000) {
                        logW(this, "incorrect noopRtt:%d", noopRtt)
                        return
                    }
                    rttArray[tid] = noopRtt.toInt()
                    // The first three valid replies are taken as fast regardless of their RTT.
                    if (fastReplyCount < fastTids.size) {
                        //fast chosen
                        fastTids[fastReplyCount++] = tid
                    } else {
                        if (101 <= noopRtt && noopRtt < 500) {
                            if (midReplyCount < midTids.size) {
                                //mid chosen
                                midTids[midReplyCount++] = tid
                            } else {
                                // With both mid slots full, slot 0 is replaced when the new reply
                                // is slower than the relay already there.
                                if (noopRtt > rttArray[midTids[0]]) {
                                    midTids[0] = tid
                                }
                            }
                        }
                    }
                }

                else -> {
                    logW(this, "umsg with wrong type:%s for tester", umsg.type)
                }
            }
        }
    }

    fun suggestedRelays(): ArrayList<UdpRelay> {
        synchronized(this) {
            val outputs = ArrayList<UdpRelay>()
            // Counts relays per provider-country key; larger groups are pruned more readily below.
            val countries = HashMap<String, Int>()
            relays.forEach {
                outputs.add(it)
                val key = it.provider + "-" + it.countryCode
                val cnt = countries[key] ?: 0
                countries[key] = 1 + cnt
            }
            // Lists of 8 or fewer relays are returned whole, in input order.
            if (outputs.size > 8) {//need prune
                //prune unavailable item
                for (i in outputs.size - 1 downTo 0) {
                    if (rttArray[i] > 1000) {
                        outputs.removeAt(i)
                        if (outputs.size <= 8) {
                            break
                        }
                    }
                }
                // Random pruning: a picked relay that is a fast or mid responder is kept and
                // another pick is made.
                while (outputs.size > 8) {
                    val index = abs(ThreadLocalRandom.current().nextInt() % outputs.size)
                    val it = outputs[index]
                    var isFastReply = false
                    for (i in 0..<fastReplyCount) {
                        if (it.address == relays[fastTids[i]].address) {
                            isFastReply = true
                            break
                        }
                    }
                    if (isFastReply) {
                        continue
                    }

                    var isAvgReply = false
                    for (i in 0..<midReplyCount) {
                        if (it.address == relays[midTids[i]].address) {
                            isAvgReply = true
                            break
                        }
                    }
                    if (isAvgReply) {
                        continue
                    }
                    //keep relays's proportion
                    val country = it.provider + "-" + it.countryCode
                    val count = countries[country] ?: 0
                    // The relay is removed only when this random remainder is below its group's
                    // count, so members of big groups are dropped more often.
                    val rnd = ThreadLocalRandom.current().nextInt() % relays.size
                    if (rnd < count) {
                        outputs.removeAt(index)
                    }
                }
            }
            return outputs
        }
    }

    fun testRelays(relays: List<UdpRelay>) {
        synchronized(this) {
            val oldSocket = this.socket
            oldSocket?.close()

            val newSocket = UdpSocket(tag, UdpSocket.TYPE_OTHER)
            newSocket.setListener(this)
            this.socket = newSocket
            newSocket.start()

            // Capped at 64 so every tid fits rttArray and the one-byte tid field.
            val relayCnt = min(relays.size, 64)
            // fastReplyCount reset to 0 makes these preset values unused until replies overwrite
            // them.
            fastTids[0] = 0; fastTids[1] = 1; fastTids[2] = 2
            fastReplyCount = 0
            midReplyCount = 0
            this.relays = ArrayList(relays.subList(0, relayCnt))
            testSeq++
            for (idx in 0..<relayCnt) {
                rttArray[idx] = 65536
                val address = this.relays[idx].address
                val parts = address.split(":")
                // Only "host:port" with exactly one colon is sent; anything else is logged and
                // skipped.
                if (parts.size == 2) {
                    val host = parts[0]
                    val port = parts[1].toInt()
                    val noopBody = CryptoHelper.secRandomBytes(32)
                    val noop = UdpMessage(
                        UdpMessage.UdpMsgType.NOOP,
                        0,
                        0,
                        0,
                        null,
                        noopBody
                    )
                    noop.tseq = testSeq
                    noop.tid = idx.toByte()
                    noop.timestamp = System.currentTimeMillis().toInt().toShort()
                    socket!!.send(noop.toObfucatedData(), InetSocketAddress(host, port))
                } else {
                    logE(this, "incorrect relay address:%s", address)
                }
            }

            val t = testSeq
            // The stop task carries this test's sequence number, the tester and the relay count
            // and runs 5000 ms later on a worker.
            ThreadPool.postOnWorkerDelayed(RelayTesterStopTask(t, this, relayCnt), 5000)
        }
    }
}
