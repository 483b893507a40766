/*
 * Holds constants used across the SDK: the session manager's user id of -1, device status event
 * codes, and the audio frame lengths in milliseconds, which are visible only inside the module.
 */
package ai.velmerel.sdk.sdwan

import androidx.annotation.Keep

@Keep
object GlobalConstants {

    //SessionManager 的用户ID
    const val SESSION_MANAGER_USER_ID = (-1).toLong()

    /**
     * Most codes come in pairs that share a tens digit: 20/21 call interruption, 50/51 camera,
     * 60/61 microphone and 70/71 app state. 30 and 40 stand alone.
     */
    @Keep
    object DeviceStatusEvent {

        //相机关闭
        const val CAMERA_OFF: Int = 51

        //相机打开
        const val CAMERA_ON: Int = 50

        //进入后台
        const val ENTER_BACKGROUND: Int = 70

        //进入前台
        const val ENTER_FOREGROUND: Int = 71

        //被系统通话中断
        const val INTERRUPTED_BY_SYSTEM_CALL: Int = 20

        //被系统通话中断后恢复
        const val INTERRUPTED_BY_SYSTEM_CALL_RECOVER: Int = 21

        //麦克风静音
        const val MIC_MUTED: Int = 60

        //麦克风开启
        const val MIC_OPEN: Int = 61

        //近端网络差
        const val POOR_NETWORK_LOCAL: Int = 30

        //远端网络差
        const val POOR_NETWORK_REMOTE: Int = 40
    }

    @Keep
    internal object AudioFrameMs {
        const val MS_5 = 5
        const val MS_10 = 10
        const val MS_20 = 20
        const val MS_40 = 40
    }
}
