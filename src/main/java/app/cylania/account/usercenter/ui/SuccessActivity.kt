/*
 * Shows a reset form that swaps to a success layout, with the title and message chosen by the
 * reset type passed in the intent. initParams reads that type, and initView relies on it, so
 * initParams must run first. For a non-negative type other than RESET_PWD or FORGET_PWD, initView
 * shows the success layout at once. For those two password flows the form stays up until
 * resetPassWord, the AccountView callback, swaps the layouts. The back button depends on the same
 * type and on whether the success layout is visible.
 */
package app.cylania.account.usercenter.ui

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.databinding.BaseActivitySuccessBinding
import app.cylania.account.usercenter.ui.AccAuthenticationFragment.Type
import app.cylania.base.BaseMvpActivity
import app.cylania.utils.ActivityManager
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.widget.view.PasswordEditText
import unnamed.ConfirmPwdFocusListener
import unnamed.ResetButtonClickListener
import unnamed.ResetPwdFocusListener

class SuccessActivity : BaseMvpActivity<AccountPresenter, BaseActivitySuccessBinding>(), AccountContract.AccountView {

    private var resetAuthKey: String = ""
    /**
     * Holds DEFAULT_TYPE only until initParams overwrites it from the intent.
     */
    private var resetType = DEFAULT_TYPE

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.base_activity_success
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun initListener() {
        findViewById<PasswordEditText>(R.id.etInputPwd).onFocusChangeListener = ResetPwdFocusListener(this)
        findViewById<PasswordEditText>(R.id.etInputConfirmPwd).onFocusChangeListener = ConfirmPwdFocusListener(this)
        findViewById<Button>(R.id.btnReset).setOnClickListener(ResetButtonClickListener(this))
    }

    override fun initParams() {
        super.initParams()
        // An absent extra becomes an empty string rather than null.
        resetAuthKey = intent.getStringExtra("reset_authkey") ?: ""
        // An absent extra gives -1, which matches no Type ordinal: initView then skips the
        // immediate success view, and resetPassWord sets no texts.
        resetType = intent.getIntExtra("reset_type", -1)
    }

    override fun initView() {
        super.initView()
        setCustomTitleBarLeftClick(true)
        // Example: with EMAIL's ordinal, the success layout appears at once; with RESET_PWD's
        // ordinal the form stays; with -1, neither happens.
        if (resetType != Type.RESET_PWD.ordinal && resetType != Type.FORGET_PWD.ordinal && resetType >= 0) {
            resetPassWord(false)
        }
        // Both password fields are set to show their drawable after they lose focus.
        findViewById<PasswordEditText>(R.id.etInputConfirmPwd).setLostFocusShowDrawable(true)
        findViewById<PasswordEditText>(R.id.etInputPwd).setLostFocusShowDrawable(true)
    }

    /**
     * 重写左侧key点击事件。
     */
    override fun onIvLeftClick() {
        // Only the two password flows go back to login, and only after success is shown; every
        // other case just closes this screen.
        if ((resetType == Type.FORGET_PWD.ordinal || resetType == Type.RESET_PWD.ordinal) && findViewById<LinearLayout>(R.id.resetOKLayout).visibility == View.VISIBLE) {
            ActivityManager.instance().goLoginActivity()
        } else {
            finish()
        }
    }

    /**
     * isOk is not read. Both layouts are swapped for any type, and a type matching no branch keeps
     * the old title and message.
     */
    override fun resetPassWord(isOk: Boolean) {
        findViewById<LinearLayout>(R.id.resetBodyLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.resetOKLayout).visibility = View.VISIBLE
        when (resetType) {
            Type.CELLPHONE_NUM.ordinal -> {
                // 换绑手机号成功
                findViewById<TextView>(R.id.resetTitle).text = getString(R.string.acc_set_cellphone_num)
                findViewById<TextView>(R.id.resetOkMsg).text = getString(R.string.reset_phone_success)
            }
            Type.EMAIL.ordinal -> {
                findViewById<TextView>(R.id.resetTitle).text = getString(R.string.acc_set_email)
                findViewById<TextView>(R.id.resetOkMsg).text = getString(R.string.reset_email_success)
            }
            Type.RESET_PWD.ordinal -> {
                // 重置密码成功
                findViewById<TextView>(R.id.resetTitle).text = getString(R.string.acc_reset_pwd)
                findViewById<TextView>(R.id.resetOkMsg).text = getString(R.string.reset_password_success)
                // Only RESET_PWD stores hasPwd as true; FORGET_PWD shows the same texts but stores
                // nothing.
                NewSpUtils.saveData("hasPwd", true)
            }
            Type.UNBIND.ordinal -> {
                // 解绑邮箱
                findViewById<TextView>(R.id.resetTitle).text = getString(R.string.acc_unbinding)
                findViewById<TextView>(R.id.resetOkMsg).text = getString(R.string.unbind_email_success)
            }
            Type.FORGET_PWD.ordinal -> {
                // 忘记密码成功
                findViewById<TextView>(R.id.resetTitle).text = getString(R.string.acc_reset_pwd)
                findViewById<TextView>(R.id.resetOkMsg).text = getString(R.string.reset_password_success)
            }
        }
    }

}
