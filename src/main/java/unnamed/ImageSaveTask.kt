package unnamed

import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.YCKVideoCapture
import ai.velmerel.kit.video.view.BaseTextureView
import ai.velmerel.kit.video.view.RenderMode
import ai.velmerel.sdk.debug.NeuLog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Size
import android.widget.ImageView
import app.cylania.utils.BitmapUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.videoclass.activity.`VideoAroundClassActivity$initListener$3$1`
import app.cylania.videoclass.activity.`VideoAroundClassActivity$initListener$3$2`
import app.cylania.videoclass.activity.`VideoAroundClassActivity$initListener$3$3`
import app.cylania.videoclass.view.bottomlayout.ClassBottomLayout
import app.cylania.widget.ViewLargerImageLayout

/**
 * kind selects one of four jobs, and first, second and third are cast to the types that job
 * expects, so mismatched arguments throw ClassCastException.
 */
class ImageSaveTask(val first: Any?, val second: Any?, val kind: Int, val third: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val takePhotoMenuItem = first as ClassBottomLayout
                val activity = second as VideoAroundClassActivity
                val hideButton = third as ImageView
                takePhotoMenuItem.setBtnListener(
                    `VideoAroundClassActivity$initListener$3$1`(activity, takePhotoMenuItem),
                    `VideoAroundClassActivity$initListener$3$2`(takePhotoMenuItem, hideButton, activity)
                )
                takePhotoMenuItem.setHandupListener(`VideoAroundClassActivity$initListener$3$3`(activity))
            }
            2 -> {
                val context = second as Context
                val largerImageView = third as ViewLargerImageLayout
                // The bitmap is saved on whichever thread runs this task; the result is posted to
                // the view so the toast shows on the UI thread.
                val saved = BitmapUtils.savePic(first as Bitmap, context)
                largerImageView.post(SaveImageResultToast(context, 1, saved))
            }
            else -> {
                // Fits the camera preview into the texture view according to its render mode, rotation and mirroring
                val videoCapture = first as YCKVideoCapture
                // An override rotation takes precedence over the display rotation.
                val rotation = if (videoCapture.isRotationOverride) videoCapture.specifiedRotation else videoCapture.getDisplayRotation()
                val matrix = Matrix()
                // At 90 or 270 degrees the camera frame is sideways relative to the view, so its
                // width and height swap.
                val isWHSwap = rotation % 180 != 0
                val rotationView = second as BaseTextureView
                val viewWidth = rotationView.getWidth().toFloat()
                val viewHeight = rotationView.getHeight().toFloat()
                val centerX = viewWidth / 2.0f
                val centerY = viewHeight / 2.0f
                val cameraSize = third as Size
                // Example: a 1280x720 camera size at rotation 90 gives vW 720 and vH 1280.
                val vW = if (isWHSwap) cameraSize.height.toFloat() else cameraSize.width.toFloat()
                val vH = if (isWHSwap) cameraSize.width.toFloat() else cameraSize.height.toFloat()
                // The view gets the orientation-corrected size before the transform is built.
                rotationView.updatePreviewDisplay(vW.toInt(), vH.toInt(), rotation, videoCapture.cameraFacing)
                var viewRatio = viewWidth / viewHeight
                var videoRatio = vW / vH
                val renderMode = rotationView.getRenderMode()
                // CENTER_CROP pushes one scale above 1 so the frame covers the view. Example:
                // video ratio 1.78, view ratio 0.5625 gives x scale 3.16 and y scale 1.
                if (renderMode == RenderMode.CENTER_CROP) {
                    if (!isWHSwap) {
                        if (videoRatio > viewRatio) {
                            videoRatio /= viewRatio
                            viewRatio = 1f
                        } else {
                            viewRatio /= videoRatio
                            videoRatio = 1f
                        }
                    } else {
                        val inverseVideoRatio = 1f / videoRatio
                        if (inverseVideoRatio > viewRatio) {
                            videoRatio = 1f / viewRatio
                            viewRatio = inverseVideoRatio
                        }
                    }
                } else if (renderMode != RenderMode.FIT_CENTER) {
                    viewRatio = 1f
                    videoRatio = 1f
                } else if (!isWHSwap) {
                    // FIT_CENTER pulls one scale below 1 so the whole frame stays visible.
                    // Example: view ratio 0.5625, video ratio 1.78 gives y scale 0.316 and x scale
                    // 1.
                    if (viewRatio > videoRatio) {
                        videoRatio /= viewRatio
                        viewRatio = 1f
                    } else {
                        viewRatio /= videoRatio
                        videoRatio = 1f
                    }
                } else {
                    val inverseVideoRatio = 1f / videoRatio
                    if (viewRatio > inverseVideoRatio) {
                        videoRatio = 1f / viewRatio
                        viewRatio = inverseVideoRatio
                    }
                }
                NeuLog.iTag("VideoCapture", "configureTransform(),width = %.2f ,height = %.2f ,pWidth = %.2f ,pHeight = %.2f ,screenOrientation = %d ,rotation = %d, renderMode = %s, isMirror = %b", viewWidth, viewHeight, vW, vH, videoCapture.orientation, rotation, renderMode, rotationView.getXMirrored())
                // A factor of -1 flips the mirrored axis.
                val isMirrored = if (rotationView.getXMirrored()) -1 else 1
                val cameraPlatformOrientation = VideoEngine.getInstance().getPreviewExtraDegree()
                // Example: rotation 90 with no platform or view extra degrees gives 270.
                val result = (rotationView.getExtraRotateDegree() + (360 - rotation + cameraPlatformOrientation)) % 360
                NeuLog.iTag("VideoCapture", "scaleX = %.2f,scaleY = %.2f,rotate = %d,previewExtraDegree = %d,viewRotateDegree = %d", videoRatio, viewRatio, result, cameraPlatformOrientation, rotationView.getExtraRotateDegree())
                // Because both are pre-concatenated, points are scaled first and then rotated,
                // both about the view center.
                matrix.preRotate(result.toFloat(), centerX, centerY)
                // When the frame is rotated by 90 or 270, the scales and the mirror flip go on the
                // other axis so they land on the intended screen axis.
                if (isWHSwap) matrix.preScale(videoRatio, isMirrored * viewRatio, centerX, centerY) else matrix.preScale(isMirrored * videoRatio, viewRatio, centerX, centerY)
                rotationView.setTransform(matrix)
            }
        }
    }
}
