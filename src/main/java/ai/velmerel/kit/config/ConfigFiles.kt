package ai.velmerel.kit.config

/**
 * SharedPreferences store of the ConfigDelegate properties.
 */
const val CONFIG_FILE = "call_audio_config"

/**
 * SPUtils store of ConfigManager (audio record gain level).
 */
const val AUDIO_CONFIG_FILE = "audio_config"
