/*
 * Sets up the application process by process. attachBaseContext prepares shared preferences and
 * the locale first. onCreate then runs a short common part in every process, but does most of the
 * setup only when the process name is "app.cylania". That main-process path wires networking,
 * Koin, logging, push, analytics, web view, file and doodle services, and resolves the country
 * code into a companion field. An activity lifecycle listener records when HomeActivity and
 * GeneralWebViewActivity were last paused and publishes the results in companion fields for other
 * screens to read.
 */
package app.cylania

import ai.velmerel.kit.data.doodle.DoodleManager
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.file.PathManager
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.ProcessUtils
import ai.velmerel.sdk.utils.concurrentHashMap

import ando.file.core.FileOperator

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

import app.cylania.base.AppContext
import app.cylania.base.AppManager
import app.cylania.base.NeukoEnvironment
import app.cylania.base.exception.CrashHandler
import app.cylania.course.entry.ClassConfigManager
import app.cylania.home.HomeActivity
import app.cylania.log.LogUploader
import app.cylania.umeng_push.PushConstants
import app.cylania.umeng_push.PushHelper
import app.cylania.utils.AndroidHelper
import app.cylania.utils.CountryJsonParse
import app.cylania.utils.LanguageUtil
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.PhoneDataManager
import app.cylania.utils.Rom
import app.cylania.utils.SdkUtils
import app.cylania.utils.ThreadUtil
import app.cylania.utils.ToastUtils
import app.cylania.utils.x5.X5WebViewInitUtil
import app.cylania.videoclass.http.NeuClassApi
import app.cylania.wechat.WechatUtils
import app.cylania.workspace.ui.GeneralWebViewActivity

import com.common.CommonServiceManager
import com.download.service.DownServiceManager
import com.drake.brv.utils.BRV
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.io.File
import java.nio.ByteBuffer
import java.util.Locale

import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

import unnamed.AppStartupTask
import unnamed.MultiFactory
import unnamed.ObjectFactory

class CylaNiaApp : Application() {

    /**
     * Both flags start true, so the first resume of each tracked activity counts as a return from
     * a pause.
     */
    private var homeActivityPaused = true
    private var generalActivityPaused = true
    /**
     * Time of the most recent pause of any activity; it stays 0 until the first pause.
     */
    private var pauseTimeMillis = 0L
    private val logTag: String = CylaNiaApp::class.java.simpleName
    /**
     * This is the preferences name given to NewSpUtils.init, so changing it points NewSpUtils at a
     * different store.
     */
    private val spManifestName = "${CylaNiaApp::class.java.simpleName}_sp_manifest"

    /**
     * Runs before onCreate. Preferences are initialised ahead of the locale update, and
     * onConfigurationChanged guards the same locale call with NewSpUtils.isInit().
     */
    override fun attachBaseContext(base: Context) {
        PhoneAndroidVersion.initPhoneVersion()
        NewSpUtils.init(base, spManifestName)
        LanguageUtil.updateApplicationLocale(base)
        super.attachBaseContext(base)
    }

