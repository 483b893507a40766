package unnamed

import ai.velmerel.kit.video.EncoderManager
import ai.velmerel.kit.video.YCKVideoCapture
import android.graphics.SurfaceTexture
import android.hardware.camera2.CaptureRequest
import android.util.Range
import android.view.Surface

/**
 * The encoders' input textures are ready (YCKVideoCapture.startRecording with encoders): each
 * becomes a camera target beside the preview surfaces, at the video size, and the capture session
 * is built again with all of them.
 */
class EncoderSurfaceCallback(
    private val capture: YCKVideoCapture,
    private val encoderNumber: Int,
    private val surfaces: ArrayList<Surface>,
) : EncoderManager.SurfaceTextureCallback {

    override fun onSurfaceCreate(surfaceTextures: List<SurfaceTexture>) {
        val builder = capture.requestBuilder ?: return
        val size = capture.videoSize ?: capture.previewSize
        for (texture in surfaceTextures.take(encoderNumber)) {
            if (size != null) {
                // The textures follow the display orientation, like the preview texture.
                if (capture.isSizeSwapped()) {
                    texture.setDefaultBufferSize(size.height, size.width)
                } else {
                    texture.setDefaultBufferSize(size.width, size.height)
                }
            }
            val surface = Surface(texture)
            surfaces.add(surface)
            builder.addTarget(surface)
        }
        builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(capture.frameRate, capture.frameRate))
        // A camera device has one active session.
        capture.captureSession?.close()
        capture.captureSession = null
        capture.createCaptureSession(surfaces)
    }
}
