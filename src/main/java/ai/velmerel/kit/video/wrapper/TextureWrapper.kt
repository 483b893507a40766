/*
 * Creates an OpenGL ES texture, wraps it in a SurfaceTexture and routes each new-frame event
 * either to a consumer or to a default latch on the pipeline thread. createTexture issues GLES20
 * calls directly, so it needs a current GL context; it tells the listener the texture id first and
 * the SurfaceTexture second. Frame events arrive on the pipeline handler and go to the callback,
 * or else to a queued updateTexImage. release clears the callback at once and queues the teardown;
 * after it runs, run drops any new work.
 */
package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.VideoContext
import ai.velmerel.kit.video.opengl.Egl
import ai.velmerel.kit.video.texture.impl.FrameTexture
import ai.velmerel.kit.video.util.GLUtils
import ai.velmerel.kit.video.view.GLSurfaceTexture
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.pipline.impl.EventPipeline
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import android.graphics.SurfaceTexture

/**
 * Subclasses supply updateTextureLocation and draw, and can override needDetach to change how
 * createTexture finishes.
 */
abstract class TextureWrapper(private val name: String = "TextureWrapper") {

    var callback: Callback? = null
    var listener: OnTextureCreateListener? = null
    lateinit var surfaceTexture: SurfaceTexture
    lateinit var texture: FrameTexture
    /**
     * Set only inside the task that release queues, so work queued before it still runs; once
     * true, run drops new work and queued latches skip updateTexImage.
     */
    var isRelease = false
    lateinit var textureIds: IntArray
    /**
     * Throws until createTexture has assigned textureIds, because the array is lateinit.
     */
    val textureId: Int get() = textureIds[0]
    lateinit var egl: Egl
    var pipeline: Pipeline = EventPipeline(name)

    abstract fun updateTextureLocation(context: VideoContext)

    abstract fun draw(transformMatrix: FloatArray?)

    /**
     * Returning true makes createTexture detach the new SurfaceTexture from the current GL
     * context, so it can be attached to a context later.
     */
    open fun needDetach(): Boolean = false

    fun createTexture(target: Int) {
        // A repeat call deletes the previous GL texture before allocating a new one, so the
        // wrapper holds one id at a time.
        if (::textureIds.isInitialized) {
            android.opengl.GLES20.glDeleteTextures(1, textureIds, 0)
        }
        textureIds = IntArray(1)
        android.opengl.GLES20.glGenTextures(
            textureIds.size,
            textureIds,
            0
        )

        android.opengl.GLES20.glBindTexture(target, textureIds[0])
        // The GL default minifying filter expects mipmaps, which this texture never gets, and
        // would leave it incomplete; clamp-to-edge wrapping below is what OpenGL ES 2.0 accepts
        // for non-power-of-two textures.
        android.opengl.GLES20.glTexParameterf(
            target,
            android.opengl.GLES20.GL_TEXTURE_MIN_FILTER,
            android.opengl.GLES20.GL_NEAREST.toFloat()
        )
        android.opengl.GLES20.glTexParameterf(
            target,
            android.opengl.GLES20.GL_TEXTURE_MAG_FILTER,
            android.opengl.GLES20.GL_LINEAR.toFloat()
        )
        android.opengl.GLES20.glTexParameterf(
            target,
            android.opengl.GLES20.GL_TEXTURE_WRAP_S,
            android.opengl.GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        android.opengl.GLES20.glTexParameterf(
            target,
            android.opengl.GLES20.GL_TEXTURE_WRAP_T,
            android.opengl.GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        // Unbinding leaves nothing bound on the target, so later GL calls cannot change this
        // texture by accident.
        android.opengl.GLES20.glBindTexture(target, 0)

        logI("(%s):textureId = %d", name, textureId)
        GLUtils.checkGLESError("($name):createTexture")

        listener?.onTextureCreate(textureId)

        // The old SurfaceTexture is released because it was bound to the texture id that was just
        // deleted.
        if (::surfaceTexture.isInitialized) {
            surfaceTexture.release()
        }
        surfaceTexture = GLSurfaceTexture(textureId)

        // Passing the pipeline handler makes Android deliver frame-available events on the
        // pipeline thread, where frameAvailable runs.
        surfaceTexture.setOnFrameAvailableListener(
            { frameAvailable(it) },
            pipeline.handler
        )
        if (needDetach()) {
            surfaceTexture.detachFromGLContext()
        }
        listener?.onSurfaceTextureCreate(surfaceTexture)
    }

    /**
     * Clearing callback right away stops new frames from reaching the consumer, while the
     * SurfaceTexture is released only after work already queued.
     */
    fun release() {
        callback = null
        // The actual teardown happens on the pipeline thread
        pipeline.enqueue {
            isRelease = true
            if (::surfaceTexture.isInitialized) {
                surfaceTexture.release()
            }
        }
    }

    // Lets the callback consume the frame; otherwise the frame is latched on the pipeline thread
    private fun frameAvailable(texture: SurfaceTexture?) {
        if (texture == null) {
            return
        }
        var success = false
        try {
            // Only a true result counts as consumed; a null callback or an interrupted one falls
            // through, so the frame is latched instead.
            success = callback?.onFrameAvailable(texture) == true
        } catch (e: InterruptedException) {
        }
        if (success) {
            return
        }
        // updateTexImage needs the texture's GL context current on the pipeline thread; the flag
        // is checked again because release can run between queueing and execution.
        run("onFrameAvailable") {
            if (!isRelease) {
                texture.updateTexImage()
            }
        }
    }

    /**
     * Logs a warning that names action and drops the task once released; otherwise queues it on
     * the pipeline.
     */
    fun run(action: String = "default", func: () -> Unit) {
        if (isRelease) {
            logW("(%s):texture wrapper is release,action:%s", name, action)
            return
        }
        pipeline.enqueue { func() }
    }

    fun run(action: String = "default", runnable: Runnable) {
        if (isRelease) {
            logW("(%s):texture wrapper is release,action:%s", name, action)
            return
        }
        pipeline.enqueue { runnable.run() }
    }

    /**
     * createTexture calls onTextureCreate with the new id, then onSurfaceTextureCreate after any
     * detach.
     */
    interface OnTextureCreateListener {
        fun onSurfaceTextureCreate(st: SurfaceTexture)
        fun onTextureCreate(textureId: Int)
    }

    /**
     * Return true when the frame was handled; that skips the default updateTexImage.
     */
    interface Callback {
        @Throws(InterruptedException::class)
        fun onFrameAvailable(st: SurfaceTexture): Boolean
    }
}
