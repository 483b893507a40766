/*
 * Lets a newly logged-in user pick teacher or student and routes to the next step. initView reads
 * the intent extras, finds the views, styles the button, fills the adapter with the two types and
 * starts with next disabled. A row click stores userTypeBean and enables next. The next button
 * then sends teachers to CreateOrganizationActivity with request code 101; a RESULT_OK reply
 * closes this screen. Students are handed to presenter.processAfterLogin instead. The back key is
 * swallowed, so the title bar's left button is the only way out.
 */
package app.cylania.account.login.ui.plg

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.cylania.R
import app.cylania.account.AccountContract
import app.cylania.account.AccountManager
import app.cylania.account.AccountPresenter
import app.cylania.account.login.ui.LoginActivity
import app.cylania.base.BaseMvpActivity
import app.cylania.databinding.AccActivityCheckUserTypeBinding
import app.cylania.utils.ActivityManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.widget.floatview.utils.DisplayUtils

import unnamed.ActionFunction
import unnamed.CallbackDispatcher2
import unnamed.MultiActionHandler

/**
 * 新登录确认身份页面
 */
class CheckUserTypeActivity : BaseMvpActivity<AccountPresenter, AccActivityCheckUserTypeBinding>(), AccountContract.AccountView {
    /**
     * lateinit, set by findViewById in initView; initListener and setNextEnabled need initView to
     * have run.
     */
    lateinit var userTypeRecycler: RecyclerView
    lateinit var nextButton: Button

    lateinit var adapter: CheckUserTypeAdapter

    //用户类型的实例
    var userTypeBean: CheckUserTypeBean? = null

    /**
     * False when the intent lacks the extra.
     */
    var isDomestic: Boolean = false

    //是否是自动登录
    var isAutoLogin: Boolean = false

    /**
     * getStringExtra yields null when the extra is absent, replacing the initial empty string.
     */
    var phone: String? = ""

    /**
     * The base bar is turned off; initView enables the custom title bar's left click, handled in
     * onIvLeftClick.
     */
    override fun useBaseStatusAndTitleBar(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_check_user_type
    }

    override fun getPresenter(): AccountPresenter {
        return AccountPresenter()
    }

    override fun initListener() {
        super.initListener()
        // Reported each time initListener runs, before any pick is made.
        ReportHandler.getInstance().reportPlgIntoCheckUserType()
        nextButton.setOnClickListener {
            // 根据用户类型跳转到相应页面
            userTypeBean?.let { selectedUserType ->
                ReportHandler.getInstance().reportPlgSubmitCheckUserType(selectedUserType.userType)
                // A null userTypeBean skips this block, so a click before any pick does nothing.
                when (selectedUserType.userType) {
                    CheckUserType.TEACHER -> {
                        val intent = Intent(this, CreateOrganizationActivity::class.java)
                        // True for any nickNameSet other than 1, for example 0.
                        intent.putExtra("LOGIN_NEXT_TAG", AccountManager.getInstance().nickNameSet != 1)
                        intent.putExtra("NEED_TO_GO_HOME_TAG", true)
                        intent.putExtra("isAutoLogin", isAutoLogin)
                        // 101 is matched in onActivityResult.
                        startActivityForResult(intent, 101)
                    }

                    CheckUserType.STUDENT -> {
                        // Success reports and opens the profile page (ActionFunction kind 3); a
                        // failure is logged and reported (MultiActionHandler kind 3); an error is
                        // reported with the failure toast (CallbackDispatcher2 kind 1).
                        presenter.processAfterLogin(
                            ActionFunction(3, selectedUserType, this),
                            MultiActionHandler(selectedUserType, 3),
                            CallbackDispatcher2(selectedUserType, this)
                        )
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        phone = intent.getStringExtra("phone")
        isDomestic = intent.getBooleanExtra("isDomestic", false)
        isAutoLogin = intent.getBooleanExtra("isAutoLogin", false)
        userTypeRecycler = findViewById(R.id.rvUserType)
        nextButton = findViewById(R.id.btnNext)
        setCustomTitleBarLeftClick(true)

        // Replaces the layout background with a rectangle whose 4dp corner radius is converted to
        // pixels for this screen.
        nextButton.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DisplayUtils.dp2px(this@CheckUserTypeActivity, 4f).toFloat()
            setColor(Color.parseColor("#FF0551FF"))
        }

        val userTypeAdapter = CheckUserTypeAdapter()
        // Remembers the picked user type and enables the next button
        // The adapter has already moved the check mark to this row when the listener runs; the
        // row's bean becomes the picked type and next is enabled (CallbackDispatcher2 kind 0).
        userTypeAdapter.setOnItemClickListener(CallbackDispatcher2(0, this, userTypeAdapter))
        adapter = userTypeAdapter
        userTypeRecycler.adapter = adapter
        // Adds 32dp below each row except the last; with the two rows set below, only the teacher
        // row gets the gap.
        userTypeRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                if (parent.layoutManager is LinearLayoutManager) {
                    val linearLayoutManager = parent.layoutManager as LinearLayoutManager
                    val position = linearLayoutManager.getPosition(view)
                    // itemCount - 1 is the last index: with 2 items only position 0 gets the
                    // offset.
                    if (position != linearLayoutManager.itemCount - 1) {
                        outRect.bottom = DisplayUtils.dp2px(this@CheckUserTypeActivity, 32f)
                    }
                }
            }
        })
        // Fixed order: teacher first, student second.
        adapter.setList(listOf(CheckUserTypeBean(CheckUserType.TEACHER), CheckUserTypeBean(CheckUserType.STUDENT)))

        // Next stays disabled until a row is picked.
        setNextEnabled(false)
    }

    fun setNextEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
        // A disabled button is drawn at 60% opacity.
        nextButton.alpha = if (enabled) 1f else 0.6f
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or any other request code leaves this screen open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            finish()
        }
    }



    override fun onIvLeftClick() {
        // Opens login first unless the activity ActivityManager tracks as last is already
        // LoginActivity, and then closes this one.
        if (ActivityManager.instance().getLastActivity() !is LoginActivity) {
            ActivityManager.instance().goLoginActivity()
        }
        finish()
    }

    /**
     * 禁用返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes back so the default finish never runs; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The next button's click, for listeners that hold only the activity.
         */
        fun handleClick(activity: CheckUserTypeActivity) {
            // Runs the click listener that initListener set, so that must have run before this is
            // called.
            activity.nextButton.performClick()
        }
    }
}
