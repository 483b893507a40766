/*
 * Converts incoming PCM to mono 16-bit at this track's sampleRate and buffers it in a
 * CoreRingBuffer, from which getAudioData reads frames. setAudioFormat must be called before
 * putAudioData: it creates a native resampler when the input differs from the target and resets
 * the buffer. Volume is applied only on the resampled path. After close, putAudioData does
 * nothing. The native methods come from the "native-lib" library, which is loaded in the companion
 * initializer.
 */
package ai.velmerel.kit.audio

import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW
import android.media.AudioFormat
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

class ExternalAudioTrack(val sampleRate: Int) {

    /**
     * Cleared whenever a new audio format is set or the track is closed.
     */
    private var needsResampling = false

    /**
     * 1.0f代表100%的音量,只在重采样时应用
     */
    var volume: Float = 1f

    /**
     * Set to false by close; putAudioData then returns at once.
     */
    private var open = true

    private var audioFormat: AudioFormat? = null

    /**
     * Replaced wholesale by reset rather than emptied in place.
     */
    private var ringBuffer = CoreRingBuffer(sampleRate)

    /**
     * 重采样器句柄
     */
    private var resampler = 0L

    init {
        logD("sampleRate = %d", sampleRate)
    }

    fun close() {
        reset()
        releaseResampler()
        open = false
    }

    private fun releaseResampler() {
        // A handle of 0 means no resampler, so this check avoids releasing one twice.
        if (resampler != 0L) {
            releaseAudioResampler(resampler)
            resampler = 0L
        }
        needsResampling = false
    }

    fun getAudioData(): AudioFrameShort? {
        return ringBuffer.getFrame()
    }

    fun getAudioFormat(): AudioFormat? {
        return audioFormat
    }

    /**
     * 添加16位PCM音频数据,格式不同时先重采样并调整音量
     */
    fun putAudioData(data: ByteBuffer) {

        if (!open) return

        val originalDataSize = data.remaining()
        // Throws when setAudioFormat has not supplied a format yet.
        val format = audioFormat ?: throw RuntimeException("the audio format must be set first")

        if (needsResampling) {
            // 格式与目标不同,需要进行重采样
            val tempData2 = ByteArray(originalDataSize)
            data.get(tempData2)
            // Asks the native resampler for the largest output this input can produce and sizes
            // the output array to match.
            val maxSize = getMaxOutputBufferSize(resampler, originalDataSize)
            val tempData4 = ByteArray(maxSize)
            val len = resample(resampler, tempData2, originalDataSize, tempData4)
            // A negative or oversized length counts as failure; the input bytes have already been
            // consumed, so that chunk is lost.
            if (len < 0 || len > maxSize) {
                logW("audio resample failed." +
                    "format = %s,maxSize = %d,size = %d,len = %d", format, maxSize, originalDataSize, len)
                return
            }
            val tempData5 = ByteBuffer.allocate(len)
            tempData5.put(tempData4, 0, len)
            (tempData5 as Buffer).flip()
            tempData5.order(ByteOrder.LITTLE_ENDIAN)
            val sArr = ShortArray(len / 2)
            tempData5.asShortBuffer().get(sArr)
            if (volume != 1.0f) {
                for (i in sArr.indices) {
                    // Scales each sample and clamps it to the short range; for example, at volume
                    // 2.0 a sample of 20000 becomes 32767.
                    var aVal = (sArr[i] * volume).toInt()
                    if (aVal > 32767) aVal = 32767
                    if (aVal < -32768) aVal = -32768
                    sArr[i] = aVal.toShort()
                }
            }
            ringBuffer.putData(sArr)
        } else {
            // slice reads the remaining bytes as little-endian shorts; an odd trailing byte is
            // dropped by the division by 2.
            val dst = data.slice()
            dst.order(ByteOrder.LITTLE_ENDIAN)
            val sArr = ShortArray(dst.remaining() / 2)
            dst.asShortBuffer().get(sArr)
            ringBuffer.putData(sArr)
        }
    }

    fun reset() {
        ringBuffer = CoreRingBuffer(sampleRate)
    }

    fun setAudioFormat(value: AudioFormat?) {
        if (value == null) return
        audioFormat = value.also {
            logD("sampleRate = %d,channelCount = %d,format = %d",
                it.sampleRate, it.channelCount, it.encoding)
        }

        // 不是本轨道采样率的单声道16位PCM时需要重采样
        releaseResampler()
        // For example, 44100 Hz stereo input gets a resampler from 44100 Hz and 2 channels to this
        // track's sampleRate and 1 channel.
        if (value.sampleRate != sampleRate || value.channelCount != 1 ||
            value.encoding != AudioFormat.ENCODING_PCM_16BIT
        ) {
            // Output is mono at this track's sampleRate. The pass-through check compares against
            // sampleRate.
            needsResampling = true
            resampler = createAudioResampler(value.sampleRate, value.channelCount, value.encoding,
                sampleRate, 1, 1)
        }
        // Starts a fresh buffer after a format change so it holds only samples converted under the
        // new format.
        reset()
    }

    external fun createAudioResampler(srcSampleRate: Int, srcChannel: Int, srcFormat: Int,
                                      destSampleRate: Int, destChannel: Int, destFormat: Int): Long

    external fun resample(nativeProcessor: Long, data: ByteArray, inputSize: Int, out: ByteArray): Int

    external fun getMaxOutputBufferSize(nativeProcessor: Long, inputSize: Int): Int

    external fun releaseAudioResampler(nativeProcessor: Long)

    /**
     * Loads the native library once, when the class is first used, before any external method can
     * run.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

}
