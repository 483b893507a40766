/*
 * Decodes video with a hardware MediaCodec onto a texture. initCodec lists candidate decoders for
 * the format's MIME type and creates a texture wrapper, then configures the first decoder that
 * works, using a Surface over the wrapper's SurfaceTexture. addData queues encoded frames and
 * posts decodeFrame on a per-instance event pipeline, and decodeFrame feeds the codec
 * synchronously and renders each output to that surface. onFrameAvailable draws new frames into
 * renderView when one is attached. The running flag, set by start and pause, gates decoding.
 */
package ai.velmerel.kit.live.codec.decoder.impl

import ai.velmerel.kit.live.codec.CodecHelper
import ai.velmerel.kit.live.codec.decoder.Decoder
import ai.velmerel.kit.live.utils.Metrix
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.kit.live.wrapper.CameraTextureWrapper
import ai.velmerel.kit.live.wrapper.TextureWrapper
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import java.nio.ByteBuffer
import java.util.LinkedList

class DecoderImpl : Decoder, TextureWrapper.Callback {
    lateinit var name: String

    constructor(name: String) {
        this.name = name
        this.pipeline = EventPipeline(name)
    }

    companion object {
        /**
         * Dequeue timeout in microseconds, as MediaCodec expects: 1000 * 300 = 300,000 µs, so each
         * dequeue blocks for up to 300 ms.
         */
        const val TIME_OUT: Long = 1000L * 300
    }

    private var callback: Decoder.Callback? = null
    private val pipeline: EventPipeline
    private val lock = Any()
    /**
     * Written under lock by start and pause; decodeFrame reads it without the lock and returns
     * early while it is false.
     */
    private var running = false
    /**
     * Candidate decoder names for the current MIME type, tried from the front; createDecoder
     * removes names as they fail.
     */
    private val decoderList = LinkedList<String>()
    /**
     * Encoded frames paired with their key-frame flag, filled by addData and drained from the
     * front by decodeFrame.
     */
    private val inputQueue = LinkedList<Pair<Boolean, ByteBuffer>>()
    private lateinit var mTextureWrapper: CameraTextureWrapper

    /**
     * Receives the wrapper's texture id and EGL context when createDecoder succeeds; whether it is
     * set decides if onFrameAvailable draws.
     */
    var renderView: BaseTextureView? = null
    private lateinit var mMediaFormat: MediaFormat
    private lateinit var mDecoder: MediaCodec
    private lateinit var mOutputSurface: Surface
    private var decoderName: String? = null
    /**
     * Time of the most recent queued input, so each output's latency is measured from the latest
     * input rather than its own.
     */
    private var inputTime = 0L
    private var outputFrameCount = 0
    private var totalDecodeTime = 0L
    private val bufferInfo = MediaCodec.BufferInfo()
    override fun close() {
        logD(this, "decoder(%s) close", name)
        // The codec is stopped and released before its output surface and the texture behind it
        // are released.
        stop()
        if (this::mOutputSurface.isInitialized) {
            mOutputSurface.release()
        }
        if (this::mTextureWrapper.isInitialized) {
            mTextureWrapper.release()
        }
        metrics.close()
        renderView?.release()
        renderView = null
        pipeline.quit()
    }
    /**
     * Zero means no creation failure yet; it is never cleared, so the 3000 ms window counts from
     * this instance's first failure.
     */
    private var firstFailureTime = 0L
    private val metrics = Metrix(EventPipeline("decode-metrix"))
    private var configured = false

    fun initCodec(mediaFormat: MediaFormat) {
        val mime = mediaFormat.getString(MediaFormat.KEY_MIME)!!
        this.mMediaFormat = mediaFormat
        decoderList.clear()
        decoderList.addAll(CodecHelper.getVideoDecoders(mime))
        // The wrapper must exist before createDecoder runs, because createDecoder builds the
        // codec's output Surface from its surfaceTexture.
        mTextureWrapper = CameraTextureWrapper(name)
        mTextureWrapper.callback = this
        mTextureWrapper.updateTexture()
        mTextureWrapper.run { createDecoder() }

    }

