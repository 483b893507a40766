/*
 * Plays incoming audio through a streaming AudioTrack, either writing PCM straight to it or first
 * decoding AAC with a MediaCodec decoder. For AAC input, init must run with the codec-specific
 * bytes before start, because start and play use the decoder that init creates. The playing flag,
 * set by start and cleared by stop, gates play, so data that arrives while stopped is dropped.
 * stop reconfigures the decoder with the saved format so a later start can run it again.
 */
package ai.velmerel.kit.live.codec.audio

import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logW

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaFormat

import java.io.IOException
import java.nio.ByteBuffer

class AudioPlayer (
    audioManager: AudioManager,
    private val sampleRate: Int,
    private val channelConfig: Int,
    audioFormat: Int,
    val input:AudioMimeType) {
    private val audioTrack: AudioTrack
    private val bufferInfo = MediaCodec.BufferInfo()
    private lateinit var audioCodec: MediaCodec
    private var codecFormat: MediaFormat? = null
    private var playing = false

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()
        val audioFormatBuilder = AudioFormat.Builder()
            .setSampleRate(sampleRate)
            .setEncoding(audioFormat)
            .setChannelMask(channelConfig)
            .build()
        // The track buffer uses the platform minimum for this rate, channel mask and encoding.
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        logD(this, "bufferSize = %d", bufferSize)
        audioTrack = AudioTrack(
            audioAttributes, audioFormatBuilder,
            bufferSize, AudioTrack.MODE_STREAM, audioManager.generateAudioSessionId()
        )
    }

    fun start() {
        // Returning early keeps an already-running decoder from being started a second time.
        if (playing) return
        audioTrack.play()
        if(ai.velmerel.kit.live.codec.audio.AudioMimeType.AAC == input){
            audioCodec.start()
        }
        playing = true
    }

    fun play(data: ByteArray) {
        if (!playing) return
        if(ai.velmerel.kit.live.codec.audio.AudioMimeType.PCM == input){
            val buffer = ByteBuffer.allocate(data.size)
            buffer.put(data)
            buffer.flip()
            // A non-blocking write accepts only what fits in the track buffer right now. Any
            // remainder of the chunk is not retried.
            audioTrack.write(buffer, buffer.remaining(), AudioTrack.WRITE_NON_BLOCKING)
        }else{
            // decoded PCM goes to the audio track
            val onDecoded: (ByteArray) -> Unit = { pcm -> audioTrack.write(pcm, 0, pcm.size) }
            try {
                // Waits up to 30 ms (30000 µs) for a free input slot. Each call queues one
                // compressed frame with presentation time 0.
                val inputBufferIndex = audioCodec.dequeueInputBuffer(30000)
                if (inputBufferIndex >= 0) {

                    val inputBuffer = audioCodec.getInputBuffer(inputBufferIndex)!!
                    inputBuffer.clear()
                    inputBuffer.put(data)
                    audioCodec.queueInputBuffer(
                        inputBufferIndex,
                        0, data.size, 0, 0
                    )

                    // Waits up to 30 ms for the first decoded buffer, then drains any further
                    // ready buffers with timeout 0, so one input can produce several PCM writes.
                    var outIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 30000)
                    if (outIndex >= 0) {
                        while (outIndex >= 0) {
                            val buffer = audioCodec.getOutputBuffer(outIndex)!!
                            val outData = ByteArray(bufferInfo.size)
                            // Copies bufferInfo.size bytes out before the buffer is released back
                            // to the codec.
                            buffer[outData]
                            audioCodec.releaseOutputBuffer(outIndex, false)

                            onDecoded(outData)

                            outIndex = audioCodec.dequeueOutputBuffer(bufferInfo, 0)
                        }
                    } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        logD(
                            this,
                            "format changed,format = %d",
                            audioCodec.outputFormat
                        )
                    } else {
                        logW(this, "decode audio failed")
                    }
                } else {
                    logE(this, "dequeue input buffer failed")
                }
            } catch (e: Exception) {
                logE(this, "decode audio %s", e)
            }
        }
    }

    fun stop() {
        playing = false
        audioTrack.stop()
        audioCodec.stop()
        // A stopped codec must be configured again before the next start().
        codecFormat?.let { audioCodec.configure(it, null, null, 0) }
    }

    fun close() {
        if (playing) stop()
        audioTrack.release()
        audioCodec.release()
    }

    @Throws(IOException::class)
    fun init(esds: ByteArray) {
        // Only the first call creates the decoder, so config bytes passed to later calls are
        // ignored.
        if (!::audioCodec.isInitialized) {
            audioCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC)
            // Only CHANNEL_IN_STEREO maps to 2 channels; every other mask gives 1.
            val format = MediaFormat.createAudioFormat(
                MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate,
                if (channelConfig == AudioFormat.CHANNEL_IN_STEREO) 2 else 1
            )
            // csd-0 carries the AAC codec-specific data taken from the esds bytes.
            format.setByteBuffer("csd-0", ByteBuffer.wrap(esds))
            codecFormat = format
            audioCodec.configure(
                format,
                null, null, 0
            )
        }
    }
}
