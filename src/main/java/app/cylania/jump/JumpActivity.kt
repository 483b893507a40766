/*
 * Handles a launch from a web link that carries a classroom number: it reads the link's query,
 * checks for an app update, logs in with the link's query string, then walks through device
 * grading and camera and microphone permissions before opening DeviceDetectionActivity. Control
 * passes along chained asynchronous callbacks: initView fetches update info, getUpdateInfoSuccess
 * or a failure leads to loginByUri, login calls onJump, the portrait response calls
 * getClassParamByClassRoomNum, and deviceCheckGrade feeds deviceCheckGradeCb, which usually ends
 * in checkPermission and startDeviceDetection. Server error codes pass through dealWithErrorCode,
 * which shows a dialog and still moves on to device detection. Setting forceKill makes onDestroy
 * end the whole process, and links with no classroom number, or with type code 1003, go to
 * SplashActivity instead.
 */
package app.cylania.jump

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import app.cylania.ConfigUtils
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.AccountService
import app.cylania.account.SplashActivity
import app.cylania.account.UpdateDialogFragment
import app.cylania.account.entry.DeviceCheckGradeEntry
import app.cylania.account.entry.UpdateInfo
import app.cylania.account.entry.UserInfoEntity
import app.cylania.base.BaseActivity
import app.cylania.base.BaseDataEntity
import app.cylania.base.BaseObserver
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.databinding.AccActivityJumpBinding
import app.cylania.db.DBManager
import app.cylania.report.ReportServer
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.DialogUtils
import app.cylania.utils.FileUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PermissionUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.UpdateUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import app.cylania.videoclass.activity.DeviceDetectionActivity
import app.cylania.videoclass.helper.ClassInDataHelper
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.DeviceData
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.JurisdictionDialog

import com.velmerel.account.NeuAccount
import com.velmerel.account.interf.ILoginStatus
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.umeng.message.PushAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.system.exitProcess

/**
 * @Description  用来处理三方公司拉方案的入口.
 */
class JumpActivity : BaseActivity<AccActivityJumpBinding>() {
    override val TAG = "JumpActivity"
    /**
     * Set in initParams only when the intent carries a non-empty data string; loginByUri and the
     * failure report read it later.
     */
    private lateinit var h5Uri: Uri
    /**
     * Filled from the classroomNum query parameter and forwarded both to the grade check and as
     * device_home_id to DeviceDetectionActivity.
     */
    private var classRoomNum = ""
    private var name = ""
    /**
     * Holds the nkcTypeCode query parameter; initView compares it with "1003" to choose the splash
     * route.
     */
    private var queryParameter = ""
    /**
     * Counts login retries after error 927; dealWithErrorCode allows two, so at most three login
     * attempts are made.
     */
    private var retry: Int = 0
    /**
     * Set in initParams to the activity's start time and sent as the timestamp of the report made
     * after the last 927 retry.
     */
    private var start: Long = 0

    /**
     * 是否在销毁时强制结束进程
     */
    var forceKill: Boolean = false

    /**
     * Created once with the activity and reused; getUpdateInfoSuccess checks isAdded so the same
     * fragment is never shown twice.
     */
    private var updateDialogFragment = UpdateDialogFragment.newInstance("")

