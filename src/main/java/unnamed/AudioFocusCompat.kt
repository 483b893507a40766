/*
 * Thin wrappers over the request-object audio focus calls; any caller must check for API 26 first,
 * because the annotation marks the whole object.
 */
package unnamed

import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Audio focus calls of API 26 and later (request objects instead of listeners).
 */
@RequiresApi(Build.VERSION_CODES.O)
object AudioFocusCompat {
    /**
     * The builder starts with AUDIOFOCUS_GAIN; every other setting is left to the caller.
     */
    @JvmStatic
    fun newAudioFocusRequestBuilder(): AudioFocusRequest.Builder =
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)

    /**
     * Returns AudioManager's result code, such as AUDIOFOCUS_REQUEST_GRANTED.
     */
    @JvmStatic
    fun requestAudioFocus(manager: AudioManager, request: AudioFocusRequest): Int =
        manager.requestAudioFocus(request)

    @JvmStatic
    fun abandonAudioFocusRequest(manager: AudioManager, request: AudioFocusRequest): Int =
        manager.abandonAudioFocusRequest(request)
}
