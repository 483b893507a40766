/*
 * Shows a secondary web page in a bridge WebView, building its address from the base and path
 * passed in the launching intent plus query parameters for token, language, version, device type
 * and an encoded environment string. Commands from the page can close this screen, open another
 * instance of it for a nested page, or ask it to send a red-point message back. On resume and on
 * support callbacks it pushes a home command to the page, but only after the page reports load
 * support. Losing the network shows a no-network layout, and restoring it hides the layout and
 * reloads. Leaving through the page or the back key sets the shared companion flag isFromSubMain.
 */
package app.cylania.course.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.course.entry.OTActionBean
import app.cylania.course.presenter.CourseContract
import app.cylania.course.presenter.MainPresenter
import app.cylania.databinding.HomeActivitySubMainWebBinding
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LocalWebUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.webview.home.HomeBridgeWebView
import org.json.JSONObject
import java.net.URLEncoder

/**
 * name SubMainWebActivity
 * description 主页子WebView
 */
class SubMainWebActivity : BaseMvpActivity<MainPresenter, HomeActivitySubMainWebBinding>(),
    CourseContract.MainPresenter {

    /**
     * Assigned in initView, so sendHomeCommand, onBackPressed and the network callbacks rely on
     * initView having run first.
     */
    lateinit var webView: HomeBridgeWebView

    override fun getSystemReceiverList(): ArrayList<String> = arrayListOf(
        "android.net.conn.CONNECTIVITY_CHANGE"
    )

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        // Reads the same "workspace_name" extra that startActivity writes; a null title leaves the
        // base title bar unchanged.
        val title = intent.getStringExtra("workspace_name")
        if (title != null) {
            setting.setTitle(title)
        }
    }

    override fun initView() {
        super.initView()
        webView = findViewById(R.id.webView)
        // Missing extras become empty strings, so the loaded address can be just the spliced query
        // parameters.
        val baseUrl = intent?.getStringExtra(KEY_BASE_URL).orEmpty()
        val pathUrl = intent?.getStringExtra(KEY_PATH_URL).orEmpty()
        webView.setLifecycleOwner(this)
        webView.jsCommandListener = object : HomeBridgeWebView.HomeJsCommandListener {
            override fun onCloseWindow(category: String, router: String?) {
                // The isFinishing check keeps a repeated close command from finishing the activity
                // twice.
                if (!isFinishing) {
                    isFromSubMain = true
                    finish()
                }
            }

            override fun onOpenSubMainWeb(bean: OTActionBean) {
                // Keeps this page's baseUrl and swaps in the bean's path, so nested pages open
                // under the same base.
                Companion.startActivity(this@SubMainWebActivity, baseUrl, bean.murl, bean.name, bean.showHeader)
            }

            override fun onSupport(category: String) {
                sendHomeCommand("showRedPoint")
            }

            override fun handleJsCommand(
                json: String,
                jsonObject: JSONObject,
                action: String,
                category: String,
                paramObject: JSONObject?
            ) {
            }

            override fun nativeUpgrade() {
            }
        }
        // The two parts are joined with no separator added between them.
        val webUrl = baseUrl + pathUrl
        val finalUrl = spliceSubMainWebUrl(webUrl)
        webView.loadUrl(finalUrl)
    }

    fun sendHomeCommand(action: String) {
        // Until the page reports load support, commands are dropped with a warning.
        if (!webView.isLoadSupport) {
            LogUtils.w("SubMainWebActivity", "webView is not load support.")
            return
        }
        // isShow is 1 while device detection is not recorded as complete (the default false gives
        // 1), otherwise 0.
        val isShow = if (!NewSpUtils.getBoolean("is_complete_device_detection", false)) 1 else 0
        // For "refresh" with detection incomplete this yields {"c": "home", "a":"refresh","p":
        // {"isShow":1}, "b": 0 }; action is inserted without escaping.
        val msg = "{\"c\": \"home\", \"a\":\"$action\",\"p\": {\"isShow\":$isShow}, \"b\": 0 }"
        webView.send2Js(msg)
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun onBackPressed() {
        // If the web view closes an enlarged-image layer, back only dismisses that layer, the
        // activity stays open and the flag is not set.
        val isHandled = webView.canClearViewLargerImageLayout()
        if (isHandled) {
            return
        }
        isFromSubMain = true
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        sendHomeCommand("refresh")
    }

    override fun onNetworkUnavailable() {
        super.onNetworkUnavailable()
        binding.layoutNoNet.root.visibility = View.VISIBLE
    }

    override fun onNetworkRestored() {
        super.onNetworkRestored()
        binding.layoutNoNet.root.visibility = View.GONE
        webView.reload()
    }

    override fun registerSystem() = true

    override fun getPresenter(): MainPresenter {
        return MainPresenter()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.home_activity_sub_main_web
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return true
    }

    override fun useBaseTitleBar(): Boolean {
        // Shows the base title bar when the extra is absent.
        return intent?.getBooleanExtra(KEY_SHOW_HEADER, true) ?: true
    }

    override fun fail(msg: String) {
    }

    companion object {
        private const val KEY_BASE_URL = "KEY_BASE_URL"

        private const val KEY_PATH_URL = "KEY_PATH_URL"

        private const val KEY_SHOW_HEADER = "KEY_SHOW_HEADER"

        /**
         * 从子Web页退出的标志位
         */
        var isFromSubMain = false

        /**
         * 拼接参数
         */
        fun spliceSubMainWebUrl(webUrl: String): String {
            val splice = if (webUrl.contains("?")) "&" else "?"
            val nToken = AccountManager.getInstance().nToken
            val currentLanguage = LanguageUtil.getCurrentLanguage()
            val versionName = PhoneDataManager.getAppVersionName()

            val envStr = LocalWebUtil.transformHomeAppCommand()
            // Only the q value is URL-encoded; token, language, version and device type are
            // appended exactly as returned.
            val url = StringBuilder()
                .append(webUrl)
                .append(splice)
                .append("ntoken=")
                .append(nToken)
                .append("&language=")
                .append(currentLanguage)
                .append("&v=")
                .append(versionName)
                .append("&d=")
                .append(ConstantUtils.deviceType)
                .append("&q=")
                .append(URLEncoder.encode(envStr, "UTF-8"))
                .toString()
            return url
        }

        /**
         * Writes the extras that initView, initBaseTitleBar and useBaseTitleBar read back when the
         * new activity starts.
         */
        @JvmStatic
        fun startActivity(context: Context, baseUrl: String, pathUrl: String, title: String?, showHeader: Boolean) {
            val intent = Intent(context, SubMainWebActivity::class.java)
            intent.putExtra(KEY_BASE_URL, baseUrl)
            intent.putExtra(KEY_PATH_URL, pathUrl)
            intent.putExtra("workspace_name", title)
            intent.putExtra(KEY_SHOW_HEADER, showHeader)

            // 如果context不是从activity中 必须携带FLAG_ACTIVITY_NEW_TASK
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
