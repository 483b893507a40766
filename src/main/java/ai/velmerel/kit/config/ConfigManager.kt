/*
 * Reads and stores the audio record gain level under one key in the audio config file through
 * SPUtils.
 */
package ai.velmerel.kit.config

import com.velmerel.utils.SPUtils

object ConfigManager {
    private val spUtils by lazy { SPUtils.getInstance(AUDIO_CONFIG_FILE) }

    fun getAudioRecordGainLevel(defaultValue: Int) = spUtils.getInt("recordGainLevel", defaultValue)
    fun setAudioRecordGainLevel(level: Int) = spUtils.put("recordGainLevel", level)
}
