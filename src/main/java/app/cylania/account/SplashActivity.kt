/*
 * Decides where the app goes at startup. It records a few one-time settings and reads the channel
 * from manifest metadata, then either restores the last successful session or opens the login
 * page. When a positive uid and a successful last login are stored, it reuses the cached nToken
 * and fetches the user's portrait. The fetch runs on an IO thread, its result is handled on the
 * main thread, and it is tied to the activity lifecycle. A non-empty portrait fills shared
 * preferences, AccountManager and ConstantUtils before routing on; a failure, an error or an empty
 * list routes home with isAutoLoginSuccess false.
 */
package app.cylania.account

import ai.velmerel.sdk.utils.ExceptionUtils

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.databinding.ViewDataBinding

import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.entry.PortraitEntityList
import app.cylania.base.BaseActivity
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.log.LogUploader
import app.cylania.utils.ActivityManager
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.StateBarUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.UpdateUtils
import app.cylania.videoclass.helper.ReportHandler

import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Splash page. If the last login succeeded, the user is logged in again automatically,
 * otherwise the login page is opened.
 */
class SplashActivity : BaseActivity<ViewDataBinding>() {
    @JvmField
    val logTag = "SplashActivity"
    override fun finish() {
        super.finish()
        // Fade animations replace the default exit transition; calling overridePendingTransition
        // right after super.finish applies them to this exit.
        overridePendingTransition(R.anim.splash_anim_alpha_in, R.anim.splash_anim_alpha_out)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.i(logTag, "onConfigurationChanged->newConfig.orientation: " + newConfig.orientation)
    }

    override fun getContentLayoutRes(): Int = 0

    override fun useBaseStatusAndTitleBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When an existing task is brought to the front, the intent carries
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing at once keeps the startup routing from running
        // again over a task that is already in use.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // The version code is stored only while no app_version is saved, so the first value
        // written is kept across later launches.
        if (TextUtils.isEmpty(NewSpUtils.getString("app_version"))) {
            NewSpUtils.saveData("app_version", UpdateUtils.getVersionCode(this))
        }
        NewSpUtils.saveData("IS_FIRST_ENTER_APP", false)
        NewSpUtils.saveData("sp_manual_cancel_update", false)
        // A NameNotFoundException is only logged, and CHANNEL and APP_NAME then keep their
        // previous values.
        try {
            val appInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            // Calling toString on the nullable lookup turns a missing APPLICATION_CHANGE key into
            // the text "null" rather than throwing.
            ConstantUtils.CHANNEL =
                appInfo.metaData.getString("APPLICATION_CHANGE").toString()
            ConstantUtils.APP_NAME = getString(R.string.app_name)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(logTag, "getApplicationInfo Error = %s", ExceptionUtils.getStackTrace(e))
        }
        StateBarUtils.setTranslucent(this)
        ReportHandler.getInstance().reportLoginState(10041)
        val uid: Long = AccountManager.getInstance().lastUid
        val isSuccess: Boolean = AccountManager.getInstance().isLastLoginSuccess
        val versionName = PhoneDataManager.getAppVersionName()
        LogUtils.i(
            logTag,
            "App boot_info processInfo = %s, getAppVersionName = %s, channel = %s ,lastUId = %d ,isLastLoginSuccess = %b",
            ConstantUtils.processInfo,
            versionName,
            ConstantUtils.CHANNEL,
            uid,
            isSuccess
        )
        // Auto-login needs both conditions; for example, uid 0 or a failed last login goes
        // straight to the login page.
        if (uid > 0 && isSuccess) {
            //Restore the nToken cached locally
            AccountManager.getInstance().nToken = AccountManager.getInstance().lastNToken
            NeuApiUtils.getInstance().setUploadUid(uid)
            // Callbacks run on the main thread because they start activities, and bindToLifecycle
            // ends the subscription with the activity's lifecycle.
            AccountService.getPortrait(uid, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this@SplashActivity)
                .subscribe(object :
                    BaseObserver<BaseDataEntity<PortraitEntityList>>() {
                    // A response reported as failed counts as a failed auto-login and routes to
                    // the home screen, not to the login page.
                    public override fun onFailing(response: BaseDataEntity<PortraitEntityList>?) {
                        ConstantUtils.isAutoLoginSuccess = false
                        ActivityManager.instance().goHomeActivity(this@SplashActivity)
                    }

                    public override fun onSuccess(response: BaseDataEntity<PortraitEntityList>?) {
                        // Only the first portrait entry is used; a null body or an empty list
                        // falls through to the else branch below.
                        val item = response?.response
                        if (item != null && item.portraitEntities.isNotEmpty()) {
                            val user = item.portraitEntities[0]
                            ConstantUtils.setDifferTime(user.timestamp)
                            // A server value of 0 keeps the current interval; for example, 0
                            // leaves the existing value, while 30 replaces it.
                            ConstantUtils.verifyLocalTimeInterval =
                                if (user.verifyLocalTimeInterval == 0) ConstantUtils.verifyLocalTimeInterval else user.verifyLocalTimeInterval
                            NewSpUtils.saveData("HOME_PAGE_TYPE", user.homePageType)
                            NewSpUtils.saveData("HOME_PAGE_URL", user.homePageUrl)
                            NewSpUtils.saveData("is_open_teacher", user.isTeacherEnable)
                            NewSpUtils.saveData("is_open_assistant", user.isAssistantEnable)
                            NewSpUtils.saveData("SHOW_FEEDBACK_QUESTION", user.isFeedbackQuestion)
                            NewSpUtils.saveData("school_id", user.schoolId)
                            NewSpUtils.saveData("INVITE_GIFTS_URL", user.inviteGiftUrl)
                            NewSpUtils.saveData("VERSION_UPDATE_URL", user.versionUpdateUrl)
                            NewSpUtils.saveData("DEVICE_CHECK_HELP_URL", user.deviceCheckHelpUrl)
                            NewSpUtils.saveData("HELP_URL", user.helpUrl)
                            AccountManager.getInstance().nickNameSet = user.nickNameSet
                            AccountManager.getInstance().passWordSet = user.passWordSet
                            AccountManager.getInstance().nicknameModify = user.nicknameModify
                            // The stored user is keyed by the uid from the response, converted to
                            // Long.
                            AccountManager.getInstance().updateUser(user.uid.toLong(), user)
                            LogUploader.setAutoUpload(user.isLogReportAutoEnable, user.isLogReportAutoEnable)
                            // These flags are set before navigation, so the next screen already
                            // sees a successful auto-login.
                            ConstantUtils.isFirstGotoHomeAct = true
                            ConstantUtils.isAutoLoginSuccess = true
                            //A virtual account is never treated as domestic
                            var isDomestic = user.isDomestic
                            if (user.virtualAccount.length > 0) {
                                isDomestic = false
                            }
                            // The user-type check screen takes precedence; otherwise the
                            // information page opens with the novice-guide flag passed through.
                            if (user.needToCheckUserType()) {
                                ActivityManager.instance().goCheckUserTypeActivity(true, user.phone, isDomestic,
                                    this@SplashActivity)
                            } else {
                                ActivityManager.instance()
                                    .goPerfectInformationActivity(true, user.phone, isDomestic, true,
                                        user.isShowNoviceGuide, this@SplashActivity)
                            }
                        } else {
                            ConstantUtils.isAutoLoginSuccess = false
                            LogUtils.w(logTag, "getPortrait empty,need to re-login")
                            ActivityManager.instance().goHomeActivity(this@SplashActivity)
                        }
                    }

                    // super.onError runs first so the base observer still handles the error; after
                    // that, the flow matches onFailing.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ConstantUtils.isAutoLoginSuccess = false
                        LogUtils.e(logTag, "getPortrait Error = %s", ExceptionUtils.getStackTrace(e))
                        ActivityManager.instance().goHomeActivity(this@SplashActivity)
                    }
                })
        } else {
            ActivityManager.instance().goLoginActivity(this)
        }
        // This runs on both branches, and the portrait request may still be pending when it does.
        AccountManager.getInstance().reportCourseEndReason()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed by returning true, so the user cannot leave the splash before routing
        // finishes; all other keys get the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        // All of this app's notifications are cleared each time this screen resumes.
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
        val json = NewSpUtils.getString("self_kill")
        // A non-empty self_kill entry is logged once and then cleared, so it is not logged again
        // on the next resume.
        if (StringUtils.isNotNull(json)) {
            LogUtils.i(logTag, "kill:%s", json)
            NewSpUtils.saveData("self_kill", "")
        }
    }
}
