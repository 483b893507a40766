/*
 * Drives an Android MediaCodec video encoder fed through an input Surface: frames arriving on a
 * SurfaceTexture are redrawn with GL into the codec's input surface and stamped from a
 * PresentationTimer before being swapped in. Encoded output comes back asynchronously on the
 * pipeline's handler thread, is copied into a fresh ByteBuffer and handed to the OnSampleLister,
 * while Metrix counts frames in, packets out and bytes. Calls are expected in the order
 * initEncoder, prepare, start; pause only stops submitting frames, whereas stop and close release
 * the codec. The running flag, set under lock in pause and start, decides whether drawn frames
 * reach the encoder.
 */
package ai.velmerel.kit.live.codec.encoder.impl

import ai.velmerel.kit.live.codec.CodecHelper
import ai.velmerel.kit.live.codec.encoder.Encoder
import ai.velmerel.kit.live.codec.encoder.PresentationTimer
import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.utils.Metrix
import ai.velmerel.kit.live.wrapper.EncodeTextureWrapper
import ai.velmerel.kit.live.wrapper.TextureWrapper
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.view.Surface

import java.nio.ByteBuffer

import unnamed.CallbackDispatcher3

/**
 * Also serves as the TextureWrapper callback, so the encode wrapper calls onFrameAvailable here
 * for each new frame on its SurfaceTexture.
 */
