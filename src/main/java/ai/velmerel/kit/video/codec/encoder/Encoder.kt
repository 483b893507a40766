/*
 * Defines a video encoder that is fed through an input Surface: callers prepare it, read
 * codecSurface, then start and stop it, and receive encoded samples and format changes through an
 * OnSampleLister.
 */
package ai.velmerel.kit.video.codec.encoder

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

import java.io.Closeable
import java.nio.ByteBuffer

interface Encoder : Closeable {
    val codecSurface: Surface

    fun prepare()
    fun start()
    fun stop()
    fun setFps(fps: Int)
    fun setBitrate(bitrate: Int)
    fun setIFrameInterval(interval: Int)
    fun forceIFrame()
    fun setSize()
    fun release()
    fun setOnSampleListener(listener: OnSampleLister)

    interface OnSampleLister {
        fun onSample(encoder: Encoder, dataInfo: MediaCodec.BufferInfo, buffer: ByteBuffer)
        fun onFormatChanged(encoder: Encoder, format: MediaFormat)
    }
}
