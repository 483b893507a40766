package ai.velmerel.kit.audio

import android.content.Context
import android.media.AudioManager

/**
 * Volume of the stream the call currently plays on (voice call or Bluetooth SCO), on a 0..100
 * scale.
 */
class AudioMngHelper(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var streamType = AudioManager.STREAM_VOICE_CALL

    fun setAudioType(type: Int) {
        streamType = type
    }

    /**
     * Truncating, like the volume broadcast: 5 of 15 gives 33.
     */
    fun get100CurrentVolume(): Int {
        val max = audioManager.getStreamMaxVolume(streamType)
        if (max <= 0) return 0
        return audioManager.getStreamVolume(streamType) * 100 / max
    }

    /**
     * Sets the stream to the nearest step below volume percent of its maximum; values outside
     * 0..100 are clamped.
     */
    fun setVoice100(volume: Int) {
        val max = audioManager.getStreamMaxVolume(streamType)
        val index = volume.coerceIn(0, 100) * max / 100
        if (audioManager.getStreamVolume(streamType) != index) {
            audioManager.setStreamVolume(streamType, index, 0)
        }
    }
}
