/*
 * A FrameLayout that steps out of touch handling while a browser is open. If its flag is set and
 * ClassConfigManager reports an open browser, dispatch returns false at once and no child sees the
 * event. Otherwise events flow as usual; the flag changes only through
 * updateIsSendTouchEventToWebView.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import app.cylania.course.entry.ClassConfigManager

/**
 * description:自定义 layout,浏览器打开且需要把 touch 事件交给 WebView 时不分发事件
 */
class PanelFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts false; both this flag and the global browser state must be true to block dispatch.
     */
    private var sendTouchEventToWebView: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // 浏览器打开且事件要交给 WebView 时, 本布局不分发该事件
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
