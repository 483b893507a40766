/*
 * Keeps one ActivityFloatManager per Activity and sends each float operation to it. with() returns
 * a Builder that fills a FloatConfig, and the Builder's show creates the manager for its Activity
 * on first use and adds the float there. dismiss, hide, show and getFloatView only look up a
 * manager that already exists, so for an Activity that never showed a float they do nothing or
 * return null. floatViews collects the views of every manager still held, which InputMethodUtils
 * walks.
 */
package app.cylania.widget.floatview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.cylania.widget.floatview.data.FloatConfig
import app.cylania.widget.floatview.interfaces.OnFloatAnimator
import app.cylania.widget.floatview.interfaces.OnInvokeView
import app.cylania.widget.floatview.widget.activityfloat.ActivityFloatManager
import java.util.WeakHashMap

/**
 * 页面内浮窗的入口：with(activity) 建一个 Builder 配置并显示浮窗，其余方法按 tag 找到已显示的浮窗。
 */
class EasyFloat {

    companion object {

        /**
         * Weak keys: once an Activity is no longer referenced elsewhere, its entry and manager can
         * be dropped.
         */
        private val managers = WeakHashMap<Activity, ActivityFloatManager>()

        /**
         * Creates the manager on first request; only the Builder's show methods call this, so the
         * lookups below never create one.
         */
        private fun manager(activity: Activity): ActivityFloatManager =
            managers.getOrPut(activity) { ActivityFloatManager(activity) }

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun dismiss(activity: Activity?, tag: String?) {
            // A null activity, or one without a manager, is ignored; an unknown tag is left to the
            // manager.
            activity?.let { managers[it]?.dismiss(tag) }
        }

        @JvmStatic
        fun hide(activity: Activity?, tag: String?) {
            // GONE keeps the tag registered, so show brings the float back, and a new Builder with
            // the same tag gets the hidden view back unchanged.
            activity?.let { managers[it]?.setVisibility(tag, View.GONE) }
        }

        @JvmStatic
        fun show(activity: Activity?, tag: String?) {
            activity?.let { managers[it]?.setVisibility(tag, View.VISIBLE) }
        }

        @JvmStatic
        fun getFloatView(activity: Activity?, tag: String?): View? =
            activity?.let { managers[it]?.getFloatingView(tag) }

        /**
         * Every float view that is shown now, in every page.
         */
        internal fun floatViews(): List<View> = managers.values.flatMap { it.floatViews() }
    }

    class Builder(private val activity: Activity) {

        val config = FloatConfig()

        fun setTag(floatTag: String?): Builder = apply { config.floatTag = floatTag }

        /**
         * With a non-zero gravity the offsets become the view's translation from the gravity
         * position on first layout; gravity 0 makes locationPair place the view instead.
         */
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0): Builder = apply {
            config.gravity = gravity
            config.offsetPair = Pair(offsetX, offsetY)
        }

        /**
         * Read only while gravity is 0; the pair then becomes the view's x and y on first layout.
         */
        fun setLocation(x: Int, y: Int): Builder = apply { config.locationPair = Pair(x, y) }

        fun setDragEnable(dragEnable: Boolean): Builder = apply { config.dragEnable = dragEnable }

        fun setIsTitleDragEnable(isTitleDragEnable: Boolean): Builder =
            apply { config.isTitleDragEnable = isTitleDragEnable }

        fun setAnimator(floatAnimator: OnFloatAnimator?): Builder = apply { config.floatAnimator = floatAnimator }

        fun setLayout(layoutId: Int, invokeView: OnInvokeView? = null): Builder = apply {
            config.layoutId = layoutId
            config.invokeView = invokeView
        }

        fun show() {
            // Without a container the manager uses the Activity's content view and adds the float
            // on top; the bounds stay at 0, which TouchUtils treats as no drag limit.
            manager(activity).createFloat(config, null)
        }

        /**
         * Shows the float inside container; the view may be dragged within left..right, top..bottom.
         */
        fun show(left: Int, top: Int, right: Int, bottom: Int, container: ViewGroup?, index: Int = -1) {
            // Bounds are in the container's coordinates; TouchUtils limits x to left..right minus
            // width and y to top..bottom minus height, each only when the upper bound is above the
            // lower.
            config.mLeft = left
            config.mTop = top
            config.mRight = right
            config.mBottom = bottom
            manager(activity).createFloat(config, container, index)
        }
    }
}
