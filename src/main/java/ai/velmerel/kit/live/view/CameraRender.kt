/*
 * Fits a camera or video frame into a render panel by rebuilding the quad's vertex and texture
 * coordinates. A PREVIEW panel takes its size from the camera and any other panel from the video.
 * The panel's mode, rotation and mirror flags then decide whether the quad shrinks, the texture is
 * cropped, or neither.
 */
package ai.velmerel.kit.live.view

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.context.VideoContext.RenderType
import ai.velmerel.kit.live.texture.impl.CameraTexture
import ai.velmerel.sdk.utils.logD
import java.util.Arrays

class CameraRender (name: String = "CameraRender"): BaseRender(name){

    override fun getTexture() = CameraTexture()


    //根据渲染类型，重置视频显示的位置
    override fun updateTextureLocation(context: VideoContext) {
        // With no panel, nothing is recomputed and the earlier coordinates stay.
        val panel = context.panel ?: return
        val textureWidth = if (panel.type == RenderType.PREVIEW) context.camera.width else context.video.width
        val textureHeight = if (panel.type == RenderType.PREVIEW) context.camera.height else context.video.height
        val textureRatio = textureWidth / textureHeight.toFloat()
        val renderRatio = panel.width / panel.height.toFloat()
        val rotate = panel.rotate
        //计算缩放比例，由于顶点坐标映射到纹理坐标，所以缩放值越大，实际缩小的比例越小
        //顶点缩放用于等比适配，纹理缩放用于裁剪
        var vertexScaleX = 1f
        var vertexScaleY = 1f
        val (scaleX: Float, scaleY: Float) = when (panel.mode) {
            RenderMode.FIT_CENTER -> {
                // FIT_CENTER shrinks the vertex quad along one axis so the whole frame shows; a
                // 1280x720 frame (ratio 1.78) in a 1080x1920 panel (0.5625) at rotate 0 gives sy ≈
                // 0.32.
                val (sx: Float, sy: Float) = if (rotate % 180 == 0) {
                    if (renderRatio > textureRatio) {
                        (textureRatio / renderRatio) to 1f
                    } else {
                        1f to (renderRatio / textureRatio)
                    }
                } else {
                    // A quarter turn swaps the frame's sides, so the inverse ratio is compared;
                    // that frame rotated 90 gets ratio 0.5625 and scale 1 on both axes.
                    val rotatedTextureRatio = 1 / textureRatio
                    if (renderRatio > rotatedTextureRatio) {
                        (rotatedTextureRatio / renderRatio) to 1f
                    } else {
                        1f to (renderRatio * textureRatio)
                    }
                }
                vertexScaleX = sx
                vertexScaleY = sy
                1f to 1f
            }
            // CENTER keeps full-size vertices and full texture coordinates.
            RenderMode.CENTER -> {
                1f to 1f
            }
            else -> {
                // Every other mode crops the texture instead; the unrotated 1280x720 frame in that
                // panel gives scaleX = 1.78 / 0.5625 ≈ 3.16.
                val (sx: Float, sy: Float) = if (rotate % 180 == 0) {
                    if (renderRatio > textureRatio) {
                        1f to (renderRatio / textureRatio)
                    } else {
                        (textureRatio / renderRatio) to 1f
                    }
                } else {
                    val rotatedTextureRatio = 1 / textureRatio
                    if (renderRatio > rotatedTextureRatio) {
                        (textureRatio * renderRatio) to 1f
                    } else {
                        1f to (rotatedTextureRatio / renderRatio)
                    }
                }
                sx to sy
            }
        }
        //根据缩放比例，重新计算顶点坐标
        val vertexLocation = floatArrayOf(
            -vertexScaleX,  -vertexScaleY,  //左下角
            vertexScaleX,   -vertexScaleY,  //右下角
            -vertexScaleX,   vertexScaleY,  //左上角
            vertexScaleX,    vertexScaleY,  //右上角
        )
        //计算纹理坐标，由于渲染一般不改变宽高比，所以按照缩放值裁剪即可
        val left = (scaleX - 1) * (0.5f / scaleX)
        val right = 1f - left
        val bottom = (scaleY - 1) * (0.5f / scaleY)
        val top = 1f - bottom
        // Vertices run bottom-left, bottom-right, top-left, top-right; each rotation gives them
        // the texture corners turned by that angle, and any other rotate value samples unrotated.
        val textureLocation = when (rotate) {
            90 -> floatArrayOf(
                right, bottom,
                right, top,
                left, bottom,
                left, top,
            )
            180 -> floatArrayOf(
                right, top,
                left, top,
                right, bottom,
                left, bottom,
            )
            270 -> floatArrayOf(
                left, top,
                left, bottom,
                right, top,
                right, bottom,
            )
            else -> floatArrayOf(
                left, bottom,
                right, bottom,
                left, top,
                right, top,
            )
        }.let {
            var list = it
            // Mirroring runs after rotation, so it flips the image as shown: x swaps each row's
            // two corners, y swaps the bottom pair with the top pair.
            if (panel.xMirrored) {
                list = floatArrayOf(
                    list[2], list[3], list[0], list[1],
                    list[6], list[7], list[4], list[5],
                )
            }
            if (panel.yMirrored) {
                list = floatArrayOf(
                    list[4], list[5], list[6], list[7],
                    list[0], list[1], list[2], list[3],
                )
            }
            list
        }
        logD(this, "scaleX = %.2f,scaleY = %.2f,renderMode = %s", scaleX, scaleY, panel.mode)
        logD(this, "textureWidth = %d,textureHeight = %d,panelWidth = %d,panelHeight = %d,rotate = %d,xMirror = %b,yMirror = %b,location = %s",
            textureWidth, textureHeight, panel.width, panel.height, rotate, panel.xMirrored, panel.yMirrored, Arrays.toString(textureLocation))
        super.updateLocation(textureLocation, vertexLocation)
    }
}
