/*
 * Wraps its children in a FrameLayout that can take all of their touches and reports every touch
 * to one stored click listener. When mOnIntercept is true, touches never reach the children.
 */
package app.cylania.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.jvm.JvmOverloads

class SwitchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    val TAG = "SwitchLayout"
    var mOnIntercept = false
    private var clickListener: OnClickListener? = null

    /**
     * Sets whether touch events are intercepted before reaching the children.
     */
    fun setIntercept(isIntercept: Boolean) {
        this.mOnIntercept = isIntercept
    }

    /**
     * The listener is kept here and not passed to super. The view's normal click handling never
     * sees it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return mOnIntercept
    }

    /**
     * The listener fires on every touch event, including down, each move and up, so one tap can
     * call it several times.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        clickListener?.onClick(this)
        return super.onTouchEvent(event)
    }
}
