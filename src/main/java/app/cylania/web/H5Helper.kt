package app.cylania.web

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.Keep

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.base.NeukoEnvironment
import app.cylania.base.web.BaseWebChromeClient
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.DialogUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.videoclass.control.ControlWindow
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.ClassDataManager
import app.cylania.web.entry.H5UserEntry

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

/**
 * Wraps one WebView. onCreate configures the view and registers H5JSBridge, so page messages
 * arrive through getJsInfo, and callJs and callJss push JSON strings back into page functions. The
 * lifecycle and call methods reach the view through the nullable webView field, which only
 * onCreate sets.
 */
class H5Helper {
    private val tag = "H5Helper"
    @SuppressLint("StaticFieldLeak")
    private var webView: WebView? = null
    /**
     * Used as the context for the SSL dialog and for the private cache directory.
     */
    private var activity: Activity? = null
    /**
     * Only one listener is held. It is called for every page message except an rpr/SUPPORT
     * request, and onDestroy clears it.
     */
    private var h5CommandListener: ((cmd: String) -> Unit)? = null

    @Keep
    inner class H5JSBridge {
        /**
         * The page sends a JSON object with fields c, a, p and wid. Each field is read on its own,
         * and a failed read is logged and leaves that field at its default. For example,
         * {"c":"rpr","a":"SUPPORT","wid":3} calls onH5Support(3), while malformed text leaves
         * category null and is passed on unchanged.
         */
        @JavascriptInterface
        @Keep
        fun getJsInfo(jsonStr: String) {
            LogPathUtils.setLogIsH5_W(tag, String.format("get js info:%s", jsonStr))
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject(jsonStr)
            } catch (e: Exception) {
                LogPathUtils.setLogIsH5_W(tag, String.format("json to object fail:%s", ExceptionUtils.getStackTrace(e)))
            }
            var category: String? = null
            var action: String? = null
            if (jsonObject != null) {
                try {
                    category = jsonObject.getString("c")
                } catch (e: Exception) {
                    LogPathUtils.setLogIsH5_W(tag, String.format("get category fail:%s", ExceptionUtils.getStackTrace(e)))
                }
            }
            if (jsonObject != null) {
                try {
                    action = jsonObject.getString("a")
                } catch (e: Exception) {
                    LogPathUtils.setLogIsH5_W(tag, String.format("get action fail:%s", ExceptionUtils.getStackTrace(e)))
                }
            }
            if (jsonObject != null) {
                try {
                    jsonObject.getJSONObject("p")
                } catch (e: Exception) {
                    LogPathUtils.setLogIsH5_W(tag, String.format("get action fail:%s", ExceptionUtils.getStackTrace(e)))
                }
            }
            // Stays -1 when wid is missing or not an integer, so a SUPPORT request without it gets
            // no reply.
            var wid = -1
            if (jsonObject != null) {
                try {
                    wid = jsonObject.getInt("wid")
                } catch (e: Exception) {
                    LogPathUtils.setLogIsH5_W(tag, String.format("get action fail:%s", ExceptionUtils.getStackTrace(e)))
                }
            }
            // Only this exact category and action pair is answered here. Every other message,
            // including unparseable text, goes to onReceiveH5Command.
            if (category == "rpr" && action == "SUPPORT") {
                // A wid of 0 or less drops the request without forwarding it.
                if (wid > 0) onH5Support(wid)
            } else {
                onReceiveH5Command(jsonStr)
            }
        }
    }

    /**
     * Replies to a SUPPORT request with the online students and local session data. The reply goes
     * to the ControlWindow stored under the wid as a string key, and nothing is sent if no window
     * has that key.
     */
    private fun onH5Support(wid: Int) {
        val controlWindow: ControlWindow? =
            ControlWindowManager.getInstance().mWindows[wid.toString()]
        val map = ClassDataManager.getInstance().mDataTransformUserData?.mMembersMap?.values
        val memberList: MutableList<HashMap<String, Any>> = ArrayList<HashMap<String, Any>>()
        // Keeps a member only if ConstantUtils.isStudent accepts its role and it is not offline.
        // The os field is 1 for a blackboard member and 0 otherwise.
        map?.forEach { if (ConstantUtils.isStudent(it.roleType) && !it.isOffline) {
                    val m = HashMap<String, Any>()
                    m["name"] = it.nickName
                    m["uid"] = it.uid.toString()
                    m["r"] = it.roleType
                    m["os"] = if (it.isBlackboard) 1 else 0
                    memberList.add(m)
                }
            }
        val p = HashMap<String, Any>()
        p["memberList"] = memberList
        val itemHashMap = HashMap<String, Any>()
        // The reply uses action mem in the same rpr category and echoes the wid it was asked for.
        itemHashMap["c"] = "rpr"
        itemHashMap["a"] = "mem"
        itemHashMap["p"] = p
        itemHashMap["b"] = 0
        itemHashMap["wid"] = wid
        val h5UserEntry = H5UserEntry()
        h5UserEntry.sid = ClassConfigManager.sessionId.toString()
        h5UserEntry.serverTs = NeuApi.account().serverTime
        h5UserEntry.nickname = ClassConfigManager.nickName
        h5UserEntry.role = ClassConfigManager.roleType.toShort()
        h5UserEntry.uid = NeuApiUtils.getInstance().mySelfUId.toString()
        // Comes from studentList and not from memberList above, and it is 0 when no user data
        // exists.
        h5UserEntry.userCount = ClassDataManager.getInstance().mDataTransformUserData?.studentList?.size ?: 0
        val url = NeukoEnvironment.instance().url
        h5UserEntry.net = url
        // This is the device clock in milliseconds, sent alongside serverTs.
        h5UserEntry.lts = System.currentTimeMillis()
        val currentLanguage = LanguageUtil.getCurrentLanguage()
        h5UserEntry.lang = currentLanguage
        itemHashMap["local"] = h5UserEntry
        // The whole map, including the nested H5UserEntry, is serialized to one JSON string.
        controlWindow?.callJs(GsonUtils.toJSONString(itemHashMap))
    }

    fun onResume() {
        webView?.onResume()
    }

    fun onPause() {
        webView?.onPause()
    }

    /**
     * Clears history, detaches the view from its layout, blanks the page, stops loading, drops the
     * chrome client and then destroys the view. Because the listener is cleared, later page
     * messages reach only ControlWindowManager.
     */
    fun onDestroy() {
        webView?.clearHistory()
        (webView?.parent as ViewGroup).removeView(webView)
        webView?.loadUrl("about:blank")
        webView?.stopLoading()
        webView?.webChromeClient = null
        webView?.destroy()
        h5CommandListener = null
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun onCreate(activity: Activity, webView: WebView) {
        this.activity = activity
        this.webView = webView
        webView.requestFocusFromTouch()
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        webView.isVerticalScrollBarEnabled = true
        webView.isHorizontalScrollBarEnabled = false
        webView.settings.apply {
            // Lets an HTTPS page load plain HTTP resources.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            loadWithOverviewMode = true
            useWideViewPort = true
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(false)
            displayZoomControls = false
            builtInZoomControls = false
            textZoom = 100
            // Caps the app cache at 1024 * 1024 * 10 = 10,485,760 bytes, stored in the activity's
            // private "webCache" directory.
            setAppCacheMaxSize((1024 * 1024 * 10).toLong())
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCacheEnabled(true)
            val appCachePath = this@H5Helper.activity?.getDir("webCache", Context.MODE_PRIVATE)?.path ?: ""
            setAppCachePath(appCachePath)
            allowFileAccess = true
            savePassword = false
            loadsImagesAutomatically = true
        }
        // SSL errors go to the user for a decision, and navigation stays inside this view.
        webView.setWebViewClient(object : WebViewClient() {
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Shows a two-button dialog. Loading continues or stops only after the user
                // answers.
                this@H5Helper.activity?.also { DialogUtils.showTwoButtonDialog(it, it.getString(R.string.cancel), it.getString(R.string.sure), "", it.getString(R.string.web_load_ssl_fail),object : DialogUtils.IDialogBtnListener {
                        override fun onSure() {
                            handler?.proceed() // 用户确认后忽略证书错误继续加载
                        }

                        override fun onCancel() {
                            handler?.cancel()
                        }
                    })
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning false lets the WebView load every navigation itself instead of handing
                // it elsewhere.
                return false
            }
        })
        webView.webChromeClient = BaseWebChromeClient()
        val h5JSBridge = H5JSBridge()
        // Pages call this bridge as startNativeWithInfo.getJsInfo(jsonString).
        this.webView?.addJavascriptInterface(h5JSBridge, "startNativeWithInfo")
    }

    fun loadUrl(url: String) {
        // Accepts only http/https URLs (isNetworkUrl) or bundled assets. Any other URL is ignored
        // without logging.
        if (URLUtil.isNetworkUrl(url) || url.startsWith("file:///android_asset/")) {
            LogUtils.i("[H5_DEBUG] ", "loadUrl:$url")
            webView?.loadUrl(url)
        }
    }

    fun reload() {
        webView?.reload()
    }

    fun callJs(json: String) {
        // JSONObject.quote turns the JSON into a JavaScript string literal, so the page function
        // receives a string and not an object. For example, {"a":1} becomes
        // startWithInfoOfObject("{\"a\":1}"). Posting runs the call on the view's thread.
        webView?.post { webView?.evaluateJavascript("startWithInfoOfObject(${JSONObject.quote(json)})", null) }
    }

    fun callJss(json: String) {
        // Quotes the JSON the same way as callJs but calls a different page function.
        webView?.post { webView?.evaluateJavascript("NativeCallJShasPostInfo(${JSONObject.quote(json)})", null) }
    }

    fun onReceiveH5Command(jsonStr: String) {
        // The listener runs first and ControlWindowManager always runs afterwards, so both see
        // each message.
        h5CommandListener?.invoke(jsonStr)
        ControlWindowManager.getInstance().handleH5Command(jsonStr)
    }

    fun setH5CommandListener(listener: (cmd: String) -> Unit) {
        // Replaces any earlier listener.
        h5CommandListener = listener
    }
}
