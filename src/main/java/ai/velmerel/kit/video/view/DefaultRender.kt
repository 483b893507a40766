/*
 * Draws camera frames through a CameraTexture with GLES20, clearing the colour and depth buffers
 * before each frame. Surface callbacks set the viewport and the clear colour. Texture id,
 * transform, mirror flag and quad corners are passed straight to the texture, which does the
 * drawing.
 */
package ai.velmerel.kit.video.view

import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.texture.impl.CameraTexture

import android.opengl.GLES20

class DefaultRender(val type: Int) : IRender {
    val texture = CameraTexture(type)
    override fun clear() {
        // glClear uses the clear colour already set, so the first clear after onSurfaceCreated
        // fills cyan (0,1,1,1); the following line then sets transparent black for every later
        // clear.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)
        GLES20.glClearColor(0f, 0f, 0f, 0f)
    }

    override fun onDrawFrame(transformMatrix: FloatArray) {
        clear()
        texture.drawFrame(transformMatrix)
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
    }

    override fun onSurfaceCreated() {
        GLES20.glClearColor(0f, 1f, 1f, 1f)
    }

    override fun release() {
        texture.release()
    }

    override fun setTextureId(textureId: Int) {
        this.texture.bindTextureId(textureId)
    }

    override fun setTextureMirror(xMirror: Boolean, yMirror: Boolean) {
        // The mirror flag is only applied when type is 0, and only xMirror counts: true sets flag
        // 1, false sets 0; yMirror is ignored here.
        if (type == 0) {
            if (xMirror) {
                this.texture.setTextureFlag(1)
            } else {
                this.texture.setTextureFlag(0)
            }
        }
    }

    override fun setTextureTransform(matrix: FloatArray) {
        this.texture.setTextureTransform(matrix)
    }

    /**
     * Builds the quad corners in normalized device coordinates, in the order bottom-left,
     * bottom-right, top-left, top-right. With no mirroring that gives (-1,-1),(1,-1),(-1,1),(1,1);
     * with xMirror the x values swap, giving (1,-1),(-1,-1),(1,1),(-1,1).
     */
    override fun updateMirror(xMirror: Boolean, yMirror: Boolean) {
        var topRightX = 1f
        var bottomLeftX = -1f
        if (xMirror) {
            topRightX = -1f
            bottomLeftX = 1f
        }

        var bottomLeftY = -1f
        var topRightY = 1f
        if (yMirror) {
            bottomLeftY = 1f
            topRightY = -1f
        }
        val vertexData = floatArrayOf(
            bottomLeftX, bottomLeftY,
            topRightX, bottomLeftY,
            bottomLeftX, topRightY,
            topRightX, topRightY
        )
        this.texture.updateTransform(vertexData)
    }

    override fun updateTextureLocation(context: VideoContext) {
    }

    override fun updatePreviewRotate(rotate: Int) {
    }
}
