/*
 * Switches call audio between speaker and earpiece. openSpeaker records the voice-call volume and
 * raises it to the maximum, and closeSpeaker puts the recorded level back.
 */
package app.cylania.utils

import android.content.Context
import android.media.AudioManager

object SpeakerUtil {
    /**
     * Stays -1 until openSpeaker runs, so closing first leaves the call volume as it is.
     */
    private var savedVolume = -1
    fun closeSpeaker(context: Context) {
        try {
            val audioManager: AudioManager? = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            if (audioManager != null) {
                // Volume is restored only when the speaker was on, so closing twice leaves the
                // level alone.
                if (audioManager.isSpeakerphoneOn) {
                    audioManager.isSpeakerphoneOn = false
                    if (savedVolume >= 0) audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isSpeakerOpen(context: Context): Boolean {
        val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Reading the state also switches the audio mode to in-call as a side effect.
        audioManager.mode = AudioManager.MODE_IN_CALL
        return audioManager.isSpeakerphoneOn
    }

    fun openSpeaker(context: Context) {
        try {
            val audioManager: AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            //获取当前通话音量
            audioManager.mode = AudioManager.MODE_IN_CALL
            // The volume is recorded before the speaker check, so if the speaker was already on,
            // the saved level is the current one, not the level from before.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            if (!audioManager.isSpeakerphoneOn) {
                audioManager.mode = AudioManager.MODE_IN_CALL
                audioManager.isSpeakerphoneOn = true
                // 音量调满
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
