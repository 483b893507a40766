/*
 * Owns one EGL display, config, context and drawing surface for a named renderer. Setup runs
 * display, config, context and then surface, in that order. A null target gets a 1x1 pbuffer, a
 * SurfaceTexture or Surface gets a window surface, and the Surface path picks a recordable config.
 * After setup, makeCurrent binds the context to the calling thread, and frames are published with
 * setPresentationTime and then swapBuffers. release(), which finalize() also calls, unbinds and
 * destroys everything under a lock and lowers the shared instance counter.
 */
package ai.velmerel.kit.video.opengl

import ai.velmerel.kit.VideoError
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.sdk.debug.LogKey
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import android.opengl.GLUtils
import android.view.Surface

class Egl(private val name: String) {
    /**
     * Target of makeCurrent, swapBuffers and setPresentationTime: a window surface or a 1x1
     * pbuffer once set up.
     */
    private var surface: EGLSurface? = EGL14.EGL_NO_SURFACE
    var eglContext: EGLContext? = EGL14.EGL_NO_CONTEXT
        private set
    private var display: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    var eglConfig: EGLConfig? = null
    /**
     * Set only after a full setup succeeds; release() tears down only when this is true and then
     * clears it.
     */
    private var initialized: Boolean = false

    /**
     * eglGetError returns and clears the calling thread's last error, so this must directly follow
     * the failing call; any error is reported to VideoEngine as EGL_INIT_FAIL, whatever the
     * operation was.
     */
    private fun checkEglError(op: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            NeuLog.eTag(this, "eglError %s %s", op, GLUtils.getEGLErrorString(error))
            NeuLog.trace(LogKey.Video.EGL_ERROR)
            VideoEngine.getInstance().notifyVideoError(VideoError.EGL_INIT_FAIL)
        }
    }

    /**
     * Requests at most one matching config; fails when the call returns false or when zero configs
     * match.
     */
    private fun chooseConfig(display: EGLDisplay?, attrs: IntArray): EGLConfig? {
        val eglConfigs: Array<EGLConfig?> = arrayOfNulls(1)
        val numConfigs = IntArray(1)
        if (!EGL14.eglChooseConfig(display, attrs, 0, eglConfigs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
            logE(this, "%s:eglChooseConfig failed", name)
            return null
        }
        return eglConfigs[0]
    }

    private fun createContext(
        display: EGLDisplay?, eglConfig: EGLConfig?, sharedContext: EGLContext?
    ): EGLContext? {
        // A null shared context becomes EGL_NO_CONTEXT, so the new context shares no objects with
        // another.
        val context = EGL14.eglCreateContext(
            display,
            eglConfig,
            sharedContext ?: EGL14.EGL_NO_CONTEXT,
            contextAttribs,
            0
        )
        if (EGL14.EGL_NO_CONTEXT == context) {
            logE(
                this, "%s:eglCreateContext failed:%s,context = " + sharedContext,
                name, GLUtils.getEGLErrorString(EGL14.eglGetError())
            )
            return null
        }
        return context
    }

    private fun initDisplay(): EGLDisplay? {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (display == EGL14.EGL_NO_DISPLAY) {
            logE(this, "%s:eglGetDisplay failed", name)
            return null
        }
        val versions = IntArray(2)
        // eglInitialize writes the major version into versions[0] and the minor version into
        // versions[1]; neither is read afterwards.
        if (!EGL14.eglInitialize(display, versions, 0, versions, 1)) {
            logE(this, "%s:eglInitialize failed", name)
            return null
        }
        return display
    }

    // Short class name used as log tag, cached in the shared tag map
    private fun classTag(): String {
        val clazzName: String = Egl::class.java.name
        // The whole map is cleared once it holds more than 20000 entries, which bounds its size at
        // the cost of recomputing tags.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[clazzName] as String?
        if (tag == null) {
            val dotIndex = clazzName.lastIndexOf(".")
            // For "ai.velmerel.kit.video.opengl.Egl" the last dot is before "Egl" and there is no
            // dollar, so the tag is "Egl"; "a.B$C" gives "B".
            val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // With no dot and no dollar past index 0, the full name is used, so a bare "Egl" stays
            // "Egl".
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(
                    if (dotIndex < 0) 0 else dotIndex + 1,
                    if (dollarIndex < 0) clazzName.length else dollarIndex
                )
            }
            concurrentHashMap[clazzName] = tag
        }
        return tag
    }


    private fun createWindowSurface(surface: Any?) {
        // EGL_NONE alone keeps the default window surface attributes; the target may be a Surface
        // or a SurfaceTexture.
        val surfaceAttribs = intArrayOf(EGL14.EGL_NONE)

        val mCurrentValue0 = IntArray(1)
        // queries the context's client version; the result is not used
        EGL14.eglQueryContext(display, eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, mCurrentValue0, 0)
        // On failure this stores EGL_NO_SURFACE, and checkEglError logs and reports the error.
        this.surface = EGL14.eglCreateWindowSurface(display, eglConfig, surface, surfaceAttribs, 0)
        checkEglError("$name:eglCreateWindowSurface")
    }

    private fun setupEgl(surface: Any?, sharedContext: EGLContext?) {
        display = initDisplay()
        // Each early return leaves initialized false, so release() skips teardown for this
        // instance; a return after initDisplay terminates the display itself.
        if (display == null) {
            return
        }
        // configAttribs allows both window and pbuffer surfaces, so one config serves either
        // branch below.
        eglConfig = chooseConfig(display, configAttribs)
        if (eglConfig == null) {
            EGL14.eglTerminate(display)
            return
        }
        eglContext = createContext(display, eglConfig, sharedContext)
        if (eglContext == null) {
            EGL14.eglTerminate(display)
            return
        }
        // without a target surface a 1x1 pbuffer surface is used
        if (surface == null) {
            val surfaceAttrs: IntArray = intArrayOf(
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
            )
            val mCurrentValue0 = IntArray(1)
            EGL14.eglQueryContext(display, eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, mCurrentValue0, 0)
            this.surface = EGL14.eglCreatePbufferSurface(display, eglConfig, surfaceAttrs, 0)
            checkEglError("$name:eglCreatePbufferSurface")
        } else {
            createWindowSurface(surface)
        }
        // eglCount rises only here and in the Surface overload, and falls only in release().
        logI(this, "init egl:%s,egl count = %d", name, ++eglCount)
        initialized = true
    }

    /**
     * Creates an offscreen context with a 1x1 pbuffer and no shared context.
     */
    fun initEgl() {
        setupEgl(null, null)
    }


    fun makeCurrent() {
        if (eglContext == null) {
            logW(this, classTag(), "eglContext is Null")
        } else {
            // The same surface is bound for both drawing and reading, and the context becomes
            // current on the calling thread only.
            val makeCurrentResult = EGL14.eglMakeCurrent(display, surface, surface, eglContext)
            if (!makeCurrentResult) {
                checkEglError("${name}:makeCurrent")
            }
        }
    }

    // 防止遗忘释放
    protected fun finalize() {
        // release() is synchronized and guarded by initialized, so a finalizer call after an
        // explicit release does nothing.
        release()
    }

    fun release() {
        synchronized(this){
            if (initialized) {logI(this, "egl(%s):%s release. current egl count = %d", name, this, eglCount)
            // Unbinding first lets the context and surface be destroyed at once, rather than being
            // deferred until they stop being current.
            EGL14.eglMakeCurrent(
                display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT
            )
            if (!EGL14.eglDestroyContext(display, eglContext)) {
                NeuLog.eTag(classTag(), "%s:destroy context failed.", name)
            }
            if (!EGL14.eglDestroySurface(display, surface)) {
                NeuLog.eTag(classTag(), "%s:destroy surface failed.", name)
            }
            EGL14.eglTerminate(display)
            // eglReleaseThread frees the calling thread's EGL state; the fields are then reset to
            // their EGL_NO_ values.
            EGL14.eglReleaseThread()
            surface = EGL14.EGL_NO_SURFACE
            eglContext = EGL14.EGL_NO_CONTEXT
            display = EGL14.EGL_NO_DISPLAY
            eglCount--
                initialized = false}
        }

    }

    fun setPresentationTime(nsecs: Long) {
        // The nanosecond timestamp applies to the next swapBuffers on this surface; on an encoder
        // input surface it becomes the frame's presentation time.
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs)
    }

    fun swapBuffers() {
        // Posts the rendered frame to the window surface; on a pbuffer surface the swap has no
        // effect.
        if (!EGL14.eglSwapBuffers(display, surface)) {
            checkEglError("${name}:swapBuffers")
        }
    }

    /**
     * create an EGL object im current thread
     */
    @JvmOverloads
    fun initEgl(surfaceTexture: SurfaceTexture, sharedContext: EGLContext? = null) {
        // Takes the same path as the offscreen overload, but creates a window surface on the
        // SurfaceTexture.
        setupEgl(surfaceTexture, sharedContext)
    }

    /**
     * create an EGL object im current thread
     */
    @JvmOverloads
    fun initEgl(surface: Surface, sharedContext: EGLContext? = null) {
        display = initDisplay()
        if (display == null) {
            return
        }
        // recordableConfigAttribs adds EGL_RECORDABLE_ANDROID, which a window surface needs in
        // order to feed a video encoder such as a MediaCodec input surface.
        eglConfig = chooseConfig(display, recordableConfigAttribs)
        if (eglConfig == null) {
            return
        }
        eglContext = createContext(display, eglConfig, sharedContext)
        if (eglContext == null) {
            return
        }
        createWindowSurface(surface)
        logI(this, "init egl:%s,egl count = %d", name, ++eglCount)
        initialized = true
    }

    companion object {

        /**
         * Counts Egl instances that are set up and not yet released, across all instances; it is
         * only read for logging.
         */
        var eglCount = 0

        /**
         * purpose:
         * 在EGL初始化时，eglChooseConfig方法所提供的configSpec参数，
         * 就是用户对FrameBuffer的一系列属性要求。ConfigSpec由一系列的key、value对组成，
         * 表明用户对于FB哪些属性有要求，而对于哪些属性没有要求，
         * 可以由各自厂商自行实现的eglChooseConfig根据自己的平台或硬件特性自行决定
         *
         */
        val configAttribs = intArrayOf(
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8, //colors
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE
        )
        /**
         * Makes the same 8-bit RGBA and ES2-renderable request as configAttribs, but is limited to
         * window surfaces and marked recordable.
         */
        val recordableConfigAttribs = intArrayOf(
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_RED_SIZE, 8, //colors
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
            EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE
        )

        /**
         * Requests OpenGL ES client version 3 for every context created here.
         */
        val contextAttribs = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
            EGL14.EGL_NONE
        )
    }
}
