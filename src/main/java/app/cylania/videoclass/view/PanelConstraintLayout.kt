/*
 * A ConstraintLayout that can refuse touch events outright. When its flag is set and
 * ClassConfigManager reports an open browser, dispatchTouchEvent returns false, so neither this
 * layout nor its children handle the event and the parent may offer it to other views. In every
 * other case dispatch is unchanged; updateIsSendTouchEventToWebView sets the flag.
 */
package app.cylania.videoclass.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import app.cylania.course.entry.ClassConfigManager

/**
 * description:自定义 layout,浏览器打开且需要把 touch 事件交给 WebView 时不分发事件
 */
class PanelConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * False by default, so touches dispatch normally until the flag is turned on.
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
