/*
 * Sets up and draws a textured quad with GLES. init compiles the two shaders that subclasses name,
 * links them into a program and uploads a 64-byte VBO: 8 position floats at offset 0 and 8 texture
 * floats at offset 32. It also builds a VAO that points attributes 0 and 1 at those two halves,
 * and a 6-byte index buffer. updateCoordinateLocation swaps in new coordinate buffers under lock
 * and marks them dirty. enableVAO, on the GL thread, takes the dirty buffers, re-uploads them and
 * binds the VAO, and draw then issues the indexed draw. init must run before enableVAO and draw,
 * and release frees the GL objects.
 */
package ai.velmerel.kit.live.texture.impl

import ai.velmerel.kit.live.texture.Texture
import ai.velmerel.kit.live.utils.GLUtils
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE

import android.opengl.GLES20
import android.opengl.GLES30

import androidx.annotation.CallSuper

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

// 创建通用的纹理基类
abstract class BaseTexture(
    var name: String = "BaseTexture"
) : Texture {
    // GPU绘制需要的对象
    open var vbo = IntArray(1) // 顶点缓冲区对象
    /**
     * vao records the attribute pointers 0 and 1 into vbo, and ebo holds the six byte indices;
     * each array gets its name from the matching glGen call in init.
     */
    open var vao = IntArray(1) // 顶点数组对象
    open var ebo = IntArray(1) // 索引缓冲区对象
    open var ubo = IntArray(1) // 统一缓冲区对象
    /**
     * -1 before init, the linked program id after a successful init, and 0 after any compile or
     * link failure.
     */
    var shaderProgram = -1        // GPU program

    /**
     * lock guards vertexBuffer, texCoordBuffer and vertexDirty, which updateCoordinateLocation
     * writes and enableVAO reads; vertexDirty stays true until enableVAO has taken the new
     * buffers.
     */
    protected val lock = Any()
    protected var vertexDirty = false

    abstract val vertexShaderName: String
    abstract val fragmentShaderName: String

    /**
     * Returns the new shader id, or 0 when compilation fails, after logging the info log and
     * deleting the shader; init treats 0 as failure.
     */
    private fun compileShader(type: Int, shader: String): Int {
        val shaderId = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shaderId, shader)
        GLES20.glCompileShader(shaderId)
        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0)
        if (compiled[0] == 0) {
            logE(this, "%s:compile shader:0x%s failed", name, Integer.toHexString(type))
            val log = GLES20.glGetShaderInfoLog(shaderId)
            logE(this, "%s:error:%s", name, log)
            GLES20.glDeleteShader(shaderId)
            return 0
        }
        return shaderId
    }

    /**
     * Expects the program to be in use and the VAO bound (see enableVAO); the matrix goes to
     * uniform location 2, so shaders must declare it there, and null falls back to the identity.
     */
    override fun draw(transformMatrix: FloatArray?) {
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, this.ebo[0])
        GLES20.glUniformMatrix4fv(2, 1, false, transformMatrix ?: IDENTITY_MATRIX, 0)
        // The six byte indices 0,1,2,2,1,3 drawn as a strip give triangles 0-1-2, 1-2-2, 2-2-1 and
        // 2-1-3; the middle two have zero area, so the output is the two halves of the quad.
        GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, 6, GLES20.GL_UNSIGNED_BYTE, 0)
    }

    fun enableVAO() {
        // The flag and both buffers are read under the lock, but the GL upload runs outside it.
        var dirty = false
        var vertices: FloatBuffer? = null
        var texCoords: FloatBuffer? = null
        // Taking the references and clearing the flag in one block means an update arriving after
        // this block sets the flag again and is uploaded on the next call.
        synchronized(lock) {
            if (vertexDirty) {
                vertexDirty = false
                dirty = true
                vertices = vertexBuffer
                texCoords = texCoordBuffer
            }
        }
        if (dirty) {
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, this.vbo[0])
            // Offsets match the layout from init: 8 position floats (32 bytes) at offset 0 and 8
            // texture floats at offset 32; only the first 32 bytes of each buffer are written.
            GLES20.glBufferSubData(
                GLES20.GL_ARRAY_BUFFER,
                0,
                32,
                vertices
            )
            GLES20.glBufferSubData(
                GLES20.GL_ARRAY_BUFFER,
                32,
                32,
                texCoords
            )
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)
        }
        // The VAO is bound on every call; its attribute pointers still reference vbo, so updated
        // contents need no new pointer setup.
        GLES30.glBindVertexArray(vao[0])
    }

    /**
     * Both lookups query shaderProgram and give -1 when the name is not an active attribute or
     * uniform.
     */
    fun getAttribLocation(name: String): Int {
        return GLES20.glGetAttribLocation(shaderProgram, name)
    }

    fun getUniformLocation(name: String): Int {
        return GLES20.glGetUniformLocation(shaderProgram, name)
    }

    /**
     * 初始化GPU 创建Program vao vbo ebo等
     * */
    @CallSuper
    override fun init() {
        //加载顶点着色器的脚本内容
        val vertexShaderCode: String = GLUtils.readShaderFromGLSL(0, vertexShaderName)

        //加载片元着色器的脚本内容
        val fragmentShaderCode: String = GLUtils.readShaderFromGLSL(1, fragmentShaderName)
        // On any compile or link failure the program is deleted and shaderProgram is set to 0, but
        // the buffer, VAO and EBO setup below still runs.
        shaderProgram = GLES20.glCreateProgram()

        //创建顶点着色器
        val vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, vertexShaderCode)
        if (vertexShader != 0) {
            GLES20.glAttachShader(shaderProgram, vertexShader)

            //创建片元着色器
            val fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER, fragmentShaderCode)
            if (fragmentShader != 0) {
                // 将着色器附加到着色器程序
                GLES20.glAttachShader(shaderProgram, fragmentShader)

                // 链接着色器程序
                GLES20.glLinkProgram(shaderProgram)
                val linkStatus = IntArray(1)
                GLES20.glGetProgramiv(shaderProgram, GLES20.GL_LINK_STATUS, linkStatus, 0)
                // Deleting the shaders after a successful link only flags them; they stay attached
                // and are freed with the program.
                if (linkStatus[0] != 0) {
                    GLES20.glDeleteShader(vertexShader)
                    GLES20.glDeleteShader(fragmentShader)
                } else {
                    logE(this, "%s:link program failed", name)
                    val log = GLES20.glGetProgramInfoLog(shaderProgram)
                    logE(this, "%s:error:%s", name, log)
                    GLES20.glDeleteShader(vertexShader)
                    GLES20.glDeleteShader(fragmentShader)
                    GLES20.glDeleteProgram(shaderProgram)
                    shaderProgram = 0
                }
            } else {
                GLES20.glDeleteShader(vertexShader)
                GLES20.glDeleteProgram(shaderProgram)
                shaderProgram = 0
            }
        } else {
            GLES20.glDeleteProgram(shaderProgram)
            shaderProgram = 0
        }

        //创建顶点缓冲区对象（VBO）
        GLES20.glGenBuffers(vbo.size, vbo, 0)
        logD(this, "%s:vbo = %d", name, vbo[0])

        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0])
        // Allocates 64 bytes without data, then fills the two 32-byte halves from the current
        // buffers, which before any update hold the full-screen quad and the default texture
        // coordinates.
        GLES20.glBufferData(
            GLES20.GL_ARRAY_BUFFER,
            64,
            null,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBufferSubData(
            GLES20.GL_ARRAY_BUFFER, 0, 32, vertexBuffer
        )
        GLES20.glBufferSubData(
            GLES20.GL_ARRAY_BUFFER,
            32,
            32,
            texCoordBuffer
        )
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0)

        //创建顶点数组对象（VAO）
        GLES30.glGenVertexArrays(vao.size, vao, 0)
        logD(this, "%s:vao = %d", name, vao[0])
        GLES30.glBindVertexArray(vao[0])
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vbo[0])
        GLES20.glEnableVertexAttribArray(0)
        GLES20.glEnableVertexAttribArray(1)
        // Both attributes read 2 floats with an 8-byte stride; attribute 1 starts at byte 32, so
        // vertex 3's texture coordinate sits at 32 + 3*8 = 56.
        GLES20.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 8, 0)
        GLES20.glVertexAttribPointer(
            1,
            2,
            GLES30.GL_FLOAT,
            false,
            8,
            32
        )
        // Unbinding the VAO keeps later buffer binds from changing its state.
        GLES30.glBindVertexArray(0)

        //创建索引缓冲区对象（EBO）
        GLES20.glGenBuffers(ebo.size, ebo, 0)
        logD(this, "%s:ebo = %d", name, ebo[0])

        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        val byteBuffer = ByteBuffer.allocateDirect(INDICES.size)
        byteBuffer.order(ByteOrder.nativeOrder())
        byteBuffer.put(INDICES)
        // flip resets position to 0 so glBufferData reads all six indices from the start.
        byteBuffer.flip()
        GLES20.glBufferData(
            GLES20.GL_ELEMENT_ARRAY_BUFFER,
            INDICES.size,
            byteBuffer,
            GLES20.GL_STATIC_DRAW
        )
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    @CallSuper
    open fun release() {
        // Must run on the thread that owns the GL context; the id arrays keep their old values
        // after deletion.
        GLES20.glDeleteBuffers(vbo.size, vbo, 0)
        GLES20.glDeleteBuffers(ebo.size, ebo, 0)
        GLES30.glDeleteVertexArrays(vao.size, vao, 0)
        GLES20.glDeleteProgram(shaderProgram)
    }

    /**
     * Uploads one column-major 4x4 matrix, untransposed, to location in the program currently in
     * use.
     */
    fun setUniformMatrix4fv(location: Int, array: FloatArray) {
        GLES20.glUniformMatrix4fv(location, 1, false, FloatBuffer.wrap(array))
    }

    /**
     * Points location at the start of the currently bound array buffer, reading tightly packed
     * floats with the given component count.
     */
    fun setVertex(location: Int, size: Int) {
        GLES20.glVertexAttribPointer(location, size, GLES30.GL_FLOAT, false, 0, 0)
    }

    /**
     * 更新纹理坐标跟顶点坐标信息
     * */
    fun updateCoordinateLocation(
        texCoord: FloatArray, verCoord: FloatArray = VERTEX_COORDS
    ) {
        // Four corners times two components gives the required 8 floats; verCoord defaults to the
        // full-screen quad.
        if (texCoord.size != 8)
            throw RuntimeException("texCoordinates size must = 8")

        val newVertexBuffer = toFloatBuffer(verCoord)
        val newTexCoordBuffer = toFloatBuffer(texCoord)
        // The buffers are built outside the lock, which only swaps the references and raises
        // vertexDirty for enableVAO.
        synchronized(lock) {
            vertexBuffer = newVertexBuffer
            texCoordBuffer = newTexCoordBuffer
            vertexDirty = true
        }
    }

    companion object {
        /**
         * Used by draw when no matrix is given.
         */
        private val IDENTITY_MATRIX =
            floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)

        private val VERTEX_COORDS = floatArrayOf(
            -1.0f, -1.0f, // 左下角点
            1.0f, -1.0f, // 右下角点
            -1.0f, 1.0f, // 左上角点
            1.0f, 1.0f   // 右上角点
        )

        /**
         * The pairs match the VERTEX_COORDS corners in order, mapping (-1,-1) to (0,0) and (1,1)
         * to (1,1).
         */
        private val TEXTURE_COORDS = floatArrayOf(
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
        )

        private val INDICES = byteArrayOf(0, 1, 2, 2, 1, 3)
        /**
         * Builds a direct, native-order buffer, as GL uploads require; flip sets position to 0 and
         * limit to the float count, so 8 floats span 32 bytes.
         */
        private fun toFloatBuffer(coordinates: FloatArray): FloatBuffer {
            val buffer = ByteBuffer.allocateDirect(coordinates.size * 4)
            buffer.order(ByteOrder.nativeOrder())
            val floatBuffer = buffer.asFloatBuffer()
            floatBuffer.put(coordinates)
            floatBuffer.flip()
            return floatBuffer
        }
    }

    /**
     * Set at construction to the defaults, so init can upload them before any call to
     * updateCoordinateLocation.
     */
    protected var vertexBuffer: FloatBuffer? = toFloatBuffer(VERTEX_COORDS)
    protected var texCoordBuffer: FloatBuffer? = toFloatBuffer(TEXTURE_COORDS)
}
