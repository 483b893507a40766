/*
 * Drives one screen that first checks a user's existing phone number, email or password and then,
 * through inputNewCellphoneOrEmail, collects a new value. initView reads the requested operation
 * and the current contacts from the fragment arguments. It then picks the method that starts
 * active (currentAuthType) and, for password resets, the set of methods the user may switch
 * between (resetPwdType). onClick validates input and hands every request to the FragmentCallBack
 * set by the host: getVerifyCode to send a code, verifyAndChange to check identity, verifyAndDone
 * to commit a new value. authState starts at AUTH_STATE and moves to SET_STATE only when
 * inputNewCellphoneOrEmail runs, which changes what the code and confirm buttons send.
 */
package app.cylania.account.usercenter.ui

import app.cylania.ext.lifecycleActivity
import android.content.Intent
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View

import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.login.ui.SelectCountryActivity
import app.cylania.base.BaseFragment
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.eventbus.RxBus
import app.cylania.databinding.AccAuthenticationFragmentBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils

import unnamed.AuthModifyState

/**
 * onClick compares the clicked view by identity against the six views registered in initListener,
 * so each click runs at most one of its branches.
 */
class AccAuthenticationFragment : BaseFragment<AccAuthenticationFragmentBinding>(),
    View.OnClickListener {
    private val TAG = "AccAuthenticationFragment"
    /**
     * The operation requested by the opener, fixed in initView from the modification_type
     * argument; the branches of initView, onClick and inputNewCellphoneOrEmail all key off it.
     */
    private var authType = Type.CELLPHONE_NUM
    /**
     * initView replaces these starting values with the email and phone arguments, which may be
     * null.
     */
    private var email: String? = "user@mail.example"
    private var fullPhone: String? = "+8610000000000"
    /**
     * Phone number without its "+<code>" prefix, sent by getVerifyCode and verifyAndChange for
     * phone checks; computed once in initView and not recomputed when tempCountryCode later
     * changes.
     */
    private var localPhone: String? = "10000000000"
    /**
     * Display form "+<code> <local>" shown in tvAuthType, built in initView from countryCode
     * rather than tempCountryCode.
     */
    private var formattedPhone = "+86 10000000000"
    /**
     * Receiver for every request from this screen; while it is null, clicks that pass validation
     * send nothing.
     */
    private var callBack: FragmentCallBack? = null
    private var countryCode: String? = ""
    /**
     * Country code shown beside the phone input; starts equal to countryCode and is replaced by
     * each CountryOrRegion event from RxBus. It is never passed in a callback call, so a reader
     * must fetch it separately.
     */
    var tempCountryCode: String? = ""
    /**
     * Method currently used to prove identity: CELLPHONE_NUM, EMAIL or PWD. Its ordinal goes to
     * the callback as authType, and the switch links flip it.
     */
    private var currentAuthType = Type.CELLPHONE_NUM
    /**
     * AUTH_STATE while the current identity is being checked; SET_STATE once
     * inputNewCellphoneOrEmail has run, after which the code and confirm buttons work on the typed
     * new phone or email.
     */
    private var authState: AuthModifyState = AuthModifyState.AUTH_STATE
    /**
     * Used only for RESET_PWD: the set of methods the account offers, which decides how the switch
     * links rotate currentAuthType. Values naming a single method have no rotation in onClick.
     */
    private var resetPwdType = ResetPwdType.CELLPHONE_NUM
    /**
     * True only when AccountManager reports passWordSet == 1; this unlocks the original-password
     * method for RESET_PWD.
     */
    private var hasPassword = false
    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    @JvmName("requireTempCountryCode")
    fun getTempCountryCode(): String {
        return tempCountryCode!!
    }

    /**
     * The title bar keeps only the authentication title; the left icon, right icon and right text
     * are hidden.
     */
    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(AndroidApiAdapter.getString(R.string.acc_authentication))
        setting.setLeftIconVisible(false)
        setting.setRightIconVisible(false)
        setting.setRightTextVisible(false)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_authentication_fragment
    }

    /**
     * Every tappable control routes to this fragment's onClick; setIsGetCod(true) is applied to
     * the code button here, before any click can arrive.
     */
    override fun initListener() {
        super.initListener()
        binding.tvGetVerifyCode.setOnClickListener(this)
        binding.tvGetVerifyCode.setIsGetCod(true)
        binding.btnUnbind.setOnClickListener(this)
        binding.btnModify.setOnClickListener(this)
        binding.tvSwitchMainAuth.setOnClickListener(this)
        binding.tvSwitchAuxiliaryAuth.setOnClickListener(this)
        binding.rlSelectedCountry.setOnClickListener(this)
    }

    /**
     * Builds the starting screen from the arguments. The phone strings and country label are
     * prepared before the per-type layout because several layouts embed formattedPhone and
     * tempCountryCode.
     */
    override fun initView() {
        super.initView()
        // Runs before any listener can fire, so the double-click check used in onClick starts from
        // cleared timing.
        FastDoubleClickUtils.clearTime()
        // Missing arguments give null and an absent key gives 0; null matches no branch and 0
        // matches CELLPHONE_NUM, so both end as CELLPHONE_NUM. The UNBIND and PWD ordinals also
        // fall to CELLPHONE_NUM, so authType never holds either of them.
        val modifyType = arguments?.getInt("modification_type", 0)
        authType = when {
            modifyType == Type.CELLPHONE_NUM.ordinal -> Type.CELLPHONE_NUM
            modifyType == Type.EMAIL.ordinal -> Type.EMAIL
            modifyType == Type.RESET_PWD.ordinal -> Type.RESET_PWD
            modifyType == Type.FORGET_PWD.ordinal -> Type.FORGET_PWD
            modifyType == Type.SECURITY_AUTH.ordinal -> Type.SECURITY_AUTH
            else -> Type.CELLPHONE_NUM
        }


        // Any of these can be null; whether email and phone are null or empty decides which branch
        // of the layout switch below applies.
        email = arguments?.getString("email")
        countryCode = arguments?.getString("country_code")
        fullPhone = arguments?.getString("phone")
        hasPassword = AccountManager.instance.passWordSet == 1
        // tempCountryCode starts equal to the account's code, so the prefix strip and the label
        // below use the same value.
        tempCountryCode = countryCode
        // Strip the "+<country code>" prefix to get the local number
        localPhone = fullPhone?.replace("+" + tempCountryCode, "")
        // Example: country_code "86" and phone "+8613800000000" give localPhone "13800000000" and
        // formattedPhone "+86 13800000000". A null phone leaves localPhone null and the string
        // ends in "null"; a null code makes the prefix "+null" through string concatenation.
        formattedPhone = "+" + countryCode + " " + localPhone
        binding.tvCountryOrRegion.text = "+" + tempCountryCode
        // Each CountryOrRegion posted on RxBus replaces tempCountryCode and the label, and errors
        // are only printed. Only the label and tempCountryCode change here; localPhone and
        // formattedPhone keep their initView values.
        addDisposable(RxBus.toObservable(CountryOrRegion::class.java).subscribe({ bean ->
            tempCountryCode = bean.countryCode
            binding.tvCountryOrRegion.text = "+$tempCountryCode"
            LogUtils.i(
                TAG,
                "tempCountryCode =$tempCountryCode,authType = $authType"
            )
        }, { throwable -> throwable.printStackTrace() }))


        // Per-type layout. Every branch sets currentAuthType to the method that starts active; the
        // else branch does nothing, since authType cannot be UNBIND or PWD after the mapping
        // above.
        when (authType) {
            // The entry field is masked because in a password reset it may hold the original
            // password.
            Type.RESET_PWD -> {
                binding.etInputEmail.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                // With a password set, the screen opens in password mode: no code row and no
                // contact label, only the masked field. The switch links then offer whichever
                // code-based methods exist, and resetPwdType records that set.
                if (hasPassword) {
                    currentAuthType = Type.PWD
                    binding.tvAuthType.visibility = View.GONE
                    binding.llVerifyCode.visibility = View.GONE
                    binding.etInputEmail.visibility = View.VISIBLE
                    binding.btnUnbind.visibility = View.GONE
                    binding.etInputEmail.hint =
                        AndroidApiAdapter.getString(R.string.please_input_origin_password)
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    // Both contacts: the main link offers email and the auxiliary link offers
                    // phone, starting from password, so resetPwdType is CELLPHONE_EMAIL_PWD.
                    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(fullPhone)) {
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        binding.tvSwitchMainAuth.visibility = View.VISIBLE
                        binding.tvSwitchAuxiliaryAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                        binding.tvSwitchAuxiliaryAuth.visibility = View.VISIBLE
                        resetPwdType = ResetPwdType.CELLPHONE_EMAIL_PWD
                    } else if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(fullPhone)) {
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        binding.tvSwitchMainAuth.visibility = View.VISIBLE
                        resetPwdType = ResetPwdType.EMAIL_PWD
                    } else if (!TextUtils.isEmpty(fullPhone) && TextUtils.isEmpty(email)) {
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                        binding.tvSwitchMainAuth.visibility = View.VISIBLE
                        resetPwdType = ResetPwdType.CELLPHONE_PWD
                    } else if (!TextUtils.isEmpty(email)) {
                    } else if (!TextUtils.isEmpty(fullPhone)) {
                    } else {
                        // Reached when both email and phone are empty, leaving the password as the
                        // only method, with no switch link.
                        binding.tvSwitchMainAuth.visibility = View.GONE
                        resetPwdType = ResetPwdType.PWD
                    }
                } else {

                    // Without a password, a code is required: the phone is used first when
                    // present, otherwise the email. Only the both-contacts case shows a switch
                    // link, toggling phone and email under CELLPHONE_EMAIL.
                    if (!TextUtils.isEmpty(fullPhone) && !TextUtils.isEmpty(email)) {
                        binding.tvAuthType.apply {
                            this.text =
                                "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                        }
                        binding.btnUnbind.visibility = View.GONE
                        binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        currentAuthType = Type.CELLPHONE_NUM
                        resetPwdType = ResetPwdType.CELLPHONE_EMAIL
                        if (hasPassword) {
                            binding.tvSwitchAuxiliaryAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                            binding.tvSwitchAuxiliaryAuth.visibility = View.VISIBLE
                            resetPwdType = ResetPwdType.CELLPHONE_EMAIL_PWD
                        } else {
                            binding.tvSwitchMainAuth.visibility = View.VISIBLE
                            binding.tvSwitchAuxiliaryAuth.visibility = View.GONE
                        }
                    } else if (!TextUtils.isEmpty(fullPhone)) {
                        binding.tvAuthType.apply {
                            this.text =
                                "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                        }
                        binding.btnUnbind.visibility = View.GONE
                        binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                        binding.tvSwitchMainAuth.visibility = View.GONE
                        currentAuthType = Type.CELLPHONE_NUM
                        resetPwdType = ResetPwdType.CELLPHONE_NUM
                        if (hasPassword) {
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                            binding.tvSwitchMainAuth.visibility = View.VISIBLE
                            resetPwdType = ResetPwdType.CELLPHONE_PWD
                        } else {
                            binding.tvSwitchMainAuth.visibility = View.GONE
                            binding.tvSwitchAuxiliaryAuth.visibility = View.GONE
                        }
                    } else {
                        binding.tvAuthType.apply {
                            this.text =
                                "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                        }
                        binding.btnUnbind.visibility = View.GONE
                        binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                        currentAuthType = Type.EMAIL
                        resetPwdType = ResetPwdType.EMAIL
                        if (hasPassword) {
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                            binding.tvSwitchMainAuth.visibility = View.VISIBLE
                            resetPwdType = ResetPwdType.EMAIL_PWD
                        } else {
                            binding.tvSwitchMainAuth.visibility = View.GONE
                            binding.tvSwitchAuxiliaryAuth.visibility = View.GONE
                        }
                    }
                }
            }

            // Security check: the contact choice matches the phone-change layout, with the phone
            // preferred, but the confirm button always says next step and unbind stays hidden.
            Type.SECURITY_AUTH -> {
                if (!TextUtils.isEmpty(fullPhone) && !TextUtils.isEmpty(email)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    binding.tvSwitchMainAuth.text =
                        AndroidApiAdapter.getString(R.string.acc_email_authentication)
                    currentAuthType = Type.CELLPHONE_NUM
                } else if (!TextUtils.isEmpty(fullPhone)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.CELLPHONE_NUM
                } else {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.EMAIL
                }
            }

            // Forgot password: the contact is typed into llInputCellPhone with the phone method
            // active, and the main link later swaps to a typed email; onClick validates whatever
            // is typed rather than the stored contacts.
            Type.FORGET_PWD -> {
                binding.tvAuthType.visibility = View.GONE
                binding.etInputEmail.visibility = View.GONE
                binding.llInputCellPhone.visibility = View.VISIBLE
                binding.tvCountryOrRegion.text = "+$tempCountryCode"
                binding.btnUnbind.visibility = View.GONE
                binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                binding.tvSwitchMainAuth.text =
                    AndroidApiAdapter.getString(R.string.acc_email_authentication)
                currentAuthType = Type.CELLPHONE_NUM
            }

            // Phone change: shows the current phone with the reset-phone button and, if an email
            // also exists, a link to verify by email instead. Without a phone it falls back to
            // email with next-step text.
            Type.CELLPHONE_NUM -> {
                if (!TextUtils.isEmpty(fullPhone) && !TextUtils.isEmpty(email)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text =
                        AndroidApiAdapter.getString(R.string.acc_reset_cellphone_num)
                    binding.tvSwitchMainAuth.text =
                        AndroidApiAdapter.getString(R.string.acc_email_authentication)
                    currentAuthType = Type.CELLPHONE_NUM
                } else if (!TextUtils.isEmpty(fullPhone)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text =
                        AndroidApiAdapter.getString(R.string.acc_reset_cellphone_num)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.CELLPHONE_NUM
                } else {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.EMAIL
                }
            }

            // Email change: the only layout that shows btnUnbind, and only when both email and
            // phone exist.
            Type.EMAIL -> {
                if (!TextUtils.isEmpty(fullPhone) && !TextUtils.isEmpty(email)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                    }
                    binding.btnUnbind.visibility = View.VISIBLE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.acc_reset_email)
                    binding.tvSwitchMainAuth.text =
                        AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                    currentAuthType = Type.EMAIL
                } else if (!TextUtils.isEmpty(email)) {
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.acc_reset_email)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.EMAIL
                } else {
                    // No email on the account: verification falls back to the phone.
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                    }
                    binding.btnUnbind.visibility = View.GONE
                    binding.btnModify.text = AndroidApiAdapter.getString(R.string.next_step)
                    binding.tvSwitchMainAuth.visibility = View.GONE
                    currentAuthType = Type.CELLPHONE_NUM
                }
            }

            else -> {}
        }

    }

    /**
     * Moves the screen from checking the current identity to entering the new value and sets
     * authState to SET_STATE. Nothing in this class calls it, and it reads binding, so it must run
     * while the view exists.
     */
    fun inputNewCellphoneOrEmail() {
        // Phone change: only the phone input is shown, prefixed with the current tempCountryCode.
        if (authType == Type.CELLPHONE_NUM) {
            binding.tvAuthType.visibility = View.INVISIBLE
            binding.etInputEmail.visibility = View.INVISIBLE
            binding.llInputCellPhone.visibility = View.VISIBLE
            binding.tvCountryOrRegion?.apply {
                this.text = "+$tempCountryCode"
            }
        } else if (authType == Type.EMAIL) {
            binding.tvAuthType.visibility = View.INVISIBLE
            binding.llInputCellPhone.visibility = View.INVISIBLE
            binding.etInputEmail.visibility = View.VISIBLE
            binding.etInputEmail.hint = AndroidApiAdapter.getString(R.string.please_input_email)
        } else if (authType == Type.RESET_PWD){
            binding.tvAuthType.visibility = View.INVISIBLE
            binding.etInputEmail.visibility = View.VISIBLE
            binding.llVerifyCode.visibility = View.VISIBLE
            binding.llInputCellPhone.visibility = View.INVISIBLE
        }
        // Common to all types: confirm becomes OK, the links and unbind are hidden, and the code
        // field is emptied so it starts blank for the new value.
        binding.btnUnbind.visibility = View.GONE
        binding.btnModify.text = AndroidApiAdapter.getString(R.string.base_inputmethod_ok)
        binding.tvSwitchMainAuth.visibility = View.GONE
        binding.tvSwitchAuxiliaryAuth.visibility = View.GONE
        binding.etVerifyCode.setText(null)
        authState = AuthModifyState.SET_STATE
    }

    /**
     * The checks below are separate ifs, but a view matches only one, so each tap runs one branch.
     * Validation failures show a toast and return before any callback.
     */
    override fun onClick(v: View?) {
        LogUtils.i(TAG, "onClick")
        // A tap reported as a fast repeat, with threshold argument 1000, is dropped before any
        // branch, including the country picker.
        if (FastDoubleClickUtils.isFastDoubleClick(1000)) {
            return
        }
        // This click only starts the picker activity; within this class tempCountryCode changes
        // only when a CountryOrRegion event arrives.
        if (v === binding.rlSelectedCountry) {
            val gotoNextPageIntent = Intent(lifecycleActivity, SelectCountryActivity::class.java)
            lifecycleActivity?.startActivity(gotoNextPageIntent)
        }
        // Main switch link: stops the code button and empties the code field so a code requested
        // under one method is not submitted with another.
        if (v === binding.tvSwitchMainAuth) {
            binding.tvGetVerifyCode.stop()
            binding.etVerifyCode.setText(null)

            // Password reset rotates by resetPwdType; CELLPHONE_NUM, EMAIL and PWD have no branch
            // here, so the link does nothing for them beyond the reset above.
            if (authType == Type.RESET_PWD) {
                when (resetPwdType) {
                    // Phone and password: toggles between the two, swapping the code row for the
                    // masked field and relabelling the link with the other method.
                    ResetPwdType.CELLPHONE_PWD -> {
                        if (currentAuthType == Type.CELLPHONE_NUM) {
                            currentAuthType = Type.PWD
                            binding.tvAuthType.visibility = View.GONE
                            binding.llVerifyCode.visibility = View.GONE
                            binding.etInputEmail.visibility = View.VISIBLE
                            binding.etInputEmail.hint =
                                AndroidApiAdapter.getString(R.string.please_input_origin_password)
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)

                        } else if (currentAuthType == Type.PWD) {
                            currentAuthType = Type.CELLPHONE_NUM
                            binding.tvAuthType.visibility = View.VISIBLE
                            binding.llVerifyCode.visibility = View.VISIBLE
                            binding.etInputEmail.visibility = View.GONE
                            binding.tvAuthType.apply {

                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                            }
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                        }
                    }

                    // Email and password: same toggle as the phone case, with the email shown in
                    // the label when the code method is active.
                    ResetPwdType.EMAIL_PWD -> {
                        if (currentAuthType == Type.EMAIL) {
                            currentAuthType = Type.PWD
                            binding.tvAuthType.visibility = View.GONE
                            binding.llVerifyCode.visibility = View.GONE
                            binding.etInputEmail.visibility = View.VISIBLE
                            binding.etInputEmail.hint =
                                AndroidApiAdapter.getString(R.string.please_input_origin_password)
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        } else if (currentAuthType == Type.PWD) {
                            currentAuthType = Type.EMAIL
                            binding.tvAuthType.visibility = View.VISIBLE
                            binding.llVerifyCode.visibility = View.VISIBLE
                            binding.etInputEmail.visibility = View.GONE
                            binding.tvAuthType.apply {
                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                            }
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                        }
                    }

                    // Phone and email both use codes, so only the label and the link text change.
                    ResetPwdType.CELLPHONE_EMAIL -> {
                        if (currentAuthType == Type.EMAIL) {
                            currentAuthType = Type.CELLPHONE_NUM
                            binding.tvAuthType.apply {

                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                            }
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_email_authentication)

                        } else if (currentAuthType == Type.CELLPHONE_NUM) {
                            currentAuthType = Type.EMAIL
                            binding.tvAuthType.apply {
                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                            }
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                        }
                    }

                    // All three methods: the main link moves between phone and email, and from
                    // password it goes to email. Example: starting in PWD, one tap gives EMAIL, a
                    // second gives CELLPHONE_NUM. The auxiliary link is relabelled to offer the
                    // password each time.
                    ResetPwdType.CELLPHONE_EMAIL_PWD -> {
                        if (currentAuthType == Type.EMAIL) {
                            currentAuthType = Type.CELLPHONE_NUM
                            binding.tvAuthType.apply {
                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                                this.visibility = View.VISIBLE
                            }
                            binding.llVerifyCode.visibility = View.VISIBLE
                            binding.etInputEmail.visibility = View.GONE
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_email_authentication)
                            binding.tvSwitchAuxiliaryAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                        } else if (currentAuthType == Type.CELLPHONE_NUM) {
                            currentAuthType = Type.EMAIL
                            binding.tvAuthType.apply {
                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                                this.visibility = View.VISIBLE
                            }
                            binding.llVerifyCode.visibility = View.VISIBLE
                            binding.etInputEmail.visibility = View.GONE
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                            binding.tvSwitchAuxiliaryAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                        } else if (currentAuthType == Type.PWD) {
                            currentAuthType = Type.EMAIL
                            binding.tvAuthType.apply {
                                this.text =
                                    "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                                this.visibility = View.VISIBLE
                            }
                            binding.llVerifyCode.visibility = View.VISIBLE
                            binding.etInputEmail.visibility = View.GONE
                            binding.tvSwitchMainAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                            binding.tvSwitchAuxiliaryAuth.text =
                                AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                        }
                    }

                    else -> {}
                }
            } else {
                // Other types toggle phone and email. For FORGET_PWD the visible input follows the
                // method: the phone field for CELLPHONE_NUM, the email field for EMAIL.
                if (currentAuthType == Type.CELLPHONE_NUM) {
                    currentAuthType = Type.EMAIL
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_email_address)}: $email"
                    }
                    binding.tvSwitchMainAuth.text =
                        AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                    if (authType == Type.FORGET_PWD) {
                        binding.llInputCellPhone.visibility = View.GONE
                        binding.etInputEmail.visibility = View.VISIBLE
                    }
                } else if (currentAuthType == Type.EMAIL) {
                    currentAuthType = Type.CELLPHONE_NUM
                    binding.tvAuthType.apply {
                        this.text =
                            "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: " + "$formattedPhone"
                    }
                    binding.tvSwitchMainAuth.text =
                        AndroidApiAdapter.getString(R.string.acc_email_authentication)
                    if (authType == Type.FORGET_PWD) {
                        binding.llInputCellPhone.visibility = View.VISIBLE
                        binding.etInputEmail.visibility = View.GONE
                    }
                }
            }

        }
        // Auxiliary link: acts only in a password reset where all three methods exist. It enters
        // password mode from email or phone and leaves password mode for phone.
        if (v === binding.tvSwitchAuxiliaryAuth) {
            binding.tvGetVerifyCode.stop()
            binding.etVerifyCode.setText(null)
            if (authType == Type.RESET_PWD && resetPwdType == ResetPwdType.CELLPHONE_EMAIL_PWD) {
                when (currentAuthType) {
                    Type.EMAIL -> {
                        currentAuthType = Type.PWD
                        binding.tvAuthType.visibility = View.GONE
                        binding.llVerifyCode.visibility = View.GONE
                        binding.etInputEmail.visibility = View.VISIBLE
                        binding.etInputEmail.hint =
                            AndroidApiAdapter.getString(R.string.please_input_origin_password)
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        binding.tvSwitchAuxiliaryAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                    }

                    Type.CELLPHONE_NUM -> {
                        currentAuthType = Type.PWD
                        binding.tvAuthType.visibility = View.GONE
                        binding.llVerifyCode.visibility = View.GONE
                        binding.etInputEmail.visibility = View.VISIBLE
                        binding.etInputEmail.hint =
                            AndroidApiAdapter.getString(R.string.please_input_password)
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        binding.tvSwitchAuxiliaryAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_cellphone_num_authentication)
                    }

                    Type.PWD -> {
                        currentAuthType = Type.CELLPHONE_NUM
                        binding.tvAuthType.visibility = View.VISIBLE
                        binding.tvAuthType.apply {

                            this.text =
                                "${AndroidApiAdapter.getString(R.string.acc_cellphone_num)}: $formattedPhone"
                        }

                        binding.llVerifyCode.visibility = View.VISIBLE
                        binding.etInputEmail.visibility = View.GONE
                        binding.tvSwitchMainAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_email_authentication)
                        binding.tvSwitchAuxiliaryAuth.text =
                            AndroidApiAdapter.getString(R.string.acc_pwd_authentication)
                    }

                    else -> {}
                }
            }
        }
        // Code button: in AUTH_STATE it requests a code for the current identity with requestType
        // 0; in SET_STATE it requests a code for the typed new contact with requestType 1.
        if (v === binding.tvGetVerifyCode) {
            if (authState == AuthModifyState.AUTH_STATE) {
                binding.etVerifyCode.setText(null)
                // FORGET_PWD sends typed input, checked with the same rules as the confirm button;
                // only the typed digits are sent, without a country code.
                if (authType == Type.FORGET_PWD) {
                    var emailOrPhone = binding.etInputEmail.text.toString()
                    if (currentAuthType == Type.CELLPHONE_NUM) {
                        emailOrPhone = binding.etInputCellPhone.text.toString()
                        if (StringUtils.isEmpty(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
                            return
                        }
                        if (!StringUtils.isMobileNO(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.login_number_fail))
                            return
                        }
                    } else if (currentAuthType == Type.EMAIL) {
                        if (StringUtils.isEmpty(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_email))
                            return
                        }
                        if (!StringUtils.isEmail(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.login_email_fail))
                            return
                        }
                    }
                    callBack?.getVerifyCode(
                        emailOrPhone,
                        currentAuthType.ordinal,
                        0
                    )
                } else if (currentAuthType == Type.CELLPHONE_NUM) {
                    // Other types send the stored contact, the phone without its prefix; a null
                    // localPhone or email makes !! throw. With PWD active, no branch matches and
                    // nothing is sent.
                    callBack?.getVerifyCode(
                        localPhone!!,
                        currentAuthType.ordinal,
                        0
                    )
                } else if (currentAuthType == Type.EMAIL) {
                    callBack?.getVerifyCode(
                        email!!,
                        currentAuthType.ordinal,
                        0
                    )
                }
            } else if (authState == AuthModifyState.SET_STATE) {
                // Starts from the email field; a phone change replaces it with the phone field.
                // For other types the email field text is sent without these checks.
                var newEmailOrPhone = binding.etInputEmail.text.toString()
                if (authType == Type.CELLPHONE_NUM) {
                    newEmailOrPhone = binding.etInputCellPhone.text.toString()
                    if (StringUtils.isEmpty(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
                        return
                    }
                    if (!StringUtils.isMobileNO(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.login_number_fail))
                        return
                    }
                } else if (authType == Type.EMAIL) {
                    if (StringUtils.isEmpty(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_email))
                        return
                    }
                    if (!StringUtils.isEmail(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.login_email_fail))
                        return
                    }
                }
                // requestType 1 marks a code for the new value, and the type sent is the operation
                // authType, not currentAuthType.
                callBack?.getVerifyCode(
                    newEmailOrPhone,
                    authType.ordinal,
                    1
                )
            }
        }
        // Confirm button: stops the code button, then checks identity in AUTH_STATE or commits the
        // new value in SET_STATE.
        if (v === binding.btnModify) {
            binding.tvGetVerifyCode.stop()
            if (authState == AuthModifyState.AUTH_STATE) {
                // Defaults to the stored contact; EMAIL and PWD both select email here, and PWD is
                // overwritten below for a password reset.
                var emailOrPhone = if (currentAuthType == Type.CELLPHONE_NUM) {
                    localPhone
                } else {
                    email
                }
                var verifyCode = binding.etVerifyCode.text.toString()
                // FORGET_PWD replaces the stored contact with typed input, checked exactly as the
                // code button checks it.
                if (authType == Type.FORGET_PWD) {
                    emailOrPhone = binding.etInputEmail.text.toString()
                    if (currentAuthType == Type.CELLPHONE_NUM) {
                        emailOrPhone = binding.etInputCellPhone.text.toString()
                        if (StringUtils.isEmpty(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
                            return
                        }
                        if (!StringUtils.isMobileNO(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.login_number_fail))
                            return
                        }
                    } else if (currentAuthType == Type.EMAIL) {
                        if (StringUtils.isEmpty(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_email))
                            return
                        }
                        if (!StringUtils.isEmail(emailOrPhone)) {
                            ToastUtils.show(AndroidApiAdapter.getString(R.string.login_email_fail))
                            return
                        }
                    }
                } else if (authType == Type.RESET_PWD && currentAuthType == Type.PWD) {
                    // Password mode: the typed original password becomes both the medium and the
                    // code. Example: typing "abc123" sends verifyAndChange(2, 5, "abc123",
                    // "abc123"), the ordinals of RESET_PWD and PWD.
                    emailOrPhone = binding.etInputEmail.text.toString()
                    if (StringUtils.isEmpty(emailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_origin_password))
                        return
                    }
                    // In password mode the original password doubles as the verify code
                    verifyCode = binding.etInputEmail.text.toString()

                }

                // An empty code stops every path here, including password mode, where it checks
                // the same text again.
                if (StringUtils.isEmpty(verifyCode)) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_verify_code))
                    return
                }
                // Sends the operation and the active method as ordinals; emailOrPhone!! throws if
                // the stored contact for that method is null.
                callBack?.verifyAndChange(authType.ordinal,
                    currentAuthType.ordinal,
                    emailOrPhone!!,
                    verifyCode)
            } else if (authState == AuthModifyState.SET_STATE) {

                // SET_STATE reads the new contact and the code sent to it; the checks match those
                // of the code button in SET_STATE.
                var newEmailOrPhone = binding.etInputEmail.text.toString()
                val setCode = binding.etVerifyCode.text.toString()
                if (authType == Type.CELLPHONE_NUM) {
                    newEmailOrPhone = binding.etInputCellPhone.text.toString()
                    if (StringUtils.isEmpty(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_phone_number))
                        return
                    }
                    if (!StringUtils.isMobileNO(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.login_number_fail))
                        return
                    }
                } else if (authType == Type.EMAIL) {
                    if (StringUtils.isEmpty(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_email))
                        return
                    }
                    if (!StringUtils.isEmail(newEmailOrPhone)) {
                        ToastUtils.show(AndroidApiAdapter.getString(R.string.login_email_fail))
                        return
                    }
                }
                if (StringUtils.isEmpty(setCode)) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_verify_code))
                    return
                }
                // Commits through verifyAndDone with only the operation ordinal; currentAuthType
                // is not sent.
                callBack?.verifyAndDone(authType.ordinal, newEmailOrPhone, setCode)
            }

        }
        // Unbind sends UNBIND's ordinal, 3, as the operation, with the active method's stored
        // contact and the typed code; authState is not checked.
        if (v === binding.btnUnbind) {
            binding.tvGetVerifyCode.stop()
            // With email active this is the stored email, and !! below throws if it is null.
            val emailOrPhone = if (currentAuthType == Type.CELLPHONE_NUM) {
               localPhone
            } else {
                email
            }
            val set_code = binding.etVerifyCode.text.toString()
            if (StringUtils.isEmpty(set_code)) {
                ToastUtils.show(AndroidApiAdapter.getString(R.string.please_input_verify_code))
                return
            }
            callBack?.verifyAndChange(Type.UNBIND.ordinal,
                currentAuthType.ordinal,
                emailOrPhone!!,
                set_code)
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * The only place start() is called on the code button; this class itself only stops it.
     */
    fun refrshVerifyCodeView() {
        binding.tvGetVerifyCode?.apply {
            this.start()
        }
    }

    /**
     * Stores countryCode only; tempCountryCode, the label and localPhone stay unchanged. initView
     * reassigns countryCode from the arguments, so a value set before initView is replaced.
     */
    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    /**
     * Null is accepted; clicks then still validate input but send nothing.
     */
    fun setFragmentCallBack(callback: FragmentCallBack?) {
        callBack = callback
    }

    /**
     * Fills the code field only when StringUtils.isNumeric accepts the text; otherwise it shows
     * the verification-sent message and leaves the field as it was.
     */
    fun setVerifyCode(code: String) {
        if (StringUtils.isNumeric(code)) {
            binding.etVerifyCode.setText(code)
        } else {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.verification_sent))
        }
    }

    /**
     * Lets the caller stop the code button; onClick also stops it before switching methods,
     * confirming or unbinding.
     */
    fun stopVerifyCodeView() {
        binding.tvGetVerifyCode?.apply {
            this.stop()
        }
    }

    /**
     * Receives every request from this screen. Its integer arguments are Type ordinals, so the
     * enum order is part of the contract.
     */
    interface FragmentCallBack {
        /**
         * requestType is 0 for a code to the existing or forgotten contact, with authType set to
         * currentAuthType, and 1 for a code to a new contact, with authType set to the operation.
         */
        fun getVerifyCode(cellphoneOrEmail: String, authType: Int, requestType: Int)
        /**
         * modifyType is the operation or UNBIND and authType is the active method; in password
         * mode verifyMedium and verifyCode are both the typed password.
         */
        fun verifyAndChange(
            modifyType: Int,
            authType: Int,
            verifyMedium: String,
            verifyCode: String,
        )

        /**
         * Final step in SET_STATE: the new phone as typed digits without a country code, or the
         * new email, with the code sent to it.
         */
        fun verifyAndDone(modifyType: Int, verifyMedium: String, verifyCode: String)
    }

    /**
     * Ordinals are sent to the host and read from modification_type: CELLPHONE_NUM 0, EMAIL 1,
     * RESET_PWD 2, UNBIND 3, FORGET_PWD 4, PWD 5, SECURITY_AUTH 6. Reordering or inserting entries
     * changes what the host receives. currentAuthType only ever takes CELLPHONE_NUM, EMAIL or PWD.
     */
    enum class Type {
        CELLPHONE_NUM,

        EMAIL,

        RESET_PWD,
        UNBIND,
        FORGET_PWD,

        PWD,
        SECURITY_AUTH,
    }

    /**
     * Methods a password reset offers; set in initView and read only by the main switch link and,
     * for CELLPHONE_EMAIL_PWD, by the auxiliary link.
     */
    enum class ResetPwdType {
        CELLPHONE_NUM,
        EMAIL,
        CELLPHONE_PWD,
        EMAIL_PWD,
        CELLPHONE_EMAIL,
        CELLPHONE_EMAIL_PWD,
        PWD,
    }

}
