/*
 * Forwards a surface size change to the EGL helper's renderer and does nothing while no renderer
 * is set.
 */
package unnamed

import ai.velmerel.kit.video.view.EGLHelper

class SurfaceChangeAction(val eglHelper: EGLHelper, val width: Int, val height: Int) :
    Function0<Unit> {

    override fun invoke() {
        val render = eglHelper.render
        if (render != null) {
            render.onSurfaceChanged(width, height)
        }
    }
}
