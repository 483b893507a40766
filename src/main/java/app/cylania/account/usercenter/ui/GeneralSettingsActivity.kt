/*
 * Shows the general settings screen. It wires the three switches to SettingsSwitchListener with
 * indexes 0 to 2 and the language and home-type rows to SettingItemClickListener with indexes 0
 * and 1. initView seeds the switches and the language label from values saved in NewSpUtils.
 * onResume rewrites the notification row text from NotificationUtil every time the screen comes
 * back. clickGoSetting asks for notification permission through PermissionUtils.
 */
package app.cylania.account.usercenter.ui

import android.view.View

import app.cylania.R
import app.cylania.account.entry.LanguageEntity
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.dialog.BottomSheetDialog
import app.cylania.databinding.AccActivityGeneralSettingsBinding
import app.cylania.utils.CountryJsonParse
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneDataManager

import unnamed.ActionDispatcher
import unnamed.RequestActionHandler
import unnamed.SettingItemClickListener
import unnamed.SettingsSwitchListener

class GeneralSettingsActivity : BaseActivity<AccActivityGeneralSettingsBinding>() {

    private val logTag = GeneralSettingsActivity::class.java.simpleName

    var bottomSheetDialog: BottomSheetDialog? = null

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.acc_general_settings))
    }

    override fun initListener() {
        super.initListener()
        binding.also {
            it.switchEyeMode.setOnCheckedChangeListener(SettingsSwitchListener(this, 0))
            it.switchAutoSaveWB.setOnCheckedChangeListener(SettingsSwitchListener(this, 1))
            it.switchLowerMode.setOnCheckedChangeListener(SettingsSwitchListener(this, 2))
            it.llLanguage.setOnClickListener(SettingItemClickListener(this, 0))
            it.llHomeTypeNative.setOnClickListener(SettingItemClickListener(this, 1))
        }
    }

    override fun initView() {
        super.initView()
        binding.also {
            // Each switch shows the boolean stored under its own key.
            it.switchAutoSaveWB.isChecked = NewSpUtils.getBoolean("is_auto_save_wb")
            it.switchEyeMode.isChecked = NewSpUtils.getBoolean("is_eye_care")
            it.switchLowerMode.isChecked = NewSpUtils.getBoolean("is_lower_mode")
            it.llHomeTypeNative.visibility = View.VISIBLE
            // A stored locale_language of 0 shows the automatic-language text. Any other value
            // must be a valid index into getLanguageList; for example, 3 shows the content of list
            // item 3, cast to LanguageEntity.DataEntity.
            it.aboutLanguage.text = if (NewSpUtils.getInt("locale_language") == 0) {
                getString(R.string.language_auto)
            } else {
                (CountryJsonParse.getLanguageList(this)[NewSpUtils.getInt("locale_language")] as LanguageEntity.DataEntity).content
            }
        }
    }

    override fun initParams() {
        super.initParams()
        setFeatureNoTitle()
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(logTag, "onResume===${NotificationUtil.isNotifyEnabled(this)}")
        // Rechecked on each resume, so a notification change made outside the app shows up when
        // the user returns.
        if (!NotificationUtil.isNotifyEnabled(this)) {
            binding.tvNotification.text = getString(R.string.set_dialog_notifiction_go_open)
        } else {
            binding.tvNotification.text = getString(R.string.set_dialog_notifiction_go_close)
        }
    }

    fun clickGoSetting(view: View) {
        // ActionDispatcher(this, 10) goes in as the action argument, and the trailing lambda
        // passes the denied result to a new RequestActionHandler(14).
        PermissionUtils.notificationPermissionRequest(this, getString(R.string.permission_not_receive_notifications), ActionDispatcher(this, 10)) { denied -> RequestActionHandler(14).invoke(denied) }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_general_settings
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }
}
