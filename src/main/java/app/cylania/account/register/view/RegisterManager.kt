/*
 * Runs a registration form inside a host container and switches it between a phone module, an
 * email module, or both. binder must run first: it stores the context and container, inflates the
 * layout, finds the shared controls and calls updateRegisterType. That method shows the matching
 * module and finds its views through initPhoneViews or initEmailViews. Clicks, focus changes and
 * the agreement checkbox go to listener objects that are given this manager and an integer
 * selector. While phone views exist, a bus subscription for CountryOrRegion events is kept open.
 * The validate methods and getRigisterInfo read the live field text, and unBinder closes the
 * subscription and drops every view, context and callback reference.
 */
package app.cylania.account.register.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.entry.RegisterInfo
import app.cylania.account.register.iml.OnRegisterCallback
import app.cylania.base.eventbus.RxBus
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.widget.view.CountdownView
import app.cylania.widget.view.PasswordEditText
import app.cylania.widget.view.RegexEditText
import unnamed.ConsumerDispatcher
import unnamed.PageCheckListener
import unnamed.RegisterClickListener
import unnamed.RegisterFocusListener
import unnamed.RxErrorConsumer

/**
 * Views are held in nullable fields and reached only through safe calls, so view calls made before
 * binder or after unBinder are skipped instead of throwing.
 */
class RegisterManager {

    companion object {
        const val TAG = "RegisterManager"
    }

    var context: Context? = null
    private var rootContainer: ViewGroup? = null
    private var contentView: View? = null
    /**
     * Replaced by binder; a null type passed there falls back to phone registration.
     */
    var registerType: RegesterType = RegesterType.REGESTER_PHONE

    /**
     * Created in binder only when null, so it survives repeated binder calls. After unBinder
     * clears it, getRigisterInfo returns null until binder runs again.
     */
    var registerInfo: RegisterInfo? = null
    private var account: String? = null

    // 手机号模块
    private var llSelectedCountry: LinearLayout? = null
    internal var tvCountryCode: TextView? = null
    /**
     * Seeded in init from the current user's country code, else from the saved "country_code"
     * preference, else empty. It is shown as "+" + countryCode, so an empty code displays just
     * "+".
     */
    internal var countryCode: String = ""
    internal var etPhoneNO: RegexEditText? = null
    internal var etPhonePassword: PasswordEditText? = null
    internal var etVerifyCode: RegexEditText? = null
    private var tvGetVerifyCode: CountdownView? = null
    /**
     * One-shot flag: set in binder, consumed in initPhoneViews, so the account is written into the
     * phone field only the first time the phone module is set up.
     */
    private var phonePrefilled = false
    /**
     * Disposer for the active CountryOrRegion subscription, invoked before every resubscribe and
     * in unBinder so subscriptions never stack.
     */
    private var countryUnsubscribe: (() -> Unit)? = null

    // 邮箱模块
    internal var etREmailNO: RegexEditText? = null
    internal var petREmailPassWord: RegexEditText? = null
    internal var etREamilVerifyCode: RegexEditText? = null
    private var etREmailGetVerifyCode: CountdownView? = null

    //   底部注册按钮区
    private var tvRigsterType // 注册类型切换
            : TextView? = null
    private var btnLogin: Button? = null

    //    底部协议区
    private var tvRegisterToLogin: TextView? = null
    private var cbRegisterAgree: CheckBox? = null
    private var llRegisterAgree: LinearLayout? = null
    internal var bIsRegistering = false

    /**
     * Only seeds the agreement checkbox's initial state in binder.
     */
    internal var isRegisterRead: Boolean = false

    //    终端用户协议
    //    隐私协议
    private var mTerms: TextView? = null
    private var mPrivacy: TextView? = null
    var callback: OnRegisterCallback? = null

    // 手机号模块view
    private var includePhoneContainer: ViewGroup? = null

    // 邮箱模块view
    private var includeEmailContainer: ViewGroup? = null

    /**
     * Inclusive bounds used by validatePassword: 5 characters is rejected, while 6 and 20 pass.
     */
    private val minPasswordLength = 6

    private val maxPasswordLength = 20

    /**
     * Runs at construction, before any binder call, so getCountryCode is valid even with no views
     * bound.
     */
    init {
        val userInfo = AccountManager.instance.currentUser()
        countryCode = userInfo?.countryCode ?: NewSpUtils.getString("country_code", "")
    }

