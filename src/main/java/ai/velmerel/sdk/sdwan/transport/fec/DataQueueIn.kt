/*
 * Reassembles FEC-coded data frames from one sender, identified by from, in two separate queues,
 * multicast and unicast, each ordered by 16-bit sequence id. processDataPayload hands each payload
 * to an EventPipeline, where it is parsed into a YCKRaptorPacket and grouped with others of the
 * same id into a DataFrameIn. A head frame marked ready is decoded by YCKRaptor, split into a
 * length-prefixed context and a payload, and passed to Callback.onReceiveData. The same pipeline
 * runs checkNacks every 500 ms, which asks the sender through Callback.askForDataNack for missing
 * ids and incomplete frames, with backoff. Each queue resets itself when its sequence ids stop
 * making sense.
 */
package ai.velmerel.sdk.sdwan.transport.fec

import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.sdwan.metrix.Metrix
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKNackPacket
import ai.velmerel.sdk.sdwan.transport.fec.packet.YCKRaptorPacket
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import java.io.Closeable
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.pow

/**
 * from is the sender id passed back in every callback and used in the pipeline's name.
 */
class DataQueueIn(val from: Long) : Closeable {
    /**
     * When null, decoded frames are still removed from the queue and NACK tries are still counted,
     * but nothing is delivered or sent.
     */
    var callback: Callback? = null

    lateinit var metrix: Metrix
    private val pipeline: EventPipeline
    /**
     * While true, checkNacks skips the multicast queue, and the next multicast packet clears
     * frames and nackFrames and restarts numbering from its own id; it starts true, so the first
     * packet always does this.
     */
    private var needReset: Boolean = true
    private var firstPacketTime: Long = 0
    private var lastPacketTime: Long = 0
    /**
     * Multicast frames sorted by wrap-aware sequence id; the head is the next candidate for
     * delivery.
     */
    private val frames: LinkedList<DataFrameIn> = LinkedList<DataFrameIn>()
    private var unicastNeedReset: Boolean = true
    private var lastUnicastSeqId: Short = 0
    private var unicastStarted: Boolean = false
    private var unicastFirstPacketTime: Long = 0
    private var unicastLastPacketTime: Long = 0
    /**
     * Id of the last delivered multicast frame, or one below the id expected next; it is always
     * compared through Short subtraction so order survives the 16-bit wrap.
     */
    private var lastSeqId: Short = 0
    private val unicastFrames: LinkedList<DataFrameIn> = LinkedList<DataFrameIn>()
    /**
     * Set once a multicast frame has been delivered; before that, older packets move lastSeqId
     * back instead of being dropped, and delivery waits out a 200 ms window.
     */
    private var started: Boolean = false
    /**
     * Keeps at most one delayed multicast delivery retry pending; unicastDecodeScheduled does the
     * same for the unicast queue.
     */
    private var decodeScheduled = false
    private var unicastDecodeScheduled = false

    // Placeholder frames for sequence ids that are missing from the multicast queue
    private val nackFrames = HashMap<Short, DataFrameIn>()

    /**
     * NACKs for incomplete frames carry a block map, while multicast NACKs for ids with no frame
     * at all carry only the id and try count.
     */
    interface Callback {
        fun onReceiveData(data: ByteBuffer, context: ByteBuffer, seqId: Short, from: Long)

        fun askForDataNack(nack: YCKNackPacket, from: Long, isUnicast: Boolean)
    }

    private val decoder: YCKRaptor = YCKRaptor.getInstance()

    /**
     * Starts the NACK timer; checkNacks re-enqueues itself on every pass, so it keeps running
     * until close quits the pipeline.
     */
    init {
        this.pipeline = EventPipeline("DQIn:" + this.from)
        this.pipeline.enqueueDelay({ checkNacks() }, 500L)
    }

    /**
     * Quits the pipeline that runs the NACK timer, delayed retries and queued payloads.
     */
    override fun close() {
        this.pipeline.quit()
    }

