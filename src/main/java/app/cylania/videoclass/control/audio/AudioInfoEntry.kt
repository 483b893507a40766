/*
 * Mutable holder for one audio item's URL, player status, playback progress and total length, with
 * progress and length defaulting to -1. @Keep keeps the class and its members from being removed
 * or renamed by code shrinking.
 */
package app.cylania.videoclass.control.audio

import androidx.annotation.Keep

/**
 * 音频播放信息实体
 */
@Keep
class AudioInfoEntry {

    /**
     * 当前音频路径
     */
     var audioUrl: String? = null

    /**
     * 音频状态
     */
    var audioListPlayerStatus: AudioListPlayerStatus? = null

    /**
     * 音频进度
     */
    var audioProcess :Long = -1

    /**
     * 总时长
     */
    var audioWholeLength :Long = -1
    override fun toString(): String {
        return "AudioInfoEntry{" +
                "audioUrl=" + audioUrl +
                ", audioListPlayerStatus='" + audioListPlayerStatus  +
                "', audioProcess=" + audioProcess  +
                "', audioWholeLength=" + audioWholeLength + "'" +
                '}'
    }
}