    /**
     * Inflating with attachToRoot true adds the layout to rootView and returns rootView itself, so
     * later lookups search the whole container. A null rootView yields the detached layout
     * instead.
     */
    fun binder(context: Context?, rootView: ViewGroup?, type: RegesterType?, accountorphoen: String?) {
        this.context = context
        rootContainer = rootView // 保存外部传入的容器
        registerType = type ?: RegesterType.REGESTER_PHONE
        if (registerInfo == null) {
            registerInfo = RegisterInfo()
        }
        account = accountorphoen
        // 仅在手机号注册类型且有已存在的手机号时，进入手机号Tab后预填
        if (registerType == RegesterType.REGESTER_PHONE && accountorphoen != null) {
            phonePrefilled = true
        }
        contentView =
            LayoutInflater.from(this.context).inflate(R.layout.acc_view_register_layout, rootContainer, true)
        // Shared controls and both module containers must be found before updateRegisterType,
        // which toggles the containers' visibility.
        tvRegisterToLogin = contentView?.findViewById<View?>(R.id.tvRegisterToLogin) as TextView?
        includePhoneContainer = contentView?.findViewById<View?>(R.id.includePhoneContainer) as ViewGroup?
        includeEmailContainer = contentView?.findViewById<View?>(R.id.includeEmailContainer) as ViewGroup?
        btnLogin = contentView?.findViewById<View?>(R.id.btnLogin) as Button?
        tvRigsterType = contentView?.findViewById<View?>(R.id.tvRigsterType) as TextView?
        mTerms = contentView?.findViewById<View?>(R.id.terms_of_service) as TextView?
        mPrivacy = contentView?.findViewById<View?>(R.id.privacy_of_service) as TextView?
        cbRegisterAgree = contentView?.findViewById<View?>(R.id.cbRegisterAgree) as CheckBox?
        llRegisterAgree = contentView?.findViewById<View?>(R.id.llRegisterAgree) as LinearLayout?
        updateRegisterType()
        // Click selectors used in this class are 0 to 7, spread over binder and both module init
        // methods, and each control has its own value.
        contentView?.findViewById<View>(R.id.tvRigsterType)?.setOnClickListener(
            RegisterClickListener(this, 0))
        contentView?.findViewById<View>(R.id.tvRegisterToLogin)?.setOnClickListener(
            RegisterClickListener(this, 3))
        mTerms?.setOnClickListener(RegisterClickListener(this, 4))
        mPrivacy?.setOnClickListener(RegisterClickListener(this, 5))
        btnLogin?.setOnClickListener(RegisterClickListener(this, 6))
        // The checked state is set before the listener is attached, so the initial value does not
        // trigger PageCheckListener.
        cbRegisterAgree?.setChecked(this.isRegisterRead)
        cbRegisterAgree?.setOnCheckedChangeListener(PageCheckListener(this, 3))
    }


    fun getCountryCode(): String {
        return countryCode
    }


    /**
     * 设置注册按钮透明度与可点击状态
     */
    fun updataRegisterBt(isRegisterIng: Boolean) {
        // While a request is in flight the button is dimmed to 40% opacity and disabled, which
        // blocks duplicate submits.
        if (isRegisterIng) {
            btnLogin?.setAlpha(0.4f)
            btnLogin?.setEnabled(false)
        } else {
            btnLogin?.setAlpha(1.0f)
            btnLogin?.setEnabled(true)
        }
    }

