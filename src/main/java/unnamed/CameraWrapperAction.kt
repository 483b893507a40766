/*
 * Runs one of three camera operations on a CameraWrapper, chosen by type when it is invoked: 0
 * creates and connects a new preview texture, 1 closes the camera and quits its pipeline, and any
 * other value returns the system CameraManager.
 */
package unnamed

import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.wrapper.CameraTextureWrapper
import ai.velmerel.kit.video.wrapper.CameraWrapper

import android.content.Context
import android.hardware.camera2.CameraManager

class CameraWrapperAction(
    val engine: CameraWrapper,
    private val type: Int,
) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> {
            // Stored on the engine first because each following step reads it back through
            // engine.texture.
            engine.texture = CameraTextureWrapper()
            engine.texture!!.updateTexture()
            engine.updatePreviewTextureId()
            engine.texture!!.surfaceTexture.setOnFrameAvailableListener(engine)
            engine.texture!!.updateTextureLocation(VideoContext())
            Unit
        }

        1 -> {
            engine.closeCamera()
            engine.pipeline.quit()
            Unit
        }

        else -> engine.context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }
}
