/*
 * A RelativeLayout with the same touch gate as the other panel layouts. When the flag is on and
 * ClassConfigManager says a browser is open, dispatchTouchEvent returns false, so the layout and
 * its children ignore the event. The flag is set through updateIsSendTouchEventToWebView and has
 * no effect while no browser is open.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import app.cylania.course.entry.ClassConfigManager

/**
 * description:自定义 layout,浏览器打开且需要把 touch 事件交给 WebView 时不分发事件
 */
class PanelRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Defaults to false, which leaves touch dispatch untouched.
     */
    private var sendTouchEventToWebView: Boolean = false


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (sendTouchEventToWebView && ClassConfigManager.mIsOpenBrowser) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    fun updateIsSendTouchEventToWebView(isSendTouchEventToWebView: Boolean) {
        this.sendTouchEventToWebView = isSendTouchEventToWebView
    }
}
