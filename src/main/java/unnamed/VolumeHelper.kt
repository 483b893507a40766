package unnamed

import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Volume limits of the call stream used by the speaker check.
 */
object VolumeHelper {
    @RequiresApi(Build.VERSION_CODES.P)
    @JvmStatic
    fun minVolume(audioManager: AudioManager): Int = audioManager.getStreamMinVolume(AudioManager.STREAM_VOICE_CALL)
}
