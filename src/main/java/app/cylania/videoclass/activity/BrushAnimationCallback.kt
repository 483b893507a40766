/*
 * Mirrors the authorized view's animation onto the video tools layout: authorization is switched
 * on when the animation starts and off when it stops.
 */
package app.cylania.videoclass.activity

import app.cylania.widget.view.AuthorizedView

internal class BrushAnimationCallback(
    private val activity: VideoAroundClassActivity,
) : AuthorizedView.OnAnimationCallback {
    override fun onStartAnimation() {

        activity.binding.videoToolsLayout.authorization(true)
    }

    override fun onStopAnimation() {
        activity.binding.videoToolsLayout.authorization(false)
    }
}