    // Sends NACKs for incomplete or missing frames and reschedules itself every 500 ms
    fun checkNacks() {
        // Backoff unit in ms: a frame may be NACKed again once min(2^tries, 80) * nackInterval +
        // 100 ms have passed since its last NACK, e.g. with 100 this is 200 ms at try 0, 900 ms at
        // try 3 and 8100 ms from try 7 on, for at most 20 tries.
        val nackInterval = (if (DeviceManager.isLowPerformanceDevice()) 200 else 100)
        val uid = this.from

        // Unicast: every incomplete (state 0) frame whose backoff has run out gets a NACK carrying
        // its block count and a copy of the first blockNums words of its block map.
        if (!unicastNeedReset) {
            val now_ms = System.currentTimeMillis()
            unicastFrames.forEach { frame ->
                if (frame.state.toInt() == 0
                    && (System.currentTimeMillis() - frame.nackTime > 2.0.pow(frame.nackTries.toDouble()).toFloat().coerceAtMost(80.0f) * nackInterval + 100)
                    && frame.nackTries < 20
                ) {
                    frame.nackTries++
                    frame.nackTime = now_ms
                    val nack = YCKNackPacket()
                    nack.seqId = frame.seqId
                    nack.nTries = frame.nackTries
                    nack.blockNums = frame.blockNums.toByte()
                    val len = getUnsignedInt(nack.blockNums)
                    nack.blksMap = LongArray(len)
                    for (i in 0..<len) {
                        nack.blksMap[i] = frame.blksMap[i]
                    }
                    callback?.askForDataNack(nack, uid, true)
                    if (frame.nackTries > 0) {
                        val sample = frame.packets[0]
                        // Symbol count is the ceiling of totalSize / symbolSize, e.g. 1000 bytes
                        // in 256-byte symbols gives 999 / 256 + 1 = 4.
                        val symbolNums = (sample.totalSize - 1) / sample.symbolSize + 1
                        val recvSymbols = frame.packets.size
                        logI(
                            this, "uid:%d unicast data nack for seq:%d tries:%d blks:%d map:%d sym:%d recv:%d",
                            uid, nack.seqId, nack.nTries, nack.blockNums, nack.blksMap[0], symbolNums, recvSymbols
                        )
                    }
                }
            }
        }
        if (!needReset)
        {
            // seqId walks forward from the first undelivered id to find gaps in front of the
            // queued frames.
            var seqId = (lastSeqId + 1).toShort()
            // Placeholders at or below lastSeqId were delivered or skipped, so their retry state
            // is discarded.
            nackFrames.keys.removeAll { (it - lastSeqId).toShort() <= 0 }
            val lastInQueue = frames.lastOrNull()
            if (lastInQueue != null) {
                // A tail more than frames.size + 300 ids ahead of lastSeqId marks the numbering as
                // broken, e.g. lastSeqId 100, 5 frames, tail 500 gives 400 > 305, so the next
                // multicast packet rebuilds the queue; the timer is rescheduled here because this
                // path returns early.
                if ((lastInQueue.seqId - lastSeqId).toShort() > frames.size + 300) {
                    logW(this, "data seqid abnormal, lastSeqid:%d lastQueueSeqid:%d inQueueSize:%d", lastSeqId, lastInQueue.seqId, frames.size)
                    needReset = true
                    this.pipeline.enqueueDelay({ checkNacks() }, 500L)
                    return
                }
            }
            val now_ms = System.currentTimeMillis()
            // Only the first 8 queued frames are examined.
            frames.forEachIndexed{ index, frame ->
                if (index < 8) {
                    // Ask for the sequence ids missing before one of the first two complete frames
                    if (index < 2 && frame.state.toInt() == 1) {
                        // For each of the first two frames that is ready, every id between seqId
                        // and that frame's id gets a placeholder in nackFrames and a NACK, subject
                        // to the same backoff; e.g. lastSeqId 10 with a ready head 13 asks for 11
                        // and 12.
                        while(frame.seqId != seqId) {
                            var nackFrame = nackFrames[seqId]
                            if (nackFrame == null) {
                                nackFrame = DataFrameIn()
                                nackFrame.seqId = seqId
                                nackFrames[seqId] = nackFrame
                            }
                            // Ids still inside their backoff, or past 20 tries, are skipped
                            // without a NACK.
                            if (System.currentTimeMillis() - nackFrame.nackTime < 2.0.pow(nackFrame.nackTries.toDouble()).toFloat().coerceAtMost(80.0f) * nackInterval + 100 || nackFrame.nackTries >= 20) {
                                seqId = (seqId + 1).toShort()
                                continue
                            } else {
                                nackFrame.nackTries++
                                nackFrame.nackTime = now_ms
                                val nack = YCKNackPacket()
                                nack.seqId = nackFrame.seqId
                                nack.nTries = nackFrame.nackTries

                                callback?.askForDataNack(nack, uid, false)
                                logI(
                                    this,
                                    "uid:%d data nack for seq:%d tries:%d blks:%d",
                                    uid,
                                    nack.seqId,
                                    nack.nTries,
                                    nack.blockNums

                                )
                            }
                            seqId = (seqId + 1).toShort()
                        }
                    }
                    // Incomplete multicast frames are NACKed with their block map as in the
                    // unicast case, but with isUnicast false.
                    if (frame.state.toInt() == 0 && (System.currentTimeMillis() - frame.nackTime > 2.0.pow(frame.nackTries.toDouble()).toFloat().coerceAtMost(80.0f) * nackInterval + 100) && frame.nackTries < 20) {
                        frame.nackTries++
                        frame.nackTime = now_ms
                        val nack = YCKNackPacket()
                        nack.seqId = frame.seqId
                        nack.nTries = frame.nackTries
                        nack.blockNums = frame.blockNums.toByte()
                        nack.blksMap = LongArray(getUnsignedInt(nack.blockNums))
                        for (i in 0..<getUnsignedInt(nack.blockNums)) {
                            nack.blksMap[i] = frame.blksMap[i]
                        }

                        callback?.askForDataNack(nack, uid, false)
                        if (frame.nackTries > 0) {
                            val sample = frame.packets[0]
                            val symbolNums = (sample.totalSize - 1) / sample.symbolSize + 1
                            val recvSymbols = frame.packets.size

                            logI(
                                this,
                                "uid:%d data nack for seq:%d tries:%d blks:%d map:%d sym:%d recv:%d",
                                uid,
                                nack.seqId,
                                nack.nTries,
                                nack.blockNums,
                                nack.blksMap[0],
                                symbolNums,
                                recvSymbols
                            )
                        }
                    }
                    // Continues the gap search just after this frame, so the next ready frame only
                    // asks for ids between the two.
                    seqId = (frame.seqId + 1).toShort()
                }
            }
        }

        // Reschedules the timer; every path that does not return early ends here.
        this.pipeline.enqueueDelay({ checkNacks() }, 500L)
    }

