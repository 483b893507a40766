/*
 * Wraps a WebView so that each instance installs its own BaseWebClient and a chrome client that
 * keeps the latest page title in mTitle. Page loads report their URL to that client first, except
 * script and blank-page URLs. The client is released by destroy, finish, detaching from the
 * window, or installing a different WebViewClient. After that, webClient is null and the listener,
 * load-success and domain-switch setters do nothing.
 */
package app.cylania.base.web

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.LogUtils

open class BaseWebView : WebView {

    private var webClient: BaseWebClient? = null
    var mTitle = ""
    var start: Long = 0

    private val chromeClient = object : BaseWebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        override fun getDefaultVideoPoster(): Bitmap? {
            return super.getDefaultVideoPoster()
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null title is stored as an empty string, so mTitle is never null.
            mTitle = title ?: ""
        }

        override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
            super.onShowCustomView(view, callback)
        }
    }

    init {
        // Runs after the WebView super constructor in every constructor; the context must be an
        // Activity or the cast in initWebClient throws.
        initWebClient()
    }

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
    }

    fun initWebClient() {
        webClient = BaseWebClient(context as Activity, this)
        // This goes through the overridden setWebViewClient, and because the client equals
        // webClient it is kept, not destroyed.
        webViewClient = webClient!!
        webChromeClient = chromeClient
    }

    open fun setWebListener(webListener: OnLoadStateCallback) {
        webClient?.setOnLoadStateCallbck(webListener)
    }

    override fun destroy() {
        super.destroy()
        webClient?.let {
            it.destroy()
            it.setOnLoadStateCallbck(null)
        }
        webClient = null
    }

    open fun setJavaScriptEnabled(isOpen: Boolean) {
        settings.javaScriptEnabled = isOpen
    }

    open fun setTextSize(size: Int) {
        settings.textZoom = size
    }

    open fun finish() {
        webClient?.let {
            it.destroy()
            it.setOnLoadStateCallbck(null)
        }
        webClient = null
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Any other client releases the default one, and nothing here restores it later.
        if (client != webClient) {
            if (webClient != null) {
                LogUtils.w("BaseWebView", "重设WebViewClient，默认viewClient 销毁")
                webClient!!.destroy()
                webClient!!.setOnLoadStateCallbck(null)
            }
            webClient = null
        }
        super.setWebViewClient(client)
    }

    override fun loadUrl(url: String) {
        if (!url.contains("javascript:") &&
            !url.contains("about:blank")
        ) {
            // set url
            webClient?.setUrl(url, false)
        }
        super.loadUrl(url)
    }

    fun loadUrl(url: String, isReset: Boolean) {
        if (!url.contains("javascript:") &&
            !url.contains("about:blank") &&
            !url.contains("file:///")
        ) {
            // set url
            webClient?.setUrl(url, isReset)
        }
        super.loadUrl(url)
    }

    override fun onDetachedFromWindow() {
        // Releases the client on detach, so a view that is attached again runs without it.
        finish()
        super.onDetachedFromWindow()
    }

    fun setLoadSuccess(isSuccess: Boolean) {
        webClient?.isLoadSuccess = isSuccess
    }

    override fun postVisualStateCallback(requestId: Long, callback: WebView.VisualStateCallback) {
        super.postVisualStateCallback(requestId, callback)
    }

    fun needSwitchDomain(needSwitch: Boolean) {
        webClient?.needSwitchDomain = needSwitch
    }
}
