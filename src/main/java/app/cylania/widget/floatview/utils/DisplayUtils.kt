/*
 * getScreenHeight measures the display of the Context stored by setDefaultDisplay, or the caller's
 * Context until one is stored; the other helpers always use the Context passed in.
 */
package app.cylania.widget.floatview.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * 屏幕尺寸工具。setDefaultDisplay 记下一个 Context（平板上是 Activity），之后的屏幕高度以它的显示为准。
 */
object DisplayUtils {

    /**
     * Null until the first setDefaultDisplay call; each later call replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private var defaultDisplayContext: Context? = null

    @JvmStatic
    fun setDefaultDisplay(context: Context) {
        defaultDisplayContext = context
    }

    /**
     * Rounded to the nearest pixel, e.g. 4dp at density 2.75 gives 11px.
     */
    @JvmStatic
    fun dp2px(context: Context, value: Float): Int =
        (value * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Real height of the display, system bars included.
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // Falls back to the caller's context until setDefaultDisplay has been called.
        val displayContext = defaultDisplayContext ?: context
        val windowManager = displayContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // Finds the framework's status_bar_height dimension by name, since there is no public
        // constant for it.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // A resource id of 0 means not found, and the height is then reported as 0.
        return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
    }
}
