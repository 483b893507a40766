package app.cylania.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * RelativeLayout the user can zoom with two fingers (100% to 300%) and pan while zoomed, when the
 * zoom check allows it. One-finger touches reach the children as usual while not zoomed.
 */
class ScalableRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Scale in percent when not zoomed.
         */
        const val DEFAULT_VALUE = 100

        const val MAX_VALUE = 300
    }

    private val gestureDetector = RootViewGestureDetector(this, DEFAULT_VALUE / 100f, MAX_VALUE / 100f)

    private var zoomEnabled: () -> Boolean = { true }

    fun setZoomEnabled(check: () -> Boolean) {
        zoomEnabled = check
    }

    fun setOnGestureCallbackListener(listener: RootViewGestureDetector.OnGestureCallbackListener?) {
        gestureDetector.listener = listener
    }

    /**
     * Back to 100% with no pan; isReset tells a user reset from the end of a gesture at 100%,
     * where the view already sits at the minimum.
     */
    fun reset(isReset: Boolean) {
        if (isReset || gestureDetector.isScaled()) gestureDetector.reset()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!zoomEnabled()) return super.onInterceptTouchEvent(ev)
        if (ev.pointerCount > 1 || gestureDetector.isScaled()) {
            gestureDetector.onTouchEvent(ev)
            if (ev.pointerCount > 1) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomEnabled() && gestureDetector.onTouchEvent(event)) return true
        return super.onTouchEvent(event)
    }
}
