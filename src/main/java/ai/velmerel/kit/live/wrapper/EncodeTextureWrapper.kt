package ai.velmerel.kit.live.wrapper

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logD

import android.view.Surface

import unnamed.EglTextureTask
import unnamed.TaskDispatcher

/**
 * Gets its own EventPipeline named after the wrapper.
 */
class EncodeTextureWrapper(val name: String = "encode") : TextureWrapper(name) {

    init {
        pipeline = EventPipeline(name)
    }

    /**
     * Draw, texture and location updates are handed to run as tasks rather than executed inline.
     */
    override fun draw(transformMatrix: FloatArray?) {
        run(runnable = EglTextureTask(3, this, transformMatrix))
    }

    fun setPresentationTime(time: Long) {
        egl.setPresentationTime(time)
    }

    /**
     * Surface over this wrapper's SurfaceTexture: what is drawn into it arrives as frames of the
     * external texture. Valid once updateTexture has created the texture.
     */
    fun getSurface(): Surface = Surface(surfaceTexture)

    fun updateTexture(surface: Surface) {
        run("updateTexture", EglTextureTask(4, this, surface))
    }

    override fun updateTextureLocation(context: VideoContext) {
        logD(this,"context = %s",context)
        run(func = TaskDispatcher(this, 14))
    }

}