    /**
     * Entry point for received data: the payload is processed later on the pipeline, in turn with
     * checkNacks and the delayed retries.
     */
    fun processDataPayload(payload: ByteBuffer, isUnicast: Boolean) {
        val pipeline = this.pipeline
        pipeline.enqueue { processPayload(payload, isUnicast) }
    }

    // Queues a multicast packet into its frame and delivers the frames that can be decoded in order
    fun processMulticast(buffer: ByteBuffer) {
        // Packets that YCKRaptorPacket.create cannot parse are dropped.
        val packet = YCKRaptorPacket.create(buffer.slice(), this.from) ?: return
        if (this.needReset) {
            this.frames.clear()
            this.nackFrames.clear()
            // One below this packet's id makes it the next expected id.
            this.lastSeqId = (packet.seqId - 1).toShort()
            this.started = false
            this.firstPacketTime = System.currentTimeMillis()
            this.needReset = false
            this.decodeScheduled = false
        }

        // Wrap-aware test for an id at or below lastSeqId: e.g. lastSeqId 32767 and seqId -32768
        // give a Short difference of 1, so that packet counts as newer.
        if ((packet.seqId - this.lastSeqId).toShort() <= 0) {
            // Before any delivery, an earlier packet moves the expected id back so it can still be
            // queued.
            if (!this.started) {
                this.lastSeqId = (packet.seqId - 1).toShort()
            } else {

                // After delivery has started, late packets are dropped; if more than 60 s passed
                // since the last accepted packet and the id is at least 2000 behind, the queue is
                // also marked so the next packet starts it afresh.
                if (this.lastPacketTime != 0L && (System.currentTimeMillis() - this.lastPacketTime) > 60000L
                        && (packet.seqId - this.lastSeqId).toShort() <= -2000
                    ) {
                        this.needReset = true
                        logI(
                            this, "drop outdated data packet:%d last:%d from:%d, and reset the queue",
                            packet.seqId, this.lastSeqId, this.from
                        )
                    }
                return
            }
        }

        this.lastPacketTime = System.currentTimeMillis()

        var index = 0
        var exists = false
        // Scans from the tail for the last frame whose id is not after the packet's: an equal id
        // joins that frame, a lower id places the new frame right after it, and if none qualifies
        // the new frame goes to the front, keeping frames sorted.
        for (i in this.frames.indices.reversed()) {
            val frame = this.frames.get(i)
            val v = (packet.seqId - frame.seqId).toShort()
            if (v < 0) {
                continue
            }
            index = i
            if (packet.seqId == frame.seqId) {
                frame.addPacket(packet)
                exists = true
            } else {
                index = i + 1
            }
            break
        }
        if (!exists) {
            val frame = DataFrameIn()
            frame.seqId = packet.seqId
            frame.state = 0
            frame.addPacket(packet)
            this.frames.add(index, frame)
        }
        var firstOrNull = this.frames.firstOrNull()
        // Delivers ready head frames strictly in order: the head must be exactly lastSeqId + 1, so
        // a gap stops delivery until it is filled or the head is evicted below.
        while (firstOrNull != null && firstOrNull.state == 1.toByte()) {
            if ((firstOrNull.seqId - this.lastSeqId).toShort() - 1 != 0) {
                break
            }
            // Give other packets a short time to arrive before the first delivery
            if (!this.started && (System.currentTimeMillis() - this.firstPacketTime < 200)) {
                if (!this.decodeScheduled) {
                    this.decodeScheduled = true
                    // One delayed re-run at a time retries delivery. The pipeline times it by its
                    // looper's clock, not by currentTimeMillis, so it may come while the window is
                    // still open; it then queues the next one.
                    this.pipeline.enqueueDelay({ this.decodeScheduled = false; processMulticast(buffer) }, 200L)
                }
                break
            }

            val buffer2 = this.decoder.decode(firstOrNull.packets)
            // A failed decode marks the frame not ready again, so it waits for more packets and
            // checkNacks asks for it.
            if (buffer2 == null) {
                firstOrNull.state = 0.toByte()
                break
            }
            // The decoded length must equal the totalSize announced by the frame's packets;
            // otherwise the frame stays at the head and delivery stops for this call.
            if (buffer2.remaining() != (firstOrNull.packets.firstOrNull()?.totalSize ?: 0)) {
                logW(
                    this, "decode length:%d != total_size:%d, seq=%d from:%d",
                    buffer2.remaining(), (firstOrNull.packets.firstOrNull()?.totalSize ?: 0), firstOrNull.seqId, this.from
                )
                break
            }
            // Decoded layout is an unsigned 16-bit context length, that many context bytes, then
            // the payload, passed on as a slice of the rest.
            val shortAsInt: Int = getUnsignedInt(buffer2.getShort())
            if (shortAsInt > buffer2.remaining()) {
                logW(this, "data contextLen error:%d from:%d", shortAsInt, this.from)
                break
            }
            val bytes = ByteArray(shortAsInt)
            buffer2.get(bytes)
            val context = ByteBuffer.wrap(bytes)
            val buffer3 = buffer2.slice()
            callback?.onReceiveData(buffer3, context, firstOrNull.seqId, this.from)
            this.lastSeqId = firstOrNull.seqId
            this.started = true
            this.frames.removeAt(0)
            firstOrNull = this.frames.firstOrNull()
        }
        if (firstOrNull != null) {
            // Evicts the head when its last NACK time is more than 60 s old or more than
            // MAX_DATA_INQUEUE_SIZE frames are queued; lastSeqId then jumps to just below the new
            // head, abandoning the gap, and an emptied queue forces a reset.
            if (((System.currentTimeMillis() - firstOrNull.nackTime) > 60000L) || this.frames.size > MAX_DATA_INQUEUE_SIZE) {
                this.frames.removeAt(0)
                val firstOrNull2 = this.frames.firstOrNull()
                if (firstOrNull2 != null) {
                    this.lastSeqId = (firstOrNull2.seqId - 1).toShort()
                    this.started = true
                } else {
                    this.needReset = true
                }
            }
        }
        // A packet placed past the fourth slot of a queue longer than four frames triggers a NACK
        // check right away instead of waiting for the timer.
        if (index > 3 && this.frames.size > 4) {
            checkNacks()
        }
    }