class EncoderX264Impl(

    val name: String,

    // 视频编码上下文
    val context: VideoContext = VideoContext(),

    ) : Encoder, TextureWrapper.Callback {
    /**
     * Handler thread on which MediaCodec delivers output buffers, format changes and errors; close
     * quits it.
     */
    private val pipeline = EventPipeline("encode-$name") // 编码器线程
    private lateinit var mediaFormat: MediaFormat
    private lateinit var encoder: MediaCodec
    private lateinit var encodeWrapper: EncodeTextureWrapper
    private lateinit var inputSurface: Surface
    private val lock = Any()
    private var sampleListener: Encoder.OnSampleLister? = null
    private var running = false
    /**
     * Records whether encoder.start was called on the current codec, so start after pause does not
     * start it twice.
     */
    private var codecStarted = false
    private val metrix = Metrix(EventPipeline("encode-metrix"))

    /* 推流 */
    private lateinit var presentationTimer: PresentationTimer // 推流编码器时间戳
    /**
     * Stop failures are logged and swallowed so the metrics pipeline, wrapper and thread are still
     * torn down.
     */
    override fun close() {
        logD(this, "encoder(%s) close", name)
        try {
            stop()
        } catch (e: Exception) {
            logE(this, e)
        }
        metrix.close()
        if (::encodeWrapper.isInitialized) encodeWrapper.release()
        pipeline.quit()
    }

    /**
     * Both getters need initEncoder to have got past configure; before that the lateinit fields
     * throw.
     */
    fun getEncodeSurfaceTexture() = encodeWrapper.surfaceTexture

    fun getSurface() = inputSurface

    private var frameStartTimeMs: Long = 0L
    private var packetCount: Int = 0
    private var encodeTimeMs: Long = 0L
    private var initStartTimeMs: Long = 0L

    /**
     * Builds the format from context, creates the codec by explicit name when context.video.name
     * is set and otherwise by mime type, then configures it and creates its input surface;
     * callback is invoked from the wrapper's onSurfaceTextureCreate.
     */
    @Throws(InterruptedException::class)
    fun initEncoder(callback: (() -> Any?)? = null) {
        mediaFormat = CodecHelper.createMediaFormat(context)
        encoder = try {
            if (context.video.name == null) {
                MediaCodec.createEncoderByType(context.video.mime)
            } else {
                MediaCodec.createByCodecName(context.video.name!!)
            }
        } catch (e: Exception) {
            // Creation failure is reported to the listener and initEncoder returns; creation
            // itself is not retried.
            sampleListener?.onCreateEncoderFailed()
            return
        }
        logD(this, "encoder name = %s,format = %s,context = %s", encoder.name, mediaFormat, context)
        encoder.name
        encoder.setCallback(object : MediaCodec.Callback() {
            override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            }

            override fun onOutputBufferAvailable(
                codec: MediaCodec,
                index: Int,
                info: MediaCodec.BufferInfo
            ) {
                if (index < 0) {
                    logE(this, "encode-onOutputBufferAvailable:index > 0!!!")
                }
                try {
                    // The codec buffer is copied into a heap buffer of info.size bytes and
                    // released before the listener runs, so the listener owns data that stays
                    // valid after the codec reuses its buffer.
                    val byteBuffer = codec.getOutputBuffer(index) ?: return
                    val buffer = ByteBuffer.allocate(info.size).apply {
                        put(byteBuffer)
                        flip()
                    }
                    codec.releaseOutputBuffer(index, false)
                    sampleListener?.onSample(this@EncoderX264Impl, info, buffer)
                    // Counts one output packet and adds its byte size; encodeTimeMs accumulates
                    // time since the frameStartTimeMs last written in onFrameAvailable.
                    metrix.codecOut.addValue(1)
                    metrix.bitrate.addValue(info.size)
                    sampleCount++
                    packetCount++
                    encodeTimeMs += (System.currentTimeMillis() - frameStartTimeMs)
                } catch (e: Exception) {
                    logE(this, e)
                }
            }

            override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                logE(this, "codec error %s", e)
            }

            override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
                sampleListener?.onFormatChanged(this@EncoderX264Impl, format)
            }
        }, pipeline.handler)
        // If configure throws, the codec is released and initEncoder calls itself again every 3
        // ms, recreating the codec, until more than 3000 ms have passed, then reports failure.
        try {
            encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        } catch (e: Exception) {
            encoder.release()
            // initStartTimeMs is set on the first failure and never cleared, so the 3000 ms window
            // counts from the first failure this instance saw.
            if (initStartTimeMs == 0L) initStartTimeMs = System.currentTimeMillis()
            if ((System.currentTimeMillis() - initStartTimeMs) > 3000) {
                sampleListener?.onCreateEncoderFailed()
                return
            }
            logD(this, "init encoder fail %s", e)
            Thread.sleep(3)
            initEncoder(callback)
            return
        }

        // A repeated init releases the previous wrapper and surface before replacing them.
        if (::encodeWrapper.isInitialized) encodeWrapper.release()
        if (::inputSurface.isInitialized) inputSurface.release()
        encodeWrapper = EncodeTextureWrapper()
        inputSurface = encoder.createInputSurface()
        encodeWrapper.callback = this
        encodeWrapper.listener = object : TextureWrapper.OnTextureCreateListener {
            override fun onTextureCreate(textureId: Int) {}
            override fun onSurfaceTextureCreate(st: SurfaceTexture) {
                callback?.invoke()
            }
        }
        encodeWrapper.updateTexture(inputSurface)
    }

    /**
     * Every frame is latched and drawn with the SurfaceTexture's transform, so the texture keeps
     * being consumed, but the timestamp and swap happen only while running.
     */
    override fun onFrameAvailable(st: SurfaceTexture): Boolean {
        encodeWrapper.makeCurrent()
        st.updateTexImage()
        val m = FloatArray(16)
        st.getTransformMatrix(m)
        encodeWrapper.draw(m)
        if (running) {
            metrix.codecIn.addValue(1)
            try {
                // Any exception in this block is dropped and that frame is not swapped in.
                presentationTimer.record()
                encodeWrapper.makeCurrent()
                frameStartTimeMs = System.currentTimeMillis()
                encodeWrapper.setPresentationTime(presentationTimer.presentationTimeUs)
                encodeWrapper.swapBuffers()
            } catch (_: Exception) {

            }

        }
        return true
    }

    /**
     * Only stops frame submission; the codec keeps running and output already queued still
     * arrives.
     */
    override fun pause() {
        synchronized(lock) {
            running = false
        }
    }

    /**
     * Must run before start, because start only resets an existing timer and onFrameAvailable
     * reads it for each running frame; calling it again discards the accumulated timestamp.
     */
    override fun prepare() {
        presentationTimer = PresentationTimer(context.video.fps)
    }

    /**
     * Bitrate is taken in kbps: 2000 becomes 2000000 bits per second. Calls while not running are
     * ignored.
     */
    override fun setBitrate(bitrate: Int) {
        if (running) {
            val bundle = Bundle()
            bundle.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate * 1000)
            encoder.setParameters(bundle)
        }
    }

    fun setMetrixCallback(callback: (Metrix) -> Any?) {
        val dispatcher = CallbackDispatcher3(
            20,
            callback,
            this
        )
        metrix.setCallback(dispatcher, 1000)
    }

    override fun setOnSampleListener(listener: Encoder.OnSampleLister) {
        sampleListener = listener
    }

    override fun start() {
        synchronized(lock) {
            running = true
            // Clearing lastRecordTimeNs makes the first frame after a resume advance by one frame
            // period, 33333333 at fps 30, rather than by the paused gap.
            if (::presentationTimer.isInitialized) presentationTimer.start()
            if (!codecStarted) {
                encoder.start()
                codecStarted = true
            }
        }
    }

    /**
     * After release this codec cannot be started again, so initEncoder must run before the next
     * start.
     */
    override fun stop() {
        pause()
        codecStarted = false
        encoder.stop()
        encoder.release()
    }

    private var sampleCount: Int = 0
    private val bufferInfo = MediaCodec.BufferInfo()
    /**
     * Polls output with a 1000 microsecond timeout while running is true, only logging the
     * returned index; buffers are not passed to the listener here.
     */
    fun syncEncode() {
        while (running) {
            val index =
                encoder.dequeueOutputBuffer(bufferInfo, 1000)
            logD(this, "index = %d", index)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                logD(this, "no encoded data in encoder")
            }
        }
    }
}
