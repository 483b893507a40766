/*
 * Supplies an abstract activity that data-binds a subclass layout, can wrap it in a shared
 * status-bar and title-bar frame, and calls subclass hooks in a fixed order during onCreate:
 * initParams first, then layout setup, then initView and initListener. Each instance adds itself
 * to ActivityManager on create and removes itself on destroy. Rx subscriptions collect in one
 * CompositeDisposable until destroy, and a SystemReceiver is registered on resume for the actions
 * a subclass lists. Every create also builds a phone-binding dialog whose buttons request a
 * verification code and bind the phone through AccountService. exitToLogin wipes stored
 * preferences except a kept set and returns to LoginActivity.
 */
package app.cylania.base

import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.cylania.R
import app.cylania.account.AccountManager
import app.cylania.account.AccountService
import app.cylania.account.entry.CountryOrRegion
import app.cylania.account.login.ui.LoginActivity
import app.cylania.base.bar.StatusNavigationBarSetting
import app.cylania.base.bar.TitleBarSetting
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.dialog.AlertDialog
import app.cylania.base.dialog.ConfirmDialog
import app.cylania.base.dialog.LoadingDialog
import app.cylania.base.dialog.interf.IBaseDialog
import app.cylania.base.eventbus.RxBus
import app.cylania.base.listener.SystemReceiver
import app.cylania.course.util.CompareTimeUtils
import app.cylania.report.ReportServer
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.ActivityManager
import app.cylania.utils.AndroidHelper
import app.cylania.utils.BeginnerGuidanceUtils
import app.cylania.utils.FastDoubleClickUtils
import app.cylania.utils.GsonUtils
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.NotificationUtil
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PopupWindowUtils
import app.cylania.utils.StateBarUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.TipUtils
import app.cylania.utils.ToastUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import app.cylania.videoclass.module.ReportBean
import app.cylania.widget.view.CountdownView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarProperties
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * VBD is the binding type inflated from getContentLayoutRes; subclasses supply the layout and the
 * optional hooks below, while this class owns the order in which they run.
 */
