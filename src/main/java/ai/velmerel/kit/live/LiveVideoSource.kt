/*
 * Lists the video inputs that LiveRecorderFactory turns into a video recorder.
 */
package ai.velmerel.kit.live

enum class LiveVideoSource {
    /**
     * 屏幕共享数据/应用共享
     */
    VIDEO_SOURCE_SCREEN_CAPTURE,

    /**
     * 相机数据
     */
    VIDEO_SOURCE_CAMERA,

    /**
     * 自定义输入数据
     */
    VIDEO_SOURCE_CUSTOM
}
