/*
 * Tracks whether the page set by setUrl has loaded. In an online environment, it also moves the
 * shared H5 domain index when a page does not finish in time. setUrl resets state and sizes
 * reloadLimit from the domain list, and onPageStarted schedules reloadTask on the main thread.
 * onPageFinished treats the load as a success only if no error flag was raised; success cancels
 * the task and saves the working host's index. The error callbacks only set webViewError, which
 * onPageFinished reads later. reloadTask itself only changes NeukoEnvironment.h5Index and
 * switchingDomain.
 */
package app.cylania.base.web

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
import app.cylania.h5upload.iml.OnLoadStateCallback
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.videoclass.helper.ReportHandler
import java.util.ArrayList
import java.util.Arrays

open class BaseWebClient @JvmOverloads constructor(
    private var activity: Activity? = null,
    internal var webView: WebView? = null,
) : WebViewClient() {
    /**
     * Bound to the main looper so reloadTask runs on the UI thread and can be cancelled with
     * removeCallbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    var start: Long = 0
    var needSwitchDomain = true
    var mOnLoadStateCallback: OnLoadStateCallback? = null
    internal var url: String = ""
    var switchingDomain = false

    /**
     * Number of domain switches since the last counting reset; reloadTask stops switching once it
     * equals reloadLimit.
     */
    @Volatile
    var reloadCount = 0

    @Volatile
    var reloadLimit = 2

    /**
     * Set when a task is scheduled and cleared when one switches or is cancelled, so only one of
     * several posted tasks acts.
     */
    @Volatile
    var reloadPending = false
    /**
     * Raised only by main-frame errors or an HTTP status of 400 or more on the exact URL; cleared
     * by setUrl and destroy.
     */
    var webViewError = false
    private val domainList = ArrayList<String>()
    internal var loadSuccess = false

    /**
     * Passing false keeps reloadCount, so a setUrl(url, false) call continues the same switching
     * sequence. Any pending task is removed in both cases.
     */
    private fun resetReloadTask(hasCount: Boolean) {
        if (hasCount) {
            reloadCount = 0
        }
        reloadPending = false
        handler.removeCallbacks(reloadTask)
    }

    var isLoadSuccess: Boolean
        get() = loadSuccess
        set(loadSuccess) {
            this.loadSuccess = loadSuccess
            // Setting true cancels pending switching and zeroes the count; setting false changes
            // nothing else.
            if (loadSuccess) {
                LogUtils.d(TAG, "isLoadSuccess->load web success and remove reloadTask.")
                resetReloadTask(true)
            }
        }

    fun destroy() {
        LogUtils.i(TAG, "destroy-->")
        activity = null
        webView = null
        // Removes every pending task. Any task already running returns at once because activity is
        // now null.
        handler.removeCallbacksAndMessages(null)
        reloadCount = 0
        webViewError = false
        isLoadSuccess = false
        mOnLoadStateCallback = null
    }

    fun setOnLoadStateCallbck(onLoadStateCallback: OnLoadStateCallback?) {
        this.mOnLoadStateCallback = onLoadStateCallback
    }

    /**
     * 必须通过[.setUrl]设置url，否则后面处理异常会出现异常
     *
     * @param url 要加载的Web Url
     */
    @JvmOverloads
    fun setUrl(url: String, isReset: Boolean = true) {
        // The order matters: load state and the error flag are cleared, and the pending task is
        // cancelled, before the domain list is rebuilt.
        this.url = url
        isLoadSuccess = false
        webViewError = false
        resetReloadTask(isReset)
        if (NeukoEnvironment.instance().isOnline) {
            domainList.clear()
            domainList.addAll(NeukoEnvironment.h5OnlineList)
            // Each domain can be tried twice plus once more: three domains give a limit of 7.
            // Offline, the previous limit, 2 by default, is kept.
            reloadLimit = domainList.size * 2 + 1
        }
        LogUtils.i(
            TAG,
            "setUrl--> url: $url, h5OnlineList:${Arrays.toString(domainList.toTypedArray())}, isReset: $isReset"
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        LogUtils.i(TAG, "onPageStarted url = %s", url)
        // With switching off, pending work is cancelled. Otherwise a task is posted after 6000 ms,
        // or 30000 ms once the limit is reached. Tasks posted earlier are not removed.
        if (!needSwitchDomain) {
            resetReloadTask(true)
        } else {
            reloadPending = true
            handler.postDelayed(reloadTask, (if (reloadCount == reloadLimit) 5 else 1) * 6000L)
        }
        mOnLoadStateCallback?.onStartPage(view, url)
        super.onPageStarted(view, url, favicon)
        start = System.currentTimeMillis()
    }

    /**
     * 加载网页结束监听
     *
     * @param view web视图
     * @param url  要加载的url
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        LogUtils.i(TAG, "onPageFinished--> isWebViewError: $webViewError, progress: ${view.progress}, url: $url")
        // A load counts as a success only with no error flag and progress at 100. The loaded
        // host's position in h5OnlineList then becomes h5Index, so later switches start from the
        // domain that worked. runCatching drops any parse failure.
        if (!webViewError && view.progress == 100) {
            mOnLoadStateCallback?.onFishPage(url)
            LogUtils.i(TAG, "onPageFinished->load web success and remove reloadTask.")
            resetReloadTask(true)
            if (NeukoEnvironment.instance().isOnline) {
                runCatching {
                    val host = Uri.parse(url).host
                    if (host.isNullOrBlank().not()) {
                        val index = NeukoEnvironment.h5OnlineList.indexOf(host)
                        if (index != -1) {
                            NeukoEnvironment.h5Index = index
                        }
                    }
                }
            }
        } else if (webViewError && !needSwitchDomain) {
            ReportHandler.getInstance()
                .reportCheckoutSpareFailure(url, url)
            mOnLoadStateCallback?.onRefreshFail(view, url)
        }
        LogUtils.i(TAG, " is switch domain name: $switchingDomain")
        // The switching flag is cleared on every finish, whether the load succeeded or failed.
        if (switchingDomain) {
            switchingDomain = false
        }
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        LogUtils.w(TAG, "onRenderProcessGone-->")
        if (PhoneAndroidVersion.isGreaterEight()) {
            LogUtils.w(TAG, "===web===是否被系统终止:${detail?.didCrash()}")
            // A crash is reported only on versions where didCrash is available and returned true.
            if (detail != null && detail.didCrash()) {
                ReportHandler.getInstance()
                    .reportWebViewRendererStop(url, false)
            }
        }
        (view?.parent as? ViewGroup)?.removeView(view)
        view?.destroy()
        return true
    }

    /**
     * 加载资源之后出现异常时，可以根据异常类进行处理
     *
     * @param view   web视图
     * @param errorCode     错误编码
     * @param description   错误描述
     * @param failingUrl    出现错误的url
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        LogUtils.w(
            TAG,
            "onReceivedError--> errorCode:$errorCode, description:$description, failingUrl:$failingUrl"
        )
        if (PhoneAndroidVersion.isGreaterSix()) {
        }
    }

    /**
     * 处理网页加载失败时的操作
     *
     * @param view        web视图
     * @param request     web资源请求
     * @param error 错误信息
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Only main-frame failures mark the page as failed. Errors on subresources are just logged
        // and forwarded.
        if (request.isForMainFrame) {
            webViewError = true
        }
        super.onReceivedError(view, request, error)
        //加载失败时，打印错误日志
        LogUtils.w(
            TAG,
            "onReceivedError--> isForMainFrame:${request.isForMainFrame}, request:" + request.url + ", errorCode:" + error.errorCode + " errorDescription:" + error.description + ", $webViewError"
        )
        mOnLoadStateCallback?.onLoadError(System.currentTimeMillis(), view, request, error)
    }

    /**
     * HTTP错误时的加载失败返回
     *
     * @param view          加载Web视图
     * @param request       web资源请求
     * @param errorResponse Web资源响应
     */
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // The failure counts only when the request URL is exactly the string given to setUrl, so a
        // redirected or rewritten URL does not match.
        if (TextUtils.equals(request.url.toString(), url)) {
            val statusCode: Int = errorResponse.statusCode
            if (statusCode >= 400) {
                webViewError = true
            }
        }
        LogUtils.w(
            TAG,
            "onReceivedHttpError-->:" + request.url + " , statusCode:" + errorResponse.statusCode + ",encoding:" + errorResponse.encoding + ", isWebViewError: $webViewError"
        )
    }

    /**
     * web 页面加载证书错误时走这个方法
     *
     * 当前页面在前台时弹出警告框询问用户是否继续加载：
     * - proceed - 继续加载
     * - cancel - 取消加载
     *
     * @param view    呈现内容的WebView
     * @param handler SslErrorHandler
     * @param error   SslError
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        LogUtils.w(TAG, "onReceivedSslError--> errorUrl: ${error?.url}, primaryError: ${error?.primaryError}")
        val activity = activity
        // Without a foreground BaseActivity no dialog can be shown, so the connection is refused.
        if (activity == null || !(activity is BaseActivity<*>) || !activity.isForeground()) {
            handler.cancel()
            return
        }
        DialogUtils.showTwoButtonDialog(
            this.activity,
            AndroidApiAdapter.getString(R.string.cancel),
            AndroidApiAdapter.getString(R.string.sure),
            "",
            AndroidApiAdapter.getString(R.string.web_load_ssl_fail),
            object : DialogUtils.IDialogBtnListener {
                override fun onCancel() {
                    LogUtils.w(TAG, "onReceivedSslError--> handler.cancel")
                    // Choosing cancel also stops domain switching and zeroes the count before
                    // refusing the connection.
                    resetReloadTask(true)
                    handler.cancel()
                }

                override fun onSure() {
                    LogUtils.i(TAG, "onReceivedSslError--> handler.proceed")
                    handler.proceed()
                }
            })
    }

    // Switches to another H5 domain when the page has not finished loading in time
    private val reloadTask = Runnable {
        // The guards run in order: activity is gone, offline or switching off, limit reached,
        // already loaded, or no pending work.
        if (activity == null) {
            return@Runnable
        }
        if (NeukoEnvironment.instance().isOnline.not() || needSwitchDomain.not()) {
            return@Runnable
        }
        if (reloadCount == reloadLimit) {
            return@Runnable
        }
        if (isLoadSuccess) {
            return@Runnable
        }
        if (!reloadPending) {
            LogUtils.w(
                TAG,
                "reloadTask->reloadPending. reloadCount:$reloadCount"
            )
            return@Runnable
        }
        // Clearing the flag first makes any duplicate task that was posted earlier return without
        // switching.
        reloadPending = false
        reloadCount += 1
        // The host is read before and after the switch only for the log line.
        val curHost = NeukoEnvironment.h5OnlineList[NeukoEnvironment.h5Index]
        val count = reloadCount
        switchH5Config(count)
        val indexHost = NeukoEnvironment.h5OnlineList[NeukoEnvironment.h5Index]
        LogUtils.i(
            TAG,
            "reloadTask->reloadCount:$count h5Index: ${NeukoEnvironment.h5Index}, $curHost->$indexHost"
        )
    }

    private fun switchH5Config(reloadCount: Int) {
        // The index moves forward by the current count and wraps. With three domains starting at
        // 0, counts 1, 2, 3 and 4 give 1, 0, 0 and 1.
        NeukoEnvironment.h5Index = (reloadCount + NeukoEnvironment.h5Index) % NeukoEnvironment.h5OnlineList.size
        switchingDomain = true
    }

    companion object {
        private const val TAG = "BaseWebClient"
        private const val DEFAULT_CODE = 0
    }
}
