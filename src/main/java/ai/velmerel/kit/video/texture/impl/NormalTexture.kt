/*
 * Builds the base buffers with no shader program, and its draw() override only logs, so nothing is
 * rendered.
 */
package ai.velmerel.kit.video.texture.impl

import ai.velmerel.sdk.utils.logD

/**
 * @des Not required texture
 */
class NormalTexture(name: String = "NormalTexture") : BaseTexture(name) {

    /**
     * These names are never read, because needGLProgram() stays false.
     */
    override val verTexShaderName: String
        get() = ""

    override val fragmentShaderName: String
        get() = ""

    override fun draw(transformMatrix: FloatArray?) {
        logD(this, "draw")
    }

}
