/*
 * A SurfaceTexture that makes attaching wait until the texture has been detached, so one GL
 * context can take it over from another. It starts attached, as a SurfaceTexture built with a
 * texture name is. Detach clears the flag and wakes any waiting attach.
 */
package ai.velmerel.kit.video.view

import ai.velmerel.sdk.utils.logD

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture

@SuppressLint("Recycle")
class GLSurfaceTexture(texName: Int) : SurfaceTexture(texName) {
    companion object {
        const val TIMEOUT = 2000L
    }

    var isAttach: Boolean = true
    private val lock = Object()

    override fun attachToGLContext(texName: Int) {
        synchronized(lock) {
            // The loop checks the flag again after each wake-up. With no timeout, an attach blocks
            // until some other thread detaches.
            while (isAttach) {
                lock.wait()
            }
            isAttach = true
            super.attachToGLContext(texName)
        }
    }

    override fun detachFromGLContext() {
        synchronized(lock) {
            // Detaching when already detached does nothing, and no waiter is woken.
            if (isAttach) {
                super.detachFromGLContext()
                isAttach = false
                lock.notifyAll()
            }
        }
    }

    override fun release() {
        logD(this, "surface texture release")
        super.release()
    }
}
