/*
 * Turns a Umeng push message into navigation. The message's custom JSON holds a nested "neuclass"
 * object whose router URL carries an nkcTypeCode query parameter. handleUMessage uses that code to
 * store per-type data and flags in ConstantUtils, then starts the task web page, HomeActivity or
 * SplashActivity. The ConstantUtils fields act as shared state for whichever screen opens next,
 * and -1 in pushMsgCode marks that state as cleared. toTaskWebActivity adds account tokens, the
 * app version and the language to the URL, and clears that state after launching.
 */
package app.cylania.umeng_push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.account.SplashActivity
import app.cylania.home.HomeActivity
import app.cylania.jump.JumpActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.videoclass.activity.RetryActivity
import app.cylania.videoclass.activity.VideoAroundClassActivity
import app.cylania.workspace.ui.TaskWebActivity

import com.velmerel.account.NeuAccount
import com.umeng.message.entity.UMessage

import org.json.JSONObject

/**
 * <pre>
 *     @desc    : 厂商推送工具
 * </pre>
 */
object PushUtils {
    /**
     * Intent extra, set to true on the HomeActivity intent that a push starts.
     */
    const val KEY_IS_FROM_PUSH = "KEY_IS_FROM_PUSH"

    /** 需要过滤的 Activity **/
    private val ignoreActivityClasses: List<Class<*>> =
        listOf(VideoAroundClassActivity::class.java, RetryActivity::class.java, JumpActivity::class.java)

    @JvmStatic
    fun getNeuclassRouterUriFromCustom(custom: String): Uri? {
        // Parses twice, because the "neuclass" field is itself a JSON string, e.g.
        // {"neuclass":"{\"neuclassRouterUrl\":\"...\"}"}. A missing field gives an empty string,
        // which fails the second parse. Any parse error is logged and gives null.
        return runCatching {
            val neuClass = JSONObject(custom).optString("neuclass")
            val jsonObject = JSONObject(neuClass)
            val routerUrl = jsonObject.optString("neuclassRouterUrl")
            Uri.parse(routerUrl)
        }.onFailure {
            LogUtils.e("PushUtils", "getNeuclassRouterUri - custom: $custom, error: " + it.message)
        }.getOrNull()
    }

    @JvmStatic
    fun getNkcTypeCodeByUri(uri: Uri): Int {
        // A missing parameter and a non-integer value both give 0, which handleUMessage treats as
        // unsupported. For example, nkcTypeCode=2002 gives 2002, while nkcTypeCode=abc is logged
        // and gives 0.
        val nkcTypeCode = uri.getQueryParameter("nkcTypeCode")
        if (nkcTypeCode == null) {
            return 0
        }
        return runCatching {
            nkcTypeCode.toInt()
        }.onFailure {
            LogUtils.e("PushUtils", "getNkcTypeCodeByUri - nkcTypeCode: $nkcTypeCode, error: " + it.message)
        }.getOrNull() ?: 0
    }

    @JvmStatic
    fun getTaskUrlByUri(uri: Uri): String? {
        return uri.getQueryParameter("taskUrl")
    }