    fun validateEmail(): Boolean {
        // An empty address only shows a toast. A non-empty but malformed one also plays the shake
        // animation on the field.
        var email = etREmailNO?.text.toString()
        if (StringUtils.isEmpty(email)) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.register_email_no))
            return false
        }
        if (!StringUtils.isEmail(email)) {
            etREmailNO?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            ToastUtils.show(AndroidApiAdapter.getString(R.string.register_email_input_fail))
            return false
        }
        return true
    }

    /**
     * 验证密码是否为空+验证密码是否符合规则
     */
    fun validatePassword(passWord: RegexEditText?): Boolean {
        // The field is a parameter so either module's password can be checked. The toast for empty
        // input follows registerType, not which field was passed.
        var password = passWord?.text.toString()

        val isEmpty = StringUtils.isEmpty(password)
        if (isEmpty) {
            if (registerType == RegesterType.REGESTER_PHONE) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_sms_password))
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_password))
            }
            return false
        }
        val lenPassword = password.length
        // The raw length is compared with no trimming, so spaces count toward the 6 to 20 range.
        if (lenPassword < minPasswordLength || lenPassword > maxPasswordLength) {
            passWord?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_password_rule))
            return false
        }
        return true
    }

    /**
     * 验证输入的手机号
     */
    fun validatePhone(): Boolean {
        // Only a missing or empty number is rejected; no format or length check happens here.
        if (etPhoneNO?.text == null || etPhoneNO?.text?.length == 0) {
            LogUtils.i(TAG, "手机号不能为空")
            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
            return false
        }
        return true
    }

    /**
     * 验证输入的手机验证码
     */
    fun validateVerifyCode(editText: RegexEditText?): Boolean {
        // Non-empty is the only rule; the wording of the message depends on registerType.
        var verifycode = editText?.text.toString()
        val isEmpty = StringUtils.isEmpty(verifycode)
        if (isEmpty) {
            if (registerType == RegesterType.REGESTER_PHONE) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_sms_verify_code))
            } else {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_email_verify_code))
            }
            return false
        }
        return true
    }

    /**
     * 初始化邮箱模块视图
     */
    fun initEmailViews() {
        // The layout IDs do not match the field names, so keep the two aligned when editing the
        // layout.
        etREmailNO = contentView?.findViewById<View?>(R.id.etREamilNo) as RegexEditText?
        petREmailPassWord = contentView?.findViewById<View?>(R.id.petREmailPassWord) as RegexEditText?
        etREamilVerifyCode = contentView?.findViewById<View?>(R.id.retREmailVerifyCode) as RegexEditText?
        etREmailGetVerifyCode = contentView?.findViewById<View?>(R.id.tvREmailGetVerifyCode) as CountdownView?
        etREmailNO?.onFocusChangeListener = RegisterFocusListener(this, 2)
        petREmailPassWord?.onFocusChangeListener = RegisterFocusListener(this, 3)
        etREmailGetVerifyCode?.setOnClickListener(RegisterClickListener(this, 7))
    }

    /**
     * 初始化手机号模块视图
     */
    fun initPhoneViews() {
        // Runs on every switch to phone or combined mode, so all lookups and listeners are redone
        // each time.
        llSelectedCountry = contentView?.findViewById<View?>(R.id.llSelectedCountry) as LinearLayout?
        tvCountryCode = contentView?.findViewById<View?>(R.id.tvCountryOrRegion) as TextView?
        etPhoneNO = contentView?.findViewById<View?>(R.id.etPhoneNO) as RegexEditText?
        if (phonePrefilled) {
            phonePrefilled = false
            etPhoneNO?.setText(account)
        }
        etPhonePassword = contentView?.findViewById<View?>(R.id.etPhonePassword) as PasswordEditText?
        etVerifyCode = contentView?.findViewById<View?>(R.id.retVerifyCode) as RegexEditText?
        tvGetVerifyCode = contentView?.findViewById<View?>(R.id.tvGetVerifyCode) as CountdownView?
        tvCountryCode?.setText("+" + countryCode)
        llSelectedCountry?.setOnClickListener(RegisterClickListener(this, 1))
        etPhoneNO?.onFocusChangeListener = RegisterFocusListener(this, 0)
        etPhonePassword?.onFocusChangeListener = RegisterFocusListener(this, 1)
        tvGetVerifyCode?.setOnClickListener(RegisterClickListener(this, 2))
        // Drops any earlier subscription first; without this every type switch would add another
        // CountryOrRegion subscriber.
        countryUnsubscribe?.invoke()
        // Country events go to ConsumerDispatcher with selector 11, and stream errors go to the
        // stack-trace logger.
        val countrySubscription = RxBus.toObservable(CountryOrRegion::class.java)
            .subscribe(ConsumerDispatcher(this, 11), RxErrorConsumer.STACK_TRACE_LOGGER_6)
        countryUnsubscribe = { countrySubscription.dispose() }
    }

    /**
     * 切换注册类型
     * textview显示对应的模块
     */
    fun updateRegisterType() {
        // The toggle label names the other type. The combined mode shows both modules and leaves
        // the label unchanged.
        when (registerType) {
            RegesterType.REGESTER_EMAIL -> {
                includePhoneContainer?.setVisibility(View.GONE)
                includeEmailContainer?.setVisibility(View.VISIBLE)
                initEmailViews()
                tvRigsterType?.setText(
                    AndroidApiAdapter.getString(R.string.register_type_phone))
            }

            RegesterType.REGESTER_PHONE -> {
                includePhoneContainer?.setVisibility(View.VISIBLE)
                includeEmailContainer?.setVisibility(View.GONE)
                initPhoneViews()
                tvRigsterType?.setText(
                    AndroidApiAdapter.getString(R.string.register_type_email))
            }

            RegesterType.REGESTER_PHONE_AND_EMAIL -> {
                includePhoneContainer?.setVisibility(View.VISIBLE)
                includeEmailContainer?.setVisibility(View.VISIBLE)
                initEmailViews()
                initPhoneViews()

            }
        }

        // Runs after every switch: both code fields are cleared and both countdowns reset,
        // including a module now hidden. For example, going from phone to email also clears a
        // typed SMS code.
        etREamilVerifyCode?.setText("")
        etVerifyCode?.setText("")
        tvGetVerifyCode?.setIsGetCod(true)
        etREmailGetVerifyCode?.setIsGetCod(true)
        tvGetVerifyCode?.stop()
        etREmailGetVerifyCode?.stop()
        LogUtils.i(TAG, "注册类型结束--- mRegesterType = $registerType")
    }

    /**
     * Every field is copied whatever the type. A module that was never set up gives empty strings,
     * and the result is null before binder or after unBinder.
     */
    fun getRigisterInfo(): RegisterInfo? {
        registerInfo?.mail = etREmailNO?.text?.toString() ?: ""
        registerInfo?.mailCode = etREamilVerifyCode?.text?.toString() ?: ""
        registerInfo?.phoneNo = etPhoneNO?.text?.toString() ?: ""
        // The stored country code is used, not the label text, so it reflects whatever last
        // updated countryCode.
        registerInfo?.countryCode = countryCode
        registerInfo?.smscode = etVerifyCode?.text?.toString() ?: ""
        LogUtils.i(TAG, "getRigisterInfo=" + registerType)
        // The phone type takes the phone module's password. REGESTER_PHONE_AND_EMAIL registers
        // through the same email request as REGESTER_EMAIL, so both take the email module's.
        if (registerType == RegesterType.REGESTER_PHONE) {
            registerInfo?.pwd = etPhonePassword?.text.toString()
        }
        if (registerType == RegesterType.REGESTER_EMAIL || registerType == RegesterType.REGESTER_PHONE_AND_EMAIL) {
            registerInfo?.pwd = petREmailPassWord?.text.toString()
        }
        return registerInfo
    }

    fun setOnRegisterCallback(onRegisterCallback: OnRegisterCallback) {
        callback = onRegisterCallback
    }

    /**
     * The subscription is disposed first while its disposer is still reachable. The inflated
     * layout stays in the container, and registerType, countryCode and account keep their values.
     */
    fun unBinder() {
        countryUnsubscribe?.invoke()
        countryUnsubscribe = null
        if (llRegisterAgree != null) {
            llRegisterAgree = null
        }
        if (cbRegisterAgree != null) {
            cbRegisterAgree = null
        }
        if (registerInfo != null) {
            registerInfo = null
        }
        if (callback != null) {
            callback = null
        }
        if (btnLogin != null) {
            btnLogin = null
        }
        if (tvRegisterToLogin != null) {
            tvRegisterToLogin = null
        }
        if (includePhoneContainer != null) {
            includePhoneContainer = null
        }
        if (includeEmailContainer != null) {
            includeEmailContainer = null
        }
        if (etREmailGetVerifyCode != null) {
            etREmailGetVerifyCode = null
        }
        if (etREamilVerifyCode != null) {
            etREamilVerifyCode = null
        }
        if (petREmailPassWord != null) {
            petREmailPassWord = null
        }
        if (etREmailNO != null) {
            etREmailNO = null
        }
        if (llSelectedCountry != null) {
            llSelectedCountry = null
        }
        if (tvCountryCode != null) {
            tvCountryCode = null
        }
        if (tvCountryCode != null) {
            tvCountryCode = null
        }
        if (etPhoneNO != null) {
            etPhoneNO = null
        }
        if (etPhonePassword != null) {
            etPhonePassword = null
        }
        if (etVerifyCode != null) {
            etVerifyCode = null
        }
        if (tvGetVerifyCode != null) {
            tvGetVerifyCode = null
        }
        if (btnLogin != null) {
            btnLogin = null
        }
        if (tvRigsterType != null) {
            tvRigsterType = null
        }
        if (mTerms != null) {
            mTerms = null
        }
        if (mPrivacy != null) {
            mPrivacy = null
        }
        if (contentView != null) {
            contentView = null
        }
        if (rootContainer != null) {
            rootContainer = null
        }
        if (context != null) {
            context = null
        }
    }

    /**
     * 验证码已发送：开始倒计时，并填入返回的验证码
     */
    fun updataVerifyCode(msg: String) {
        // Both countdowns start whatever the type, and a module that was never set up is skipped
        // by the safe calls. Non-empty msg text is written into both code fields, while an empty
        // one leaves them as typed.
        ToastUtils.show(AndroidApiAdapter.getString(R.string.verification_sent))
        etREmailGetVerifyCode?.start()
        tvGetVerifyCode?.start()
        if (msg.length != 0) {
            etVerifyCode?.setText(msg)
            etREamilVerifyCode?.setText(msg)
        }
    }
}
