/*
 * Wraps an Android MediaCodec encoder whose input is a Surface. The codec is created from the MIME
 * type at construction. prepare() configures a fixed 100x100 format and creates the input surface,
 * and start() and stop() drive the codec. Output arrives asynchronously through a
 * MediaCodec.Callback, which hands each encoded buffer and each format change to the registered
 * listener. prepare() must run before codecSurface is read or start() is called, and release()
 * frees the codec and the surface.
 */
package ai.velmerel.kit.video.codec.encoder.impl

import ai.velmerel.kit.video.codec.encoder.Encoder
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.pipline.impl.EventPipeline

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Bundle
import android.util.Log
import android.view.Surface

class EncoderImpl(val mimeType: String) : Encoder {
    private val tag = "HEVC_ENCODER"

    /**
     * Null until setOnSampleListener is called; output produced earlier is released without being
     * delivered.
     */
    private var sampleListener: Encoder.OnSampleLister?=null

    lateinit var mMediaFormat: MediaFormat
    private lateinit var mEncoder: MediaCodec
    lateinit var mInputSurface: Surface


    init {
        EventPipeline("encoder")
    }

    init {
        try {
            mEncoder = MediaCodec.createEncoderByType(mimeType)
        } catch (e: Exception) {
            // creation failure leaves mEncoder uninitialized
            NeuLog.wTag(tag, "createEncoderByType failed for %s: %s", mimeType, e.message)
        }

    }


    private val mCallback: MediaCodec.Callback = object : MediaCodec.Callback() {
        override fun onOutputBufferAvailable(
            codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo
        ) {
            try {
                val outputBuffer = codec.getOutputBuffer(index)
                if (outputBuffer == null) {
                    NeuLog.wTag(tag, "codec.getOutputBuffer is null,index = %d", index)
                    return
                }
                Log.d(tag, "buffer size = ${outputBuffer.remaining()},info size = ${info.size}")
                // The listener runs inside the codec callback and must finish with the buffer
                // before returning, because the next line hands the buffer back to the codec.
                sampleListener?.onSample(this@EncoderImpl,info,outputBuffer)
                codec.releaseOutputBuffer(index, false)
            }catch (e:IllegalStateException){
                NeuLog.wTag(tag,"")
            }
        }
        // Input comes through the surface, so no input buffers are filled here.
        override fun onInputBufferAvailable(codec: MediaCodec,index: Int) {
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
            sampleListener?.onFormatChanged(this@EncoderImpl,format)
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            NeuLog.wTag(tag, "codec onError: %s", e.message)
        }
    }


    override val codecSurface: Surface
        get() = this.mInputSurface

    override fun prepare() {
        this.mMediaFormat = MediaFormat.createVideoFormat(mimeType, 100, 100)
        // A surface-input encoder rejects a format without color format, bit rate, frame rate and I-frame interval.
        mMediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        // 100 * 100 gives 10000 bits per second; the frame rate is 25 and a key frame is requested
        // every 3 seconds.
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 100 * 100)
        mMediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25)
        mMediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
        // The callback is set before configure so that the codec runs in asynchronous mode;
        // createInputSurface is valid only after configure and before start.
        mEncoder.setCallback(mCallback)
        mEncoder.configure(mMediaFormat,null,null,MediaCodec.CONFIGURE_FLAG_ENCODE)
        mInputSurface = mEncoder.createInputSurface()
    }

    override fun start() {
        mEncoder.start()
    }

    override fun stop() {
        mEncoder.stop()
    }

    override fun setFps(fps: Int) {
        TODO("Not yet implemented")
    }

    override fun setBitrate(bitrate: Int) {
        TODO("Not yet implemented")
    }

    override fun setIFrameInterval(interval: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Asks the encoder to emit a sync frame soon; the key carries the request and 0 is its value.
     */
    override fun forceIFrame() {
        val bl = Bundle()
        bl.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0)
        mEncoder.setParameters(bl)
    }

    override fun setSize() {
        TODO("Not yet implemented")
    }

    override fun release() {
        this.mEncoder.release()
        // The check skips the surface when prepare() never ran, since reading an unset lateinit
        // property throws.
        if (this::mInputSurface.isInitialized) {
            mInputSurface.release()
        }
    }

    override fun close() {

    }

    override fun setOnSampleListener(listener: Encoder.OnSampleLister) {
        this.sampleListener = listener
    }


}
