/*
 * Shared OpenGL ES 2.0 helpers: checking the GL error flag with logging, and loading GLSL shader
 * source text from the app's assets. Shader loading picks a vertex or fragment subfolder from the
 * type constant and turns any read failure into a RuntimeException.
 */
package ai.velmerel.kit.video.util

import ai.velmerel.sdk.utils.logE
import android.opengl.GLES20
import com.velmerel.base.App
import java.io.File
import java.io.InputStreamReader

object GLUtils {

    const val TYPE_VERTEX = 0
    const val TYPE_FRAGMENT = 1

    const val TAG = "Shader"

    /**
     * glGetError reports and clears one error flag per call, so checks belong after each GL step;
     * the raw code is returned, GL_NO_ERROR meaning none.
     */
    fun checkGLESError(message: String): Int {
        val error = GLES20.glGetError()

        if (error != GLES20.GL_NO_ERROR) {
            logE(this, "%s message : glError 0x %s", message, Integer.toHexString(error))
        }
        return error
    }

    /**
     * Any type other than TYPE_VERTEX, not just TYPE_FRAGMENT, reads from the fragments folder.
     */
    fun readShaderFromGLSL(type: Int, shader: String): String {
        return if (type == TYPE_VERTEX) {
            try {
                // Shader "blur" resolves to shader/vertexs/blur.glsl in assets; use closes the
                // reader after reading the whole text.
                InputStreamReader(
                    App.getAppContext().assets.open(
                        "shader${File.separator}vertexs${File.separator}${shader}.glsl"
                    ), Charsets.UTF_8
                ).use { it.readText() }
            } catch (e: Exception) {
                logE(this@GLUtils, e)
                // The cause is only logged and is not attached to the thrown exception.
                throw RuntimeException("not match vertex shader")
            }
        } else {
            try {
                InputStreamReader(
                    App.getAppContext().assets.open(
                        "shader${File.separator}fragments${File.separator}${shader}.glsl"
                    ), Charsets.UTF_8
                ).use { it.readText() }
            } catch (e: Exception) {
                logE(this@GLUtils, e)
                throw RuntimeException("not match fragment shader")
            }
        }
    }
}
