/*
 * Binds one view, its parent and a side pattern to an optional OnFloatAnimator, so callers can
 * request enter and exit animators without passing those arguments again.
 */
package app.cylania.widget.floatview.anim

import android.view.View
import android.view.ViewGroup
import app.cylania.widget.floatview.enums.SidePattern
import app.cylania.widget.floatview.interfaces.OnFloatAnimator

/**
 * 动画管理类
 */
class AnimatorManager(val onFloatAnimator: OnFloatAnimator?, val view: View, val parentView: ViewGroup, val sidePattern: SidePattern) {
    /**
     * Null when no animator is set, otherwise whatever the animator returns.
     */
    fun enterAnim() = onFloatAnimator?.enterAnim(view, parentView, sidePattern)

    fun exitAnim() = onFloatAnimator?.exitAnim(view, parentView, sidePattern)
}
