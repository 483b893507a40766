/*
 * A TextureWrapper whose draw and texture-location update are both empty, so it renders nothing
 * itself.
 */
package ai.velmerel.kit.live.wrapper

import ai.velmerel.kit.live.context.VideoContext

class PictureTextureWrapper(name: String = "PictureTextureWrapper"): TextureWrapper() {
    override fun draw(transformMatrix: FloatArray?) {
        //no op
    }

    override fun updateTextureLocation(context: VideoContext) {

    }
}
