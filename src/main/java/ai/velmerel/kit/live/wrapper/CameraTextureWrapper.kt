/*
 * Wraps a camera texture with its own event pipeline. It can draw with a transform matrix or pass
 * its texture id to a view. updateTexture creates the OES texture in a separate EGL context on its
 * first call. Every call then latches the latest frame.
 */
package ai.velmerel.kit.live.wrapper

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.sdk.pipline.impl.EventPipeline
import android.opengl.GLES11Ext

class CameraTextureWrapper(name: String = "camera"): TextureWrapper(name){

    private val name2 = name;

    init {
        pipeline = EventPipeline(name)
    }

    override fun draw(transformMatrix: FloatArray?) {
        texture.draw(transformMatrix)
    }

    fun getName(): String = name2

    /**
     * @description:  设置用于渲染的textureId
     * @param  view 显示画面的视图窗口
     */
    fun setTextureId(view: BaseTextureView){
        // Both branches pass the same textureId; only the else branch goes through run.
        if (textureIds != null) {
            view.setTextureId(textureId)
        } else {
            run {
                view.setTextureId(textureId)
            }
        }
    }

    /**
     * @description:  手动调用更新纹理,注意会产生卡顿
     */
    private var created = false

    fun updateTexture() {
        run {
            // The first update creates the texture, in an EGL context of its own.
            if (!created) {
                // created is set before the EGL setup, so if setup throws, later calls skip it and
                // go straight to updateTexImage.
                created = true
                egl = Egl(name2)
                egl.initEgl()
                egl.makeCurrent()
                createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES)
            }
            // Latches the newest frame into the texture; this blocks the calling thread, hence the
            // stall noted above.
            surfaceTexture.updateTexImage()
        }
    }

    override fun updateTextureLocation(context: VideoContext) {
        //更新视频渲染矩阵
        texture.updateCoordinateLocation(floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f))
    }

}
