package unnamed

import android.view.View
import android.widget.EditText
import app.cylania.R
import app.cylania.account.usercenter.ui.SuccessActivity
import app.cylania.utils.ToastUtils

/**
 * Leaving the new-password field with fewer than 6 characters shows the password rule.
 * Empty fields are reported only when Reset is pressed.
 */
class ResetPwdFocusListener(private val activity: SuccessActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val pwd = (v as EditText).text.toString()
        if (!hasFocus && pwd.isNotEmpty() && pwd.length < 6) {
            ToastUtils.show(activity.getString(R.string.please_input_password_rule))
        }
    }
}
