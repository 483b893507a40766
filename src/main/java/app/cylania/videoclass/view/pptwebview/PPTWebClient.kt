/*
 * Drives the loading of a slide page in a WebView and falls back across a list of alternate
 * domains when loading stalls or fails. Assigning url resets state, swaps in the remembered domain
 * index, loads the page and arms a 10 s reloadTask; onPageStarted then replaces that with a
 * timeoutTask. The two LoadTask runnables either reload, keep waiting, or call
 * switchSpareResource, which advances NeukoEnvironment.pptIndex and assigns url again. Error
 * callbacks set webViewError, which halts both tasks, and setting isPPTDraw to true ends the cycle
 * as a success; all timers share one main-looper Handler that destroy clears.
 */
package app.cylania.videoclass.view.pptwebview

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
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
import app.cylania.base.NeukoEnvironment
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.videoclass.helper.ReportHandler

/**
 * The activity is used only for the SSL dialog and the WebView only for loadUrl, reload and
 * evaluateJavascript; destroy nulls both, after which each WebView call here is skipped by its
 * safe call.
 */
open class PPTWebClient constructor(private var activity: Activity? = null, private var webView: PPTWebView?) : WebViewClient() {
    var start = 0L // 开始加载时间
    var mOnLoadStateCallback: IOnLoadStateCallback? = null
    /**
     * True only from the moment switchSpareResource picks a new domain until the next
     * onPageFinished; while it is set, reloadTask will not start another switch, and
     * onPageFinished uses it to record which domain worked.
     */
    private var switchDomain = false
    val host: String
        get() = if (url.isNotEmpty() && (url.contains("https://") || url.contains("http://"))) {
            Uri.parse(url).host ?: ""
        } else {
            ""
        }
    @Volatile
    private var retryCount = 0 // 重新加载次数
    @Volatile
    private var loading = false // 是否在loading
    /**
     * Set by main-frame load errors and by 4xx or 500 responses for the exact current url; while
     * it is true, reloadTask does nothing and timeoutTask returns, so only a new url assignment,
     * which clears it, restarts loading.
     */
    private var webViewError = false
    var isPPTDraw = false
        set(value) {
            // Only assigning true has an effect: it cancels both pending tasks and resets
            // retryCount, ending the retry and fallback cycle for the current url.
            field = value
            if (field) {
                LogPathUtils.LogIsPPT_I("PPTWebClient", "load ppt success and remove reloadTask.")
                handler.removeCallbacks(reloadTask)
                retryCount = defaultState
                loading = false
                handler.removeCallbacks(timeoutTask)
            }
        }
    private var isEnglish = false

    /**
     * Bound to the main looper, so both LoadTasks, and the url reassignments and WebView calls
     * they make, run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * With online domains, pageLimit becomes twice the domain count and threshold one more, so
     * three domains give 6 and 7; the defaults 2 and 7 remain when offline.
     */
    @Volatile
    private var pageLimit = 2
    private val initialIndex = 1
    private var threshold = 7
    private val domainList = ArrayList<String>()

    var url = ""
        set(value) {
            // 设置ppt加载状态
            isPPTDraw = false
            webViewError = false
            handler.removeCallbacks(reloadTask)
            retryCount = defaultState
            loading = false
            handler.removeCallbacks(timeoutTask)

            // isEnglish is true when the url contains the first English online entry, ignoring
            // case; domainList is rebuilt only when online, and otherwise keeps its earlier
            // contents, which are empty on first use.
            isEnglish = value.contains(NeukoEnvironment.pptEnOnlineList[defaultState], true)
            if (NeukoEnvironment.instance().isOnline()) {
                domainList.clear()
                domainList.addAll(if (isEnglish) NeukoEnvironment.pptEnOnlineList else NeukoEnvironment.pptChOnlineList)
                pageLimit = domainList.size * 2
                threshold = pageLimit + initialIndex
            }

            var targetUrl = value
            // A remembered index other than 0 is applied by replacing the domain at index 0 with
            // the one at pptIndex, so a url that does not contain the first domain is loaded
            // unchanged.
            if (NeukoEnvironment.pptIndex != defaultState
                && domainList.size > NeukoEnvironment.pptIndex) {
                targetUrl = value.replace(domainList[defaultState], domainList[NeukoEnvironment.pptIndex])
            }
            field = targetUrl
            webView?.loadUrl(targetUrl)
            LogPathUtils.LogIsPPT_I("PPTWebClient", "setUrl X url = %s ", field)
            handler.removeCallbacks(timeoutTask)
            // onPageStarted cancels this task, so reloadTask runs only if no page start arrives
            // within 10 s.
            handler.postDelayed(reloadTask, 10000L) // 10s后重试
        }