    fun addData(iFrame: Boolean, data: ByteBuffer) {
        // Bounds the backlog: above 30 queued frames an incoming key frame drops everything
        // queued, and above 60 the queue is dropped whatever the frame. E.g. with 31 queued, a key
        // frame leaves only itself queued.
        if (inputQueue.size > 30) {
            if (iFrame) {
                inputQueue.clear()
            }
        }
        if (inputQueue.size > 60) {
            inputQueue.clear()
        }
        inputQueue.add(iFrame to data)
        // One decode task is posted per frame; decodeFrame keeps draining while frames remain, so
        // later tasks may find the queue empty and return at once.
        pipeline.enqueue { decodeFrame() }
    }

    override fun pause() {
        synchronized(lock) {
            running = false
        }
    }

    override fun prepare() {
        // Sets running before starting the codec; mDecoder must already be configured, which
        // createDecoder ensures before calling this.
        start()
        mDecoder.start()
    }

    override fun setCallback(callback: Decoder.Callback) {
        this.callback = callback
    }

    fun setOutputSurface(surface: Surface) {
        mOutputSurface = surface
    }

    override fun start() {
        synchronized(lock) {
            running = true
        }
    }

    override fun stop() {
        // Clearing running first makes pending decode tasks return early. Errors, including a
        // codec that was never created, are only logged.
        pause()
        try {
            mDecoder.stop()
            mDecoder.release()
        } catch (e: Exception) {
            logE(this, e)
        }
    }

    /**
     * Tries the first candidate. An empty list reports failure through the callback. On failure it retries
     * the rest, and reports failure after more than 3000 ms since the first failure.
     */
    internal fun createDecoder() {
        if (decoderList.isEmpty()) {
            callback?.onCreateDecoderFailed()
            return
        }
        decoderName = decoderList.first
        var codec: MediaCodec? = null
        var surface: Surface? = null
        try {
            codec = MediaCodec.createByCodecName(decoderName!!)
            mDecoder = codec
            surface = Surface(mTextureWrapper.surfaceTexture)
            mOutputSurface = surface
            // Output goes to the Surface over the wrapper's SurfaceTexture, so output buffers
            // released with render=true reach the texture.
            mDecoder.configure(mMediaFormat, mOutputSurface, null, 0)
        } catch (e: Exception) {
            logE(this, e)
            codec?.release()
            surface?.release()
            if (firstFailureTime == 0L) {
                firstFailureTime = System.currentTimeMillis()
            }
            // 超过3秒仍无法创建则通知失败
            if (System.currentTimeMillis() - firstFailureTime > 3000) {
                callback?.onCreateDecoderFailed()
                return
            }
            logD(this, "decoder(%s) unavailable,decode:%s", decoderName, name)
            // 移除当前解码器及同名前缀的解码器，然后尝试下一个
            decoderList.removeFirst()
            for (index in decoderList.size - 1 downTo 0) {
                if (decoderList[index].startsWith(decoderName!!)) {
                    decoderList.remove(decoderList[index])
                }
            }
            createDecoder()
            return
        }
        // On success the render view gets the texture id and EGL context, then prepare sets
        // running and starts the codec.
        configured = true
        renderView?.setTextureId(mTextureWrapper.textureId)
        renderView?.eglContext = mTextureWrapper.egl.getEglContext()
        prepare()
        logD(this, "use decoder(%s),decode:%s,formate = $mMediaFormat", decoderName, name)
    }

