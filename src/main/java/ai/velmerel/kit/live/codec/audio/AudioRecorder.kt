/*
 * Captures microphone PCM with AudioRecord and hands each chunk it reads to the listener, either
 * raw or after AAC encoding, and describes the stream to the RTMP pusher via getAudioInfo. start
 * runs a read loop on an EventPipeline until the started flag clears. stop clears the flag, then,
 * under the same lock the loop uses, releases the recorder and the encoder and quits the pipeline.
 */
package ai.velmerel.kit.live.codec.audio

import ai.velmerel.kit.live.rtmp.RtmpPusher
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaRecorder

import java.io.IOException

class AudioRecorder(val sampleRate: Int,
    val channelConfig: Int,
    val format: Int,
    val output: AudioMimeType): AbsAudioRecorder(), RtmpPusher.AudioCallback {
    /**
     * The read buffer and the AudioRecord buffer both use this size, so a single read yields at
     * most this many bytes.
     */
    internal val minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, format)
    internal val audioRecord: AudioRecord
    /**
     * Volatile so the pipeline thread sees stop clear the flag without taking the lock.
     */
    @Volatile
    internal var started = false
    private val bufferInfo = MediaCodec.BufferInfo()
    private lateinit var audioCodec:MediaCodec
    private val audioInfo:RtmpPusher.AudioInfo

    private val pipeline = EventPipeline("AudioRecorder")

    init {
        logD(this, "bufferSize = %d", minBufferSize)
        audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, sampleRate,
            channelConfig, format, minBufferSize
        )
        val channel = if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
        // Sample width reported to RTMP: float counts as 32 bits, and any other unlisted encoding
        // falls back to 8.
        val bitsPerSample = when(format){
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_16BIT -> 16
            AudioFormat.ENCODING_PCM_FLOAT -> 32
            else -> 8
        }
        audioInfo = RtmpPusher.AudioInfo(
            sampleRate, bitsPerSample, 200*1024,
            channel)
    }
    override fun getAudioInfo(): RtmpPusher.AudioInfo {
        return audioInfo
    }

    /**
     * passes PCM on directly, or encodes it and passes on the encoded frames
     */
    internal fun outputData(bs: ByteArray) {
        if (ai.velmerel.kit.live.codec.audio.AudioMimeType.PCM == output) {
            listener?.onAudioData(bs)
        } else {
            val inputBufferIndex = audioCodec.dequeueInputBuffer(30000)
            if (inputBufferIndex < 0) {
                logE(this, "dequeue input buffer failed")
            } else {
                val inputBuffer = audioCodec.getInputBuffer(inputBufferIndex)!!
                // A chunk is queued only if it fits the input buffer. remaining() is read before
                // clear(), so the check uses the buffer's state as the codec handed it out.
                if (inputBuffer.remaining() >= bs.size) {
                    inputBuffer.clear()
                    inputBuffer.put(bs)
                    audioCodec.queueInputBuffer(
                        inputBufferIndex,
                        0, bs.size, System.nanoTime(), 0
                    )
                    // Waits up to 30 ms for encoded output, then drains the rest without waiting.
                    // One PCM chunk may therefore yield zero or several AAC frames.
                    var outIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 30000)
                    if (outIndex >= 0) {
                        while (outIndex >= 0) {
                            val outputBuffer = audioCodec.getOutputBuffer(outIndex)!!
                            val outData = ByteArray(bufferInfo.size)
                            outputBuffer.get(outData)
                            listener?.onAudioData(outData)
                            audioCodec.releaseOutputBuffer(outIndex, false)
                            outIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 0)
                        }
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // No encoded data is delivered on this call; only the new output format is
                        // passed on.
                        listener?.onFormatChange(audioCodec.outputFormat)
                    } else {
                        logW(this, "decode audio timeout")
                    }
                } else {
                    // A chunk that does not fit is dropped, and the slot is handed back empty so
                    // the codec gets its input buffer back.
                    audioCodec.queueInputBuffer(inputBufferIndex, 0, 0, System.nanoTime(), 0)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun start() {
        // Prevents a second read loop and a second encoder start while already running.
        if (started) return
        started = true
        audioRecord.startRecording()
        if(ai.velmerel.kit.live.codec.audio.AudioMimeType.PCM != output) {
            if(!::audioCodec.isInitialized) {
                audioCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
                val format = MediaFormat.createAudioFormat(
                    MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate,
                    if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
                )
                format.setInteger(
                    MediaFormat.KEY_BIT_RATE,
                    200 * 1024
                ) //比特率,编码器会尝试在该比特率下进行编码
                audioCodec.configure(
                    format,
                    null, null, MediaCodec.CONFIGURE_FLAG_ENCODE
                )
            }
            audioCodec.start()
        }
        // reads recorded PCM while recording and hands it on
        pipeline.enqueue {
            val buffer = ByteArray(minBufferSize)
            // The flag is checked again inside the lock because stop may have cleared it and
            // released the AudioRecord while this thread was waiting.
            while (started) {
                synchronized(this) {
                    if (started) {
                        val size = audioRecord.read(buffer, 0, buffer.size)
                        if (size > 0) {
                            // copyOf trims the data to the bytes actually read and gives the
                            // listener its own array, separate from the reused read buffer.
                            outputData(buffer.copyOf(size))
                        }
                    }
                }
            }
        }
    }

    override fun stop() {
        started = false
        // Taking the lock waits for any read and encode in progress to finish before releasing;
        // the loop then exits on its next check.
        synchronized(this) {
            audioRecord.release()
            if (::audioCodec.isInitialized) {
                audioCodec.release()
            }
        }
        pipeline.quit()
    }
}
