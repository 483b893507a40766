/*
 * Reorders incoming audio frames by 16-bit sequence number and hands them out one per getFrame
 * call. Missing frames are covered by repeating the previous frame or returning null. putFrame and
 * getFrame share the sorted buffer, lastSeq and state under the instance lock. getFrame drives the
 * WAITING, PLAYING and ACCELERATE transitions and grows the target depth when the buffer runs dry.
 * A self-rescheduling task shrinks that depth when frames queued steadily, and slotStates records
 * a per-sequence outcome code that log() renders as a text timeline.
 */
package ai.velmerel.kit.audio

import ai.velmerel.kit.RenderMonitor
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logW
import ai.velmerel.sdk.utils.splitText
import ai.velmerel.sdk.utils.toUnsignedShort

import androidx.annotation.Keep

import java.io.Closeable
import java.util.LinkedList

class JitterBuffer(val from: Long) : Closeable, CallMonitor.IFrameLog {
    /**
     * Last sequence handed out; 0 means "not started", so the first frame after it is taken
     * without gap checks and late-frame filtering is off.
     */
    internal var lastSeq: Short = 0
    private lateinit var lastFrame: YCKJitterBufferFrame
    /**
     * Kept sorted by seqId in wrapping 16-bit order, with no duplicates, by putFrame.
     */
    private var buffer = LinkedList<YCKJitterBufferFrame>()
    /**
     * Holds one of the State Int constants, which is why getFrame can match it against the
     * literals 0, 1 and 2.
     */
    private var state = State.WAITING
    internal val tag = "Jitter:$from"
    /**
     * Target depth: WAITING ends once more than half of this many frames are queued, and
     * acceleration thresholds scale with it.
     */
    private var bufferLength = 6.toShort()
    /**
     * Smallest contiguous lead seen since the last adjustment; 10000 means nothing was measured
     * and 0 blocks a shrink.
     */
    private var minGap: Short = 10000
    internal var running = true
    /**
     * One outcome code per unsigned sequence value (65536 slots), read by getFrame for loss
     * counting and rendered by log().
     */
    private val slotStates = ByteArray(0x10000)

    // 缓存池允许的最大缓存帧数
    private var maxBufferLength = 50

    // 判定缓存为空的间隔
    private var waitThreshold: Int = 3

    // 调整缓存的频率，毫秒为单位
    private var delayMillis: Long = 5000

    init {
        // Runs the first adjustment at construction, which starts the periodic chain; minGap is
        // still 10000 then, so only the counters are cleared.
        adjustAndReschedule()
    }

    var lostRate: Int = 0
        set(value) {
            field = value

            // Every change is also reported to CallMonitor for this source.
            CallMonitor.getInstance(null)?.addJitterBufferLoss(from, value)
        }

    /**
     * 设置Buffer的大小
     *
     * @param length Buffer的大小
     */
    private fun setBufferLength(length: Short) {
        bufferLength = length
        CallMonitor.getInstance(null)?.addJitterState(from, length)
    }

    var receiver: JitterBufferReceiver? = null

    /**
     * 调整并且重新调度
     */
    internal fun adjustAndReschedule() {
        synchronized(this) {
            // Shrinks by (minGap-2)/2+1, capped at 3 and at bufferLength-2, so the depth never
            // drops below 2; e.g. minGap 5 with bufferLength 6 gives 2, leaving 4.
            if (minGap >= 2 && minGap != 10000.toShort()) {
                var decrease = (minGap - 2) / 2 + 1
                if (decrease > 3) {
                    decrease = 3
                }
                decrease = Math.min(decrease, bufferLength - 2)
                if (bufferLength > 2) {
                    setBufferLength((bufferLength - decrease).toShort())
                    state = State.ACCELERATE
                    NeuLog.iTag(tag, "decrease bufferLength of (%d :%d)", from, bufferLength)
                }
            }
            minGap = 10000
            waitCount = 0
            bufferGrowCount = 0
        }
        // The chain ends only through running, which close() clears; a new delayMillis set by
        // setAudioPreferredMode applies from the next posting.
        ThreadPool.getWorkerHandler().postDelayed(
            {
                if (running) {
                    adjustAndReschedule()
                }
            }, delayMillis
        )
    }

