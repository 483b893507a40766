/*
 * Contract for an encoder that reports output format changes, encoded samples and creation failure
 * to a listener set by setter, plus lifecycle and bitrate controls.
 */
package ai.velmerel.kit.live.codec.encoder

import android.media.MediaCodec
import android.media.MediaFormat

import java.io.Closeable
import java.nio.ByteBuffer

interface Encoder : Closeable {
    interface OnSampleLister {
        fun onFormatChanged(encoder: Encoder, format: MediaFormat)
        fun onSample(encoder: Encoder, bufferInfo: MediaCodec.BufferInfo, buffer: ByteBuffer)

        //创建编码器失败，建议这里停止掉推流
        fun onCreateEncoderFailed()
    }
    fun setOnSampleListener(listener: OnSampleLister)
    fun start()
    fun prepare()
    fun stop()
    fun pause()
    fun setBitrate(bitrate:Int)
}
