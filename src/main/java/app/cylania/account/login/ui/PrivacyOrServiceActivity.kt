/*
 * Shows either the service agreement or the privacy policy in a bridge web view, with a progress
 * bar that tracks loading. The choice comes from the web_type int extra, which is read in
 * initParams. Both the title and the URL depend on that value.
 */
package app.cylania.account.login.ui

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityPrivacyOrServiceBinding
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.webview.BridgeWebViewCallback

class PrivacyOrServiceActivity : BaseActivity<AccActivityPrivacyOrServiceBinding>() {

    /**
     * 0 selects the service agreement and any other value selects privacy. A missing extra
     * defaults to 0.
     */
    private var webType = 0

    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_privacy_or_service

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        // Reads webType, so initParams must already have run or the title falls back to the
        // service one.
        setting.setTitle(getString(if (webType == 0) R.string.service else R.string.privacy))
    }

    /**
     * Init params
     */
    override fun initParams() {
        super.initParams()
        webType = intent.getIntExtra("web_type", 0)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        binding.wvView.let {
            it.setLifecycleOwner(this)
            it.retryTaskEnable = false
            it.webViewCallback = object : BridgeWebViewCallback {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    binding.pbProgress.progress = newProgress
                    // The bar is hidden once progress reaches 100, and nothing here shows it
                    // again.
                    if (100 == newProgress) {
                        binding.pbProgress.visibility = View.GONE
                    }
                }
            }
            val url = if (webType == 0) {
                getString(R.string.http_service_agreement)
            } else {
                getString(R.string.http_privacy_agreement)
            }
            it.loadUrl(url)
        }
    }
}
