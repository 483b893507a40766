/*
 * Shows the signed-in account's phone number, email, account name and password state, and runs the
 * verification flows that change, bind or unbind them or lead on to password reset and account
 * deletion. A row tap, or a "reset_type" extra, calls addAuthFragment, which lays
 * AccAuthenticationFragment over the list. The fragment calls back verifyAndChange, verifyAndDone
 * and getVerifyCode, which record the flow type and temporary country code and then call the
 * presenter. The presenter answers through validateCallback, the bind and unbind callbacks and
 * showMsg. A successful validation stores an auth key that the later bind requests send, so
 * validation has to come before binding.
 */
package app.cylania.account.usercenter.ui

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityAccountAndSecurityBinding
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

import unnamed.AccountSecurityClickListener

/**
 * description ：账号安全页
 */
class AccountAndSecurityActivity : BaseMvpActivity<AccountPresenter, AccActivityAccountAndSecurityBinding>(), AccountContract.AccountView, AccAuthenticationFragment.FragmentCallBack {
    /**
     * Points to the most recently added verification fragment; each addAuthFragment call replaces
     * it with a new instance.
     */
    private var mFragment: AccAuthenticationFragment? = null
    var titleBarSetting: ITitleBarSetting? = null
    /**
     * Refreshed on every resume from passWordSet == 1; it controls the red dot and is passed to
     * the fragment as "hasPwd".
     */
    private var mHasPwd = false
    private var verifyType = 0
    private val logTag = "AccountAndSecurityActivity"
    var email = ""
    var countryCode = ""
    /**
     * Holds the number with its "+" and country-code prefix; displayPhoneNumber is built from it
     * in onResume.
     */
    var phoneNumber = "+8613900000000"
    var displayPhoneNumber = "+86 13900000000"
    /**
     * Taken from the fragment before each presenter request and copied into countryCode only after
     * a phone bind succeeds.
     */
    var mTempCountryCode = ""
    /**
     * Pending new values set in verifyAndDone; the bind callbacks copy them into phoneNumber and
     * email only on success.
     */
    private var mNewCellPhone = ""
    private var mNewEmail = ""
    /**
     * Comes from the "reset_type" extra, where -1 means none; FORGET_PWD or SECURITY_AUTH opens
     * the verification page straight away on resume.
     */
    private var mResetType = -1
    /**
     * Type ordinal of the current flow; it picks the branch in validateCallback and is sent to
     * ChangePasswordActivity as "reset_type".
     */
    private var mModifyType = -1
    private var authType = -1
    /**
     * Replaced by the key that a status-200 validation returns; bindPhone and bindMail send it.
     */
    private var resetAuthKey = "authKey"

