/*
 * Ties log upload to app lifecycle and edits the SDK log tracker configuration. Instances upload
 * when the app goes to the background if auto upload is on. The companion keeps that flag plus the
 * last TrackerConfig, and each setter mutates that config and pushes it to NeuApi.log().
 */
package app.cylania.log

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.log.UploadProcessCallback
import android.util.Log
import app.cylania.ConstantUtils
import app.cylania.base.AppManager
import app.cylania.utils.LogUtils
import kotlin.concurrent.thread

open class LogUploader : AppManager.IAppStatus {

    override fun onAppCreate() {

    }
    override fun onAppToForeground() {
    }

    override fun onAppToBackground() {
        when (autoUpload) {
            true -> {
                // A set isIntentToTakePhoto flag suppresses exactly one upload and is reset here,
                // so the next background transition uploads normally.
                if (ConstantUtils.isIntentToTakePhoto) {
                    ConstantUtils.isIntentToTakePhoto = false
                    LogUtils.debugI("LogUploader", " isIntentToTakePhoto = false")
                    return
                }
                uploadLog("onAppToBackground()")
            }
            else -> {}
        }
    }

    fun onLogUpload() {
        uploadLog("receive event=18,active log submission")
    }

    companion object {

        /**
         * Shared by all instances, it is changed only by setAutoUpload and gates background
         * uploads.
         */
        private var autoUpload = false
        private var savedTrackerConfig: TrackerConfig? = null

        fun flush() {
            NeuApi.log().flush()
        }

        /**
         * Returns the saved config or a fresh default one. The fresh one is not stored, so each
         * setter assigns it back before editing.
         */
        val trackerConfig: TrackerConfig get() = savedTrackerConfig ?: TrackerConfig()
        fun isAutoUpLoad() = autoUpload
        fun setAutoUpload(canUpload: Boolean, onlyToday: Boolean) {
            autoUpload = canUpload
            // Storing first makes later setters edit this same object, so earlier changes such as
            // levels are kept.
            savedTrackerConfig = trackerConfig
            savedTrackerConfig!!.let {
                it.autoUpload = canUpload
                NeuApi.log().setTrackerConfig(it)
            }
        }

        fun setLevel(level: Int) {
            savedTrackerConfig = trackerConfig
            savedTrackerConfig!!.let {
                it.logPrintLevel = level
                it.logWriteLevel = level
                NeuApi.log().setTrackerConfig(it)
            }
        }

        fun setLogSwitch(isOpen: Boolean) {
            savedTrackerConfig = trackerConfig
            savedTrackerConfig!!.let {
                if (isOpen) {
                    it.logPrintLevel = Log.VERBOSE
                    it.logWriteLevel = Log.VERBOSE
                } else {
                    // Off still writes INFO and above, but prints only ASSERT-level messages.
                    it.logPrintLevel = Log.ASSERT
                    it.logWriteLevel = Log.INFO
                }
                NeuApi.log().setTrackerConfig(it)
            }
        }

        /**
         * 控制原生日志开关
         */
        fun setNativeLogSwitch(isOpen: Boolean) {
            savedTrackerConfig = trackerConfig
            savedTrackerConfig!!.let {
                it.nativeLogOpen = isOpen
                NeuApi.log().setTrackerConfig(it)
            }
        }

        /**
         * 配置日志系统
         */
        fun setTrackerConfig(trackerConfig: TrackerConfig) {
            // Replaces the stored config wholesale, so earlier setter changes are lost unless the
            // passed object already has them.
            savedTrackerConfig = trackerConfig
            NeuApi.log().setTrackerConfig(trackerConfig)
        }

        /**
         * Each call starts a new named thread and returns at once. method only shapes the message,
         * and the message is also handed to UploadLogCallback as appInfo.
         */
        fun uploadLog(method: String, iProcess: UploadProcessCallback? = null, timeArgs: Array<String>? = null) {
            val finalMessage = "LogUploader start upload log when $method"
            LogUtils.i("LogUploader", finalMessage)
            // 在后台线程上传日志文件
            thread(name = "LogUploader") {
                NeuApi.log().uploadLog(finalMessage, timeArgs, UploadLogCallback(finalMessage, iProcess, timeArgs))
            }
        }

    }
}
