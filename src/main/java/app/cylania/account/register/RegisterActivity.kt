/*
 * Runs the account registration screen. RegisterManager builds the form inside the layout
 * container and reports user actions back through OnRegisterCallback. The activity passes those
 * actions to AccountPresenter, which answers through the AccountView methods. startLoading and
 * endLoading pair the loading dialog with the register button, and their flag decides whether the
 * button is touched. After registration succeeds, showLoginInfo stores the account under a phone
 * or email key, and later callbacks move on to either the user-type check or profile completion.
 */
package app.cylania.account.register

import ai.velmerel.sdk.sdwan.monitor.CallMonitor

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.RegisterInfo
import app.cylania.account.entry.UserInfoEntity
import app.cylania.account.register.iml.OnRegisterCallback
import app.cylania.account.register.view.RegesterType
import app.cylania.account.register.view.RegisterManager
import app.cylania.base.BaseMvpActivity
import app.cylania.databinding.AccActivityRegisterBinding
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler

import unnamed.PortraitUpdateTask

class RegisterActivity : BaseMvpActivity<AccountPresenter, AccActivityRegisterBinding>(),
    AccountContract.AccountView, OnRegisterCallback {

    companion object {
        const val DEFAULT_CODE = 0
    }

    private var registerManager: RegisterManager? = null
    /**
     * Starts from the intent extra and is overwritten by every onRegister; showLoginInfo reads it
     * to pick the storage keys and the report code.
     */
    private var registerType: RegesterType? = null
    private var registerAccountOrPhone: String? = null
    /**
     * Set from UserInfoEntity.hasNick in showLoginInfo and later passed to the profile screen by
     * gotoNextPager.
     */
    private var hasNickName = false
    /**
     * The same value goes with both the email and the phone verification code requests.
     */
    private val verifyCodeType = 1

    /**
     * 加载结束
     *
     * @param isRegister 是否为加载注册信息
     */
    fun endLoading(isRegister: Boolean) {
        dismissLoading()
        // Only register requests restore the button, which mirrors startLoading locking it.
        if (isRegister) registerManager?.updataRegisterBt(false)
    }

    override fun getEmailVerifyCode(emailNo: String?) {
        startLoading(false)
        presenter.getEmailVerifyCode(emailNo, verifyCodeType, this)
    }

    override fun getPhoneVerifyCode(phone: String?) {
        startLoading(false)
        // The phone request is sent only when RegisterManager yields a non-null country code.
        registerManager?.getCountryCode()?.let { presenter.getPhoneVerifyCode(it, phone, verifyCodeType, this) }
    }

    override fun getVerifySuccess() {
        super<AccountContract.AccountView>.getVerifySuccess()
        endLoading(false)
        registerManager?.updataVerifyCode("")
        ToastUtils.show(AndroidApiAdapter.getString(R.string.verification_sent))
    }

    override fun goToLogin() {
        finish()
    }

    override fun gotoNextPager() {
        super<AccountContract.AccountView>.gotoNextPager()
        PushHelper.LoginType(
            this,
            ConstantUtils.UM_PUSH_CRASH_TYPE_REGISTER_LOGIN,
            NeuApiUtils.instance.mySelfUId.toString()
        )
        ActivityManager.instance().goPerfectInformationActivity(false, hasNickName, this)
    }

    override fun initListener() {
        super.initListener()
        // The safe call makes this a no-op if registerManager has not been created yet.
        registerManager?.setOnRegisterCallback(this)
    }

    override fun initView() {
        super.initView()
        // The cast is to a nullable type, so a missing extra leaves registerType null instead of
        // throwing.
        registerType = intent.getSerializableExtra("register_type") as RegesterType?
        registerAccountOrPhone = intent.getStringExtra("register_account_or_phone")
        registerManager = RegisterManager().apply {
            binder(
                this@RegisterActivity,
                binding.llRegisterContanier,
                this@RegisterActivity.registerType,
                registerAccountOrPhone
            )
        }
    }

    override fun onDestroy() {
        // Unbinding runs before super.onDestroy so the manager lets go of the activity and its
        // container while they are still intact.
        registerManager?.unBinder()
        super.onDestroy()
    }

    override fun onRegister(info: RegisterInfo?, regesterType: RegesterType?) {
        LogUtils.i("注册提交")
        // Stored here because showLoginInfo branches on it once the server answers.
        registerType = regesterType
        startLoading(true)
        when (this.registerType) {
            RegesterType.REGESTER_PHONE -> {
                presenter.registerPhone(
                    info?.phoneNo,
                    info?.countryCode,
                    info?.smscode,
                    info?.pwd,
                    this
                )
            }

            RegesterType.REGESTER_EMAIL -> {
                presenter.registerEmail(
                    info?.mail,
                    info?.mailCode,
                    info?.phoneNo,
                    info?.countryCode,
                    info?.smscode,
                    info?.pwd,
                    this
                )
            }

            // Phone-plus-email registration sends the same registerEmail request as email-only; a
            // null or other type sends nothing, although loading has already started.
            RegesterType.REGESTER_PHONE_AND_EMAIL -> {
                presenter.registerEmail(
                    info?.mail,
                    info?.mailCode,
                    info?.phoneNo,
                    info?.countryCode,
                    info?.smscode,
                    info?.pwd,
                    this
                )
            }
            else -> {}
        }
    }

    override fun onRequestEnd() {
        super<AccountContract.AccountView>.onRequestEnd()
        // The end of a request releases both the dialog and the register button.
        endLoading(true)
    }

    override fun phoneError() {
        endLoading(false)
        ToastUtils.show(getString(R.string.error_phone))
    }

    override fun setPortrait(portrait: PortraitEntityList.PortraitEntity) {
        AccountManager.instance.updateNickName(NeuApiUtils.instance.mySelfUId, portrait.nickname)
        // Arguments: the PortraitUpdateTask for this portrait, handed to ThreadUtil.runOnThread.
        ThreadUtil.runOnThread(PortraitUpdateTask(portrait, 2))

        PushHelper.LoginType(
            this,
            ConstantUtils.UM_PUSH_CRASH_TYPE_REGISTER_LOGIN,
            NeuApiUtils.instance.mySelfUId.toString()
        )
        NewSpUtils.saveData("is_open_teacher", portrait.isTeacherEnable)
        NewSpUtils.saveData("is_open_assistant", portrait.isAssistantEnable)

        var isDomestic = portrait.isDomestic
        val virtualAccount: String = portrait.getVirtualAccount()
        // Any non-empty virtual account forces the account to be treated as non-domestic, whatever
        // the portrait reports.
        if (virtualAccount.isNotEmpty()) {
            isDomestic = false
        }
        // needToCheckUserType decides between the user-type check screen and the profile
        // completion screen.
        if (portrait.needToCheckUserType()) ActivityManager.instance()
            .goCheckUserTypeActivity(false, portrait.phone, isDomestic, this)
        else ActivityManager.instance()
            .goPerfectInformationActivity(
                false,
                portrait.phone,
                isDomestic,
                true,
                portrait.isShowNoviceGuide,
                this
            )
    }

    override fun <E> showLoginInfo(info: E) {
        super<AccountContract.AccountView>.showLoginInfo(info)
        if (info is UserInfoEntity) {
            AccountManager.instance
                .setBeforeLoginSaveData(this, info, presenter)

            hasNickName = info.hasNick
            // The country code is saved only for phone registration.
            if (registerType == RegesterType.REGESTER_PHONE) {
                NewSpUtils.saveData("country_code", info.countryCode)
                CallMonitor.setCountryCode(info.countryCode)
            }
            val loginwayKey = if (registerType == RegesterType.REGESTER_PHONE) "phone" else "email"
            var account: String? = null
            if (registerType == RegesterType.REGESTER_PHONE) {
                // Example: country code 86 and phone number 5551234 are saved as "+865551234"
                // under the "phone" key; any type other than phone saves the email under "email".
                account = "+" + info.countryCode + registerManager?.registerInfo?.phoneNo
            } else account = registerManager?.registerInfo?.mail
            NewSpUtils.saveData(loginwayKey, account)
            // Phone registration reports 10035, and every other type reports 10036.
            ReportHandler.instance.reportLoginState(
                if (registerType == RegesterType.REGESTER_PHONE) 10035 else 10036
            )
        }
    }

    override fun showMsg(msg: String, isDispose: Boolean) {
        // A purely numeric message is treated as a verification code: "123456" ends loading
        // without touching the button and fills the code field. Any other text ends loading and
        // restores the button. The toast shows the message in both cases.
        if (StringUtils.isNumeric(msg)) {
            endLoading(false)
            registerManager?.updataVerifyCode(msg)
        } else endLoading(true)
        ToastUtils.show(msg)
    }

    /**
     * 开始加载
     *
     * @param isRegister 是否为加载注册信息
     */
    fun startLoading(isRegister: Boolean) {
        showLoading(false)
        if (isRegister) registerManager?.updataRegisterBt(true)
    }

    override fun verifyCodeError() {
        endLoading(false)
        ToastUtils.show(getString(R.string.verify_codeo_error))
    }

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    override fun useBaseOpenSensor(): Boolean {
        // The base class's sensor handling is turned on only on pad devices.
        return PhoneDataManager.isPad(this)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_register
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }
}
