package unnamed

import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.sdk.utils.logD

class TextureViewTask(val view:BaseTextureView,val type:Int):()->Unit{
    override fun invoke() {
        when (type) {
            // Type 0 rebuilds the EGL surface, type 1 tears it down, and any other value draws one
            // frame.
            0 -> {
                // egl is lateinit: release the previous one only if it was ever set
                val oldEgl = try { view.egl } catch (ignored: UninitializedPropertyAccessException) { null }
                oldEgl?.release()
                // Renderer state is released before the new context exists, then recreated once it
                // is current.
                view.render.release()
                view.egl = Egl("glView:${view.id}")
                logD(view,"eglContext = %s", view.eglContext)
                view.egl.initEgl(view.surfaceTexture!!, view.eglContext)
                view.egl.makeCurrent()
                view.render.onSurfaceCreated()
                view.requestRender()
            }

            1 -> {
                view.egl.release()
                // Cleared so that no later setup reuses the released context.
                view.eglContext = null
                view.mPipeline.quit()
            }

            else -> {
                view.egl.makeCurrent()
                view.render.onDrawFrame()
                // A failed buffer swap is swallowed, so only that frame is lost.
                try {
                    view.egl.swapBuffers()
                }catch (ignored: Throwable){ }
            }
        }
    }
}
