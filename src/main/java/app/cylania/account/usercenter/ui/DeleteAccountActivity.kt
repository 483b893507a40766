/*
 * Runs a two-step account deletion screen driven by mCurStep. Step 0 shows the deletion
 * instructions, and its button opens AccountAndSecurityActivity for security authentication. Step
 * 1 shows the confirmation page, and its button asks AccountPresenter to delete the account with
 * mAuthKey. The step picks the title, the button text and the instruction URL loaded into the
 * WebView. When deleteAccountCallback reports success, the matching saved phone or email login
 * record is removed from the local database and the user is sent to login.
 */
package app.cylania.account.usercenter.ui

import android.content.Intent
import android.view.View
import android.webkit.WebSettings

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.db.entitiy.LoginAccountRecordEntity
import app.cylania.account.db.entitiy.LoginPhoneRecordEntity
import app.cylania.base.BaseMvpActivity
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityDeleteAccountBinding
import app.cylania.db.DBManager
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ToastUtils

import unnamed.DeleteAccountWebChromeClient

class DeleteAccountActivity : BaseMvpActivity<AccountPresenter, AccActivityDeleteAccountBinding>(), AccountContract.AccountView {

    /**
     * Simple class name, used as the tag for every log line here.
     */
    private val logTag = DeleteAccountActivity::class.java.simpleName

    /**
     * Step value that matches the confirmation branch in the click handler; initView tests the
     * same step as the literal 1.
     */
    private val cDelStep = 1 // 确认删除账户

    /**
     * Only 0 and 1 are handled. Any other value leaves the title and button text unchanged, leaves
     * mInstructionUrl empty and makes the button do nothing.
     */
    private var mCurStep = 0 //当前删除阶段

    /**
     * Stays empty when the launching intent carries no "reset_authkey" extra.
     */
    private var mAuthKey = "" //安全秘钥

    private var mInstructionUrl = "" //说明页面url

