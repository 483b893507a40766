package app.cylania.widget.exo.iml;

import androidx.annotation.Keep;

/**
 * Kept from code shrinking, so these constant names survive release builds.
 */
@Keep
public enum ExoScenario {
    //云盘使用场景
    CLOUD_EXO,
    //任务
    TASK_EXO,
    //回看时使用场景
    PLAYBACK_EXO,
    //播放视频使用场景
    PLAY_VIDEO_EXO,
    //视频场景，带有UI
    CLASS_IN_EXO_VIDEO_UI,
    //纯音频带UI
    CLASS_IN_EXO_AUDIO_UI,
    //无UI场景
    CLASS_IN_EXO_NO_UI,
}
