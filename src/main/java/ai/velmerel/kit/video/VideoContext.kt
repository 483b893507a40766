/*
 * Groups mutable camera, video and display settings; camera and video start null until set, while
 * display starts as a zero-sized instance.
 */
package ai.velmerel.kit.video

class VideoContext(
    var camera: Camera? = null,
    var video: Video? = null,
    var display: Display = Display()
) {

    /**
     * Each facing carries an explicit numeric code from 0 to 2 in value, rather than relying on
     * its ordinal.
     */
    enum class CameraFacing(val value: Int) {
        FRONT(0),
        BACK(1),
        EXTERNAL(2);
    }

    data class Camera(
        var facing: CameraFacing = CameraFacing.FRONT,
        var width: Int = 0,
        var height: Int = 0
    )

    data class Video(
        var facing: CameraFacing = CameraFacing.FRONT,
        var width: Int = 0,
        var height: Int = 0
    )

    data class Display(
        var width: Int = 0,
        var height: Int = 0
    )
}
