/*
 * Owns one GL texture and the SurfaceTexture built on it, and sends GL work to the pipeline's
 * thread. createTexture generates and configures the texture and reports its id to the listener.
 * It then wraps the texture in a SurfaceTexture whose frame events go to callback on the pipeline
 * handler, and detaches it from the GL context when needDetach says so. Subclasses supply
 * updateTextureLocation, draw and needDetach. release and both run overloads share isRelease: once
 * it is set, run drops any further work.
 */
package ai.velmerel.kit.live.wrapper

import ai.velmerel.kit.live.context.VideoContext
import ai.velmerel.kit.live.gl.Egl
import ai.velmerel.kit.live.texture.impl.FrameTexture
import ai.velmerel.kit.live.utils.GLUtils
import ai.velmerel.kit.live.view.GLSurfaceTexture
import ai.velmerel.sdk.pipline.Pipeline
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logW

import android.graphics.SurfaceTexture
import android.opengl.GLES11Ext
import android.opengl.GLES20

/**
 * Texture绘制生命周期。
 * 用于把画面显示到指定的渲染上下文中。
 */
abstract class TextureWrapper(private val name: String = "TextureWrapper") {

    /**
     * The Boolean this returns is ignored by the frame listener that createTexture installs.
     */
    fun interface Callback {
        /**
         * 帧可用时回调，传入的[SurfaceTexture]带纹理id
         */
        fun onFrameAvailable(st: SurfaceTexture): Boolean
    }

    /**
     * Returning true keeps the SurfaceTexture alive: it is detached after creation and is not
     * released by createTexture or release.
     */
    open fun needDetach(): Boolean {
        return false
    }

    //将交由外界使用的纹理id
    var textureIds: IntArray? = null

    lateinit var texture: FrameTexture

    /**
     * Must be assigned before makeCurrent or swapBuffers is called.
     */
    lateinit var egl: Egl

    /**
     * When null, run executes work inline on the caller's thread and frame listeners get a null
     * handler.
     */
    var pipeline: Pipeline? = null
    var listener: OnTextureCreateListener? = null

    /**
     * Only valid between createTexture and release, because release sets textureIds to null.
     */
    val textureId: Int
        get() = textureIds!![0]

    lateinit var surfaceTexture: SurfaceTexture

    /**
     * Set inside release's block and never reset, so a released wrapper ignores every later run.
     */
    var isRelease = false

    /**
     * Read on each frame event, so it can be replaced after createTexture.
     */
    var callback: Callback? = null

