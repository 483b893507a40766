/*
 * Holds the floats of one Activity in insertion order, keyed by tag (null is a valid key), and
 * keeps each FloatConfig.isShow in step with what it does. createFloat adds the view to a
 * container or the content view; dismiss forgets the tag at once and removes the view after its
 * exit animation; setVisibility toggles visibility without removing anything.
 */
package app.cylania.widget.floatview.widget.activityfloat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.cylania.widget.floatview.data.FloatConfig
import app.cylania.widget.floatview.utils.TouchUtils

/**
 * 一个页面里的浮窗，按 tag 管理。浮窗放在给定的容器里，没有容器时放在页面的内容区。
 */
class ActivityFloatManager(val activity: Activity) {

    /**
     * Shared by every FloatingView of this Activity for title-bar dragging.
     */
    val touchUtils = TouchUtils()

    private val floats = LinkedHashMap<String?, FloatingView>()

    /**
     * A tag that is already shown keeps its view; index -1 adds the view on top.
     */
    fun createFloat(config: FloatConfig, container: ViewGroup?, index: Int = -1): FloatingView? {
        // A second float with a tag already present, null included, gets back the existing view,
        // and the new config is ignored.
        floats[config.floatTag]?.let { return it }
        // android.R.id.content is the Activity's content frame; if it is missing, nothing is shown
        // and null is returned.
        val parent: ViewGroup = container ?: activity.findViewById(android.R.id.content) ?: return null
        val floatingView = FloatingView(activity, config, this)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Gravity 0 keeps FrameLayout's default top-start placement, and locationPair then sets x
        // and y.
        if (config.gravity != 0) params.gravity = config.gravity
        parent.addView(floatingView, index, params)
        config.isShow = true
        floats[config.floatTag] = floatingView
        return floatingView
    }

    fun dismiss(tag: String?) {
        // The tag is removed before the exit animation, so a new float with that tag can be
        // created while the old one is still animating out.
        val floatingView = floats.remove(tag) ?: return
        floatingView.config.isShow = false
        floatingView.exitAnim {
            (floatingView.parent as? ViewGroup)?.removeView(floatingView)
        }
    }

    fun setVisibility(tag: String?, visibility: Int) {
        val floatingView = floats[tag] ?: return
        floatingView.visibility = visibility
        // GONE and INVISIBLE both count as not shown.
        floatingView.config.isShow = visibility == View.VISIBLE
    }

    fun getFloatingView(tag: String?): FloatingView? = floats[tag]

    fun floatViews(): Collection<FloatingView> = floats.values
}
