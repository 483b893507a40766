/*
 * Type 0 blocks parent interception and leaves the event to the view itself. Any other type
 * consumes every touch.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

class TouchInterceptListener(val type: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        return when (type) {
            0 -> {
                (view as ViewGroup).requestDisallowInterceptTouchEvent(true) //不允许父控件拦截事件
                false
            }
            else -> true
        }
    }
}
