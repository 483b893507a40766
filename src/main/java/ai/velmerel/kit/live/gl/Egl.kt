/*
 * Sets up and tears down an EGL display, config, context and surface for OpenGL ES rendering,
 * either offscreen on a 1x1 pbuffer or onto a window such as a Surface or SurfaceTexture. Each
 * initEgl overload runs the same chain of steps: display, then config, then context, then surface.
 * Each result is stored in a field, and the chain stops quietly at the first null, while surface
 * creation errors throw instead. After init, makeCurrent binds the context on the calling thread,
 * and swapBuffers and setPresentationTime act on the stored surface. release unbinds and destroys
 * everything and puts the fields back to their empty sentinels.
 */
package ai.velmerel.kit.live.gl

import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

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
    companion object {
        /**
         * Used by setupSurface, which builds either a window or a pbuffer from the same config, so
         * both surface types must be supported; the renderable type allows ES2 or ES3.
         */
        private val configAttribs = intArrayOf(
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT or EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT or EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE,
        )

        /**
         * Used only by initEgl(Surface): it allows window surfaces only and adds the attribute
         * named below, set to 1.
         */
        private val windowConfigAttribs = intArrayOf(
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT or EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT,
            // EGL_RECORDABLE_ANDROID
            0x3142, 1,
            EGL14.EGL_NONE,
        )

        /**
         * Every context made by createContext requests OpenGL ES client version 3.
         */
        private val contextAttribs = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE)
    }

    /**
     * These start as the EGL empty sentinels, become null when a setup step fails, and are reset
     * to the sentinels by release.
     */
    private var display: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var config: EGLConfig? = null

    private var context: EGLContext? = EGL14.EGL_NO_CONTEXT
    private var surface: EGLSurface? = EGL14.EGL_NO_SURFACE

    fun getEglConfig(): EGLConfig? {
        return config
    }

    /**
     * Every initEgl call overwrites this, so a config set here lasts only until the next init.
     */
    fun setEglConfig(config: EGLConfig?) {
        this.config = config
    }

    fun getEglContext() = context

    /**
     * Asks for at most one matching config and returns it; it logs and returns null when the call
     * fails or nothing matches.
     */
    private fun chooseConfig(display: EGLDisplay?, attribs: IntArray): EGLConfig? {
        val configs = arrayOfNulls<EGLConfig>(1)
        val configNumRef = IntArray(1)
        val result =
            EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, configNumRef, 0)
        if (!result || configNumRef[0] <= 0) {
            logE(this, "%s:eglChooseConfig failed", name);
            return null
        }
        return configs[0]
    }

    private fun createContext(
        display: EGLDisplay?,
        config: EGLConfig?,
        sharedContext: EGLContext?
    ): EGLContext? {
        // A null sharedContext becomes EGL_NO_CONTEXT, so nothing is shared; otherwise GL objects
        // are shared with that context.
        var context =
            EGL14.eglCreateContext(display, config, sharedContext ?: EGL14.EGL_NO_CONTEXT, contextAttribs, 0)
        if (EGL14.EGL_NO_CONTEXT == context) {
            val error = EGL14.eglGetError()
            logE(this, "%s:eglCreateContext failed:%s", name, GLUtils.getEGLErrorString(error));
            context = null
        }
        return context
    }

    private fun initDisplay(): EGLDisplay? {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (EGL14.EGL_NO_DISPLAY == display) {
            logE(this, "%s:eglGetDisplay failed", name);
            return null
        }

        val versionHolder = IntArray(2)
        // eglInitialize writes the major version into index 0 and the minor version into index 1;
        // neither is read afterwards.
        if (!EGL14.eglInitialize(display, versionHolder, 0, versionHolder, 1)) {
            logE(this, "%s:eglInitialize failed", name);
            return null
        }
        return display
    }

    /**
     * Reads and clears the pending EGL error; any code other than EGL_SUCCESS throws a
     * RuntimeException with the name, the message and the error text.
     */
    fun checkEglError(msg: String) {
        val error = EGL14.eglGetError()
        if (error != EGL14.EGL_SUCCESS) {
            throw RuntimeException("${name}:msg = $msg , ${GLUtils.getEGLErrorString(error)}")
        }
    }

    private fun createWindowSurface(surface: Any?) {
        val attribs = intArrayOf(
            EGL14.EGL_NONE
        )
        val value = IntArray(1)
        // The client version is queried only to log it, which shows whether the context really
        // came out as ES 3.
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, value, 0)
        logD(this, "%s:egl context client version = %d", name, value[0])
        this.surface = EGL14.eglCreateWindowSurface(display, config, surface, attribs, 0)
        checkEglError("${name}:eglCreateWindowSurface")
    }

    private fun setupSurface(surface: Any?, sharedContext: EGLContext?) {
        display = initDisplay()
        // Each step stops on null without throwing, so the caller must not assume a usable context
        // after init.
        if (null == display) return
        config = chooseConfig(display, configAttribs)
        if (null == config) return
        context = createContext(display!!, config!!, sharedContext)
        if (null == context) return

        if (null == surface) {
            // With no window, a 1x1 pbuffer gives the context a surface it can be made current on.
            val pbufferAttribs = intArrayOf(
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_NONE
            )
            val value = IntArray(1)
            EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, value, 0)
            logD(this, "%s:egl context client version = %d", name, value[0])
            this.surface =
                EGL14.eglCreatePbufferSurface(display, config, pbufferAttribs, 0)
            checkEglError("${name}:eglCreatePbufferSurface")
        } else {
            createWindowSurface(surface)
        }
    }

    fun initEgl() {
        setupSurface(null, null)
    }

    fun makeCurrent() {
        // Must run on the thread that issues the GL calls; only a false return triggers the error
        // check, which then throws.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            checkEglError("${name}:makeCurrent")
        }
    }

    fun release() {
        // Unbinding first lets the destroy calls below take effect at once instead of being
        // deferred while still current.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroySurface(display, surface)
        EGL14.eglDestroyContext(display, context)
        EGL14.eglTerminate(display)
        EGL14.eglReleaseThread()
        surface  = EGL14.EGL_NO_SURFACE
        context = EGL14.EGL_NO_CONTEXT
        display = EGL14.EGL_NO_DISPLAY
    }

    fun setPresentationTime(nsecs: Long) {
        // Stamps the next frame swapped on this surface with nsecs nanoseconds, so call it before
        // swapBuffers.
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs)
    }

    fun swapBuffers() {
        if (!EGL14.eglSwapBuffers(display, surface)) {
            checkEglError("${name}:swapBuffers")
        }
    }

    /**
     * Goes through setupSurface, so it uses configAttribs rather than the recordable window
     * config.
     */
    fun initEgl(surfaceTexture: SurfaceTexture, sharedContext: EGLContext? = null) {
        setupSurface(surfaceTexture, sharedContext)
    }

    /**
     * Repeats the setupSurface chain with windowConfigAttribs and always ends with a window
     * surface.
     */
    fun initEgl(surface: Surface, sharedContext: EGLContext? = null) {
        display = initDisplay()
        if (null == display) return
        config = chooseConfig(display, windowConfigAttribs)
        if (null == config) return
        context = createContext(display!!, config!!, sharedContext)
        if (null == context) return
        createWindowSurface(surface)
    }
}