    /**
     * Calls GLES directly rather than through run, so the caller must be on a thread with a
     * current GL context.
     */
    fun createTexture(textureTarget: Int) {
        if (textureIds == null) {
            textureIds = IntArray(1)
        } else {
            // On a repeat call, the old SurfaceTexture is unhooked before the old texture is
            // deleted, so stale frame events do not reach callback.
            if (this::surfaceTexture.isInitialized) {
                surfaceTexture.setOnFrameAvailableListener(null, pipeline?.handler)
                if (!needDetach()) {
                    surfaceTexture.release()
                }
            }
            GLES20.glDeleteTextures(1, textureIds, 0)
        }
        // Reuses the same one-slot array, so textureIds keeps its identity across re-creation.
        GLES20.glGenTextures(1, textureIds, 0)

        //external纹理
        GLES20.glBindTexture(textureTarget, textureIds!![0])
        //缩小时的处理模型
        GLES20.glTexParameterf(
            textureTarget, GLES20.GL_TEXTURE_MIN_FILTER,
            GLES20.GL_NEAREST.toFloat()
        )
        //放大时的处理模型
        GLES20.glTexParameterf(
            textureTarget, GLES20.GL_TEXTURE_MAG_FILTER,
            GLES20.GL_LINEAR.toFloat()
        )
        //纹理坐标(s,t)超出范围时的处理模型
        GLES20.glTexParameterf(
            textureTarget, GLES20.GL_TEXTURE_WRAP_S,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        GLES20.glTexParameterf(
            textureTarget, GLES20.GL_TEXTURE_WRAP_T,
            GLES20.GL_CLAMP_TO_EDGE.toFloat()
        )
        //解绑目标
        GLES20.glBindTexture(textureTarget, 0)
        logD(
            this@TextureWrapper,
            "(%s): createTexture textureId = %d",
            name,
            textureIds!![0]
        )
        GLUtils.checkGLESError("($name):createTexture")
        // Listeners get the bare id first, and get onSurfaceTextureCreate only after any detach
        // has run.
        listener?.onTextureCreate(textureId)
        surfaceTexture = GLSurfaceTexture(textureId)

        surfaceTexture.setOnFrameAvailableListener(
            { callback?.onFrameAvailable(it) },
            pipeline?.handler
        )

        /**
         * 将SurfaceTexture和GLContext分离
         */
        if (needDetach()) {
            surfaceTexture.detachFromGLContext()
        }
        listener?.onSurfaceTextureCreate(surfaceTexture)
    }


    interface OnTextureCreateListener {
        fun onTextureCreate(textureId: Int)

        fun onSurfaceTextureCreate(st: SurfaceTexture)
    }

    /**
     * 每次视频更新时，将数据拉取下来
     */
    abstract fun updateTextureLocation(context: VideoContext)
    abstract fun draw(transformMatrix: FloatArray?)

    /**
     * Binds this wrapper's external texture on the current GL context (false unbinds it).
     */
    fun bindTexture(bind: Boolean) {
        // Always uses the external OES target, whatever target createTexture was given.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, if (bind) textureId else 0)
    }

    fun makeCurrent() {
        egl.makeCurrent()
    }

    fun swapBuffers() {
        egl.swapBuffers()
    }

    /**
     * Goes through run, so a second release is dropped; off the pipeline thread the whole block is
     * queued and isRelease becomes true only when it executes.
     */
    fun release() {
        run {
            GLUtils.checkGLESError("(${name}):onReleaseWrapper 开始")
            logW(
                this@TextureWrapper,
                "(%s): release",
                name
            )
            isRelease = true
            textureIds?.let {
                GLES20.glDeleteTextures(it.size, it, 0)
            }
            textureIds = null
            logW(
                this@TextureWrapper,
                "(%s): release result:${GLES20.glGetError()}",
                name
            )
            // Expects createTexture to have run, since surfaceTexture is lateinit.
            surfaceTexture.setOnFrameAvailableListener(null, pipeline?.handler)
            if (!needDetach()) {
                // glGetError here also clears the GL error flag it reports.
                logW(
                    this@TextureWrapper,
                    "(%s): release surfaceTexture error:${
                        GLES20.glGetError()
                    }", name
                )
                surfaceTexture.release()
            }
        }
    }

    /**
     * action only appears in the log; func's return value is discarded. The thread test compares
     * against the thread of the pipeline handler's looper.
     */
    fun run(action: String = "default", func: () -> Any?) {
        if (isRelease) {
            logW(
                this@TextureWrapper,
                "(%s):texture wrapper is release,action:%s", name, action
            )
            return
        }
        if (pipeline != null && pipeline!!.handler.looper.thread != Thread.currentThread()) {
            pipeline!!.enqueue {
                func()
            }
            return
        }
        func.invoke()
    }


    /**
     * Same rules as the lambda overload, for Java callers that pass a Runnable.
     */
    fun run(action: String = "default", runnable: Runnable) {
        if (isRelease) {
            logW(
                this@TextureWrapper,
                "(%s):texture wrapper is release,action:%s", name, action
            )
            return
        }
        if (pipeline != null && pipeline!!.handler.looper.thread != Thread.currentThread()) {
            pipeline!!.enqueue {
                runnable.run()
            }
            return
        }
        runnable.run()
    }
}