abstract class BaseActivity<VBD : ViewDataBinding> : RxAppCompatActivity(), IBaseDialog,
    SystemReceiver.SystemReceiverListener {
    /**
     * Open so subclasses can name themselves; the value is passed to AndroidHelper.checkResources
     * on every getResources call and used as the log tag.
     */
    open val TAG = "BaseActivity"
    /**
     * Assigned in onCreate only when getContentLayoutRes returns a nonzero id; reading it
     * otherwise throws because it is lateinit, which is why onDestroy checks isInitialized before
     * unbinding.
     */
    lateinit var binding: VBD

    /**
     * Taken from the decor view in onCreate; hideSystemBar and showSystemBar use it on their
     * isGreaterEleven branch, where a null value makes the call do nothing.
     */
    private var controller: WindowInsetsControllerCompat? = null
    /**
     * True from the end of onResume until the next onPause, and read through isForeground.
     */
    private var mInForeground = false
    /**
     * Created in onCreate, so addDisposable throws if called before that; onDestroy clears it.
     */
    private lateinit var mCompositeDisposable: CompositeDisposable
    /**
     * Chooses in onTitleBarLeftClick between the subclass hook onIvLeftClick (true) and the normal
     * back handling (false).
     */
    private var mIsCustomTitleBarLeftClick = false
    /**
     * Written by the immersion bar's bar listener through setBarProperties; this class only stores
     * it.
     */
    private var mBarProperties: BarProperties? = null
    /**
     * These four fields back IBaseDialog; baseDialogActivity is set to this activity in onCreate,
     * before any layout is built.
     */
    override var baseAlertDialog: AlertDialog? = null
    override var baseConfirmDialog: ConfirmDialog? = null
    override var baseLoadingDialog: LoadingDialog? = null
    override var baseDialogActivity: Activity? = null

    // The configuration and trim-memory listeners of ComponentActivity, which the served androidx.activity lacks.
    private val configurationListeners = java.util.concurrent.CopyOnWriteArrayList<androidx.core.util.Consumer<Configuration>>()
    /**
     * Both lists are copy-on-write, so a listener may remove itself inside accept while forEach
     * keeps walking the snapshot taken when the dispatch began.
     */
    private val trimMemoryListeners = java.util.concurrent.CopyOnWriteArrayList<androidx.core.util.Consumer<Int>>()
    /**
     * No duplicate check: adding the same listener twice makes it receive every event twice, and
     * one remove call drops only the first occurrence.
     */
    fun addOnConfigurationChangedListener(listener: androidx.core.util.Consumer<Configuration>) { configurationListeners.add(listener) }
    fun removeOnConfigurationChangedListener(listener: androidx.core.util.Consumer<Configuration>) { configurationListeners.remove(listener) }
    fun addOnTrimMemoryListener(listener: androidx.core.util.Consumer<Int>) { trimMemoryListeners.add(listener) }
    fun removeOnTrimMemoryListener(listener: androidx.core.util.Consumer<Int>) { trimMemoryListeners.remove(listener) }

    /**
     * The super call runs first, so listeners see the configuration after the activity has applied
     * it; they are called in the order they were added.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configurationListeners.forEach { it.accept(newConfig) }
    }

    /**
     * The trim level is forwarded unchanged to each listener, after the framework's own handling.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        trimMemoryListeners.forEach { it.accept(level) }
    }

    /**
     * Country code used by the verify-code and bind-phone requests; it starts as "86" and is
     * replaced by the stored "country_code" when showRealNameDialog runs and by each
     * CountryOrRegion event. JvmField exposes it to Java as a plain field.
     */
    @JvmField
    var tempCountryCode = "86"

    //倒计时按钮
    var getCode: CountdownView? = null
    /**
     * These two inputs belong to the phone-binding dialog and are found in onCreate;
     * showRealNameDialog empties both before showing it.
     */
    private var phoneNo: EditText? = null
    private var code: EditText? = null

    //	国家码
    private val countryCode = "86"
    /**
     * Label in the phone-binding dialog that shows "+" followed by the current code, for example
     * "+86".
     */
    @JvmField
    var countryMsg: TextView? = null

    /**
     * Fixed at 1 and passed unchanged as the last argument of both getVerifyCodeData and
     * getVerifyCodeDataTest.
     */
    private val mType = 1

    /**
     * Built in onCreate as non-cancelable, shown by showRealNameDialog, dismissed after a
     * successful bind and on destroy.
     */
    var mRealName: Dialog? = null

    /**
     * Hides the bars of any given window, such as a dialog's, instead of this activity's: on the
     * isEqualEleven branch through that window's insets controller, otherwise through legacy flags
     * that a listener reapplies whenever the system changes visibility, so bars the user reveals
     * are hidden again.
     */
    open fun addWindowStyle(window: Window) {
        if (PhoneAndroidVersion.isEqualEleven()) {
            val controller = ViewCompat.getWindowInsetsController(window.decorView)
            controller?.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            // isGreaterFour selects IMMERSIVE_STICKY, which lets swiped-in bars hide again on
            // their own; otherwise LOW_PROFILE is used, which only dims them.
            val uiOptions = (if (PhoneAndroidVersion.isGreaterFour())
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_LOW_PROFILE) or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  // keep app layout stable
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

            window.decorView.systemUiVisibility = uiOptions
            window.decorView.setOnSystemUiVisibilityChangeListener {
                window.decorView.systemUiVisibility = uiOptions
            }
        }
    }

    /**
     * Copies the base context's current configuration into the override and then puts back only
     * the incoming uiMode, so the override changes night mode while locale and the rest come from
     * the context set in attachBaseContext. A null override is passed on unchanged.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        if (overrideConfiguration != null) {
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Every resource lookup in this activity goes through the context that LanguageUtil returns;
     * applyOverrideConfiguration later copies that context's configuration.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LanguageUtil.getNewLocalContext(newBase))
    }

    /**
     * Only forwards to IBaseDialog's default; onDestroy relies on it to close the base dialogs.
     */
    override fun dismissAllBaseDialogs() {
        super.dismissAllBaseDialogs()
    }

    override fun dismissLoading() {
        super.dismissLoading()
    }

    /**
     * Reads a fixed set of preferences, wipes all stored preferences with removeAll, writes the
     * kept values back, then logs out, finishes every tracked activity and opens LoginActivity.
     * Every read must stay above removeAll, because afterwards each key returns only its default.
     */
    fun exitToLogin(tag: String) {
        NotificationUtil.clearAll(applicationContext)
        // 退出登录时解绑别名
        val mySelfUId = NeuApiUtils.getInstance().mySelfUId
        if (mySelfUId != 0L) {
            // 用户 ID 不为 0 时移除用户唯一标识，如：观众模式进入会议室用户 ID 为 0
            PushHelper.deleteAlias(this, mySelfUId)
        }
        NeuApiUtils.getInstance().setSdkLogOut()
        PopupWindowUtils.setIsShowBubble(true)
        // Each value is read with a default, so a key that was never set is written back as that
        // default: is_open_P2P becomes true and cur_record_gain becomes -1000 after logout even if
        // neither existed before.
        val language = NewSpUtils.getInt("locale_language")
        val openClassCode = NewSpUtils.getBoolean(
            "code_environment",
            false
        )
        val openTeacher = NewSpUtils.getBoolean("is_open_teacher", false)
        val openAssistant = NewSpUtils.getBoolean("is_open_assistant", false)
        val openRecord = NewSpUtils.getBoolean("is_open_record", false)
        val countryCode = NewSpUtils.getString("country_code")
        val openP2P = NewSpUtils.getBoolean("is_open_P2P", true)
        val isChinaEnv = NewSpUtils.getBoolean(
            "KEY_ENVIRONMENT_IF_USE_ONLINE", true
        )
        val serverUrl = NewSpUtils.getString(NeukoEnvironment.KEY_SERVER_URL, "")
        val choseLoginType = NewSpUtils.getInt("login_type")
        val isFirst = NewSpUtils.getBoolean("fisrt")
        val isRememberCode = NewSpUtils.getBoolean("login_remember_code_state", true)
        val downloadApkSize = NewSpUtils.getLong("download_file_apk_size")
        val downloadApkName = NewSpUtils.getString("download_file_apk_name")
        val isEyeCare = NewSpUtils.getBoolean("is_eye_care")
        val cameraMode = NewSpUtils.getBoolean("device_type_camera", true)
        val microphoneMode = NewSpUtils.getBoolean("device_type_mic", true)
        val loudspeakerMode = NewSpUtils.getBoolean("device_type_loudspeaker", true)
        val isPcModel: Boolean = NewSpUtils.getBoolean("is_lower_mode")
        val isEyeCareNeedRefresh = NewSpUtils.getBoolean("is_eye_care")
        val isNeedCloseNotification = NewSpUtils.getBoolean("is_need_close_notification", true)
        val recordGain = NewSpUtils.getInt("cur_record_gain", -1000)
        val isCompleteDeviceDetection = NewSpUtils.getBoolean("is_complete_device_detection", false)
        val detectDeviceDialog = NewSpUtils.getBoolean("detect_device_dialog", false)
        val webViewLayerType = NewSpUtils.getInt("webViewLayerType", 0)
        val hostOnly = NewSpUtils.getInt("host_only", -1)
        val systemDisplayId = NewSpUtils.getString("sp_system_displayid", "")
        val spDeviceMicIsopen = NewSpUtils.getBoolean("sp_device_mic_isopen", false)
        val spDeviceCameraIsopen = NewSpUtils.getBoolean("sp_device_camera_isopen", false)
        // 新手引导状态
        val spBeginnerGuided = NewSpUtils.getString("SP_BEGINNER_GUIDED")

        // x5下载
        val spX5FirstDownload = NewSpUtils.getBoolean("SP_X5_FIRST_DOWNLOAD")
        val spX5DownloadFailed = NewSpUtils.getBoolean("SP_X5_DOWNLOAD_FAILED")
        val spX5InstallFailed = NewSpUtils.getBoolean("SP_X5_INSTALL_FAILED")

        // Clears every key; anything not read above, including account data, is gone from here on.
        NewSpUtils.removeAll()
        // 下面是强制要保留的信息
        NewSpUtils.saveData("code_environment", openClassCode)
        NewSpUtils.saveData("is_open_teacher", openTeacher)
        NewSpUtils.saveData("is_open_assistant", openAssistant)
        // 设置录制上课
        NewSpUtils.saveData("is_open_record", openRecord)
        NewSpUtils.saveData("KEY_ENVIRONMENT_IF_USE_ONLINE", isChinaEnv)
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, serverUrl)
        NewSpUtils.saveData("locale_language", language)
        NewSpUtils.saveData("login_type", choseLoginType)
        // 国家或地区码
        NewSpUtils.saveData("country_code", countryCode)
        // P2P
        NewSpUtils.saveData("is_open_P2P", openP2P)
        ///记录是否是第一次打开App
        NewSpUtils.saveData("fisrt", isFirst)
        //是否记住密码
        NewSpUtils.saveData("login_remember_code_state", isRememberCode)
        NewSpUtils.saveData("download_file_apk_size", downloadApkSize)
        NewSpUtils.saveData("download_file_apk_name", downloadApkName)
        //护眼模式
        NewSpUtils.saveData("is_eye_care", isEyeCare)
        NewSpUtils.saveData("device_type_camera", cameraMode)
        NewSpUtils.saveData("device_type_mic", microphoneMode)
        NewSpUtils.saveData("device_type_loudspeaker", loudspeakerMode)
        NewSpUtils.saveData("is_lower_mode", isPcModel)
        // 默认录课老师id
        NewSpUtils.saveData("record_only_teacher_session_id", 0L)
        NewSpUtils.saveData("is_eye_care", isEyeCareNeedRefresh)
        NewSpUtils.saveData("is_need_close_notification", isNeedCloseNotification)
        NewSpUtils.saveData("cur_record_gain", recordGain)
        NewSpUtils.saveData("is_complete_device_detection", isCompleteDeviceDetection)
        NewSpUtils.saveData("detect_device_dialog", detectDeviceDialog)
        NewSpUtils.saveData("webViewLayerType", webViewLayerType)
        NewSpUtils.saveData("host_only", hostOnly)
        NewSpUtils.saveData("sp_system_displayid", systemDisplayId)
        // 设置麦克风开关状态
        NewSpUtils.saveData("sp_device_mic_isopen", spDeviceMicIsopen)
        // 设置摄像头开关状态
        NewSpUtils.saveData("sp_device_camera_isopen", spDeviceCameraIsopen)
        // 保存新手引导状态
        BeginnerGuidanceUtils.restoreData(spBeginnerGuided, true)
        // x5下载
        NewSpUtils.saveData("SP_X5_FIRST_DOWNLOAD", spX5FirstDownload)
        // The two X5 failure flags are restored through X5WebViewInitUtil setters rather than
        // saveData.
        X5WebViewInitUtil.setX5DownloadFailed(spX5DownloadFailed)
        X5WebViewInitUtil.setX5InstallFailed(spX5InstallFailed)

        // Activities are finished before LoginActivity is started, so the login screen becomes the
        // only new activity; dismissLoading then closes any loading dialog this activity still
        // shows.
        AccountManager.getInstance().logout()
        ActivityManager.instance().finishAllActivity()
        startActivity(Intent(this, LoginActivity::class.java))
        dismissLoading()
    }

    /**
     * Broadcast actions to listen for; read once in onCreate, and only when registerSystem returns
     * true, then turned into the IntentFilter in onResume.
     */
    open fun getSystemReceiverList(): ArrayList<String> {
        return ArrayList()
    }

    /**
     * Runs AndroidHelper.checkResources on every call and returns the same Resources object it was
     * given.
     */
    override fun getResources(): Resources {
        var res = super.getResources()
        AndroidHelper.checkResources(res, TAG)
        return res
    }

    override fun getSystemService(name: String): Any? {
        // camera and connectivity services are taken from the application context
        if (name == Context.CAMERA_SERVICE || name == Context.CONNECTIVITY_SERVICE)
            return applicationContext.getSystemService(name)
        return super.getSystemService(name)
    }

    /**
     * Same flag handling as addWindowStyle but for this activity's window, and version-gated by
     * isGreaterEleven with the controller stored in onCreate; showSystemBar removes the reapplying
     * listener set here.
     */
    open fun hideSystemBar() {
        if (PhoneAndroidVersion.isGreaterEleven()) {
            controller?.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            val uiOptions = (if (PhoneAndroidVersion.isGreaterFour())
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_LOW_PROFILE) or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or  // keep app layout stable
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_IMMERSIVE

            window.decorView.systemUiVisibility = uiOptions
            window.decorView.setOnSystemUiVisibilityChangeListener {
                window.decorView.systemUiVisibility = uiOptions
            }
        }
    }

    /**
     * Registers the keyboard, navigation-bar and bar-property callbacks on the immersion bar, then
     * lets the subclass adjust settings in initStatusNavigationBar before settings.init applies
     * them. If getImmersionBar returns null, no callbacks are registered. onCreate sets the view's
     * visibility again right after this call, so the GONE here does not decide the final state.
     */
    fun initStatusBar(statusBar: View) {
        val settings = StatusNavigationBarSetting()
        val immersionBar = settings.getImmersionBar(this, null, statusBar)
        immersionBar?.apply {
            setOnKeyboardListener { isPopup, keyboardHeight ->
                if (isPopup) {
                    onKeyboardShowed(keyboardHeight)
                } else {
                    onKeyboardHidden(keyboardHeight)
                }
            }
            setOnNavigationBarListener { show, _ ->
                if (show) {
                    onNavigationBarShowed()
                } else {
                    onNavigationBarHidden()
                }
            }
            setOnBarListener { barProperties -> setBarProperties(barProperties) }
        }
        initStatusNavigationBar(settings)
        settings.init()
        statusBar.visibility = View.GONE
        // With eye care on, the status bar is also made translucent through StateBarUtils.
        if (NewSpUtils.getBoolean("is_eye_care")) {
            StateBarUtils.setTranslucent(this)
        }
    }

    /**
     * Reflects the last onResume or onPause, not whether the window currently has focus.
     */
    fun isForeground(): Boolean {
        return mInForeground
    }

    /**
     * Read once in onCreate to choose between hideSystemBar and showSystemBar.
     */
    open fun isHideSystemBars(): Boolean {
        return false
    }

    /**
     * Returning true turns on the double-press exit handled in onBackPressed.
     */
    open fun isInterceptBack(): Boolean {
        return false
    }

    /**
     * String resource shown as a toast on the first intercepted back press.
     */
    fun interceptBackTip(): Int {
        return R.string.base_double_click_tip
    }

    /**
     * Returning 0 skips all layout setup in onCreate, leaving binding uninitialized and no content
     * view set.
     */
    @LayoutRes
    abstract fun getContentLayoutRes(): Int

    /**
     * Inflated into base_title_bar_container only when both useBaseStatusAndTitleBar and
     * useBaseTitleBar return true.
     */
    @LayoutRes
    open fun getTitleBarLayoutRes(): Int {
        return R.layout.base_title_bar
    }

    /**
     * Called after the default left icon and its click listener are set, so an override can
     * replace either.
     */
    open fun initBaseTitleBar(setting: ITitleBarSetting) {
    }

    /**
     * initParams runs before any layout exists; initView and initListener run last in onCreate,
     * after binding and the phone-binding dialog are ready.
     */
    open fun initListener() {}

    open fun initParams() {}

    /**
     * Called before settings.init, so changes made to the setting here are applied by that init.
     */
    open fun initStatusNavigationBar(setting: IBarSetting) {
    }

    open fun initView() {}

    /**
     * Empty SystemReceiver callbacks that a subclass may override.
     */
    override fun onCurrentElectricity(mCurrentElectricity: Float) {}

    override fun onIsCharging(charging: Boolean) {}

    open fun onIvLeftClick() {}

    open fun onKeyboardHidden(keyboardHeight: Int) {}

    open fun onKeyboardShowed(keyboardHeight: Int) {}

    open fun onNavigationBarHidden() {}

    open fun onNavigationBarShowed() {}

    /**
     * Read in onCreate to collect actions and on each onResume to decide whether to register the
     * receiver.
     */
    open fun registerSystem(): Boolean {
        return false
    }

    /**
     * True sets the orientation to follow the sensor in onCreate.
     */
    open fun useBaseOpenSensor(): Boolean {
        return false
    }

    /**
     * False skips the shared frame and binds the layout straight to the window with
     * DataBindingUtil.setContentView.
     */
    open fun useBaseStatusAndTitleBar(): Boolean {
        return true
    }

    /**
     * False hides the title-bar container while keeping the status bar and content frame.
     */
    open fun useBaseTitleBar(): Boolean {
        return true
    }

    /**
     * Subscriptions added here stay alive until onDestroy clears the composite, which disposes
     * them.
     */
    fun addDisposable(mDisposable: Disposable) {
        mCompositeDisposable.add(mDisposable)
    }

    /**
     * Number of back presses counted within the current one-second window.
     */
    private var mBackIndex = 0

    /**
     * With interception on: the first press sets the count to 1, shows the tip and schedules a
     * reset after 1000 ms; a second press before that reset makes the count 2, which is above 1,
     * so it resets and leaves. A second press after the reset counts as a first press again.
     * Without interception every press goes straight to super.
     */
    public override fun onBackPressed() {
        if (isInterceptBack()) {
            mBackIndex++
            if (mBackIndex > 1) {
                mBackIndex = 0
                super.onBackPressed()
            } else {
                ToastUtils.show(getString(interceptBackTip()))
                ThreadUtil.runDelayThread({ mBackIndex = 0 }, 1000L)
            }
        } else {
            mBackIndex = 0
            super.onBackPressed()
        }
    }

    /**
     * Order matters here: the composite must exist before any hook can call addDisposable, the bar
     * state is applied before content is set, and initParams runs before the layout is inflated.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCompositeDisposable = CompositeDisposable()
        // controller is assigned on every version; on version 11 the bars are also hidden here.
        controller = ViewCompat.getWindowInsetsController(window.decorView)
        // On the isEqualEleven branch the bars are hidden here even when isHideSystemBars returns
        // false; the following showSystemBar call then decides on its own version checks.
        if (PhoneAndroidVersion.isEqualEleven()) {
            controller?.hide(WindowInsetsCompat.Type.systemBars())
        }
        if (isHideSystemBars()) {
            hideSystemBar()
        } else {
            showSystemBar()
        }
        initParams()
        baseDialogActivity = this
        ActivityManager.instance().addActivity(this)
        if (useBaseOpenSensor()) {
            // 支持横竖屏切换
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }

        // The shared frame path requires base_layout to contain base_status_bar and
        // base_title_bar_container; the !! calls throw if either id is missing.
        if (getContentLayoutRes() != 0) {
            if (useBaseStatusAndTitleBar()) {
                setContentView(R.layout.base_layout)
                val statusBar = findViewById<View>(R.id.base_status_bar)!!
                initStatusBar(statusBar)
                // Overrides the GONE set by initStatusBar: the status-bar view is shown only when
                // eye care is off.
                if (NewSpUtils.getBoolean("is_eye_care")) {
                    statusBar.visibility = View.GONE
                } else {
                    statusBar.visibility = View.VISIBLE
                }
                val contentView = findViewById<FrameLayout>(R.id.base_content_view)
                // Inflated with attachToRoot true, so the subclass layout is added directly into
                // base_content_view and binding refers to that content.
                binding =
                    DataBindingUtil.inflate(LayoutInflater.from(this), getContentLayoutRes(), contentView, true)
                val titleBarContainer = findViewById<FrameLayout>(R.id.base_title_bar_container)!!
                if (useBaseTitleBar()) {
                    // Inflated without a parent and then added, so the container gives it default
                    // layout parameters.
                    val titleBarView: View = View.inflate(this, getTitleBarLayoutRes(), null)
                    titleBarContainer.addView(titleBarView)
                    val iTitleBarSetting = TitleBarSetting(titleBarView)
                    iTitleBarSetting.setTitleLeftIcon(R.mipmap.base_title_black)
                    iTitleBarSetting.setTitleLeftIconClickListener {
                        onTitleBarLeftClick()
                    }
                    initBaseTitleBar(iTitleBarSetting)
                } else {
                    titleBarContainer.visibility = View.GONE
                }
            } else {
                binding = DataBindingUtil.setContentView(this, getContentLayoutRes())
            }
        }

        // Copied once; later changes to what getSystemReceiverList returns are not seen by
        // onResume.
        if (registerSystem()) {
            mSystemReceiverList.addAll(getSystemReceiverList())
        }
        // Built on every create whether or not the dialog is ever shown; each !! lookup throws if
        // the dialog layout lacks that id.
        val realnameview: View = LayoutInflater.from(this).inflate(R.layout.base_dialog_domestic_realname, null)
        val selectedCountryView = realnameview.findViewById<View>(R.id.rlnSelectedCountry)!!
        countryMsg = realnameview.findViewById(R.id.rlnCountryMsg)
        phoneNo = realnameview.findViewById(R.id.rlnPhoneNO)
        val back = realnameview.findViewById<TextView>(R.id.real_back)!!
        getCode = realnameview.findViewById(R.id.rlnGetCode)
        code = realnameview.findViewById(R.id.rlnCode)
        val btnLogin = realnameview.findViewById<View>(R.id.btnLogin)!!
        // Non-cancelable, so back presses and outside touches do not close it; it closes through a
        // successful bind, the back button, or onDestroy.
        mRealName = androidx.appcompat.app.AlertDialog.Builder(this).setView(realnameview).create()
        mRealName?.setCancelable(false)
        selectedCountryView.setOnClickListener {
            // No ARouter route table is generated in this build; the picker is started directly.
            ActivityManager.instance().goSelectCountryActivity(this)
        }
        getCode?.setOnClickListener { onGetVerifyCodeClick() }
        btnLogin.setOnClickListener { onBindPhoneClick() }
        // The dialog's back button logs out completely through exitToLogin instead of only closing
        // the dialog.
        back.setOnClickListener(View.OnClickListener { exitToLogin(TAG) })
        initView()
        initListener()
    }

    /**
     * Releases the binding, the ActivityManager entry, the receiver, the phone dialog, every
     * collected subscription and finally the base dialogs.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (this::binding.isInitialized) {
            binding.unbind()
        }
        ActivityManager.instance().removeActivity(this)
        if (systemReceiver != null) {
            systemReceiver!!.unregister()
        }
        mSystemReceiverList.clear()
        if (systemReceiver != null) {
            unregisterReceiver(systemReceiver)
            systemReceiver = null
        }
        if (mRealName != null) {
            mRealName!!.dismiss()
            mRealName = null
        }
        // clear disposes every subscription added through addDisposable, including the RxBus
        // subscription from showRealNameDialog.
        mCompositeDisposable.clear()
        dismissAllBaseDialogs()
    }

    override fun onNetworkRestored() {
        super.onNetworkRestored()
    }

    override fun onNetworkUnavailable() {
        super.onNetworkUnavailable()
    }

    /**
     * Stops the loading dialog's animation only when the activity is actually finishing, not on an
     * ordinary pause.
     */
    public override fun onPause() {
        super.onPause()
        mInForeground = false
        if (isFinishing() && baseLoadingDialog != null) {
            baseLoadingDialog?.clearAnim()
        }
    }

    /**
     * Registers the receiver once: the null check skips later resumes, and a finishing activity
     * never registers. When the network is already available, onNetworkRestored is called right
     * away, so the subclass gets the current state without waiting for a broadcast. The foreground
     * flag is set last.
     */
    public override fun onResume() {
        super.onResume()
        if (registerSystem() && systemReceiver == null && !isFinishing()) {
            LogUtils.debugI(TAG, "testCCC onResume new")
            val intentFilter = IntentFilter()
            systemReceiver = SystemReceiver()
            systemReceiver?.registerListener(this, this)
            for (action in mSystemReceiverList) {
                intentFilter.addAction(action)
            }
            registerReceiver(systemReceiver, intentFilter)
            if (NetworkUtils.isNetworkAvailable(this)) {
                onNetworkRestored()
            }
        }
        mInForeground = true
    }

    /**
     * Called with no argument it restores the default, where the title-bar left icon acts as a
     * back press.
     */
    fun setCustomTitleBarLeftClick(isCustomTitleBarLeftClick: Boolean = false) {
        mIsCustomTitleBarLeftClick = isCustomTitleBarLeftClick
    }

    /**
     * requestFeature must run before any content is added to the window, and onCreate here sets
     * content, so a subclass has to call this before super.onCreate.
     */
    fun setFeatureNoTitle() {
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        // Layout fullscreen with stable insets lets the content extend under the status bar while
        // inset values stay unchanged when bars toggle.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // statusBarColor only takes effect with this flag set; TRANSPARENT makes the status bar
        // transparent over the full-screen layout.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Forwards every argument unchanged to IBaseDialog's default and returns its dialog.
     */
    override fun showAlert(
        okListener: View.OnClickListener?,
        content: String,
        cancelListener: View.OnClickListener?,
        title: String,
        okLabel: String,
        cancelLabel: String,
        textColor: Int,
        gravity: Int,
        textSize: Int,
        neutralLabel: String,
        neutralListener: View.OnClickListener?,
        cancelAble: Boolean
    ): AlertDialog? {
        return super.showAlert(
            okListener,
            content,
            cancelListener,
            title,
            okLabel,
            cancelLabel,
            textColor,
            gravity,
            textSize,
            neutralLabel,
            neutralListener,
            cancelAble
        )
    }

    /**
     * Forwarding overloads: one with a dismiss listener, one without; both return IBaseDialog's
     * result.
     */
    override fun showConfirm(
        okListener: View.OnClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        content: String,
        okLabel: String,
        cancelLabel: String
    ): ConfirmDialog? {
        return super.showConfirm(okListener, dismissListener, content, okLabel, cancelLabel)
    }

    override fun showConfirm(
        okListener: View.OnClickListener?,
        content: String,
        okLabel: String,
        cancelLabel: String
    ): ConfirmDialog? {
        return super.showConfirm(okListener, content, okLabel, cancelLabel)
    }

    /**
     * Forwards to IBaseDialog; cancelAble false is what the phone-binding flows pass while a
     * request is pending.
     */
    override fun showLoading(cancelAble: Boolean, content: String) {
        super.showLoading(cancelAble, content)
    }

    /**
     * Thin wrappers that subclasses may override to change how messages appear.
     */
    open fun showTip(message: String) {
        TipUtils.showTip(message)
    }

    open fun showToast(message: String) {
        ToastUtils.show(message)
    }

    open fun showToast(@StringRes message: Int) {
        ToastUtils.show(message)
    }

    /**
     * Filled in onCreate and cleared in onDestroy; onResume reads it to build the IntentFilter.
     */
    private val mSystemReceiverList = ArrayList<String>()
    /**
     * Non-null from the first qualifying onResume until onDestroy; the null check in onResume
     * relies on it.
     */
    private var systemReceiver: SystemReceiver? = null
    /**
     * Forwards network-change events to the SystemReceiverListener default.
     */
    override fun onCheckoutNet(
        isConnect: Boolean,
        isWifi: Boolean,
        networkType: NetworkUtils.NetworkType,
        lastNetWorkType: NetworkUtils.NetworkType
    ) {
        super.onCheckoutNet(isConnect, isWifi, networkType, lastNetWorkType)
    }

    /**
     * 修改输入的手机号
     */
    private fun onBindPhoneClick() {
        // Checks the phone field, then the code field, and sends the request only when
        // CompareTimeUtils.isFastClick returns true; otherwise the click does nothing. Loading is
        // shown before the request, and the response is handled on the main thread, bound to this
        // activity's lifecycle.
        if (StringUtils.isEmpty(phoneNo?.text.toString())) {
            ToastUtils.show(R.string.please_input_phone_number)
        } else if (StringUtils.isEmpty(code?.text.toString())) {
            ToastUtils.show(R.string.please_input_verify_code)
        } else if (CompareTimeUtils.isFastClick()) {
            showLoading(false)
            // The code and number are captured at click time, so a country picked while the
            // request is pending does not change what onSuccess stores.
            val countryCode = tempCountryCode
            val phoneNum = phoneNo?.text.toString()
            val verifyCode = code?.text.toString()
            val timestamp = System.currentTimeMillis()
            AccountService.bindPhone("", countryCode, phoneNum, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                    override fun onFailing(response: BaseDataEntity<Boolean>?) {
                        if (response != null) {
                            // A null response shows nothing. For 211 and any unlisted code the
                            // message is shown and, when it is numeric, also written into the code
                            // field; 945 and 802 map to fixed strings.
                            when (response.code) {
                                211 -> {
                                    val msg = getString(R.string.http_response_status_211)
                                    dismissLoading()
                                    if (StringUtils.isNumeric(msg)) {
                                        code?.setText(msg)
                                    }
                                    ToastUtils.show(msg)
                                }
                                945 -> ToastUtils.show(getString(R.string.msg_phone_registered))
                                802 -> {
                                    dismissLoading()
                                    ToastUtils.show(getString(R.string.verify_codeo_error))
                                }
                                else -> {
                                    val msg = response.msg
                                    dismissLoading()
                                    if (StringUtils.isNumeric(msg)) {
                                        code?.setText(msg)
                                    }
                                    ToastUtils.show(msg)
                                }
                            }
                        }
                    }

                    // On a true response the dialog closes and the current user gets phone "+" +
                    // code + number, for example "+86" and "12345" giving "+8612345", along with
                    // the code. Both are then saved to the account database, CallMonitor and
                    // preferences. A false response is only logged.
                    override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                        dismissLoading()
                        if (response != null) {
                            if (response.response) {
                                mRealName?.dismiss()
                                val userId = NeuApiUtils.getInstance().mySelfUId
                                val userBean = AccountManager.getInstance().currentUser()
                                if (userBean != null) {
                                    userBean.phoneNO = "+$countryCode$phoneNum"
                                }
                                if (userBean != null) {
                                    userBean.countryCode = countryCode
                                }
                                if (userBean != null) {
                                    AccountManager.getInstance().updateDateInDb(false, userBean)
                                }
                                CallMonitor.setCountryCode(countryCode)
                                NewSpUtils.saveData("country_code", countryCode)
                                NewSpUtils.saveData("phone", "+$countryCode$phoneNum")
                            } else {
                                LogUtils.e(TAG, "bindingPhone fail")
                            }
                        }
                    }
                })
        }
    }

    /**
     * 获取验证码
     */
    private fun onGetVerifyCodeClick() {
        // Requires a phone number, returns with a no-repeat toast when offline, and ignores a
        // second tap within 1000 ms. Both request branches are asynchronous, so showLoading and
        // the countdown start at the end run right after the request is made; the callbacks later
        // stop the countdown on failure.
        if (StringUtils.isEmpty(phoneNo?.text.toString())) {
            ToastUtils.show(R.string.please_input_phone_number)
        } else {
            if (!NetworkUtils.isConnected(this)) {
                ToastUtils.showNoRepeatToast("toast_type_http_connect_error", getString(R.string.connect_error))
                return
            }
            if (FastDoubleClickUtils.isFastDoubleClick(1000L)) {
                return
            }
            //获取验证码
            if (NewSpUtils.getBoolean("code_environment", false)) {
                getVerifyCodeTest(tempCountryCode, phoneNo?.text.toString(), this)
            } else {
                val countryCode = tempCountryCode
                val phoneNum = phoneNo?.text.toString()
                // Taken before the request is sent, so reports carry the request time rather than
                // the time of the failure.
                val timestamp = System.currentTimeMillis()
                AccountService.getVerifyCodeData(countryCode, phoneNum, mType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(this)
                    .subscribe(object : BaseObserver<BaseDataEntity<Boolean>>() {
                        // The countdown is re-enabled and stopped before the code is inspected, so
                        // the user can request again. 211 and 1002 show the phone error, and 803
                        // shows its string and fills the code field when numeric. Every failure,
                        // with or without a response, is then reported.
                        override fun onFailing(response: BaseDataEntity<Boolean>?) {
                            getCode?.setIsGetCod(true)
                            getCode?.stop()
                            if (response != null) {
                                if (response.code == 211 || response.code == 1002) {
                                    dismissLoading()
                                    ToastUtils.show(getString(R.string.error_phone))
                                } else if (response.code == 803) {
                                    val msg = getString(R.string.http_response_status_803)
                                    dismissLoading()
                                    if (StringUtils.isNumeric(msg)) {
                                        code?.setText(msg)
                                    }
                                    ToastUtils.show(msg)
                                } else if (response.code == 945) {
                                    ToastUtils.show(getString(R.string.msg_phone_registered))
                                }
                            }
                            LogUtils.i("国家码和手机号打印=+$countryCode$phoneNum")
                            // The report holds the request time, the server code (0 when the
                            // response is null), the URL ("" when null), and a ReportBean of the
                            // number and the response JSON; 1002 is passed as the report type.
                            val params = HashMap<String, Any>()
                            params["timestamp"] = timestamp
                            params["serverCode"] = response?.code ?: 0
                            val requestUrl = response?.url ?: ""
                            params["url"] = requestUrl
                            val message = GsonUtils.toJSONString(response) ?: ""
                            params["message"] = GsonUtils.toJSONString(ReportBean(phoneNum, message))

                            ReportServer.reportHttp(params, 1002)
                        }

                        // Only code 200 counts as sent; a null response or any other code is
                        // reported the same way as a failure, shows the failure toast and resets
                        // the countdown.
                        override fun onSuccess(response: BaseDataEntity<Boolean>?) {
                            dismissLoading()
                            if (response != null && response.code == 200) {
                                ToastUtils.show(getString(R.string.verification_sent))
                            } else {
                                val params = HashMap<String, Any>()
                                params["timestamp"] = timestamp
                                params["serverCode"] = response?.code ?: 0
                                val requestUrl = response?.url ?: ""
                                params["url"] = requestUrl
                                val message = GsonUtils.toJSONString(response) ?: ""
                                params["message"] = GsonUtils.toJSONString(ReportBean(phoneNum, message))
                                ReportServer.reportHttp(params, 1002)

                                ToastUtils.show(getString(R.string.verification_send_fail))
                                getCode?.setIsGetCod(true)
                                getCode?.stop()
                            }
                        }
                    })
            }
            showLoading(false)
            getCode?.start()
        }
    }

    /**
     * Public and takes the activity used for lifecycle binding. The test request returns the code
     * as a string, which onSuccess shows and writes into the code field when it is numeric.
     */
    fun getVerifyCodeTest(countryCode: String, phoneNum: String, activity: AppCompatActivity) {
        AccountService.getVerifyCodeDataTest(countryCode, phoneNum, mType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity)
            .subscribe(object : BaseObserver<BaseDataEntity<String>>() {
                override fun onFailing(response: BaseDataEntity<String>?) {
                    getCode?.setIsGetCod(true)
                    getCode?.stop()
                    // Unlike the normal request, the timestamp here is taken when the failure
                    // arrives.
                    val timestamp = System.currentTimeMillis()
                    if (response != null) {
                        if (response.code == 211 || response.code == 1002) {
                            dismissLoading()
                            ToastUtils.show(getString(R.string.error_phone))
                        } else if (response.code == 803) {
                            val msg = getString(R.string.http_response_status_803)
                            dismissLoading()
                            if (StringUtils.isNumeric(msg)) {
                                code?.setText(msg)
                            }
                            ToastUtils.show(msg)
                        } else if (response.code == 945) {
                            ToastUtils.show(getString(R.string.msg_phone_registered))
                        } else if (response.code == 948) {
                            ToastUtils.show(getString(R.string.msg_email_registered))
                        }
                    }
                    val params = HashMap<String, Any>()
                    params["timestamp"] = timestamp
                    params["serverCode"] = response?.code ?: 0
                    val requestUrl = response?.url ?: ""
                    params["url"] = requestUrl
                    val message = GsonUtils.toJSONString(response) ?: ""
                    params["message"] = GsonUtils.toJSONString(ReportBean(phoneNum, message))
                    ReportServer.reportHttp(params, 1002)
                }

                // For example, a response of "123456" is numeric, so it fills the code field and
                // is also shown as a toast; a non-numeric message is only shown.
                override fun onSuccess(response: BaseDataEntity<String>?) {
                    if (response != null) {
                        val msg = response.response
                        dismissLoading()
                        if (StringUtils.isNumeric(msg)) {
                            code?.setText(msg)
                        }
                        ToastUtils.show(msg)
                    }
                }
            })
    }

    /**
     * 切换以便要显示的 Activity，除有特殊需求，不建议重写此方法
     *
     * @param clazz             要跳转的 Activity
     * @param isFinishCurrent   跳转之后是否关闭当前activity
     */
    fun gotoActivity(
        clazz: Class<*>,
        isFinishCurrent: Boolean = true
    ) {
        val aty = Intent(
            this,
            clazz
        )
        // finish runs after startActivity, so with the default true the caller leaves the back
        // stack once the new activity is launched.
        startActivity(aty)
        if (isFinishCurrent) {
            finish()
        }
    }

    fun gotoActivity(clazz: Class<*>, bundle: Bundle, isFinish: Boolean = true, singleTop: Boolean = false) {
        val aty = Intent(
            this,
            clazz
        )
        aty.putExtras(bundle)
        // SINGLE_TOP with CLEAR_TOP: if an instance of clazz is already in the task, the
        // activities above it are closed and it receives the intent in onNewIntent instead of
        // being created again.
        if (singleTop) {
            aty.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(aty)
        if (isFinish) {
            finish()
        }
    }

    /**
     * The default path goes through onBackPressed, so the double-press interception applies to the
     * title-bar icon as well.
     */
    private fun onTitleBarLeftClick() {
        if (mIsCustomTitleBarLeftClick) {
            onIvLeftClick()
        } else {
            onBackPressed()
        }
    }

    /**
     * Resets the code from the stored "country_code" and shows it with a leading "+". It then
     * subscribes to CountryOrRegion events, where each event updates the label and the code and
     * enables the countdown button only for "86". The subscription lives in the composite until
     * onDestroy. Both inputs are emptied before the dialog is shown.
     */
    fun showRealNameDialog() {
        tempCountryCode = NewSpUtils.getString("country_code")
        countryMsg?.text = "+$tempCountryCode"
        val selectedNationDisposable: Disposable =
            RxBus.toObservable(
                CountryOrRegion::class.java
            )
                .subscribe({ countryOrRegion ->
                    countryMsg?.text = "+" + countryOrRegion.countryCode
                    tempCountryCode = countryOrRegion.countryCode
                    if ("86" == tempCountryCode) {
                        getCode?.setIsGetCod(true)
                    } else {
                        getCode?.setIsGetCod(false)
                    }
                }, { throwable -> throwable.printStackTrace() })
        addDisposable(selectedNationDisposable)
        phoneNo?.setText("")
        code?.setText("")
        mRealName?.show()
    }

    /**
     * On the isGreaterEleven branch the controller shows the bars. On the isGreaterSeven branch,
     * layout flags without the hide flags are set and the reapplying listener from hideSystemBar
     * is removed, so bars stay visible. On older versions nothing changes.
     */
    open fun showSystemBar() {
        if (PhoneAndroidVersion.isGreaterEleven()) {
            controller?.show(WindowInsetsCompat.Type.systemBars())
        } else if (PhoneAndroidVersion.isGreaterSeven()) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.decorView.setOnSystemUiVisibilityChangeListener(null)
        }
    }

    /**
     * Private; the companion forwards to it for callers outside the class.
     */
    private fun setBarProperties(barProperties: BarProperties?) {
        mBarProperties = barProperties
    }

    /**
     * A companion can reach the private members of its enclosing class, which lets these helpers
     * act on a given activity.
     */
    companion object {
        /** setBarProperties and the back-press reset, for listeners that hold only the activity. */
        fun setBarProperties(activity: BaseActivity<*>, barProperties: BarProperties?) = activity.setBarProperties(barProperties)

        /**
         * Sets the count to 0, so the next intercepted back press counts as the first one again
         * and shows the tip.
         */
        fun resetBackIndex(activity: BaseActivity<*>) {
            activity.mBackIndex = 0
        }
    }
}
