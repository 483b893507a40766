package ai.velmerel.kit.session

/**
 * 用于监控音频状态变化
 */
interface AudioStateCallback {
    /**
     * 当音量发生变化时回调
     * @param currentVolume 当前音量级别
     * @param maxVolume 最大音量级别
     */
    fun onAudioVolumeChanged(currentVolume: Int, maxVolume: Int)

    /**
     * 音频输出状态回调
     */
    fun onAudioOutputChanged(type: Long)

    /**
     * Both focus flags arrive together in one call.
     */
    fun onAudioFocusChanged(occupied: Boolean, isSilenced: Boolean)
}
