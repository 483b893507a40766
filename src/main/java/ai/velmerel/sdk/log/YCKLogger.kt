/*
 * Acts as the process-wide logger facade: it turns setter calls into TrackerConfig changes,
 * answers device-info lookups and uploads zipped log files to the log server. Each config setter
 * edits the held TrackerConfig and then calls update() on it. Uploads reach _internalUploadLogs
 * either through uploadLog, which queues them on one lazily started handler thread, or through
 * uploadToServer, which runs them on the caller's thread or a pool thread. That method throttles
 * repeated calls, gathers the zipped files through UploadZipManager, sends each one through
 * uploadFile and reports progress and completion to the callback on the UI thread.
 */
package ai.velmerel.sdk.log

import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.NeuLogUploadCallback
import ai.velmerel.sdk.debug.SignleHandlerThread
import ai.velmerel.sdk.debug.tracker.TrackerConfig
import ai.velmerel.sdk.debug.tracker.TrackerWriter
import ai.velmerel.sdk.debug.tracker.UploadZipManager
import ai.velmerel.sdk.hash.HashUtils
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.AppUtils
import ai.velmerel.sdk.utils.DeviceManager
import ai.velmerel.sdk.utils.DevicesUtils
import ai.velmerel.sdk.utils.ExceptionUtils
import ai.velmerel.sdk.utils.RomUtils
import ai.velmerel.sdk.utils.TimeUtils

import android.os.Build
import android.text.TextUtils

import androidx.annotation.Keep

import com.velmerel.account.NeuAccount
import com.velmerel.base.App
import com.velmerel.http.NeuHttp
import com.velmerel.http.RequestParam
import com.velmerel.http.entity.HttpResponse

import java.io.File

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.UploadResult
import unnamed.UploadResultNotifier

class YCKLogger : ILog, NeuLogUploadCallback {

    companion object {
        @JvmStatic
        val instance: YCKLogger by lazy { YCKLogger() }

        @JvmStatic
        @Keep
        fun instance(): YCKLogger {
            return instance
        }
    }

    /**
     * These are set only by setUploadInfo. While uid is 0 or appId is empty, getDeviceValue and
     * uploadFile fall back to the NeuAccount values.
     */
    private var uid: Long = 0
    private var appId: String = ""

    /**
     * Holds the time of the last upload that passed the throttle. It is read and written only
     * inside synchronized(this) in _internalUploadLogs.
     */
    private var lastUploadTime = 0L

    internal val tag = "[YCKLogger] "
    /**
     * The setters change this object in place. setTrackerConfig replaces it entirely before
     * calling update().
     */
    private var trackerConfig = TrackerConfig()

    /**
     * The thread is created and started only when uploadLog first runs. It runs each queued lambda
     * one at a time, so queued uploads never overlap each other.
     */
    private val uploadThreadLazy = lazy { SignleHandlerThread<() -> Unit>("YCKLogger-upload") { it() }.apply { start() } }

    init {
        // Runs once, because construction happens only through the lazy singleton.
        LoggerBase.getInstance().startLogMonitor(this)
        NeuLog.iTag("[SDKInit]", "---------------------App Create-------------------")
    }

    override fun flush() {
        TrackerWriter.instance.flush()
    }

    /**
     * Any unknown key returns an empty string. For "userId", a uid given through setUploadInfo
     * takes priority over the account uid.
     */
    override fun getDeviceValue(key: String): Any {
        val value = when (key) {
            "appVersion" -> {
                AppUtils.getAppVersion(App.getAppContext())
            }
            "sdkVersion" -> {
                NeuApi.build().versionName()
            }
            "sdkBuildInfo" -> {
                NeuApi.build().buildInfo()
            }
            "packageName" -> {
                AppUtils.getAppName(App.getAppContext())
            }
            "userId" -> {
                if (uid == 0L) {
                    NeuAccount.getUid()
                } else {
                    uid
                }
            }
            "androidVersion" -> {
                Build.VERSION.SDK_INT
            }
            "romInfo" -> {
                RomUtils.getRomInfo().version
            }
            "deviceModel" -> {
                Build.MODEL
            }
            "cpuInfo" -> {
                DeviceManager.getCpuInfo()
            }
            "deviceBrand" -> {
                RomUtils.getRomInfo().name
            }
            "cpuLevel" -> {
                DeviceManager.getCpuLevel()
            }
            else -> ""
        }
        return value
    }

