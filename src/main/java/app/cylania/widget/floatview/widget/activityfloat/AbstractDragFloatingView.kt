/*
 * Base FrameLayout for floats inside an Activity. A subclass calls initView from its constructor
 * to inflate config.layoutId into this view, wire it up in renderView and hand it to
 * config.invokeView. The first onLayout places the view from the config and starts the enter
 * animation, and every onLayout, the first included, is then passed to layoutCallback. exitAnim
 * lets ActivityFloatManager remove the view only after the exit animation ends.
 */
package app.cylania.widget.floatview.widget.activityfloat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.cylania.widget.floatview.data.FloatConfig

/**
 * 页面浮窗的根布局：加载配置的布局，第一次布局时放到配置的位置并播放入场动画，之后每次布局通知 layoutCallback。
 */
abstract class AbstractDragFloatingView(context: Context, val config: FloatConfig) : FrameLayout(context) {

    fun interface OnLayoutCallback {
        fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int)
    }

    /**
     * Called after the one-time placement on every layout pass.
     */
    var layoutCallback: OnLayoutCallback? = null

    /**
     * Guards the one-time placement and enter animation, so later layouts do not undo a dragged
     * position.
     */
    private var isCreated = false

    abstract fun getLayoutId(): Int?

    abstract fun renderView(view: View)

    protected fun initView() {
        // A null layout id leaves the float empty and skips both renderView and invokeView.
        val layoutId = getLayoutId() ?: return
        // With this view as the attached root, inflate returns this view, so renderView and
        // invokeView receive the float itself.
        val view = LayoutInflater.from(context).inflate(layoutId, this)
        renderView(view)
        config.invokeView?.invoke(view)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // super runs first, so the children are placed before the float positions itself.
        super.onLayout(changed, left, top, right, bottom)
        if (!isCreated) {
            isCreated = true
            // With a gravity the layout params place the view, and the offset moves it from there.
            if (config.gravity != 0) {
                translationX = config.offsetPair.first.toFloat()
                translationY = config.offsetPair.second.toFloat()
            } else {
                // x and y are positions within the parent; locationPair (40, 300) puts the
                // top-left corner at 40, 300.
                x = config.locationPair.first.toFloat()
                y = config.locationPair.second.toFloat()
            }
            enterAnim()
        }
        layoutCallback?.onLayout(changed, left, top, right, bottom)
    }

    private fun enterAnim() {
        // Without a ViewGroup parent the animator has nothing to animate against, so no enter
        // animation runs.
        val parentView = parent as? android.view.ViewGroup ?: return
        config.floatAnimator?.enterAnim(this, parentView, config.sidePattern)?.start()
    }

    /**
     * 播放退场动画后执行 onEnd；没有动画时立即执行。
     */
    fun exitAnim(onEnd: () -> Unit) {
        val parentView = parent as? android.view.ViewGroup
        val animator = parentView?.let { config.floatAnimator?.exitAnim(this, it, config.sidePattern) }
        // With no parent, no animator, or a null Animator, onEnd runs at once.
        if (animator == null) {
            onEnd()
            return
        }
        // onAnimationEnd also fires after a cancel, so onEnd still runs then.
        animator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                onEnd()
            }
        })
        animator.start()
    }
}
