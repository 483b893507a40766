/*
 * Builds and sends analytics and diagnostic events for the video classroom, login, app updates and
 * the user-type and organization steps. Each method fills a fresh HashMap with a server-adjusted
 * timestamp and, in most cases, lesson and session ids, then hands it with a numeric event code to
 * ReportServer.reportHttp or ReportServer.reportClassMonitor. Callers share one lazily built
 * instance; binder stores the start time and lesson id that many methods read, while others read
 * ClassConfigManager directly. A few fields keep state between calls: the mTime stamps become
 * key-time intervals, mClassStatus holds the last device status that headset and volume changes
 * edit, and the charge counters limit charging reports to one a minute. No method returns a value
 * or checks whether a report was delivered.
 */
package app.cylania.videoclass.helper

import ai.velmerel.sdk.utils.concurrentHashMap
import android.content.Context
import android.os.Build
import app.cylania.ConstantUtils
import app.cylania.R
import app.cylania.account.login.ui.plg.CheckUserType
import app.cylania.base.BaseDataEntity
import app.cylania.base.ResponseHeader
import app.cylania.course.entry.ClassConfigManager
import app.cylania.report.ReportServer
import app.cylania.utils.ActivityManager
import app.cylania.utils.GsonUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NetworkUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.videoclass.module.CameraData
import app.cylania.videoclass.module.ClassStatusDataEvent
import app.cylania.videoclass.module.MicData
import app.cylania.videoclass.module.NetData
import app.cylania.videoclass.module.ReportAcceptancePrecedesAccession
import app.cylania.videoclass.module.ReportBean
import app.cylania.videoclass.module.ReportKeyTime
import app.cylania.videoclass.module.ReportNetWork
import app.cylania.videoclass.module.SpeakerData
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.module.StatusDataInfo
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.view.timer.TimeUtils
import com.velmerel.account.entity.AccountEntry
import com.velmerel.account.info.ResultInfo
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * Every report method builds its own map, so payloads never share state; the only shared state is
 * the fields below. Lesson ids come from two places: the value stored by binder, sent as an empty
 * string when unbound, and ClassConfigManager.lessonId, which several methods put into the map as
 * is, possibly null.
 */
class ReportHandler {

    /**
     * Stage timestamps set from outside this class; zero means the stage has not been recorded.
     * sendKeyTime1 reports mTime1 - mTime0, sendKeyTime2 reports mTime3 - mTime2, and sendKeyTime3
     * and sendKeyTimeTeachFail3 report mTime5 - mTime2; unBinder sets all five back to zero.
     */
    var mTime0 = 0L
    var mTime1 = 0L
    var mTime2 = 0L
    var mTime3 = 0L
    var mTime5 = 0L

    /**
     * Created on the first reportClassStatus call and never cleared here; reportClassHeadset and
     * reportAudioVolumeChanged do nothing until it exists, then edit its speaker data and resend
     * the whole object.
     */
    var mClassStatus: StatusDataInfo? = null

    /**
     * 记录充电频率
     */
    private var lastChargeReportTime: Long = 0L
    /**
     * Charging and discharging calls that arrived inside the current one-minute window of
     * reportIsCharging; both counts go out with the next report and are then reset to zero.
     */
    private var chargingCount: Int = 0
    private var dischargingCount: Int = 0


