/*
 * A texture wrapper whose draw and texture-location updates do nothing.
 */
package ai.velmerel.kit.video.wrapper

import ai.velmerel.kit.video.VideoContext

class CodecTextureWrapper : TextureWrapper() {
    override fun draw(transformMatrix: FloatArray?) {
    }

    override fun updateTextureLocation(context: VideoContext) {
    }
}