    /**
     * 计算类名对应的简短标签并缓存
     */
    private fun classTag(clazzName: String): String {
        // Entries go into the shared concurrentHashMap, which is emptied once it holds more than
        // 20000 entries.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var simpleTag = concurrentHashMap[clazzName]
        if (simpleTag == null) {
            val dotIndex = clazzName.lastIndexOf(".")
            // Takes the text between the last dot and the next '$', e.g. "a.b.Foo$Bar" yields
            // "Foo"; a name with neither is kept whole.
            val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            simpleTag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(
                    if (dotIndex < 0) 0 else dotIndex + 1,
                    if (dollarIndex < 0) clazzName.length else dollarIndex
                )
            }
            concurrentHashMap[clazzName] = simpleTag
        }
        return simpleTag
    }

    override fun close() {
        running = false
        classTag(JitterBuffer::class.java.name)
        // Dumps the slot timeline, handing it to splitText with 34767 and logging each text piece
        // that splitText passes to the callback.
        log().splitText(34767) { _, text -> NeuLog.iTag(tag, text) }
        lastSeq = 0
    }

    private var idleCount = 0
    /**
     * 获取一个帧
     * @return jitterbufferFrame
     */
    @Synchronized
    fun getFrame(): YCKJitterBufferFrame? {
        ++frameCounter
        // Every 100th call while PLAYING, counts loss codes (0, 10, 20, 30) over the 100 slots
        // ending at lastSeq and smooths them; e.g. an old rate of 10 and 20 losses give (40+20)/5
        // = 12.
        if (frameCounter % 100 == 0 && state == State.PLAYING) {
            //loss rate
            var lostFrameCount = 0
            for (i in 0..99) {
                val slot = (lastSeq - i).toShort()
                val state = slotStates[getUnsignedInt(slot)]
                if (state == 0.toByte() || state == 10.toByte() || state == 20.toByte() || state == 30.toByte()) {
                    lostFrameCount++
                }
            }
            lostRate = (lostRate * 4 + lostFrameCount) / 5
        }
        var seqInt = getUnsignedInt(lastSeq)
        val seqIntOrigin = seqInt
        when (state) {
            // State.ACCELERATE and State.PLAYING; every path in this branch returns, so idleCount
            // only grows while WAITING.
            2, 1 -> {
                idleCount = 0
                if (state == State.PLAYING) {
                    // Counts how far the queue continues lastSeq without a hole; lastSeq 10 with
                    // 11,12,14 queued gives 2, and a fully contiguous queue gives size-1.
                    var iFirstRight = 0
                    val size = buffer.size
                    for (i in 0 until size) {
                        val f = buffer[i]
                        iFirstRight = i
                        if ((lastSeq + i + 1).toShort() != f.seqId) {
                            break
                        }
                    }
                    if (iFirstRight < minGap) {
                        minGap = iFirstRight.toShort()
                    }
                }
                val frame = buffer.firstOrNull()
                if (frame != null) {
                    val key = frame.seqId
                    val seqGap = (key - lastSeq).toShort()
                    // A head behind lastSeq in wrapping order is discarded, and this call plays
                    // nothing.
                    if (seqGap < 0) {
                        NeuLog.wTag(tag, "getFrame seqGap < 0,seq = %d,lastSeq = %d", key, lastSeq)
                        buffer.pollFirst()
                        return null
                    }
                    if (lastSeq.toInt() != 0) {
                        // Takes the head when it is adjacent or one slot ahead (gap at most 2),
                        // far ahead (over 10), or when accelerating. Gaps of 3 to 10 while PLAYING
                        // step lastSeq forward and conceal instead.
                        if (seqGap > 10 || state == State.ACCELERATE || seqGap <= 2) {
                            if (seqGap == 2.toShort()) {
                                frame.isPreviousFrameLost = true
                                classTag(JitterBuffer::class.java.name)
                                // The single skipped sequence is marked 10, "f" in log().
                                slotStates[(key - 1).toUnsignedShort()] = 10
                            }
                            lastSeq = key
                            lastFrame = frame
                            seqInt = getUnsignedInt(lastSeq)
                        } else {
                            // Example: lastSeq 10 with head 15 repeats the last frame as 11 (code
                            // 30). On a later repeat the frame is not played again, and lastSeq
                            // jumps to 13 (key-2). The next call then sees gap 2, plays 15 and
                            // marks 14.
                            lastSeq = (lastSeq + 1).toShort()
                            seqInt = getUnsignedInt(lastSeq)
                            lastFrame.repeatTimes++
                            if (lastFrame.repeatTimes <= 1) {
                                classTag(JitterBuffer::class.java.name)
                                slotStates[seqInt] = 30
                                return lastFrame
                            } else {
                                classTag(JitterBuffer::class.java.name)
                                slotStates[seqInt] = 20
                                lastSeq = (key - 2).toShort()
                                return null
                            }
                        }
                    } else {
                        lastSeq = key
                        lastFrame = frame
                        seqInt = getUnsignedInt(lastSeq)
                    }
                    classTag(JitterBuffer::class.java.name)
                    slotStates[seqInt] = 1 //播放
                    // Enters ACCELERATE when over 15 frames and more than twice the target are
                    // queued. It drops back to PLAYING once the queue is under the target or under
                    // 4.
                    if (buffer.size > 2 * bufferLength
                        && buffer.size > 15
                        && state == State.PLAYING
                    ) {
                        state = State.ACCELERATE
                        minGap = 0
                    } else if ((buffer.size < bufferLength || buffer.size < 4)
                        && state == State.ACCELERATE
                    ) {
                        state = State.PLAYING
                    }
                    if (state == State.ACCELERATE) {
                        // The queue is divided by max(20, 2·bufferLength), capped at 6; e.g. 45
                        // frames with bufferLength 6 gives 45/20 = 2.
                        val fastLevel =
                            Math.min(6, buffer.size / Math.max(20, bufferLength * 2))
                        // Only frames with fewer than 4 bytes remaining are flagged droppable, on
                        // a share of seqIds that grows with fastLevel (every 15th, 5th, 2nd, or
                        // all). The flagged frame is still returned.
                        if (frame.data.remaining() < 4 && (
                                    fastLevel > 2 ||
                                            fastLevel == 2 && frame.seqId % 2 == 0 ||
                                            fastLevel == 1 && frame.seqId % 5 == 0 ||
                                            fastLevel == 0 && frame.seqId % 15 == 0)
                        ) {
                            frame.isDroppable = true
                            classTag(JitterBuffer::class.java.name)
                            slotStates[seqInt] = 40
                        } else {
                            frame.fastLevel = fastLevel
                            classTag(JitterBuffer::class.java.name)
                            // Codes 2 to 8 record the fastLevel 0 to 6 applied to a played frame.
                            slotStates[seqInt] = (2 + fastLevel).toByte()
                        }
                    }
                    buffer.removeAt(0)
                    return frame
                } else {
                    ++waitCount
                    // After waitThreshold empty calls, the target grows by 1 plus the number of
                    // earlier grows; e.g. from 6 it goes to 7, then on the next grow to 7+1+1 = 9,
                    // capped at maxBufferLength.
                    if (waitCount >= waitThreshold) {
                        setBufferLength((bufferLength + 1).toShort())
                        setBufferLength((bufferLength + bufferGrowCount).toShort())
                        if (bufferLength > maxBufferLength) {
                            setBufferLength(maxBufferLength.toShort())
                        }
                        NeuLog.iTag(
                            tag, "increase bufferLength of %d for empty buffer:%d",
                            from, bufferLength
                        )
                        state = State.WAITING
                        minGap = 0
                        waitCount = 0
                        ++bufferGrowCount
                    }
                    // Empty queue: the previous frame is replayed until its repeat count passes 2
                    // (code 50), then null is returned (code 60). Both codes go to the slot at the
                    // lastSeq this call began with.
                    lastFrame.repeatTimes++
                    if (lastFrame.repeatTimes <= 2) {
                        classTag(JitterBuffer::class.java.name)
                        slotStates[seqIntOrigin] = 50
                        return lastFrame
                    } else {
                        classTag(JitterBuffer::class.java.name)
                        slotStates[seqIntOrigin] = 60
                        return null
                    }
                }
            }
            0 -> {
                // Marks a waiting slot only once play has started or the slot table has wrapped.
                // It writes 100 on the first wait and then adds one per call up to 127.
                if (seqIntOrigin != 0 || slotStates[slotStates.size - 1].toInt() != 0) {
                    classTag(JitterBuffer::class.java.name)
                    if (slotStates[seqIntOrigin] < 100) {
                        slotStates[seqIntOrigin] = 100
                    } else if (slotStates[seqIntOrigin] < 127) {
                        slotStates[seqIntOrigin]++
                    }
                }
            }
        }
        ++idleCount
        // After more than 100 consecutive WAITING calls, the target is set back to its default of
        // 6.
        if (idleCount > 100) {
            idleCount = 0
            setBufferLength(6)
        }
        return null
    }

    private var waitCount: Short = 0
    private var bufferGrowCount: Short = 0
    private var frameCounter = 0
    val isAccelerating: Boolean
        get() = state == State.ACCELERATE

    val isWaiting: Boolean
        get() = state == State.WAITING

    override fun log(): String {
        val sb = StringBuilder()
        val cur = getUnsignedInt(lastSeq)
        var start = 0
        // A non-zero final slot means the table has wrapped, so the timeline starts at the first
        // used slot after cur. Otherwise it starts at the first used slot from 0.
        if (slotStates.last() != 0.toByte()) {
            for (i in cur + 1 until slotStates.size) {
                if (slotStates[i] != 0.toByte()) {
                    start = i
                    break
                }
            }
        } else {
            for (i in slotStates.indices) {
                if (slotStates[i] != 0.toByte()) {
                    start = i
                    break
                }
            }
        }
        var i = start
        while (i != cur) {
            val slotState = slotStates[i]
            // Rewrites slotStates: any stretch between two long waits (code 120 or more) less than
            // 20 slots apart becomes 99 ("u"), and scanning resumes at the closing wait.
            if (slotState >= 120 || slotStates[i] == 99.toByte()) {
                for (p in i + 1 until Math.min(i + 20, cur)) {
                    if (slotStates[p] >= 120) {
                        for (q in i..p) {
                            slotStates[q] = 99
                        }
                        i = p - 1
                        break
                    }
                }
            }
            i = (i + 1) % 65536
        }
        var i0 = start
        while (i0 != cur) {
            val slotState0 = slotStates[i0]
            when (slotState0) {
                10.toByte() -> sb.append("f") //流丢弃两帧的中间帧
                11.toByte() -> sb.append("F")
                20.toByte() -> sb.append("n")
                21.toByte() -> sb.append("N")
                30.toByte() -> sb.append("r") //repeat
                31.toByte() -> sb.append("R")
                40.toByte() -> sb.append("d") //drop audio frame
                50.toByte() -> sb.append("1-") //重复播放
                60.toByte() -> sb.append("1--") //重复播放
                99.toByte() -> sb.append("u") //未知
                0.toByte() -> sb.append("0") //未播放
                1.toByte() -> sb.append("1") //播放
                2.toByte() -> sb.append("2")
                3.toByte() -> sb.append("3")
                4.toByte() -> sb.append("4")
                5.toByte() -> sb.append("5")
                6.toByte() -> sb.append("6")
                7.toByte() -> sb.append("7")
                8.toByte() -> sb.append("8")
                else -> {
                    when {
                        slotStates[i0] < 0 -> sb.append("O") //丢弃帧
                        // Waits print "1w" plus one underscore per 5 extra calls, e.g. code 112
                        // gives two underscores.
                        slotStates[i0] >= 100 -> {
                            sb.append("1w") //等待
                            val waitCount = (slotStates[i0] - 100) / 5
                            for (j in 0 until waitCount) {
                                sb.append("_")
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
            // Breaks the text whenever the slot index is a multiple of 100.
            if (i0 % 100 == 0) {
                sb.append('\n')
            }
            i0 = (i0 + 1) % slotStates.size
        }
        return sb.toString()
    }

    /**
     * 把jbf帧, 按照seq由小到大, 增加到缓存队列中
     * @param bufferFrame
     */
    @Synchronized
    fun putFrame(bufferFrame: YCKJitterBufferFrame) {
        var putOK = true
        if (lastSeq.toInt() != 0) {
            // A frame not ahead of lastSeq in wrapping order is late. If WAITING with nothing
            // queued, playback is restarted from this frame instead.
            if ((bufferFrame.seqId - lastSeq).toShort() <= 0) {
                if (state == State.WAITING && buffer.size == 0) {
                    logW(this, "reset lastSeq to 0 while waiting with empty buffer")
                    lastSeq = 0
                } else {
                    classTag(JitterBuffer::class.java.name)
                    val seqInt = getUnsignedInt(bufferFrame.seqId)
                    // Late frames that were never played store their distance behind lastSeq,
                    // clamped at -127; e.g. lastSeq 100 and seq 95 store -6, rendered "O".
                    var seqGap = (bufferFrame.seqId - lastSeq - 1).toShort()
                    if (seqGap < -127) {
                        seqGap = -127
                    }
                    if (slotStates[seqInt].toInt() == 0) {
                        slotStates[seqInt] = (seqGap).toByte()
                    } else if (slotStates[seqInt] == 10.toByte() || slotStates[seqInt] == 20.toByte() || slotStates[seqInt] == 30.toByte()) {
                        slotStates[seqInt]++
                    }
                    return
                }
            }
        }
        if (state != State.WAITING) {
            val lastFrame = buffer.lastOrNull()
            // While playing, a frame more than 3000 ahead of the queue tail is rejected.
            if (lastFrame != null && (bufferFrame.seqId - lastFrame.seqId).toShort() > 3000) {
                NeuLog.wTag(
                    classTag(lastFrame.javaClass.name),
                    "drop frame with seqid:%d - lastFrame.seqid:%d > 3000",
                    bufferFrame.seqId,
                    lastFrame.seqId
                )
                putOK = false
            }
        }
        if (putOK) {
            // 找不到更早的帧时插入到队首，seq重复时不插入
            var iInsert = 0
            // Walks back from the tail to the last frame not after the new one, inserting behind
            // it. An equal seqId yields -1 and the frame is skipped, and finding none inserts at
            // the head.
            for (i in buffer.size - 1 downTo 0) { //倒序，直接插入到后面，效率高
                val bufferFrame1 = buffer[i]
                if ((bufferFrame.seqId - bufferFrame1.seqId).toShort() < 0) continue
                iInsert = if (bufferFrame.seqId != bufferFrame1.seqId) i + 1 else -1
                break
            }
            if (iInsert >= 0) {
                buffer.add(iInsert, bufferFrame)
                // Past 100 queued frames, the oldest 20 are discarded and the drop is reported to
                // RenderMonitor.
                if (buffer.size > 100) {
                    NeuLog.wTag(tag, "drop frames,cur buffer size = " + buffer.size)
                    RenderMonitor.notifyAudioDropped()
                    buffer = LinkedList(buffer.subList(20, buffer.size))
                }
            }
            if (state == 0) {
                val frame = buffer.first()
                // Leaves WAITING once more than bufferLength/2 frames are queued (4 for the
                // default 6). Setting lastSeq to one before the head makes the next getFrame see a
                // gap of 1.
                if (buffer.size > bufferLength / 2) {
                    state = State.PLAYING
                    lastSeq = (frame.seqId - 1).toShort() // 有帧可播，初始化起始索引
                }
            }
        }
    }

    /**
     * 重置
     */
    @Synchronized
    fun reset() {
        // Only the queue, state, lastSeq and target are reset; slotStates, lostRate and the
        // counters keep their values.
        buffer.clear()
        state = State.WAITING
        lastSeq = 0
        setBufferLength(6)
    }

    /**
     * 缓存淘汰算法
     * @param preferredMode 缓存淘汰模式，目前有3种：普通模式、低延迟模式和高音质模式。
     */
    fun setAudioPreferredMode(preferredMode: Int) {
        // Unknown modes change nothing. The new maxBufferLength applies at the next grow rather
        // than capping the current target.
        when (preferredMode) {
            PreferredMode.LOW_DELAY -> {
                maxBufferLength = 15
                waitThreshold = 5
                delayMillis = 3000
            }

            PreferredMode.NORMAL -> {
                maxBufferLength = 20
                waitThreshold = 4
                delayMillis = 4000
            }

            PreferredMode.QUALITY -> {
                maxBufferLength = 30
                waitThreshold = 3
                delayMillis = 5000
            }
        }
    }

    /**
     * 缓冲池信息
     */
    fun stateStr(): String {
        // Read without the lock, so the values may be mid-update.
        return "state: ${state}" + "...,buffer size = ${buffer.size}" + ",bufferLength = $bufferLength"
    }

    /**
     * Plain Ints rather than an enum, so state can be compared to literals.
     */
    object State {
        const val WAITING = 0
        const val PLAYING = 1
        const val ACCELERATE = 2
    }

    object PreferredMode {
        //普通模式
        const val NORMAL = 1

        //低延迟模式
        const val LOW_DELAY = 2

        //音质模式
        const val QUALITY = 3
    }

    companion object

    @Keep
    fun interface JitterBufferReceiver {
        /**
         * 缓存池中的帧帧丢弃
         *
         * @param frame 帧结构体
         */
        fun onFrameOut(frame: YCKJitterBufferFrame)
    }
}
