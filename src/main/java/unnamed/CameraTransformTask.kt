/*
 * Runnable that refreshes a texture view from the camera wrapper's video context and then has the
 * wrapper configure that view's transform for a fixed 1080 by 1920 size.
 */
package unnamed

import ai.velmerel.kit.live.view.BaseTextureView
import ai.velmerel.kit.live.wrapper.CameraWrapper

/**
 * Updates a texture view from a camera wrapper and configures the view's transform.
 */
class CameraTransformTask(
    val view: BaseTextureView,
    val wrapper: CameraWrapper,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Both kind branches make these same two calls in this order.
                view.update(wrapper.videoContext, 0)
                wrapper.configureTransform(view, android.util.Size(1080, 1920))
            }

            else -> {
                view.update(wrapper.videoContext, 0)
                wrapper.configureTransform(view, android.util.Size(1080, 1920))
            }
        }
    }
}
