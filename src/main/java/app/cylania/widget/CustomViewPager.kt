/*
 * A ViewPager that swallows exceptions from touch handling. Any exception thrown while
 * intercepting or handling a touch event is logged with its stack trace and reported as an
 * unconsumed event.
 */
package app.cylania.widget

import ai.velmerel.sdk.utils.ExceptionUtils
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import app.cylania.utils.LogUtils

class CustomViewPager @JvmOverloads  constructor(context: Context, attrs:AttributeSet? = null) :
    ViewPager(context, attrs) {
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, smoothScroll)
    }

    /**
     * Returning false on failure means the pager does not claim the gesture, so the event
     * continues to child views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var retval = false
        try {
            retval = super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            LogUtils.e("CustomViewPager","onInterceptTouchEvent Exception: ${ExceptionUtils.getStackTrace(e)}")
        }
        return retval
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        var retval = false
        try {
            // A failed touch reports false, so the pager does not receive the rest of that
            // gesture.
            retval = super.onTouchEvent(ev)
        } catch (e: Exception) {
            LogUtils.e("CustomViewPager","onTouchEvent Exception: ${ExceptionUtils.getStackTrace(e)}")
        }
        return retval
    }
}
