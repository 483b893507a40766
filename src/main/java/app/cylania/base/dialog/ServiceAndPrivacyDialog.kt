/*
 * Consent dialog that shows the service-agreement text with two tappable links and Exit/Agree
 * buttons reporting through OnServiceAndPrivacyCallback. In onCreate it blocks back and outside
 * taps, builds a SpannableString marking the last occurrence of each search term with underline,
 * colour and a ClickableSpan that opens PrivacyOrServiceActivity with a web_type extra, then sizes
 * the window to three quarters of the display width. Each button calls the callback first and then
 * dismisses. onStart reapplies the eye-care view to the root layout on every start.
 */
package app.cylania.base.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.cylania.R
import app.cylania.account.login.ui.PrivacyOrServiceActivity
import app.cylania.utils.EyecareUtils

class ServiceAndPrivacyDialog @JvmOverloads constructor(
    context: Context, themeResId: Int = R.style.BaseDialog
) : BaseEyeProtectionDialog(context, themeResId) {
    /**
     * The context must be an Activity; any other context fails this cast when the dialog is
     * constructed.
     */
    private val mActivity = context as Activity

    fun setOnServiceAndPrivacyCallback(callback: OnServiceAndPrivacyCallback?) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.login_item_privacy)
        // 设置文本
        val privacyText = findViewById<TextView>(R.id.privacy_msg)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans below.
        privacyText.movementMethod = LinkMovementMethod.getInstance()
        //设置劵子文本内容，包含超链接
        val j = getString(R.string.http_service_agreement_dialog).lastIndexOf(
            getString(R.string.agreement_search_text_Service)
        )
        val strlen = j + getString(R.string.agreement_search_text_Service).length
        val p = getString(R.string.http_service_agreement_dialog).lastIndexOf(
            getString(R.string.agreement_search_text_Privacy)
        )
        val plen = p + getString(R.string.agreement_search_text_Privacy).length
        val style = SpannableString(getString(R.string.http_service_agreement_dialog))
        style.setSpan(UnderlineSpan(), j, strlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, PrivacyOrServiceActivity::class.java)
                // Both links open the same activity; web_type 0 asks for the service agreement, 1
                // for the privacy policy.
                intent.putExtra("web_type", 0)
                context.startActivity(intent)
            }
        }, j, strlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context, R.color.color_1059FF
                )
            ), j, strlen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        style.setSpan(UnderlineSpan(), p, plen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(context, PrivacyOrServiceActivity::class.java)
                intent.putExtra("web_type", 1)
                context.startActivity(intent)
            }
        }, p, plen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context, R.color.color_1059FF
                )
            ), p, plen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyText.text = style
        // exit
        findViewById<Button>(R.id.privacy_exit).setOnClickListener {
            callback?.onExit()
            dismiss()
        }

        // agree
        findViewById<Button>(R.id.privacy_agree).setOnClickListener {
            callback?.onAgree()
            dismiss()
        }
        val w = window
        w?.let {
            val wm = w.windowManager
            val d = wm.defaultDisplay
            // This p is the window attributes and shadows the privacy index p above. A 1080 px
            // wide display gives a width of 810 px.
            val p = w.attributes
            p.width = (d.width * 0.75).toInt()
            w.attributes = p
        }

    }

    override fun onStart() {
        super.onStart()
        EyecareUtils.refreshEyeCareView(findViewById<RelativeLayout>(R.id.llRoot), mActivity, 1)
    }

    interface OnServiceAndPrivacyCallback {
        fun onExit()
        fun onAgree()
    }

    internal var callback: OnServiceAndPrivacyCallback? = null

}
