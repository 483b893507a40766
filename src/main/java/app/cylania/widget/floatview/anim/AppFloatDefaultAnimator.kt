/*
 * Slides an app-level floating window horizontally between its current params.x and just past the
 * nearer screen edge, with each ValueAnimator value applied through FloatLayoutUpdater. The
 * sidePattern argument is accepted but not used.
 */
package app.cylania.widget.floatview.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import app.cylania.widget.floatview.enums.SidePattern
import app.cylania.widget.floatview.interfaces.OnAppFloatAnimator
import unnamed.FloatLayoutUpdater

open class AppFloatDefaultAnimator : OnAppFloatAnimator {

    override fun enterAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? {
        // Starts off-screen at the edge value and ends at the window's current x.
        val animator = ValueAnimator.ofInt(computeEdgeX(view, params, windowManager), params.x)
        animator.addUpdateListener(FloatLayoutUpdater(params, windowManager, view, 1))
        // 500 ms; exitAnim sets no duration, so the ValueAnimator default applies there.
        animator.duration = 500
        return animator
    }

    override fun exitAnim(view: View, params: WindowManager.LayoutParams, windowManager: WindowManager, sidePattern: SidePattern): Animator? {
        // Reverse path: from the current x out to the edge.
        val animator = ValueAnimator.ofInt(params.x, computeEdgeX(view, params, windowManager))
        animator.addUpdateListener(FloatLayoutUpdater(params, windowManager, view, 0))
        return animator
    }

    companion object {

        /**
         * 计算浮窗移出屏幕时的横坐标：靠左则移出左侧，否则移出右侧
         */
        private fun computeEdgeX(targetView: View, layoutParams: WindowManager.LayoutParams, windowManager: WindowManager): Int {
            val screenWidth = Rect().also { windowManager.defaultDisplay.getRectSize(it) }.right
            val middle = layoutParams.x
            // Example: screen width 1080, x 100, view.right 200 give a right gap of 1080 - 300 =
            // 780, which is more than 100, so the result is -200, off the left side; otherwise it
            // is 1080.
            return if (middle < screenWidth - (targetView.right + middle)) -targetView.right else screenWidth
        }
    }
}
