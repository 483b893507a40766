/*
 * Lets its children keep touch gestures that ancestors would otherwise take, and never intercepts
 * events itself. It asks the parent not to intercept when a child requested this or when several
 * pointers are down.
 */
package app.cylania.cloudstorage.outclass

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

class PhotoViewWrapper(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var disallowIntercept = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val isMulti = ev.pointerCount > 1
        (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(disallowIntercept || isMulti)
        return false
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        this.disallowIntercept = disallowIntercept
        when (disallowIntercept) {
            // Only true is forwarded at once; a false is just stored and reaches the parent on the
            // next intercepted event.
            true -> (parent as? ViewGroup)?.requestDisallowInterceptTouchEvent(true)
            else -> {}
        }
    }
}
