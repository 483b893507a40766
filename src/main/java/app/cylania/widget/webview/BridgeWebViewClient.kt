/*
 * Handles WebView client events for a BridgeWebView. It logs each event with the view's tag,
 * forwards page start, page finish and main-frame errors to an optional callback, and asks the
 * user what to do about SSL errors. Main-frame errors set isLoadWebError, which onPageFinished
 * reads to report a failed finish. A full, error-free load starts a one-time coroutine on the
 * view. A crashed renderer causes the view to be detached and destroyed, and navigation is limited
 * to a short list of URL schemes.
 */
package app.cylania.widget.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import app.cylania.R
import app.cylania.utils.AndroidHelper
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.videoclass.helper.ReportHandler

import kotlinx.coroutines.launch

open class BridgeWebViewClient(private val webView: BridgeWebView) : WebViewClient() {

    val context: Context
        get() = webView.context

    val fragmentActivity: FragmentActivity?
        get() = AndroidHelper.findFragmentActivity(context)

    // The coroutine after the first successful page load is started only once
    private var hasLaunchedPageJob = false

    /**
     * Each log line carries the view's logTag, so output from several WebViews can be told apart.
     */
    fun logE(message: String) {
        LogUtils.e("BridgeWebViewClient", "[${webView.logTag}]-$message")
    }

    fun logI(message: String) {
        LogUtils.i("BridgeWebViewClient", "[${webView.logTag}]-$message")
    }

    fun logW(message: String) {
        LogUtils.w("BridgeWebViewClient", "[${webView.logTag}]-$message")
    }

    /**
     * Every forward uses a safe call, so while this is null the events are only logged.
     */
    var clientCallback: BridgeWebViewClientCallback? = null

    /**
     * This class only ever sets it to true, on a main-frame network or HTTP error. Its internal
     * visibility lets the same module change it.
     */
    internal var isLoadWebError = false

    override fun onPageFinished(view: WebView, url: String) {
        // Turns automatic image loading back on if it is off, whatever the outcome of the page.
        if (view.settings.loadsImagesAutomatically.not()) {
            view.settings.loadsImagesAutomatically = true
        }
        // Success needs both no recorded error and full progress. For example, no error at
        // progress 80 falls to the last branch, which only logs and calls nothing.
        if (isLoadWebError.not() && view.progress == 100) {
            logI("onPageFinished-url: $url")
            clientCallback?.onPageFinished(view, url, false)
            // The flag is set right after launching, so later finishes on this client skip the
            // launch.
            if (hasLaunchedPageJob.not()) {
                webView.launch {
                    logI("onPageFinished-first page loaded, url: $url")
                }
                hasLaunchedPageJob = true
            }
        } else if (isLoadWebError) {
            logW("onPageFinished-isLoadWebError: true, progress: ${view.progress}, url: $url")
            clientCallback?.onPageFinished(view, url, true)
        } else {
            logI("onPageFinished-isLoadWebError: false, progress: ${view.progress}, url: $url")
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        logI("onPageStarted-progress: ${view.progress}, url: $url")
        clientCallback?.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures mark the page as failed and reach the callback. Subresource
        // failures are only logged, and favicon.ico failures are not logged at all.
        if (request.isForMainFrame) {
            isLoadWebError = true
            clientCallback?.onReceivedError(view, request, error)
        } else {
            val url = request.url.toString()
            if (url.endsWith("favicon.ico")) {
                return // 不专注于 favicon.icon 加载失败的错误
            }
        }
        logW("onReceivedError-isForMainFrame: ${request.isForMainFrame}, url: ${request.url}, errorCode: ${error.errorCode}, description: ${error.description}")
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Uses the same rule as onReceivedError, here for HTTP status errors such as a 404 on the
        // main document.
        if (request.isForMainFrame) {
            isLoadWebError = true
            clientCallback?.onReceivedHttpError(view, request, errorResponse)
        } else {
            val url = request.url.toString()
            if (url.endsWith("favicon.ico")) {
                return // 不专注于 favicon.icon 加载失败的错误
            }
        }
        logW("onReceivedHttpError-isForMainFrame: ${request.isForMainFrame}, url: ${request.url}, errorCode: ${errorResponse.statusCode}, reasonPhrase: ${errorResponse.reasonPhrase}")
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        logW("onReceivedSslError->url: ${error.url}, $error.")
        val activity = fragmentActivity
        // With no FragmentActivity, no dialog can be shown, so the default handling applies, which
        // cancels the load.
        if (activity == null) {
            super.onReceivedSslError(view, handler, error)
            return
        }
        // Let the user decide whether to continue despite the certificate error
        DialogUtils.showTwoButtonDialog(activity, context.getString(R.string.cancel), context.getString(R.string.sure), "", context
            .getString(R.string.web_load_ssl_fail), object : DialogUtils.IDialogBtnListener {
            override fun onSure() {
                logI("onReceivedSslError--> handler.proceed")
                handler.proceed()
            }

            override fun onCancel() {
                logW("onReceivedSslError--> handler.cancel")
                handler.cancel()
            }
        })
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        // didCrash needs API 26. Only a real crash is reported, not a system kill to reclaim
        // memory, and the report carries the current URL or an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logW("onRenderProcessGone-didCrash: ${detail.didCrash()}")
            if (detail.didCrash()) {
                val fallbackUrl: String = view.url.orEmpty()
                ReportHandler.instance.reportWebViewRendererStop(fallbackUrl, false)
            }
        } else {
            logW("onRenderProcessGone")
        }
        // The renderer is gone, so this WebView can no longer be used
        (view.parent as? ViewGroup)?.removeView(view)
        view.destroy()
        // Returning true tells WebView the loss was handled, so the app process itself is not
        // killed.
        return true
    }

    // Only web, file and content URLs are loaded; any other scheme is blocked
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        // Returning false lets WebView load the URL itself, and true cancels it. For example, a
        // tel: link returns true and nothing loads.
        if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("file:///") || url.startsWith("content://")) {
            logI("shouldOverrideUrlLoading-isMainFrame: ${request.isForMainFrame}, url: $url")
            return false
        } else {
            logW("shouldOverrideUrlLoading-isMainFrame: ${request.isForMainFrame}, url: $url")
            return true
        }
    }
}
