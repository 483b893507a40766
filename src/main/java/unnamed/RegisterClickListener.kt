/*
 * Handles clicks in the registration UI held by RegisterManager, with one branch per kind; kinds
 * above 6 fall to the email code request. Branches switch between phone and email mode, open the
 * country or privacy and service pages, request verification codes, go to login, or validate and
 * submit the form. Submissions and code requests go through the manager's callback, so when it is
 * null validation still runs but nothing is sent.
 */
package unnamed

import android.content.Intent
import android.view.View
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.login.ui.PrivacyOrServiceActivity
import app.cylania.account.login.ui.SelectCountryActivity
import app.cylania.account.register.view.RegesterType
import app.cylania.account.register.view.RegisterManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils

class RegisterClickListener(private val mainActivity: RegisterManager, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> op0(v)
            1 -> op1(v)
            2 -> op2(v)
            3 -> op3(v)
            4 -> op4(v)
            5 -> op5(v)
            6 -> op6(v)
            else -> op7(v)
        }
    }

    private fun op0(v: View) {
        // Phone becomes email, and every other type becomes phone, including phone-and-email.
        mainActivity.bIsRegistering = true
        mainActivity.registerType =
            if (mainActivity.registerType == RegesterType.REGESTER_PHONE) RegesterType.REGESTER_EMAIL else RegesterType.REGESTER_PHONE
        mainActivity.updateRegisterType()
    }

    private fun op1(v: View) {
        // A click that isFastDoubleClick(1000) reports as a repeat is ignored, so one tap opens a
        // single page.
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) {
            return
        }
        val intent = Intent(mainActivity.context, SelectCountryActivity::class.java)
        mainActivity.context?.startActivity(intent)
    }

    private fun op2(v: View) {
        if (mainActivity.validatePhone()) {
            mainActivity.callback?.getPhoneVerifyCode(mainActivity.etPhoneNO?.getText().toString())
        }
    }

    private fun op3(v: View) {
        mainActivity.callback?.goToLogin()
    }

    private fun op4(v: View) {
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) {
            return
        }
        val intent = Intent(mainActivity.context, PrivacyOrServiceActivity::class.java)
        // web_type 0 here and 1 in the next branch pick which page PrivacyOrServiceActivity shows.
        intent.putExtra("web_type", 0)
        mainActivity.context?.startActivity(intent)
    }

    private fun op5(v: View) {
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) {
            return
        }
        val protocolIntent = Intent(mainActivity.context, PrivacyOrServiceActivity::class.java)
        protocolIntent.putExtra("web_type", 1)
        mainActivity.context?.startActivity(protocolIntent)
    }

    private fun op6(v: View) {
        // Until isRegisterRead is true, nothing is saved or submitted and only a reminder toast
        // appears.
        if (!mainActivity.isRegisterRead) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.login_regist_read_tip))
            return
        }
        // An empty deviceId hands MaintenanceTask(12) to ThreadUtil.runOnThread before the form is
        // checked.
        if (ConstantUtils.deviceId == "") {
            ThreadUtil.runOnThread(MaintenanceTask(12))
        }
        // This is reached only when isRegisterRead is true, so it always stores true.
        NewSpUtils.saveData("have_agreed_privacy_protocol", mainActivity.isRegisterRead)
        // Each type validates only its own fields and submits only when all of them pass. The &&
        // chains stop at the first failure, so later validators do not run.
        when (mainActivity.registerType) {
            RegesterType.REGESTER_EMAIL -> {
                if (mainActivity.validateEmail() && mainActivity.validatePassword(mainActivity.petREmailPassWord) && mainActivity.validateVerifyCode(
                        mainActivity.etREamilVerifyCode
                    )
                ) {
                    mainActivity.callback?.onRegister(mainActivity.getRigisterInfo(), mainActivity.registerType)
                }
            }

            RegesterType.REGESTER_PHONE_AND_EMAIL -> {
                // Both checks run before the results are combined, so the phone check still runs
                // when the email check fails. This type checks no password or verification code.
                val emailValid = mainActivity.validateEmail()
                val phoneValid = mainActivity.validatePhone()
                if (emailValid && phoneValid) mainActivity.callback?.onRegister(mainActivity.getRigisterInfo(), mainActivity.registerType)
            }

            RegesterType.REGESTER_PHONE -> {
                if (mainActivity.validatePhone() && mainActivity.validatePassword(mainActivity.etPhonePassword) && mainActivity.validateVerifyCode(
                        mainActivity.etVerifyCode
                    )
                ) {
                    mainActivity.callback?.onRegister(mainActivity.getRigisterInfo(), mainActivity.registerType)
                }
            }
        }
    }

    private fun op7(v: View) {
        // Requests an email code only when the email passes validation.
        if (mainActivity.validateEmail()) {
            mainActivity.callback?.getEmailVerifyCode(mainActivity.etREmailNO?.getText().toString())
        }
    }
}
