/*
 * Collects the Raptor packets of one received frame until every source block holds enough symbols
 * to decode. The first accepted packet fixes the block count and sizes the per-block counters.
 * Later packets are rejected as duplicates by a bitmask and a list scan. Once every block reaches
 * its share of data symbols, symbol sizes are compared before state moves to READY_FOR_DECODE.
 * Nothing here sets DECODE_FINISHED; once state holds it, every packet is refused.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logW

class DataFrameIn {

    /**
     * Values for state: packets are taken in every state but DECODE_FINISHED, and only
     * ACCUMULATING runs the readiness check.
     */
    object FrameState {
        const val ACCUMULATING: Byte = 0x00
        const val READY_FOR_DECODE: Byte = 0x01
        const val DECODE_FINISHED: Byte = 0x02
    }

    var seqId: Short = 0 // u16 PEER 发来的sequence number
    var blockNums: Short = 0 // u16 block个数
    var packets: MutableList<YCKRaptorPacket> = mutableListOf()
    /**
     * Per block, bit esi is set for each stored packet whose esi is below 64.
     */
    lateinit var blksMap: LongArray // 64 bits 做相应esi的mask
    /**
     * Count of stored packets per block, indexed by sbn.
     */
    lateinit var blk: ShortArray
    var state: Byte = FrameState.ACCUMULATING
    var nackTries: Byte = 0
    var nackTime: Long = 0

    /**
     * 返回true说明已添加
     * 返回false, 则 ==> 1. 已经decode完成  2. 重复包  3. sbn越界
     */
    fun addPacket(packet: YCKRaptorPacket): Boolean {

        if (this.state == FrameState.DECODE_FINISHED) {
            return false
        }
        if (packet.symbolSize.toInt() == 0 || packet.blockNum.toInt() == 0) {
            return false
        }
        // Refreshed before the duplicate checks, so a rejected duplicate still moves nackTime
        // forward.
        this.nackTime = System.currentTimeMillis()

        // The first packet sets blockNums for the whole frame; the blockNum of later packets is
        // ignored.
        if (this.packets.size == 0) {
            this.blockNums = packet.blockNum
            this.blk = ShortArray(blockNums.getUnsignedInt())
            this.blksMap = LongArray(blockNums.getUnsignedInt())
        } else { // 收到重复包则直接剔除
            // The per-block mask only holds esi below 64; higher esi values are checked by the
            // packet list scan alone.
            val blkIndex = packet.sbn.getUnsignedInt()
            if (blkIndex >= this.blksMap.size) {
                return false
            }
            val mask: Long = (1L shl packet.esi.toInt())
            if (packet.esi < 64 && this.blksMap[blkIndex] and mask != 0L) {
                return false
            }
            for (p in this.packets) {
                if (p.sbn == packet.sbn &&
                    p.esi == packet.esi
                ) {
                    return false
                }
            }
        }
        val arrayIndex = packet.sbn.getUnsignedInt()

        if (arrayIndex >= this.blk.size || arrayIndex >= this.blksMap.size) {
            return false
        }
        this.packets.add(packet)
        this.blk[arrayIndex]++

        if (packet.esi < 64) {
            this.blksMap[arrayIndex] = this.blksMap[arrayIndex] or (1L shl packet.esi.toInt())
        }

        if (state == FrameState.ACCUMULATING) {
            // Example: totalSize 1000 and symbolSize 100 give k = 999/100 + 1 = 10; with 3 blocks,
            // min is 3 and one block is large, so block 0 needs 4 and blocks 1 and 2 need 3.
            val k = (packet.totalSize - 1) / packet.symbolSize + 1 //总的data symbol数量
            val frameBlockMinSize = k / this.blockNums
            val frameBlockMaxSize = frameBlockMinSize + 1
            val largeBlockNums = k % this.blockNums
            for (i in 0 until this.blockNums) {
                val desire = if (i < largeBlockNums) {
                    frameBlockMaxSize
                } else {
                    frameBlockMinSize
                }
                // Any block short of its share keeps the frame accumulating.
                if (this.blk[i] < desire) {
                    return true
                }
            }
            // 查看帧里面的所有packet的symbol size是否一致, 不一致剔除其中一个

            val firstPacket = this.packets[0]
            for (i in 1 until packets.size) {
                val p = packets[i]
                if (firstPacket.symbolSize != p.symbolSize) {
                    logW(
                        this,
                        "frame seq:%d的packet symbol size有不一致,%d,%d",
                        firstPacket.seqId,
                        firstPacket.symbolSize,
                        p.symbolSize
                    )
                    // A mismatch found at i == 1 drops packet 0, and a later one drops packet i;
                    // xor clears the bit that was set when the packet was added.
                    if (i == 1) { // 出错的是first packet, 直接剔除
                        this.packets.removeAt(0)
                        val idx = firstPacket.sbn.getUnsignedInt()
                        if (idx >= this.blk.size || idx >= this.blksMap.size) {
                            return false
                        }
                        this.blk[idx]--
                        if (firstPacket.esi < 64) {
                            this.blksMap[idx] = this.blksMap[idx] xor (1L shl firstPacket.esi.toInt())
                        }
                    } else { // 出错的是>1的, 那么以firstPacket的symbolsize为准, 剔除i
                        this.packets.removeAt(i)
                        val idx = p.sbn.getUnsignedInt()
                        if (idx >= this.blk.size || idx >= this.blksMap.size) {
                            return false
                        }
                        this.blk[idx]--
                        if (p.esi < 64) {
                            this.blksMap[idx] = this.blksMap[idx] xor (1L shl p.esi.toInt())
                        }
                    }
                    // Only one packet is dropped per call and state stays ACCUMULATING, so
                    // readiness is checked again on the next addPacket.
                    return true
                }
            }

            this.state = FrameState.READY_FOR_DECODE
        }
        return true
    }
}
