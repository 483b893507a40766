package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.view.WindowManager

/**
 * Moves the window of [view] along x when [horizontal] is set, otherwise along y.
 */
class WindowLayoutUpdater(private val horizontal: Boolean, private val params: WindowManager.LayoutParams, private val windowManager: WindowManager, private val view: View) : ValueAnimator.AnimatorUpdateListener{

    override fun onAnimationUpdate(animation: ValueAnimator) {

        // The animator must produce Int values; a float animator makes this cast throw.
        val value = (animation.animatedValue as Int)
        if (horizontal)
            params.x = value
        else
            params.y = value
        // The view must already be added to this windowManager.
        windowManager.updateViewLayout(view, params)

    }
}
