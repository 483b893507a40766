/*
 * Buffers incoming video frames for one source and paces their release to a listener against that
 * source's audio playback position. putFrame appends frames under the instance lock. A
 * self-rescheduling task on an EventPipeline, started from init, takes the head frame and derives
 * a delay from timestamp gaps, audio lag and buffer depth. It then delivers the frame and queues
 * itself again. skipToLastIFrame and the lag handling trim the buffer back to an I-frame. Pacing
 * outcomes per sequence id go into seqLog, which close() writes to the log.
 */
package ai.velmerel.kit.video

import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.getUnsignedInt
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.splitText

import java.io.Closeable
import java.util.LinkedList

import kotlin.math.min

class VideoRender(private val from: Long) : Closeable, CallMonitor.IFrameLog {

    internal val logTag = "VideoRender:$from"

    private val frameBuffer = LinkedList<VideoFrame>()
    private val pipeline = EventPipeline(logTag)

    /**
     * Cleared by close(), after which the next scheduleRender round stops queuing itself.
     */
    private var running = true
    var listener: Callback? = null
    /**
     * Reset each time a frame is handed to the listener, so duration in scheduleRender measures
     * time since the last delivery.
     */
    internal var startTime = System.currentTimeMillis()
    /**
     * Timestamp of the previously scheduled frame, used to compute the inter-frame gap.
     */
    private var lastTimestamp: Short = 0

    fun interface Callback {
        fun readyToRenderVideoFrame(frame: VideoFrame)
    }

    init {
        registerTag()
        scheduleRender()
    }

