/*
 * Runs one GL job for a texture view. Type 0 builds a fresh EGL on the view's surface texture and
 * starts rendering, type 1 releases EGL and stops the pipeline, and other types draw and swap one
 * frame.
 */
package unnamed

import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.sdk.utils.logD

class TextureViewTask(val view:BaseTextureView,val type:Int):()->Unit{
    override fun invoke() {
        when (type) {
            0 -> {
                // The previous egl, if any, is released first.
                view.egl?.release()
                view.render.release()
                val egl = Egl("glView:${view.id}")
                view.egl = egl
                logD(view,"eglContext = %s", view.eglContext)
                // Throws if the surface texture is missing.
                egl.initEgl(view.surfaceTexture!!, view.eglContext)
                egl.makeCurrent()
                view.render.onSurfaceCreated()
                view.requestRender()
            }

            1 -> {
                view.egl?.release()
                view.eglContext = null
                view.pipeline.quit()
            }

            else -> {
                // Without an EGL there is nothing to draw into, so the task returns.
                val egl = view.egl ?: return
                egl.makeCurrent()
                view.render.onDrawFrame()
                try {
                    egl.swapBuffers()
                }catch (ignored: Throwable){ }
            }
        }
    }
}
