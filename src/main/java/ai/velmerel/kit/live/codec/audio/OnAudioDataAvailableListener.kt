package ai.velmerel.kit.live.codec.audio

import android.media.MediaFormat

/**
 * Receives PCM or encoded AAC chunks, and encoder output format changes.
 */
interface OnAudioDataAvailableListener {
    fun onAudioData(data: ByteArray)
    fun onFormatChange(format: MediaFormat)
}
