/*
 * Web view client that tracks whether the current main page failed to load and reports page start,
 * finish and load errors to an OnLoadStateCallback. setUrl records the expected address and clears
 * the error flag. Main-frame errors, and HTTP errors of 400 or more on that exact address, set the
 * flag, and onPageFinished then withholds the finish callback. It also handles a lost render
 * process by detaching and destroying the WebView, and asks the user through a dialog before
 * continuing past an SSL error. destroy drops the activity and callback, after which no callbacks
 * fire.
 */
package app.cylania.videoclass.view.shareBrowser.share

import android.app.Activity
import android.graphics.Bitmap
import android.net.http.SslError
import android.text.TextUtils
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.videoclass.helper.ReportHandler

open class BaseShareWebClient : WebViewClient {
    private var mActivity: Activity?
    var mOnLoadStateCallback: OnLoadStateCallback? = null
    /**
     * Set by main-frame and matching HTTP errors, and cleared only by setUrl and destroy, so it
     * stays set for later pages until setUrl is called again.
     */
    private var webViewError = false
    private var url = ""
    /**
     * Time in milliseconds when the last page started loading.
     */
    var start: Long = 0

    @JvmOverloads
    constructor(mActivity: Activity? = null, webView: WebView? = null) {
        this.mActivity = mActivity
    }

    @JvmOverloads
    fun setUrl(url: String, isReset: Boolean = true) {
        this.url = url
        webViewError = false
        LogUtils.i(TAG, "setUrl-->" + " url: " + url + ", isReset: " + isReset)
    }

    fun destroy() {
        LogUtils.i(TAG, "destroy-->")
        mActivity = null
        webViewError = false
        mOnLoadStateCallback = null
    }

    fun setOnLoadStateCallbck(loadStateCallback: OnLoadStateCallback?) {
        this.mOnLoadStateCallback = loadStateCallback
    }

    /**
     * This runs even after a failed load, so the flag decides whether the finish is reported:
     * after a 404 on the set address, onFishPage is not called.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        LogUtils.i(TAG, "onPageFinished--> isWebViewError: $webViewError")
        if (!webViewError) {
            if (null != mOnLoadStateCallback) {
                mOnLoadStateCallback!!.onFishPage(url)
            }
            LogUtils.i(TAG, "load web success and remove reloadTask.")
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtils.i(TAG, "onPageStarted-->" + " mUrl:" + this.url + "  <--->" + " url:" + url)
        if (null != mOnLoadStateCallback) {
            mOnLoadStateCallback!!.onStartPage(view, url)
        }
        super.onPageStarted(view, url, favicon)
        start = System.currentTimeMillis()
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogUtils.w(
            TAG,
            "onReceivedError-->" + " errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl
        )
        PhoneAndroidVersion.isGreaterSix()
    }

    /**
     * Returning true tells the WebView the app handled the lost renderer, so the app process is
     * not killed. A WebView whose renderer is gone cannot be reused, so it is removed from its
     * parent and destroyed. A report is sent only when didCrash is true.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        LogUtils.w(TAG, "onRenderProcessGone-->")
        if (PhoneAndroidVersion.isGreaterEight()) {
            val crashed = detail?.didCrash() //区分是否是系统终止
            LogUtils.w(TAG, "===web===是否被系统终止:$crashed")
            if (crashed == true) {
                ReportHandler.getInstance().reportWebViewRendererStop(url, false)
            }
        }
        (view?.parent as? ViewGroup)?.removeView(view)
        view?.destroy()
        return true
    }

    /**
     * Only main-frame failures mark the page as failed, but every failure, subresources included,
     * is passed to onLoadError.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) {
            webViewError = true
        }
        super.onReceivedError(view, request, error)
        LogUtils.w(
            TAG,
            ("onReceivedError-->"
                    + " isForMainFrame:" + (request.isForMainFrame)
                    + ", request:" + (request.url)
                    + ", errorCode:" + (error.errorCode)
                            + " errorDescription:" + error.description + ", " + webViewError)
        )
        if (null != mOnLoadStateCallback) {
            mOnLoadStateCallback!!.onLoadError(System.currentTimeMillis(), view, request, error)
        }
    }

    override fun onReceivedHttpError(webView: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Exact string match: a request that differs from url only by a trailing slash or a query
        // does not set the flag.
        if (TextUtils.equals(request.url.toString(), url)) {
            if (errorResponse.statusCode >= 400) {
                webViewError = true
            }
        }
        LogUtils.w(
            TAG,
            ("onReceivedHttpError-->:"
                    + request.url
                    + ",statusCode:" + errorResponse.statusCode
                    + ",encoding:" + errorResponse.encoding) + ", isWebViewError: " + webViewError
        )
    }

    /**
     * The handler is answered once: by the dialog buttons when a foreground BaseActivity is
     * available, otherwise it is cancelled at once so the load is not left pending.
     */
    override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
        LogUtils.w(TAG, "onReceivedSslError--> errorUrl: " + sslError?.url + ", primaryError: " + sslError?.primaryError)
        val activity = mActivity
        if (null != activity && activity is BaseActivity<*>) {
            if (activity.isForeground()) {
                DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.cancel), activity.getString(R.string.sure),
                        "", activity.getString(R.string.web_load_ssl_fail), object : DialogUtils.IDialogBtnListener {
                    override fun onCancel() {
                        LogUtils.w(TAG, "onReceivedSslError--> handler.cancel")
                        sslErrorHandler.cancel()
                    }

                    override fun onSure() {
                        LogUtils.i(TAG, "onReceivedSslError--> handler.proceed")
                        sslErrorHandler.proceed()
                    }
                })
            } else {
                sslErrorHandler.cancel()
            }
        } else {
            sslErrorHandler.cancel()
        }
    }

    companion object {
        private const val TAG = "BaseShareWebClient"
    }
}
