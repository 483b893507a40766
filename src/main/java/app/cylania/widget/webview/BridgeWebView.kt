/*
 * Hosts H5 pages in a WebView that installs its own page and chrome clients, a
 * JavaScript-to-native bridge, lifecycle handling and a retry scheme that rotates through H5
 * hosts. Pages call the injected interface, and the message is posted to the UI thread and parsed
 * into action, category, method and params fields. Built-in actions run first, then every parsed
 * command goes to the listener and to an overridable hook. Native code answers by posting
 * javascript: URLs that call window.NVBridge.send2Js. Each tracked http(s) load schedules a
 * main-thread retry task that a "SUPPORT" message from the page cancels; otherwise the task first
 * reloads the page, then switches hosts until the retry budget is used. Construction reads XML
 * attributes before initWebView runs, and setLifecycleOwner must be called before the owner
 * reaches STARTED if activity result launchers are to be injected.
 */
package app.cylania.widget.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultCaller
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.NeukoEnvironment
import app.cylania.base.dialog.ConfirmDialog
import app.cylania.base.web.BaseJsToNative
import app.cylania.base.web.BaseWebClient
import app.cylania.base.web.BaseWebView
import app.cylania.base.web.IBaseJsToNative
import app.cylania.cloudstorage.entry.SourceListEntry
import app.cylania.cloudstorage.outclass.CloudPlayingActivity
import app.cylania.cloudstorage.outclass.OutClassCourseDetailActivity
import app.cylania.cloudstorage.outclass.pptpreview.PPTPreviewActivity
import app.cylania.course.entry.OTActionBean
import app.cylania.utils.AndroidHelper
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.KickOutUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.JurisdictionDialog
import app.cylania.widget.webview.home.HomeBridgeWebView
import app.cylania.workspace.ui.CloudWebActivity
import app.cylania.workspace.ui.GeneralWebViewActivity
import app.cylania.workspace.ui.OutClassBrowserActivity
import app.cylania.workspace.ui.TaskWebActivity

import com.velmerel.account.NeuAccount

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

import org.json.JSONObject

/**
 * Observes a Lifecycle so that setLifecycleOwner drives resume, pause and destroy. Acts as a
 * coroutine scope on Main.immediate under a SupervisorJob, so one failed child does not cancel its
 * siblings; destroy and onDetachedFromWindow cancel the whole scope.
 */