    fun getTAG(): String {
        return tag
    }

    override fun logSwitch(isDebug: Boolean) {
        // 2 = verbose, 4 = info, 7 = assert
        trackerConfig.logPrintLevel = if (isDebug) 2 else 7
        trackerConfig.logWriteLevel = if (isDebug) 2 else 4
        trackerConfig.update()
    }

    /**
     * Only canUpload is stored here; onlyToday is not used. Today-only uploads are controlled by
     * sdkUploadOnlyToday in uploadToServer.
     */
    override fun setAudoUpload(canUpload: Boolean, onlyToday: Boolean) {
        trackerConfig.autoUpload = canUpload
        trackerConfig.update()
    }

    override fun setExpiredDay(day: Int) {
        trackerConfig.cacheDays = day
        trackerConfig.update()
    }

    override fun setLevel(level: Int) {
        trackerConfig.logPrintLevel = level
        trackerConfig.update()
    }

    override fun setLogDirMaxLength(maxLength: Long) {
        trackerConfig.maxDirSize = maxLength
        trackerConfig.update()
    }

    override fun setMaxFile(maxFileSize: Long) {
        trackerConfig.maxFileSize = maxFileSize
        trackerConfig.update()
    }

    override fun setNativeLogSwitch(opened: Boolean) {
        trackerConfig.nativeLogOpen = opened
        trackerConfig.update()
    }

    override fun setTrackerConfig(config: TrackerConfig) {
        trackerConfig = config
        trackerConfig.update()
    }

    /**
     * Does not call update(). These values only feed canUpload, getDeviceValue and uploadFile.
     */
    override fun setUploadInfo(appid: String, uid: Long) {
        this.appId = appid
        this.uid = uid
    }

    override fun uploadLog(
        appInfo: String?,
        timeArgs: Array<String>?,
        processCb: UploadProcessCallback?
    ) {
        // Runs on the upload thread with fromSdk set to false, so calls from the app are
        // serialized.
        uploadThreadLazy.value.add { _internalUploadLogs(appInfo, timeArgs, false, processCb) }
    }

    override fun uploadToServer(extractInfo: String) {
        var times: Array<String>? = null
        // When today-only is set, the upload is limited to the current date; otherwise times stays
        // null, which means every date.
        if (TrackerConfig.getConfig().sdkUploadOnlyToday) { //是否只上传当日
            times = arrayOf(TimeUtils.getCurrentDate())
        }
        // If uploading is not allowed yet, the attempt is deferred by 1000 ms. The deferred call
        // checks canUpload again and, having no callback, only logs if it still fails.
        if (!canUpload()) {
            ThreadPool.postOnPoolDelayed({ _internalUploadLogs(extractInfo, times, true, null) }, 1000)
        } else {
            _internalUploadLogs(extractInfo, times, true, null)
        }

    }

    override fun uploadLog(appInfo: String?, processCb: UploadProcessCallback?) {
        // A null time list uploads files for every date.
        uploadLog(appInfo, null, processCb)
    }

    internal fun canUpload(): Boolean {
        // Either an explicit non-zero uid together with a non-empty appId, or a successful account
        // login, is enough.
        return (uid != 0L && appId.isNotEmpty()) || NeuAccount.isLoginSuccess()
    }

