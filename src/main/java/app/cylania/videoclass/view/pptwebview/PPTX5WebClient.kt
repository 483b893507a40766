/*
 * Loads a slide page into an X5 WebView and keeps retrying across a list of hosts until the page
 * reports that it has drawn. Setting url resets all state, may swap in a host remembered in
 * NeukoEnvironment.pptIndex, starts the load and arms a 10 s timeout that calls judgePPTSupport()
 * in the page. Each onPageStarted arms reloadTask. If loading is still pending when it fires, it
 * moves to the next host, then waits 30 s with a toast, and finally falls back to the bundled
 * page. Setting isPPTDraw to true cancels both timers. Main-frame errors set webViewError, which
 * suppresses the finish callback and the host recording after a switch.
 */
package app.cylania.videoclass.view.pptwebview

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.ViewGroup

import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.NeukoEnvironment
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler

import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.net.HttpURLConnection
import java.util.Locale

open class PPTX5WebClient(
    private var activity: Activity? = null,
    internal var webView: PPTX5WebView?
) : WebViewClient() {

    /**
     * Both timers run on the main thread, and removeCallbacks cancels them through their Runnable
     * instances.
     */
    private val handler = Handler(Looper.getMainLooper())
    var url = ""
        set(value) {
            isPPTDraw = false
            webViewError = false

            // Old timers are cancelled first, so a pending retry cannot act on the address set
            // here.
            handler.removeCallbacks(timeoutTask)
            retryCount = 0
            loading = false
            handler.removeCallbacks(reloadTask)

            // Selects the English host list whenever the first English host appears anywhere in
            // the address, ignoring case.
            englishDomain = value.contains(NeukoEnvironment.pptEnOnlineList[0], ignoreCase = true)

            if (NeukoEnvironment.instance().isOnline()) {
                mHttpsList.clear()
                mHttpsList.addAll(if (englishDomain) NeukoEnvironment.pptEnOnlineList else NeukoEnvironment.pptChOnlineList)
                // With 3 hosts, mRetryCount is 6 and baseRetryCount is 7. When not online, the
                // list and both counts keep their earlier values, which start as empty, 2 and 7.
                mRetryCount = mHttpsList.size * 2
                baseRetryCount = mRetryCount + 1
            }

            var needModify = value

            // A host remembered from an earlier switch replaces the first host. For example, with
            // pptIndex 2 the host mHttpsList[0] becomes mHttpsList[2]. An index beyond the list
            // leaves the address unchanged.
            if (NeukoEnvironment.pptIndex != 0 && mHttpsList.size > NeukoEnvironment.pptIndex) {
                needModify = needModify.replace(mHttpsList[0], mHttpsList[NeukoEnvironment.pptIndex])
            }

            field = needModify
            // loadedUrl tracks the address actually loaded, and reloadTask later changes only this
            // value.
            loadedUrl = needModify

            webView?.loadUrl(needModify)
            LogPathUtils.LogIsPPT_I(TAG, "setUrl X url = %s ", field)

            handler.removeCallbacks(reloadTask)
            // Only the timeout is armed here. reloadTask waits for onPageStarted.
            handler.postDelayed(timeoutTask, 10000L)
        }

    @Volatile
    private var retryCount = 0

    @Volatile
    private var loading: Boolean = false

    /**
     * Retry number at which the bundled page is loaded in place of another host.
     */
    private var baseRetryCount = 7
    /**
     * Set when reloadTask loads another host, and consumed by the next onPageFinished.
     */
    private var domainSwitch: Boolean = false

    @Volatile
    private var mRetryCount = 2
    private val retryStep = 1

    /**
     * Set by main-frame load errors and by HTTP 400–500 responses for url.
     */
    internal var webViewError: Boolean = false
    private val mHttpsList: ArrayList<String> = ArrayList()
    private var loadedUrl = ""
    var mOnLoadStateCallback: IOnLoadStateCallback? = null

    val host: String
        get() {
            // Read from url, not loadedUrl, so it stays on the host set last even after reloadTask
            // swaps hosts. It is empty without an http or https scheme.
            var host = ""
            if (url.isNotEmpty() && (url.contains("https://") || url.contains("http://"))) {
                host = Uri.parse(url).host ?: ""
            }
            return host
        }

    fun destroy() {
        LogPathUtils.LogIsPPT_I(TAG, "destroy-->")
        activity = null
        webView = null
        // Clears every pending timer. After this, webView calls become no-ops because the
        // reference is null.
        handler.removeCallbacksAndMessages(null)
        retryCount = 0
        isPPTDraw = false
        webViewError = false
        mOnLoadStateCallback = null
    }

    private val timeoutTask = Runnable {
        if (isPPTDraw) {
            return@Runnable
        }
        if (domainSwitch) {
            val indexOf = mHttpsList.indexOf(host)
            LogPathUtils.LogIsPPT_I(TAG, "timeoutTask indexOf = %d", indexOf)
            // The test holds only for -1, since -1 + 1 equals max(-1, 0). During a host switch, a
            // url host outside the list gives a toast and no page check.
            if (indexOf + 1 == indexOf.coerceAtLeast(0)) {
                ToastUtils.show(R.string.web_load_timeout)
                return@Runnable
            }
        }
        LogUtils.i(TAG, "ppt webView timeoutTask...")
        // Asks the page to run judgePPTSupport() and ignores its result.
        webView?.evaluateJavascript("judgePPTSupport()", null)
    }

    var isPPTDraw = false
        set(value) {
            field = value
            if (value) {
                LogPathUtils.LogIsPPT_I(TAG, "load ppt success and remove reloadTask.")
                handler.removeCallbacks(timeoutTask)
                retryCount = 0
                loading = false
                handler.removeCallbacks(reloadTask)
            }
        }
    private var englishDomain: Boolean = false
    /**
     * Time in ms of the last onPageStarted.
     */
    var start: Long = 0

    override fun onPageFinished(view: WebView?, url: String?) {
        LogPathUtils.LogIsPPT_I(
            TAG,
            "onPageFinished isWebViewError = " + webViewError + ", progress: " + view?.progress + ", url: " + url
        )
        super.onPageFinished(view, url)
        if (!webViewError) {
            mOnLoadStateCallback?.onFishPage(url)
        }
        LogUtils.i(TAG, " is switch domain name: $domainSwitch")
        // The flag is cleared even on error, but the loaded host is stored as pptIndex only after
        // a clean load. A host not in the list keeps the previous index.
        if (domainSwitch) {
            domainSwitch = false
            if (!webViewError) {
                val host = Uri.parse(loadedUrl)?.host ?: ""
                val indexOf = mHttpsList.indexOf(host)
                NeukoEnvironment.pptIndex = if (indexOf <= -1) NeukoEnvironment.pptIndex else indexOf
                LogUtils.i(
                    TAG,
                    "onPageFinished switch domain name pptIndex = %d, mUrl = %s",
                    NeukoEnvironment.pptIndex,
                    this.url
                )
                ReportHandler.instance.reportCheckoutSpareSuccess(this.url, loadedUrl)
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogPathUtils.LogIsPPT_I(TAG, "onPageStarted mUrl = %s ", this.url)
        // A started page replaces the timeout with reloadTask. The longer 30 s delay applies only
        // when retryCount equals baseRetryCount.
        handler.removeCallbacks(timeoutTask)
        loading = true
        if (retryCount != baseRetryCount) {
            handler.postDelayed(reloadTask, 6000L)
        } else {
            handler.postDelayed(reloadTask, 30000L)
        }
        mOnLoadStateCallback?.onStartPage(view, url)
        super.onPageStarted(view, url, favicon)
        start = System.currentTimeMillis()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogPathUtils.LogIsPPT_W(
            TAG,
            "onReceivedError errorCode = %d, description = %s, failingUrl = %s",
            errorCode,
            description,
            failingUrl,
        )
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        if (TextUtils.equals(request.url.toString(), url)) {
            // Only responses for the exact url address count. For example, 404 and 500 set the
            // error, and 503 does not.
            if (errorResponse.statusCode in HttpURLConnection.HTTP_BAD_REQUEST..500) {
                webViewError = true
            }
        }
        LogPathUtils.LogIsPPT_W(
            TAG,
            "onReceivedHttpError request.url = %s, statusCode = %d, encoding = %s, isWebViewError = %b, isForMainFrame = %b",
            request.url,
            errorResponse.statusCode,
            errorResponse.encoding,
            webViewError,
            request.isForMainFrame
        )
    }

    /**
     * 接收ssl错误
     */
    override fun onReceivedSslError(
        view: WebView?,
        sslErrorHandler: SslErrorHandler,
        error: SslError?
    ) {
        LogPathUtils.LogIsPPT_W(
            TAG,
            "onReceivedSslError errorUrl = %s, primaryError = %d",
            error?.url,
            error?.primaryError
        )
        // A dialog is shown only when the activity is a foreground BaseActivity. Any other case
        // falls through to cancel.
        activity?.run {
            if (this is BaseActivity<*>) {
                if (isForeground()) {
                    DialogUtils.showTwoButtonDialog(
                        activity,
                        AndroidApiAdapter.getString(R.string.cancel),
                        AndroidApiAdapter.getString(R.string.sure),
                        "",
                        AndroidApiAdapter.getString(R.string.web_load_ssl_fail),
                        object : DialogUtils.IDialogBtnListener {
                            override fun onCancel() {
                                LogPathUtils.LogIsPPT_W(TAG, "onReceivedSslError handler.cancel")
                                // Cancelling also stops both timers, so no retry follows the
                                // refused certificate. Proceeding leaves them running.
                                handler.removeCallbacks(timeoutTask)
                                retryCount = 0
                                loading = false
                                handler.removeCallbacks(reloadTask)
                                sslErrorHandler.cancel()
                            }

                            override fun onSure() {
                                LogPathUtils.LogIsPPT_I(
                                    TAG,
                                    "onReceivedSslError handler.proceed"
                                )
                                sslErrorHandler.proceed()
                            }
                        })
                    // Returns before the cancel below, so the dialog answer alone decides the
                    // outcome.
                    return
                }
            }
        }
        sslErrorHandler.cancel()
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: WebViewClient.RenderProcessGoneDetail?
    ): Boolean {
        LogPathUtils.LogIsPPT_W(TAG, "onRenderProcessGone ")
        if (PhoneAndroidVersion.isGreaterEight()) {
            LogPathUtils.LogIsPPT_W(
                TAG,
                "onRenderProcessGone webView \u662f\u5426\u88ab\u7cfb\u7edf\u7ec8\u6b62 = %b",
                detail?.didCrash()
            )
            if (detail?.didCrash() == true) {
                // A report is sent only on new enough Android versions and only when the renderer
                // crashed.
                ReportHandler.instance.reportWebViewRendererStop(url, true)
            }
        }
        // The renderer is gone, so this view can no longer be used: it is removed and destroyed,
        // and this client lets go of it and stops its timers before reporting the loss as handled.
        (view?.parent as? ViewGroup)?.removeView(view)
        view?.destroy()
        destroy()
        return true
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Only main-frame errors mark the load as failed, but every error reaches the callback
        // with its time.
        if (request.isForMainFrame) {
            webViewError = true
        }
        super.onReceivedError(view, request, error)
        LogPathUtils.LogIsPPT_W(
            TAG,
            "onReceivedError request url = %s,  errorCode = %d ",
            request.url,
            error.errorCode
        )
        mOnLoadStateCallback?.onLoadError(System.currentTimeMillis(), view, request, error)
    }

    /**
     * Every method has an empty default, so implementers override only what they need. onFishPage
     * is called only for loads without an error.
     */
    interface IOnLoadStateCallback {

        fun onStartPage(wvPPT: WebView?, url: String?) {}

        fun onFishPage(url: String?) {}

        fun onLoadError(
            loadUrlTime: Long,
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
        }

        fun onRefresh(refreshCount: Int) {}

        fun onRefreshFail(wvPPT: WebView?, mUrl: String) {}
    }

    companion object {
        /**
         * Bundled page loaded once retries reach baseRetryCount.
         */
        const val FILE_PPT_URL = "file:///android_asset/runtime/home.html"

        private const val TAG = "PPTWebClient"
    }

    /**
     * The body re-posts itself through reloadTask, which resolves to this same lazily created
     * instance.
     */
    private val reloadTask: Runnable by lazy { Runnable {
        if (!loading) {
            return@Runnable
        }
        loading = false
        // The host actually loaded is stored as pptIndex before moving on, and it is also the base
        // for the next host.
        val index: Int = mHttpsList.indexOf(Uri.parse(loadedUrl).host ?: "")
        LogUtils.i(TAG, "reloadTask-->index = $index")
        NeukoEnvironment.pptIndex = if (index <= -1) NeukoEnvironment.pptIndex else index
        var needModify = url
        handler.removeCallbacks(timeoutTask)
        // With 3 hosts, retries 1 to 5 each load the next host, retry 6 shows the toast and waits
        // 30 s, and retry 7 loads the bundled page.
        retryCount++
        LogUtils.i(
            TAG,
            "retryCount = $retryCount, mBaseRetryCount = $baseRetryCount"
        )
        webView?.apply {
            // Below mRetryCount, each attempt re-arms a 6 s reload and loads the next host.
            // From mRetryCount on, a toast announces the next attempt, which runs 30 s later.
            // Reaching baseRetryCount instead loads the bundled page.
            if (retryCount != baseRetryCount) {
                if (retryCount >= mRetryCount) {
                    var tipStr = AndroidApiAdapter.getString(R.string.web_ppt_load_fail_retry_tip)
                    ToastUtils.show(
                        String.format(
                            Locale.ROOT,
                            tipStr,
                            (30000L / 1000).toInt()
                        )
                    )
                    // loading is set again so the delayed run passes its own check without a new
                    // onPageStarted.
                    this@PPTX5WebClient.loading = true
                    this@PPTX5WebClient.handler.removeCallbacks(reloadTask)
                    this@PPTX5WebClient.handler.postDelayed(reloadTask, 30000L)
                    return@Runnable
                }
                // Armed before the load, so a load that never starts still leads to the next
                // retry.
                this@PPTX5WebClient.handler.postDelayed(reloadTask, 6000L)
                var nextIndex = 0
                // A host found at index i gives i + 1, after the last host the first. A host not found (-1) gives 0.
                if (index + 1 != index.coerceAtLeast(0)) {
                    // With an empty list, the index is -1, so the modulo by zero is never reached.
                    nextIndex = (index + 1) % mHttpsList.size
                }
                LogUtils.i(TAG, "try to switch domain name pptIndex = %d", nextIndex)
                // Only the loaded address carries the swapped host. The url field keeps its value,
                // and the index is read from the last loaded address.
                val hosts = if (englishDomain) NeukoEnvironment.pptEnOnlineList else NeukoEnvironment.pptChOnlineList
                val currentHost = this@PPTX5WebClient.host
                // For example, with hosts [A, B, C], a url host of A and a loaded host of B, the
                // index is 1, the next index is 2, and A is replaced by C. A url host outside the
                // list makes the first host the one replaced.
                needModify = needModify.replace(if (hosts.contains(currentHost)) currentHost else hosts[0], hosts[nextIndex])
                this@PPTX5WebClient.mOnLoadStateCallback?.onRefresh(this@PPTX5WebClient.retryCount)
                this@PPTX5WebClient.domainSwitch = true
                this@PPTX5WebClient.loadedUrl = needModify
                loadUrl(needModify)
            } else {
                loadUrl(FILE_PPT_URL)
                ReportHandler.instance.reportLocalHtmlLoad(needModify, true)
                LogUtils.i(TAG, "去加载内置ppt.html-->")
                this@PPTX5WebClient.handler.postDelayed(reloadTask, 30000L)
                mOnLoadStateCallback?.onRefreshFail(this, needModify)
                // Resetting to 0 means a bundled page that does not draw starts the host rotation
                // again on the next run.
                retryCount = 0
                ReportHandler.instance.reportCheckHomePageLoadRecord(needModify, isPPTDraw)
            }
        }
    } }
}
