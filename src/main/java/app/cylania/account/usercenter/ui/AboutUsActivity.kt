/*
 * Shows the about screen: a title, a fixed version label, rows that open web pages for the
 * agreement, privacy policy, change log and contact page, an app-share action and an update check.
 * The check runs the AccountService request on an IO thread and hands the result, on the main
 * thread, to getUpdateInfoSuccess. That method stores the version bounds, toggles the red dot and,
 * when the user asked for the check, shows the one UpdateDialogFragment the activity holds.
 * Pending requests live in a CompositeDisposable that onDestroy clears.
 */
package app.cylania.account.usercenter.ui

import ai.velmerel.sdk.utils.ExceptionUtils

import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView

import androidx.core.view.isVisible

import app.cylania.R
import app.cylania.account.AccountService
import app.cylania.account.UpdateDialogFragment
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.usercenter.IWebUrl
import app.cylania.account.usercenter.UserCenterManager
import app.cylania.base.BaseActivity
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.listener.KClickCountListener
import app.cylania.databinding.AccActivityAboutUsBinding
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.ShareUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.UpdateUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import unnamed.ActionCallback

class AboutUsActivity : BaseActivity<AccActivityAboutUsBinding>() {
    private val tag = "AboutUsActivity"

    /**
     * Created once with the activity and reused for every prompt; its isAdded flag is what stops a
     * second tap or a second response from showing it twice.
     */
    private val updateDialog: UpdateDialogFragment = UpdateDialogFragment.newInstance("")

    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        // Cleared before super so an update request still in flight is disposed and its observer
        // never touches the binding of a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    override fun getContentLayoutRes() = R.layout.acc_activity_about_us
    override fun useBaseOpenSensor(): Boolean = PhoneDataManager.isPad(this)

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(getString(R.string.about_us))
    }

    override fun initListener() {
        super.initListener()
        binding.apply {
            // 多次点击跳转 doc 页面
            ivAppIcon.setOnClickListener(KClickCountListener { _, reachMax ->
                if (!reachMax) return@KClickCountListener
                // The listener fires on every tap, but only a call with reachMax set opens the
                // page; the isFinishing check skips navigation while the screen is closing.
                if (!isFinishing) {
                    UserCenterManager.getInstance()
                        .gotoWebPage(IWebUrl.NeuLock)
                }
            })
            llServiceProtocol.setOnClickListener {
                UserCenterManager.getInstance()
                    .gotoWebPage(IWebUrl.UserAgreement)
            }
            llPrivacy.setOnClickListener {
                UserCenterManager.getInstance()
                    .gotoWebPage(IWebUrl.PrivacyPolicy)
            }
            llCommitLog.setOnClickListener {
                UserCenterManager.getInstance()
                    .gotoWebPage(IWebUrl.ChangeLog)
            }
            llContactUs.setOnClickListener {
                UserCenterManager.getInstance()
                    .gotoWebPage(IWebUrl.ContactUs)
            }
            llVersion.setOnClickListener {
                LogUtils.d(tag, "llVersionCheck")
                // A manual check passes isRequest true, so the user always gets either a toast or
                // the dialog; it is skipped while the dialog is already attached.
                if (!updateDialog.isAdded) {
                    upDateApp(true)
                }
            }
            llShareApkUrl.setOnClickListener {
                ShareUtils.shareApkText(this@AboutUsActivity, "")
            }
        }
    }

    override fun initView() {
        super.initView()
        FastDoubleClickUtils.clearTime()
        findViewById<TextView>(R.id.tv_version).text = "4.18.8"
        try {
            val pm = packageManager
            val applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // The APPLICATION_CHANGE_TYPE meta-data value picks the path: any value other than
            // google runs a silent check that only sets the red dot, while google hides the
            // version row, the only control here that starts a manual check.
            val appKey = applicationInfo.metaData.getString("APPLICATION_CHANGE_TYPE")
            if (!appKey.equals("google")) {
                //  根据app_key来进行分包
                upDateApp(false)
            } else {
                binding.llVersion.isVisible = false
            }
            LogUtils.i(tag, " app key = %s", appKey)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(tag, "Error: get data fail = %s", ExceptionUtils.getStackTrace(e))
        }
    }

    private fun upDateApp(isRequest: Boolean) {
        AccountService.getUpdateInfoInHome()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposables.add(it) }
            .subscribe(object : BaseObserver<BaseDataEntity<UpdateInfo>>() {
                @Throws(InterruptedException::class)
                override fun onFailing(response: BaseDataEntity<UpdateInfo>) {
                    super.onFailing(response)
                    LogUtils.w(tag, "getUpdateInfoSuccess() onFailing() ")
                }

                override fun onSuccess(response: BaseDataEntity<UpdateInfo>) {
                    // A response that arrives after finish() is dropped, since the dialog and
                    // binding belong to a closing activity.
                    if (isFinishing) return
                    val updateInfo = response.response!!
                    getUpdateInfoSuccess(updateInfo, isRequest)
                    LogUtils.i(tag, "getUpdateInfoSuccess() onSuccess()")
                }
            })
    }

    fun getUpdateInfoSuccess(
        updateInfo: UpdateInfo,
        isRequest: Boolean
    ) {
        // Nothing is stored or shown when the payload has no Android section; both versions are
        // parsed with toInt, so non-numeric text throws here.
        val upgradeAndroid = updateInfo.upgrade_android ?: return
        val minVersion = upgradeAndroid.min_version.toInt()
        val targetVersion = upgradeAndroid.target_version.toInt()
        // Both bounds are saved on every response that gets this far, silent or requested.
        NewSpUtils.saveData("min_version", minVersion)
        NewSpUtils.saveData("target_version", targetVersion)
        // Silent check: the one-argument updateApp decides only whether the red dot shows, with no
        // toast or dialog.
        if (!isRequest) {
            binding.updateRed.isVisible = UpdateUtils.updateApp(targetVersion)
            return
        }
        if (!UpdateUtils.updateApp(targetVersion)) {
            ToastUtils.show(getString(R.string.update_newest))
            binding.updateRed.isVisible = false
            return
        }
        binding.updateRed.isVisible = true
        // 有新版本
        if (updateDialog.isAdded) {
            return
        }
        val isZh = AndroidApiAdapter.getIsCn()
        // A non-Chinese locale takes en; a Chinese one takes zhHans unless it is empty. Example:
        // isZh true and zhHans empty give an empty content, which the check below replaces with
        // en.
        var content: String? = if (!isZh) {
            upgradeAndroid.en!!
        } else {
            if (StringUtils.isEmpty(upgradeAndroid.zhHans)) {
                ""
            } else {
                upgradeAndroid.zhHans
            }
        }

        LogUtils.i(tag, "===getUpdateInfoSuccess getIsCn = %b", AndroidApiAdapter.getIsCn())

        if (StringUtils.isEmpty(content)) {
            content = upgradeAndroid.en
        }
        val bundle = Bundle().apply {
            putString("update_content", content)
            putString("update_version", updateInfo.upgrade_android.target_v)
            putString("update_apk_url", updateInfo.upgrade_android.url)
            // The two-argument updateApp, fed the target and minimum versions, decides whether the
            // dialog is a forced upgrade.
            putBoolean(
                "is_force_upgrade",
                UpdateUtils.updateApp(targetVersion, minVersion)
            )
        }
        updateDialog.apply {
            // Arguments are set before show so the dialog has its content, version and URL when it
            // is created; the listener is attached right after show.
            arguments = bundle
            setStyle(0, R.style.BaseDialog)
            show(supportFragmentManager, "")
            setOnClickListener(object : UpdateDialogFragment.OnClickListener {
                override fun onSureClick() {
                    // The download URL is chosen from the same two version numbers read from this
                    // response.
                    val url = UpdateUtils.getDownloadUrl(targetVersion, minVersion)
                    UpdateUtils.gotoDownload(this@AboutUsActivity, url)
                }

                // A forced update closes this page; otherwise the prompt is remembered as shown.
                override fun onCancelClick() {
                    ActionCallback(targetVersion, minVersion, this@AboutUsActivity, 0).onCancelClick()
                }
            })
        }
    }
}
