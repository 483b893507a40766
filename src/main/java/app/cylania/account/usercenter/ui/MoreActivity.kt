/*
 * Shows the "more" settings screen with its title. The delete-account row is wired to open a web
 * view with the delete-account config, but only when its arrow is visible at the time initListener
 * runs.
 */
package app.cylania.account.usercenter.ui

import android.view.View

import app.cylania.ConfigConstants
import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityMoreBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.Jump2WebViewHelper
import app.cylania.utils.PhoneDataManager

class MoreActivity : BaseActivity<AccActivityMoreBinding>() {

    companion object {
        const val defaultCode = 0
    }

    override fun initListener() {
        super.initListener()
        // The delete-account entry is only clickable when its arrow is shown
        if (binding.llDelAccountRightArrow.visibility == View.VISIBLE) {
            binding.llDelAccount.setOnClickListener {
                Jump2WebViewHelper().sendWebViewConfig(this, ConfigConstants.BUILD_HOME_SETTING_DEL_ACCOUNT)
            }
        }
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(AndroidApiAdapter.getString(R.string.acc_more))
    }

    /**
     * The base sensor handling is turned on only when PhoneDataManager reports a pad.
     */
    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)
    override fun getContentLayoutRes(): Int = R.layout.acc_activity_more

    override fun initParams() {
        super.initParams()
        // Runs in initParams, so the no-title feature is set while parameters are being
        // initialised.
        setFeatureNoTitle()
    }
}
