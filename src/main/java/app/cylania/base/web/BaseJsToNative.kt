/*
 * Receives JSON messages sent by page scripts through a JavaScript bridge, reads their "c", "a"
 * and "p" keys, and handles two actions natively: token timeout and opening a URL in an external
 * browser. Every other message is passed unchanged to the registered IBaseJsToNative listener. For
 * a token timeout, it either reports the current token at once or asks ActivityManager for a
 * refresh. In both cases mRefreshTokenCallBack pushes a reply into the page through
 * window.refreshMessage. setListener must run first, because it supplies the listener and the web
 * view that the reply is evaluated in.
 */
package app.cylania.base.web

import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import app.cylania.utils.ActivityManager
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.ThreadUtil
import com.velmerel.account.NeuAccount
import org.android.agoo.common.CallBack
import org.json.JSONObject
import java.util.HashMap

@Keep
class BaseJsToNative {
    private val TAG = "BaseJsToNative"
    private var iBaseJsToNative: IBaseJsToNative? = null

    @JvmField
    var mWebView: WebView? = null
    @JvmField
    var mX5WebView: com.tencent.smtt.sdk.WebView? = null
    /**
     * Holds the "c" of the most recent timeout_token message and is echoed back by the callback,
     * so overlapping refresh requests share one value and the last writer wins.
     */
    var refreshCategory: String = ""
    /**
     * On success, builds {"c": refreshCategory, "a": "refresh_token", "p": {"atoken": token}, "b":
     * 0} and sends it to the page. "atoken" is left out of "p" when there is no alive token.
     */
    val mRefreshTokenCallBack = object : CallBack {
        override fun onSuccess() {
            val dataInfo = HashMap<String, Any>()
            val params = HashMap<String, Any>()
            NeuAccount.getAliveToken()?.run {
                params["atoken"] = this
            }

            dataInfo["c"] = refreshCategory
            dataInfo["a"] = "refresh_token"
            dataInfo["p"] = params
            dataInfo["b"] = 0

            // The serialized JSON is inserted between single quotes as the string argument of the
            // script call.
            val dataInfoStr = GsonUtils.toJSONString(dataInfo)
            LogUtils.i(TAG, "===refreshToken===success===json:$dataInfoStr")

            // evaluateJavascript is posted to the UI thread because this callback runs on a
            // background thread when getJsInfo calls it. Whichever web view was not set is null
            // and is skipped.
            ThreadUtil.runOnUIThread {
                mWebView?.evaluateJavascript("window.refreshMessage('$dataInfoStr');", null)
                mX5WebView?.evaluateJavascript("window.refreshMessage('$dataInfoStr');", null)
            }
            // The listener is notified on the calling thread, not on the UI thread.
            iBaseJsToNative?.onWebViewRefreshToken()
        }

        override fun onFailure(code: String?, reason: String?) {
            LogUtils.w(TAG, "===refreshToken===code:$code, reason:$reason")
        }
    }

    @JavascriptInterface
    @Keep
    fun getJsInfo(json: String) {
        // Each key is read in its own try block, so a missing or wrongly typed key leaves only
        // that variable null and the other keys are still read.
        var category: String? = null
        var action: String? = null
        var physicalArgsData: JSONObject? = null
        val dataJson = try {
            JSONObject(json)
        } catch (e: Exception) {
            LogUtils.w(TAG, "===getJsInfo===Incorrect conversion format!!!")
            null
        }
        try {
            category = dataJson?.getString("c")
        } catch (e: Exception) {
            LogUtils.w(TAG, "===getJsInfo===Incorrect conversion format!!!")
        }

        try {
            action = dataJson?.getString("a")
        } catch (e: Exception) {
            LogUtils.w(TAG, "===getJsInfo===Incorrect conversion format!!!")
        }

        try {
            physicalArgsData = dataJson?.getJSONObject("p")
        } catch (e: Exception) {
            LogUtils.w(TAG, "===getJsInfo===Incorrect conversion format!!!")
        }
        LogUtils.i(TAG, "===getJsInfo=== \n c:$category, a:$action, p:$physicalArgsData")

        if (category != null) {
            // Token timeouts are handled on a worker thread and return early, so the listener
            // never sees them.
            if (action == "timeout_token") {
                ThreadUtil.runOnThread {
                    refreshCategory = category as String
                    // The token was already refreshed elsewhere: report the current one directly
                    val oldToken = physicalArgsData?.getString("oldAtoken")
                    // If the page's old token differs from the current alive token and no refresh
                    // is needed, the token was already renewed and is reported straight away.
                    // Otherwise a real refresh is started with the same callback.
                    if (oldToken != NeuAccount.getAliveToken() && !NeuAccount.needRefreshToken()) {
                        mRefreshTokenCallBack.onSuccess()
                    } else {
                        ActivityManager.refreshToken(mRefreshTokenCallBack)
                    }
                }
                return
            } else if (action == "ob") {
                var jumpWebviewUrl = physicalArgsData?.getString("url")
                jumpWebviewUrl?.run {
                    if (!startsWith("https://") && !startsWith("http://")) {
                        jumpWebviewUrl = "http://$jumpWebviewUrl"
                    }
                    LogUtils.i(TAG, " c:$category, open jump system webview, $jumpWebviewUrl")
                    // The VIEW intent is wrapped in a chooser and started from the current
                    // activity. Failures are logged, not thrown.
                    ThreadUtil.runOnUIThread {
                        try {
                            val uri: Uri = Uri.parse(jumpWebviewUrl)
                            val intent = Intent("android.intent.action.VIEW", uri)
                            ActivityManager.instance().currentActivity().startActivity(Intent.createChooser(intent, "browser"))
                        } catch (e: Exception) {
                            LogUtils.e(TAG, " jump system webveiw fail, ${e.message}")
                        }
                    }
                    // This return exits getJsInfo only when a URL was present. A null URL falls
                    // through to the listener.
                    return
                }
            }
        }
        // Reached for unparseable JSON, a null category, and any other action; the listener
        // receives the raw string.
        iBaseJsToNative?.onJsInfo(json)
    }

    /**
     * Each overload replaces the listener but sets only its own kind of web view, leaving the
     * other field as it was.
     */
    fun setListener(iCallBack: IBaseJsToNative?, webView: WebView?) {
        iBaseJsToNative = iCallBack
        mWebView = webView
    }

    fun setListener(iCallBack: IBaseJsToNative?, webView: com.tencent.smtt.sdk.WebView?) {
        iBaseJsToNative = iCallBack
        mX5WebView = webView
    }
}
