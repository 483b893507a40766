/*
 * Runnable action that, for kind 0, writes the stored sid onto a texture view.
 */
package unnamed

import ai.velmerel.kit.video.view.BaseTextureView

class TextureAction private constructor(
    val kind: Int,
    val attachment: Int,
    val target: Any
) : () -> Unit {

    /**
     * The only public constructor, and it always fixes kind 0.
     */
    constructor(view: BaseTextureView, sid: Int) : this(0, sid, view)

    override fun invoke() {
        when (kind) {
            0 -> (target as BaseTextureView).sid = attachment
        }
    }
}
