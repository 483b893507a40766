/*
 * Remembers the last format a track was created for, so a flush in the same format keeps a live
 * track instead of rebuilding it. Each buffer is mixed either directly or after being copied into
 * the manager's shared mByteBuffer, depending on mIsUseByteBuffer.
 */
package app.cylania.widget.exo

import android.media.AudioFormat
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import java.nio.ByteBuffer

/**
 * Takes the decoded audio of [manager]'s player and mixes it into an external audio track of the
 * class session. The track is created for the format the audio arrives in and made again when the
 * format changes.
 */
class TeeAudioProcessorListener(private val manager: NeuMedia3PlayerManager) : TeeAudioProcessor.AudioBufferSink {
    /**
     * These start at 0, so the first flush with a real format creates a track.
     */
    private var sampleRateHz = 0
    private var channelCount = 0
    private var encoding = 0

    override fun flush(sampleRateHz: Int, channelCount: Int, encoding: Int) {
        // A negative mTrackId forces a new track even when the format is the same.
        if (manager.mTrackId >= 0 && sampleRateHz == this.sampleRateHz && channelCount == this.channelCount && encoding == this.encoding) {
            return
        }
        manager.destroyAudioTrack()
        this.sampleRateHz = sampleRateHz
        this.channelCount = channelCount
        this.encoding = encoding
        val mask = if (channelCount == 1) AudioFormat.CHANNEL_OUT_MONO else AudioFormat.CHANNEL_OUT_STEREO
        manager.mTrackId = NeuApiUtils.getInstance().createExternalAudioTrack(sampleRateHz, encoding, mask, 1.0f)
        LogUtils.i(NeuMedia3PlayerManager.TAG, "createExternalAudioTrack sampleRate:$sampleRateHz, channels:$channelCount, encoding:$encoding, trackId:${manager.mTrackId}")
    }

    override fun handleBuffer(buffer: ByteBuffer) {
        val trackId = manager.mTrackId
        if (trackId < 0 || !buffer.hasRemaining()) {
            return
        }
        if (manager.mIsUseByteBuffer) {
            val byteBuffer = manager.mByteBuffer
            // Synchronized on the shared buffer, so the clear, put, flip and mix run as one step
            // for any thread holding the same lock.
            synchronized(byteBuffer) {
                byteBuffer.clear()
                val input = buffer.duplicate()
                // Copies at most the buffer's capacity: with 4096 bytes of capacity and 6000 bytes
                // in, only the first 4096 are mixed.
                if (input.remaining() > byteBuffer.capacity()) {
                    input.limit(input.position() + byteBuffer.capacity())
                }
                byteBuffer.put(input)
                // flip sets the limit to the copied length and the position to 0, so the mixer
                // reads exactly the copied bytes.
                byteBuffer.flip()
                NeuApiUtils.getInstance().mixExternalAudio(byteBuffer, trackId)
            }
        } else {
            NeuApiUtils.getInstance().mixExternalAudio(buffer.duplicate(), trackId)
        }
    }
}