    companion object {
        /**
         * On the JVM this accessor is exported as obtainInstance, so Java callers use that name;
         * it returns the same lazily built object as the instance property below.
         */
        @JvmName("obtainInstance")
        fun getInstance(): ReportHandler = instance


        /**
         * Server time from the known offset, else the local time (and a server time request is made).
         */
        fun currentServerTime(): Long {
            // The offset is added to the device clock to get server time: an offset of 1500 with a
            // device time of 1000000 yields 1001500.
            val timeDifference = ReportServer.timeDifference
            if (timeDifference != null) {
                val cur = System.currentTimeMillis()
                return timeDifference + cur
            } else {
                // Until an offset is known, every call asks ReportServer again, and the value
                // returned for that call is the plain device time.
                ReportServer.getServerTime()
            }
            return System.currentTimeMillis()
        }

        /**
         * SYNCHRONIZED mode builds the object once even when the first calls race on several
         * threads; every later access returns that same object.
         */
        val instance: ReportHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ReportHandler()
        }
    }

    /**
     * Set only by binder; startTime becomes the timestamp of sendRetryJoin, and lessonId the
     * lesson id of most classroom reports, sent as an empty string while null.
     */
    private var startTime: Long? = null
    private var lessonId: String? = null

    /**
     * Call when a class starts so later reports carry its lesson id; a second call simply
     * overwrites both values.
     */
    fun binder(startTime: Long, lessonId: String?) {
        this.startTime = startTime
        this.lessonId = lessonId
    }

    /**
     * Clears only the stage timestamps, so no key-time report fires with values left from an
     * earlier class; startTime and lessonId keep their bound values until binder is called again.
     */
    fun unBinder() {
        mTime0 = 0L
        mTime1 = 0L
        mTime2 = 0L
        mTime3 = 0L
        mTime5 = 0L
    }

    /**
     * Simple class name used as log tag, cached in the shared map.
     */
    private fun klassTag(): String {
        val name = ReportHandler::class.java.name
        // The imported map is not owned by this class; once it holds more than 20000 entries it is
        // cleared completely, after which this tag is simply computed again on the next call.
        if (concurrentHashMap.size > 20000) {
            concurrentHashMap.clear()
        }
        var tag = concurrentHashMap[name]
        if (tag == null) {
            // The '$' search starts at the last dot, so only a nested-class suffix is cut. For
            // "app.cylania.videoclass.helper.ReportHandler" there is no '$', and the tag is the
            // text after the last dot: "ReportHandler".
            val dotIndex = name.lastIndexOf(".")
            val dollarIndex = name.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            // A name with neither a package part nor a nested-class part is used whole.
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                name
            } else {
                name.substring(if (dotIndex < 0) 0 else dotIndex + 1, if (dollarIndex < 0) name.length else dollarIndex)
            }
            // Cached under the full class name, so each later call is a single map lookup.
            concurrentHashMap[name] = tag!!
        }
        return tag!!
    }

    /**
     * Unlike most methods here, the session and lesson ids come from the arguments, not from
     * binder or ClassConfigManager; the text is wrapped in a ReportBean and serialized to JSON
     * before it goes into message.
     */
    fun sendRetryFail(connectionNum: Int, isOpenRecord: Boolean, sessionId: Long, lessonId: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["sessionId"] = sessionId
        map["lessonId"] = lessonId
        map["message"] = GsonUtils.toJSONString(ReportBean("retry fail connectionNum:$connectionNum isOpenRecord:$isOpenRecord"))
        ReportServer.reportHttp(map, 10038)
    }

    /**
     * Sends only a timestamp and the raw text, with no lesson or session id;
     * sendClassOpenPlayerFail below adds both under a different event code.
     */
    fun sendOpenPlayerFail(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = msg
        ReportServer.reportHttp(map, 10011)
    }

    /**
     * The lesson id is the one stored by binder and the session id is read from ClassConfigManager
     * at call time.
     */
    fun sendClassOpenPlayerFail(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = msg
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10012)
    }


    /**
     * Same minimal shape as sendOpenPlayerFail: a timestamp plus the raw message, under 4000.
     */
    fun sendUriToFileFail(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = msg
        ReportServer.reportHttp(map, 4000)
    }

    /**
     * For index 2 and reason "timeout" the message reads "retry count=2::retry reason=timeout".
     * The timestamp is the start time given to binder, not the current server time, and it becomes
     * an empty string if binder was never called.
     */
    fun sendRetryJoin(index: Int, errorReason: String) {
        val msg = "retry count=$index::retry reason=$errorReason"
        val map = HashMap<String, Any?>()
        map["timestamp"] = startTime ?: ""
        map["app"] = 1
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = GsonUtils.toJSONString(ReportBean(msg))
        ReportServer.reportHttp(map, 1000)
    }

    /**
     * A null uuid is still sent, printed as the text null inside the message.
     */
    fun sendSignalLoss(uuid: String?) {
        val msg = "No message received, signal id:$uuid"
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = GsonUtils.toJSONString(ReportBean(msg))
        ReportServer.reportHttp(map, 10040)
    }

    /**
     * sendNeedCloseCamera and sendPPTLoadFail both pass the caller's text through unchanged, with
     * the bound lesson id and the current session id.
     */
    fun sendNeedCloseCamera(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = msg
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 7001)
    }

    fun sendPPTLoadFail(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = msg
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 7002)
    }

    /**
     * Wraps the url in a one-field JSON object such as {"url":"..."} and stamps it with the
     * current server time; the overload below shares event 10013 but takes its time and text from
     * the caller.
     */
    fun sendOpenIMFail(url: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            this.put("url", url)
        }
        map["message"] = message.toString()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10013)
    }

    /**
     * IM page load failure: startTime is when the page load began, message the request and error.
     */
    fun sendOpenIMFail(startTime: Long, message: String) {
        // The map timestamp is the caller's load start time, so the event is dated when loading
        // began rather than when it failed.
        val map = HashMap<String, Any?>()
        map["timestamp"] = startTime
        map["message"] = message
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10013)
    }

    /**
     * Reads the lesson id from ClassConfigManager and stores it without a fallback, so a missing
     * id goes into the map as null; the message looks like "isPPT:true,url:...".
     */
    fun reportWebViewRendererStop(url: String, isPPT: Boolean) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "isPPT:$isPPT,url:$url"
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10306)
    }

    /**
     * Mirrors sendRetryFail but reads lesson and session ids from ClassConfigManager, with an
     * empty lesson id when none is set.
     */
    fun sendRetrySuccess(classNum: Int, isOpenRecord: Boolean) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = GsonUtils.toJSONString(ReportBean("retry success connectionNum:$classNum isOpenRecord:$isOpenRecord"))
        ReportServer.reportHttp(map, 10037)
    }

    /**
     * The caller's state value is used directly as the event code, and the map holds only a
     * timestamp.
     */
    fun reportLoginState(state: Int) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, state)
    }

    fun reportAutomaticLoginSuccess() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10042)
    }

    /**
     * Sent through ActivityManager.report rather than ReportServer; a null resultInfo gives status
     * 0 and an empty response body.
     */
    fun reportLoginSdkFailed(resultInfo: ResultInfo?) {
        val loginResponse = BaseDataEntity<Any>()
        val responseHeader = ResponseHeader()
        responseHeader.msg = "The SDK notification was kicked out"
        responseHeader.status = resultInfo?.resultCode ?: 0
        loginResponse.responseHeader = responseHeader
        loginResponse.response = resultInfo?.reason ?: ""
        loginResponse.url = ""
        ActivityManager.report(loginResponse, 0, currentServerTime())
    }

    /**
     * @param context Context
     * @param accountEntry AccountEntry?
     */
    fun reportAccountKicked(context: Context, accountEntry: AccountEntry?) {
        val loginResponse = BaseDataEntity<Any>()
        val responseHeader = ResponseHeader()
        // The kick-off text is filled from the entry's kick time, device name and ip, falling back
        // to time 0 and empty strings when the entry or a field is null.
        val timeStr = TimeUtils.formatTimeForKickOff(accountEntry?.kickTime ?: 0L)
        val deviceName = accountEntry?.deviceName ?: ""
        val ip = accountEntry?.ip ?: ""
        responseHeader.msg = context.getString(R.string.kickoff_msg, timeStr, deviceName, ip)
        responseHeader.status = 0
        loginResponse.responseHeader = responseHeader
        loginResponse.response = "The SDK notification was kicked out"
        loginResponse.url = ""
        // code is read from the assembled response object and sent as serverCode; the event itself
        // is 1004, with an empty url and a fixed ReportBean message.
        val code = loginResponse.code
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["app"] = 1
        map["serverCode"] = code
        map["url"] = loginResponse.url
        val reportBean = ReportBean("Automatic login failed, token invalid. retry:0", "")
        map["message"] = GsonUtils.toJSONString(reportBean)
        ReportServer.reportHttp(map, 1004)
    }

    /**
     * typeStr and contentText are serialized together through ReportAcceptancePrecedesAccession
     * into the message field.
     */
    fun reportAcceptancePrecedesAccessionTime(typeStr: String, contentText: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = GsonUtils.toJSONString(ReportAcceptancePrecedesAccession(typeStr, contentText))
        ReportServer.reportHttp(map, 10010)
    }

    /**
     * Chooses among four codes from the stored is_lower_mode flag and whether the user clicked:
     * low and clicked 10100, low and not clicked 10104, not low and clicked 10101, not low and not
     * clicked 10105. The two non-click codes are the same ones reportRealLowMode sends.
     */
    fun reportLowMode(isClick: Boolean) {
        // Read from preferences at call time, so the report reflects the stored setting rather
        // than an argument.
        val islow = NewSpUtils.getBoolean("is_lower_mode")
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map.put("timestamp", currentServerTime())
        if (islow) {
            if (isClick) {
                ReportServer.reportHttp(map, 10100)
            } else {
                ReportServer.reportHttp(map, 10104)
            }
        } else {
            if (isClick) {
                ReportServer.reportHttp(map, 10101)
            } else {
                ReportServer.reportHttp(map, 10105)
            }
        }
    }

    /**
     * Unlike reportLowMode, the mode comes from the argument, and only the two non-click codes are
     * used.
     */
    fun reportRealLowMode(isLow: Boolean) {
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map.put("timestamp", currentServerTime())
        if (isLow) {
            ReportServer.reportHttp(map, 10104)
        } else {
            ReportServer.reportHttp(map, 10105)
        }
    }

    fun reportOnlyLookTeacher() {
        val onlyShowHostVideo = ClassConfigManager.onlyShowHostVideo
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map.put("timestamp", currentServerTime())
        // Teacher-only view counts as on when either the runtime setting or the device-grade
        // constant says so; reportClassConfigure uses the same test.
        if (onlyShowHostVideo || ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER) {
            ReportServer.reportHttp(map, 10102)
        } else {
            ReportServer.reportHttp(map, 10103)
        }
    }

    fun reportCheckoutNet(
        openData: Boolean,
        openWifi: Boolean,
        networkType: NetworkUtils.NetworkType,
        lastWorkType: NetworkUtils.NetworkType,
    ) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        // This local value hides the bound lessonId field, so this report uses
        // ClassConfigManager's id, with an empty string when it is null.
        val lessonId: String? = ClassConfigManager.lessonId
        map.put("lessonId", lessonId ?: "")
        map.put("sessionId", ClassConfigManager.sessionId)

        // Both network types are sent as their toString text, together with the data and Wi-Fi
        // switches, inside a serialized ReportNetWork.
        val message = ReportNetWork(openData, openWifi, networkType.toString(), lastWorkType.toString())
        map["message"] = GsonUtils.toJSONString(message)
        ReportServer.reportHttp(map, 3001)
    }

    /**
     * A host switch is reported in up to three steps: this attempt (4109) with old and new url as
     * JSON, then success (4110) or failure (4111) with only the new url as plain text.
     */
    fun reportCheckoutSpare(oldUrl: String, newUrl: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            this.put("oldUrl", oldUrl)
            this.put("newUrl", newUrl)
        }
        map["message"] = message.toString()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 4109)
    }

    fun reportCheckoutSpareSuccess(oldUrl: String, newUrl: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "newUrl:$newUrl"
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 4110)
    }

    fun reportCheckoutSpareFailure(oldUrl: String, newUrl: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "newUrl:$newUrl"
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 4111)
    }

    /**
     * The PPT page fell back to the bundled ppt.html after every host failed. No event code for
     * this or the next report appears anywhere in the program: 4112 and 4113 continue the
     * PPT-host series 4109-4111 above (to be confirmed against the server's event list).
     */
    fun reportLocalHtmlLoad(url: String, isLocal: Boolean) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        // The message looks like "isLocal:true,url:..."; the lesson id is taken from
        // ClassConfigManager without a fallback.
        map["message"] = "isLocal:$isLocal,url:$url"
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 4112)
    }

    /**
     * Same shape as reportLocalHtmlLoad, with isPPTDraw in place of isLocal.
     */
    fun reportCheckHomePageLoadRecord(url: String, isPPTDraw: Boolean) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "isPPTDraw:$isPPTDraw,url:$url"
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 4113)
    }

    /**
     * reportOpenSpeaker and reportCloseSpeaker differ only in their message text and event codes,
     * 10405 and 10406.
     */
    fun reportOpenSpeaker() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "open Speaker"
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10405)
    }

    fun reportCloseSpeaker() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = "close Speaker"
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 10406)
    }

    /**
     * Sends just a timestamp; no lesson or session id is attached.
     */
    fun reportSwitchSpeakerCrash() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10511)
    }

    /**
     * A bare state report: bound lesson id, session id and timestamp, with no message.
     */
    fun reportCameraError() {
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 7003)
    }

    fun reportOpenCameraErrorInClass(cameraId: String, cameraErrorCode: Int) {
        // Codes 1 to 5 get a fixed Chinese explanation and any other value falls to the
        // unknown-error text; for code 4 the message JSON holds cameraId, 4 and the matching text.
        // No lesson id is added, only the session id.
        val errorMsg = when (cameraErrorCode) {
            1 -> "相机已被其他App占用，需关闭其他App。"
            2 -> "已达到打开摄像头数量的系统范围限制，需关闭其他App。"
            3 -> "相机政策原因被禁用，检查是主动否禁用相机，重启app或设备可能解决。"
            4 -> "相机设备遇到错误，需重启App或设备。"
            5 -> "系统相机服务遇到错误，需重启设备。"
            else -> "未知错误"
        }
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            this.put("cameraId", cameraId)
            this.put("cameraErrorCode", cameraErrorCode)
            this.put("cameraErrorMsg", errorMsg)
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 10106)
    }

    /**
     * reportMicIsControlled and reportAudioLossFocus report a state with no message; only the
     * second includes the bound lesson id.
     */
    fun reportMicIsControlled() {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10414)
    }

    fun reportAudioLossFocus() {
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10413)
    }

    fun reportLowBattery(currentBattery: Float) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        // Float.toString keeps the decimal part, so a value of 15 is sent as "剩余电量15.0%".
        map["message"] = "剩余电量" + currentBattery.toString() + "%"
        ReportServer.reportHttp(map, 10422)
    }

    /**
     * 记录充电频率
     * @param isCharging Boolean
     */
    fun reportIsCharging(isCharging: Boolean) {
        //每分钟记录一次
        val currentTime = System.currentTimeMillis()
        // The throttle uses the device clock while the sent timestamp uses server time, and since
        // lastChargeReportTime starts at 0 the first call always reports. Example: a charging call
        // at T reports and resets; a discharging call at T+10 s and a charging call at T+20 s only
        // raise both counters to 1; a discharging call at T+61 s sends 10424 with both counts as
        // 1, then resets them.
        if (currentTime - lastChargeReportTime >= 1000 * 60) {
            val map = HashMap<String, Any?>()
            map["timestamp"] = currentServerTime()
            map["lessonId"] = ClassConfigManager.lessonId
            map["sessionId"] = ClassConfigManager.sessionId
            map["message"] = "充电次数$chargingCount,结束充电次数$dischargingCount"
            // The code follows only the state of the call that triggers the report; the counters
            // describe the calls before it.
            val chargeState = if (isCharging) 10423 else 10424
            ReportServer.reportHttp(map, chargeState)
            this.lastChargeReportTime = currentTime
            this.chargingCount = 0
            this.dischargingCount = 0
        } else {
            // Calls inside the window are counted but not sent, and the call that does send is not
            // itself counted.
            if (isCharging) {
                this.chargingCount += 1
            } else {
                this.dischargingCount += 1
            }
        }
    }

    /**
     * The message JSON adds the device's primary ABI from Build.CPU_ABI under the key cpuApi and
     * the JVM's os.arch property.
     */
    fun reportX5InstallSuccess(sdkVersion: Int, installFromLocal: Boolean, x5CoreVersion: Int) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            this.put("sdkVersion", sdkVersion)
            this.put("installFromLocal", installFromLocal)
            this.put("x5CoreVersion", x5CoreVersion)
            this.put("cpuApi", Build.CPU_ABI)
            this.put("osArch", System.getProperty("os.arch"))
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 6037)
    }

    /**
     * Same fields as the success report plus errorCode, under event 6038.
     */
    fun reportX5InstallFailed(sdkVersion: Int, errorCode: Int, installFromLocal: Boolean, x5CoreVersion: Int) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            this.put("sdkVersion", sdkVersion)
            this.put("errorCode", errorCode)
            this.put("installFromLocal", installFromLocal)
            this.put("x5CoreVersion", x5CoreVersion)
            this.put("cpuApi", Build.CPU_ABI)
            this.put("osArch", System.getProperty("os.arch"))
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 6038)
    }

    fun reportClassConfigure() {
        val teacherOnly = ClassConfigManager.onlyShowHostVideo || ConstantUtils.DEVICE_CHECK_GRADE_IS_ONLY_TEACHER
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map.put("timestamp", currentServerTime())
        // The flag is encoded twice: the inner object becomes a string inside the outer one,
        // giving a message like {"info":"{\"teacherOnly\":true}"}.
        val json = JSONObject().apply {
            this.put("teacherOnly", teacherOnly)
        }
        val messageJson = JSONObject().apply {
            this.put("info", json.toString())
        }
        map["message"] = messageJson.toString()
        ReportServer.reportHttp(map, 10087)
    }

    fun reportClassHeadset(wiredHeadsetOn: Boolean, bluetoothWiredHeadsetOn: Boolean) {
        // Returns without reporting until reportClassStatus has created the shared status.
        val characteristicInfo = mClassStatus ?: return
        // isEar is true for either kind of headset and isBluetooth only for Bluetooth, so wired
        // false with Bluetooth true sets both true. These edits stay in the shared status and go
        // out with every later send of it until reportClassStatus replaces info.
        characteristicInfo.info.speaker.isEar = wiredHeadsetOn || bluetoothWiredHeadsetOn
        characteristicInfo.info.speaker.isBluetooth = bluetoothWiredHeadsetOn
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(characteristicInfo)
        ReportServer.reportHttp(map, 10081)
    }

    fun reportAudioVolumeChanged(volume: Int) {
        // The log line runs before the null check, so it is written even when nothing is sent.
        LogUtils.i(klassTag(), "reportAudioVolumeChanged-volume: $volume, $mClassStatus")
        val characteristicInfo = mClassStatus ?: return
        // Like reportClassHeadset, this changes the shared object in place and sends all of it
        // under 10081, not just the volume.
        characteristicInfo.info.speaker.volume = volume
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(mClassStatus)
        ReportServer.reportHttp(map, 10081)
    }

    fun reportClassStatus(
        camera: CameraData?, mic: MicData?, speaker: SpeakerData?,
        netData: NetData?,
    ) {
        // The holder is created once and kept. Each call builds a fresh ClassStatusDataEvent from
        // the arguments and swaps it in as info, so earlier headset and volume edits are replaced
        // by the speaker data passed here.
        if (mClassStatus == null) {
            mClassStatus = StatusDataInfo()
        }
        // 事件统计
        val characteristicInfo = ClassStatusDataEvent()
        characteristicInfo.speaker = speaker
        characteristicInfo.camera = camera
        characteristicInfo.mic = mic
        characteristicInfo.netData = netData
        mClassStatus?.info = characteristicInfo
        // 上报
        if (mClassStatus != null) {
            val map = HashMap<String, Any?>()
            map["timestamp"] = currentServerTime()
            map["message"] = GsonUtils.toJSONString(mClassStatus)
            // The full status goes out as JSON under 1008, while the in-place updates above use
            // 10081.
            ReportServer.reportHttp(map, 1008)
        }
    }

    /**
     * Open or close event of a classroom tool window
     * @param category String
     * @param isOpen Boolean
     */
    fun reportOpenOrCloseControlWindowEvent(category: String, isOpen: Boolean = false) {
        // Each known tool name maps to an open and a close code, and isOpen defaults to false, so
        // a call without it sends the close code: "timer" with isOpen true gives 5164, without it
        // 5036. An unknown category still sends, with code -1.
        val method = when (category) {
            "cd" -> if (isOpen) 5163 else 5076
            "mq" -> if (isOpen) 5168 else 5032
            "rp" -> if (isOpen) 5165 else 5034
            "mmq" -> if (isOpen) 5166 else 5095
            "dice" -> if (isOpen) 5167 else 5087
            "math" -> if (isOpen) 5169 else 5131
            "timer" -> if (isOpen) 5164 else 5036
            "randomPick" -> if (isOpen) 5170 else 5038
            else -> -1
        }
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["coursewareId"] = ""
        ReportServer.reportClassMonitor(map, method)
    }

    /**
     * Map key for the member id list used by the private chat and seat-move reports.
     */
    val memberTag = "members"


    // 5056 清屏
    fun reportClearScreen() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        // Unlike the tool-click reports that follow, the lesson id here comes from
        // ClassConfigManager and may be null.
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5056)
    }

    /**
     * The click reports below share one shape: current server time, bound lesson id (empty when
     * unbound), current session id and a fixed code sent through reportClassMonitor.
     */
    fun sendClickBlackboardMapEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5061)
    }

    // 5060
    fun sendClickDrawTextEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5060)
    }

    // 画刷
    // 5059
    fun sendClickBrushEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5059)
    }

    // 框选
    // 5058
    fun sendClickChooseEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5058)
    }

    // 橡皮擦
    // 5062
    fun sendClickRubberEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5062)
    }

    // 5057
    fun sendClickMouseEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5057)
    }

    // 激光笔
    // 5063
    fun sendClickLaserPenEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5063)
    }

    // 黑板
    // 5067
    fun sendOpenBlackboardWritingEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5067)
    }

    // 5064
    fun sendOpenCloudDiskEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5064)
    }

    // 保存黑板
    // 5066
    fun sendSaveBlackboardWriteEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5066)
    }

    // 5065
    fun sendOpenSmallToolsEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5065)
    }

    // 打开IM
    // 5055
    fun sendOpenChatWindosEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5055)
    }

    // 截屏
    // 5052
    fun sendScreenshotsEvent() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5052)
    }

    // 5054
    fun sendPrivateChatEvent(uId: Long) {
        // A one-element list carrying the chat partner's uid, sent under the members key.
        val list = ArrayList<Long>()
        list.clear()
        list.add(uId)
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map[memberTag] = list
        ReportServer.reportClassMonitor(map, 5054)
    }

    /**
     * sendAppToBackground and sendAppToForeground form a pair, 5082 and 5083, with the same
     * fields.
     */
    fun sendAppToBackground() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5082)
    }

    fun sendAppToForeground() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5083)
    }

    // 举手
    // 5017
    fun sendHandup() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5017)
    }

    // 5079 关闭侧边栏
    fun sendCloseSeat() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        // Besides reporting, this sets the drawer state in ClassConfigManager to closed before the
        // send, so reading that flag afterwards gives false.
        ClassConfigManager.actualSeatDrawerState = false
        ReportServer.reportClassMonitor(map, 5079)
    }

    // 5078 打开侧边栏
    fun sendOpenSeat() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        // Sets the shared drawer state to open before sending 5078.
        ClassConfigManager.actualSeatDrawerState = true
        ReportServer.reportClassMonitor(map, 5078)
    }

    // 5029 归位
    fun sendBackSeat() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5029)
    }

    // 5018 调到视角中心
    fun sendMoveBlackPanel(uid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        // The uid is wrapped in a one-element LongArray under the members key, while
        // sendPrivateChatEvent uses a list.
        map[memberTag] = longArrayOf(uid)
        ReportServer.reportClassMonitor(map, 5018)
    }

    // 5019 调到侧面席位
    fun sendMoveSeat(uid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map[memberTag] = longArrayOf(uid)
        ReportServer.reportClassMonitor(map, 5019)
    }

    // 5020 打开课件
    fun sendOpenCourse(sourceId: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        // The courseware id goes into its own coursewareId key rather than into message.
        map["coursewareId"] = sourceId
        ReportServer.reportClassMonitor(map, 5020)
    }

    // 5021 关闭课件
    fun sendCloseCourse(sourceId: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map["coursewareId"] = sourceId
        ReportServer.reportClassMonitor(map, 5021)
    }

    /**
     * Sends an empty coursewareId together with code 5096.
     */
    fun sendMinMiniWindow() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        map["coursewareId"] = ""
        ReportServer.reportClassMonitor(map, 5096)
    }

    fun sendKeyTime2() {
        LogUtils.i(klassTag(), "sendKeyTime2-->mTime3=${mTime3}mTime2=$mTime2")
        // Both ends of the interval must be recorded; if either is still 0 nothing is sent.
        // Example: mTime2 1000 and mTime3 4500 send a duration of 3500 inside ReportKeyTime.
        if (mTime3 == 0L) {
            return
        }
        if (mTime2 == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(ReportKeyTime(mTime3 - mTime2))
        ReportServer.reportHttp(map, 10083)
    }

    fun sendKeyTime3() {
        LogUtils.i(klassTag(), "sendKeyTime3-->mTime5=${mTime5}mTime2=$mTime2")
        // Measures from the same start stamp, mTime2, as sendKeyTime2 but ends at mTime5.
        if (mTime5 == 0L) {
            return
        }
        if (mTime2 == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(ReportKeyTime(mTime5 - mTime2))
        ReportServer.reportHttp(map, 10084)
    }

    /**
     * Computes the same mTime5 - mTime2 interval as sendKeyTime3 and sends it as 10085 instead of
     * 10084.
     */
    fun sendKeyTimeTeachFail3() {
        LogUtils.i(klassTag(), "sendKeyTime3-->mTime5=${mTime5}mTime2=$mTime2")
        if (mTime5 == 0L) {
            return
        }
        if (mTime2 == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(ReportKeyTime(mTime5 - mTime2))
        ReportServer.reportHttp(map, 10085)
    }

    /**
     * 10039 报坏摄像头数据
     * @param msg message
     */
    fun sendCameraBad(msg: String) {
        // The server time is appended to the text before it is handed to waitReportHttp, so "fps
        // low" becomes "fps low,time=123456;"; no map or ids are built here.
        val message = msg + ",time=" + currentServerTime() + ";"
        ReportServer.waitReportHttp(message, 10039)
    }

    // 10082
    fun sendKeyTime1() {
        LogUtils.i(klassTag(), "sendKeyTime1-->mTime1=" + mTime1 + "mTime0=" + mTime0)
        // Returns early while either stamp is 0, so this reports only once both mTime0 and mTime1
        // have been set.
        if (mTime1 == 0L) {
            return
        }
        if (mTime0 == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["lessonId"] = lessonId ?: ""
        map.put("sessionId", ClassConfigManager.sessionId)
        map["timestamp"] = currentServerTime()
        map["message"] = GsonUtils.toJSONString(ReportKeyTime(mTime1 - mTime0))
        ReportServer.reportHttp(map, 10082)
    }

    /**
     * reportGeneralEvent and reportQualityEvent build the same payload, session id and timestamp,
     * with the caller's value as the event code.
     */
    fun reportGeneralEvent(event: Int) {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, event)
    }

    fun reportQualityEvent(event: Int) {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, event)
    }

    fun reportSwitchAecMode(mode: Int) {
        // Only modes 0 and 1 are accepted: 0 sends 5088 and 1 sends 5089, while any other value is
        // logged as a warning and dropped.
        if (mode != 0 && mode != 1) {
            LogUtils.w(klassTag(), "reportSwitchAecMode-error mode: $mode")
            return
        }
        LogUtils.i(klassTag(), "reportSwitchAecMode-mode: $mode")
        val method = if (mode == 0) 5088 else 5089
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, method)
    }

    /**
     * The status argument is itself the event code; the lesson id falls back to an empty string.
     */
    fun reportSysResult(status: Int) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, status)
    }

    /**
     * reportVideoAllMembers and reportVideoTeacherOnly send 5188 and 5187 with the bound lesson id
     * and the current session id.
     */
    fun reportVideoAllMembers() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5188)
    }

    fun reportVideoTeacherOnly() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5187)
    }

    fun courseSyncScroll(coursewareId: String, syncScroll: Boolean) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["coursewareId"] = coursewareId
        // true sends 5213 and false sends 5212; only the courseware id and timestamp are included.
        val synchronousStatus = if (syncScroll) 5213 else 5212
        ReportServer.reportClassMonitor(map, synchronousStatus)
    }

    /**
     * The two data-sync reasons send only a timestamp: 5184 here and 5181 in
     * reportRefreshClassDataReason.
     */
    fun requestSyncClassDataReason() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5184)
    }

    fun reportRefreshClassDataReason() {
        val tag = klassTag()
        LogUtils.debugI(tag, "reportRefreshClassDataReason")
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5181)
    }

    fun reportCourseEndReason(lessonId: String?, sessionId: Long?, text: String) {
        val tag = klassTag()
        LogUtils.debugI(tag, "reportCourseEndReason ===text:%s", text)
        val map = HashMap<String, Any>()
        // The map is typed non-null, so a missing session id is sent as the string "0" rather than
        // as a number.
        map["sessionId"] = sessionId ?: "0"
        map["lessonId"] = lessonId ?: ""
        map["timestamp"] = currentServerTime()
        map["message"] = text
        // Not cached on failure, and no completion callback: any result is ignored.
        ReportServer.reportHttp(map, 6023, false, null)
    }

    fun reportSpeakingTimeLists(sessionId: Long, spokesInfo: List<SpeakingTimeTemplateBean.TimeInfo>) {
        // Passes the list straight to ReportServer; no timestamp or map is built here.
        ReportServer.reportSpeakingTimeList(sessionId, spokesInfo)
    }

    /**
     * The tool-window and answer reports below send the window id as text such as "wid:42", with
     * lesson and session ids from ClassConfigManager.
     */
    fun reportShowTools(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5097)
    }

    fun reportHideTools(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5096)
    }

    fun reportOpenAnswer(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5090)
    }

    fun reportCloseAnswer(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5091)
    }

    fun reportDeliverAnswer(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5092)
    }

    fun reportTakeBackAnswer(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5093)
    }

    fun reportSwitchAnswer(wid: Long, wbid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        // The message carries both ids, for example "wid:3, wbid:7".
        map["message"] = "wid:$wid, wbid:$wbid"
        ReportServer.reportClassMonitor(map, 5094)
    }

    fun reportCloseMulti(wid: Long) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = "wid:$wid"
        ReportServer.reportClassMonitor(map, 5095)
    }

    /**
     * reportMemoryUsage and reportSystemMemory pass the caller's pre-formatted text through
     * unchanged as message.
     */
    fun reportMemoryUsage(usage: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = usage.toString()
        ReportServer.reportHttp(map, 10506)
    }

    fun reportSystemMemory(memory: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = memory.toString()
        ReportServer.reportHttp(map, 10507)
    }

    fun reportFinishDetect(result: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = result
        ReportServer.reportHttp(map, 10086)
    }

    fun reportLogFileUploadFailed(msg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        map["message"] = msg
        ReportServer.reportHttp(map, 10204)
    }

    fun reportRefreshHttpRateLimit(coursewareId: String, coursewareName: String, originalUrl: String, newUrl: String, autoRefresh: Boolean) {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["lessonId"] = ClassConfigManager.lessonId
        map["timestamp"] = currentServerTime()
        // All five values go into one JSON object in message, including whether the refresh was
        // automatic.
        val message = JSONObject().apply {
            this.put("coursewareId", coursewareId)
            this.put("coursewareName", coursewareName)
            this.put("originalUrl", originalUrl)
            this.put("newUrl", newUrl)
            this.put("autoRefresh", autoRefresh)
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 10314)
    }

    fun reportDoodleSignalingFailure(fromUid: Long) {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["lessonId"] = ClassConfigManager.lessonId
        map["timestamp"] = currentServerTime()
        // Only the sender's uid is reported, as {"fromUid":...}.
        val message = JSONObject().apply {
            this.put("fromUid", fromUid)
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 10094)
    }

    fun reportShowMainBlackBoard() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = ClassConfigManager.lessonId
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportHttp(map, 5176)
    }

    /**
     * reportRevoke, reportRecover and the export reports send only a timestamp through
     * reportClassMonitor, with no lesson or session id.
     */
    fun reportRevoke() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5191)
    }

    fun reportRecover() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5192)
    }

    fun reportExportCourseFailure() {
        val map = HashMap<String, Any?>() //5200
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5200)
    }

    fun reportExportCourseSuccess() {
        val map = HashMap<String, Any?>() //5199
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5199)
    }

    fun reportStartExportCourse() {
        val map = HashMap<String, Any?>() //5198
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5198)
    }

    fun reportStopExportCourse() {
        val map = HashMap<String, Any?>() //5201
        map["timestamp"] = currentServerTime()
        ReportServer.reportClassMonitor(map, 5201)
    }

    /**
     * Self-seat toggles in single mode: 5125 when opened, 5126 when closed, both with the bound
     * lesson id.
     */
    fun reportSingleModeOpenSelfSeat() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5125)
    }

    fun reportSingleModeCloseSelfSeat() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["lessonId"] = lessonId ?: ""
        map["sessionId"] = ClassConfigManager.sessionId
        ReportServer.reportClassMonitor(map, 5126)
    }

    /**
     * Both reload-session reports take the session id from the argument and copy the event's from
     * and to values into fromUid and toUid; this one sends 5127 and the next 5128.
     */
    fun reportNotifyReloadClassSessionEvent(sessionId: Long, event: ReloadClassSessionEvent) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["sessionId"] = sessionId
        map["fromUid"] = event.from
        map["toUid"] = event.to
        ReportServer.reportClassMonitor(map, 5127)
    }

    fun reportReceiveReloadClassSessionEvent(sessionId: Long, event: ReloadClassSessionEvent) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["sessionId"] = sessionId
        map["fromUid"] = event.from
        map["toUid"] = event.to
        ReportServer.reportClassMonitor(map, 5128)
    }

    fun reportOpenPrinetec() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 6014)
    }

    fun reportClickInviteGifts(url: String?) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        val message = JSONObject().apply {
            // JSONObject.put with a null value removes the key, so a null url yields the message
            // {}.
            this.put("url", url)
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 10907)
    }

    fun reportCancelUpdateVersion(curVersionName: String, tagVersionName: String) {
        // Skipped when the user id is 0; reportUpdateVersion below has no such check.
        if (NeuApiUtils.instance.mySelfUId == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        map["message"] = "app update cancel, from $curVersionName to $tagVersionName"
        ReportServer.reportHttp(map, 10704)
    }

    /**
     * Same guard as reportCancelUpdateVersion; the message names the current and the target
     * version.
     */
    fun reportSureUpdateVersion(curVersionName: String, tagVersionName: String) {
        if (NeuApiUtils.instance.mySelfUId == 0L) {
            return
        }
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        map["message"] = "app version updated, from $curVersionName to $tagVersionName"
        ReportServer.reportHttp(map, 10703)
    }

    fun reportUpdateVersion(lastVersionName: String, curVersionName: String) {
        val map = HashMap<String, Any?>()
        map["sessionId"] = ClassConfigManager.sessionId
        map["timestamp"] = currentServerTime()
        // For arguments "1.0" and "1.1" the message reads "app version updated, from 1.0 to 1.1".
        map["message"] = "app version updated, from $lastVersionName to $curVersionName"
        ReportServer.reportHttp(map, 10700)
    }

    fun reportUpdateDisplayId(oldDisPlayId: String, newDisplayId: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        // Old and new display ids go into one JSON object; no session id is attached.
        val message = JSONObject().apply {
            this.put("oldDisPlayId", oldDisPlayId)
            this.put("newDisplayId", newDisplayId)
        }
        map["message"] = message.toString()
        ReportServer.reportHttp(map, 10705)
    }

    fun reportPlgCheckUserTypeSuccess(userType: CheckUserType) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        // The user type is sent by its enum name under userType.
        map["userType"] = userType.name
        ReportServer.reportHttp(map, 10601)
    }

    fun reportPlgCheckUserTypeFailure(userType: CheckUserType, failureCode: Int, failureMsg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["userType"] = userType.name
        map["failureCode"] = failureCode
        map["failureMsg"] = failureMsg
        ReportServer.reportHttp(map, 10602)
    }

    /**
     * Shares event 10602 with reportPlgCheckUserTypeFailure; the two differ by their keys,
     * failureCode and failureMsg there, errorMsg here.
     */
    fun reportPlgCheckUserTypeError(userType: CheckUserType, errorMsg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["userType"] = userType.name
        map["errorMsg"] = errorMsg
        ReportServer.reportHttp(map, 10602)
    }

    fun reportPlgCreateOrganizationSuccess(schoolName: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["team_name"] = schoolName
        ReportServer.reportHttp(map, 10603)
    }

    /**
     * The organization reports follow the same pattern under 10603 and 10604, with the school name
     * sent under team_name.
     */
    fun reportPlgCreateOrganizationFailure(schoolName: String, failureCode: Int, failureMsg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["team_name"] = schoolName
        map["failureCode"] = failureCode
        map["failureMsg"] = failureMsg
        ReportServer.reportHttp(map, 10604)
    }

    fun reportPlgCreateOrganizationError(schoolName: String, errorMsg: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["team_name"] = schoolName
        map["errorMsg"] = errorMsg
        ReportServer.reportHttp(map, 10604)
    }

    /**
     * The remaining steps each send a timestamp plus at most one field: entering and submitting
     * the user-type check (10606, 10607), then entering, submitting and going back from
     * organization creation (10608 to 10610).
     */
    fun reportPlgIntoCheckUserType() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10606)
    }

    fun reportPlgSubmitCheckUserType(userType: CheckUserType) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["userType"] = userType.name
        ReportServer.reportHttp(map, 10607)
    }

    fun reportPlgIntoCreateOrganization() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10608)
    }

    fun reportPlgSubmitCreateOrganization(schoolName: String) {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        map["team_name"] = schoolName
        ReportServer.reportHttp(map, 10609)
    }

    fun reportPlgBackCreateOrganization() {
        val map = HashMap<String, Any?>()
        map["timestamp"] = currentServerTime()
        ReportServer.reportHttp(map, 10610)
    }
}
