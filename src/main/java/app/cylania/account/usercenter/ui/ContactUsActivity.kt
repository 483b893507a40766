/*
 * Builds the contact-us screen. It sets the title, underlines the feedback-mail and WeChat-number
 * texts, and wires the tappable views to ContactUsClickListener instances with indexes 0 to 2 and
 * a long-click handler on the WeChat picture. A manifest meta-data flag can hide the whole WeChat
 * section, and the base sensor behaviour is enabled only when PhoneDataManager.isPad reports a
 * pad.
 */
package app.cylania.account.usercenter.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.view.View

import app.cylania.R
import app.cylania.base.BaseActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityContactUsBinding
import app.cylania.utils.PhoneDataManager

import unnamed.ContactUsClickListener
import unnamed.LongClickHandler

class ContactUsActivity : BaseActivity<AccActivityContactUsBinding>() {

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.contact_us))
    }

    override fun initListener() {
        super.initListener()
        binding.copyClientFeedbackMail.setOnClickListener(ContactUsClickListener(this, 0))
        binding.copyWechatNum.setOnClickListener(ContactUsClickListener(this, 1))
        binding.llSendMail.setOnClickListener(ContactUsClickListener(this, 2))
        binding.wechatPic.setOnLongClickListener(LongClickHandler(this, 0))
    }

    override fun initView() {
        super.initView()
        val paint: Paint = binding.copyClientFeedbackMail.paint
        // Assigning flags replaces every existing paint flag, anti-aliasing included, so
        // anti-aliasing has to be switched back on right after; the same applies to the WeChat
        // number below.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true
        val wechatNumPaint: Paint = binding.copyWechatNum.paint
        wechatNumPaint.flags = Paint.UNDERLINE_TEXT_FLAG
        wechatNumPaint.isAntiAlias = true
        // Reads the app's own manifest meta-data. The WeChat layout is hidden only when
        // APPLICATION_CHANGE equals "matrx"; a missing entry or any other value leaves it visible.
        val info: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val msg = info.metaData.getString("APPLICATION_CHANGE")
        if (msg != null) {
            if (msg == "matrx") {
                binding.wechatLayout.visibility = View.GONE
            }
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_contact_us
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }
}
