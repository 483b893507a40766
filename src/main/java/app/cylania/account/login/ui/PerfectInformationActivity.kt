/*
 * Runs a two-step account completion screen on one layout: a phone step (country label, phone
 * number, SMS code) and a profile step (nickname and/or password). Each step is shown by toggling
 * view visibility. mCurrentType selects the step: initView picks it from the "domestic" extra, and
 * a status-200 bindPhoneCallback moves it from 1 to 2. Listeners call updateConfirmButton, which
 * validates the fields and recolors the next button; handleNextClick runs it again with toasts
 * before calling the presenter. Results come back through the AccountView callbacks, which end
 * loading, show messages, and finally route to the beginner guide or home.
 */
package app.cylania.account.login.ui

import ai.velmerel.sdk.utils.concurrentHashMap

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.guide.BeginnerGuidanceActivity
import app.cylania.account.register.view.RegisterManager
import app.cylania.base.BaseMvpActivity
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.AccPerfectInformationLayoutBinding
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CharFilter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.widget.view.RegexEditText

import unnamed.RxErrorConsumer

@SuppressLint("CheckResult")
class PerfectInformationActivity : BaseMvpActivity<AccountPresenter, AccPerfectInformationLayoutBinding>(),
    AccountContract.AccountView {
    /**
     * The click, validation and layout methods all read this on each call, so any change must be
     * followed by updateLayoutByType to keep the visible fields matching the step.
     */
    var mCurrentType = 1 // 1手机号；2完善信息
    /**
     * Passed unchanged as the SMS type argument of getPhoneVerifyCode.
     */
    private val smsType = 1
    /**
     * Inclusive bounds used by both password checks: 6 and 20 characters pass, 5 and 21 fail.
     */
    private val minPasswordLength = 6
    private val maxPasswordLength = 20
    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_perfect_information_layout
    }

    /**
     * Copied from AccountManager in initParams and compared with stateSet to decide which profile
     * fields are shown.
     */
    private var passwordSet = 0  // 1已设置
    private var nickNameSet = 0  // 1已设置
    /**
     * Flag value meaning the item is already set; any other value in passwordSet or nickNameSet
     * shows the matching input fields.
     */
    private val stateSet = 1
    private var domestic = false // 国内外判断
    private var autoLogin = false //自动登录
    var mTempCountryCode: String
    /**
     * Set at construction from the current user's country code, falling back to the "country_code"
     * preference with an empty default; each later CountryOrRegion event replaces it.
     */
    init {
        mTempCountryCode =
            AccountManager.instance.currentUser()?.countryCode ?: NewSpUtils.getString("country_code", "")
    }

    /**
     * Must run before initView, because initView reads domestic to choose the step.
     */
    override fun initParams() {
        passwordSet = AccountManager.instance.passWordSet
        nickNameSet = AccountManager.instance.nickNameSet
        domestic = intent.getBooleanExtra("domestic", false)
        autoLogin = intent.getBooleanExtra("isAutoLogin", false)
        LogUtils.i(
            "PerfectInformationActivity",
            "mPassWordSet:$passwordSet, mNickNameSet:$nickNameSet, mIsNeedCheck=$domestic"
        )
        // Each CountryOrRegion event on the bus updates mTempCountryCode, but only the phone step
        // rewrites the visible label, since the label is hidden in the profile step.
        addDisposable(
            RxBus.toObservable(CountryOrRegion::class.java)
                .subscribe({ currentCountryAllCode ->
                    mTempCountryCode = currentCountryAllCode.countryCode.toString()
                    if (mCurrentType == 1) {
                        // For example, "+44" becomes "44" before it is passed to
                        // getCurrentCountryCode.
                        val currentCountry = getOriginalCountryCode(currentCountryAllCode.countryCode.toString())
                        binding.tvCountryOrRegion.text = AccountManager.instance.getCurrentCountryCode(currentCountry)
                    }
                }, RxErrorConsumer.COUNTRY_ERROR_LOGGER)
        )
    }

    override fun initView() {
        // A false "domestic" extra skips the phone step and opens the profile step directly.
        mCurrentType = if (domestic) 1 else 2
        setCustomTitleBarLeftClick(true)
        binding.etConfigPassword.setLostFocusShowDrawable(true)
        binding.etPhonePassword.setLostFocusShowDrawable(true)
        // Starts with the dimmed button color and no toasts, then shows the fields for the chosen
        // step.
        updateConfirmButton(false)
        updateLayoutByType()
    }

    override fun initListener() {
        // 昵称限制字符
        binding.etNickName.filters = arrayOf<InputFilter>(CharFilter.wnrCharFilter())
        // Country picking works only in the phone step, and a click within 500 ms of the previous
        // one is ignored.
        binding.tvCountryOrRegion.setOnClickListener {
            if (mCurrentType == 1) {
                if (!FastDoubleClickUtils.isFastDoubleClick(500L)) {
                    startActivity(Intent(this, SelectCountryActivity::class.java))
                }
            }
        }
        // 获取验证码
        binding.tvGetVerifyCode.setOnClickListener {
            requestVerifyCode()
        }
        // 下⼀步
        binding.ibIconButton.setOnClickListener {
            // Taps within 1000 ms of the previous one are ignored, so a quick double tap submits
            // only once.
            if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                handleNextClick()
            }
        }
        // 手机号输入框
        binding.etPhoneNO.onFocusChangeListener = View.OnFocusChangeListener { _: View?, b: Boolean ->
            if (!b) {
                // Leaving an empty phone field warns immediately.
                checkPhoneNumber(true)
            }
        }
        // 验证码
        binding.etVerifyCode.onFocusChangeListener = View.OnFocusChangeListener { _: View?, b: Boolean ->
            if (!b) {
                // Leaving the code field validates the whole phone step with toasts and recolors
                // the button.
                updateConfirmButton(true)
            }
        }
        // Each edit recolors the button silently, so it turns active as soon as the last required
        // field is filled.
        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    updateConfirmButton(false)
                }
            }
        })
        // 密码
        binding.etPhonePassword.onFocusChangeListener = View.OnFocusChangeListener { _: View?, b: Boolean ->
            if (!b) {
                // This field is checked with a toast and the confirm field silently. Because &&
                // short-circuits, a failure here skips the second check and the recolor.
                if (checkPhonePassword(true) && checkConfigPassword(false)) {
                    updateConfirmButton(false)
                }
            }
        }
        // 确认密码
        binding.etConfigPassword.onFocusChangeListener = View.OnFocusChangeListener { _: View?, b: Boolean ->
            if (!b) {
                // Mirror of the password listener: the confirm field toasts, the first field is
                // checked silently, and the recolor happens only if both pass.
                if (checkConfigPassword(true) && checkPhonePassword(false)) {
                    updateConfirmButton(false)
                }
            }
        }
        // Edits to the confirm field recolor the button silently.
        binding.etConfigPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    updateConfirmButton(false)
                }
            }
        })
        // Edits to the nickname recolor the button silently. The input filter set above has
        // already limited which characters can be typed.
        binding.etNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    updateConfirmButton(false)
                }
            }
        })
    }

    override fun onIvLeftClick() {
        // Going back always leaves a login screen: if the previous activity is not LoginActivity,
        // one is opened before this one finishes.
        if (ActivityManager.instance().getLastActivity() !is LoginActivity) {
            ActivityManager.instance().goLoginActivity()
        }
        finish()
    }

    override fun onDestroy() {
        // Stops the code countdown and hides any loading dialog before the base class tears down.
        binding.tvGetVerifyCode.stop()
        dismissLoading()
        super.onDestroy()
    }

    fun requestVerifyCode() {
        // Without a phone number, no request is sent and no countdown starts.
        if (!checkPhoneNumber(true)) return
        // The countdown starts before the request returns; phoneError stops it again.
        binding.tvGetVerifyCode.start()
        // Sends the country label as it is displayed, not mTempCountryCode.
        presenter.getPhoneVerifyCode(
            binding.tvCountryOrRegion?.text.toString(),
            binding.etPhoneNO.text.toString(),
            smsType, this
        )
    }

    // The dial code without a leading "+".
    private fun getOriginalCountryCode(countryCode: String): String = countryCode.trimStart('+')

    // 手机号码的合法性简单判断即可
    private fun checkPhoneNumber(showToast: Boolean): Boolean {
        val phoneNumberStr = binding.etPhoneNO.text
        if (phoneNumberStr == null || phoneNumberStr.isEmpty()) {
            // 日志标签取 RegisterManager 的简单类名，并缓存
            val name: String = RegisterManager.Companion.javaClass.name
            // This code only ever stores one key in the shared map, but the map is emptied once it
            // passes 20000 entries, which caps its size.
            if (concurrentHashMap.size > 20000) {
                concurrentHashMap.clear()
            }
            var tag = concurrentHashMap[name] as String?
            if (tag == null) {
                val dotIndex = name.lastIndexOf(".")
                // Worked example: for "a.b.RegisterManager$Companion", dotIndex is the last dot
                // and dollarIndex is the '$' after it, so the substring between them is
                // "RegisterManager". A name with neither character is used unchanged.
                val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                    name
                } else {
                    name.substring(
                        if (dotIndex < 0) 0 else dotIndex + 1,
                        if (dollarIndex < 0) name.length else dollarIndex
                    )
                }
                // Caches the derived tag so the string scan runs once per name until the map is
                // cleared.
                concurrentHashMap[name] = tag
            }
            LogUtils.i(tag, "手机号不能为空")
            if (showToast) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
            }
            return false
        }
        return true
    }

    /**
     * 第一次输入时统一校验，toast提示；再次输入时用于控制，控制确认按钮是否可用；
     */
    fun updateConfirmButton(showToast: Boolean): Boolean {
        // The phone step returns true only when the phone number, the country label and the SMS
        // code are all non-empty.
        if (mCurrentType == 1) {
            if (checkPhoneNumber(showToast)) {
                val countryCode = binding.tvCountryOrRegion.text.toString()
                // An empty country label reuses the phone-number prompt.
                if (countryCode.isNullOrEmpty()) {
                    if (showToast) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
                    }
                } else {
                    val smsCode = binding.etVerifyCode.text.toString()
                    if (!smsCode.isNullOrEmpty()) {
                        binding.ibIconButton.fillColor = AndroidApiAdapter.getColor(R.color.color_3664EC)
                        binding.ibIconButton.pressedFillColor = AndroidApiAdapter.getColor(R.color.color_3664EC)
                        return true
                    }
                    if (showToast) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_verify_code))
                    }
                }
            }
        } else if (binding.etNickName.visibility == View.VISIBLE
            && StringUtils.isEmpty(binding.etNickName.text.toString())
        ) {
            // Reached when the nickname field is shown but blank; the password fields are not
            // examined in this case.
            if (showToast) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_nickname))
            }
        } else if (checkPhonePassword(showToast) && checkConfigPassword(showToast)) {
            // Passes when both password fields are hidden (password already set) or their texts
            // match. For example, "secret1" and "secret2" both pass the length check but differ,
            // so both fields shake and the mismatch toast shows.
            if ((binding.etConfigPassword.visibility != View.VISIBLE
                        && binding.etPhonePassword.visibility != View.VISIBLE)
                || binding.etConfigPassword.text.toString() == binding.etPhonePassword.text.toString()
            ) {
                binding.ibIconButton.fillColor = AndroidApiAdapter.getColor(R.color.color_3664EC)
                binding.ibIconButton.pressedFillColor = AndroidApiAdapter.getColor(R.color.color_3664EC)
                return true
            }
            if (showToast) {
                shakeInvalidInput(binding.etPhonePassword, false)
                shakeInvalidInput(binding.etConfigPassword, false)
                ToastUtils.show(AndroidApiAdapter.getString(R.string.passwrod_fail_conflicting))
            }
        }
        // Every failing path falls through to here, dims the button and returns false.
        binding.ibIconButton.fillColor = AndroidApiAdapter.getColor(R.color.color_333664EC)
        binding.ibIconButton.pressedFillColor = AndroidApiAdapter.getColor(R.color.color_333664EC)
        return false
    }

    /**
     * 处理下一步
     */
    fun handleNextClick() {
        if (mCurrentType == 1) {
            // The phone step submits only after full validation with toasts. The loading dialog
            // stays up until a callback dismisses it.
            if (!updateConfirmButton(true)) return
            val phone = binding.etPhoneNO.text.toString()
            val countryCode = binding.tvCountryOrRegion?.text.toString()
            val smsCode = binding.etVerifyCode.text.toString()
            val pwd = ""
            showLoading(false)
            presenter.bindPhone(pwd, countryCode, phone, smsCode, this)
        } else {
            val nickName = binding.etNickName.text.toString().trim()
            // The trimmed nickname is checked for special characters before general validation, so
            // that toast takes priority over the others.
            if (StringUtils.isStringContainSpecialChar(nickName)) {
                ToastUtils.show(R.string.nick_name_limit_char)
                return
            }
            if (!updateConfirmButton(true)) return
            // Sends the confirm field's text, which updateConfirmButton has just required to equal
            // the first password field whenever the two are shown.
            val nEtPhonePassword = binding.etConfigPassword.text.toString()
            showLoading(false)
            presenter.setNickNameAndPwdSet(nickName, nEtPhonePassword, this)
        }
    }

    private fun updateLayoutByType() {
        binding.tvGetVerifyCode?.setIsGetCod(true)
        // The phone step shows only the country, phone and code rows.
        if (mCurrentType == 1) {
            binding.tvCountryOrRegion.visibility = View.VISIBLE
            binding.ivSelectCountryEnter.visibility = View.VISIBLE
            binding.etPhoneNO.visibility = View.VISIBLE
            binding.viewLine1.visibility = View.VISIBLE
            binding.etVerifyCode.visibility = View.VISIBLE
            binding.tvGetVerifyCode.visibility = View.VISIBLE
            binding.viewLine2.visibility = View.VISIBLE
            binding.etNickName.visibility = View.GONE
            binding.viewLine3.visibility = View.GONE
            binding.etPhonePassword.visibility = View.GONE
            binding.viewLine4.visibility = View.GONE
            binding.etConfigPassword.visibility = View.GONE
            binding.viewLine5.visibility = View.GONE
            binding.tvRegisterTitle.text = AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
            binding.ibIconButton.text = AndroidApiAdapter.getString(R.string.next_step)
        } else {
            binding.tvCountryOrRegion.visibility = View.GONE
            binding.ivSelectCountryEnter.visibility = View.GONE
            binding.etPhoneNO.visibility = View.GONE
            binding.viewLine1.visibility = View.GONE
            binding.etVerifyCode.visibility = View.GONE
            binding.tvGetVerifyCode.visibility = View.GONE
            binding.viewLine2.visibility = View.GONE
            // The profile step hides the phone rows. It shows the nickname row and the password
            // pair each only when that item is not yet set.
            if (nickNameSet == stateSet) {
                binding.etNickName.visibility = View.GONE
                binding.viewLine3.visibility = View.GONE
            } else {
                binding.etNickName.visibility = View.VISIBLE
                binding.viewLine3.visibility = View.VISIBLE
            }
            if (passwordSet == stateSet) {
                binding.etPhonePassword.visibility = View.GONE
                binding.viewLine4.visibility = View.GONE
                binding.etConfigPassword.visibility = View.GONE
                binding.viewLine5.visibility = View.GONE
            } else {
                binding.etPhonePassword.visibility = View.VISIBLE
                binding.viewLine4.visibility = View.VISIBLE
                binding.etConfigPassword.visibility = View.VISIBLE
                binding.viewLine5.visibility = View.VISIBLE
            }
            // The title names whichever items are missing; it is left unchanged when both are
            // already set.
            if (nickNameSet == stateSet && passwordSet != stateSet) {
                binding.tvRegisterTitle.text = AndroidApiAdapter.getString(R.string.please_set_your_password)
            } else if (nickNameSet != stateSet && passwordSet == stateSet) {
                binding.tvRegisterTitle.text = AndroidApiAdapter.getString(R.string.please_set_your_nickname)
            } else if (nickNameSet != stateSet && passwordSet != stateSet) {
                binding.tvRegisterTitle.text =
                    AndroidApiAdapter.getString(R.string.please_set_your_nickname_and_password)
            }
            // With both items already set there is nothing to fill in, so the user goes home at
            // once. This can happen from initView or right after a phone is bound.
            if (nickNameSet == stateSet && passwordSet == stateSet) {
                ActivityManager.instance().goHome(autoLogin,this)
            }
            binding.ibIconButton.text = AndroidApiAdapter.getString(R.string.realName_ok)
        }
    }

    override fun onRequestEnd() {
        // Runs the interface's default onRequestEnd, then hides loading.
        super<AccountContract.AccountView>.onRequestEnd()
        dismissLoading()
    }

    override fun getVerifySuccess() {
        endLoading()
        // Clears any earlier code so the newly sent one is typed fresh.
        binding.etVerifyCode.setText("")
        ToastUtils.show(getString(R.string.verification_sent))
    }

    override fun phoneError() {
        // Stops the countdown started in requestVerifyCode before reporting the bad number.
        binding.tvGetVerifyCode.stop()
        endLoading()
        ToastUtils.show(getString(R.string.error_phone))
    }

    override fun verifyCodeError() {
        endLoading()
        ToastUtils.show(getString(R.string.verify_codeo_error))
    }

    override fun bindPhoneCallback(isOk: Boolean, status: Int) {
        // Only status 200 advances to the profile step; any other status leaves the phone step as
        // it is.
        if (status == 200) {
            mCurrentType = 2
            binding.tvGetVerifyCode.stop()
            updateLayoutByType()
            // Recolors the button for the newly shown profile fields, without toasts.
            updateConfirmButton(false)
        }
    }

    override fun showMsg(msg: String, isDispose: Boolean) {
        // A purely numeric message, such as "123456", is also placed in the verify-code field
        // before it is shown as a toast.
        if (StringUtils.isNumeric(msg)) {
            binding.etVerifyCode.setText(msg)
        }
        endLoading()
        ToastUtils.show(msg)
    }

    override fun setNickNameAndPwdSuccessView() {
        ToastUtils.show(getString(R.string.set_success))
        // The global first-login flag is set before either navigation.
        ConstantUtils.newUserFristLogin = true
        // A true "isShowBeginnerGuide" extra opens the guide; a missing or false extra goes
        // straight home.
        if (this.intent?.getBooleanExtra("isShowBeginnerGuide", false) == true) {
            BeginnerGuidanceActivity.startActivity(this, true, autoLogin)
        } else {
            ActivityManager.instance().goHome(autoLogin,this)
        }
    }

    override fun setNickNameAndPwdErrorView(message: String) {
        ToastUtils.show(message)
    }

    /**
     * Used by the AccountView callbacks; only dismisses the loading dialog.
     */
    fun endLoading() {
        dismissLoading()
    }

    fun checkPhonePassword(showToast: Boolean): Boolean {
        // A hidden field counts as valid, so an already-set password never blocks the profile
        // step.
        if (binding.etPhonePassword.visibility != View.VISIBLE) return true
        val phonePassword = binding.etPhonePassword.text.toString()
        // An empty field gives the input prompt. A length outside 6 to 20 shakes the field, and
        // shakeInvalidInput adds the rule toast when toasts are on.
        if (StringUtils.isEmpty(phonePassword)) {
            if (showToast) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_sms_password))
            }
            return false
        }
        val length = phonePassword.length
        if (!(minPasswordLength <= length && length <= maxPasswordLength)) {
            if (showToast) {
                shakeInvalidInput(binding.etPhonePassword, true)
            }
            return false
        }
        return true
    }

    fun checkConfigPassword(showToast: Boolean): Boolean {
        // Same rules as checkPhonePassword, applied to the confirm field.
        if (binding.etConfigPassword.visibility != View.VISIBLE) return true
        val configPassword = binding.etConfigPassword.text.toString()
        if (StringUtils.isEmpty(configPassword)) {
            if (showToast) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_sms_password))
            }
            return false
        }

        val configPasswordLength = configPassword.length
        if (!(minPasswordLength <= configPasswordLength && configPasswordLength <= maxPasswordLength)) {
            if (showToast) {
                shakeInvalidInput(binding.etConfigPassword, true)
            }
            return false
        }
        return true
    }

    private fun shakeInvalidInput(text: RegexEditText?, showToast: Boolean) {
        // A null field gets no animation, but the rule toast still shows when asked.
        text?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim))
        if (showToast) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_password_rule))
        }
    }

    companion object {
        private const val zero = 0
    }
}
