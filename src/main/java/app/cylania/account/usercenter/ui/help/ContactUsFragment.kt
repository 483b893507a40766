/*
 * Builds the contact page's three tap actions once the view exists. Two of them copy the text
 * shown on screen to the clipboard and confirm with a toast, and the third opens a mail chooser
 * addressed to the shown service mail. Every handler drops taps that come within 500 ms of the
 * previous one. A manifest meta-data value decides whether the WeChat block is shown at all.
 */
package app.cylania.account.usercenter.ui.help

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View

import app.cylania.R
import app.cylania.base.BaseFragment
import app.cylania.databinding.AccActivityContactUsBinding
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.ToastUtils

/**
 * The contact page inside the help screens: copy the service mail or WeChat id, or write a mail.
 */
class ContactUsFragment : BaseFragment<AccActivityContactUsBinding>() {

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_contact_us

    override fun useBaseStatusAndTitleBar(): Boolean = false

    override fun useBaseTitleBar(): Boolean = false

    override fun initView() {
        super.initView()
        val context = requireContext()
        // The same channel rule as the contact activity: no WeChat block for the "matrx" channel.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // When the application has no meta-data, metaData is null and the comparison sees null, so
        // the WeChat block stays visible.
        if (info.metaData?.getString("APPLICATION_CHANGE") == "matrx") {
            binding.wechatLayout.visibility = View.GONE
        }
        binding.copyClientFeedbackMail.setOnClickListener {
            if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                // The copied value is whatever text the layout currently shows, so the address on
                // screen and the one copied cannot differ.
                ClipBoardUtils.copyClipData("mail", binding.clientMailAddress.text.toString())
                ToastUtils.show(getString(R.string.trial_class_copy_ok))
            }
        }
        binding.copyWechatNum.setOnClickListener {
            if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                ClipBoardUtils.copyClipData("wechat", binding.wechatNum.text.toString())
                ToastUtils.show(getString(R.string.trial_class_copy_ok))
            }
        }
        binding.llSendMail.setOnClickListener {
            if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                // An ACTION_SENDTO intent with a mailto Uri is answered only by mail apps. The
                // chooser lets the user pick one each time, under the given title.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + binding.clientMailAddress.text))
                startActivity(Intent.createChooser(intent, getString(R.string.choose_mail_app)))
            }
        }
    }

    companion object {
        const val TAG = "ContactUsFragment"

        /**
         * JvmStatic lets Java callers write ContactUsFragment.newInstance() instead of going
         * through the Companion object.
         */
        @JvmStatic
        fun newInstance(): ContactUsFragment = ContactUsFragment()
    }
}