    /**
     * Runs synchronously on the caller's thread. Every path posts onComplete or onFailed to the UI
     * thread, except when the file loop is cut short by an exception.
     */
    fun _internalUploadLogs(uploadInfo: String?, timeArgs: Array<String>?, fromSdk: Boolean, processCb: UploadProcessCallback?) {
        //重复取消上传
        val checkInterval = synchronized(this) {
            val interval = System.currentTimeMillis() - lastUploadTime
            if (interval > 5000) {
                lastUploadTime = System.currentTimeMillis()
            }
            interval
        }
        if (checkInterval <= 5000) {
            NeuLog.logIntervalTAG(4, tag, 2000, "cancel upload log, cause last time is %d ago, wait next...", checkInterval)
            // A cancelled upload still reports onComplete, so the caller is not left waiting.
            ThreadPool.runOnUi {
                processCb?.onComplete()
            }
            return
        }
        if (canUpload()) {
            //压缩sdk内所有日志
            UploadZipManager.zipAllCapturingFiles()
            UploadZipManager.checkLogTimeDate()

            val list = ArrayList<File>()
            // A null timeArgs asks for all files. Otherwise the files for each requested date are
            // added in the order given.
            if (timeArgs == null) {
                val uploadFiles = UploadZipManager.getUploadFiles(null)
                list.addAll(uploadFiles)
            } else {
                for (time in timeArgs) {
                    list.addAll(UploadZipManager.getUploadFiles(time))
                }
            }
            //待上传日志
            NeuLog.iTag(tag, "%s 准备上传日志, 上传日期为:%s共计%d个日志文件", uploadInfo, timeArgs, list.size)
            if (list.isEmpty()) {
                // An empty list only logs here; onComplete and the over-limit check below still
                // run.
                NeuLog.iTag(tag, "this upload failed cause this file %s list is empty, info:%s  times:%s", UploadZipManager.getSavedDir(), uploadInfo, timeArgs)
            } else {
                val totalCount = list.size
                var uploadCount = 0
                //最终返回结果
                var resultDesc = ""
                try {
                    // A failed file skips to the next one, because return@forEachIndexed acts like
                    // continue, and gets no progress callback. uploadCount counts successful
                    // uploads only.
                    list.forEachIndexed { index, file ->
                        //单个压缩包上传结果
                        val result = uploadFile(file, uploadInfo)
                        val errorCode = result.code
                        val isOk = errorCode == 0
                        if (!isOk) {
                            NeuLog.wTag(tag, "日志上传失败code:%d, reason:%s", errorCode, result.reason)
                            return@forEachIndexed
                        }

                        //代表上传成功 删除本地压缩
                        uploadCount++
                        val delStatus = result.file?.delete()
                        // A null result (no file) logs nothing.
                        if (delStatus == true) {
                            NeuLog.iTag(tag, "upload file success, delete file:%s", result.file?.absolutePath)
                        } else if (delStatus == false) {
                            NeuLog.iTag(tag, "upload file success, delete file failed:%s", result.file?.absolutePath)
                        }

                        //当传递回调时
                        //回调成功当前进度
                        if (processCb != null) {
                            // Copies uploadCount so that the UI lambda, which runs later, reports
                            // the count at this point rather than the count after later files.
                            val currentCount = uploadCount
                            ThreadPool.runOnUi {
                                UploadResultNotifier(processCb, currentCount, totalCount, isOk, result).run()
                            }
                        }

                        NeuLog.iTag(tag, "upload process %s/%s, file:%s, reason:%s", index + 1, totalCount, result.file?.name ?: "null", result.reason)
                    }

                    //总体结果描述
                    resultDesc = "upload complete"
                } catch (e: Exception) {
                    // An exception stops the loop, and the remaining files are not attempted. The
                    // result text then carries the stack trace.
                    NeuLog.iTag(tag, "handlerLogs exception:%s", e)
                    resultDesc = "handlerLogs exception" + ExceptionUtils.getStackTrace(e)
                }

                ThreadPool.runOnUi {
                    // Success here means every listed file uploaded; for example, 2 of 3 uploaded
                    // is reported as not successful.
                    UploadResultNotifier(processCb, uploadCount, totalCount, uploadCount == totalCount, resultDesc).run()
                }
                NeuLog.iTag(tag, "upload complete, successCount:%s,total:%s,desc:%s", uploadCount, totalCount, resultDesc)
            }
            ThreadPool.runOnUi {
                processCb?.onComplete()
            }
            // Runs after every allowed attempt, including one that found no files.
            UploadZipManager.checkLogOverLimit()
        } else {
            // The throttle above has already recorded this attempt, so a retry within 5000 ms is
            // cancelled rather than failed.
            NeuLog.wTag("YCKLogger", "NeuAccount is null. cannot upload log")
            ThreadPool.runOnUi {
                processCb?.onFailed(0, 0, "user has not login")
            }
        }
    }

