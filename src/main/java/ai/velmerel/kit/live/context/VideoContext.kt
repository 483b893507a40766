/*
 * Bundles mutable settings for camera capture, video encoding and an optional render panel into
 * one data class, with a default for every field.
 */
package ai.velmerel.kit.live.context

import ai.velmerel.kit.live.view.RenderMode
import ai.velmerel.kit.live.wrapper.CameraWrapper

data class VideoContext(
    var camera: Camera = Camera(),
    var video: Video = Video(),
    var panel: Panel? = null,
    var codecType: CodecType = CodecType.HARD
) {
    data class Camera(
        var width: Int = 480,
        var height: Int = 720,
        var facing: CameraWrapper.CameraFacing = CameraWrapper.CameraFacing.FRONT
    )

    /**
     * bitrate defaults to width times height, taken from the constructor arguments, so Video(width
     * = 1280, height = 720) gives 921600 unless bitrate is passed; setting width or height later
     * leaves bitrate unchanged.
     */
    data class Video(
        var name: String? = null,
        var mime: String = "video/avc",
        var width: Int = 480,
        var height: Int = 720,
        var resolution: Int = 1,
        var fps: Int = 30,
        var bitrateLevel: Int = 1,
        var bitrate: Int = width * height,
        var IFrameInterval: Int = 3,
        var profile: Int = 8,
        var level: Int = 512,
    )

    /**
     * The default panel height of 640 differs from the 720 used by Camera and Video.
     */
    data class Panel(
        var type: RenderType = RenderType.PREVIEW, // 渲染类型
        var width: Int = 480,
        var height: Int = 640,
        var mode: RenderMode = RenderMode.CENTER_CROP, // 渲染模式
        var xMirrored: Boolean = false, // X轴镜像
        var yMirrored: Boolean = false, // Y轴镜像
        var rotate: Int = 0, // 渲染角度
    )

    enum class RenderType {
        PREVIEW, // 预览
        DECODED  // 解码
    }

    enum class CodecType {
        HARD, SOFT
    }

}
