/*
 * Draws a full-screen quad from an optional shader program plus VBO, VAO and EBO buffers, with a
 * 4x4 texture matrix. init() runs once on the GL thread. Each frame then calls enable(), which
 * uploads any pending vertex data and binds the VAO, then draw(), which binds the EBO, sets the
 * matrix and issues the draw, then disable(). updateTransform() and updateTextureLocation() swap
 * the CPU-side buffers and raise a flag under the lock, and the next enable() consumes that flag.
 * Subclasses supply the shader names and turn on compilation by returning true from
 * needGLProgram().
 */
package ai.velmerel.kit.video.texture.impl

import ai.velmerel.kit.video.texture.Texture
import ai.velmerel.kit.video.util.GLUtils
import ai.velmerel.sdk.utils.logE
import android.opengl.GLES20.*
import android.opengl.GLES30.*
import androidx.annotation.CallSuper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * @des Base texture class, can make a variety of extensions
 */
abstract class BaseTexture(var name: String = "BaseTexture") : Texture {

    companion object {
        /**
         * Used by draw() whenever the caller passes a null matrix.
         */
        private val identityMatrix = floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )
        /**
         * The corners are in clip space in this order: bottom-left, bottom-right, top-left,
         * top-right. Each corner pairs with the same index in texCoords, so texture range 0..1
         * spans the whole -1..1 quad.
         */
        private val vertexCoords = floatArrayOf(
            -1f, -1f,
            1f, -1f,
            -1f, 1f,
            1f, 1f
        )
        private val texCoords = floatArrayOf(
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        )
        /**
         * Indices into the four corners above. They are stored as bytes to match the
         * GL_UNSIGNED_BYTE type that draw() passes.
         */
        private val drawOrder = byteArrayOf(0, 1, 2, 2, 1, 3)

