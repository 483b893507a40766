/*
 * Focus handler for fields of PerfectInformationActivity that does nothing when a field gains
 * focus. When a field loses focus, types 0 and 1 only refresh the confirm button with false. Type
 * 2 first checks the phone password, and any other type first checks the config password, both
 * with true.
 */
package unnamed

import android.view.View
import app.cylania.account.login.ui.PerfectInformationActivity

class PerfectInfoFocusListener(private val activity: PerfectInformationActivity, private val type: Int): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (type) {
            0 -> {
                if (!hasFocus) {
                    activity.updateConfirmButton(false)
                }
            }
            1 -> {
                if (!hasFocus) {
                    activity.updateConfirmButton(false)
                }
            }
            2 -> {
                if (!hasFocus) {
                    activity.checkPhonePassword(true)
                    activity.updateConfirmButton(false)
                }
            }
            else -> {
                if (!hasFocus) {
                    activity.checkConfigPassword(true)
                    activity.updateConfirmButton(false)
                }
            }
        }
    }
}
