/*
 * An in-app browser screen that takes a workspace URL and title from the launching intent, appends
 * language, app version and a fixed c=w parameter, and loads the result into a bridge web view.
 * The web view callback updates the back and forward icons, the loading-error overlay and the
 * refresh or close button whenever a page starts or finishes. The address field also works as an
 * input: while it has focus the toolbar switches to editing mode, and an IME action or the go
 * button loads the typed text. The home button reloads the built workspace URL, and the close
 * button steps back through history, finishing the activity once no history remains.
 */
package app.cylania.workspace.ui

import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.Utilities
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.TextView
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.base.NeukoEnvironment
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.HomeWorkspaceBrowserBinding
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.webview.BridgeWebViewCallback

class OutClassBrowserActivity : BaseMvpActivity<AccountPresenter, HomeWorkspaceBrowserBinding>(),
    AccountContract.AccountView {
    /**
     * Full URL built in initView and reused by goBack as the home target; it stays empty if the
     * intent carried no workspace_url.
     */
    @JvmField
    var workspaceUrl: String = ""

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.home_workspace_browser
    }

    override fun useBaseTitleBar(): Boolean {
        return true
    }

    override fun useBaseStatusAndTitleBar(): Boolean {
        return true
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        // The title is set only when the extra is present; otherwise the base title bar keeps its
        // own setting.
        val title = intent.getStringExtra("workspace_name")
        if (title != null) {
            setting.setTitle(title)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        val url = intent.getStringExtra("workspace_url")
        // Without a URL the error overlay is shown and the method returns before the callback is
        // attached or anything is loaded, so workspaceUrl stays empty.
        if (url == null) {
            // Visibility is written only when it differs from the wanted value; the same guard is
            // used for the overlay elsewhere.
            if (binding.workspaceFlWebviewLoadingError.visibility != View.VISIBLE) binding.workspaceFlWebviewLoadingError.visibility =
                View.VISIBLE
            return
        } else {
            if (binding.workspaceFlWebviewLoadingError.visibility != View.GONE) binding.workspaceFlWebviewLoadingError.visibility =
                View.GONE
        }
        workspaceUrl =
            url + "?language=" + LanguageUtil.getCurrentLanguage() + "&v=" + PhoneDataManager.getAppVersionName() + "&c=w"
        binding.workspaceTvBrowserUrl.setText(workspaceUrl)
        val bridgeWebView = binding.workspaceBrowserWebview
        bridgeWebView.setLifecycleOwner(this)
        bridgeWebView.webViewCallback = object : BridgeWebViewCallback {
            // Fires for every navigation, including redirects, back and forward, so the address
            // field always shows the URL being loaded and any text typed there is overwritten.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (binding.workspaceFlWebviewLoadingError.visibility != View.GONE) binding.workspaceFlWebviewLoadingError.visibility =
                    View.GONE
                setPageLoaded(false)
                binding.workspaceTvBrowserUrl.setText(url)
                // Icons follow the web view's history at page start; onPageFinished, both arrow
                // handlers and onBack repeat the same check.
                if (!binding.workspaceBrowserWebview.canGoBack()) {
                    binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page_disable)
                } else {
                    binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page)
                }
                if (!binding.workspaceBrowserWebview.canGoForward()) {
                    binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page_disable)
                } else {
                    binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page)
                }
                // The home button is hidden while the app's own web view page is shown
                val isShow = url.contains(
                    NeukoEnvironment.instance().getURL() + "/edu_h5/#/webView"
                )
                // contains is a substring match, so any URL that includes this prefix, with more
                // path or query after it, also hides the home button.
                binding.workspaceIvHomePage.visibility = if (isShow) View.GONE else View.VISIBLE
                // This replaces the listener set in initListener with one that does the same
                // thing, reloading workspaceUrl through goBack.
                if (binding.workspaceIvHomePage.visibility == View.VISIBLE) {
                    binding.workspaceIvHomePage.setOnClickListener {
                        goBack()
                    }
                }
            }

            // isLoadWebError comes from the bridge callback; an error shows the overlay, and
            // success moves focus to the web view. That takes focus away from the address field,
            // whose focus listener then leaves editing mode.
            override fun onPageFinished(
                view: WebView,
                url: String,
                isLoadWebError: Boolean,
            ) {
                // Shows refresh and hides close, and also clears any editing-mode buttons through
                // setPageLoaded.
                setPageLoaded(true)
                if (!binding.workspaceBrowserWebview.canGoBack()) {
                    binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page_disable)
                } else {
                    binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page)
                }
                if (!binding.workspaceBrowserWebview.canGoForward()) {
                    binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page_disable)
                } else {
                    binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page)
                }
                if (isLoadWebError) {
                    if (binding.workspaceFlWebviewLoadingError.visibility != View.VISIBLE) binding.workspaceFlWebviewLoadingError.visibility =
                        View.VISIBLE
                } else {
                    binding.workspaceBrowserWebview.requestFocus()
                }
            }
        }
        bridgeWebView.loadUrl(workspaceUrl)
    }

    // Finished pages show the refresh button, loading pages show the close button instead
    fun setPageLoaded(loaded: Boolean) {
        // Besides swapping close and refresh, this always hides the clear and go buttons and
        // resets the input background, so a page start or finish ends the editing look even if the
        // field still has focus.
        binding.workspaceIvLoadingBrowserClose.visibility = if (loaded) View.GONE else View.VISIBLE
        binding.workspaceIvRefreshBrowser.visibility = if (!loaded) View.GONE else View.VISIBLE
        binding.workspaceIvCleanUrl.visibility = View.GONE
        binding.workspaceIvGoToPage.visibility = View.GONE
        binding.workspaceTvClassBrowserInput.setBackgroundResource(R.drawable.home_workspace_browser_input_bg)
    }

    /**
     * true means editing: refresh is hidden, clear and go are shown, and the field gets the
     * editing background. false shows refresh but leaves the close button untouched, so during a
     * load both can be visible.
     */
    fun onEditInputUrl(focusable: Boolean) {
        binding.workspaceIvRefreshBrowser.visibility = if (focusable) View.GONE else View.VISIBLE
        binding.workspaceIvCleanUrl.visibility = if (focusable) View.VISIBLE else View.GONE
        binding.workspaceIvGoToPage.visibility = if (focusable) View.VISIBLE else View.GONE
        binding.workspaceTvClassBrowserInput.setBackgroundResource(if (focusable) R.drawable.home_workspace_browser_inputing_bg else R.drawable.home_workspace_browser_input_bg)
    }

    override fun initListener() {
        // Reloads the current page, which runs onPageStarted and onPageFinished again.
        binding.workspaceIvRefreshBrowser.setOnClickListener { v: View? ->
            binding.workspaceBrowserWebview.reload()
        }
        // Icons are updated right after the goBack call rather than waiting for the page
        // callbacks.
        binding.workspaceIvLastBrowserPage.setOnClickListener { v: View? ->
            binding.workspaceBrowserWebview.goBack()
            if (!binding.workspaceBrowserWebview.canGoBack()) {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page_disable)
            } else {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page)
            }
            if (!binding.workspaceBrowserWebview.canGoForward()) {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page_disable)
            } else {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page)
            }
        }
        binding.workspaceIvNextBrowserPage.setOnClickListener { v: View? ->
            binding.workspaceBrowserWebview.goForward()
            if (!binding.workspaceBrowserWebview.canGoBack()) {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page_disable)
            } else {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page)
            }
            if (!binding.workspaceBrowserWebview.canGoForward()) {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page_disable)
            } else {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page)
            }
        }
        // Focus alone drives editing mode, so tapping into the field switches the toolbar and
        // losing focus switches it back.
        binding.workspaceTvBrowserUrl.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean -> onEditInputUrl(hasFocus) }
        // Any of search, send, next or done submits the typed text; other action ids keep editing
        // mode and return false so the default handling still runs.
        binding.workspaceTvBrowserUrl.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            LogUtils.i(
                "OutClassBrowserActivity",
                "软键盘更改 $actionId  " + event?.action
            )
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                onEditInputUrl(false)
                goToUrlPage()
                try {
                    // A null service makes the !! throw, which the Exception branch logs; a
                    // non-Exception Throwable is swallowed with no log.
                    val imm = Utilities.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm!!.hideSoftInputFromWindow(
                        binding.workspaceTvBrowserUrl.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                } catch (e: Exception) {
                    LogUtils.e(
                        "OutClassBrowserActivity",
                        "软键盘异常" + ExceptionUtils.getStackTrace(e)
                    )
                } catch (e: Throwable) {
                }
                // Returning true consumes the action, so the keyboard does not also act on it.
                return@setOnEditorActionListener true
            }
            onEditInputUrl(true)
            false
        }

        binding.workspaceIvLoadingBrowserClose.setOnClickListener { v: View? ->
            onBack()
        }

        // Empties the field but stays in editing mode, so the clear and go buttons remain visible.
        binding.workspaceIvCleanUrl.setOnClickListener { v: View? ->
            binding.workspaceTvBrowserUrl.setText("")
            onEditInputUrl(true)
        }

        binding.workspaceIvGoToPage.setOnClickListener { v: View? ->
            goToUrlPage()
        }

        // Loads workspaceUrl as a new navigation instead of stepping back through history.
        binding.workspaceIvHomePage.setOnClickListener { v: View? ->
            goBack()
        }

        // The overlay is hidden right away, before onPageStarted would hide it, and the page the
        // web view last tried is reloaded.
        binding.loadFailedReload.setOnClickListener {
            binding.workspaceFlWebviewLoadingError.visibility = View.GONE
            binding.workspaceBrowserWebview.reload()
        }
    }

    override fun useBaseOpenSensor(): Boolean {
        // The base sensor behaviour is enabled only on devices that PhoneDataManager reports as a
        // pad.
        return PhoneDataManager.isPad(this)
    }

    private fun goBack() {
        // Leaves editing mode first so the toolbar is back to its normal look before the load
        // begins.
        onEditInputUrl(false)
        binding.workspaceBrowserWebview.loadUrl(workspaceUrl)
    }

    private fun onBack() {
        onEditInputUrl(false)
        // Steps back one history entry if possible, and otherwise closes the activity, so repeated
        // taps walk back to the first page and then exit.
        if (binding.workspaceBrowserWebview.canGoBack()) {
            binding.workspaceBrowserWebview.goBack()
            if (!binding.workspaceBrowserWebview.canGoBack()) {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page_disable)
            } else {
                binding.workspaceIvLastBrowserPage.setImageResource(R.mipmap.vclass_browser_last_page)
            }
            if (!binding.workspaceBrowserWebview.canGoForward()) {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page_disable)
            } else {
                binding.workspaceIvNextBrowserPage.setImageResource(R.mipmap.vclass_browser_next_page)
            }
        } else {
            finish()
        }
    }

    fun goToUrlPage() {
        // The toolbar switches to the loading state at once, before the web view reports the page
        // start.
        setPageLoaded(false)
        val url = binding.workspaceTvBrowserUrl.getText().toString()
        if (url.startsWith("https://") || url.startsWith(
                "http://"
            )
        ) {
            LogUtils.i("OutClassBrowserActivity", "goToUrlPage----have https")
            binding.workspaceBrowserWebview.loadUrl(url)
            return
        }
        LogUtils.i(
            "OutClassBrowserActivity",
            "goToUrlPage----don't have:    https://" + url
        )
        binding.workspaceBrowserWebview.loadUrl("https://" + url)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
