/*
 * Lists the audio inputs a live session can use; LiveRecorderFactory maps each one to an audio
 * recorder.
 */
package ai.velmerel.kit.live

enum class LiveAudioSource {
    /**
     * 无音频数据
     */
    AUDIO_SOURCE_NO,

    /**
     * 麦克风，默认采样率
     */
    AUDIO_SOURCE_MIC_DEFAULT,

    /**
     * 麦克风，采样率(44100)
     */
    AUDIO_SOURCE_MIC_44100,

    /**
     * 音频采集器
     */
    AUDIO_SOURCE_CLASS,

    /**
     * 自定义输入
     */
    AUDIO_SOURCE_CUSTOM
}
