/*
 * Holds the injected config and a lazily built OpenSDK API object, sends web-page share requests,
 * and routes each result back to its caller by transaction string. initConfig must run before any
 * other call, because getWechatAppId, createWXAPI and the api property all read initWechatConfig,
 * and reading it while unset throws. wxShareWeb stores its callback under the request's
 * transaction. The dispatch methods, called with the transaction WeChat returns, remove that
 * callback and run it, so a second result for the same transaction finds nothing. A result with an
 * unknown transaction is only logged.
 */
package app.cylania.wechat

import android.app.Application
import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.ConcurrentHashMap

/**
 * WeChat OpenSDK entry: the app config (id, logging, toasts), the API object, sharing a web page,
 * and the results that WXEntryActivity / WXPayEntryActivity hand back by transaction.
 */
object WechatUtils {

    private const val TAG = "WechatUtils"

    interface InitWechatConfig {
        fun logE(tag: String, message: String)
        fun logW(tag: String, message: String)
        fun logI(tag: String, message: String)
        fun logD(tag: String, message: String)
        fun getAppTag(): String
        fun getApplication(): Application
        fun getAppId(): String
        fun toast(message: String)
        fun onWechatNotInstalled()
    }

    lateinit var initWechatConfig: InitWechatConfig
        private set

    /**
     * Result callbacks of requests sent to WeChat, by transaction; each runs once.
     */
    private val pendingCallbacks = ConcurrentHashMap<String, (Boolean) -> Unit>()

    /**
     * Built on first use from the application, so initConfig must have run by then. The same
     * object serves registerApp, the install check and sendReq.
     */
    private val api: IWXAPI by lazy { createWXAPI(initWechatConfig.getApplication()) }

    @JvmStatic
    fun initConfig(config: InitWechatConfig) {
        initWechatConfig = config
    }

    @JvmStatic
    fun getWechatAppId(): String = initWechatConfig.getAppId()

    @JvmStatic
    fun createWXAPI(context: Context): IWXAPI = WXAPIFactory.createWXAPI(context, getWechatAppId(), true)

    @JvmStatic
    fun registerApp() {
        val registered = api.registerApp(getWechatAppId())
        initWechatConfig.logI(TAG, "registerApp: $registered")
    }

    /**
     * Shares a web page to the given scene. The callback gets the result WeChat reports, or false
     * at once when WeChat is not installed or the request is refused.
     */
    @JvmStatic
    fun wxShareWeb(
        scene: WechatScene,
        title: String,
        desc: String,
        thumbData: ByteArray?,
        webUrl: String,
        callback: (Boolean) -> Unit
    ) {
        if (!api.isWXAppInstalled) {
            initWechatConfig.onWechatNotInstalled()
            callback(false)
            return
        }
        val message = WXMediaMessage(WXWebpageObject(webUrl)).apply {
            this.title = title
            this.description = desc
            this.thumbData = thumbData
        }
        val req = SendMessageToWX.Req().apply {
            // The key is "webpage" followed by the current millisecond count. The same string
            // comes back to dispatchSendMessageResult.
            transaction = "webpage" + System.currentTimeMillis()
            this.message = message
            this.scene = scene.scene
        }
        // Stored before sending, so a result cannot arrive ahead of its callback. If the send is
        // refused, the callback is removed again, so it still runs only once.
        pendingCallbacks[req.transaction] = callback
        if (!api.sendReq(req)) {
            pendingCallbacks.remove(req.transaction)
            initWechatConfig.logW(TAG, "wxShareWeb sendReq failed")
            callback(false)
        }
    }

    @JvmStatic
    fun dispatchSendMessageResult(transaction: String, success: Boolean) {
        initWechatConfig.logI(TAG, "dispatchSendMessageResult transaction: $transaction, success: $success")
        pendingCallbacks.remove(transaction)?.invoke(success)
    }

    @JvmStatic
    fun dispatchAuthCodeResult(transaction: String, success: Boolean, code: String?) {
        initWechatConfig.logI(TAG, "dispatchAuthCodeResult transaction: $transaction, success: $success, hasCode: ${code != null}")
        // Reports success only when a code came with the result. The code itself is not passed to
        // the callback.
        pendingCallbacks.remove(transaction)?.invoke(success && code != null)
    }

    @JvmStatic
    fun dispatchPayResult(transaction: String, success: Boolean) {
        initWechatConfig.logI(TAG, "dispatchPayResult transaction: $transaction, success: $success")
        pendingCallbacks.remove(transaction)?.invoke(success)
    }
}
