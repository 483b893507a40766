/*
 * Checks a registration field when it loses focus, with type choosing phone, phone password, email
 * or email password. A set bIsRegistering flag suppresses that one check and is then cleared.
 * Gaining focus also clears it.
 */
package unnamed

import android.view.View
import app.cylania.account.register.view.RegisterManager

class RegisterFocusListener(private val manager: RegisterManager, private val type: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                // Example: with bIsRegistering true, losing focus skips validatePhone and clears
                // the flag, so the next focus loss validates.
                if (hasFocus || manager.bIsRegistering) {
                    manager.bIsRegistering = false
                } else manager.validatePhone()
            }
            1 -> {
                if (hasFocus || manager.bIsRegistering) {
                    manager.bIsRegistering = false
                } else manager.validatePassword(manager.etPhonePassword)
            }
            2 -> {
                if (hasFocus || manager.bIsRegistering) {
                    manager.bIsRegistering = false
                } else manager.validateEmail()
            }
            else -> {
                // Like the cases above, this validates only while isRegistering is clear.
                if (hasFocus || manager.bIsRegistering) {
                    manager.bIsRegistering = false
                } else manager.validatePassword(manager.petREmailPassWord)
            }
        }
    }
}
