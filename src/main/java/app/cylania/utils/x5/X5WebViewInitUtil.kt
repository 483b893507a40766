package app.cylania.utils.x5

import android.content.Context
import app.cylania.utils.LogUtils
import app.cylania.utils.NewSpUtils
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsCommonCode
import com.tencent.smtt.sdk.TbsListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the Tencent X5 (TBS) web core and tells the registered callbacks how core init, view init
 * and a core install ended. The download and install failures are kept in prefs so that they
 * survive a logout.
 */
object X5WebViewInitUtil {

    private const val TAG = "X5WebViewInitUtil"
    private const val KEY_FIRST_DOWNLOAD = "SP_X5_FIRST_DOWNLOAD"
    private const val KEY_DOWNLOAD_FAILED = "SP_X5_DOWNLOAD_FAILED"
    private const val KEY_INSTALL_FAILED = "SP_X5_INSTALL_FAILED"

    interface OnX5InitCallback {
        fun onCoreInitFinished() {}
        fun onViewInitFinished(isX5: Boolean) {}
        fun onInstallFinish(success: Boolean, code: Int) {}
    }

    private val callbacks = CopyOnWriteArrayList<OnX5InitCallback>()

    @Volatile
    private var initStarted = false

    var x5DownloadFailed: Boolean
        get() = NewSpUtils.getBoolean(KEY_DOWNLOAD_FAILED, false)
        @JvmName("updateX5DownloadFailed")
        set(value) = NewSpUtils.saveData(KEY_DOWNLOAD_FAILED, value)

    fun setX5DownloadFailed(failed: Boolean) {
        x5DownloadFailed = failed
    }

    fun setX5InstallFailed(failed: Boolean) {
        NewSpUtils.saveData(KEY_INSTALL_FAILED, failed)
    }

    /**
     * True until the core download has been offered once; the first call records the offer.
     */
    fun isFirstDownload(): Boolean {
        val first = !NewSpUtils.getBoolean(KEY_FIRST_DOWNLOAD, false)
        if (first) {
            NewSpUtils.saveData(KEY_FIRST_DOWNLOAD, true)
        }
        return first
    }

    fun addCallback(callback: OnX5InitCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: OnX5InitCallback) {
        callbacks.remove(callback)
    }

    /**
     * Core settings; runs at app start, before the privacy consent.
     */
    fun initConfig(context: Context) {
        QbSdk.initTbsSettings(
            mapOf<String, Any>(
                TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER to true,
                TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE to true
            )
        )
        QbSdk.setDownloadWithoutWifi(true)
        LogUtils.i(TAG, "initConfig %s", context.packageName)
    }

    /**
     * Starts the core once per process.
     */
    fun initX5WebView(context: Context) {
        if (initStarted) {
            return
        }
        initStarted = true
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                LogUtils.i(TAG, "onDownloadFinish code: %d", code)
                x5DownloadFailed = code != TbsCommonCode.DOWNLOAD_SUCCESS
            }

            override fun onInstallFinish(code: Int) {
                val success = code == TbsCommonCode.INSTALL_SUCCESS
                LogUtils.i(TAG, "onInstallFinish code: %d", code)
                setX5InstallFailed(!success)
                callbacks.forEach { it.onInstallFinish(success, code) }
            }

            override fun onDownloadProgress(progress: Int) {
            }
        })
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                LogUtils.i(TAG, "onCoreInitFinished")
                callbacks.forEach { it.onCoreInitFinished() }
            }

            override fun onViewInitFinished(isX5: Boolean) {
                LogUtils.i(TAG, "onViewInitFinished isX5: %b", isX5)
                callbacks.forEach { it.onViewInitFinished(isX5) }
            }
        })
    }
}
