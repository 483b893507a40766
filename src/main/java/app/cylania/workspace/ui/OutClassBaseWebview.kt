/*
 * A WebView subclass that applies fixed display, zoom, cache and script settings in
 * settingForWebview and tears itself down in onDestoryWebview. The user agent is read once when
 * the view is built and written back during setup. Teardown expects the view to still be attached
 * to a parent ViewGroup.
 */
package app.cylania.workspace.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import app.cylania.base.web.BaseWebView
import app.cylania.utils.LogUtils

class OutClassBaseWebview : BaseWebView {
    private val logTag = OutClassBaseWebview::class.java.simpleName
    /**
     * Read during construction; settingForWebview writes this same value back, so the user agent
     * stays unchanged.
     */
    private val userAgent = settings.userAgentString

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun onDestoryWebview() {
        clearHistory()
        // Unchecked cast: this throws if the view has no parent, so a second call after removal
        // fails.
        val vp = parent as ViewGroup
        vp.removeView(this)
        // The blank page replaces the current content before loading stops and destroy() runs; the
        // instance must not be used afterwards.
        loadUrl("about:blank")
        stopLoading()
        webChromeClient = null
        destroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun settingForWebview() {
        val userAgent = userAgent
        LogUtils.i(logTag, "Browser setting default Url is $userAgent")
        settings.userAgentString = userAgent
        requestFocusFromTouch()
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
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
        // textZoom is a percentage, and 100 means text is not scaled.
        settings.textZoom = 100
        // Each load is fetched from the network, not from the cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccess = true
        settings.savePassword = false
        settings.loadsImagesAutomatically = true
    }
}