    // Queues a unicast packet into its frame and delivers the frames that can be decoded
    fun processPayload(buffer: ByteBuffer, unicast: Boolean) {
        // Unicast mirrors the multicast path with its own state, except that any ready head frame
        // is delivered without checking that its id follows lastUnicastSeqId.
        if (unicast) {
            val packet = YCKRaptorPacket.create(buffer.slice(), this.from) ?: return
            if (this.unicastNeedReset) {
                this.unicastFrames.clear()
                this.lastUnicastSeqId = (packet.seqId - 1).toShort()
                this.unicastStarted = false
                this.unicastFirstPacketTime = System.currentTimeMillis()
                this.unicastNeedReset = false
                this.unicastDecodeScheduled = false
            }
            if ((packet.seqId - this.lastUnicastSeqId).toShort() <= 0) {
                if (!this.unicastStarted) {
                    this.lastUnicastSeqId = (packet.seqId - 1).toShort()
                } else {
                    if (this.unicastLastPacketTime != 0L
                        && (System.currentTimeMillis() - this.unicastLastPacketTime) > 60000
                        && (packet.seqId - this.lastUnicastSeqId).toShort() <= -2000) {
                        this.unicastNeedReset = true
                        logI(
                            this, "drop outdated data packet:%d last:%d from:%d, and reset the queue",
                            packet.seqId, this.lastUnicastSeqId, this.from
                        )
                    }
                    return
                }
            }
            this.unicastLastPacketTime = System.currentTimeMillis()

            var index = 0
            var exists = false
            for (i in this.unicastFrames.indices.reversed()) {
                val frame = this.unicastFrames[i]
                val v = (packet.seqId - frame.seqId).toShort()
                if (v >= 0) {
                    index = i
                    if (packet.seqId == frame.seqId) {
                        frame.addPacket(packet)
                        exists = true
                    } else {
                        index = i + 1
                    }
                    break
                }
            }
            if (!exists) {
                val frame = DataFrameIn()
                frame.seqId = packet.seqId
                frame.state = 0.toByte()
                frame.addPacket(packet)
                this.unicastFrames.add(index, frame)
            }
            var firstOrNull = this.unicastFrames.firstOrNull()
            while (firstOrNull != null && firstOrNull.state == 1.toByte()) {
                // Give other packets a short time to arrive before the first delivery
                if (!this.unicastStarted && (System.currentTimeMillis() - this.unicastFirstPacketTime < 200)) {
                    if (!this.unicastDecodeScheduled) {
                        this.unicastDecodeScheduled = true
                        // Same single delayed retry as for multicast, re-running this method with
                        // the same buffer.
                        this.pipeline.enqueueDelay({ this.unicastDecodeScheduled = false; processPayload(buffer, unicast) }, 200L)
                    }
                    break
                }
                val buffer2 = this.decoder.decode(firstOrNull.packets)
                if (buffer2 == null) {
                    logI(this, "decode failed,seq = %d", firstOrNull.seqId)
                    firstOrNull.state = 0.toByte()
                    break
                }
                if (buffer2.remaining() != (firstOrNull.packets.firstOrNull()?.totalSize ?: 0)) {
                    logW(
                        this, "decode length:%d != total_size:%d, seq=%d from:%d",
                        buffer2.remaining(), (firstOrNull.packets.firstOrNull()?.totalSize ?: 0), firstOrNull.seqId, this.from
                    )
                    break
                }
                val contextLen = getUnsignedInt(buffer2.getShort())
                if (contextLen > buffer2.remaining()) {
                    logW(this, "data contextLen error:%d from:%d", contextLen, this.from)
                    break
                }
                val bytes = ByteArray(contextLen)
                buffer2.get(bytes)
                val context = ByteBuffer.wrap(bytes)
                val payload = buffer2.slice()
                callback?.onReceiveData(payload, context, firstOrNull.seqId, this.from)
                this.lastUnicastSeqId = firstOrNull.seqId
                this.unicastStarted = true
                this.unicastFrames.removeAt(0)
                firstOrNull = this.unicastFrames.firstOrNull()
            }
            if (firstOrNull == null) {
                return
            }
            // Unicast eviction uses the same 60 s and MAX_DATA_INQUEUE_SIZE limits, but leaves
            // lastUnicastSeqId unchanged; an emptied queue forces a reset.
            if ((System.currentTimeMillis() - firstOrNull.nackTime <= 60000L)) {
                if (this.unicastFrames.size <= MAX_DATA_INQUEUE_SIZE) {
                    return
                }
            }
            this.unicastFrames.removeAt(0)
            if (this.unicastFrames.firstOrNull() == null) {
                this.unicastNeedReset = true
                return
            }
            return
        }
        // Non-unicast payloads go to the multicast queue.
        processMulticast(buffer)
    }

    companion object {
        /**
         * Frame count above which the head of either queue is evicted.
         */
        const val MAX_DATA_INQUEUE_SIZE = 600
    }
}
