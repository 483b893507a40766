package ai.velmerel.sdk

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

/**
 * State of one PCM playback: the track it plays on, its chunk size, whether it is playing, and who
 * hears about the end of the stream.
 */
class PlayTask(sampleRate: Int, channelConfig: Int = AudioFormat.CHANNEL_OUT_MONO) {

    interface PlayListener {
        /**
         * The whole stream was played.
         */
        fun onCompere()
    }

    val bufferSize: Int =
        AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT)

    @Suppress("DEPRECATION")
    var audioTrack: AudioTrack = AudioTrack(
        AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM
    )

    @Volatile
    var isPlaying = false

    var listener: PlayListener? = null
}
