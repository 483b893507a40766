/*
 * Error codes reported alongside an ERROR state through ILiveStatusListener; NO_ERROR is 0 and the
 * failure codes run from 100 to 108. Unlike LiveState, this annotation is kept in class files.
 */
package ai.velmerel.kit.live;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@Keep
public @interface LiveErrorCode {

    int NO_ERROR  = 0;

    /**
     * 重复推流
     */
    int PUSH_HAS_STARTED = 100;

    /**
     * 房间号错误
     */
    int ROOM_ID_ERROR = 101;

    /**
     * 推流地址错误
     */
    int PUSH_URL_ERROR = 102;

    /**
     * 没有录屏权限
     */
    int NO_SCREEN_CAPTURE_PERMISSION = 103;

    /**
     * 没有录音权限
     */
    int NO_AUDIO_PERMISSION = 104;


    /**
     * socket断开
     */
    int RTMP_SOCKET_ERROR = 105;

    /**
     * 内部错误
     */
    int INTERNAL_ERROR = 106;

    /**
     * 无相机权限
     */
    int NO_CAMERA_PERMISSION = 107;

    /**
     * no live config error
     */
    int NO_LIVE_CONFIG_ERROR = 108;


}