    // 任务：累加次数，重新加载
    private val reloadTask = LoadTask(0)

    // 任务：超过时间后，也尝试重新加载
    private val timeoutTask = LoadTask(1)

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it
     * needs.
     */
    interface IOnLoadStateCallback {
        fun onStartPage(view: WebView?, url: String?) {}
        fun onFishPage(url: String?) {}
        fun onLoadError(startTime: Long, view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {}
        fun onRefreshFail(view: WebView?, mUrl: String) {}
        fun onRefresh(index: Int) {}
    }

    /**
     * Removing all callbacks and messages on the shared handler cancels both LoadTasks; assigning
     * false to isPPTDraw here does not run its cleanup branch.
     */
    fun destroy() {
        LogPathUtils.LogIsPPT_I("PPTWebClient", "destroy-->")
        activity = null
        webView = null
        handler.removeCallbacksAndMessages(null)
        retryCount = defaultState
        isPPTDraw = false
        webViewError = false
        mOnLoadStateCallback = null
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogPathUtils.LogIsPPT_I("PPTWebClient", "onPageStarted mUrl = %s ", this.url)
        handler.removeCallbacks(reloadTask)
        loading = true

        // retryCount equals threshold only after the last reload that reloadTask performs, so that
        // load gets 30 s before timeoutTask checks it; with threshold 7, starts at counts 0 to 6
        // get 6 s.
        if (retryCount != threshold) {
            // 普通加载等待 6s
            handler.postDelayed(timeoutTask, 6000L)
        } else {
            // 重试次数达到阈值时等待30s
            handler.postDelayed(timeoutTask, 30000L)
        }

        mOnLoadStateCallback?.onStartPage(view, url)
        super.onPageStarted(view, url, favicon)
        start = System.currentTimeMillis()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        LogPathUtils.LogIsPPT_I("PPTWebClient", "onPageFinished isWebViewError = " + webViewError + ", progress: " + view?.progress + ", url: " + url)
        super.onPageFinished(view, url)
        // A load already marked as failed is not reported through onFishPage.
        if (!webViewError) {
            mOnLoadStateCallback?.onFishPage(url)
        }
        LogUtils.i("PPTWebClient", " is switch domain name: $switchDomain")
        if (switchDomain) {
            switchDomain = false
            if (!webViewError) {
                // 获取页面加载完成时的域名
                val domain = Uri.parse(this.url)?.host ?: ""
                // 修复线路匹配
                val pptIndex = domainList.indexOf(domain)
                // A host missing from domainList keeps the pptIndex that switchSpareResource
                // already advanced.
                NeukoEnvironment.pptIndex = if (pptIndex > -1) pptIndex else NeukoEnvironment.pptIndex
                LogUtils.i("PPTWebClient", "onPageFinished switch domain name pptIndex = %d, mUrl = %s", NeukoEnvironment.pptIndex, this.url)
                ReportHandler.getInstance().reportCheckoutSpareSuccess(this.url, this.url)
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogPathUtils.LogIsPPT_W("PPTWebClient", "onReceivedError errorCode = %d, description = %s, failingUrl = %s", errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // Only a response for exactly the current url string counts; errors on any other request
        // are just logged.
        if (TextUtils.equals(request.url.toString(), url)) {
            val statusCode = errorResponse.statusCode
            // Covers 400 to 499 and 500 only, so a 404 marks the load as failed while a 502 or 503
            // leaves reloadTask retrying.
            if (400 <= statusCode && statusCode < 500 || 500 == statusCode) {
                webViewError = true
            }
        }
        LogPathUtils.LogIsPPT_W("PPTWebClient", "onReceivedHttpError request.url = %s, statusCode = %d, encoding = %s, isWebViewError = %b, isForMainFrame = %b", request.url, errorResponse.statusCode, errorResponse.encoding, webViewError, request.isForMainFrame)
    }

    /**
     * 显示SSL证书验证提示，由用户选择是否继续加载
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        LogPathUtils.LogIsPPT_W("PPTWebClient", "onReceivedSslError errorUrl = %s, primaryError = %d", error?.url, error?.primaryError)
        var isForeground = false
        if (activity is BaseActivity<*>) {
            isForeground = (activity as BaseActivity<*>).isForeground()
        }
        // Without a foreground BaseActivity the request is cancelled at once, without asking.
        if (isForeground) {
            DialogUtils.showTwoButtonDialog(
                activity,
                AndroidApiAdapter.getString(R.string.cancel),
                AndroidApiAdapter.getString(R.string.sure), "",
                AndroidApiAdapter.getString(R.string.web_load_ssl_fail),
                object : DialogUtils.IDialogBtnListener {
                    override fun onCancel() {
                        // Cancel the request
                        LogPathUtils.LogIsPPT_W("PPTWebClient", "onReceivedSslError handler.cancel")
                        // Inside the listener, a plain handler means the SslErrorHandler
                        // parameter, so the timer Handler must be reached through
                        // this@PPTWebClient; cancelling stops the retry cycle together with the
                        // request.
                        this@PPTWebClient.handler.removeCallbacks(reloadTask)
                        retryCount = defaultState
                        loading = false
                        this@PPTWebClient.handler.removeCallbacks(timeoutTask)
                        handler.cancel()
                    }

                    override fun onSure() {
                        // Ignore SSL certificate errors
                        LogPathUtils.LogIsPPT_I("PPTWebClient", "onReceivedSslError handler.proceed")
                        // Proceeding leaves the timers armed, so the page still goes through
                        // timeoutTask and isPPTDraw as usual.
                        handler.proceed()
                    }
                })
        } else {
            handler.cancel()
        }
    }

    /**
     * @param view 出现异常的webView对象
     * @param detail 包含WebView渲染过程异常的具体信息
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        LogPathUtils.LogIsPPT_W("PPTWebClient", "onRenderProcessGone ")
        // detail is read only when isGreaterEight holds, and a report is sent only for a crash,
        // not for other ways the renderer ended.
        if (PhoneAndroidVersion.isGreaterEight()) {
            LogPathUtils.LogIsPPT_W("PPTWebClient", "onRenderProcessGone webView 是否被系统终止 = %b", detail?.didCrash())
            if (detail != null && detail.didCrash()) {
                ReportHandler.getInstance().reportWebViewRendererStop(url, true)
            }
        }
        // The renderer is gone, so this WebView can no longer be used: it is removed and destroyed,
        // and this client lets go of it and stops its reload timers.
        (view?.parent as? ViewGroup)?.removeView(view)
        view?.destroy()
        destroy()
        // Returning true tells WebView that the app has dealt with the lost renderer, so the app
        // process is not killed with it.
        return true
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame errors block retries, but failed subresources still reach onLoadError.
        if (request.isForMainFrame) {
            webViewError = true
        }
        super.onReceivedError(view, request, error)

        LogPathUtils.LogIsPPT_W("PPTWebClient", "onReceivedError request url = %s,  errorCode = %d ", request.url, error.errorCode)
        // The first argument is the time of the error, not the start field.
        mOnLoadStateCallback?.onLoadError(System.currentTimeMillis(), view, request, error)
    }

    /**
     * 定时任务
     * 1.加载网页后延时Runnable
     * 2.加载超时后会延时Runnable
     */
    inner class LoadTask constructor(private val type: Int) : Runnable {
        /**
         * Type 0 is reloadTask and 1 is timeoutTask; any type other than defaultState takes the
         * timeout branch.
         */
        override fun run() {
            if (type == defaultState) {
                LogPathUtils.LogIsPPT_W("PPTWebClient", "runnable->run with type reloadTask threshold: %d, retryCount: %d，switchDomain: %b，webViewError: %b，$reloadTask",
                    threshold, retryCount, switchDomain, webViewError)
                if (!webViewError) {
                    // Each pass reloads and re-arms itself for 10 s, but the reload's
                    // onPageStarted cancels it, so the count climbs only through loads that never
                    // start; once it reaches threshold, the next pass switches domain.
                    if (retryCount < threshold) {
                        val value = 10000L
                        retryCount++
                        webView?.reload()
                        mOnLoadStateCallback?.onRefresh(retryCount)
                        LogPathUtils.LogIsPPT_I("PPTWebClient", "setUrl Y retry count = %d, delay = %d ", retryCount, value)
                        handler.postDelayed(reloadTask, value)
                    } else if (!switchDomain) {
                        switchSpareResource()
                    }
                }
            } else {
                // 超过加载时间
                if (webViewError || isPPTDraw) {
                    LogPathUtils.LogIsPPT_W("PPTWebClient", "timeoutRunnable->run webViewError= %b, %b", webViewError, isPPTDraw)
                    return
                }
                //判断网页是否存在
                webView?.let { webView ->
                    webView.evaluateJavascript("(function(){return isPPTFrame})();") { value: String? ->
                        LogPathUtils.LogIsPPT_I("PPTWebClient", "setUrl Z retry count = %d, value = %s", retryCount, value)
                        // Waiting continues in 10 s steps only while the page gives a reply other
                        // than the text null and the current host equals NeukoEnvironment.h5Host;
                        // any other outcome cancels retries and switches domain.
                        if (host.isNotEmpty() &&
                            (!TextUtils.equals("null", value)
                                    && TextUtils.equals(NeukoEnvironment.h5Host, host))) {
                            handler.postDelayed(timeoutTask, 10000L)
                        } else {
                            handler.removeCallbacks(reloadTask)
                            retryCount = threshold + 1
                            switchSpareResource()
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances one step through domainList: with three domains, pptIndex 0 moves to 1 and url
     * reloads with domain 1 in place of the current host. At the last index nothing is loaded, yet
     * the reset and the reportCheckoutSpare call still happen with an unchanged url.
     */
    private fun switchSpareResource() {
        handler.removeCallbacks(reloadTask)
        retryCount = defaultState
        loading = false
        handler.removeCallbacks(timeoutTask)
        LogPathUtils.LogIsPPT_W("PPTWebClient", "switch domain name Z retry count = %d, isEnglish = %b, pptIndex = %d, Url = %s", retryCount, isEnglish, NeukoEnvironment.pptIndex, url)

        val oldUrl = url
        val oldDomain = host

        val index = NeukoEnvironment.pptIndex + 1
        if (index < domainList.size) {
            // pptIndex lives on NeukoEnvironment, so later url assignments start from this domain
            // index.
            NeukoEnvironment.pptIndex++
            switchDomain = true
            // Goes through the url setter, which resets the counters, loads the new address and
            // arms reloadTask again.
            url = oldUrl.replace(oldDomain, domainList[index])
        }

        LogPathUtils.LogIsPPT_W("PPTWebClient", "switch domain name J retry count = %d, isEnglish = %b, pptIndex = %d, oldDomain = %s, newDomain = %s, Url = %s",
            retryCount, isEnglish, NeukoEnvironment.pptIndex, oldDomain, host, url)

        ReportHandler.getInstance().reportCheckoutSpare(oldUrl, url)
    }

    companion object {
        /**
         * Serves as the reset value for retryCount, the index of the first domain and the
         * reloadTask type.
         */
        const val defaultState = 0
    }
}
