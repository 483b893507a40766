package ai.velmerel.kit.video.texture

/**
 * @des Texture interface
 */
interface Texture {
    fun init()

    /**
     * A null transformMatrix makes BaseTexture.draw upload the identity matrix instead.
     */
    fun draw(transformMatrix: FloatArray?)
}