open class BridgeWebView : BaseWebView, LifecycleEventObserver, CoroutineScope {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs) {
        // Property initializers such as the handler have already run when this body executes, so
        // initWebView can rely on them.
        initFromAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initFromAttributes(attrs)
    }

    /**
     * Set from the printLogTag XML attribute; when it is null, logTag falls back to the runtime
     * class's simple name.
     */
    var printLogTag: String? = null

    open val logTag: String
        get() = printLogTag ?: javaClass.simpleName

    /**
     * Receives every command that parses, after the built-in actions, unless a kickout has already
     * been handled by an activity.
     */
    var jsCommandListener: JsCommandListener? = null
    /**
     * Kept so the observer can be removed when the owner changes or the view is destroyed.
     */
    private var lifecycle: Lifecycle? = null
    var webViewCallback: BridgeWebViewCallback? = null

    /**
     * Assigned only by the setWebViewClient override, so it is null until initWebView installs the
     * client.
     */
    var bridgeWebViewClient: BridgeWebViewClient? = null
        private set
    var bridgeWebChromeClient: BridgeWebChromeClient? = null
        private set

    /**
     * Main-looper handler that runs the retry task; destroy and detach clear all its callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Counts retry attempts for currentUrl; 0 means none yet. onSupport reports a spare-host
     * switch only when this is non-zero.
     */
    private var retryIndex: Int = initialValue
    /**
     * Turning retries off cancels any pending retry task and clears its counters and URLs.
     * Assigning the current value does nothing, so the XML default of true causes no side effect.
     */
    var retryTaskEnable: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            if (!value) removeRetryTask(true)
        }

    /**
     * Read from XML before initWebView runs, so it decides whether the default JS interface is
     * injected.
     */
    private var defaultJsInterfaceEnabled: Boolean = true

    /**
     * Once cancelled, this job stays cancelled; the view does not create a new one on reattach.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    /**
     * 读取XML中定义的属性并初始化WebView
     */
    @SuppressLint("CustomViewStyleable")
    fun initFromAttributes(attrs: AttributeSet?) {
        // A null attrs gives every attribute its default value here.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BridgeWebView)
        printLogTag = attributes.getString(R.styleable.BridgeWebView_printLogTag)
        retryTaskEnable = attributes.getBoolean(R.styleable.BridgeWebView_retryTaskEnable, true)
        defaultJsInterfaceEnabled =
            attributes.getBoolean(R.styleable.BridgeWebView_defaultJsInterfaceEnabled, true)
        attributes.recycle()
        // Runs after the attributes are read so that injectDefaultJsInterface sees the XML value.
        initWebView()
    }

    @android.annotation.SuppressLint("Destroy")
    override fun destroy() {
        // Teardown order: stop lifecycle events, drop the listeners and client callbacks so late
        // events reach nothing, stop queued work, blank the page, then hand off to the platform
        // destroy last.
        logI("destroy")
        lifecycle?.removeObserver(this)
        lifecycle = null
        // Reading the lazy property creates the dialog if it was never shown.
        mJurisdictionDialog.dismiss()
        jsCommandListener = null
        webViewCallback = null
        bridgeWebViewClient?.clientCallback = null
        bridgeWebChromeClient?.clientCallback = null
        coroutineContext.cancel()
        handler.removeCallbacksAndMessages(null)
        stopLoading()
        // Loads an empty page so the current document stops running before JavaScript is switched
        // off.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        settings.javaScriptEnabled = false
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
        clearFormData()
        clearHistory()
        super.destroy()
    }

    /**
     * Cancels coroutines and queued posts, including any pending retry, but does not destroy the
     * WebView.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        logI("onDetachedFromWindow")
        coroutineContext.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    @CallSuper
    open fun onSupport() {
        isLoadSupport = true
        updateMaxRetryTimes()
        if (NeukoEnvironment.instance().isOnline) {
            if (h5Hosts.isNotEmpty() && currentUrl.isNotBlank()) {
                val host = currentUrl.toUri().host
                if (host != null) {
                    val indexOf = h5Hosts.indexOf(host)
                    if (indexOf != -1) NeukoEnvironment.h5Index = indexOf
                }
            }
        }
        if (retryIndex != 0) ReportHandler.instance.reportCheckoutSpare(retryUrl, currentUrl)
    }

    /**
     * Passing null only detaches the previous owner. An owner that is also an ActivityResultCaller
     * gets the chrome client's result launcher injected.
     */
    fun setLifecycleOwner(owner: LifecycleOwner?) {
        lifecycle?.removeObserver(this)
        lifecycle = null
        if (owner != null) {
            val lifecycle = owner.lifecycle
            lifecycle.addObserver(this)
            this.lifecycle = lifecycle
            (owner as? ActivityResultCaller)?.let {
                injectActivityResultLauncher(it)
            }
        }
    }

    fun injectActivityResultLauncher(activityResultCaller: ActivityResultCaller) {

        // AndroidX allows result launchers to be registered only before STARTED. At STARTED or
        // later this logs and skips; with no lifecycle set, injection goes ahead.
        lifecycle?.currentState?.let {
            if (it.isAtLeast(Lifecycle.State.STARTED)) {
                logW("initActivityResultCaller failed, state: $it")
                return
            }
        }
        this.bridgeWebChromeClient?.injectActivityResultLauncher(activityResultCaller)
    }

    /**
     * Subclass factory, called once from initWebView; the callbacks wired there route events back
     * into this view's open hooks.
     */
    open fun generateBridgeWebViewClient() = BridgeWebViewClient(this)

    open fun generateBridgeWebChromeClient() = BridgeWebChromeClient(this)

    override fun setWebViewClient(client: WebViewClient) {
        // A BridgeWebViewClient is always accepted. A plain BaseWebClient is accepted only while
        // no bridge client exists. Anything else throws.
        if (client is BridgeWebViewClient) {
            bridgeWebViewClient = client
            super.setWebViewClient(client)
        } else if (bridgeWebViewClient == null && client is BaseWebClient) {
            // BaseWebView's init sets its BaseWebClient before this class is built; initWebView replaces it.
            super.setWebViewClient(client)
        } else {
            throw IllegalStateException("please use client must be extends BridgeWebViewClient.")
        }
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        // Null clears the stored chrome client. A non-bridge client is allowed only while
        // bridgeWebViewClient is still null; that field, not the chrome field, is the gate. Since
        // initWebView sets the page client first, later non-bridge chrome clients throw.
        if (client == null) {
            bridgeWebChromeClient = null
            super.setWebChromeClient(null)
        } else if (client is BridgeWebChromeClient) {
            bridgeWebChromeClient = client
            super.setWebChromeClient(client)
        } else if (bridgeWebViewClient == null) {
            // BaseWebView's init sets its own chrome client before this class is built; initWebView replaces it.
            super.setWebChromeClient(client)
        } else {
            throw IllegalStateException("please use client must be extends BridgeWebChromeClient.")
        }
    }

    @CallSuper
    open fun onProgressChanged(view: WebView, newProgress: Int) {
        // Subclasses overriding these hooks must call super, or webViewCallback stops receiving
        // the event.
        webViewCallback?.onProgressChanged(view, newProgress)
    }

    @CallSuper
    open fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
        webViewCallback?.onPageFinished(view, url, isLoadWebError)
        // An errored load is retried only when it was tracked: currentUrl is blank for non-http(s)
        // URLs, for hosts outside the online list and after a reset. The pending watchdog is
        // replaced by an immediate retry, unless retryIndex already equals maxRetryTimes, which
        // still waits 30 seconds.
        if (isLoadWebError && retryTaskEnable) {
            // 加载出错, 开始重试
            if (currentUrl.isNotBlank()) {
                removeRetryTask(false)
                executeRetryTask(true)
            }
        }
    }

    @CallSuper
    open fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        webViewCallback?.onReceivedError(view, request, error)
    }

    @CallSuper
    open fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        webViewCallback?.onReceivedHttpError(view, request, errorResponse)
    }

    @CallSuper
    open fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        webViewCallback?.onPageStarted(view, url, favicon)
    }

    /**
     * ON_DESTROY destroys the view itself, so the owner's teardown releases the WebView.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        logI("onResume")
    }

    override fun onPause() {
        super.onPause()
        logI("onPause")
    }

    fun send2Js(any: Any) {
        // Serialized with Gson and then wrapped in JSON.stringify by the String overload, so the
        // page receives a string rather than an object.
        val json = GsonUtils.toJSONString(any)
        send2Js(json)
    }

    fun send2JsNoStringify(any: Any) {
        // Passes the JSON text as a literal, so the page receives a parsed object.
        val json = GsonUtils.toJSONString(any)
        send2JsNoStringify(json)
    }

    fun send2Js(json: String) {
        if (json.isBlank()) return
        logI("send2Js->json: $json")
        // Posted to run on the UI thread. The JSON is spliced unescaped into a javascript: URL
        // that needs window.NVBridge on the page.
        post { sendJsonToJs(this, json) }
    }

    fun send2JsNoStringify(json: String) {
        if (json.isBlank()) return
        logI("send2JsNoStringify->json: $json")
        post { sendJsToJs(this, json) }
    }

    open fun injectDefaultJsInterface(): Boolean {
        return defaultJsInterfaceEnabled
    }

    open fun defaultJsInterfaceName(): String {
        // Name of the global object pages call to reach native code.
        return "startNativeWithInfo"
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface")
    open fun initWebView() {
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollBarEnabled(false)
        val webSettings = settings

        if (PhoneDataManager.isPad(context)) {
            // Tablets get "PlayBook" appended to the user agent with no separator.
            webSettings.userAgentString =
                webSettings.userAgentString + "PlayBook"
        }
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.allowFileAccess = true
        webSettings.allowContentAccess = true
        webSettings.domStorageEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.loadsImagesAutomatically = false

        // The client callbacks only forward to this view's open hooks, so subclasses override the
        // hooks instead of replacing the clients.
        val webViewClient = generateBridgeWebViewClient()
        webViewClient.clientCallback = object : BridgeWebViewClientCallback {
            override fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
                this@BridgeWebView.onPageFinished(view, url, isLoadWebError)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                this@BridgeWebView.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                this@BridgeWebView.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                this@BridgeWebView.onReceivedHttpError(view, request, errorResponse)
            }
        }
        setWebViewClient(webViewClient)

        val webChromeClient = generateBridgeWebChromeClient()
        webChromeClient.clientCallback = object : BridgeWebChromeClientCallback {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                this@BridgeWebView.onProgressChanged(view, newProgress)
            }

            override fun customShowFileChooser(): Boolean {
                // Without a webViewCallback, the interface's default implementation decides.
                return webViewCallback?.customShowFileChooser()
                    ?: super.customShowFileChooser()
            }

            override fun onCheckFileChooserReceiveValue(
                uris: Array<Uri>,
                isCaptureEnabled: Boolean
            ): Array<Uri>? {
                val callback = webViewCallback
                return if (callback != null) {
                    callback.onCheckFileChooserReceiveValue(uris, isCaptureEnabled)
                } else {
                    super.onCheckFileChooserReceiveValue(uris, isCaptureEnabled)
                }
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ) {
                webViewCallback?.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
        }
        setWebChromeClient(webChromeClient)

        // Methods of a JavaScript interface are called on a WebView background thread, which is
        // why onJsInfo posts to the UI thread before handling.
        if (injectDefaultJsInterface()) {
            val instance = BaseJsToNative()
            instance.setListener(object : IBaseJsToNative {
                /**
                 * js发送自定义消息
                 * @param json json字符串
                 */
                override fun onJsInfo(json: String) {
                    this@BridgeWebView.post {
                        this@BridgeWebView.handleJsCommand(json)
                    }
                }

                // Token refresh requests from the page are ignored here.
                override fun onWebViewRefreshToken() {
                }
            }, this)
            addJavascriptInterface(instance, defaultJsInterfaceName())
        }
    }

    /**
     * 解析js发来的消息, 处理内置命令后再分发给监听者
     */
    private fun handleJsCommand(json: String) {
        logI("handleJsCommand->json: $json")
        // Text that is not a JSON object is dropped, and no listener is called. Missing "a", "c"
        // or "m" fields become empty strings; a missing "p" becomes null.
        val jsonObject = runCatching { JSONObject(json) }.getOrNull() ?: return
        val action = jsonObject.optString("a")
        val category = jsonObject.optString("c")
        val method = jsonObject.optString("m")
        val paramObject = jsonObject.optJSONObject("p")
        when (action) {
            "saveFile" -> {
                // Does nothing without a non-blank url. Otherwise asks for storage permission and
                // then calls onSaveFile. Without a FragmentActivity, no request is made.
                val url = paramObject?.optString("url")
                if (!url.isNullOrBlank()) {
                    permissionRequest(
                        getString(R.string.permission_not_save_photo),
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        onSuccess = { onSaveFile(url, category, method) }
                    )
                }
            }

            "SUPPORT" -> {
                // onSupport must read retryIndex and currentUrl before removeRetryTask(true)
                // resets them.
                onSupport()
                removeRetryTask(true)
                jsCommandListener?.onSupport(category)
            }

            "kickout" -> {
                // With no "p" object the current time is used; a "p" without kickTime yields 0
                // from optLong.
                val kickTime = paramObject?.optLong("kickTime") ?: System.currentTimeMillis()
                val activity = AndroidHelper.findActivity(context)
                if (activity != null) {
                    KickOutUtils.showChangePasswordDialog(kickTime, activity)
                    // Returning here skips both dispatches at the end, so listeners learn of a
                    // kickout only when no activity was found.
                    return
                }
                jsCommandListener?.onKickOut(kickTime)
            }

            "cw" -> {
                // Empty string when "p" lacks a router; null when "p" itself is missing.
                val router = paramObject?.optString("router")
                jsCommandListener?.onCloseWindow(category, router)
            }

            "ot" -> if (paramObject != null) {
                // Commands without "p", or whose params Gson cannot map, do nothing here but still
                // reach the listeners below.
                val bean = GsonUtils.toBean(paramObject.toString(), OTActionBean::class.java)
                if (bean != null) {
                    if (bean.appOpen) {
                        // paramType 0 to 2 open a web activity with the bare URL; 3 dispatches on
                        // appType. Other values open nothing.
                        when (bean.paramType) {
                            0 -> launchWithUrl(bean, Intent(context, GeneralWebViewActivity::class.java), "")
                            1 -> launchWithUrl(bean, Intent(context, CloudWebActivity::class.java), "")
                            2 -> launchWithUrl(bean, Intent(context, OutClassBrowserActivity::class.java), "")
                            3 -> {
                                val appType = bean.appType
                                if (appType != null) {
                                    when (appType) {
                                        // Only a listener that is a
                                        // HomeBridgeWebView.HomeJsCommandListener handles this;
                                        // any other listener gets nothing.
                                        0 -> (jsCommandListener as? HomeBridgeWebView.HomeJsCommandListener)
                                            ?.onOpenSubMainWeb(bean)

                                        3 -> {
                                            val intent = Intent(context, TaskWebActivity::class.java)
                                            // Query passed in the courseId argument; launchWithUrl
                                            // appends it only when murl is on the h5URL host.
                                            val query = "atoken=${NeuAccount.getAliveToken()}" +
                                                "&ntoken=${AccountManager.instance.nToken}" +
                                                "&v=${PhoneDataManager.getAppVersionName()}" +
                                                "&language=${LanguageUtil.getCurrentLanguage()}"
                                            launchWithUrl(bean, intent, query)
                                        }

                                        else -> {
                                            val query = "atoken=${NeuAccount.getAliveToken()}" +
                                                "&ntoken=${AccountManager.instance.nToken}" +
                                                "&v=${PhoneDataManager.getAppVersionName()}" +
                                                "&schoolId=${ConstantUtils.currentSchoolId}" +
                                                "&schoolName=${Uri.encode(ConstantUtils.currentSchoolName)}" +
                                                "&language=${LanguageUtil.getCurrentLanguage()}"
                                            val intent = Intent(context, GeneralWebViewActivity::class.java)
                                            // Every appType except 0 and 3 lands here; 6 also sets
                                            // SWITCH_DOMAIN. The header is shown unless headerType
                                            // is exactly 1.
                                            intent.putExtra("SWITCH_DOMAIN", appType == 6)
                                            val headerType = bean.headerType
                                            intent.putExtra(
                                                "workspace_show_head",
                                                headerType == null || headerType != 1
                                            )
                                            launchWithUrl(bean, intent, query)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // 未在应用内打开, 交给系统浏览器
                        runCatching { Intent(Intent.ACTION_VIEW, Uri.parse(bean.murl)).also { context.startActivity(it) } }
                            .onFailure { logW("jumpNewTab error: ${it.message}") }
                    }
                }
            }

            "savePicture" -> permissionRequest(
                getString(R.string.permission_not_save_photo),
                "android.permission.WRITE_EXTERNAL_STORAGE",
                onSuccess = { onSavePicture() }
            )
        }
        // Every command that parsed reaches these two, built-in actions included, except a kickout
        // handled by an activity above.
        jsCommandListener?.handleJsCommand(json, jsonObject, action, category, paramObject)
        handleJsCommand(json, jsonObject, action, category, paramObject)
    }

    /**
     * 获得存储权限后保存文件, 由子类实现
     */
    protected open fun onSaveFile(url: String, category: String, method: String) {
    }

    /**
     * 获得存储权限后保存图片, 由子类实现
     */
    protected open fun onSavePicture() {
    }

    /**
     * Subclass hook, run on the main thread after the listener; empty by default.
     */
    @MainThread
    open fun handleJsCommand(
        json: String,
        jsonObject: JSONObject,
        action: String,
        category: String,
        paramObject: JSONObject?
    ) {

    }

    /**
     * Only handleJsCommand must be implemented; the other callbacks default to doing nothing.
     */
    interface JsCommandListener {
        @MainThread
        fun handleJsCommand(
            json: String,
            jsonObject: JSONObject,
            action: String,
            category: String,
            paramObject: JSONObject?
        )

        fun onSupport(category: String) {

        }

        fun onCloseWindow(category: String, router: String?) {

        }

        fun onKickOut(kickTime: Long) {

        }
    }

    fun showToast(msg: String) {
        // Posted so it can be called from any thread.
        this.post { ToastUtils.show(msg) }

    }

    /**
     * URL of the last retry attempt, set in onRetry and sent with the spare-host report in
     * onSupport.
     */
    private var retryUrl = ""
    /**
     * URL being watched for retries; blank means no load is tracked.
     */
    private var currentUrl = ""
    /**
     * Recomputed by updateMaxRetryTimes before each tracked load and each host-switch retry.
     */
    private var maxRetryTimes: Int = 2

    /**
     * Reset at the start of each tracked load and set when the page sends "SUPPORT".
     */
    var isLoadSupport = false
        private set

    /**
     * loadUrl calls this with reset true; retries call it with reset false, which keeps
     * retryIndex. Only http(s) URLs are tracked, and only when retries are on and the host is in
     * the online list, or always when offline.
     */
    fun loadUrlInternal(url: String, reset: Boolean) {
        var mUrl = url
        // Clears the previous page's error flag so a new load does not inherit it.
        bridgeWebViewClient?.isLoadWebError = false
        if (url.startsWith("https://") || url.startsWith("http://")) {
            removeRetryTask(reset)
            if (retryTaskEnable) {
                updateMaxRetryTimes()
                val enable = if (NeukoEnvironment.instance().isOnline) {
                    val host = mUrl.toUri().host
                    host != null && h5Hosts.contains(host)
                } else true

                if (enable) {
                    isLoadSupport = false
                    if (reset) {
                        updateMaxRetryTimes()
                        if (NeukoEnvironment.instance().isOnline && h5Hosts.isNotEmpty()) {
                            val index = NeukoEnvironment.h5Index
                            if (index in h5Hosts.indices) {
                                val oldHost = mUrl.toUri().host
                                if (!oldHost.isNullOrBlank()) {
                                    val newHost = h5Hosts[index]
                                    logW("replaceUrl-oldHost: $oldHost, newHost: $newHost")
                                    val newUrl = mUrl.replace(oldHost, newHost)
                                    mUrl = newUrl
                                }
                            }
                        }
                    }
                    currentUrl = mUrl
                    // Starts a watchdog. If "SUPPORT" does not arrive within 6 seconds, or 30 at
                    // the last index, runRetry fires.
                    executeRetryTask(false)
                } else {
                    retryIndex = initialValue
                    currentUrl = ""
                    retryUrl = ""
                }
            } else {
                retryIndex = initialValue
                currentUrl = ""
                retryUrl = ""
            }
        } else if (url.startsWith("file:///") || url.startsWith("content://")) {
            // Local and content URLs cancel any pending retry and clear tracking. Other schemes
            // leave the retry state untouched.
            removeRetryTask(true)
        }
        logI("loadUrl->isReset: $reset, url: $mUrl")
        // Goes to the platform loader directly, so this method is not re-entered.
        superLoadUrl(mUrl)
    }

    /**
     * Thread-safe list refilled from NeukoEnvironment.h5OnlineList whenever updateMaxRetryTimes
     * runs while online. When offline, it keeps its previous contents.
     */
    private val h5Hosts = CopyOnWriteArrayList<String>()
    fun updateMaxRetryTimes() {
        // Offline budget is 1, a single reload. Online it is 1 + 2 × host count: two hosts give 5.
        maxRetryTimes = 1
        if (NeukoEnvironment.instance().isOnline) {
            h5Hosts.clear()
            h5Hosts.addAll(NeukoEnvironment.h5OnlineList)
            maxRetryTimes += h5Hosts.size * 2
        }
        logI("updateMaxRetryTimes->h5OnlineList: ${h5Hosts.toTypedArray().contentToString()}")
    }

    override fun reload() {
        // Clears the error flag so a reload does not count as failed because of an earlier error.
        bridgeWebViewClient?.isLoadWebError = false
        super.reload()
    }

    override fun loadUrl(url: String) {
        // A blank URL loads about:blank. javascript: and about: URLs skip retry tracking.
        if (url.isBlank()) {
            super.loadUrl("about:blank")
            return
        }
        if (url.startsWith("javascript:") || url.startsWith("about:")) {
            super.loadUrl(url)
            return
        }
        loadUrlInternal(url, true)
    }

    /**
     * A single instance, so removeCallbacks can cancel whichever delay is pending.
     */
    private val retryRunnable = Runnable { runRetry(this@BridgeWebView) }
    fun executeRetryTask(immediately: Boolean) {
        // Once retryIndex passes the budget, nothing is scheduled.
        if (retryIndex > maxRetryTimes) logW("executeRetryTask->exceeded maximum retry count: $maxRetryTimes")
        else {
            logI("executeRetryTask->retryIndex: $retryIndex, maxRetryTimes: $maxRetryTimes, immediately: $immediately")
            // At the last index, the 30-second wait gives the final attempt time before runRetry
            // reports the end. Example: with max 5 and index 5, the next run calls onRetryEnded.
            val delay = when {
                retryIndex == maxRetryTimes -> 30 * 1000L
                immediately -> 0L
                else -> 6 * 1000L
            }
            handler.postDelayed(retryRunnable, delay)
        }
    }

    fun removeRetryTask(reset: Boolean) {
        logI("removeRetryTask->isReset: $reset")
        // Reset clears counters and URLs. The pending task is removed either way.
        if (reset) {
            retryIndex = initialValue
            currentUrl = ""
            retryUrl = ""
        }
        handler.removeCallbacks(retryRunnable)
    }

    @CallSuper
    open fun onRetry(index: Int, maxTimes: Int, oldUrl: String, newUrl: String) {
        logW("retryRunnable->retryIndex: $index, maxRetryTimes: $maxTimes, oldUrl: $oldUrl, newUrl: $newUrl")
        // Stored for the onSupport report if this attempt succeeds.
        retryUrl = oldUrl
        webViewCallback?.onRetry(index, maxTimes, oldUrl, newUrl)
    }

    @CallSuper
    open fun onRetryEnded(url: String) {
        logE("retryRunnable->onRetryEnded")
        webViewCallback?.onRetryEnded(url)
    }

    private val mJurisdictionDialog by lazy {
        JurisdictionDialog(context)
    }

    /**
     * Does nothing when the context has no FragmentActivity. By default a denial is ignored.
     */
    internal fun permissionRequest(
        prompt: String,
        permission: String,
        onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = {},
    ) {
        fragmentActivity?.let {
            PermissionUtils.permissionRequest(it, prompt, permission, onSuccess, onNotPermission)
        }
    }

    internal fun permissionsRequest(
        prompt: String,
        permissions: List<String>,
        onSuccess: () -> Any?,
        onNotPermission: (List<String>) -> Any? = {},
    ) {
        fragmentActivity?.let {
            PermissionUtils.permissionsRequest(it, prompt, permissions, onSuccess, onNotPermission)
        }
    }

    internal fun showJurisdictionDialog(@StringRes resId: Int) {
        showJurisdictionDialog(getString(resId))
    }

    internal fun showJurisdictionDialog(message: String) {
        // The dialog is shown before its content and listener are set. Confirming opens this app's
        // system settings page.
        mJurisdictionDialog.show()
        mJurisdictionDialog.setContentView(message)
        mJurisdictionDialog.setSureView(getString(R.string.go_setting))
        mJurisdictionDialog.setOnDialogListener(object : JurisdictionDialog.OnDialogListener {
            override fun onCancel() {
                mJurisdictionDialog.dismiss()
            }

            override fun onSure() {
                mJurisdictionDialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
        })
    }

    /**
     * 启动第三方能力的Activity,并将远程服务的URL以参数形式携带
     */
    fun launchWithUrl(bean: OTActionBean, intent: Intent, courseId: String) {
        val murl = bean.murl
        val name = bean.name
        val builder = StringBuilder()
        if (courseId.isNotEmpty() && murl.toUri().host == NeukoEnvironment.instance().h5URL.toUri().host) {
            if (murl.contains("?")) {
                builder.append(murl).append("&").append(courseId)
            } else {
                builder.append(murl).append("?").append(courseId)
            }
            intent.putExtra("workspace_url", builder.toString())
        } else {
            intent.putExtra("workspace_url", murl)
        }
        intent.putExtra("workspace_name", name)
        context.startActivity(intent)
    }

    fun showConfirm(
        sureListener: View.OnClickListener? = null,
        sureBtnStr: String = "",
        title: String = "",
        message: String = "",
    ): ConfirmDialog? {
        // Returns null without a FragmentActivity. The confirm listener and label are set only
        // when sureBtnStr is not blank.
        fragmentActivity?.let {
            val dialog = ConfirmDialog(it)
            if (title.isNotBlank()) dialog.setTitle(title)
            if ((message.isNotBlank())) dialog.setMessage(message)
            if (sureBtnStr.isNotBlank()) dialog.setOnConfirmListener(sureListener, sureBtnStr)
            dialog.show()
            return dialog
        }
        return null
    }

    fun startPlayMedia(category: String, entry: SourceListEntry, sourceType: String) {
        // Only the first source URL is used. PPT HTML opens the preview, multimedia opens the
        // player, and anything else opens course detail; "home" chooses the IM variants.
        if (entry.sourceList.isEmpty()) return
        val mediaUrl = entry.sourceList[0]
        if (FileUtils.isPPTHtml(entry.type)) {
            if (category == "home") {
                PPTPreviewActivity.startActivityWithIM(
                    context,
                    entry.sourceName,
                    mediaUrl,
                    entry.sourceId
                )
            } else PPTPreviewActivity.startActivityWithCloud(
                context,
                entry.sourceName,
                mediaUrl
            )
        } else if (FileUtils.isMultiMedia(entry.type)) {
            startPlayingActivity(entry.sourceName, mediaUrl, sourceType)
        } else {
            if (category == "home") OutClassCourseDetailActivity.startActivityWithIMFile(
                context,
                entry
            ) else OutClassCourseDetailActivity.startActivityWithPreviewCourse(
                context,
                entry.sourceId,
                entry.sourceName,
                entry.sourceList.size
            )
        }
    }

    fun startPlayingActivity(fileName: String, playUrl: String, sourceType: String) {
        val intent = Intent(context, CloudPlayingActivity::class.java)
        intent.putExtra(ConstantUtils.SP_PLAYER_TYPE, sourceType)
        intent.putExtra("play_file_name", fileName)
        intent.putExtra("play_url", playUrl)
        context.startActivity(intent)
    }

    /**
     * 获得activity
     */
    val fragmentActivity: FragmentActivity?
        get() {
            // Looked up from the context on every access, so it is null when the context has no
            // FragmentActivity.
            return AndroidHelper.findFragmentActivity(context)
        }

    fun logE(message: String) {
        LogUtils.e(logTag, message)
    }

    fun logI(message: String) {
        LogUtils.i(logTag, message)
    }

    fun logW(message: String) {
        LogUtils.w(logTag, message)
    }

    data class ReceiveErrorReportBean(
        val function: String,
        val url: String,
        val errorCode: Int,
        val reason: String,
    )

    fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String {
        return context.getString(resId, *formatArgs)
    }

    private fun superLoadUrl(url: String) {
        // Bypasses the overridden loadUrl so bridge calls and retry loads do not reset the
        // tracking state.
        super.loadUrl(url)
    }

    companion object {
        @JvmStatic
        private val initialValue: Int = 0

        internal fun sendJsToJs(webView: BridgeWebView, json: String) {
            webView.superLoadUrl("javascript:window.NVBridge.send2Js($json);")
        }

        internal fun sendJsonToJs(webView: BridgeWebView, json: String) {
            webView.superLoadUrl("javascript:window.NVBridge.send2Js(JSON.stringify($json));")
        }

        internal fun runRetry(webView: BridgeWebView) {
            // Ends once the budget is used. Example: offline, max 1, the first run reloads, the
            // next check waits 30 seconds, and then onRetryEnded fires.
            if (webView.retryIndex >= webView.maxRetryTimes) {
                webView.onRetryEnded(webView.currentUrl)
                return
            }
            // Stops the stalled load before starting the next attempt.
            webView.stopLoading()
            webView.retryIndex++
            val oldUrl = webView.currentUrl
            var newUrl = oldUrl

            when (webView.retryIndex) {
                // The first attempt keeps the same URL and only reloads it.
                1 -> {}

                else -> {
                    // The host list is refreshed so the rotation uses the current online list.
                    webView.updateMaxRetryTimes()
                    if (NeukoEnvironment.instance().isOnline) {
                        val host = oldUrl.toUri().host
                        if (host != null) {
                            val hosts = webView.h5Hosts
                            val indexOf = hosts.indexOf(host)
                            if (indexOf != -1) {
                                val newHost = if (indexOf + 1 <= hosts.lastIndex) {
                                    hosts[indexOf + 1]
                                } else hosts[0]
                                newUrl = oldUrl.replace(host, newHost)
                            }
                        }
                    }
                }
            }
            webView.onRetry(
                webView.retryIndex,
                webView.maxRetryTimes,
                oldUrl,
                newUrl
            )
            // Clears the error flag so this attempt's result is judged on its own.
            webView.bridgeWebViewClient?.isLoadWebError = false
            if (webView.retryIndex == 1) {
                // Reloads natively and through the page's own location.reload, then schedules the
                // next check itself, because no loadUrlInternal call does it here.
                webView.reload()
                webView.superLoadUrl("javascript:window.location.reload(true)")
                webView.executeRetryTask(false)
            } else {
                // With reset false, retryIndex is kept, and the next watchdog is scheduled inside
                // loadUrlInternal.
                webView.loadUrlInternal(newUrl, false)
            }
        }
    }
}