    /**
     * 处理推送，根据推送信息，跳转对应页面
     *
     * @param activity 当前 Activity
     * @param message 推送信息
     * @param isOffline  true：离线消息，false：在线消息
     * @return true：处理成功，false：不支持的推送类型
     */
    @JvmStatic
    @JvmOverloads
    fun handleUMessage(activity: Activity, message: UMessage, isOffline: Boolean = false): Boolean {
        val custom = message.custom
        // Returns false before any ConstantUtils state is touched when the URI or the code cannot
        // be read.
        val neuClassRouterUri = getNeuclassRouterUriFromCustom(custom) ?: return false
        val nkcTypeCode = getNkcTypeCodeByUri(neuClassRouterUri)
        if (nkcTypeCode == 0) {
            return false
        }
        // 准备数据
        when (nkcTypeCode) {
            // 2000 and 2001 need no extra data, 2002 stores the task URL and 2003 the raw query
            // string. Any other code returns false and leaves state unchanged.
            2000, 2001 -> {}

            2002 -> {
                // 作业链接
                val taskUrl = getTaskUrlByUri(neuClassRouterUri)
                ConstantUtils.pushMsgTaskUrl = taskUrl ?: ""
            }

            2003 -> {
                val query = neuClassRouterUri.query
                ConstantUtils.pushMsgHomeImQueryParam = query ?: ""
            }

            else -> {
                return false
            }
        }

        val isHomeActivityExisted = ActivityManager.instance().isHomeActivityExisted()
        LogUtils.i("PushUtils", "handleUMessage: isOffline: $isOffline, isTaskRoot: ${activity.isTaskRoot}, isHomeActivityExisted: $isHomeActivityExisted")
        // 消息记录/清除
        ConstantUtils.pushMsgCode = nkcTypeCode
        ConstantUtils.isOfflinePushMsg = isOffline
        // 处理消息
        if (!activity.isTaskRoot && isHomeActivityExisted) {
            val currentActivity = ActivityManager.instance().currentActivity()
            // If the foreground activity is one of the ignored classes, the push is dropped by
            // resetting the code to -1, yet it still reports true.
            if (ignoreActivityClasses.any { it == currentActivity?.javaClass }) {
                // 清除推送
                ConstantUtils.pushMsgCode = -1
                LogUtils.w("PushUtils", "handleUMessage ignoreClass: $currentActivity")
                return true
            }
            // For 2002 the URL is read again from the URI rather than from ConstantUtils.
            // toTaskWebActivity then resets the stored push state itself.
            if (nkcTypeCode == 2002) {
                // 作业链接跳转
                LogUtils.d("PushUtils", "handleUMessage toTaskWebActivity")
                val taskUrl = getTaskUrlByUri(neuClassRouterUri)
                toTaskWebActivity(activity, taskUrl)
            } else {
                // 其他跳转
                Intent(activity, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) // 当要启动的Activity已经在栈中存在时，栈中位于该Activity上面的所有Activity将被清除
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 在新的task 中启动activity
                    // On this path pushMsgCode is left set, unlike the 2002 path.
                    putExtra(KEY_IS_FROM_PUSH, true)
                }.let {
                    activity.startActivity(it)
                }
            }
        } else {
            // 开始执行 APP 初始化流程
            LogUtils.w("PushUtils", "handleUMessage start splash activity, code: ${ConstantUtils.pushMsgCode}")
            val splashIntent = Intent(activity, SplashActivity::class.java)
            activity.startActivity(splashIntent)
        }
        // True means the push type is supported, even in the ignored-activity case.
        return true
    }

    /** 跳转到作业网页 **/
    fun toTaskWebActivity(context: Context, baseUrl: String?) {
        // A null or blank URL returns without launching and leaves ConstantUtils untouched.
        if (baseUrl.isNullOrBlank()) {
            LogUtils.w("PushUtils", "toTaskWebActivity failure: url is isNullOrBlank")
            return
        }
        Intent(context, TaskWebActivity::class.java).let { intent ->
            val aliveToken = NeuAccount.getAliveToken()
            val nToken = AccountManager.getInstance().nToken
            val versionName = PhoneDataManager.getAppVersionName()
            val language = LanguageUtil.getCurrentLanguage()
            // Each value is put into a string template before encoding, so a null token becomes
            // the text "null".
            val query = "atoken=${Uri.encode("$aliveToken")}&ntoken=${Uri.encode("$nToken")}" +
                "&v=${Uri.encode("$versionName")}&language=${Uri.encode("$language")}"
            // For example, "/task?id=1" becomes "/task?id=1&atoken=...", while "/task" becomes
            // "/task?atoken=...".
            val completeUrl = if (baseUrl.contains("?")) "$baseUrl&$query" else "$baseUrl?$query"
            intent.putExtra("workspace_url", completeUrl)
            // A non-activity context has no task to join, so it needs NEW_TASK to start an
            // activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // 消息记录/清除
            ConstantUtils.pushMsgCode = -1
            ConstantUtils.isOfflinePushMsg = false
            // 重置
            ConstantUtils.pushMsgTaskUrl = ""
        }
    }
}