    private val inputEvent = object : MediaCodec.Callback() {
        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            logE(this,"error %s",e)
        }

        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            if (index < 0) {
                logE(this, "onInputBufferAvailable:index > 0!!!")
            }
            val buffer = try {
                codec.getInputBuffer(index)
            } catch (e: Exception) {
                logE(this, e)
                return
            } ?: return
            buffer.clear()
            var next: Pair<Boolean, ByteBuffer>? = null
            var count: Int = -1
            // 运行期间轮询直到取到一帧
            while (true) {
                if (!running) {
                    return
                }
                next = inputQueue.pollFirst()
                if (next != null) {
                    count = next.second.remaining()
                }
                if (next == null) {
                    continue
                }
                break
            }
            next ?: return
            if (next.second.remaining() > buffer.remaining()) {
                logD(this, "frame  = %s,buffer = %s", next.second, buffer)
                codec.queueInputBuffer(index, 0, 0, 0, 0)
                return
            }
            try {
                val flag = if (next.first) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                buffer.put(next.second)
                inputTime = System.currentTimeMillis()
                codec.queueInputBuffer(index, 0, count, System.nanoTime(), flag)
                metrics.codecIn.addValue(1)
                metrics.bitrate.addValue(count)
            } catch (e: Exception) {
                logE(this, e)
                logE(this, "fail queueInput,decoder(%s),name:%s,buffer=%s,frame = #%s  %s", decoderName, name, buffer, next.second, e)
                if (e is MediaCodec.CodecException) {
                }
                return
            }
        }

        override fun onOutputBufferAvailable(
            codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo
        ) {
            if (index < 0) {
                logE(this, "onOutputBufferAvailable:index > 0!!!")
            }
            try {
                val byteBuffer = codec.getOutputBuffer(index)
                callback?.onSample(this@DecoderImpl, info, byteBuffer)
                outputFrameCount++
                metrics.codecOut.addValue(1)
                val end = System.currentTimeMillis()
                val totalDecodeTime = end - inputTime
                this@DecoderImpl.totalDecodeTime += totalDecodeTime
                codec.releaseOutputBuffer(index, true)
            } catch (e: Exception) {
                logE(this, e)
            }
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            this@DecoderImpl.mMediaFormat = format
            callback?.onFormatChanged(this@DecoderImpl, format)
        }

    }

    internal fun decodeFrame() {
        val info: MediaCodec.BufferInfo = bufferInfo
        if (!running) {
            return
        }
        val frame = inputQueue.pollFirst() ?: return
        try {
            // Waits up to 300 ms for an input slot; if none frees up, the frame goes back to the
            // front of the queue to wait for the next decode task.
            val inputIndex = mDecoder.dequeueInputBuffer(TIME_OUT)
            if (inputIndex >= 0) {
                val inputBuffer = mDecoder.getInputBuffer(inputIndex) ?: return
                inputBuffer.clear()
                val dataSize = frame.second.remaining()
                // A frame larger than the slot is dropped, and the slot is returned by queueing it
                // with zero bytes. E.g. a 300 KB frame with a 256 KB slot is discarded.
                if (dataSize > inputBuffer.remaining()) {
                    logD(this, "frame  = %s,buffer = %s", frame.second, inputBuffer)
                    mDecoder.queueInputBuffer(inputIndex, 0, 0, 0, 0)
                    return
                }
                val flag = if (frame.first) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0
                inputBuffer.put(frame.second)
                inputTime = System.currentTimeMillis()
                mDecoder.queueInputBuffer(inputIndex, 0, dataSize, System.nanoTime(), flag)
                metrics.codecIn.addValue(1)
                metrics.bitrate.addValue(dataSize)
                // At most one output buffer is collected per input; any further output is picked
                // up by a later call.
                val outputIndex = mDecoder.dequeueOutputBuffer(info, TIME_OUT)
                if (outputIndex >= 0) {
                    val outputBuffer = mDecoder.getOutputBuffer(outputIndex)
                    callback?.onSample(this@DecoderImpl, info, outputBuffer)
                    outputFrameCount++
                    metrics.codecOut.addValue(1)
                    // Latency from the latest input to this output, added to the running total.
                    val end = System.currentTimeMillis()
                    val totalDecodeTime = end - inputTime
                    this.totalDecodeTime += totalDecodeTime
                    mDecoder.releaseOutputBuffer(outputIndex, true)
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    val newFormat = mDecoder.outputFormat
                    this.mMediaFormat = newFormat
                    callback?.onFormatChanged(this@DecoderImpl, newFormat)
                } else {
                    // Other negative results, such as a timeout, are only logged; the input has
                    // already been queued to the codec.
                    logW(this, "decode failed")
                }
            } else {
                logD(this, "dequeue input buffer index < 0!!!")
                inputQueue.addFirst(frame)
                return
            }
            // Keeps draining by recursion, so the depth grows with the backlog that addData caps
            // at about 60 frames.
            if (inputQueue.size > 0) {
                decodeFrame()
            }
        } catch (e: Exception) {
            // The polled frame is not put back, so a failure here loses it.
            logE(
                this,
                "fail queueInput,decoder(%s),name:%s,isConfigured = %b,frame = %s",
                decoderName,
                name,
                configured,
                frame.second,
                e
            )
            return
        }

    }

    override fun onFrameAvailable(st: SurfaceTexture): Boolean {
        // With a render view attached, this makes the wrapper's EGL context current, latches the
        // newest decoded image into the texture and draws it. It returns true only when it has
        // drawn.
        if (renderView != null) {
            mTextureWrapper.makeCurrent()
            st.updateTexImage()
            renderView?.draw(st)
            return true
        }
        return false
    }
}
