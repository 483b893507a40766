/*
 * Keeps the Raptor-encoded frames of outgoing messages so that lost symbols can be resent when a
 * receiver sends a NACK. raptorData encodes a message into symbol packets and stores the frame
 * under its sequence id, either in the multicast queue or in a queue kept per unicast destination,
 * then returns the packets to send. processDataNack later finds that frame and returns the packets
 * that the receiver's block bitmaps mark as not received. Both methods share the queues and the
 * cleanup timestamp under the instance lock, and metrix must be assigned before raptorData is
 * called.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import android.util.LongSparseArray
import android.util.SparseArray

import java.nio.Buffer
import java.nio.ByteBuffer

import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class DataQueueOut {
    companion object {}

    lateinit var metrix: Metrix

    /**
     * This is only an upper bound used to estimate the symbol count; the real symbol size is
     * recomputed from blkNum.
     */
    var maxPacketSize = 944

    /**
     * 组播发送队列
     */
    private val multicastQueue = SparseArray<DataFrameOut>()

    /**
     * 单播发送队列
     */
    private val unicastQueues = LongSparseArray<SparseArray<DataFrameOut>>()

    /**
     * One timestamp serves both multicast and unicast, so each sweep clears only the kind of queue
     * written by the call that crosses the 10-second mark.
     */
    private var lastCleanupTime = System.currentTimeMillis()

    private val raptorEncoder: YCKRaptor = YCKRaptor.getInstance()

    /**
     * 处理丢包回复
     *
     * @param nack nack消息
     * @param from 请求端id
     * @param isUnicast 是否是单播
     * @return 需要回复的raptor paddings
     */
    fun processDataNack(nack: YCKNackPacket, from: Long, isUnicast: Boolean): List<ByteBuffer>? {
        val data = mutableListOf<ByteBuffer>()
        val outQueue = synchronized(this) { if (isUnicast) unicastQueues[from] else multicastQueue }
        val out = synchronized(this) {
            outQueue?.get(nack.seqId.toInt())
        }
        // The frame is gone, evicted by the size cap or the 20-minute sweep, or it was never
        // stored, so nothing can be resent.
        if (out == null) {
            synchronized(this) {
                val cnt = outQueue?.size() ?: 0
                val head = if (cnt > 0) outQueue!!.valueAt(0) else null
                val tail = if (cnt > 0) outQueue!!.valueAt(cnt - 1) else null
                logI(this, "processDataNack时，seq已过期，seqid:%d from:%d   blk_nums:%d  n_tries:%d outQueue:%d - %d", nack.seqId, from, nack.blockNums, nack.nTries, head?.seqId ?: -1, tail?.seqId ?: -1)
            }
            return null
        }

        if (out.nackAckTries > 8) {
            logI(this, "processDataNack from:%d,tries>8,seqId:%d", from, nack.seqId)
            return null
        }

        val curTime = System.currentTimeMillis()
        // A NACK that comes too soon after the last send is ignored. The threshold is min(200,
        // max(avgRtt, 50)) ms times min(10, 4^tries). For example, with avgRtt 80 the threshold is
        // 320 ms at tries 1 and 800 ms at tries 2. Because the check needs tries > 0, the first
        // NACK always passes.
        if (out.nackAckTime > 0) {
            var rtt = curTime - out.nackAckTime
            var avgRtt = metrix.avgRTT()
            avgRtt = if (avgRtt < 50) 50 else avgRtt

            if (rtt < min(200, avgRtt).toFloat() * min(10.0f, 4.0.pow(out.nackAckTries.toDouble()).toFloat()) && out.nackAckTries > 0) {
                logI(this, "processDataNack from:%d,tries: %d,time<0.1,seqId:%d", from, out.nackAckTries, nack.seqId)
                return null
            }
        }

        // The attempt is recorded before the packet list is built, so the next NACK is timed from
        // now.
        out.nackAckTries = (out.nackAckTries + 1).toByte()
        out.nackAckTime = curTime

        // 取第一个报文，得到参数
        val packet = out.packets.firstOrNull() ?: return null
        // n is ceil(totalSize/symbolSize), the count of source symbols, and p is the base count
        // per block; for example, totalSize 2000 and symbolSize 500 give n=4, and blockNum 3 gives
        // p=1.
        val n = (packet.totalSize - 1) / packet.symbolSize + 1
        val p = n / packet.blockNum

        // 计算各block的丢包数
        for (block in 0 until nack.blockNums) {
            // 收到的packet数 >= p+2（前 n%blockNums 个块再+1）时，视为此块无丢包
            val rx: Int = java.lang.Long.bitCount(nack.blksMap[block])
            // A block whose bitmap shows at least its source count plus 2 symbols is treated as
            // decodable. Setting it to -1 (all bits set) stops any resend for that block. With n=4
            // and blockNums 3, block 0 needs 4 bits and blocks 1 and 2 need 3.
            if (rx >= p + (if (block < n % nack.blockNums) 1 else 0) + 2) {
                nack.blksMap[block] = -1
            }
        }

        // 重发未收到的报文
        for (rPkt in out.packets) {
            // 如果没有分快，则不判断直接发送
            if (nack.blockNums.toInt() == 0) {
                data.add(rPkt.toData())
            } else {
                val sbn = rPkt.sbn.getUnsignedInt()
                val blkMap = nack.blksMap[sbn]
                // Bit esi of the block's 64-bit map marks a received packet, and packets with esi
                // of 64 or more are never resent. sbn must index into blksMap.
                if (rPkt.esi < 64 && (blkMap and (1L shl rPkt.esi.toInt())) == 0L) {
                    data.add(rPkt.toData())
                }
            }
        }

        if (out.nackAckTries >= 0) {
            val mapStr = StringBuilder()
            if (nack.blockNums > 0) {
                for (i in 0 until nack.blockNums) {
                    if (nack.blksMap.size > i) {
                        mapStr.append(nack.blksMap[i])
                    }
                }
            } else {
                mapStr.append("all")
            }
            logI(this, "processDataNack for :%d,resend %d packets of total:%d with map:%s,tries:%d", nack.seqId, data.size, out.packets.size, mapStr, out.nackAckTries)
        }
        return data
    }

    /**
     * 对发送数据执行RAPTOR编写，并存入NACK队列中
     *
     * @param data 业务数据
     * @param context 编码上下文
     * @param seqId 消息ID
     * @param isUnicast 是否为单播
     * @param to 目标设备ID
     */
    fun raptorData(data: ByteBuffer, context: ByteBuffer, seqId: Short, isUnicast: Boolean, to: Long): List<ByteBuffer>? {
        // This counts the 2-byte context-length prefix plus the context and data bytes.
        val payLen = 2 + data.remaining() + context.remaining()
        var symbolSize = maxPacketSize
        var repairRate = 0
        var minFec = 4
        // 计算出RAPTOR码字分组数
        var blkNum = (max(1, payLen - 1) / symbolSize + 1)
        // 少于4个数据包时，拆分为4个
        if (blkNum < minFec) {
            blkNum = minFec
        }
        // 整包小于420字节时，只拆分为3个
        if (payLen < 420) {
            blkNum = minFec - 1
        }
        symbolSize = (max(1, payLen - 1) / blkNum + 1)
        repairRate = metrix.suggestedRepairRate()
        if (blkNum > 30 && repairRate > 40) {
            repairRate = 40
        }

        val paddings = data.let {
            // The layout is a short context length, then the context, then the data; put consumes
            // the remaining bytes of both source buffers.
            val merge = ByteBuffer.allocate(context.remaining() + it.remaining() + 2)
            merge.putShort(context.remaining().toShort())
            merge.put(context)
            merge.put(it)
            (merge as Buffer).flip()
            return@let raptorEncoder.encode(merge, symbolSize, repairRate)
        }
        if (paddings == null || paddings.size == 0) {
            logW(this, "raptor encode output no packets.seq:%d", seqId)
            return null
        }

        // 记录在发送队列，等待NACK调用，记录到发送队列中。
        val out = DataFrameOut().also {
            it.seqId = seqId
            it.packets = paddings
            // The send time also starts the 20-minute expiry and the RTT measurement for the first
            // NACK.
            it.nackAckTime = System.currentTimeMillis()
        }
        synchronized(this) {
            val outQueue = if (isUnicast) {
                // 单播时，未创建队列自动创建
                unicastQueues.get(to) ?: let {
                    val queue = SparseArray<DataFrameOut>()
                    unicastQueues.put(to, queue)
                    queue
                }
            } else {
                multicastQueue
            }
            // A repeated seqId overwrites the older frame.
            outQueue.put(seqId.toInt(), out)

            // 超过一定限制时，丢弃早期数据
            if (outQueue.size() > 6000) {
                // This removes the entry whose key follows the new seqId in sorted order, wrapping
                // to the smallest key. For example, if the new key is the largest, (index+1)%size
                // is 0.
                outQueue.removeAt((outQueue.indexOfKey(seqId.toInt()) + 1) % outQueue.size())
            }

            // 每10秒，清理一次过期数据
            val curTime = System.currentTimeMillis()
            if (curTime - lastCleanupTime > 10000) {
                lastCleanupTime = curTime
                if (!isUnicast) {
                    // 清理全部20分钟前的数据（seq回绕后早期数据不一定排在前面）
                    for (j in outQueue.size() - 1 downTo 0) {
                        if (curTime - outQueue.valueAt(j).nackAckTime > 1200000L) outQueue.removeAt(j)
                    }
                } else {
                    // Empty unicast queues are skipped but stay in unicastQueues.
                    for (i in 0 until unicastQueues.size()) {
                        val queue = unicastQueues.valueAt(i)
                        if (queue.size() == 0) {
                            continue
                        }
                        for (j in queue.size() - 1 downTo 0) {
                            if (curTime - queue.valueAt(j).nackAckTime > 1200000L) queue.removeAt(j)
                        }
                    }
                }
            }
        }

        // 设置SEQ
        val result = mutableListOf<ByteBuffer>()
        // These are the same packet objects stored in out.packets, so later resends carry this
        // seqId too.
        paddings.forEach {
            it.seqId = seqId
            result.add(it.toData())
        }
        return result
    }

}
