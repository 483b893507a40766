/*
 * Runs one of two actions on an AuthorizedView, chosen by kind: 0 shakes the view sideways and
 * schedules its animationRunnable after 3000 ms, and any other kind detaches the view from its
 * parent.
 */
package unnamed

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import app.cylania.widget.view.AuthorizedView

class AuthorizedViewAnimationRunnable(
    private val view: AuthorizedView,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Shifts the view from 0 to 20 px on x at 500 ms per pass, reversing direction
                // each time; repeatCount 6 gives seven passes in all.
                val translateAnimation = TranslateAnimation(0.0f, 20.0f, 0.0f, 0.0f).also {
                    it.duration = 500L
                    it.repeatMode = Animation.REVERSE
                    it.repeatCount = 6
                }
                view.startAnimation(translateAnimation)
                // Removing any pending post first leaves only one scheduled run.
                view.handler.removeCallbacks(view.animationRunnable)
                view.handler.postDelayed(view.animationRunnable, 3000L)
                view.animationCallback?.onStartAnimation()
            }

            else -> {
                // A view not held by a ViewGroup is left alone, and no stop callback fires.
                if (view.parent is ViewGroup) {
                    view.clearAnimation()
                    (view.parent as ViewGroup).removeView(view)
                    view.animationCallback?.onStopAnimation()
                }
            }
        }
    }
}
