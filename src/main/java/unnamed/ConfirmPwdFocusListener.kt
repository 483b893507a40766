package unnamed

import android.view.View
import android.widget.EditText
import app.cylania.R
import app.cylania.account.usercenter.ui.SuccessActivity
import app.cylania.utils.ToastUtils
import app.cylania.widget.view.PasswordEditText

/**
 * Leaving the confirm-password field: under 6 characters shows the password rule, a value that
 * differs from the new password shows the mismatch. Empty fields are reported only when Reset is
 * pressed.
 */
class ConfirmPwdFocusListener(private val activity: SuccessActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val confirmPwd = (v as EditText).text.toString()
        if (hasFocus || confirmPwd.isEmpty()) return
        val pwd = activity.findViewById<PasswordEditText>(R.id.etInputPwd).text.toString()
        if (confirmPwd.length < 6) {
            ToastUtils.show(activity.getString(R.string.please_input_password_rule))
        } else if (pwd.isNotEmpty() && pwd != confirmPwd) {
            ToastUtils.show(activity.getString(R.string.passwrod_fail_conflicting))
        }
    }
}
