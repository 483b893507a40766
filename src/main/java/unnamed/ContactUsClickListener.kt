/*
 * Handles the contact screen's clicks with one listener class whose type picks the action. It can
 * copy the shown mail address or WeChat number to the clipboard with a toast, open a mail-app
 * chooser, or open system settings. Within the first three actions, a click that comes within 500
 * ms of the previous one is ignored.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.view.View
import app.cylania.R
import app.cylania.account.usercenter.ui.ContactUsActivity
import app.cylania.utils.ClipBoardUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.ToastUtils

class ContactUsClickListener(private val activity: ContactUsActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                // Copies whatever text the view shows at click time.
                ClipBoardUtils.copyClipData("mail", activity.binding.clientMailAddress.text.toString())
                ToastUtils.show(activity.getString(R.string.trial_class_copy_ok))
            }
            1 -> if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                ClipBoardUtils.copyClipData("wechat", activity.binding.wechatNum.text.toString())
                ToastUtils.show(activity.getString(R.string.trial_class_copy_ok))
            }
            2 -> if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                // SENDTO with a mailto URI limits handlers to apps that send email.
                var intent = Intent("android.intent.action.SENDTO", Uri.parse("mailto:service@contact.example"))
                // The chooser makes the user pick an app each time rather than a remembered
                // default.
                intent = Intent.createChooser(intent, activity.getString(R.string.choose_mail_app))
                activity.startActivity(intent)
            }
            // opens the app's system settings page
            else -> activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", activity.applicationContext.packageName, null)))
        }
    }
}
