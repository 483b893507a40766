/*
 * A WebView that, on construction, installs its own BaseShareWebClient and a chrome client that
 * records each received page title in mTitle. loadUrl passes ordinary page URLs to that web client
 * before loading them. The web client is destroyed and its load-state callback cleared on destroy,
 * finish, detach from the window, or when a different WebViewClient is set. After that, webClient
 * is null, so URL forwarding and setWebListener do nothing until initWebClient runs again.
 */
package app.cylania.videoclass.view.shareBrowser.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import app.cylania.base.web.BaseWebChromeClient
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.LogUtils

open class ShareWebView : WebView {
    var start: Long = 0
    var mTitle = ""

    private var webClient: BaseShareWebClient? = null
    private val chromeClient = object : BaseWebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title is stored as an empty string, so mTitle is never null.
            mTitle = title ?: ""
        }

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * This runs for every constructor. The view's context must be an Activity, or the cast in
     * initWebClient throws.
     */
    init {
        initWebClient()
    }

    fun initWebClient() {
        // webClient is assigned before setWebViewClient is called. That way the override's client
        // != webClient check sees the same instance and keeps it instead of destroying it.
        webClient = BaseShareWebClient(context as Activity, this)
        setWebViewClient(webClient!!)
        setWebChromeClient(chromeClient)
    }


    /**
     * This does the same teardown as finish, after the platform WebView is destroyed.
     */
    override fun destroy() {
        super.destroy()
        webClient?.let {
            it.destroy()
            it.setOnLoadStateCallbck(null)
        }
        webClient = null
    }

    open fun finish() {
        webClient?.let {
            it.destroy()
            it.setOnLoadStateCallbck(null)
        }
        webClient = null
    }

    override fun loadUrl(url: String) {
        // contains matches anywhere in the string. Any URL mentioning javascript: or about:blank
        // is still loaded but is not reported to the web client.
        if (!url.contains("javascript:") && !url.contains("about:blank")) {
            webClient?.setUrl(url, false)
        }
        super.loadUrl(url)
    }

    /**
     * Detaching triggers finish, so a reattached view has no webClient until initWebClient is
     * called again.
     */
    public override fun onDetachedFromWindow() {
        finish()
        super.onDetachedFromWindow()
    }

    override fun postVisualStateCallback(requestId: Long, callback: VisualStateCallback) {
        super.postVisualStateCallback(requestId, callback)
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        super.setWebChromeClient(client)
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Passing any other client destroys the default one. Passing the same instance keeps it.
        if (client != webClient) {
            webClient?.let {
                LogUtils.w("BaseWebView", "重设WebViewClient，默认viewClient 销毁")
                it.destroy()
                it.setOnLoadStateCallbck(null)
            }
            webClient = null
        }
        super.setWebViewClient(client)
    }

    open fun setJavaScriptEnabled(isOpen: Boolean) {
        settings.javaScriptEnabled = isOpen
    }

    open fun setWebListener(listener: OnLoadStateCallback) {
        webClient?.setOnLoadStateCallbck(listener)
    }

    open fun setTextSize(size: Int) {
        // textZoom is a percentage of the default size, for example 100 for normal or 150 for half
        // again as large.
        settings.textZoom = size
    }
}