    // Caches the simple class name used as log tag.
    private fun registerTag() {
        val clazzName = VideoRender::class.java.name
        // The shared map is emptied once it holds over 20000 entries, which bounds its growth.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        if (concurrentHashMap[clazzName] == null) {
            val dot = clazzName.lastIndexOf(".")
            // For an inner class such as "a.b.Outer$Inner" the dollar search cuts the tag to
            // "Outer".
            val dollar = clazzName.indexOf("\$", if (dot < 0) 0 else dot)
            // E.g. "ai.velmerel.kit.video.VideoRender" yields "VideoRender".
            val tag = if (dot <= 0 && dollar <= 0) {
                clazzName
            } else {
                clazzName.substring(if (dot >= 0) dot + 1 else 0, if (dollar < 0) clazzName.length else dollar)
            }
            concurrentHashMap[clazzName] = tag
        }
    }

    /**
     * Each call handles at most one head frame and requeues itself while running, so this is the
     * render loop; a frame leaves the buffer only once it is chosen for delivery.
     */
    internal fun scheduleRender() {
        var frame: VideoFrame? = null
        var readyFrameCount = 0
        // Snapshot under the same lock that putFrame and skipToLastIFrame hold while changing the
        // buffer.
        synchronized(this) {
            frame = frameBuffer.firstOrNull()
            readyFrameCount = frameBuffer.size
        }
        // With no frame, or a frame held back for audio, the loop polls again after 10 ms.
        var delay = 10L
        frame?.apply {
            lastSeqId = seqId
            val audioSeq = AudioEngine.getInstance().getCurrentPlayingSeqIdOf(from)
            val audioFrameInterval = AudioEngine.getInstance().getAudioFrameMsOf(from)
            // Example: with audio at seq 120 and the frame tagged 110 the delta is 13, while a tag
            // of 125 gives -2 and the frame is held as long as at most 5 frames wait; the Short
            // cast keeps a small difference when counters wrap.
            var seqDelta = (audioSeq - context.audioSeqId + 3).toShort()
            if (seqDelta < 0 && readyFrameCount <= 5) {
                // Audio has not caught up yet: keep the frame buffered and retry later
                registerTag()
                seqLog[seqId.getUnsignedInt()] = (0x40 or seqLog[seqId.getUnsignedInt()].toInt()).toByte()
                frame = null
                return@apply
            }
            if (seqDelta < 0) {
                seqDelta = 0
            }
            // The gap is clamped to 0..200 ms so that a timestamp jump or wrap cannot stall or
            // rush the loop.
            var frameInterval: Short = (context.timestamp - lastTimestamp).toShort()
            if (frameInterval > 200) {
                frameInterval = 200
            }
            if (frameInterval < 0) {
                frameInterval = 0
            }
            lastTimestamp = context.timestamp
            val duration = System.currentTimeMillis() - startTime + 1
            val deltaMs: Int = seqDelta * audioFrameInterval
            // Example: a delta of 13 with 20 ms audio frames is 260 ms, and 260/30 gives 8 frames,
            // the cap; a single buffered frame limits this to 1.
            var deltaFrames = min(deltaMs / 30, 8)
            if (readyFrameCount == 1 && deltaFrames > 1) {
                deltaFrames = 1
            }
            // Example: a 33 ms gap, duration 11, deltaFrames 8 and 3 buffered frames give
            // 33-11-8-3 = 11 ms.
            delay = frameInterval - duration - deltaFrames - readyFrameCount
            if (audioSeq.toInt() == 0 && readyFrameCount > 1) {
                delay /= 2
            }
            if (delay < 0) {
                delay = 0
            }

            registerTag()
            // Delay level for the log: a delta of 13 gives 13/10+1 = 2, capped at 9, and this is
            // added to the entry for this seq id.
            val calc = min(9, seqDelta / 10 + 1)
            seqLog[seqId.getUnsignedInt()] = (seqLog[seqId.getUnsignedInt()] + calc).toByte()

            // When more than 2 s behind audio with over 15 frames queued, the backlog is cut above
            // 45 frames; otherwise this frame is marked and sent at once.
            if (deltaMs > 2000 && readyFrameCount > 15) {
                if (readyFrameCount > 45) {
                    synchronized(this@VideoRender) {
                        var idx2Del = 0
                        // Searches from the tail down to index 1 for the newest I-frame; index 0
                        // is the current head and is never removed here.
                        for (i in frameBuffer.size - 1 downTo 1) {
                            if (frameBuffer[i].context.isIFrame) {
                                idx2Del = i
                                this@VideoRender.logI(
                                    "%s 视频积累过多删除帧%d of %d",
                                    logTag,
                                    i,
                                    frameBuffer.size
                                )
                                break
                            }
                        }

                        var cntJump = 0
                        // Removes the frames strictly between head and that I-frame, so 50 frames
                        // with the newest I-frame at 40 lose indices 39..1, which is 39 frames;
                        // with no I-frame idx2Del stays 0 and a jump of 0 is reported.
                        for (i in idx2Del - 1 downTo 1) {
                            frameBuffer.removeAt(i)
                            cntJump++
                        }
                        CallMonitor.getInstance(null).addJump(from, cntJump)
                    }
                } else {
                    registerTag()
                    seqLog[seqId.getUnsignedInt()] = (0x20 or seqLog[seqId.getUnsignedInt()].toInt()).toByte()
                    // Flag 0x80 is set on the frame context before the frame is delivered with no
                    // delay.
                    context.setFlag(0x80)
                    this@VideoRender.logI(
                        "%s 视频滞后不渲染:duration:%d,delta:%d,bufNum:%d,frameInterval:%d,视频:%d,音频:%d",
                        logTag,
                        duration,
                        seqDelta,
                        readyFrameCount,
                        frameInterval,
                        context.audioSeqId,
                        audioSeq
                    )
                    delay = 0
                }
            }
            synchronized(this@VideoRender) {
                // Guards against a head that skipToLastIFrame dropped or replaced in the meantime.
                if (frameBuffer.firstOrNull() === this) {
                    frameBuffer.removeAt(0)
                } else {
                    // If the head changed, this round delivers nothing and the next round
                    // re-evaluates the new head.
                    frame = null
                }
            }
        }
        // The queued task delivers the taken frame, resets startTime and schedules the next round.
        if (running) {
            pipeline.enqueueDelay({
                frame?.let {
                    startTime = System.currentTimeMillis()
                    listener?.readyToRenderVideoFrame(it)
                }
                scheduleRender()
            }, delay)
        }
    }

    override fun close() {
        running = false
        pipeline.quit()
        registerTag()
        // The seqLog text is handed to splitText with 34767, and each piece it yields is logged.
        log().splitText(34767) { _, text -> logI(text) }
    }

    /**
     * Walks all entries in seq-id order: an empty entry prints "0", otherwise "<I>", "-" and "d"
     * for bits 0x80, 0x40 and 0x20 followed by the low nibble, so 0xA3 prints "<I>d3".
     */
    override fun log(): String {
        val ret = StringBuilder()
        lastSeqId.getUnsignedInt().let {
            seqLog.forEachIndexed { i, state ->
                when(state){
                    0.toByte() -> {
                        ret.append("0")
                    }
                    else -> {
                        if (state.toInt() and 0x80!=0) {
                            ret.append("<I>")
                        }
                        if (state.toInt() and 0x40!=0) {
                            ret.append("-")
                        }
                        if(state.toInt() and 0x20!=0){
                            ret.append("d")
                        }
                        ret.append((state.toInt() and 0x0F).toByte())
                    }
                }

            }
        }
        return ret.toString()
    }

    /**
     * Appends at the tail under the instance lock, counts the frame for CallMonitor fps, and sets
     * bit 0x80 in seqLog for I-frames.
     */
    fun putFrame(frame: VideoFrame) {
        synchronized(this) {
            frameBuffer.add(frame)
            CallMonitor.getInstance(null).addFps(from)
            registerTag()
            if (frame.context.isIFrame) {
                seqLog[frame.seqId.getUnsignedInt()] =
                    (0x80 or seqLog[frame.seqId.getUnsignedInt()].toInt()).toByte()
            }
        }
    }

    /**
     * Example: a buffer of P,I,P,I,P keeps I,P and reports a jump of 3; with no I-frame the whole
     * buffer is cleared and its size reported; returns whether an I-frame was found.
     */
    fun skipToLastIFrame(): Boolean {
        synchronized(this) {
            var jumpd = 0
            var found = false;
            for (i in frameBuffer.size - 1 downTo 0) {
                if (frameBuffer[i].context.isIFrame) {
                    for (j in i - 1 downTo 0) {
                        frameBuffer.removeAt(j)
                        jumpd++
                    }
                    found = true;
                    break;
                }
            }
            if (!found) {
                CallMonitor.getInstance(null).addJump(from, frameBuffer.size)
                frameBuffer.clear()
            } else {
                CallMonitor.getInstance(null).addJump(from, jumpd)
            }
            return found
        }
    }

    /**
     * Seq id of the most recently examined head frame, set before the audio check.
     */
    internal var lastSeqId:Short = 0

    // Per sequence id: low nibble is the render delay level, 0x80 I-frame, 0x40 waited for audio, 0x20 lagging
    private val seqLog = ByteArray(0x10000)

}
