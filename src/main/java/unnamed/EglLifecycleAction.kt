/*
 * Mode 0 releases any old Egl and builds one on the helper's surface texture and shared context.
 * It then runs action, makes the context current and stores the renderer from onEglCreate. Any
 * other mode releases the renderer and Egl, runs action, drops the callback and quits the
 * pipeline.
 */
package unnamed

import ai.velmerel.kit.video.opengl.Egl
import ai.velmerel.kit.video.view.EGLHelper
import ai.velmerel.sdk.utils.logD

class EglLifecycleAction(
    private val helper: EGLHelper,
    private val action: (() -> Unit)?,
    private val mode: Int,
) : () -> Any? {
    override fun invoke() {
        when (mode) {
            // 0: (re)create the EGL environment; otherwise release it.
            0 -> {
                helper.egl?.release()
                helper.egl = Egl(helper.name)
                helper.logD("%s:eglContext = %s", helper.name, helper.eglContext.toString())
                helper.egl!!.initEgl(helper.surfaceTexture, helper.eglContext)
                action?.invoke()
                helper.egl!!.makeCurrent()
                helper.render = helper.callback?.onEglCreate()
            }
            else -> {
                helper.render?.release()
                helper.render = null
                helper.egl?.release()
                helper.logD("release ")
                action?.invoke()
                helper.callback = null
                helper.pipeline.quit()
            }
        }
    }
}
