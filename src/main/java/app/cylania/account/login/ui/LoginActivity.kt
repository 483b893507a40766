/*
 * Signs a user in by SMS code, by account or email with a password, or by phone with a password,
 * and links to registration, password reset and a picker of saved logins. loginType holds the
 * mode. switchLoginType reshapes the two shared input fields for that mode, and onLoginClick
 * validates them and passes them to the AccountPresenter. The presenter replies through the
 * AccountView callbacks: showLoginInfo stores the login and a local record, and gotoNextPager or
 * setPortrait move on to the next screen. Saved records fill the fields and feed a popup list,
 * whose adapter calls back here to load or delete entries. The first resume shows the privacy
 * dialog, and its dismissal leads to the notification prompt.
 */
package app.cylania.account.login.ui

import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.utils.concurrentHashMap

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.ConstantUtils
import app.cylania.CylaNiaApp
import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.accountrecordview.AccountItemData
import app.cylania.account.accountrecordview.AccountRecordListAdapter
import app.cylania.account.db.entitiy.LoginAccountRecordEntity
import app.cylania.account.db.entitiy.LoginPhoneRecordEntity
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.entry.UserInfoEntity
import app.cylania.account.register.RegisterActivity
import app.cylania.account.register.view.RegesterType
import app.cylania.account.usercenter.ui.AccAuthenticationFragment
import app.cylania.account.usercenter.ui.AccountAndSecurityActivity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.base.dialog.BaseMessageDialog
import app.cylania.base.dialog.ServiceAndPrivacyDialog
import app.cylania.base.eventbus.RxBus
import app.cylania.base.listener.KClickCountListener
import app.cylania.course.util.CompareTimeUtils
import app.cylania.databinding.AccActivityLoginBinding
import app.cylania.db.DBManager
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.ActivityManager
import app.cylania.utils.DialogUtils
import app.cylania.utils.EyecareUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.IntentUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.floatview.utils.DisplayUtils

/**
 * Serves both as the presenter's view and as the listener of the saved-record adapter, so the
 * popup list's load, delete and dismiss events come back to the overrides below.
 */
