/*
 * Hands one SurfaceTexture between GL contexts, one holder at a time. isAttach starts true because
 * the constructor binds to the current context. Attaching blocks until the holder detaches, and
 * detaching wakes every waiter.
 */
package ai.velmerel.kit.live.view

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture

@SuppressLint("Recycle")
class GLSurfaceTexture(texName: Int): SurfaceTexture(texName) {  //同时只允许一个移出和绑定

    private val lock = java.lang.Object()
    var isAttach = true;

    companion object{
        const val TIMEOUT = 2000L;
    }

    override fun attachToGLContext(texName: Int) {
        synchronized(lock) {
            // The wait has no timeout, so an attach from a second context hangs until a detach
            // happens.
            while (isAttach) {
                //阻塞直到已绑定过的线程释放
                lock.wait();
            }
            super.attachToGLContext(texName)
            isAttach = true
        }
    }

    override fun detachFromGLContext() {
        synchronized(lock) {
            // A repeat detach does nothing, so waiters are woken only on a real release.
            if (isAttach) {
                super.detachFromGLContext()
                isAttach = false
                lock.notifyAll() //解除阻塞
            }
        }
    }

    override fun updateTexImage() {
        super.updateTexImage()
    }
}
