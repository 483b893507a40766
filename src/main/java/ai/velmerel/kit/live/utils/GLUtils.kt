/*
 * Loads GLSL shader source text from the app's assets and offers two small GL helpers: one logs
 * the pending GLES error and one transposes a square int matrix in place.
 */
package ai.velmerel.kit.live.utils

import ai.velmerel.sdk.utils.logE

import android.opengl.GLES20

import com.velmerel.base.App

import java.io.File

object GLUtils {

    const val TAG = "Shader"

    const val TYPE_VERTEX = 0

    const val TYPE_FRAGMENT = 1

    /**
     * Any type other than TYPE_VERTEX reads from the fragments folder, so a name resolves to
     * shader/vertexs/<name>.glsl or shader/fragments/<name>.glsl. A missing or unreadable asset is
     * logged and rethrown as a RuntimeException.
     */
    fun readShaderFromGLSL(type: Int, shader: String): String {
        return when (type) {
            TYPE_VERTEX -> {
                try {
                    App.getAppContext().assets
                        .open("shader${File.separator}vertexs${File.separator}$shader.glsl")
                        .reader().use { it.readText() }
                } catch (e: Exception) {
                    logE(this, e)
                    throw RuntimeException("not match vertex shader")
                }
            }

            else -> {
                try {
                    App.getAppContext().assets
                        .open("shader${File.separator}fragments${File.separator}$shader.glsl")
                        .reader().use { it.readText() }
                } catch (e: Exception) {
                    logE(this, e)
                    throw RuntimeException("not match fragment shader")
                }
            }
        }
    }

    /**
     * Returns the code from glGetError, which reports one pending error flag per call. For
     * GL_INVALID_ENUM (1280) the log shows the hex text 500.
     */
    fun checkGLESError(message: String) = GLES20.glGetError().also { error ->
        if (error != GLES20.GL_NO_ERROR) {
            logE(this, "%s : glError 0x %s", message, Integer.toHexString(error))
        }
    }

    fun transformMatrix(matrix: IntArray) {
        // transposed copy of a square matrix stored row by row
        val result = IntArray(matrix.size)
        val side = Math.sqrt(matrix.size.toDouble()).toInt()
        // With side 3, index 1 takes matrix[1 % 3 * 3 + 1 / 3] = matrix[3], which swaps row and
        // column.
        matrix.forEachIndexed { index, _ ->
            result[index] = matrix[index % side * side + index / side]
        }
        result.copyInto(matrix)
    }
}
