/*
 * Pairs an app-level floating window's view, layout params and WindowManager with the animator and
 * side pattern taken from FloatConfig.
 */
package app.cylania.widget.floatview.anim

import android.view.View
import android.view.WindowManager
import app.cylania.widget.floatview.data.FloatConfig

/**
 * 动画管理类
 */
class AppFloatAnimatorManager(val view: View, val params: WindowManager.LayoutParams, val windowManager: WindowManager, val config: FloatConfig) {
    /**
     * Null when config.appFloatAnimator is null.
     */
    fun enterAnim() = config.appFloatAnimator?.enterAnim(view, params, windowManager, config.sidePattern)

    fun exitAnim() = config.appFloatAnimator?.exitAnim(view, params, windowManager, config.sidePattern)
}