    /**
     * 申请摄像头和麦克风权限
     */
    @SuppressLint("CheckResult")
    fun checkPermission() {
        // The two permissions needed to join a class; the same list goes to PermissionUtils for
        // one combined request.
        val permissions = listOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
        )
        val msg = getString(R.string.permission_not_into_class)
        // The first lambda continues to device detection and the second receives the denied
        // permissions and opens the settings prompt.
        PermissionUtils.permissionsRequest(this, msg, permissions,
            { startDeviceDetection() },
            { showPermissionDeniedDialog(it) }
        )
    }

    /**
     * 权限授予后跳转设备检测
     */
    private fun startDeviceDetection() {
        // When the SDK reports no video support, a toast is shown and, one second later, the
        // activity finishes with forceKill set, which ends the process.
        if (!NeuApi.isSupportVideo()) {
            showToast(R.string.not_support_video)
            ThreadUtil.runDelayThread({ exitAfterPermissionDenied() }, 1000)
            return
        }
        // The report and the third-classroom flag are set before leaving, so they are recorded
        // only when device detection is actually started.
        reportUserId()
        PushHelper.LoginType(
            this,
            ConstantUtils.UM_PUSH_CRASH_TYPE_OTHER,
            NeuApiUtils.instance.getMySelfUId().toString()
        )
        // Join mode 5, the classroom number and name, and the third-class flag are the extras
        // DeviceDetectionActivity receives; this activity then finishes so Back does not return to
        // it.
        val intent = Intent(this, DeviceDetectionActivity::class.java) //启动一个新的Activity
        intent.putExtra("device_join_mode", 5)
        intent.putExtra("device_home_id", classRoomNum)
        intent.putExtra("device_is_third_class", true)
        intent.putExtra("device_home_name", name)
        startActivity(intent)
        finish()
    }

    private fun reportUserId() {
        // The report runs on a worker thread so the main thread is not held while it is sent.
        ThreadUtil.runOnThread {
            reportUserIdTimestamp()
        }
        JumpHelper.getInstance().thirdClassRoomStatus = true
    }

    /**
     * 强制退出APP
     */
    private fun exitAfterPermissionDenied() {
        // The flag must be set before finish, because onDestroy reads it to decide whether to call
        // exitProcess.
        forceKill = true
        finish()
    }


    /**
     * The denied list is not used; the same fixed message is shown whichever permission was
     * refused.
     */
    private fun showPermissionDeniedDialog(deniedPermissions: List<String?>) {
        val msg = getString(R.string.camera_and_audio_permission)
        showDialog(msg)
    }

    /**
     * 权限被拒绝时的提示弹窗
     */
    private val mDialog: JurisdictionDialog by lazy { createJurisdictionDialog() }

    /**
     * The lazy dialog is built on first use and reused, so each call shows the same instance with
     * its text and listener set again.
     */
    private fun showDialog(msg: String) {
        mDialog.apply {
            show()
            setContentView(msg)
            setSureView(getString(R.string.go_setting))
            setOnDialogListener(myOnDialogListener())
        }
    }

    /**
     * 配置选择去设置页面的监听事件
     */
    private fun myOnDialogListener(): JurisdictionDialog.OnDialogListener {
        return object : JurisdictionDialog.OnDialogListener {
            /**
             * 不去授权页面, 直接跳转设备检测页
             */
            override fun onCancel() {
                // Cancelling still goes on to device detection after one second, even without the
                // permissions.
                mDialog.dismiss()
                ThreadUtil.runDelayThread({ startDeviceDetection() }, 1000)
            }

            /**
             * 跳转到设置页面, 延迟1000毫秒后退出APP
             */
            override fun onSure() {
                mDialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", packageName, null)
                // forceKill is set before the settings page opens, so when the delayed finish runs
                // one second later, onDestroy ends the process while the user is in settings.
                forceKill = true
                startActivity(intent)
                ThreadUtil.runDelayThread({ exitAfterPermissionDenied() }, 1000)
            }
        }
    }

    /**
     * 创建权限提示弹窗
     */
    private fun createJurisdictionDialog() = JurisdictionDialog(this, R.style.BaseDialog)

    /**
     * 设备ID为空时在子线程读取或生成
     */
    private fun readDeviceId() {
        // Runs only while the shared device id is empty, so later calls in the same process skip
        // the read.
        if (ConstantUtils.deviceId == "") {
            ThreadUtil.runOnThread { runReadDeviceId() }
        }
    }

    /**
     * Order of lookup: a saved id from FileUtils first; if none, a new id from
     * PhoneDataManager.deviceUid, which is written back to the file only when isGreaterEleven is
     * false.
     */
    private fun runReadDeviceId() {
        val localDeviceId = FileUtils.readDeviceID(this)
        if (localDeviceId != null) {
            ConstantUtils.deviceId = localDeviceId
        } else if (PhoneAndroidVersion.isGreaterEleven()) {
            ConstantUtils.deviceId = PhoneDataManager.deviceUid(this)
        } else {
            ConstantUtils.deviceId = PhoneDataManager.deviceUid(this)
            FileUtils.saveDeviceID(ConstantUtils.deviceId, this)
        }
    }

    /**
     * 登录成功后上报设备信息并检测设备等级
     */
    fun getClassParamByClassRoomNum(uid: Long) {
        // Device upload and device-id read run on worker threads, so neither is guaranteed to
        // finish before deviceCheckGrade sends its request.
        ThreadUtil.runOnThread { uploadDeviceInfo() }
        readDeviceId()
        PushHelper.init(applicationContext, uid)
        X5WebViewInitUtil.initX5WebView(applicationContext)
        // The grade check is the step that continues the flow; its callbacks lead to
        // deviceCheckGradeCb or dealWithErrorCode.
        deviceCheckGrade(this, classRoomNum)
    }

    /**
     * 上报设备信息
     */
    private fun uploadDeviceInfo() {
        // Device type 3 for a pad and 2 otherwise; deviceCheckGrade uses the same rule.
        val deviceType = if (PhoneDataManager.isPad(this)) 3 else 2
        val system = if (Rom.isHarmonyOS()) "HarmonyOS" else "Android"
        // Contact value by priority: the virtual account for a virtual institute account, else the
        // stored phone, else the stored email, else an empty string.
        val email = if (ConfigUtils.isVirtualInstituteAccount) {
            ConstantUtils.virtualAccount
        } else if (StringUtils.isNotNull(NewSpUtils.getString("phone"))) {
            NewSpUtils.getString("phone")
        } else if (StringUtils.isNotNull(NewSpUtils.getString("email"))) {
            NewSpUtils.getString("email")
        } else {
            ""
        }
        // The request body pairs the fixed type EXPERIENCE_CLASSROOM with the device description
        // serialized to JSON and the device type.
        val map = HashMap<String, Any>().apply {
            this["type"] = "EXPERIENCE_CLASSROOM"
            this["info"] = GsonUtils.toJSONString(
                DeviceData(
                    LanguageUtil.getCurrentLanguage(),
                    PhoneDataManager.getSystemVersion(),
                    PhoneDataManager.getSystemModel(),
                    PhoneDataManager.getDeviceBrand(),
                    PhoneDataManager.getAppVersionName(),
                    PhoneDataManager.isPad(this@JumpActivity),
                    email,
                    PhoneDataManager.getMemory(this@JumpActivity),
                    PhoneDataManager.getSystemStorage(this@JumpActivity, true),
                    PhoneDataManager.getCpuName(),
                    PhoneDataManager.getOpt(this@JumpActivity),
                    system,
                    PhoneDataManager.getAbi(),
                    PhoneDataManager.getDisplayId()
                ).apply {
                    if (PhoneDataManager.isHarmonyOs()) {
                        harmonyOSVersion = Rom.getHarmonyVersion()
                    }
                    if (Rom.isMiui()) {
                        // On MIUI the OS version field is replaced by "MiUi" plus the MIUI
                        // version, e.g. version "14" gives "MiUi14".
                        osVersion = "MiUi" + Rom.getMiuiVersion()
                    }
                    marketName = PhoneDataManager.getMarketName()
                    factoryTime = PhoneDataManager.getFactoryTime()
                }
            )
            this["deviceType"] = deviceType
        }
        // The upload result is ignored; onSuccess is empty, so neither outcome changes the flow.
        AccountService.upLoadDevice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<Boolean>?>() {
                override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                }
            })
    }

    /**
     * Called from either update dialog button; it stores the update flags and then always
     * continues to login, so closing the dialog never stops the flow.
     */
    private fun applyUpdateAndLogin(targetVersionNet: Int, minVersionNet: Int) {
        // When updateApp(target, min) holds, has_shown_update is stored false; otherwise it is
        // stored true and the manual-cancel flag is set as well.
        if (UpdateUtils.updateApp(targetVersionNet, minVersionNet)) {
            NewSpUtils.saveData("has_shown_update", false)
        } else {
            NewSpUtils.saveData("has_shown_update", true)
            NewSpUtils.saveData("sp_manual_cancel_update", true)
        }
        loginByUri()
    }

    private fun goToSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    private fun loginByUri() {
        val tmpUri = h5Uri.toString().split("?")
        LogUtils.i(TAG, "loginByUri tmpUri:%s", tmpUri)
        // A link without "?" splits into one part, so no login request is sent and the flow stops
        // here.
        if (tmpUri.isNotEmpty() && tmpUri.size >= 2) {
            LogUtils.i(TAG, "last param:${tmpUri.last()}")
            // This local start shadows the field, so the failure report below carries the time
            // this login request was sent.
            val start = System.currentTimeMillis()

            JumpHttpService.accountLogin(tmpUri.last())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<BaseDataEntity<UserInfoEntity>>() {
                    override fun onSuccess(response: BaseDataEntity<UserInfoEntity>?) {
                        if (response != null) {
                            val uidStr = response.response.uid
                            if (uidStr != null) {
                                // The server token is stored before the SDK login so later
                                // AccountService calls can use it.
                                AccountManager.instance.nToken = response.response.ntoken
                                val uId = uidStr.toLong()
                                // Missing secret or rid values are passed as empty strings.
                                NeuApiUtils.instance.setSdkLogin(uId, response.response.secret ?: "", response.response.rid ?: "", object : ILoginStatus {
                                    override fun onLoginSuccess(uid: Long?, reason: String?) {
                                        // Both SDK outcomes call onJump with the uid from the
                                        // server response, so an SDK login failure is only logged.
                                        onJump(uId)
                                    }

                                    override fun onLoginFailed(resultCode: Int, reason: String?) {
                                        LogUtils.w(TAG, "SDK login failed $resultCode $reason")
                                        onJump(uId)
                                    }
                                })
                            }
                        }
                    }

                    override fun onFailing(response: BaseDataEntity<UserInfoEntity>?) {
                        if (response != null) {
                            LogUtils.w(TAG, "onFailing()")
                        }
                        // Failure report with the classroom number, request time, server code and
                        // URL (0 and "" when there is no response), and the link plus the
                        // serialized response.
                        val report = HashMap<String, Any?>().apply {
                            this["classroomNum"] = classRoomNum
                            this["timestamp"] = start
                            this["serverCode"] = response?.code ?: 0
                            this["url"] = response?.url ?: ""
                            this["message"] = GsonUtils.toJSONString(
                                    ReportBean(h5Uri.toString(), GsonUtils.toJSONString(response) ?: "")
                            )
                        }
                        ReportServer.reportHttp(report, 1004)
                        val status = response?.responseHeader?.status
                        // Routing uses the response header status, not the top-level code placed
                        // in the report.
                        dealWithErrorCode(status, "")
                    }
                })
        }
    }

    /**
     * 根据错误码弹出提示, 927时重试登录
     *
     * @param errorCode 错误码
     * @param msg 717时显示的内容
     */
    fun dealWithErrorCode(errorCode: Int?, msg: String) {
        // Maps a code to a message; 709, 901, 935, 993, 994, 1053 and 1055 use fixed texts, 717
        // inserts msg, and the other listed codes and any unlisted code insert the code itself.
        val tips: String = when (errorCode) {
            733 -> getString(R.string.third_classroom_error_733, errorCode)
            713 -> getString(R.string.third_classroom_error_713, errorCode)
            709 -> getString(R.string.third_classroom_error_709)
            717 -> getString(R.string.third_classroom_error_717, msg)
            901 -> getString(R.string.third_classroom_error_901)
            927 -> getString(R.string.third_classroom_error_927, errorCode)
            2011 -> getString(R.string.third_classroom_error_2011, errorCode)
            732 -> getString(R.string.third_classroom_error_732, errorCode)
            935 -> getString(R.string.jclass_fail_no_support_935)
            993 -> getString(R.string.have_not_permission)
            994 -> getString(R.string.have_not_permission)
            1053 -> getString(R.string.two_classes_per_month_are_fully_booked)
            1055 -> getString(R.string.this_month_lesson_time_has_been_exhausted)
            else -> getString(R.string.third_classroom_error_common, errorCode)
        }
        // For 927 the login is retried after three seconds without a dialog: retry goes 0 to 1,
        // then 1 to 2, and the third 927 falls through to the report and the dialog.
        if (errorCode == 927) {
            if (retry < 2) {
                retry++
                window.decorView.postDelayed({ loginByUri() }, 3000)
                return
            }

            val mReport = HashMap<String, Any>()
            mReport["timestamp"] = start
            mReport["message"] = GsonUtils.toJSONString(
                    ReportBean("Tripartite jump login fail Network state return 927，Retry more more than 3 times", "")
            )
            ReportServer.reportHttp(mReport, 0)
        }
        // The dialog's only button starts device detection after one second, so every error code
        // here still leads onward.
        DialogUtils.showOneButtonDialogForThirdClass(this, getString(R.string.sure), tips,
            "", false, object : DialogUtils.IDialogBtnListener {
                override fun onSure() {
                    ThreadUtil.runDelayThread({ startDeviceDetection() }, 1000)
                }
            }, false
        )
    }

    fun deviceCheckGrade(
        context: Context,
        classRoomNum: String
    ) {

        // Device type 3 for a pad and 2 otherwise, matching uploadDeviceInfo.
        val deviceType =
            if (PhoneDataManager.isPad(context)) 3 else 2
        // The shared grade fields are reset first; on token-invalid or network error nothing sets
        // them again, so grade 0 sends deviceCheckGradeCb to its default branch.
        ConstantUtils.DEVICE_CHECK_GRADE = 0
        ConstantUtils.DEVICE_CHECK_GRADE_LOWER_MODE = false
        ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER = false
        // Above API 23 the CPU name is sent; on API 23 and lower the fixed value "ANDROID60" goes
        // in its place.
        val brand =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) PhoneDataManager.getCpuName() else "ANDROID60"
        val androidRelease = Build.VERSION.RELEASE
        val systemModel = PhoneDataManager.getSystemModel()
        AccountService.deviceCheckGrade(classRoomNum, deviceType, androidRelease, systemModel, brand)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseDataEntity<DeviceCheckGradeEntry>?>() {
                override fun onSuccess(response: BaseDataEntity<DeviceCheckGradeEntry>?) {
                    ClassInDataHelper.instance.updateDeviceCheckGrade(response?.response)
                    deviceCheckGradeCb(classRoomNum)
                }

                override fun onTokenInvalid() {
                    deviceCheckGradeCb(classRoomNum)
                }

                override fun onError(e: Throwable) {
                    deviceCheckGradeCb(classRoomNum)
                }

                override fun onFailing(response: BaseDataEntity<DeviceCheckGradeEntry>?) {
                    // A null code, or one outside 733, 901, 993, 994, 1053, 1055 and 717,
                    // continues as a normal check; the listed codes go to dealWithErrorCode.
                    val code = response?.code
                    if (code == null || (code != 733
                                && code != 901
                                && code != 993
                                && code != 994
                                && code != 1053
                                && code != 1055
                                && code != 717)
                    ) {
                        deviceCheckGradeCb(classRoomNum)
                        return
                    }
                    var thirdClassRoomType = ""
                    // For 717 the msg is read as a number and formatted as a date for the message;
                    // a missing or non-numeric msg such as "abc" gives an empty string through
                    // runCatching.
                    if (code == 717) {
                        thirdClassRoomType = runCatching {
                            response.msg?.let {
                                TimeUtils.timeYMDChinese(it.toLong())
                            } ?: ""
                        }.getOrDefault("")
                    }
                    dealWithErrorCode(code, thirdClassRoomType)
                }
            })
    }

    private fun deviceCheckGradeCb(classRoomNum: String) {
        LogUtils.i(TAG, "deviceCheckGradeCb  DEVICE_CHECK_GRADE = %d", ConstantUtils.DEVICE_CHECK_GRADE)
        // Grade 1 shows a forbidden message whose button ends the process; every other grade ends
        // in checkPermission, directly or after a confirm dialog.
        when (ConstantUtils.DEVICE_CHECK_GRADE) {
            2, 99 -> {
                // For grade 2 or 99 the notice is skipped when isMaxChannel is true; otherwise the
                // student limit is shown before permissions.
                if (ConstantUtils.isMaxChannel()) {
                    checkPermission()
                } else {
                    val msg = getString(R.string.class_effect_in_class_level2_3_99,
                        ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT)
                    showConfirm({ recheckPermissionOnClick() },
                        getString(R.string.base_device_info_got_it), "", msg)
                }
            }

            3 -> {
                // Grade 3 shows the teacher limit when the role type counts as a teacher, else the
                // same student limit as grade 2.
                val msg: String = if (ConstantUtils.isTeach(ConstantUtils.DEVICE_CHECK_GRADE_ROLE_TYPE)) {
                    getString(R.string.class_effect_in_class_level3_teacher,
                        ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_TEACHER)
                } else {
                    getString(R.string.class_effect_in_class_level2_3_99,
                        ConstantUtils.DEVICE_CHECK_GRADE_MAX_OF_STUDENT)
                }
                showConfirm({ recheckPermissionOnClick() },
                    getString(R.string.base_device_info_got_it), "", msg)
            }

            4 -> {
                showConfirm({ recheckPermissionOnClick() },
                    getString(R.string.base_device_info_got_it),
                    "",
                    getString(R.string.class_effect_in_class_level4))
            }

            1 -> {
                showConfirm({ exitOnDeviceCheckClick() },
                    getString(R.string.base_device_info_leave),
                    "",
                    getString(R.string.base_device_info_updated_forbidden_msg))
            }

            else -> {
                checkPermission()
            }
        }
    }

    /**
     * Sets forceKill before finish so onDestroy ends the process once the user chooses to leave.
     */
    private fun exitOnDeviceCheckClick() {
        forceKill = true
        finish()
    }


    private fun recheckPermissionOnClick() {
        checkPermission()
    }

    /**
     * 根据更新信息决定弹出更新框或直接登录
     */
    fun getUpdateInfoSuccess(updateInfo: UpdateInfo) {
        val upgradeAndroid = updateInfo.upgrade_android
        // With no Android section in the update info, login goes ahead with no dialog.
        if (upgradeAndroid == null) {
            loginByUri()
            return
        }
        val minVersion = upgradeAndroid.min_version.toInt()
        NewSpUtils.getInt("min_version")
        val targetVersion = upgradeAndroid.target_version.toInt()
        NewSpUtils.getInt("target_version")
        // The new limits are stored before the decision below.
        NewSpUtils.saveData("min_version", minVersion)
        NewSpUtils.saveData("target_version", targetVersion)
        LogUtils.i(TAG, "getUpdateInfoSuccess targetVersionNet:%s", targetVersion)
        // Branch choice: no update needed logs in (A); updateApp(target, min) true shows a forced
        // dialog (B); with the frame turned off (C) or after a manual cancel (D) it logs in;
        // otherwise it shows an optional dialog (E).
        if (!UpdateUtils.updateApp(targetVersion)) {
            LogUtils.i(TAG, "loginByUri A")
            loginByUri()
            return
        } else if (UpdateUtils.updateApp(targetVersion, minVersion)) {
            LogUtils.i(TAG, "loginByUri B")
        } else if (!upgradeAndroid.isShowUpdateFrame) {
            LogUtils.i(TAG, "loginByUri C")
            loginByUri()
            return
        } else if (NewSpUtils.getBoolean("sp_manual_cancel_update", false)) {
            LogUtils.i(TAG, "loginByUri D")
            loginByUri()
            return
        } else {
            LogUtils.i(TAG, "loginByUri E")
        }
        // Guards against showing the shared fragment again while it is attached.
        if (updateDialogFragment.isAdded) {
            return
        }
        // Outside the CN setting the English text is used; in CN the simplified Chinese text, or
        // an empty string when it is empty, which then falls back to English below.
        val updateContent: String = if (!AndroidApiAdapter.getIsCn()) {
            upgradeAndroid.en
        } else {
            if (StringUtils.isEmpty(upgradeAndroid.zhHans)) "" else upgradeAndroid.zhHans
        }
        LogUtils.i(TAG, "getUpdateInfoSuccess getIsCn = %b", AndroidApiAdapter.getIsCn())

        val updateContentTemp = if (StringUtils.isEmpty(updateContent)) upgradeAndroid.en else updateContent

        val bundle = Bundle()
        bundle.putString("update_content", updateContentTemp)
        bundle.putString("update_version", updateInfo.upgrade_android.target_v)
        bundle.putString("update_apk_url", updateInfo.upgrade_android.url)
        // The dialog is forced exactly when branch B was taken, because the same updateApp(target,
        // min) check is repeated.
        bundle.putBoolean(
            "is_force_upgrade",
            UpdateUtils.updateApp(targetVersion, minVersion)
        )
        updateDialogFragment.arguments = bundle
        updateDialogFragment.setStyle(0, R.style.BaseDialog)
        updateDialogFragment.show(supportFragmentManager, "")
        updateDialogFragment.setOnClickListener(object : UpdateDialogFragment.OnClickListener {
            // Confirm and cancel share one handler, so both store the flags and then log in.
            override fun onSureClick() = applyUpdateAndLogin(targetVersion, minVersion)

            override fun onCancelClick() = applyUpdateAndLogin(targetVersion, minVersion)
        })
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitleVisible(false)
        setting.setLeftIconVisible(false)
        setting.setRightIconVisible(false)
        setting.setRightTextVisible(false)
    }

    override fun initParams() {
        super.initParams()
        GlobalScope.launch { }
        PushAgent.getInstance(this).onAppStart()
        // Recorded before parsing, so the later 927 report measures from activity start.
        start = System.currentTimeMillis()
        // With no data string h5Uri stays unset and the activity hands over to SplashActivity.
        if (StringUtils.isNotNull(intent.dataString)) {
            try {
                h5Uri = Uri.parse(intent.dataString)
                LogUtils.i(TAG, "initParams:%s", h5Uri)
            } catch (e: Exception) {
                LogUtils.e(TAG, "initParams h5Uri = %s", h5Uri)
            }
        } else {
            LogUtils.w(TAG, "initParams dataString is NULL")
            goToSplash()
        }
        try {
            // If h5Uri was never set, this access throws, the catch logs it, and the three fields
            // keep their empty defaults.
            classRoomNum = h5Uri.getQueryParameter("classroomNum") ?: ""
            name = h5Uri.getQueryParameter("name") ?: ""
            queryParameter = h5Uri.getQueryParameter("nkcTypeCode") ?: ""
        } catch (e: Exception) {
            LogUtils.e(
                TAG,
                " initParams classRoomNum = %s, queryParameter = %s, Error = %s",
                classRoomNum,
                queryParameter,
                ExceptionUtils.getStackTrace(e)
            )
        }
        // When the account is logged in and the SDK uid is non-zero and stored in the local user
        // table, that uid is marked as the last successful login.
        if (NeuAccount.isLoginSuccess()) {
            if (NeuApiUtils.instance.onlySDKUid != 0L && DBManager.instance.userDao()
                    .queryUsersByUID(NeuApiUtils.instance.onlySDKUid) != null
            ) {
                AccountManager.instance.setLastLoginSuccess(true)
                AccountManager.instance.lastUid = NeuApiUtils.instance.onlySDKUid
            }
        }
    }

    override fun initStatusNavigationBar(setting: IBarSetting) {
        super.initStatusNavigationBar(setting)
        setting.setStatusBarColor(R.color.color_FFFFFF)
    }

    override fun initView() {
        super.initView()
        // Clears the manual-cancel flag on each launch, so branch D in getUpdateInfoSuccess starts
        // from false.
        NewSpUtils.saveData("sp_manual_cancel_update", false)

        ReportHandler.instance.reportOpenPrinetec()
        ReportHandler.instance.unBinder()
        ReportHandler.instance.mTime0 = System.currentTimeMillis()
        try {
            val applicationInfo = packageManager.getApplicationInfo(
                packageName, PackageManager.GET_META_DATA
            )
            // The channel is read from the APPLICATION_CHANGE meta-data; the string template turns
            // a missing value into the text "null".
            ConstantUtils.CHANNEL =
                """${applicationInfo.metaData.getString("APPLICATION_CHANGE")}"""
            ConstantUtils.APP_NAME = getString(R.string.app_name)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getApplicationInfo Error = %s", ExceptionUtils.getStackTrace(e))
        }
        // The loading view is shown before any route is chosen.
        showLoading()
        LogUtils.i(TAG, " initView classRoomNum = %s, queryParameter = %s", classRoomNum, queryParameter)
        // Type code 1003 stores the classroom number as reserved_id and leaves for SplashActivity,
        // without update check or login.
        if (queryParameter == "1003") {
            ConstantUtils.reserved_id = classRoomNum
            goToSplash()
            return
        }
        if (classRoomNum.isNotEmpty()) {
            val version = PhoneDataManager.getAppVersionName()
            LogUtils.i(TAG, "App boot_info processInfo = %s, getAppVersion = %s, channel = %s", ConstantUtils.processInfo, version, ConstantUtils.CHANNEL)
            val mReport = HashMap<String, Any>()
            mReport["timestamp"] = System.currentTimeMillis()
            ReportServer.reportHttp(mReport, 1007)
            // Any outcome of the update request ends in login: failure or an empty body calls
            // loginByUri directly, and success goes through getUpdateInfoSuccess.
            AccountService.getUpdateApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseDataEntity<UpdateInfo>>() {

                    override fun onFailing(response: BaseDataEntity<UpdateInfo>?) {
                        super.onFailing(response)
                        loginByUri()
                        LogUtils.w(TAG, "getUpdateInfoSuccess() onFailing() ")
                    }

                    override fun onSuccess(response: BaseDataEntity<UpdateInfo>?) {
                        val response = response?.response
                        if (response != null) {
                            getUpdateInfoSuccess(response)
                        } else {
                            loginByUri()
                        }
                        LogUtils.i(TAG, "getUpdateInfoSuccess() onSuccess()")
                    }
                })
        } else {
            goToSplash()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // exitProcess runs after super.onDestroy, so the activity's own teardown completes before
        // the process ends.
        if (forceKill) {
            LogUtils.i(TAG, "Kill JumpActivity by force")
            exitProcess(-1)
        }
    }

    /**
     * 获取头像后继续获取课堂参数
     */
    internal class PortraitObserver(private val activity: JumpActivity, val id: Long) : BaseObserver<BaseDataEntity<*>>() {
        /**
         * Continues the flow from the portrait response, using the uid the observer was built
         * with.
         */
        override fun onSuccess(response: BaseDataEntity<*>?) {
            activity.getClassParamByClassRoomNum(id)
        }
    }

    /**
     * 登录成功后获取头像信息
     */
    fun onJump(uId: Long) {
        LogUtils.d(TAG, "onJump uId = %d" , uId)
        // Stores the SDK's current uid, which may differ from the uid passed in, as the last SDK
        // login.
        AccountManager.instance.lastSDKLoginUid = NeuApiUtils.instance.onlySDKUid
        AccountService.getPortrait(uId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PortraitObserver(this, uId))
    }



    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_jump
    }

    override fun useBaseTitleBar(): Boolean {
        return false
    }

    companion object {
        /**
         * Sends only the current time under report code 10071; reportUserId calls it on a worker
         * thread.
         */
        fun reportUserIdTimestamp() {
            val header = HashMap<String, Any?>()
            header["timestamp"] = System.currentTimeMillis()
            ReportServer.reportHttp(header, 10071)
        }

        /** The members above, for listeners that hold only the activity. */
        fun applyUpdateAndLogin(targetVersionNet: Int, minVersionNet: Int, activity: JumpActivity) =
            activity.applyUpdateAndLogin(targetVersionNet, minVersionNet)

        fun runReadDeviceId(activity: JumpActivity) = activity.runReadDeviceId()

        fun uploadDeviceInfo(activity: JumpActivity) = activity.uploadDeviceInfo()

        fun exitAfterPermissionDenied(activity: JumpActivity) = activity.exitAfterPermissionDenied()

        /**
         * Each element is cast to String?, so a list holding any other type throws
         * ClassCastException before the dialog is shown.
         */
        fun showPermissionDeniedDialog(activity: JumpActivity, deniedPermissions: List<*>) =
            activity.showPermissionDeniedDialog(deniedPermissions.map { it as String? })
    }
}
