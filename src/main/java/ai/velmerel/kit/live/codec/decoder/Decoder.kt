/*
 * Defines the lifecycle contract for a closeable video decoder. It also defines a callback through
 * which the decoder hands decoded buffers and output format changes back to its owner, and reports
 * that no hardware decoder could be created.
 */
package ai.velmerel.kit.live.codec.decoder

import android.media.MediaCodec
import android.media.MediaFormat
import java.io.Closeable
import java.nio.ByteBuffer

interface Decoder : Closeable {
    /**
     * 启动解码器
     */
    fun prepare()

    /**
     * 启动
     */
    fun start()

    /**
     * 设置回调
     */
    fun setCallback(callback: Callback)

    /**
     * 停止
     */
    fun stop()

    /**
     * 暂停
     */
    fun pause()

    interface Callback {
        fun fillInputData(input: ByteBuffer, seqId: Int): Pair<Boolean, Int>?

        /**
         * 解码后buffer和其他的
         */
        fun onSample(decoder: Decoder, info: MediaCodec.BufferInfo, data: ByteBuffer? = null)

        fun onFormatChanged(decoder: Decoder, format: MediaFormat)
        //硬解码器创建失败的回调
        fun onCreateDecoderFailed()
    }
}