    /**
     * Returns code 0 on success, 3 when the file is missing and 1 when the server request fails. A
     * null md5 first sets code 4, but the empty-md5 response below then fails the check, so the
     * final result is code 1 with the reason "file md5 can not be empty".
     */
    private fun uploadFile(file: File?, actions: String?): UploadResult {
        NeuLog.iTag(tag, "start zip and http upload file:%s", file?.absolutePath ?: "null")
        val result = UploadResult().apply {
            code = 0
            this.file = file
        }
        if (file == null || !file.exists()) {
            result.code = 3
            result.reason = "file not exists"
            return result
        }

        NeuLog.iTag(tag, "upload log file size = %d", file.length())
        val md5 = HashUtils.getFileMd5(file)
        if (md5 == null) {
            result.code = 4
            result.reason = "file get md5 failed"
        }

        // Explicit upload info takes priority; account values fill in when appId is empty or uid
        // is 0.
        val reqAppId = if (appId.isNotEmpty()) appId else NeuAccount.getAppId()
        val reqUid = if (uid == 0L) NeuAccount.getUid() else uid

        val response: HttpResponse<String>

        // The file's existence is checked again after the md5 step, right before the request is
        // built.
        if (!file.exists()) {
            response = HttpResponse<String>().apply {
                responseCode = LogExceptions.EXCEPTION_FILE_NOT_EXITS
                reason = "file not exits"
            }
        } else if (TextUtils.isEmpty(md5)) {
            response = HttpResponse<String>().apply {
                responseCode = LogExceptions.EXCEPTION_MD5_IS_EMPTY
                reason = "file md5 can not be empty"
            }
        } else {
            val did = DevicesUtils.getDeviceId()
            val timeStamp = System.currentTimeMillis()

            // The query carries the app, user and device ids, the file md5 and the current client
            // time in milliseconds.
            val queryParams = hashMapOf("appId" to reqAppId)
            queryParams["uid"] = reqUid.toString()
            queryParams["did"] = did
            queryParams["md5"] = md5
            queryParams["ctimestamp"] = timeStamp.toString()

            val param = RequestParam().apply {
                method = 1
                pathProtocol = "/clientlogfilemgr/log/upload"
                queryMap = queryParams
            }

            // The part filename is built from the actions text and the file name. A null actions
            // gives "null_log.zip" for a file named log.zip.
            val fileRequestBody = RequestBody.create("text/*".toMediaTypeOrNull(), file)
            param.requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("log", "${actions}_${file.name}", fileRequestBody)
                .build()

            response = NeuHttp.instance().request(param, UploadResponseCallback())
        }
        NeuLog.iTag(tag, "start upload log file:%s", file.absolutePath)
        // An upload counts as successful only when the HTTP code is OK and the body is exactly
        // "success"; the local zip is then deleted. Any other answer sets code 1 and keeps the
        // file.
        if (response.responseCode == HttpResponse.HTTP_RESPONSE_OK && "success" == response.response) {
            if (file.delete()) {
                NeuLog.iTag(tag, "delete zip file success, %s", file.absolutePath)
            }
        } else {
            result.code = 1
            result.reason = if (response.reason != null) response.reason else "response code is 200, but not return success"
        }
        return result
    }
}