    public override fun onResume() {
        super.onResume()
        LogUtils.i(logTag, "KPI_PERF onResume")
        mHasPwd = AccountManager.instance.passWordSet == 1
        // Puts a space after the country code, e.g. countryCode "86" and phoneNumber
        // "+8613900000000" give "+86 13900000000"; with an empty code the bare "+" gets the space
        // instead.
        displayPhoneNumber =
            phoneNumber.replace("+" + countryCode, "+" + countryCode + " ", false)
        binding.tvCellPhoneNum.text = displayPhoneNumber
        binding.tvEmail.text = email
        binding.ivRedPoint.visibility = if (mHasPwd) View.INVISIBLE else View.VISIBLE
        LogUtils.i(logTag, " mEmail = %s,  mCountryCode = %s , mCellPhoneNum = %s ,  mHasPwd = %b, resetType = %d", email, countryCode, phoneNumber, mHasPwd, mResetType)
        // Stops a second fragment from being stacked when the activity resumes while one is still
        // attached.
        if (mFragment?.isAdded == true) return
        if (mResetType == AccAuthenticationFragment.Type.FORGET_PWD.ordinal) {
            titleBarSetting?.setTitle(getString(R.string.acc_reset_pwd))
            addAuthFragment(AccAuthenticationFragment.Type.FORGET_PWD.ordinal)
        } else if (mResetType == AccAuthenticationFragment.Type.SECURITY_AUTH.ordinal) {
            titleBarSetting?.setTitle(getString(R.string.acc_authentication))
            addAuthFragment(AccAuthenticationFragment.Type.SECURITY_AUTH.ordinal)
        }
    }
    public override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        super.initView()
        LogUtils.i(logTag, "initView")
        FastDoubleClickUtils.clearTime()
        mResetType = intent.getIntExtra("reset_type", -1)
        val entity = AccountManager.instance.currentUser()
        // The stored "country_code" preference is used only when the current user, or its country
        // code, is null.
        countryCode = entity?.countryCode ?: NewSpUtils.getString("country_code", "")
        phoneNumber = entity?.phoneNO ?: ""
        email = entity?.email ?: ""
        // 虚拟学校账号，隐藏更多
        if (ConfigUtils.isVirtualInstituteAccount) {
            binding.llMore.visibility = View.GONE
        }
        if (ConfigUtils.isDontDisplayVirtualAccount) {
            binding.llAccount.visibility = View.GONE
        } else {
            binding.llAccount.visibility = View.VISIBLE
            binding.tvAccount.text = ConstantUtils.virtualAccount
        }
        //右箭头是否可见
        binding.llCellPhoneNumRightArrow.visibility = if (ConfigUtils.isAccAndSecurityCellPhoneClickable) View.VISIBLE else View.INVISIBLE
        binding.llEmailRightArrow.visibility = if (ConfigUtils.isAccAndSecurityEmailClickable) View.VISIBLE else View.INVISIBLE
        binding.llAccountRightArrow.visibility = if (ConfigUtils.isAccAndSecurityAccountClickable) View.VISIBLE else View.INVISIBLE
        binding.llResetPwdRightArrow.visibility = if (ConfigUtils.isAccAndSecurityResetPwdClickable) View.VISIBLE else View.INVISIBLE
    }

    override fun initListener() {
        super.initListener()
        //添加子控件按钮点击事件
        // Each verification row sets its title and opens its verification page, ignoring a repeat
        // tap within 500 ms; "more" opens MoreActivity (AccountSecurityClickListener kinds 0-3).
        if (binding.llCellPhoneNumRightArrow.visibility == View.VISIBLE) {
            binding.llCellPhoneNum.setOnClickListener(AccountSecurityClickListener(this, 0))
        }
        if (binding.llEmailRightArrow.visibility == View.VISIBLE) {
            binding.llEmail.setOnClickListener(AccountSecurityClickListener(this, 1))
        }
        if (binding.llAccountRightArrow.visibility == View.VISIBLE) {
            binding.llAccount.setOnClickListener { }
        }
        if (binding.llResetPwdRightArrow.visibility == View.VISIBLE) {
            binding.llResetPwd.setOnClickListener(AccountSecurityClickListener(this, 2))
        }
        if (binding.llMoreRightArrow.visibility == View.VISIBLE) {
            binding.llMore.setOnClickListener(AccountSecurityClickListener(this, 3))
        }
    }

    /**
     * 显示验证页面
     *
     * @param type 修改类型
     */
    fun addAuthFragment(type: Int) {
        LogUtils.i(logTag, "KPI_PERF addAuthFragment()  type = %d", type)
        // Arguments capture the phone, email, country code and password flag as they are at this
        // moment, so later edits reach the fragment only through its own setters.
        mFragment = AccAuthenticationFragment()
        mFragment!!.setFragmentCallBack(this)
        val bundle = Bundle()
        bundle.putInt("modification_type", type)
        bundle.putString("country_code", countryCode)
        bundle.putString("phone", phoneNumber)
        bundle.putString("email", email)
        bundle.putBoolean("hasPwd", mHasPwd)
        mFragment?.setArguments(bundle)
        supportFragmentManager.beginTransaction().add(R.id.flFragmentContanier, mFragment!!).commit()
        binding.flFragmentContanier.visibility = View.VISIBLE
        // FORGET_PWD and SECURITY_AUTH are entered directly from the intent, so back closes the
        // activity; every other type goes back to the account list.
        if (type == AccAuthenticationFragment.Type.FORGET_PWD.ordinal) {
            titleBarSetting?.setTitleLeftIconClickListener { finish() }
        } else if (type == AccAuthenticationFragment.Type.SECURITY_AUTH.ordinal) {
            titleBarSetting?.setTitleLeftIconClickListener { finish() }
        } else {
            titleBarSetting?.setTitleLeftIconClickListener { backToCurActivity2() }
        }
    }

    //点击返回键，回到账号安全页面
    fun backToCurActivity2() {
        // Hides the container, removes the fragment and restores the list title and back action;
        // mFragment keeps its reference.
        if (mFragment != null) {
            binding.flFragmentContanier.visibility = View.GONE
            supportFragmentManager.beginTransaction().remove(mFragment!!).commit()
            titleBarSetting?.setTitle(getString(R.string.acc_account_and_security))
            titleBarSetting?.setTitleLeftIconClickListener { finish() }
        } else {
            LogUtils.i(logTag, "backToCurActivity()  mFragment == null")
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback so the fragment no longer calls into this destroyed activity.
        if (mFragment != null) {
            mFragment!!.setFragmentCallBack(null)
        }
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        titleBarSetting = setting
        setting.setTitle(getString(R.string.acc_account_and_security))
    }

    override fun gotoNextPager() {
        super.gotoNextPager()
    }

    override fun <E> showLoginInfo(o: E) {
        super.showLoginInfo(o)
    }

    /**
     * 显示提示信息，纯数字的信息作为验证码填入
     *
     * @param msg
     * @param isDispose
     */
    override fun showMsg(msg: String, isDispose: Boolean) {
        LogUtils.i(logTag, "showMsg msg = %s , isDispose = %b", msg, isDispose)
        // Dispose messages are only shown as a toast. Otherwise only an all-digit message counts
        // as a verification code, e.g. "123456" is filled into the fragment; other text is
        // dropped.
        if (isDispose) {
            ToastUtils.show(msg)
        } else {
            if (StringUtils.isNumeric(msg)) {
                mFragment?.refrshVerifyCodeView()
                mFragment?.setVerifyCode(msg)
                ToastUtils.show(msg)
            }
        }
    }

    override fun setNickNameAndPwdErrorView(msg: String) {
        super.setNickNameAndPwdErrorView(msg)
    }

    /**
     * isOk为true表示绑定成功，为false表示绑定失败
     *
     * @param isOk
     */
    override fun bindPhoneCallback(isOk: Boolean, code: Int) {
        super.bindPhoneCallback(isOk, code)
        LogUtils.i(logTag, "bindPhoneCallback isOk = %b , mNewCellPhone = %s", isOk, mNewCellPhone)
        // On success it commits the pending number and code, persists both, updates AccountManager
        // and the fragment, opens ChangePasswordActivity and then returns to the list. On failure
        // nothing beyond the base call happens.
        if (isOk) {
            phoneNumber = mNewCellPhone
            countryCode = mTempCountryCode
            NewSpUtils.saveData("country_code", countryCode)
            NewSpUtils.saveData("phone", phoneNumber)
            AccountManager.instance.updatePhoneNO(NeuApiUtils.instance.mySelfUId,countryCode,phoneNumber)
            mFragment?.setCountryCode(countryCode)
            val intent = Intent(this, ChangePasswordActivity::class.java)
            intent.putExtra("reset_type", mModifyType)
            startActivity(intent)
            backToCurActivity2()
        }
    }

    /**
     * isOk为true表示绑定成功，为false表示绑定失败
     *
     * @param isOk
     */
    override fun bindMailCallback(isOk: Boolean) {
        super.bindMailCallback(isOk)
        LogUtils.i(logTag, "bindMailCallback isOk = %b,  mNewEmail = %s", isOk, mNewEmail)
        // Commits the pending email, persists it and updates AccountManager before opening
        // ChangePasswordActivity and closing the fragment.
        if (isOk) {
            email = mNewEmail
            NewSpUtils.saveData("email", email)
            AccountManager.instance.updateEmail(NeuApiUtils.instance.mySelfUId, email)
            val intent = Intent(this, ChangePasswordActivity::class.java)
            intent.putExtra("reset_type", mModifyType)
            startActivity(intent)
            backToCurActivity2()
        }
    }

    /**
     * isOk为true表示解绑成功，为false表示解绑失败
     *
     * @param isOk
     */
    override fun unbindMailCallback(isOk: Boolean) {
        super.unbindMailCallback(isOk)
        LogUtils.i(logTag, "unbindMailCallback isOk = %b ", isOk)
        if (isOk) {
            // A successful unbind stores an empty email both locally and in AccountManager.
            email = ""
            NewSpUtils.saveData("email", "")
            AccountManager.instance.updateEmail(NeuApiUtils.instance.mySelfUId, email)
            val intent = Intent(this, ChangePasswordActivity::class.java)
            intent.putExtra("reset_type", mModifyType)
            startActivity(intent)
            backToCurActivity2()
        }
    }

    override fun validateCallback(status: Int, msg: String) {
        // 成功时msg为授权key，不写入日志
        LogUtils.i(logTag, "KPI_PERF validateCallback status = %d , msg = %s", status, if (status == 200) "***" else msg)
        // Only status 200 is acted on; any other status is just logged.
        when (status) {
            200 -> {
                resetAuthKey = msg
                // Both password flows pass the auth key on. FORGET_PWD then finishes, because it
                // was opened directly; RESET_PWD only closes the fragment.
                if (mModifyType == AccAuthenticationFragment.Type.RESET_PWD.ordinal ||
                        mModifyType == AccAuthenticationFragment.Type.FORGET_PWD.ordinal) {
                    val intent = Intent(this, ChangePasswordActivity::class.java)
                    intent.putExtra("reset_authkey", resetAuthKey)
                    intent.putExtra("reset_type", mModifyType)
                    startActivity(intent)
                    if (mModifyType == AccAuthenticationFragment.Type.FORGET_PWD.ordinal) {
                        finish()
                    } else {
                        backToCurActivity2()
                    }
                } else if (mModifyType == AccAuthenticationFragment.Type.UNBIND.ordinal) {
                    // An unbind needs no further input, so it is sent at once with the new key.
                    presenter.unbindMail(resetAuthKey, this)
                } else if (mModifyType == AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal) {
                    titleBarSetting?.setTitle(getString(R.string.acc_set_cellphone_num))
                    // The fragment switches to entering the new value; the bind request then comes
                    // back through verifyAndDone carrying resetAuthKey.
                    mFragment?.inputNewCellphoneOrEmail()
                } else if (mModifyType == AccAuthenticationFragment.Type.EMAIL.ordinal) {
                    titleBarSetting?.setTitle(getString(R.string.acc_set_email))
                    mFragment?.inputNewCellphoneOrEmail()
                } else if (mModifyType == AccAuthenticationFragment.Type.SECURITY_AUTH.ordinal) {
                    // Account deletion continues in DeleteAccountActivity with state 1 and the
                    // auth key, and this page closes.
                    val intent = Intent(this, DeleteAccountActivity::class.java)
                    intent.putExtra("delete_account_state", 1)
                    intent.putExtra("reset_authkey", resetAuthKey)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun verifyCodeError() {
        ToastUtils.show(getString(R.string.verify_codeo_error))
    }

    override fun getVerifySuccess() {
        super.getVerifySuccess()
        mFragment?.refrshVerifyCodeView()
        ToastUtils.show(getString(R.string.verification_sent))
    }

    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i(logTag, "KPI_PERF onNewIntent")
        // Only mResetType is updated; the following onResume opens the matching page if no
        // fragment is attached.
        mResetType = intent?.getIntExtra("reset_type", -1) ?: -1
    }

    /**
     * 平板时返回true
     * @return
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun verifyAndChange(modifyType: Int, authType: Int, verifyMedium: String, verifyCode: String) {
        // verifyMedium可能是密码，不写入日志
        LogUtils.d(logTag, "KPI_PERF verifyAndChange modifyType = %d , authType = %d", modifyType, authType)
        // modifyType decides what happens after validation, while authType picks the medium
        // checked now (phone, email or password); an authType matching none of these sends no
        // request.
        mModifyType = modifyType
        this.authType = authType
        mTempCountryCode = mFragment?.tempCountryCode ?: ""
        if (this.authType == AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal) {
            presenter.validatePhone(verifyMedium, mTempCountryCode, verifyCode, this)
        } else if (this.authType == AccAuthenticationFragment.Type.EMAIL.ordinal) {
            presenter.validateMail(verifyMedium, verifyCode, this)
        } else if (this.authType == AccAuthenticationFragment.Type.PWD.ordinal) {
            presenter.validatePwd(verifyMedium, this)
        }
    }

    override fun verifyAndDone(modifyType: Int, verifyMedium: String, verifyCode: String) {
        mModifyType = modifyType
        mTempCountryCode = mFragment?.tempCountryCode ?: ""
        if (mModifyType == AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal) {
            // Stores the full number for the bind callback, e.g. mTempCountryCode "86" and
            // verifyMedium "13900000000" give "+8613900000000", while the presenter gets the code
            // and number separately.
            mNewCellPhone = "+" + mTempCountryCode + verifyMedium
            presenter.bindPhone(resetAuthKey, mTempCountryCode, verifyMedium, verifyCode, this)
        } else if (mModifyType == AccAuthenticationFragment.Type.EMAIL.ordinal) {
            mNewEmail = verifyMedium
            presenter.bindMail(resetAuthKey, verifyMedium, verifyCode, this)
        }
    }

    override fun phoneError() {
        // Called when the presenter reports a phone error; it stops the fragment's
        // verification-code view.
        mFragment?.stopVerifyCodeView()
    }

    override fun getVerifyCode(cellphoneOrEmail: String, authType: Int, type: Int) {
        // The two checks compare different Type ordinals, so at most one verification-code request
        // is sent; other authType values send none.
        this.verifyType = type
        mTempCountryCode = mFragment?.tempCountryCode ?: ""
        if (authType == AccAuthenticationFragment.Type.CELLPHONE_NUM.ordinal) {
            presenter.getPhoneVerifyCode(mTempCountryCode, cellphoneOrEmail, this.verifyType, this)
        }
        if (authType == AccAuthenticationFragment.Type.EMAIL.ordinal) {
            presenter.getEmailVerifyCode(cellphoneOrEmail, this.verifyType, this)
        }
    }

    override fun onRequestEnd() {
        super.onRequestEnd()
    }

    override fun getPresenter() = AccountPresenter()

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_account_and_security
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
