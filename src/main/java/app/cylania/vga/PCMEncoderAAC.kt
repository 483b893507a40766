/*
 * Encodes raw PCM into stereo AAC-LC at 96 kbps with an Android MediaCodec that is set up at
 * construction. Each finished frame gets a 7-byte ADTS header and goes to listener. Callers push
 * chunks through encodeData, which fills one input buffer and then drains every output that is
 * ready. release frees the codec when done.
 */
package app.cylania.vga

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.cylania.utils.LogUtils
import java.io.IOException
import java.nio.ByteBuffer

class PCMEncoderAAC(sampleRate: Int) {

    private val tag = "PCMEncoderAAC"
    private lateinit var mediaCodec: MediaCodec
    private val encodeInputBuffers: Array<ByteBuffer>
    private val encodeOutputBuffers: Array<ByteBuffer>
    private val encodeBufferInfo: MediaCodec.BufferInfo = MediaCodec.BufferInfo()
    // ADTS sampling frequency index of sampleRate
    private val freqIndex = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350).indexOf(sampleRate)

    var listener:EncoderListener?=null

    companion object{
        const val bitRate = 96000
        const val channelCount = 2
        /**
         * This is the largest input buffer requested, 1 MiB, and each encodeData chunk has to fit
         * in one buffer.
         */
        const val maxInputSize = 1048576
    }
    
    init {
        try {
            val mediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount)
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate)
            mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC
            )
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize)
            mediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        } catch (e: IOException) {
            LogUtils.e(tag, "")
        }
        mediaCodec.start()
        // The buffer arrays are fetched once after start, and encodeData indexes them by the
        // buffer index the codec returns.
        encodeInputBuffers = mediaCodec.inputBuffers
        encodeOutputBuffers = mediaCodec.outputBuffers
    }

    fun encodeData(data: ByteArray) {
        // A timeout of -1 waits until an input buffer frees up, so this call can block. Every
        // chunk is queued with presentation time 0.
        val inputBufferIndex: Int = mediaCodec.dequeueInputBuffer(-1)
        if (inputBufferIndex >= 0) {
            val inputBuffer = encodeInputBuffers[inputBufferIndex]
            inputBuffer.clear()
            inputBuffer.put(data)
            inputBuffer.limit(data.size)
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.size, 0, 0)
        }

        // A timeout of 0 takes only output that is already ready. Any negative index, including
        // format or buffer changes, ends the loop, and later calls pick up the rest.
        var outputBufferIndex: Int = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0)
        while (outputBufferIndex >= 0) {
            val outBiteSize: Int = encodeBufferInfo.size
            val outPacketSize: Int = outBiteSize + 7
            val outputBuffer: ByteBuffer = encodeOutputBuffers[outputBufferIndex]
            outputBuffer.position(encodeBufferInfo.offset)
            outputBuffer.limit(encodeBufferInfo.offset + encodeBufferInfo.size)

            // ADTS 头（7 字节）+ AAC 数据
            val outData = ByteArray(outPacketSize)
            outData[0] = 0xFF.toByte()
            outData[1] = 0xF9.toByte()
            // Byte 2 packs the sampling index: for 44100 Hz, freqIndex is 4, so the byte is 0x40
            // or (4 shl 2) = 0x50.
            outData[2] = (0x40 or (freqIndex shl 2) or (channelCount shr 2)).toByte()
            // Bytes 3 to 5 carry the 13-bit frame length, which counts the header. For 300 bytes
            // of AAC the length is 307, so byte 3 is 128, byte 4 is (307 and 0x7FF) shr 3 = 38,
            // and byte 5 is (3 shl 5) + 0x1F = 127.
            outData[3] = ((2 and 3 shl 6) + (outPacketSize shr 11)).toByte()
            outData[4] = ((outPacketSize and 0x7FF) shr 3).toByte()
            outData[5] = (((outPacketSize and 7) shl 5) + 0x1F).toByte()
            outData[6] = 0xFC.toByte()
            outputBuffer.get(outData, 7, outBiteSize)
            outputBuffer.position(encodeBufferInfo.offset)
            listener?.encodeAAC(outData)
            mediaCodec.releaseOutputBuffer(outputBufferIndex, false)
            outputBufferIndex = mediaCodec.dequeueOutputBuffer(encodeBufferInfo, 0)
        }
    }

    fun release() {
        mediaCodec.release()
    }
}