    /**
     * Kept so initView can replace the title for each step. It stays null until initBaseTitleBar
     * runs, and the title calls are skipped while it is null.
     */
    private var titleBarSetting: ITitleBarSetting? = null

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        titleBarSetting = setting
        setting.setTitle(AndroidApiAdapter.getString(R.string.acc_more_del_account))
    }

    override fun initParams() {
        super.initParams()
        setFeatureNoTitle()
        mCurStep = intent.getIntExtra("delete_account_state", 0)
        mAuthKey = intent.getStringExtra("reset_authkey") ?: ""
        // Logs only whether the auth key is empty, never the key itself.
        LogUtils.i(logTag, "initParams mCurStep = $mCurStep, mAuthKey empty = ${mAuthKey.isEmpty()}")
    }

    override fun initListener() {
        super.initListener()
        binding.tvOperationName.setOnClickListener {
            // The click body runs only when FastDoubleClickUtils.isFastDoubleClick(1000L) returns
            // false.
            if (!FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                when (mCurStep) {
                    0 -> { // 快捷验证, 跳转到账户与安全页面验证专用-删除账户
                        LogUtils.i(logTag, "KPI_PERF startActivity AccountAndSecurityActivity")
                        val intent = Intent(this, AccountAndSecurityActivity::class.java)
                        // Passes the enum's ordinal as an Int, so reordering
                        // AccAuthenticationFragment.Type changes the value the receiving screen
                        // reads.
                        intent.putExtra("reset_type", AccAuthenticationFragment.Type.SECURITY_AUTH.ordinal)
                        startActivity(intent)
                    }
                    cDelStep -> { // 确认删除账户
                        LogUtils.i(logTag, "KPI_PERF presenter?.deleteAccount")
                        // No request is made while presenter is null. deleteAccountCallback below
                        // handles the reported result.
                        presenter?.deleteAccount(mAuthKey)
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        when (mCurStep) {
            0 -> { // 快捷验证
                titleBarSetting?.setTitle(AndroidApiAdapter.getString(R.string.acc_more_del_account_instruction))
                binding.tvOperationName.text = AndroidApiAdapter.getString(R.string.acc_more_del_account)
                mInstructionUrl = AndroidApiAdapter.getString(R.string.acc_more_del_account_href)
            }
            1 -> { // 确认删除账户
                titleBarSetting?.setTitle(AndroidApiAdapter.getString(R.string.acc_more_del_account_sure))
                binding.tvOperationName.text = AndroidApiAdapter.getString(R.string.acc_more_del_account_sure)
                mInstructionUrl = AndroidApiAdapter.getString(R.string.acc_more_del_account_confirm_href)
            }
        }
        val webSettings = binding.wvOperationInstruction.settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultTextEncodingName = "utf-8"

        // useWideViewPort is assigned twice, and only the last value, true, takes effect;
        // loadWithOverviewMode is likewise set twice to true.
        webSettings.useWideViewPort = false
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.saveFormData = false
        webSettings.domStorageEnabled = true
        webSettings.allowContentAccess = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        binding.wvOperationInstruction.webChromeClient = DeleteAccountWebChromeClient(this)
        binding.wvOperationInstruction.scrollBarStyle = View.SCROLLBARS_OUTSIDE_INSET
        binding.wvOperationInstruction.isHorizontalScrollBarEnabled = false
        binding.wvOperationInstruction.isVerticalScrollBarEnabled = false

        // An unrecognised step loads the empty URL left in mInstructionUrl.
        binding.wvOperationInstruction.loadUrl(mInstructionUrl)

        showLoading()
    }

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_delete_account
    }

    override fun deleteAccountCallback(response: Boolean) {
        super.deleteAccountCallback(response)
        LogUtils.i(logTag, "deleteAccountCallback response = $response")
        // A false response is only logged. The screen stays open and no local data is touched.
        if (response) {
            ToastUtils.show(AndroidApiAdapter.getString(R.string.acc_more_del_account_success))
            // 删除账户,清理本地数据库
            LogUtils.i(logTag, "deleteAccountFromLocalDB() ")
            val loginType = NewSpUtils.getInt("login_type")
            val user = AccountManager.instance.currentUser()
            // Each value comes from the current user when one exists, otherwise from the copy
            // saved in NewSpUtils.
            val countryCode = user?.countryCode ?: NewSpUtils.getString("country_code", "")
            var phone = user?.phoneNO ?: NewSpUtils.getString("phone", "")
            val email = user?.email ?: NewSpUtils.getString("email", "")

            LogUtils.i(logTag, "deleteAccountFromLocalDB() loginType = $loginType, countryCode = $countryCode, phoneNum = $phone, email = $email")

            // Per the comments, 2 is a phone login and 1 an email login. Any other type deletes no
            // record but still exits to login.
            if (loginType == 2) { // 手机登录或注册
                // Strips the "+countryCode" prefix, so with countryCode "44" a stored "+447700"
                // becomes "7700", the form used for the lookup and the delete.
                phone = phone?.replace("+$countryCode", "")
                val loginPhoneRecordEntity = DBManager.instance.phoneDao().queryPhoneInfoByPhone(phone)
                if (loginPhoneRecordEntity != null) {
                    // The queried record only serves as an existence check. A new entity carrying
                    // just the phone and country is handed to deleteUsers.
                    val delItem = LoginPhoneRecordEntity()
                    delItem.phone = phone
                    delItem.country = countryCode
                    DBManager.instance.phoneDao().deleteUsers(delItem)
                }
            } else if (loginType == 1) { // 邮箱登录
                val accountRecordEntity = DBManager.instance.accountDao().queryAccountInfoByAccount(email)
                if (accountRecordEntity != null) {
                    LogUtils.i(logTag, "deleteAccountFromLocalDB() queryAccountInfoByAccount")
                    val delItem = LoginAccountRecordEntity()
                    delItem.account = email
                    DBManager.instance.accountDao().deleteUsers(delItem)
                }
            }
            // Reached on every successful deletion, whichever branch ran.
            exitToLogin(logTag)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.i(logTag, "onResume")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.i(logTag, "onPause")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.i(logTag, "onNewIntent")
        // Reads the step from "cur_state", whereas initParams reads "delete_account_state". Only
        // the fields change here; the title, button text and loaded page stay as they were.
        mCurStep = intent?.getIntExtra("cur_state", 0) ?: 0
        mAuthKey = intent?.getStringExtra("reset_authkey") ?: ""
    }

    companion object {
        /**
         * The operation button's click, for listeners that hold only the activity.
         */
        fun handleClick(activity: DeleteAccountActivity) {
            // performClick runs the same listener, including its double-click check and the branch
            // for the current step.
            activity.binding.tvOperationName.performClick()
        }
    }
}
