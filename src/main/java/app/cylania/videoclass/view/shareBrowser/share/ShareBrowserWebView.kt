/*
 * WebView subclass that configures settings for desktop or mobile pages, can refuse touch, and
 * reports touch start and end to a VideoAroundClassActivity host. onMeasure stores the parent's
 * measure specs in public fields. When specialSizeLogin is set and the width is exact, it measures
 * itself 500 pixels narrower. onDestoryWebview tears the view down: detach, blank page, stop,
 * clear the chrome client, destroy.
 */
package app.cylania.videoclass.view.shareBrowser.share

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebSettings

import app.cylania.utils.LogUtils
import app.cylania.videoclass.activity.VideoAroundClassActivity

class ShareBrowserWebView : ShareWebView {
    private val tag = "ShareBrowserWebView"
    /**
     * Captured from settings at construction, so settingForWebview(false) can restore the default
     * agent after a desktop one was set.
     */
    private val userAgent = settings.userAgentString
    private var clickable = true
    var widthMode = -1
    var heightMode = -1
    var widthSize = -1
    var heightSize = -1
    private var specialSizeLogin = false
    private val context: Context

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        this.context = context
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        this.context = context
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    fun setCusClickable(st: Boolean) {
        clickable = st
    }

    fun setSpecialSizeLogin(st: Boolean) {
        specialSizeLogin = st
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun settingForWebview(ispc: Boolean) {
        if (ispc) {
            settings.userAgentString = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36"
        } else {
            settings.userAgentString = userAgent
        }
        requestFocusFromTouch()
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.builtInZoomControls = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true
        settings.savePassword = false
        settings.loadsImagesAutomatically = true
    }

    /**
     * When clickable is false, every event is refused by returning false, so the page neither
     * scrolls nor receives taps.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        LogUtils.debugI(tag, "onTouchEvent==" + ev?.action + "isClickEnable=" + clickable)
        if (clickable) {
            when (ev?.action) {
                // Down tells the host activity to intercept touches, and up or cancel releases it;
                // this only happens when the view's context is that activity.
                MotionEvent.ACTION_DOWN -> if (context is VideoAroundClassActivity) (context as VideoAroundClassActivity).onInterceptTouchEvent(
                    true
                )
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (context is VideoAroundClassActivity) (context as VideoAroundClassActivity).onInterceptTouchEvent(
                    false
                )
            }
            return super.onTouchEvent(ev)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Height is passed through as given and only the width changes. Example: an EXACTLY width of
     * 1280 with specialSizeLogin gives a measured width of 780.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        widthMode = MeasureSpec.getMode(widthMeasureSpec)
        heightMode = MeasureSpec.getMode(heightMeasureSpec)
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val i = heightSize
        LogUtils.i(tag, "Browser " + (widthMode == MeasureSpec.EXACTLY) + "  " + (widthMode == MeasureSpec.AT_MOST) + " " + widthSize + "  " + (heightMode == MeasureSpec.EXACTLY) + "  " + (heightMode == MeasureSpec.AT_MOST) + "  " + (heightMode == MeasureSpec.UNSPECIFIED) + " " + i)
        if (widthMode == MeasureSpec.EXACTLY && specialSizeLogin) {
            setMeasuredDimension(widthSize - 500, heightSize)
        } else {
            setMeasuredDimension(widthSize, heightSize)
        }
    }

    /**
     * clearHistory and the blank load run before destroy, because a destroyed WebView must not
     * receive further calls.
     */
    fun onDestoryWebview() {
        clearHistory()
        (parent as ViewGroup).removeView(this)
        loadUrl("about:blank")
        stopLoading()
        webChromeClient = null
        destroy()
    }
}
