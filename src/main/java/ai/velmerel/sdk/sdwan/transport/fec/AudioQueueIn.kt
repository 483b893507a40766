/*
 * Reassembles incoming raptor-coded audio groups from one sender and hands each frame to the
 * listener. processAudioPayload parses each packet and files it into groups, a list of at most 50
 * AudioGroup entries kept in ascending order of wrapped 16-bit seqId. It delivers source frames at
 * once. When a group reaches READY_FOR_DECODE it is raptor-decoded: frames not yet delivered are
 * emitted, and the spare bytes of each symbol are gathered and passed to metrix.putHitchhikeData.
 * The symbol layout read here is the one AudioQueueOut.encodeGroup writes.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.sdwan.executors.BindedExecutors
import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW
import com.velmerel.thread.Task
import java.nio.ByteBuffer
import java.util.LinkedList
import kotlin.experimental.and

class AudioQueueIn(val from: Long, private val exec: BindedExecutors.SingleThreadBindedExec) {
    var listener: AudioInListener? = null
    lateinit var metrix: Metrix

    private val tag = "AudioQueueIn"

    private val maxGroups = 50
    private val raptor = YCKRaptor.getInstance()

    private val groups = LinkedList<AudioGroup>()

    interface AudioInListener {
        fun onReceiveAudio(data: ByteBuffer, dataContext: ByteBuffer, seqId: Short, from: Long)
    }

    fun processAudioPayload(payload: ByteBuffer) {
        // Calls from other threads re-post themselves, so groups is only touched on the executor
        // thread.
        if (!exec.isInEventLoop()) {
            exec.submit(Task("AQIn:$from", { processAudioPayload(payload) }))
            return
        }

        if (payload.remaining() < 11) {
            logD("%s uid:%d raptor packet==nil for wrong message payload of audio", tag, from)
            return
        }

        val packet = YCKRaptorPacket.create(payload, from) ?: return
        var match = false
        var insertPosition = 0
        var group: AudioGroup? = null

        // Scans from the newest group backwards. Differences are taken as Short so sequence wrap
        // works: packet 10 against group 65530 (-6 as a Short) gives 16, so the packet is newer.
        // Groups more than 500 ahead of the packet are removed and groups up to 500 ahead are
        // passed over. The first group at or behind the packet either takes it or fixes the insert
        // position just after it.
        var i = groups.size - 1
        while (i > -1) {
            val it = groups[i]

            if ((packet.seqId - it.seqId).toShort() < -500) {
                groups.removeAt(i)
            } else if ((packet.seqId - it.seqId).toShort() >= 0) {
                if (packet.seqId == it.seqId) {
                    // A result other than 1 (decoded, duplicate or zero symbol size) drops the
                    // packet.
                    if (1 != it.addPacket(from, packet)) return
                    match = true
                    group = it
                    break
                }

                insertPosition = i + 1
                break
            }
            i--
        }

        if (!match) {
            // too many audio packets need be decoded,
            // so this audio packet is out of date anyway
            // discard it
            if (0 == insertPosition && groups.size >= maxGroups) return

            group = AudioGroup().apply {
                seqId = packet.seqId
                state = AudioGroup.State.ACCUMULATING
            }
            if (1 != group.addPacket(from, packet)) return

            // insertPosition keeps groups ascending by seqId; 0 means the packet is older than
            // every kept group.
            groups.add(insertPosition, group)

            // keep out-of-date audio packets only to a small number
            if (groups.size > maxGroups) {
                groups.removeFirst()
            }
        }


        if (packet.isSourceSymbol) {
            // Each symbol starts with a 16-bit header. Bits 12-15 hold the top nibble of the first
            // context byte and bits 0-11 hold the frame length; if that nibble has 0x80, two more
            // context bytes follow. For h = 0x8064 that means context byte 0x80 plus two bytes,
            // then a 100-byte frame. A return inside this block leaves processAudioPayload and
            // skips the decode step.
            packet.data?.run {
                val length1 = remaining()
                if (length1 < 2) return
                mark()
                val h = short
                val ctxHi = (h.toInt() shr 8 and 0xF0).toByte()
                val ctx = ByteBuffer.allocate(3)
                ctx.put(ctxHi)
                val ctxLen: Int
                if (getUnsignedInt(ctxHi) and 0x80 == 0x80) {
                    if (remaining() < 2) {
                        reset()
                        return
                    }
                    ctx.putShort(short)
                    ctxLen = 2
                } else ctxLen = 0
                ctx.flip()
                val len = (h.toInt() and 0x0FFF).toShort()
                if (len > length1 - 2 - ctxLen) {
                    reset()
                    return
                }

                val l = slice()
                l.limit(len.toInt())

                // Source frames are delivered at once with seq = group seqId + esi, the same
                // numbering the decode pass uses.
                listener?.onReceiveAudio(l, ctx, (packet.seqId + packet.esi).toShort(), from)

                // reset restores the position saved by mark, so packet.data is still whole when
                // the group is decoded.
                reset()

                group!!
                // Setting bit esi keeps the decode pass from delivering this frame a second time.
                group.sourceMap =
                    (group.sourceMap.toInt() or (1 shl packet.esi.toInt())).toShort()
            }
        }

        // A failed decode, a length mismatch or any early return in the loop leaves the state at
        // READY_FOR_DECODE, so the next packet for this group triggers another decode.
        if (group!!.state == AudioGroup.State.READY_FOR_DECODE) {
            val aBytes = raptor.decode(group.packets)
            if (aBytes == null) {
                logI("%s audio decode failed in seqid %d", tag, group.seqId)
            } else if (aBytes.remaining() == packet.totalSize) {
                // num is totalSize / symbolSize rounded up: 250 bytes in 64-byte symbols gives 249
                // / 64 + 1 = 4.
                val num = ((packet.totalSize - 1) / packet.symbolSize) + 1
                val data =
                    ByteBuffer.wrap(ByteArray(packet.totalSize))
                for (i in 0..<num) {
                    if (aBytes.remaining() < 2) {
                        logW("%s incomplete audio symbol %d, seq = %d", tag, i, group.seqId)
                        return
                    }
                    val h1 = aBytes.short
                    val ctxHi1 = (h1.toInt() shr 8 and 0xF0).toByte()
                    val ctx1 = ByteBuffer.allocate(3)
                    ctx1.put(ctxHi1)
                    val ctxLen1: Int
                    if (getUnsignedInt(ctxHi1) and 0x80 == 0x80) {
                        if (aBytes.remaining() < 2) {
                            logW("%s incomplete audio symbol %d, seq = %d", tag, i, group.seqId)
                            return
                        }
                        ctx1.putShort(aBytes.short)
                        ctxLen1 = 2
                    } else ctxLen1 = 0
                    ctx1.flip()
                    val len1 = (h1.toInt() and 0x0FFF).toShort()
                    if (len1 > packet.symbolSize - 2 - ctxLen1 || len1 > aBytes.remaining()) {
                        logW(
                            "incorrect audio payload len %d. sym size: %d, sym:%d,packet data size = %d",
                            len1,
                            packet.symbolSize,
                            i,
                            packet.data.remaining()
                        )
                        return
                    }

                    val l1 = aBytes.slice()
                    l1.limit(len1.toInt())

                    aBytes.position(aBytes.position() + len1)

                    // Only frames whose bit in sourceMap is clear, meaning they were not delivered
                    // from a source packet, are emitted here.
                    if (0.toShort() == ((group.sourceMap and (1 shl i).toShort()).toShort())) {
                        listener?.onReceiveAudio(
                            l1,
                            ctx1,
                            (group.seqId + i).toShort(),
                            from
                        )
                    }

                    // The rest of the symbol after header, context and frame is hitchhike data.
                    // The last symbol loses the padding beyond totalSize, 4 * 64 - 250 = 6 bytes
                    // in the example above.
                    var hlen = packet.symbolSize - 2 - len1 - ctxLen1
                    if (i == num - 1) hlen -= (packet.symbolSize * num - packet.totalSize)

                    if (hlen >= 0 && aBytes.limit() >= aBytes.position() + hlen) {
                        val h2 = aBytes.slice()
                        h2.limit(hlen)
                        data.put(h2)
                        aBytes.position(aBytes.position() + hlen)
                    }
                }

                data.flip()
                metrix.putHitchhikeData(data, this.from)
                // Later packets for this group now get 2 from addPacket and are dropped.
                group.state = AudioGroup.State.DECODE_FINISHED
            } else {
                logW(
                    "%s decode length %d != total size: %d, seq = %d",
                    tag,
                    (aBytes.remaining()),
                    packet.totalSize,
                    group.seqId
                )
            }
        }
    }
}
