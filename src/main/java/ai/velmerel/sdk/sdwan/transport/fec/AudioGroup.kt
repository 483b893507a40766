/*
 * Collects the raptor packets of one audio group, identified by seqId, until there are enough to
 * try a decode. addPacket rejects packets once the group is decoded and rejects duplicates by
 * (sbn, esi). Once the count reaches K, it makes sure all packets share the first packet's symbol
 * size before it sets READY_FOR_DECODE; the caller sets DECODE_FINISHED after a good decode.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket
import ai.velmerel.sdk.utils.concurrentHashMap
import unnamed.CommonUtils

class AudioGroup {
    var packets: ArrayList<YCKRaptorPacket> = ArrayList()
    var seqId: Short = 0
    var state: Int = State.ACCUMULATING
    /**
     * Bitmask of the esi values whose source frame the caller has already delivered.
     */
    var sourceMap: Short = 0

    object State {
        const val ACCUMULATING: Int = 0
        const val READY_FOR_DECODE: Int = 1
        const val DECODE_FINISHED: Int = 2
    }

    // Simple class name used as log tag, cached in the shared tag map
    private val tag: String
        get() {
            val clazzName: String = AudioGroup::class.java.name
            // The map is shared, so it is emptied once it passes 20000 entries and the name is
            // rebuilt on the next access.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var name = concurrentHashMap[clazzName]
            if (name == null) {
                val dot = clazzName.lastIndexOf(".")
                // The name runs from after the last dot up to the first '$' after it, so
                // "a.b.Outer$Inner" gives "Outer".
                val dollar = clazzName.indexOf("\$", if (dot < 0) 0 else dot)
                name = if (dot <= 0 && dollar <= 0) {
                    clazzName
                } else {
                    clazzName.substring(
                        if (dot < 0) 0 else dot + 1,
                        if (dollar < 0) clazzName.length else dollar
                    )
                }
                concurrentHashMap[clazzName] = name
            }
            return name
        }

    /**
     * Returns 1 when the packet is kept or a mismatched packet was dropped, 2 when the group is
     * already decoded, 3 for a duplicate, and -1 when symbolSize is 0, by which point the packet
     * has been added.
     */
    fun addPacket(from: Long, packet: YCKRaptorPacket): Int {
        if (state == State.DECODE_FINISHED) return 2

        val exist =
            packets.any { it.sbn == packet.sbn && it.esi == packet.esi }
        if (exist) return 3

        packets.add(packet)

        val symbolSize = packet.symbolSize
        if (symbolSize == 0) return -1

        var K = CommonUtils.computeIndex(packet.totalSize, 1, symbolSize, 1)
        if (packets.size >= K) {
            // 如果每个 symbol 的 size 不一样，必须移除以 first packet 计算的 symbol size 的大小不一致的 packet, 避免无法解码
            val first = packets.first()

            // With sizes [100, 100, 80] the last packet is removed, and with [80, 100, 100] the
            // first one is. Either way the method returns before READY_FOR_DECODE, so the next
            // packet repeats this check.
            var idx = -1
            for (i in 1..<packets.size) {
                val item = packets[i]
                if (first.symbolSize == item.symbolSize) continue

                NeuLog.wTag(
                    tag,
                    "frame seq:%d的audio packet symbol size有不一致，%d %d from:%d i:%d",
                    first.seqId,
                    first.symbolSize,
                    item.symbolSize,
                    from,
                    i
                )
                if (i >= packets.size - 1) /*已经是packets中最后一个packet且symbol size仍不一致*/ {
                    idx = i
                } else {
                    // otherwise the first packet is dropped
                    idx = 0
                }
                break
            }

            if (-1 != idx) {
                packets.removeAt(idx)
                return 1
            }

            state = State.READY_FOR_DECODE
        }
        return 1
    }
}