    /**
     * Every resources lookup on the application passes through AndroidHelper.checkResources and is
     * then returned unchanged.
     */
    override fun getResources(): Resources {
        return super.getResources().also { resources ->
            AndroidHelper.checkResources(resources, logTag)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (NewSpUtils.isInit()) {
            LanguageUtil.updateApplicationLocale(this)
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate() {
        // PushHelper.preInit and AppContext.init run in every process, before the process-name
        // check.
        super.onCreate()
        PushHelper.preInit(this)
        AppContext.init(applicationContext)

        val processName = ProcessUtils.getProcessName(this)
        // Only the main process clears processInfo first; other processes append to whatever value
        // it already holds.
        if ("app.cylania" == processName) {
            ConstantUtils.processInfo = ""
        }

        // This appends "name:pid  ", for example "app.cylania:1234  ".
        ConstantUtils.processInfo = ConstantUtils.processInfo + String.format("%s:%d  ", processName, android.os.Process.myPid())

        if ("app.cylania" == processName) {
            // Everything to the end of this block runs only in the main process, with the crash
            // handler installed ahead of the rest of startup.
            CrashHandler.getInstance().init(this)
            // 初始化
            NeuApi.init(this)
            // 初始化服务端集群配置
            NeukoEnvironment.instance().initEnvironment()
            // HttpClass takes its NeuClassApi from Koin; Koin lives once per process.
            if (GlobalContext.getOrNull() == null) startKoin { modules(module { single { ObjectFactory(19).invoke() as NeuClassApi } }) }
            // A failure here is logged and swallowed, so the remaining initialisation still runs.
            try {
                NeuApi.onApplicationCreate(this)
            } catch (e: Exception) {
                LogUtils.e(logTag, ExceptionUtils.getStackTrace(e))
            }
            LogUtils.initLog()
            ThreadUtil.runOnThread(AppStartupTask.Init)

            // The device country code is lowercased and compared with each entry's lowercased
            // locale. The first match replaces it with that entry's code; with no match the
            // lowercased device code is kept. For example, device "CN" becomes "cn", and an entry
            // with locale "CN" and code "86" yields "86".
            val deviceCountryCode = PhoneDataManager.getDeviceCountryCode(this).lowercase(Locale.getDefault())
            var countryCode = deviceCountryCode
            val countyList = CountryJsonParse.getCountyList(this)
            for (entity in countyList) {
                val locale = entity.locale.lowercase(Locale.getDefault())
                if (countryCode == locale) {
                    countryCode = entity.code
                    break
                }
            }
            mCurCountryCode = countryCode

            // log上传
            if (packageName == ProcessUtils.getProcessName()) {
                mLogUploader = LogUploader()
                AppManager.getInstance().registerAppStatusListener(mLogUploader)
                AppManager.getInstance().onCreate(this)
            }

            // 读取 manifest 中的 meta-data
            val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // If the key is missing, getString returns null and toString() stores the text "null".
            ConstantUtils.FileProviderUrl = info.metaData.getString("APPLICATION_FILEPROVIDERURL").toString()

            ThreadUtil.runOnThread(AppStartupTask.Lang)

            val versionName = PhoneDataManager.getAppVersionName()
            // Builds whose version name contains ".debug" skip this and keep the CHANNEL value
            // already held by PushConstants.
            if(!versionName.contains(".debug")){
                //depends on testing or production
                PushConstants.CHANNEL = info.metaData.getString("application_change")
            }
            LogUtils.i(logTag, "initData channel: ${PushConstants.CHANNEL}")

            if (PhoneDataManager.isPad(this)) {
                // 设置设备类型 为 pad
                ConstantUtils.deviceType = 3
            }
            // bitmap优化
            ConstantUtils.isBitmapOptimize = NewSpUtils.getBoolean("is_open_bitmap_optimize", true)

            // 友盟统计log日志
            UMConfigure.setLogEnabled(false)
            // 初始化友盟 pre
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", PushConstants.CHANNEL)
            // 自动统计
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            X5WebViewInitUtil.initConfig(this)
            // Until the user has agreed to the privacy protocol, the MIUI log, the device id task
            // and the X5 web view init are skipped; initConfig above still runs.
            if (NewSpUtils.getBoolean("have_agreed_privacy_protocol", false)) {
                if (Rom.isMiui()) {
                    val miuiVersion = Rom.getMiuiVersion()
                    if (miuiVersion != 0) {
                        LogUtils.i(logTag, "MiuiVersion:(V %d )", miuiVersion)
                    }
                }

                // 获取设备id
                if (ConstantUtils.deviceId == "") {
                    ThreadUtil.runOnThread(AppStartupTask.UUID)
                }

                // 腾讯浏览服务
                X5WebViewInitUtil.initX5WebView(this)
            }

            FileOperator.init(this, false)
            // 注册 activity 生命周期监听
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
            // Doodle commands go out through NeuApi's message channel. Session id, in-call uids
            // and own uid come from NeuApi's session and account, and server time is the local
            // clock.
            DoodleManager.instance().init(object : DoodleManager.SignalDataCallback {
                override fun sendCommand(buffer: ByteBuffer) {
                    NeuApi.message().sendDoodleCommand(buffer)
                }

                override fun sendCommand(buffer: ByteBuffer, uid: Long) {
                    NeuApi.message().sendDoodleCommand(buffer, uid)
                }

                override fun getServerTime(): Long {
                    return System.currentTimeMillis()
                }
            }, object : DoodleManager.InfoProviderCallback {
                override fun getSessionID(): Long {
                    return NeuApi.session().getCurrentCallSessionId()
                }

                override fun getImageCacheDir(): File {
                    return PathManager.getCacheDir("image")
                }

                override fun getInCallUids(): Collection<Long> {
                    return NeuApi.session().getInCallUidList()
                }

                override fun getSelfUid(): Long {
                    return NeuApi.account().getSelfUid()

                }

                // String tags pass through unchanged. Any other object is reduced to a short class
                // name, which is cached per full class name in the shared map.
                override fun log(priority: Int, tag: Any, vararg args: Any) {
                    val tagName: String = if (tag is String) {
                        tag
                    } else {
                        // 以类名(去掉包名和内部类后缀)作为 tag, 并缓存
                        val key: String = tag.javaClass.name
                        // Clearing the map once it passes 20000 entries bounds its growth; names
                        // are simply recomputed afterwards.
                        if (concurrentHashMap.size > 20000) {
                            concurrentHashMap.clear()
                        }
                        var name = concurrentHashMap[key]
                        if (name == null) {
                            val leftIndex = key.lastIndexOf(".")
                            // The "$" search starts at the last dot. For "a.b.Outer$Inner", left
                            // is 3, right is 9 and the name is "Outer". A key with neither a dot
                            // nor a "$" is used whole.
                            val rightIndex = key.indexOf("$", if (leftIndex < 0) 0 else leftIndex)
                            if (leftIndex > 0 || rightIndex > 0) {
                                name = key.substring(if (leftIndex < 0) 0 else leftIndex + 1, if (rightIndex < 0) key.length else rightIndex)
                            } else {
                                name = key
                            }
                            concurrentHashMap[key] = name
                        }
                        name
                    }
                    NeuLog.appLog(priority, tagName, *args)
                }
            })

            DownServiceManager.init(this)

            CommonServiceManager.init(this)

            SdkUtils.initSdkInitBluetooth()

            LogUtils.i(logTag, "onCreate - flavor: prinetec")
        }

        // From here on the setup runs in every process, not only the main one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(MultiFactory(MultiFactory.MultiTypeHeader))
        SmartRefreshLayout.setDefaultRefreshFooterCreator(MultiFactory(MultiFactory.MultiTypeFooter))
        // 列表 item 数据绑定的变量 id
        BRV.modelId = 2
        // Logging from the WeChat helper goes to LogUtils and its messages to ToastUtils; when
        // WeChat is not installed, the please_install_wechat string is shown.
        WechatUtils.initConfig(object : WechatUtils.InitWechatConfig {
            override fun logE(tag: String, message: String) {
                LogUtils.e(tag, message)
            }

            override fun logW(tag: String, message: String) {
                LogUtils.w(tag, message)
            }

            override fun logI(tag: String, message: String) {
                LogUtils.i(tag, message)
            }

            override fun logD(tag: String, message: String) {
                LogUtils.d(tag, message)
            }

            override fun getAppTag(): String {
                return packageName
            }

            override fun getApplication(): Application {
                return this@CylaNiaApp
            }

            override fun getAppId(): String {
                return "YOUR_WECHAT_APP_ID"
            }

            override fun toast(message: String) {
                ToastUtils.show(message)
            }

            override fun onWechatNotInstalled() {
                ToastUtils.show(getString(R.string.please_install_wechat))
            }
        })
    }

    override fun onLowMemory() {
        super.onLowMemory()
        LogUtils.w(logTag, "onLowMemory")
    }

    override fun onTerminate() {
        super.onTerminate()
        LogUtils.w(logTag, "onTerminate")
        // mLogUploader is assigned only in the main process, so other processes pass null here.
        AppManager.getInstance().onDestroy()
        AppManager.getInstance().unRegisterAppStatusListener(mLogUploader)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has left view. Nothing in this
        // file sets the flag back to false.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ClassConfigManager.mIsAppToBackground = true
        }
    }

    /**
     * Registered only in the main process. It keeps the pause flags and pause time that feed the
     * companion fields.
     */
    private val activityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            // Whole seconds since the last pause of any activity, truncated: a pause at 10000 ms
            // and a resume at 13500 ms gives 3. Before any pause the base is 0, so the value is
            // the full clock time in seconds.
            onPauseDuration = ((System.currentTimeMillis() - pauseTimeMillis) / 1000).toInt()
            // Both flags are computed before the resumed activity's own pause flag is cleared, so
            // they reflect the state while it was paused.
            isHomePageNeedRefresh = homeActivityPaused && activity is HomeActivity
            isGeneralPageFromHome = generalActivityPaused && activity is GeneralWebViewActivity

            if (activity is HomeActivity) {
                homeActivityPaused = false
            } else if (activity is GeneralWebViewActivity) {
                generalActivityPaused = false
            }

        }

        override fun onActivityPaused(activity: Activity) {
            if (activity is HomeActivity) {
                homeActivityPaused = true
            } else if (activity is GeneralWebViewActivity) {
                generalActivityPaused = true
            }
            // Recorded for every activity, whether tracked or not.
            pauseTimeMillis = System.currentTimeMillis()
        }

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * These are written by the lifecycle listener and onCreate. mCurCountryCode keeps "86" in
     * processes that never run the main-process block.
     */
    companion object {
        var isHomePageNeedRefresh = false
        var onPauseDuration = 0
        var mLogUploader: LogUploader? = null
        var isGeneralPageFromHome = false

        // 手机国家区号
        var mCurCountryCode = "86"
    }
}
