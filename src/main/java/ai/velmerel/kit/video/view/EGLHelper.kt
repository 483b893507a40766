/*
 * Sends GL work for one SurfaceTexture to an EventPipeline named after the thread, so drawing,
 * size changes, EGL setup and release run later, in the order they were enqueued. Each public
 * method only wraps this helper and its arguments in an action object and queues it. It does none
 * of the GL work itself. The egl, render, callback and eglContext fields are the state that this
 * helper carries along with it into those actions.
 */
package ai.velmerel.kit.video.view

import ai.velmerel.kit.video.opengl.Egl
import ai.velmerel.sdk.pipline.impl.EventPipeline

import android.graphics.SurfaceTexture
import android.opengl.EGLContext

import unnamed.EglDrawFrameAction
import unnamed.EglLifecycleAction
import unnamed.SurfaceChangeAction

class EGLHelper(
    hName: String = "GLThread",
    internal val surfaceTexture: SurfaceTexture
) {

    /**
     * The setter renames the pipeline too, so both names stay the same after a change.
     */
    var name: String = hName
        set(value) {
            field = value
            pipeline.name = value
        }
    var egl: Egl? = null

    var render: IRender? = null
    internal val pipeline = EventPipeline(hName)
    var callback: Callback? = null

    /**
     * Volatile so that a context set on one thread is seen by initEgl when it is called on
     * another.
     */
    @Volatile
    var eglContext: EGLContext? = null

    interface Callback {
        fun onEglCreate(): IRender
    }

    /**
     * Every callback is optional, and all of them, along with both matrices, are only handed to
     * the queued draw action.
     */
    fun draw(
        st: SurfaceTexture,
        textureId: Int,
        textureMatrix: FloatArray?,
        transformMatrix: FloatArray,
        onStart: (() -> Unit)? = null,
        onDrawCalled: (() -> Unit)? = null,
        onFinished: (() -> Unit)? = null,
    ) {
        pipeline.enqueue(
            EglDrawFrameAction(
                this,
                onStart,
                textureId,
                st,
                textureMatrix,
                transformMatrix,
                onDrawCalled,
                onFinished
            )
        )
    }

    fun initEgl(render: (() -> Unit)? = null) {
        // Nothing is queued while eglContext is null, so it must be set before initEgl is called.
        // Otherwise the render callback is simply dropped.
        if (eglContext == null) return
        // initEgl passes 0 and release passes 1 to the same lifecycle action type.
        pipeline.enqueue(EglLifecycleAction(this, render, 0))
    }

    fun onSurfaceChanged(width: Int, height: Int) {
        pipeline.enqueue(SurfaceChangeAction(this, width, height))
    }

    fun release(onEglRelease: (() -> Unit)? = null) {
        pipeline.enqueue(EglLifecycleAction(this, onEglRelease, 1))
    }
}
