package unnamed

import android.view.View
import app.cylania.R
import app.cylania.account.usercenter.ui.SuccessActivity
import app.cylania.utils.ToastUtils
import app.cylania.widget.view.PasswordEditText

/**
 * The Reset button: checks the two password fields (empty, under 6 characters, mismatch, in that
 * order) and sends the new password with the reset key the screen was opened with.
 */
class ResetButtonClickListener(private val activity: SuccessActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val pwd = activity.findViewById<PasswordEditText>(R.id.etInputPwd).text.toString()
        val confirmPwd = activity.findViewById<PasswordEditText>(R.id.etInputConfirmPwd).text.toString()
        if (pwd.isEmpty() || confirmPwd.isEmpty()) {
            ToastUtils.show(activity.getString(R.string.please_input_password))
            return
        }
        if (pwd.length < 6 || confirmPwd.length < 6) {
            ToastUtils.show(activity.getString(R.string.please_input_password_rule))
            return
        }
        if (pwd != confirmPwd) {
            ToastUtils.show(activity.getString(R.string.passwrod_fail_conflicting))
            return
        }
        val authKey = activity.intent.getStringExtra("reset_authkey") ?: ""
        activity.presenter.resetPassWord(authKey, pwd, activity)
    }
}
