package ai.velmerel.kit.session;

import androidx.annotation.Keep;

@Keep
public enum CallType {
    UNKNOWN,         // 未知
    AUDIO_CALL,      // 音频
    VIDEO_CALL,      // 视频
    PSTN_CALL;       // 电话
}
