/*
 * Finishes an account change flow whose kind arrives as the reset_type extra, an ordinal of
 * AccAuthenticationFragment.Type. For the password types the user enters a new password twice; the
 * button checks both fields and passes the authKey extra and the password to AccountPresenter.
 * resetPassWord, the AccountView callback, swaps the form for a success layout, and initView calls
 * it at once for the other non-negative types. The back button then either saves the new password
 * and returns to login, or just closes.
 */
package app.cylania.account.usercenter.ui

import androidx.core.view.isVisible

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.databinding.BaseActivitySuccessBinding
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

/**
 * Description:重置密码Activity
 */
class ChangePasswordActivity : BaseMvpActivity<AccountPresenter, BaseActivitySuccessBinding>(),
    AccountContract.AccountView {
    /**
     * Starts at 0 but initParams replaces it with the intent value, or -1 when the extra is
     * missing.
     */
    private var resetType = 0
    private var authKey = ""

    override fun getContentLayoutRes() = R.layout.base_activity_success
    override fun getPresenter(): AccountPresenter = AccountPresenter()
    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun initListener() {
        binding.apply {
            etInputPwd.setOnFocusChangeListener { _, hasFocus ->
                val pwd = etInputPwd.text.toString()
                // Only a field left with one to five characters warns; an empty field is left to
                // the button check.
                if (!hasFocus && pwd.isNotEmpty() && pwd.length < 6) {
                    ToastUtils.show(getString(R.string.please_input_password_rule))
                }
            }
            etInputConfirmPwd.setOnFocusChangeListener { _, hasFocus ->
                val confirmPwd = etInputConfirmPwd.text.toString()
                if (!hasFocus && confirmPwd.isNotEmpty() && confirmPwd.length < 6) {
                    ToastUtils.show(getString(R.string.please_input_password_rule))
                }
            }
            // 验证并重置密码
            btnReset.setOnClickListener {
                // Checks run in order and stop at the first failure: empty, then shorter than six,
                // then mismatch. Example: abc12 in both fields passes the first check and stops at
                // the length toast.
                if (StringUtils.isEmpty(etInputPwd.text.toString()) || StringUtils.isEmpty(etInputConfirmPwd.text.toString())) {
                    ToastUtils.show(getString(R.string.please_input_password))
                    return@setOnClickListener
                }
                if (etInputPwd.text.toString().length < 6 || etInputConfirmPwd.text.toString().length < 6) {
                    ToastUtils.show(getString(R.string.please_input_password_rule))
                    return@setOnClickListener
                }
                if (etInputPwd.text.toString() != etInputConfirmPwd.text.toString()) {
                    ToastUtils.show(getString(R.string.passwrod_fail_conflicting))
                    return@setOnClickListener
                }
                // Only the first field is sent, since the checks above ensure both are equal.
                presenter.resetPassWord(authKey, etInputPwd.text.toString(), this@ChangePasswordActivity)
            }
        }
    }

    override fun initParams() {
        super.initParams()
        // A missing extra becomes an empty key; the log records only whether it is empty, not the
        // value.
        authKey = intent.getStringExtra("reset_authkey") ?: ""
        resetType = intent.getIntExtra("reset_type", -1)
        LogUtils.d("ChangePasswordActivity", "authKey empty:%b", authKey.isEmpty())
    }

    override fun initView() {
        super.initView()
        setCustomTitleBarLeftClick(true)
        // For types other than the two password ones the form is skipped and the success screen
        // shown at once; -1, from a missing extra, fails the last test and keeps the form.
        if (resetType != AccAuthenticationFragment.Type.RESET_PWD.ordinal &&
            resetType != AccAuthenticationFragment.Type.FORGET_PWD.ordinal &&
            resetType >= 0
        ) {
            resetPassWord(false)
        }
        binding.apply {
            etInputConfirmPwd.setLostFocusShowDrawable(true)
            etInputPwd.setLostFocusShowDrawable(true)
        }
    }

    override fun onIvLeftClick() {
        // Leaving after a successful password change stores the new password for the saved login
        // type, 2 when none is stored, and routes to login; in every other case, including a
        // password change not yet confirmed, the activity just finishes.
        if ((resetType == AccAuthenticationFragment.Type.FORGET_PWD.ordinal || resetType == AccAuthenticationFragment.Type.RESET_PWD.ordinal)
            && binding.resetOKLayout.isVisible
        ) {
            AccountManager.getInstance().updateLoginPassword(
                NewSpUtils.getInt("login_type", 2),
                binding.etInputPwd.text.toString()
            )
            ActivityManager.instance().goLoginActivity()
        } else {
            finish()
        }
    }

    override fun resetPassWord(isOk: Boolean) {
        // Every call hides the form and shows the success layout; the branches below then pick
        // title and message by resetType, and a type matching none of them keeps the layout's own
        // text. Only RESET_PWD records hasPwd, FORGET_PWD does not.
        binding.resetBodyLayout.isVisible = false
        binding.resetOKLayout.isVisible = true
        if (resetType == AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal) {
            binding.resetTitle.text = getString(R.string.acc_set_cellphone_num)
            binding.resetOkMsg.text = getString(R.string.reset_phone_success)
        } else if (resetType == AccAuthenticationFragment.Type.EMAIL.ordinal) {
            binding.resetTitle.text = getString(R.string.acc_set_email)
            binding.resetOkMsg.text = getString(R.string.reset_email_success)
        } else if (resetType == AccAuthenticationFragment.Type.RESET_PWD.ordinal) {
            binding.resetTitle.text = getString(R.string.acc_reset_pwd)
            binding.resetOkMsg.text = getString(R.string.reset_password_success)
            NewSpUtils.saveData("hasPwd", true)
        } else if (resetType == AccAuthenticationFragment.Type.UNBIND.ordinal) {
            binding.resetTitle.text = getString(R.string.acc_unbinding)
            binding.resetOkMsg.text = getString(R.string.unbind_email_success)
        } else if (resetType == AccAuthenticationFragment.Type.FORGET_PWD.ordinal) {
            binding.resetTitle.text = getString(R.string.acc_reset_pwd)
            binding.resetOkMsg.text = getString(R.string.reset_password_success)
        }
    }

    companion object {
        /**
         * The reset button's click, for listeners that hold only the activity.
         */
        fun handleClick(activity: ChangePasswordActivity) {
            // Runs the same validation chain as a tap, so invalid input ends in a toast and no
            // request.
            activity.binding.btnReset.performClick()
        }
    }
}