        /**
         * Convert float array to float buffer
         */
        private fun toFloatBuffer(array: FloatArray): FloatBuffer {
            // GL reads this memory directly, so the buffer must be direct and in native byte
            // order. At 4 bytes per float, 8 floats take 32 bytes.
            val buffer = ByteBuffer.allocateDirect(array.size * 4)
            buffer.order(ByteOrder.nativeOrder())
            val floatBuffer = buffer.asFloatBuffer()
            floatBuffer.put(array)
            // flip() resets the position to 0 and sets the limit to the element count, so GL reads
            // from the start.
            floatBuffer.flip()
            return floatBuffer
        }
    }

    /**
     * Shader program
     */
    var shaderProgram = -1

    /**
     * The name of the vertex shader, specific to the subclass
     */
    abstract val verTexShaderName: String

    /**
     * The name of the fragment shader, specific to the subclass
     */
    abstract val fragmentShaderName: String

    /**
     * Whether the shader program needs to be initialized
     */
    open fun needGLProgram(): Boolean = false


    /**
     * The lock guards only needsUpdate. positionBuffer and texCoordBuffer are reassigned outside
     * it.
     */
    private val lock = Any()
    /**
     * Starts true so the first enable() fills the VBO, which init() allocates without data.
     */
    private var needsUpdate: Boolean = true
    /**
     * When needGLProgram() is false, these defaults are used as the attribute and uniform
     * locations, because nothing is queried.
     */
    private var positionLocation: Int = 0
    private var texCoordLocation: Int = 1
    private var texMatrixLocation: Int = 2
    /**
     * -1 makes setTextureTransform() skip the uniform.
     */
    private var texTransMatrixLocation: Int = -1
    private var positionBuffer: FloatBuffer = toFloatBuffer(vertexCoords)
    private var texCoordBuffer: FloatBuffer = toFloatBuffer(texCoords)

    /**
     * vertex buffer object array
     */
    open var vbo = IntArray(1)

    /**
     * vertex array object array
     */
    open var vao = IntArray(1)

    /**
     * element buffer array
     */
    open var ebo = IntArray(1)

    /**
     * uniform buffer object array
     */
    open var ubo = IntArray(1)

    /**
     * Initialize the resources needed by the texture,
     * and the subclass can override it when expanding
     */
    @CallSuper
    override fun init() {
        // init shader program
        if (needGLProgram()) {
            val vertexSource = GLUtils.readShaderFromGLSL(0, verTexShaderName)
            val fragmentSource = GLUtils.readShaderFromGLSL(1, fragmentShaderName)
            // The do/while(false) block lets each failed step clean up, set shaderProgram to 0 and
            // break straight to the location queries.
            shaderProgram = glCreateProgram()
            do {
                val vertexShader = compileShader(GL_VERTEX_SHADER, vertexSource)
                if (vertexShader == 0) {
                    glDeleteProgram(shaderProgram)
                    shaderProgram = 0
                    break
                }
                glAttachShader(shaderProgram, vertexShader)
                val fragmentShader = compileShader(GL_FRAGMENT_SHADER, fragmentSource)
                if (fragmentShader == 0) {
                    glDeleteShader(vertexShader)
                    glDeleteProgram(shaderProgram)
                    shaderProgram = 0
                    break
                }
                glAttachShader(shaderProgram, fragmentShader)
                glLinkProgram(shaderProgram)
                val lineStatus = IntArray(1)
                glGetProgramiv(shaderProgram, GL_LINK_STATUS, lineStatus, 0)
                if (lineStatus[0] == 0) {
                    logE(this, "%s:link program failed", name)
                    val infoLog = glGetProgramInfoLog(shaderProgram)
                    logE(this, "%s:error:%s", name, infoLog)
                    glDeleteShader(vertexShader)
                    glDeleteShader(fragmentShader)
                    glDeleteProgram(shaderProgram)
                    shaderProgram = 0
                    break
                }
                // These calls run only after a successful link, and the linked program keeps
                // working without the shader objects.
                glDeleteShader(vertexShader)
                glDeleteShader(fragmentShader)
            } while (false)
            // These queries run even when a step above broke out, in which case they ask program
            // 0.
            positionLocation = getAttribLocation("aPosition")
            texCoordLocation = getAttribLocation("aTexCoord")
            texMatrixLocation = getUniformLocation("uTexMatrix")
            texTransMatrixLocation = getUniformLocation("uTexTransMatrix")
        }

        // Create vbo & ebo & vao,then configure
        // 1.create
        // 1.1 create vbo
        glGenBuffers(vbo.size, vbo, 0)
        // This reserves 64 bytes: 4 vertices × 2 floats × 4 bytes for positions, and the same
        // again for texture coordinates. Passing null data leaves the filling to enable().
        glBindBuffer(GL_ARRAY_BUFFER, vbo[0])
        // 4 vertices * 2 components * 4 Byte of position data,
        // followed by the same size of texture coordinates data.
        glBufferData(GL_ARRAY_BUFFER, 2 * 4 * 2 * 4, null, GL_STATIC_DRAW)
        glBindBuffer(GL_ARRAY_BUFFER, 0)
        // 1.2 create vao
        glGenVertexArrays(vao.size, vao, 0)
        // The VAO records the enabled attributes and the pointers below, together with the
        // ARRAY_BUFFER bound at the time of each pointer call.
        glBindVertexArray(vao[0])
        glBindBuffer(GL_ARRAY_BUFFER, vbo[0])
        // two vertex properties per vertex: position and texture coordinates,
        // each property has two 4 Byte components.
        // The stride value needs to be calculated,
        // which is the property data of consecutive vertices.
        // How many bytes are separated, here is 2 * 4 Byte.
        val stride = 2 * 4
        glEnableVertexAttribArray(positionLocation)
        glEnableVertexAttribArray(texCoordLocation)
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, stride, 0)
        // Texture coordinates start at byte 32, just past the positions, with an 8-byte stride.
        // For example, vertex 3's coordinate is read at 32 + 3×8 = 56.
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, stride, 4 * 2 * 4)
        // The VAO is unbound before the EBO is created, so the EBO binding is not stored in the
        // VAO. That is why draw() binds the EBO itself.
        glBindVertexArray(0)
        // 1.3 create ebo
        glGenBuffers(ebo.size, ebo, 0)
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        val buffer = ByteBuffer.allocateDirect(drawOrder.size)
        buffer.order(ByteOrder.nativeOrder())
        buffer.put(drawOrder)
        buffer.flip()
        glBufferData(
            GL_ELEMENT_ARRAY_BUFFER,
            drawOrder.size,
            buffer,
            GL_STATIC_DRAW
        )
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    /**
     * Draw to the texture space, which is specific to the subclass
     */
    override fun draw(transformMatrix: FloatArray?) {
        // The VAO from enable() must be bound and the caller's program must be in use, because the
        // uniform and the draw both use that current state.
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, ebo[0])
        glUniformMatrix4fv(
            texMatrixLocation,
            1,
            false,
            transformMatrix ?: identityMatrix,
            0
        )
        // Draws 6 byte indices starting at offset 0 of the bound EBO.
        glDrawElements(
            GL_TRIANGLE_STRIP,
            6,
            GL_UNSIGNED_BYTE,
            0
        )
    }


    /**
     * Release texture resources, specific to subclasses
     */
    @CallSuper
    open fun release() {
        // Runs GL deletes, so it needs the same context current as init().
        glDeleteBuffers(vbo.size, vbo, 0)
        glDeleteBuffers(ebo.size, ebo, 0)
        glDeleteVertexArrays(vao.size, vao, 0)
        glDeleteProgram(shaderProgram)
    }

    fun getAttribLocation(name: String): Int {
        return glGetAttribLocation(shaderProgram, name)
    }

    fun getUniformLocation(name: String): Int {
        return glGetUniformLocation(shaderProgram, name)
    }

    fun enable() {
        // upload the vertex data only when it has changed
        val bufferChanged = synchronized(lock) {
            if (!needsUpdate) {
                false
            } else {
                needsUpdate = false
                true
            }
        }
        if (bufferChanged) {
            glBindBuffer(GL_ARRAY_BUFFER, vbo[0])
            // 2×4×2×4/2 = 32 bytes. Positions fill the first half and texture coordinates the
            // second, matching the offsets set in init().
            glBufferSubData(GL_ARRAY_BUFFER, 0, 2 * 4 * 2 * 4 / 2, positionBuffer)
            glBufferSubData(
                GL_ARRAY_BUFFER,
                2 * 4 * 2 * 4 / 2,
                2 * 4 * 2 * 4 / 2,
                texCoordBuffer
            )
            glBindBuffer(GL_ARRAY_BUFFER, 0)
        }
        // The VAO is bound last and stays bound for draw() until disable().
        glBindVertexArray(vao[0])
    }

    fun disable() {
        glBindVertexArray(0)
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0)
    }

    /**
     * Expects 8 floats, one (u, v) pair per corner in vertexCoords order, because enable() uploads
     * 32 bytes from it. The data reaches the GPU only on the next enable().
     */
    fun updateTextureLocation(texCoord: FloatArray) {
        texCoordBuffer = toFloatBuffer(texCoord)
        synchronized(lock) {
            needsUpdate = true
        }
    }

    /**
     * Same contract as updateTextureLocation: 8 floats, uploaded at the next enable().
     */
    fun updateTransform(position: FloatArray) {
        positionBuffer = toFloatBuffer(position)
        synchronized(lock) {
            needsUpdate = true
        }
    }

    /**
     * Applies only when the shader has uTexTransMatrix. It sets a 3x3 matrix (9 floats) on the
     * current program, so call it after glUseProgram.
     */
    fun setTextureTransform(matrix: FloatArray) {
        if (texTransMatrixLocation >= 0) {
            glUniformMatrix3fv(
                texTransMatrixLocation, 1, false,
                matrix, 0
            )
        }
    }

    fun setUniformMatrix4fv(location: Int, array: FloatArray) {
        // target by location of matrix value
        glUniformMatrix4fv(location, 1, false, FloatBuffer.wrap(array))
    }

    /**
     * A stride and offset of 0 read tightly packed values from the start of the ARRAY_BUFFER
     * currently bound.
     */
    fun setVertex(location: Int, size: Int) {
        glVertexAttribPointer(location, size, GL_FLOAT, false, 0, 0)
    }

    /**
     * Returns the shader handle, or 0 after logging and deleting the shader when compilation
     * fails. init() checks for that 0.
     */
    private fun compileShader(type: Int, compileStr: String): Int {
        var shader = glCreateShader(type)
        glShaderSource(shader, compileStr)
        glCompileShader(shader)
        val compileStatus = IntArray(1)
        glGetShaderiv(shader, GL_COMPILE_STATUS, compileStatus, 0)
        if (compileStatus[0] == 0) {
            logE(this, "%s:compile shader:0x%s failed", name, Integer.toHexString(type))
            val log = glGetShaderInfoLog(shader)
            logE(this, "%s:error:%s", name, log)
            glDeleteShader(shader)
            shader = 0
        }
        return shader
    }
}
