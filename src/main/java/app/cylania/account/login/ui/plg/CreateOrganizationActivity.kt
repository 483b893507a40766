/*
 * Lets the user type an organization name and submit it through the presenter's abroadAddSchool.
 * The submit button is enabled only while the field has text. initView must run before
 * initListener, because it assigns the lateinit field and button that initListener then wires up.
 * The intent extras read in initListener set the flags that steer where the user goes after a
 * successful submit. Entry, submit and back presses are each reported to ReportHandler.
 */
package app.cylania.account.login.ui.plg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.EditText

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountPresenter
import app.cylania.base.BaseMvpActivity
import app.cylania.databinding.AccActivityCreateOrganizationBinding
import app.cylania.utils.ToastUtils
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.floatview.utils.DisplayUtils

import com.jakewharton.rxbinding4.widget.textChanges

import unnamed.ActionFunction
import unnamed.BindingActionHandler
import unnamed.CallbackDispatcher2

class CreateOrganizationActivity : BaseMvpActivity<AccountPresenter, AccActivityCreateOrganizationBinding>(), AccountContract.AccountView {
    companion object {
        /**
         * Intent extra keys: LOGIN_NEXT_TAG defaults to false and NEED_TO_GO_HOME_TAG to true when
         * absent.
         */
        const val LOGIN_NEXT_TAG = "LOGIN_NEXT_TAG"
        const val NEED_TO_GO_HOME_TAG = "NEED_TO_GO_HOME_TAG"

        /**
         * The submit button's click, for listeners that hold only the activity.
         */
        fun handleClick(activity: CreateOrganizationActivity) {
            // Goes through the same listener as a real tap, so the blank-name check and reporting
            // still apply.
            activity.btnSubmit.performClick()
        }
    }

    /**
     * These defaults match the ones used when an extra is missing, so a null intent leaves the
     * same values.
     */
    var loginNext: Boolean = false
    var goHomeOnFinish = true
    var autoLogin = false
    private lateinit var etOrganization: EditText
    private lateinit var btnSubmit: Button
    override fun getPresenter() = AccountPresenter()

    override fun getContentLayoutRes() = R.layout.acc_activity_create_organization

    override fun initListener() {
        super.initListener()
        ReportHandler.getInstance().reportPlgIntoCreateOrganization()
        intent?.let {
            loginNext = it.getBooleanExtra(LOGIN_NEXT_TAG, false)
            goHomeOnFinish = it.getBooleanExtra(NEED_TO_GO_HOME_TAG, true)
            autoLogin = it.getBooleanExtra("isAutoLogin", false)
        }

        btnSubmit.setOnClickListener { submitOrganization() }

        // textChanges emits the current text on subscription, so the button state is set at once;
        // any character, even a space, enables it.
        etOrganization.textChanges()
            .subscribe { setSubmitEnabled(it.isNotEmpty()) }
    }

    override fun initView() {
        super.initView()
        etOrganization = findViewById(R.id.etOrganization)
        btnSubmit = findViewById(R.id.btnSubmit)
        // The disabled look comes from the alpha in setSubmitEnabled, not from a second
        // background.
        btnSubmit.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DisplayUtils.dp2px(this@CreateOrganizationActivity, 4f).toFloat()
            setColor(Color.parseColor("#FF0551FF"))
        }
        setSubmitEnabled(false)
    }

    fun setSubmitEnabled(enabled: Boolean) {
        btnSubmit.isEnabled = enabled
        btnSubmit.alpha = if (enabled) 1f else 0.6f
    }

    private fun submitOrganization() {
        // Surrounding spaces are dropped before sending, e.g. "  Acme " is submitted as "Acme".
        val input = etOrganization.text.toString().trim()
        // Reached when the field holds only spaces, since that still enables the button; no report
        // or request is made.
        if (input.isBlank()) {
            ToastUtils.show(getString(R.string.please_enter_organization_name))
            return
        }
        // Reported before the request, so a submit is counted whether or not it succeeds.
        ReportHandler.getInstance().reportPlgSubmitCreateOrganization(input)
        // Success shows a toast, reports, and moves on to the profile page or home by the
        // loginNext/goHomeOnFinish flags before finishing (ActionFunction kind 4). A failure is
        // logged and reported, with a toast for codes 9006 and 9007 (BindingActionHandler kind 1);
        // an error is reported with the failure toast (CallbackDispatcher2 kind 2). The screen
        // stays open on both.
        presenter.abroadAddSchool(
            input,
            ActionFunction(4, this, input),
            { code, msg -> BindingActionHandler(1, input, this).invoke(code, msg) },
            CallbackDispatcher2(2, input, this)
        )
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // The back press is reported after the default handling runs.
        super.onBackPressed()
        ReportHandler.getInstance().reportPlgBackCreateOrganization()
    }
}
