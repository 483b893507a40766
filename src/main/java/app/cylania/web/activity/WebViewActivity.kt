/*
 * Shows a web page in a BridgeWebView, taking its title, URL and page kind from intent extras.
 * initView reads the extras, wires the page callbacks and the refresh button, and then calls
 * reloadUrl. The refresh button also calls reloadUrl, which resets the error layout and the
 * responded flag before loading. When the page signals support, responded becomes true, and on
 * STATISTIC pages Back then sends an exit command to the page instead of navigating.
 */
package app.cylania.web.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView

import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityWebViewBinding
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.timer.RxTimer
import app.cylania.widget.webview.BridgeWebView
import app.cylania.widget.webview.BridgeWebViewCallback

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class WebViewActivity : BaseActivity<AccActivityWebViewBinding>() {

    /**
     * Assigned in initView, so reloadUrl and the callbacks must not run before it.
     */
    internal lateinit var webView: BridgeWebView

    /**
     * Created lazily and only for STATISTIC pages, then reused across reloads; onSupport and
     * onDestroy cancel it.
     */
    internal var timer: RxTimer? = null
    /**
     * Cleared on every reload, so Back only sends the exit command after the currently loaded page
     * has acknowledged.
     */
    private var responded: Boolean = false
    private var pageType: PageType = PageType.REPORT
    private var url: String = ""

    companion object {
        @JvmStatic
        fun startWebViewActivity(context: Context, title: String, url: String, pageType: Int) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("TAG_TITLE", title)
            intent.putExtra("TAG_URL", url)
            intent.putExtra("TAG_PAGETYPE", pageType)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_web_view

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        val title = intent?.getStringExtra("TAG_TITLE") ?: ""
        setting.setTitle(title)
    }

    override fun initListener() {
        super.initListener()
        binding.btnRefresh.setOnClickListener {
            reloadUrl()
        }
    }

    override fun initView() {
        super.initView()
        webView = findViewById<BridgeWebView>(R.id.webView)!!
        webView.setLifecycleOwner(this)

        webView.jsCommandListener = object : BridgeWebView.JsCommandListener {

            // Closes this screen, whatever category or router the page sends.
            override fun onCloseWindow(category: String, router: String?) {
                finish()
            }

            override fun onSupport(category: String) {
                // The loading indicator and the timer are stopped as soon as the page answers.
                responded = true

                dismissLoading()
                timer?.cancel()
            }

            override fun handleJsCommand(
                json: String,
                jsonObject: JSONObject,
                action: String,
                category: String,
                paramObject: JSONObject?
            ) {
            }
        }

        webView.webViewCallback = object : BridgeWebViewCallback {
            override fun onPageFinished(view: WebView, url: String, isLoadWebError: Boolean) {
                // Loading is dismissed on both success and failure; on error the web view is
                // swapped for the error layout, which reloadUrl swaps back.
                dismissLoading()
                if (isLoadWebError) {
                    webView.visibility = View.GONE
                    binding.rlNetworkError.visibility = View.VISIBLE
                }
            }

        }

        val tempUrl = intent?.getStringExtra("TAG_URL") ?: ""
        url = tempUrl
        // A missing extra means STATISTIC (ordinal 0); a missing intent means REPORT
        val pageType = intent?.getIntExtra("TAG_PAGETYPE", 0)
        // A null from a missing intent matches no branch, so it becomes REPORT; 1, 7 or -1 also
        // become REPORT.
        this.pageType = when (pageType) {
            PageType.STATISTIC.ordinal -> PageType.STATISTIC
            PageType.GRADE.ordinal -> PageType.GRADE
            else -> PageType.REPORT
        }

        // Runs last because reloadUrl reads url and pageType, which are only set just above.
        reloadUrl()
    }

    /**
     * Every load restores the visible web view, hides the error layout and forgets any earlier
     * acknowledgment.
     */
    internal fun reloadUrl() {
        LogUtils.i("WebViewAct", "reloadUrl E pageType = %s, mUrl = %s", pageType.name, url)

        showLoading()

        webView.visibility = View.VISIBLE
        binding.rlNetworkError.visibility = View.GONE
        responded = false
        webView.retryTaskEnable = false
        webView.loadUrl(url)

        // Only STATISTIC pages start the 10-second timer.
        if (pageType == PageType.STATISTIC) {
            if (timer == null) {
                timer = RxTimer()
            }
            timer?.timer(10, TimeUnit.SECONDS) {
            }
        }
    }

    override fun onBackPressed() {
        // Precedence: an acknowledged STATISTIC page gets the exit message and the screen stays
        // open; otherwise web history is popped; otherwise the screen closes.
        when {
            responded && pageType == PageType.STATISTIC -> {
                // The message uses the c, a, p and b keys that the entry classes map to category,
                // action, parameters and broadcast.
                webView.send2Js("{\"c\": \"classHour\", \"a\": \"exit\",\"p\": {}, \"b\": 0 }")
            }
            webView.canGoBack() -> {
                webView.goBack()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and clearing the timer here stops it from outliving the activity.
        timer?.cancel()
        timer = null
    }

    /**
     * The ordinals are the integer codes sent as TAG_PAGETYPE, so reordering these constants
     * changes which page each caller gets.
     */
    enum class PageType {
        STATISTIC,
        REPORT,
        GRADE
    }
}