class LoginActivity : BaseMvpActivity<AccountPresenter, AccActivityLoginBinding>(),
    AccountContract.AccountView,AccountRecordListAdapter.AccountListListener {
    // 0.短信登录 1.密码登录
    var loginType = -1
    /**
     * Sent with every verification-code request from onSendCodeClick, in both the test and the
     * normal environment.
     */
    private val verifyCodeType = 2
    /**
     * Starting state of the remember-password checkbox. initView overwrites it from preferences,
     * and it defaults to checked when nothing was saved.
     */
    private var rememberCode = true
    /**
     * Set only by the tvHint1 agreement checkbox listener, and reset to false when the privacy
     * dialog is shown. onLoginClick and showSetNotification stop early while it is false.
     */
    var agreedPrivacy = false
    // The dialog can only be left by agreeing or exiting, so it is shown once per screen.
    private var privacyDialogShown = false

    /**
     * The dialog is created on the first access to value, which happens in initListener or
     * onResume, and is reused after that. Its callback handles the agree and exit choices.
     */
    private val mServiceAndPrivacyDialog =
        lazy {
            ServiceAndPrivacyDialog(
                this,
            ).apply { setOnServiceAndPrivacyCallback(ServiceAndPrivacyCallback(this@LoginActivity)) }
        }

    /**
     * These values are also what gets stored under the login_type preference. Changing them
     * changes which mode a saved preference restores.
     */
    companion object {

        // 0 短信登录, 1 密码登录(使用邮箱),2 密码登录（使用手机号）
        const val LOGIN_VERIFY = 0
        const val LOGIN_ACCOUNT = 1
        const val LOGIN_PHONE_CODE = 2
    }

    /**
     * Opts in to the base activity's system receiver. The only action listed below is the
     * connectivity change.
     */
    override fun registerSystem(): Boolean {
        return true
    }

    override fun getSystemReceiverList(): ArrayList<String> {
        return arrayListOf<String>().apply { add(android.net.ConnectivityManager.CONNECTIVITY_ACTION) }
    }

    private var registerType: RegesterType? = null

    /**
     * Used for most log lines here. The text watcher in initListener builds its own tag.
     */
    private val logTag = "LoginActivity"
    /**
     * A copy of countryCode, taken when a login succeeds in a phone mode. It is this copy that is
     * saved to preferences, to the call monitor and to the phone record.
     */
    private var loginCountryCode: String = "86"
    /**
     * The dial code currently in use, shown with a leading plus. It is changed by the country
     * picker event, by a loaded phone record or by fillLastLoginRecord. It is sent with SMS and
     * phone-password requests.
     */
    var countryCode: String = "86"

    /**
     * Built in initView and not cancelable. The remind Agree button ticks the agreement box and
     * dismisses it, and a configuration change also dismisses it.
     */
    var dialog: Dialog? = null

    /**
     * Limits the notification prompt to one showing per activity instance.
     */
    private var notificationDialogShown = false
    private var pendingLogin = false
    var remindMsg: TextView? = null
    var remindAgree: Button? = null
    var remindView: View? = null
    var layoutParams: FrameLayout.LayoutParams? = null

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int = R.layout.acc_activity_login

    override fun getPresenter(): AccountPresenter = AccountPresenter()

    /**
     * Only devices that PhoneDataManager.isPad reports as tablets use the base activity's sensor
     * handling.
     */
    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    public override fun initParams() {
        super.initParams()
        // Tablets pass the activity itself, while phones pass the application context.
        DisplayUtils.setDefaultDisplay(
            if (PhoneDataManager.isPad(this)) {
                this
            } else {
                applicationContext
            },
        )

        // 接收选择的国家或地区
        val rxInstanceCloseActivity = RxBus.toObservable(CountryOrRegion::class.java).subscribe({ countryOrRegion ->
                countryCode = countryOrRegion.countryCode
                // Each country picked on the country screen arrives here. Its code is kept for
                // later requests and shown with a leading plus.
                binding.tvCountryOrRegion.text = "+$countryCode"
            }) { error ->
                error.printStackTrace()
            }
        // Registered with the base activity so the subscription is tied to it.
        addDisposable(rxInstanceCloseActivity)

        // Clears the previous login's success flag, ids and token held by AccountManager before
        // this screen starts any login.
        LogUtils.d(logTag, "LoginActivity clean Last msg")
        AccountManager.instance.lastLoginSuccess = false
        AccountManager.instance.lastUid = 0
        AccountManager.instance.lastSDKLoginUid = 0
        AccountManager.instance.lastNToken = ""
    }

    override fun initStatusNavigationBar(setting: IBarSetting) {
        super.initStatusNavigationBar(setting)
        setting.setStatusBarColor(R.color.color_FFFFFF)
    }

    override fun initView() {
        super.initView()
        // The app-wide current code replaces any earlier value and is saved under country_code.
        // fillLastLoginRecord below may still replace it with a saved phone record's country.
        countryCode = CylaNiaApp.mCurCountryCode
        binding.tvCountryOrRegion.text = "+$countryCode"
        NewSpUtils.saveData("country_code", countryCode)

        // Cannot be dismissed by back or by tapping outside. Only code calling dismiss closes it.
        dialog =
            Dialog(
                this,
                R.style.BaseDialog,
            ).apply {
                setCancelable(false)
            }

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // The width is three quarters of the screen width, with the division done first. For
        // example, 1080 px gives 1080 / 4 * 3 = 810, and 1081 also gives 810.
        layoutParams =
            FrameLayout.LayoutParams(
                (dm.widthPixels / 4 * 3),
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )

        val inflater = LayoutInflater.from(this)
        remindView = inflater.inflate(R.layout.login_item_remind, null)
        remindMsg = remindView?.findViewById(R.id.remind_msg)
        remindAgree = remindView?.findViewById(R.id.remind_agree)

        // Restores the last chosen mode, defaulting to phone with password. This must run before
        // fillLastLoginRecord, which branches on loginType.
        switchLoginType(NewSpUtils.getInt("login_type", LOGIN_PHONE_CODE))

        // Only the checkbox state is restored here. Whether a password gets stored is decided
        // later in showLoginInfo.
        rememberCode = NewSpUtils.getBoolean(
            "login_remember_code_state",
            true,
        )

        binding.loginCheckboxRememberCode.isChecked = rememberCode

        fillLastLoginRecord()

         mAccountRecordWindow = PopupWindow(this)
         mAccountRecordWindow.setBackgroundDrawable(
            AppCompatResources.getDrawable(this, R.drawable.base_bg_white_with_8_corners)
        )
         mAccountView = LayoutInflater.from(this).inflate(R.layout.login_account_list_view,null)
        mAccountRecordWindow.contentView = mAccountView
        // The popup takes focus but ignores outside touches. onDismissAccountListWindow and
        // onConfigurationChanged are the places that close it.
        mAccountRecordWindow.isOutsideTouchable = false
        mAccountRecordWindow.isFocusable = true

        // A vertical list inside the popup. The adapter reports item loads, deletions and dismiss
        // requests back through this activity.
        accountListView = mAccountView.findViewById(R.id.account_record_recycler)
        mAccountLayoutManager = LinearLayoutManager(this)
        mAccountLayoutManager.orientation = LinearLayoutManager.VERTICAL
        accountListView.layoutManager = mAccountLayoutManager
        accountAdapter = AccountRecordListAdapter(this,R.layout.login_account_record_list_itemview)
        accountListView.adapter = accountAdapter
        accountAdapter.setAccountListListener(this)

        // Each row counts as 44 dp, so a full window of three rows is 132 dp tall. This replaces
        // the initial 128 set below.
        recordItemHeight = DisplayUtils.dp2px(this,44f)
    }

    /**
     * The popup's height never covers more rows than this.
     */
    private val maxVisibleRecords = 3
    private var recordItemHeight = 128
    /**
     * Set by refreshAccountRecordList to the record count capped at three. showAccountListWindow
     * multiplies it by recordItemHeight to get the popup height.
     */
    var visibleRecordCount = maxVisibleRecords
    private lateinit var accountListView: RecyclerView
    private lateinit var mAccountLayoutManager: LinearLayoutManager
    private lateinit var accountAdapter: AccountRecordListAdapter

    /**
     * Rebuilt on every refreshAccountRecordList call, with the newest record first.
     */
    val accountItems = arrayListOf<AccountItemData>()

    /**
     * Pre-fills the fields from the most recent saved record of the current mode, and shows the
     * saved-list button only when records exist. The last row returned is treated as the newest,
     * which is why showLoginInfo deletes and re-inserts a record on each login. SMS mode always
     * hides the list button here.
     */
    private fun fillLastLoginRecord() {
        when (loginType) {
            LOGIN_ACCOUNT -> {
                val alredySaveAccounts = DBManager.instance.accountDao().queryAllAccountRecord()
                if(null == alredySaveAccounts || alredySaveAccounts.size <= 0){
                    binding.accountMoreList.visibility = View.GONE
                    return
                }
                binding.accountMoreList.visibility = View.VISIBLE
                // takeLast(1) on a non-empty list yields exactly one element, so index 0 exists.
                val tmpRecord = alredySaveAccounts.takeLast(1)
                if(tmpRecord != null && tmpRecord[0] != null){
                    val tmpAccount = tmpRecord[0]
                    binding.etPhoneNO.setText(tmpAccount.account)
                    binding.etVerifyCode.setText(tmpAccount.password)
                    LogUtils.debugI(logTag,"updateLoginData A tmpAccount:%s",tmpAccount.account)
                }
            }
            LOGIN_PHONE_CODE -> {
                val alredySavePhoneRecords = DBManager.instance.phoneDao().queryAllPhoneRecord()
                if(null == alredySavePhoneRecords || alredySavePhoneRecords.size <= 0){
                    binding.accountMoreList.visibility = View.GONE
                    return
                }
                binding.accountMoreList.visibility = View.VISIBLE
                val tmpPhoneRecord = alredySavePhoneRecords.takeLast(1)?.firstOrNull()
                if(tmpPhoneRecord != null){
                    binding.etPhoneNO.setText(tmpPhoneRecord.phone)
                    // The saved country replaces the current code, so the restored number is later
                    // sent with its own prefix.
                    binding.tvCountryOrRegion.text = "+" + tmpPhoneRecord.country
                    countryCode = tmpPhoneRecord.country
                    binding.etVerifyCode.setText(tmpPhoneRecord.password)
                }
            }
            LOGIN_VERIFY ->{
                binding.accountMoreList.visibility = View.GONE
            }
        }

    }

    /**
     * Wires every control on the screen. The radio group listener both switches the mode and
     * refills the fields from that mode's records.
     */
    @SuppressLint("RtlHardcoded")
    override fun initListener() {
        super.initListener()
        binding.run {
            tvCountryOrRegion.setOnClickListener {
                ActivityManager.instance().goSelectCountryActivity(this@LoginActivity)
            }

            termsOfService.setOnClickListener {
                IntentUtils.webView(
                    this@LoginActivity,
                    "https://www.service.example/terms.html",
                    getString(R.string.service_agreement),
                )
            }
            privacyOfService.setOnClickListener {
                IntentUtils.webView(
                    this@LoginActivity,
                    "https://www.service.example/privacy.html",
                    getString(R.string.privacy_policy),
                )
            }

            // The same button sends an SMS code in SMS mode and opens the forgot-password flow
            // otherwise.
            tvREmailGetVerifyCode.setOnClickListener { onSendCodeClick(this@LoginActivity) }
            btnLogin.setOnClickListener { onLoginClick(this@LoginActivity) }
            // Ticking the agreement box here also fires tvHint1's listener, which sets
            // agreedPrivacy.
            remindAgree?.setOnClickListener {
                tvHint1.isChecked = true
                dialog?.dismiss()
            }
            // switchLoginType itself calls rgLoginType.check, which fires this listener again with
            // the same type. Its early return stops the repeat from switching twice.
            rgLoginType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rbSMSCodeLogin -> switchLoginType(LOGIN_VERIFY)
                    R.id.rbAccountPasswordLogin -> switchLoginType(LOGIN_ACCOUNT)
                    R.id.rbPhonePasswordLogin -> switchLoginType(LOGIN_PHONE_CODE)
                }
                fillLastLoginRecord()
            }
            // The typed account or phone is passed on so the register screen can start with it.
            loginTypeRegister.setOnClickListener { goRegister(etPhoneNO.text.toString()) }
            // The list is rebuilt from the database before each showing, so deletions and new
            // logins appear.
            accountMoreList.setOnClickListener {
                refreshAccountRecordList()
                showAccountListWindow()
            }
            // Shows the current flag first, then keeps the flag in step with each later change of
            // the box.
            tvHint1.isChecked = agreedPrivacy
            tvHint1.setOnCheckedChangeListener { _, isChecked -> agreedPrivacy = isChecked }
            // Dismissing the privacy dialog leads to the notification prompt. That prompt returns
            // at once unless agreedPrivacy is set.
            mServiceAndPrivacyDialog.value.setOnDismissListener { showSetNotification() }
            // Only the click that reaches the listener's limit acts. It flips the code_environment
            // flag, which onSendCodeClick reads to choose the test request.
            tvAppName.setOnClickListener(KClickCountListener { _, reachMax ->
                if (!reachMax) return@KClickCountListener
                // 切换验证码测试环境
                val testEnvironment = !NewSpUtils.getBoolean("code_environment", false)
                NewSpUtils.saveData("code_environment", testEnvironment)
            })

            // Clearing the field produces an empty text change, which hides this button again
            // through the watcher below.
            btnClear.setOnClickListener { etPhoneNO.setText("") }
            etPhoneNO.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // 以类名生成日志标签，并缓存
                        val className: String = javaClass.name
                        // The shared tag cache is emptied once it holds more than 20000 entries,
                        // which bounds its size.
                        if (concurrentHashMap.size > 20000) {
                            concurrentHashMap.clear()
                        }
                        var logTag = concurrentHashMap[className] as String?
                        if (logTag == null) {
                            // Takes the part between the last dot and the first dollar after it.
                            // For a.b.Outer$Inner, the dot is at 3 and the dollar at 9, giving
                            // Outer. A name with neither dot nor dollar, such as Foo, is used
                            // whole.
                            val dotIndex = className.lastIndexOf(".")
                            val dollarIndex = className.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
                            logTag = if (dotIndex <= 0 && dollarIndex <= 0) {
                                className
                            } else {
                                className.substring(
                                    if (dotIndex < 0) 0 else dotIndex + 1,
                                    if (dollarIndex < 0) className.length else dollarIndex,
                                )
                            }
                            concurrentHashMap[className] = logTag
                        }
                        LogUtils.debugI(
                            logTag,
                            "onTextChanged s = $s, start = $start, count = $count, before = $before",
                        )
                        // The clear button is visible only while the field has text.
                        if (s != null && s.isNotEmpty()) {
                            binding.btnClear.visibility = View.VISIBLE
                        } else {
                            binding.btnClear.visibility = View.GONE
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                },
            )
        }
    }

    /**
     * Hides the keyboard, then places the popup just under the list button. Its left edge is at
     * one sixth of the button's x, its width is five sixths of that x, and its height is one row
     * per visible record. For a button at x = 600, the popup starts at 100 and is 500 wide; with
     * two records it is 88 dp tall.
     */
    fun showAccountListWindow(){
        val windownLocation = IntArray(2)
        binding.accountMoreList.getLocationInWindow(windownLocation)
        val inputMethodManager: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as (InputMethodManager)
        inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // A showing window with fewer than three rows is closed first, so it reopens with the new
        // height.
        if(mAccountRecordWindow.isShowing && visibleRecordCount < maxVisibleRecords){
            mAccountRecordWindow.dismiss()
        }
        mAccountRecordWindow.height = visibleRecordCount  * this.recordItemHeight
        mAccountRecordWindow.width = windownLocation[0] / 6 * 5
        mAccountRecordWindow.showAtLocation(binding.loginLayout,Gravity.TOP or Gravity.LEFT,windownLocation[0]/6,windownLocation[1]+binding.accountMoreList.height)
        EyecareUtils.refreshEyeCareView(mAccountView as ViewGroup,this,1)
        LogUtils.d(logTag,"loaction:${windownLocation[0]}:${windownLocation[1]}")
    }

    /**
     * Rebuilds accountItems from the table that matches the mode. Account mode reads the account
     * table, and both phone modes read the phone table, whose entries carry their country code.
     * visibleRecordCount becomes the item count capped at three: five records give 3, and none
     * give 0.
     */
    fun refreshAccountRecordList(){
        accountItems.clear()
        if(loginType == LOGIN_ACCOUNT){
            val alredySaveAccounts = DBManager.instance.accountDao().queryAllAccountRecord()
            if(!alredySaveAccounts.isNullOrEmpty()){
                // Reverses the returned list in place, so the newest row comes first.
                alredySaveAccounts.reverse()
                alredySaveAccounts.forEach {
                    accountItems.add(AccountItemData(it.account,it.password,false))
                }
            }
        } else if(loginType == LOGIN_PHONE_CODE || loginType == LOGIN_VERIFY){
            val alredySaveAccounts = DBManager.instance.phoneDao().queryAllPhoneRecord()
            if(!alredySaveAccounts.isNullOrEmpty()){
                alredySaveAccounts.reverse()
                alredySaveAccounts.forEach {
                    accountItems.add(AccountItemData(it.phone,it.password,it.country,true))
                }
            }
        }

        visibleRecordCount = if(accountItems.size > maxVisibleRecords){
            maxVisibleRecords
        } else accountItems.size
        accountAdapter.refreshData(accountItems,true)
    }

    /**
     * Created in initView, so every method that touches it must run after initView.
     */
    private lateinit var mAccountRecordWindow: PopupWindow
    lateinit var mAccountView: View

    //发送验证码
    private fun onSendCodeClick(activity: LoginActivity) {
        // In SMS mode, this needs a number and a connection, and proceeds only when
        // isFastDoubleClick(1000L) returns false. It then requests a code from the test or the
        // normal service, depending on code_environment, and starts the button's countdown. In the
        // password modes, the button reads forgot password and opens the reset flow instead.
        activity.run {
            if (loginType == LOGIN_VERIFY) {
                if (StringUtils.isEmpty(binding.etPhoneNO.text.toString())) {
                    ToastUtils.show(R.string.please_input_phone_number)
                } else if (!NetworkUtils.isConnected(this)) {
                    ToastUtils.showNoRepeatToast(
                        "toast_type_http_connect_error",
                        getString(R.string.connect_error),
                    )
                } else if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                    val environment = NewSpUtils.getBoolean("code_environment", false)
                    if (environment) {
                        presenter.getVerifyCodeTest(countryCode, binding.etPhoneNO.text.toString(), verifyCodeType, this)
                    } else {
                        presenter.getVerifyCode(countryCode, binding.etPhoneNO.text.toString(), verifyCodeType, this)
                    }
                    // Loading is shown after the request call. getVerifySuccess, getVerifyFail and
                    // phoneError dismiss it.
                    showLoading(false)
                    binding.tvREmailGetVerifyCode.start()
                }
            } else {
                // The reset screen is told which flow to open by the ordinal of FORGET_PWD.
                val intent = Intent(this, AccountAndSecurityActivity::class.java).apply {
                    putExtra("reset_type", AccAuthenticationFragment.Type.FORGET_PWD.ordinal)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Adapter callback for an account row. It fills in the account and its saved password, which
     * is empty when it was not remembered.
     */
    override fun onLoadAccountToLoginPage(accountItemData: AccountItemData) {
        binding.etPhoneNO.setText(accountItemData.useraccount)
        binding.etVerifyCode.setText(accountItemData.password)
    }

    @SuppressLint("SetTextI18n")
    override fun onLoadPhoneToLoginPage(phoneItemData: AccountItemData) {
        binding.etPhoneNO.setText(phoneItemData.useraccount)
        binding.tvCountryOrRegion.text = "+" + phoneItemData.countrycode
        countryCode = phoneItemData.countrycode
        binding.etVerifyCode.setText(phoneItemData.password)
    }

    // 跳转注册页
    private fun goRegister(account: String) {
        // Only account mode registers by email. Both phone modes, and any other value such as the
        // initial -1, register by phone.
        val type = if (loginType != LOGIN_VERIFY && loginType != LOGIN_PHONE_CODE) {
            RegesterType.REGESTER_EMAIL
        } else {
            RegesterType.REGESTER_PHONE
        }
        registerType = type
        LogUtils.i(logTag, "注册---类型$type：：loginType=$loginType")
        if (registerType != null) {
            val intent = Intent(this, RegisterActivity::class.java)
            intent.putExtra("register_type", registerType)
            intent.putExtra("register_account_or_phone", account)
            // Request code 101 is matched in onActivityResult, where a successful registration
            // closes this screen.
            startActivityForResult(intent, 101)
        }
    }

    /**
     * Reconfigures the shared fields for a mode and saves it under login_type. loginType starts at
     * -1, so the first call always proceeds, while a call with the current mode returns at once.
     * The account field is cleared only when entering or leaving account mode, so a number carries
     * over between the two phone modes. The code field is always cleared.
     */
    private fun switchLoginType(targetType: Int) {
        if (loginType == targetType) {
            return
        }

        // Stops any countdown from an earlier SMS request before the button gets a new label
        // below.
        binding.tvREmailGetVerifyCode.stop()

        NewSpUtils.saveData("login_type", targetType)

        if (loginType == LOGIN_ACCOUNT || targetType == LOGIN_ACCOUNT) {
            binding.etPhoneNO.setText("")
        }

        loginType = targetType
        binding.etVerifyCode.setText("")

        if (targetType == LOGIN_ACCOUNT) {
            binding.tvCountryOrRegion.visibility = View.GONE
            // 初始化文本输入类型
            binding.etPhoneNO.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Account names get an unbounded length, while phone numbers are capped at 30
            // characters below.
            binding.etPhoneNO.filters = arrayOf(InputFilter.LengthFilter(Int.MAX_VALUE))
        } else {
            binding.tvCountryOrRegion.visibility = View.VISIBLE
            // 初始化文本输入类型
            binding.etPhoneNO.inputType = InputType.TYPE_CLASS_PHONE
            binding.etPhoneNO.filters = arrayOf(InputFilter.LengthFilter(30))
        }

        // 验证码点击--忘记密码
        if (targetType != LOGIN_VERIFY) {
            // Password modes allow 20 masked characters, and SMS mode allows 8 digits shown in
            // clear.
            binding.tvREmailGetVerifyCode.text = getString(R.string.login_forgot_password)
            // 设置输入文本类型
            binding.etVerifyCode.filters = arrayOf(InputFilter.LengthFilter(20))
            binding.etVerifyCode.inputType = InputType.TYPE_CLASS_TEXT
            binding.etVerifyCode.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            binding.tvREmailGetVerifyCode.text = getString(R.string.get_verify_code)
            // 设置输入文本类型
            binding.etVerifyCode.filters = arrayOf(InputFilter.LengthFilter(8))
            binding.etVerifyCode.inputType =
                (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL)
            binding.etVerifyCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
        }

        when (targetType) {
            LOGIN_VERIFY -> {
                // 短信登录
                binding.rgLoginType.check(R.id.rbSMSCodeLogin)
                binding.etPhoneNO.setHint(R.string.please_input_phone_number)
                binding.etVerifyCode.setHint(R.string.please_input_verify_code)
            }

            LOGIN_ACCOUNT -> {
                binding.rgLoginType.check(R.id.rbAccountPasswordLogin)
                binding.etPhoneNO.setHint(R.string.please_input_account_or_email)
                binding.etVerifyCode.setHint(R.string.please_input_password)
            }

            LOGIN_PHONE_CODE -> {
                binding.rgLoginType.check(R.id.rbPhonePasswordLogin)
                binding.etPhoneNO.setHint(R.string.please_input_phone_number)
                binding.etVerifyCode.setHint(R.string.please_input_password)
            }

            else -> {}
        }

        // The remember box is hidden in SMS mode, which also keeps showLoginInfo from storing a
        // password there.
        if (targetType == LOGIN_VERIFY) {
            binding.loginCheckboxRememberCode.visibility = View.GONE
        } else {
            binding.loginCheckboxRememberCode.visibility = View.VISIBLE
        }
    }

    /**
     * Checks, in order: agreement, a non-empty account, a non-empty code or password, and, in the
     * phone modes, a valid mobile number. It shows one toast for the first failure. Only then, and
     * only when CompareTimeUtils.isFastClick returns true, does it show loading and call the
     * presenter method for the mode.
     */
    private fun onLoginClick(activity: LoginActivity) {
        activity.run {
            if (!agreedPrivacy) {
                ToastUtils.show(getString(R.string.login_regist_read_tip))
                return
            }

            if (Rom.isMiui()) {
                val ver = Rom.getMiuiVersion()
                if (ver != 0) {
                    LogUtils.i(logTag, "MiuiVersion:(V %d )", ver)
                }
            }

            // Fills an empty device id on a worker thread without waiting for it.
            if ("" == ConstantUtils.deviceId) {
                ThreadUtil.runOnThread {
                    ConstantUtils.deviceId = PhoneDataManager.deviceUid(this@LoginActivity)
                }
            }

            // The agreement is saved before any input check, so it is kept even when the login
            // does not start.
            NewSpUtils.saveData("have_agreed_privacy_protocol", agreedPrivacy)
            if (StringUtils.isEmpty(binding.etPhoneNO.text.toString())) {
                ToastUtils.show(
                    when (loginType) {
                        LOGIN_VERIFY, LOGIN_PHONE_CODE -> {
                            R.string.please_input_phone_number
                        }

                        else -> {
                            R.string.please_input_account_or_email
                        }
                    },
                )
            } else if (StringUtils.isEmpty(binding.etVerifyCode.text.toString())) {
                ToastUtils.show(
                    if (loginType == LOGIN_VERIFY) {
                        R.string.please_input_verify_code
                    } else {
                        R.string.please_input_password
                    },
                )
            } else if (loginType != LOGIN_ACCOUNT && !StringUtils.isMobileNO(binding.etPhoneNO.text.toString())) {
                if (loginType != LOGIN_ACCOUNT) {
                    ToastUtils.show(R.string.login_number_fail)
                }
            } else {
                if (CompareTimeUtils.isFastClick()){
                    showLoading(false, getString(R.string.loginning))
                    // SMS login sends country, number and code. Account login sends the account
                    // and password with no country. Phone login sends country, number and
                    // password.
                    when (loginType) {
                        LOGIN_VERIFY -> presenter.login(
                            countryCode,
                            binding.etPhoneNO.text.toString(),
                            binding.etVerifyCode.text.toString(),
                            this,
                        )

                        LOGIN_ACCOUNT -> {
                            presenter.loginEmailWord(
                                binding.etPhoneNO.text.toString(),
                                binding.etVerifyCode.text.toString(),
                                this,
                            )
                        }

                        LOGIN_PHONE_CODE -> {
                            presenter.loginPassWord(
                                countryCode,
                                binding.etPhoneNO.text.toString(),
                                binding.etVerifyCode.text.toString(),
                                this,
                            )
                        }
                    }
                }

            }
        }
    }

    // 提示开启通知权限
    private fun showSetNotification() {
        // Runs when the privacy dialog is dismissed. Nothing happens unless all of these hold: the
        // agreement box is ticked, the prompt has not been shown on this screen,
        // is_need_close_notification is still true and notifications are off.
        if (!agreedPrivacy) {
            return
        }
        val needShow = NewSpUtils.getBoolean("is_need_close_notification", true)
        if (!notificationDialogShown && needShow && !NotificationUtil.isNotifyEnabled(this)) {
            val messageDialog: BaseMessageDialog? = DialogUtils.showTwoButtonDialog(
                this,
                getString(R.string.set_dialog_notifiction_no),
                getString(R.string.set_dialog_notifiction_setting),
                getString(R.string.set_dialog_notifiction_title),
                getString(R.string.set_dialog_notifiction_content),
                object : DialogUtils.IDialogBtnListener {
                    // Closing the dialog decides nothing; it may be offered again next time.
                    override fun close() {
                    }

                    // Declining stores false, so the prompt is not offered again on later screens.
                    override fun onCancel() {
                        NewSpUtils.saveData("is_need_close_notification", false)
                    }

                    // Accepting keeps the flag true and opens the system notification settings.
                    override fun onSure() {
                        NewSpUtils.saveData("is_need_close_notification", true)
                        NotificationUtil.goSetIntent(this@LoginActivity)
                    }
                },
            )
            messageDialog?.show()
            // Set even when the helper returns null, so the prompt is not retried on this screen.
            notificationDialogShown = true
        }
    }

    /**
     * privacyDialogShown limits this to the first resume of each instance. The agreement is reset,
     * so the box must be ticked again after the dialog.
     */
    override fun onResume() {
        super.onResume()
        if (!privacyDialogShown) {
            privacyDialogShown = true
            agreedPrivacy = false
            binding.tvHint1.isChecked = false
            mServiceAndPrivacyDialog.value.show()
        }
    }

    /**
     * Closes the reminder dialog. Then, after 500 ms, it reopens the popup if it is still open, so
     * its position and width are measured again from the new layout.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        if(binding.accountMoreList.visibility == View.VISIBLE){
            binding.accountMoreList.postDelayed({
                if (mAccountRecordWindow.isShowing) {
                    mAccountRecordWindow.dismiss()
                    showAccountListWindow()
                }
            },500)
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getVerifySuccess() {
        dismissLoading()
        ToastUtils.show(getString(R.string.verification_sent))
    }

    //获取验证码失败
    override fun getVerifyFail() {
        dismissLoading()
        ToastUtils.show(getString(R.string.verification_send_fail))
        // Stopping the countdown lets another code be requested at once.
        binding.tvREmailGetVerifyCode.stop()
    }

    /**
     * A wrong code leaves the countdown running.
     */
    override fun verifyCodeError() {
        dismissLoading()
        ToastUtils.show(getString(R.string.verify_codeo_error))
    }

    override fun phoneError() {
        dismissLoading()
        ToastUtils.show(getString(R.string.error_phone))
        binding.tvREmailGetVerifyCode.stop()
    }

    //登录ok
    override fun gotoNextPager() {
        // Reports the login with the current user id, then opens the profile-completion screen
        // with both flags false.
        super.gotoNextPager()
        dismissLoading()
        PushHelper.LoginType(
            this@LoginActivity,
            ConstantUtils.UM_PUSH_CRASH_TYPE_LOGIN,
            NeuApiUtils.instance.mySelfUId.toString(),
        )
        ActivityManager.instance().goPerfectInformationActivity(false, false, this)
    }

    /**
     * 设置用户信息
     * */
    override fun setPortrait(portrait: PortraitEntityList.PortraitEntity) {
        // Stores the nickname and saves the portrait on a worker thread. It then copies the
        // teacher, assistant and feedback flags into preferences before choosing the next screen.
        dismissLoading()
        AccountManager.instance.updateNickName(NeuApiUtils.instance.mySelfUId,portrait.nickname)
        ThreadUtil.runOnThread { AccountManager.instance.savePortrait(portrait) }
        PushHelper.LoginType(
            this@LoginActivity,
            ConstantUtils.UM_PUSH_CRASH_TYPE_LOGIN,
            NeuApiUtils.instance.mySelfUId.toString(),
        )
        // 设置老师权限
        NewSpUtils.saveData(
            "is_open_teacher",
            portrait.isTeacherEnable,
        )
        NewSpUtils.saveData(
            "is_open_assistant",
            portrait.isAssistantEnable,
        )
        NewSpUtils.saveData(
            "SHOW_FEEDBACK_QUESTION",
            portrait.isFeedbackQuestion,
        )

        // Counted as domestic only without a virtual account. For example, isDomestic true with a
        // non-empty virtualAccount gives false.
        val isDomestic = portrait.isDomestic && portrait.virtualAccount.isEmpty()

        // 查看是否需要完善基本性息
        if (portrait.needToCheckUserType()) {
            // Users whose type still needs checking go to that screen. All others go to profile
            // completion, which is told whether to show the novice guide.
            ActivityManager.instance()
                .goCheckUserTypeActivity(false, portrait.phone, isDomestic, this)
        } else {
            // 是不是需要新手指导
            ActivityManager.instance().goPerfectInformationActivity(
                false,
                portrait.phone,
                isDomestic,
                true,
                portrait.isShowNoviceGuide,
                this,
            )
        }
    }

    /**
     * Deletion asks for confirmation first, and only when CompareTimeUtils.isFastClick returns
     * true.
     */
    override fun onDeleteAccount(accountItemData: AccountItemData) {
        if(CompareTimeUtils.isFastClick()){
            dialog(accountItemData)
        }
    }

    override fun onDismissAccountListWindow() {
        if(mAccountRecordWindow.isShowing){
            mAccountRecordWindow.dismiss()
        }
    }

    /**
     * The confirm action deletes from the account table in account mode and from the phone table
     * otherwise, skipping a row that no longer exists. Cancel does nothing.
     */
    private fun dialog(accountItemData: AccountItemData) {
        showAlert(
            {
                // 删除登录记录并刷新列表
                val dbManager = DBManager.instance
                if (loginType == LOGIN_ACCOUNT) {
                    val record = dbManager.accountDao().queryAccountInfoByAccount(accountItemData.useraccount)
                    if (record != null) {
                        dbManager.accountDao().deleteUsers(record)
                    }
                } else {
                    val record = dbManager.phoneDao().queryPhoneInfoByPhone(accountItemData.useraccount)
                    if (record != null) {
                        dbManager.phoneDao().deleteUsers(record)
                    }
                }
                refreshAccountRecordList()
            },
            getString(R.string.sure),
            {

            },
            getString(R.string.cancel),
            "",
            getString(R.string.login_account_delete),
            R.color.color_676D7D,
            R.color.color_FF4343,
        )
    }

    /**
     * Stops the countdown and, if confirmed, opens registration with the number already typed.
     */
    override fun showUnregistPhoneDialog() {
        dismissLoading()
        binding.tvREmailGetVerifyCode.stop()
        if (CompareTimeUtils.isFastClick()) {
            showAlert(
                {
                    goRegister(binding.etPhoneNO.text.toString())
                },
                getString(R.string.sure),
                {

                },
                getString(R.string.cancel),
                "",
                getString(R.string.login_account_unregist_by_verifiy),
                R.color.color_676D7D,
                R.color.color_0051FF,
            )
        }
    }

    /**
     * Runs once the presenter returns user info, and ignores anything that is not a
     * UserInfoEntity. It saves the login, the country and the remember state. It then moves the
     * used record to the end of its table by deleting and inserting it, so fillLastLoginRecord
     * reads it as the newest. Finally it reports the login with a code chosen by mode.
     */
    override fun <E> showLoginInfo(info: E) {
        if (info is UserInfoEntity) {
            // 登录流程
            AccountManager.instance.setBeforeLoginSaveData(this, info, presenter)
            if (loginType != LOGIN_ACCOUNT) {
                loginCountryCode = countryCode
                NewSpUtils.saveData("country_code", loginCountryCode)
                CallMonitor.setCountryCode(loginCountryCode)
            }
            // Phone modes save the number with its prefix, so 86 and 12345 become +8612345.
            // Account mode saves the text as typed under email.
            NewSpUtils.saveData(
                if (loginType == LOGIN_ACCOUNT) "email" else "phone",
                if (loginType == LOGIN_ACCOUNT) {
                    binding.etPhoneNO.text.toString()
                } else {
                    "+" + loginCountryCode + binding.etPhoneNO.text
                },
            )
            NewSpUtils.saveData(
                "login_remember_code_state",
                binding.loginCheckboxRememberCode.isChecked,
            )
            // A password is stored only when the remember box is both visible and ticked. SMS mode
            // hides the box, so need is false there.
            val need = (
                    binding.loginCheckboxRememberCode.visibility == View.VISIBLE &&
                            binding.loginCheckboxRememberCode.isChecked
                    )
            when (loginType) {
                LOGIN_VERIFY -> {
                    val dbManager = DBManager.instance
                    // An existing SMS record is re-inserted unchanged, keeping any password stored
                    // earlier by phone-password login. A new record gets an empty password.
                    var phoneRecord = dbManager.phoneDao().queryPhoneInfoByPhone(binding.etPhoneNO.text.toString())
                    if (phoneRecord != null) {
                        dbManager.phoneDao().deleteUsers(phoneRecord)
                    } else {
                        phoneRecord = LoginPhoneRecordEntity()
                        phoneRecord.phone = binding.etPhoneNO.text.toString()
                        phoneRecord.country = loginCountryCode
                        phoneRecord.password = ""
                    }
                    dbManager.phoneDao().insertUsers(phoneRecord)
                }

                LOGIN_ACCOUNT -> {
                    val dbManager = DBManager.instance
                    var account = dbManager.accountDao().queryAccountInfoByAccount(binding.etPhoneNO.text.toString())
                    if(account != null){
                        dbManager.accountDao().deleteUsers(account)
                    } else account = LoginAccountRecordEntity()
                    account.account = binding.etPhoneNO.text.toString()
                    account.password = if (need) binding.etVerifyCode.text.toString() else ""
                    dbManager.accountDao().insertUsers(account)
                }

                LOGIN_PHONE_CODE -> {
                    val dbManager = DBManager.instance
                    var phone = dbManager.phoneDao().queryPhoneInfoByPhone(binding.etPhoneNO.text.toString())
                    if (phone != null) {
                        dbManager.phoneDao().deleteUsers(phone)
                    } else phone = LoginPhoneRecordEntity()
                    phone.phone = binding.etPhoneNO.text.toString()
                    phone.country = loginCountryCode
                    phone.password = if (need) binding.etVerifyCode.text.toString() else ""
                    dbManager.phoneDao().insertUsers(phone)
                }
            }
            // Each mode reports its own fixed value, and account mode falls to the else branch.
            ReportHandler.instance.reportLoginState(
                when (loginType) {
                    LOGIN_VERIFY -> {
                        10032
                    }

                    LOGIN_PHONE_CODE -> {
                        10033
                    }

                    else -> {
                        10034
                    }
                },
            )
        }
    }

    override fun showMsg(msg: String, isDispose: Boolean) {
        dismissLoading()
        // A message made only of digits is also put into the code field.
        if (StringUtils.isNumeric(msg)) {
            binding.etVerifyCode.setText(msg)
        }
        // isDispose decides whether the countdown stops along with this message.
        if (isDispose) binding.tvREmailGetVerifyCode.stop()
        ToastUtils.show(msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the register screen, request 101, closes login.
        if (requestCode == 101 &&
            resultCode == RESULT_OK
        ) {
            finish()
        }
    }

    override fun onNetworkUnavailable() {
        super.onNetworkUnavailable()
        // The no-network layout is shown while connectivity is lost and hidden again when it
        // returns.
        binding.layoutNoNet.root.visibility = View.VISIBLE
    }

    override fun onNetworkRestored() {
        super.onNetworkRestored()
        binding.layoutNoNet.root.visibility = View.GONE
    }
}
