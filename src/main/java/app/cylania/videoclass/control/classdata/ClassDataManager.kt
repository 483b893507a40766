/*
 * Receives classroom signals from four channels and routes each to the handler that owns the
 * affected state. The four channels are JSON app commands, length-prefixed binary app data, legacy
 * custom signals keyed by a numeric event, and doodle commands. Commands go through a pipeline:
 * parse, drop those addressed to another group, drop those older than the join time, then dispatch
 * by category and action to window, user, group, browser and gift objects that register() builds
 * through DataCreateManager. The class also assembles class-state snapshots for other participants
 * and applies snapshots it receives. Until register() runs, the handler fields are null, so every
 * dispatch through them does nothing. unRegister() clears them again.
 */
package app.cylania.videoclass.control.classdata

import ai.velmerel.kit.call.CustomSignal
import ai.velmerel.kit.control.ControlManager
import ai.velmerel.kit.control.ControlSignal
import ai.velmerel.kit.data.doodle.DoodleManager
import ai.velmerel.kit.message.interf.IReceiveCustomSignal
import ai.velmerel.kit.message.interf.IReceiveDoodleSignal
import ai.velmerel.sdk.utils.ExceptionUtils

import android.text.TextUtils

import app.cylania.ConstantUtils
import app.cylania.account.AccountManager
import app.cylania.course.entry.ClassConfigManager
import app.cylania.im.adapter.IMAdapter
import app.cylania.log.LogUploader
import app.cylania.utils.GsonUtils
import app.cylania.utils.KotlinNoneUtils
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.StringUtils
import app.cylania.utils.ThreadUtil
import app.cylania.videoclass.ControlVideoType
import app.cylania.videoclass.control.ControlWindowManager
import app.cylania.videoclass.control.classdata.data.OnObjectCreateCallback
import app.cylania.videoclass.control.classdata.group.GroupReceiveMessage
import app.cylania.videoclass.control.classdata.iml.OnClassOperationCallback
import app.cylania.videoclass.control.classdata.iml.OnClassStateChangeIml
import app.cylania.videoclass.control.classdata.shareBrowser.BrowserReceiveMessage
import app.cylania.videoclass.control.message.SpecialMsgDialog
import app.cylania.videoclass.control.sys.SysClassDataManager
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.helper.SingnalSendHandler
import app.cylania.videoclass.helper.interf.OnSignalAppResultCallback
import app.cylania.videoclass.module.AllOpenMicBean
import app.cylania.videoclass.module.AnswerDeliverData
import app.cylania.videoclass.module.AnswerNewData
import app.cylania.videoclass.module.AnswerSwitchData
import app.cylania.videoclass.module.AppDataFile
import app.cylania.videoclass.module.AppDataFileUtil
import app.cylania.videoclass.module.ClassCourseFile
import app.cylania.videoclass.module.ClassMembersEntity
import app.cylania.videoclass.module.MemberInfoEntity
import app.cylania.videoclass.module.ModifyRewardStyleData
import app.cylania.videoclass.module.OpenFileBean
import app.cylania.videoclass.module.PptMedia
import app.cylania.videoclass.module.StudentExchangeItemData
import app.cylania.videoclass.module.TurnPageData
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.module.VideoStateData
import app.cylania.videoclass.module.ZoomViewBean
import app.cylania.videoclass.module.browser.ShareStage
import app.cylania.videoclass.module.signal.CameraCoverData
import app.cylania.videoclass.module.signal.HostOnlyEvent
import app.cylania.videoclass.module.signal.OptionEvent
import app.cylania.videoclass.module.signal.ReloadClassSessionEvent
import app.cylania.videoclass.module.signal.SetAssistantBean
import app.cylania.videoclass.module.signal.SignalAcquiredScreenData
import app.cylania.videoclass.module.signal.SignalAutoRotationCB
import app.cylania.videoclass.module.signal.SignalCheckData
import app.cylania.videoclass.module.signal.SignalCheckFuncStateData
import app.cylania.videoclass.module.signal.SignalCupData
import app.cylania.videoclass.module.signal.SignalDealData
import app.cylania.videoclass.module.signal.SignalDeviceData
import app.cylania.videoclass.module.signal.SignalDrawData
import app.cylania.videoclass.module.signal.SignalGoOnData
import app.cylania.videoclass.module.signal.SignalHandUp
import app.cylania.videoclass.module.signal.SignalKickOutData
import app.cylania.videoclass.module.signal.SignalPrivateChatUids
import app.cylania.videoclass.module.signal.SignalRecordingData
import app.cylania.videoclass.module.signal.SignalSeatArea
import app.cylania.videoclass.module.signal.SignalShowHandData
import app.cylania.videoclass.module.signal.SignalUpdateNicknameData
import app.cylania.videoclass.module.signal.SignalUserIdData
import app.cylania.videoclass.module.signal.SignalVideoMoveData
import app.cylania.videoclass.module.signal.SpecialMsgBean
import app.cylania.videoclass.view.answer.AnswerPositionBean
import app.cylania.videoclass.view.calssVideo.VideoShowLayout
import app.cylania.videoclass.view.pptwebview.PPTH5Entry
import app.cylania.videoclass.view.timer.TimeUtils
import app.cylania.widget.dialog.common.setting.PreviewData

import com.velmerel.utils.GsonUtil

import java.nio.ByteBuffer

import org.json.JSONException
import org.json.JSONObject

import unnamed.OperateClickListener

/**
 * One process-wide instance (see the companion) implements both SDK receiver interfaces, so the
 * SDK can push custom signals and doodle commands straight into the same dispatcher that handles
 * app commands.
 */
class ClassDataManager : IReceiveCustomSignal, IReceiveDoodleSignal {

    /**
     * Holds the per-group class data. Almost every handler is reached through byGroupIdFind...
     * lookups on this object, so while it is null, commands are parsed and logged but change
     * nothing.
     */
    var mDataCreateManager: DataCreateManager? = null

    /**
     * Created in register(); receives the gift start, close and send events from custom events 26
     * and 27.
     */
    var mDataTransformGiftData: DataTransformGiftData? = null

    /**
     * Reference copied from mDataCreateManager at the end of register(). It is the target of most
     * user-related events: devices, kick, end class, hand-up, camera cover and seat area.
     */
    var mDataTransformUserData: DataTransformUserData? = null

    /**
     * Created only once in register() and kept across later register() calls until unRegister()
     * nulls it.
     */
    var mClassSessionManager: ClassSessionManager? = null

    var mDataTransformDeviceData: DataTransformDeviceData? = null

    var mDataTransformGroupData: DataTransformGroupData? = null

    var mDataTransformBrowserData: DataTransformBrowserData? = null

    /**
     * The "st" value of the most recent "remote" object from either app commands or app data. A
     * command that has no "remote" object keeps the previous value, and the stale-signal check
     * compares against whatever is stored.
     */
    private var remoteStartTime: Long = 0L
    private var classStateChangeIml: OnClassStateChangeIml? = null
    /**
     * Set from register()'s currentTime. While it is 0 (before register or after unRegister), the
     * stale-signal checks in both command receivers are skipped entirely.
     */
    private var joinClassTime: Long = 0L
    /**
     * Last snapshot accepted by handleClassDataSync. refreshSys re-applies it to the move data
     * when video status must be recomputed.
     */
    private var courseFile: ClassCourseFile? = null
    var mOnClassOperationCallback: OnClassOperationCallback? = null
    private var sdkSignalCallback: OnReceiveSdkSignalCallback? = null
    /**
     * Read-only exposure of the callback that mSdkConfigCallBack invokes for audio config signals.
     */
    val receiveSdkSignalCallback: OnReceiveSdkSignalCallback? get() = sdkSignalCallback
    /**
     * Largest allowed gap in milliseconds between a signal's send time and joinClassTime. With
     * joinClassTime 10000, a signal stamped 4000 (gap 6000) is dropped. One stamped 6000 (gap
     * 4000) is reported as arriving before the join and still processed. unRegister() restores
     * this to 5000.
     */
    private var signalTimeoutMillis: Long = 5000L
    /**
     * Set to the sender uid of the accepted sync snapshot and reset to 0 by unRegister().
     * refreshSys only checks it for null before re-applying courseFile.
     */
    private var myId: Long? = 0L

    fun getDataTransformUserData(): DataTransformUserData? = mDataTransformUserData
    /**
     * The JvmName gives this property a different JVM getter name. Without it, the property getter
     * would clash with the explicit getDataTransformUserData() function of the same signature.
     */
    @get:JvmName("dataTransformUserDataValue") val dataTransformUserData get() = getDataTransformUserData()

    /**
     * Builds the list shown for swapping students. Speaker-slot users come first with positions
     * 0..n-1. Seated users follow with positions offset by the speaker count. A user whose view is
     * not found is skipped, but that user's position number stays reserved. Example: speakers [A,
     * B] and seats [C, D], with B having no view, give A at 0, C at 2 and D at 3.
     */
    fun getExchangeListBySpeakerAndSeating(videoShowLayout: VideoShowLayout): List<StudentExchangeItemData> {
        val listSpeaker = videoShowLayout.videoItemSpeakerList
        val listSeat = videoShowLayout.videoItemStuSeatingList
        val list = ArrayList<StudentExchangeItemData>()
        // 麦位上的学生
        for (i in listSpeaker.indices) {
            val uId = listSpeaker[i]
            val view = videoShowLayout.byIdFindView(uId)
            val userData = getDataTransformUserData()?.getUserDataById(uId)
            // A missing user record counts as not blackboard, so the last constructor flag (the
            // negation) is true for unknown users.
            val boolean = userData?.isBlackboard ?: false
            if (view != null) {
                // The fourth argument marks speaker-slot entries as true; seated entries below
                // pass false.
                list.add(StudentExchangeItemData(i, view.getUserName(), listSpeaker[i], true, !boolean))
            }
        }
        // 座位上的学生
        for (i in listSeat.indices) {
            val uId = listSeat[i]
            val view = videoShowLayout.byIdFindView(uId)
            val userData = getDataTransformUserData()?.getUserDataById(uId)
            val boolean = userData?.isBlackboard ?: false
            if (view != null) {
                // The offset by listSpeaker.size keeps seat positions distinct from speaker
                // positions even when some speakers were skipped.
                list.add(StudentExchangeItemData(listSpeaker.size + i, view.getUserName(), listSeat[i], false, !boolean))
            }
        }
        return list
    }

    /**
     * Parses the answer-board switch payload and tells the group's window data which board uid the
     * teacher now displays for window wid. Any parse or conversion exception is caught and only
     * logged, so a malformed switch is ignored.
     */
    private fun handleAnswerSwitch(wid: Long, groupId: Long, payload: String?) {
        if (payload.isNullOrEmpty()) return
        try {
            val answerSwitchData = GsonUtils.toBean(payload, AnswerSwitchData::class.java)
            LogUtils.i(TAG, "===getAnsweSwitchObj===answerSwitchData:$answerSwitchData")
            if (answerSwitchData != null) {
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerSwitch(answerSwitchData.teacherDisplayedBoardUid.toLong(), wid)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "===getAnsweSwitchObj====Exception:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /**
     * Forwards a parsed deliver payload to the group's answer board. A bean that fails to parse
     * makes the !! throw inside the try, so it is logged rather than propagated.
     */
    private fun handleAnswerDeliver(payload: String, wid: Long, uid: Long, groupId: Long) {
        if (payload.isBlank()) return
        try {
            val answerDeliverData = GsonUtils.toBean(payload, AnswerDeliverData::class.java)
            mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerDeliver(answerDeliverData!!, wid, uid)
        } catch (e: Exception) {
            LogUtils.e(TAG, "===getAnswerDeliverObj====Exception:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    // 作为在课人员，处理其余人请求课堂信息
    private fun handleClassDataRequest(uid: Long, payload: String) {
        if (StringUtils.isEmpty(payload)) return

        val payloadUid: String? = try {
            // get() throws when "uid" is absent; the catch turns that into null, which can never
            // match the self uid.
            JSONObject(payload).get("uid") as? String
        } catch (ex: JSONException) {
            LogUtils.e(TAG, "===getClassData===JSONException:${ExceptionUtils.getStackTrace(ex)}")
            null
        }

        val selfUid = NeuApiUtils.getInstance().mySelfUId
        if (selfUid != 0L) {
            val strCompare = (selfUid.toString() == payloadUid)
            LogUtils.i(TAG, "===uid1:$selfUid===uid2:$payloadUid===uid:$uid===uid1==uid2:$strCompare")
            if (payloadUid != null && selfUid.toString() == payloadUid) sendOtherClassData(uid)
        }
    }

    // region onAppCommandReceived
    /** 打印日志 */
    private fun logAppCommand(
        uid: Long,
        groupId: Long,
        category: String?,
        action: String?,
        wid: Long,
        b: Int,
        json: JSONObject?,
        remote: JSONObject?
    ) {
        LogPathUtils.setLogIsSignal_I(TAG, StringBuilder().apply {
            append("onAppCommandReceived:\n")
            append("──────────────────────────────────────────────────────────────────────────────────────\n")
            append("printNewLog:category:")
            append(category)
            append(",action:")
            append(action)
            append("\n")
            append("groupId:")
            append(groupId)
            append("\n")
            append("enterGroupId:")
            append(ClassConfigManager.enterGroupId)
            append("\n")
            append("wid:")
            append(wid)
            append("\n")
            append("b:")
            append(b)
            append("\n")
            append("uid:")
            append(uid)
            append("\n")
            append("joinClassTime:")
            append(joinClassTime)
            append("\n")
            append("jsonObject:")
            append(json)
            append("\n")
            append("remoteObject:")
            append(remote)
            append("\n")
            append("──────────────────────────────────────────────────────────────────────────────────────\n")
            append("")
        }.toString())
    }

    /**
     * Entry point for JSON app commands. The order of checks matters. First come the empty check
     * and the global receive switch, then JSON parsing and the group filter for group-scoped
     * categories. After that come the remote timestamp capture, logging, the stale check and the
     * required action, and only then dispatch. Any step that fails returns without touching class
     * state.
     */
    fun onAppCommandReceived(commandJson: String, uid: Long) {
        if (StringUtils.isEmpty(commandJson)) {
            LogPathUtils.setLogIsSignal_E(TAG, "===onAppCommandReceived E get received is null,uid:%d", uid)
            return
        }

        // A global switch: while isReceiveSignal is false, every command is discarded before
        // parsing.
        if (!ClassConfigManager.isReceiveSignal) {
            LogUtils.i(TAG, "onAppCommandReceived is isReceiveSignal =false")
            return
        }

        // 解析指令 json
        val json = try {
            JSONObject(commandJson)
        } catch (e: Exception) {
            LogPathUtils.setLogIsSignal_E(TAG, "onAppCommandReceived json: $commandJson, Exception:%s", ExceptionUtils.getStackTrace(e))
            return
        }

        // A groupId of 0 means no specific group, and it always passes the group filter below.
        val groupId = json.optLong("groupId", 0L)

        val category = json.optString("c")
        // A blank category is only logged here. It is handled after the stale check, where only
        // the hand-up action survives.
        if (category.isNullOrBlank()) {
            LogPathUtils.setLogIsSignal_E(TAG, "===onAppCommandReceived category isNullOrBlank")
        }

        val action = json.optString("a")
        // Group-scoped categories (see isUndisposedCategory) are dropped when they name another
        // group. For example, "cs" with groupId 7 while enterGroupId is 3 is dropped, while the
        // same command with groupId 0 or 3 continues.
        if (isUndisposedCategory(category, action)) {
            if (groupId != 0L && groupId != ClassConfigManager.enterGroupId) {
                LogPathUtils.setLogIsSignal_I(TAG, "===onAppCommandReceived=== undisposed c:%s ,a:%s ,uid:%d ,groupId:%d ,enterGroupId:%d", category, action, uid, groupId, ClassConfigManager.enterGroupId)
                return
            }
        }

        var p = json.optJSONObject("p")
        if (p == null) LogPathUtils.setLogIsSignal_W(TAG, "===onAppCommandReceived==== p is Null")

        val remote = json.optJSONObject("remote")
        // optLong yields 0 when "st" is missing, so a remote object without "st" resets
        // remoteStartTime to 0.
        if (remote != null) remoteStartTime = remote.optLong("st")

        val b = json.optInt("b")
        // Read only for the log line. The handlers below re-read the window id through parseWid.
        val wid = json.optLong("wid", -1L)

        logAppCommand(uid, groupId, category, action, wid, b, p, remote)

        // Stale-signal filter. It applies only after joining and only when the command was sent
        // before the join time. Older than signalTimeoutMillis means drop; anything newer is
        // reported to ReportHandler as arriving early and still processed.
        if (joinClassTime != 0L && joinClassTime > remoteStartTime) {
            if (joinClassTime - remoteStartTime > signalTimeoutMillis) {
                LogPathUtils.setLogIsSignal_W(TAG, "onAppCommandReceived===more than 5s,return")
                return
            } else {
                LogPathUtils.setLogIsSignal_W(TAG, "===onAppCommandReceived=====reportAcceptancePrecedesAccessionTime")
                ReportHandler.getInstance().reportAcceptancePrecedesAccessionTime("new", commandJson)
            }
        }

        // Commands without an action are dropped here, after they have been logged and have
        // updated remoteStartTime.
        if (action.isNullOrBlank()) {
            LogPathUtils.setLogIsSignal_W(TAG, "===onAppCommandReceived=====action is isNullOrBlank")
            return
        }

        // From here on p is non-null, so handlers can use optX lookups on an empty object instead
        // of checking for null.
        if (p == null) p = JSONObject()

        // This check only logs. Commands received before the sync response are still dispatched.
        if (!SysClassDataManager.getInstance().mIsResponse && !(category == "classData" && action == "sync" || category == "privateChat" && action == "bg")) {
            LogPathUtils.setLogIsSignal_W(TAG, "===onAppCommandReceived=====response is false")
        }

        // With no category, only action "rh" (hand-up) is honoured. Everything else ends here.
        if (category.isNullOrBlank()) {
            if (action == "rh") {
                handleHandUp(groupId, uid, p.toString())
            }
            return
        }

        // Dispatch by category. Most branches choose further by action, and unknown categories or
        // actions fall through silently.
        when (category) {
            "shareWindow" -> {
                if (action == "swm") {
                    val isWindowMin = p.getBoolean("isWindowMin")
                    LogUtils.i(TAG, "isWindowMin:%s", isWindowMin)
                    // The minimised flag is global config. The change listener reads it back after
                    // being notified.
                    ClassConfigManager.isWindowMin = isWindowMin
                    mDataTransformUserData?.mDataChangeIml?.onWindowMin()
                }
            }

            "cs" -> {
                when (action) {
                    "ct" -> handleTurnPage(p.toString(), parseWid(json), uid, groupId)

                    "syncScroll" -> {
                        // A missing "enable" counts as enabled and a missing "currentPage" as page
                        // 0.
                        val enabled = p.optBoolean("enable", true)
                        val currentPage = p.optDouble("currentPage", 0.0)
                        val wid1 = parseWid(json)
                        handleSyncScroll(wid1, groupId, enabled, currentPage.toFloat())
                    }

                    else -> {
                        // Translates the window action code into the numeric type that
                        // handleWindowsControl switches on: "ou" 1 opens, "cw" 2 closes, "hw" 3
                        // hides, "sw" 4 shows, "rw" and "mv" 5 zoom, "top" 6 brings to front. Any
                        // other action becomes -1, which matches no branch and does nothing.
                        val type = when (action) {
                            "sw" -> 4
                            "hw" -> 3
                            "rw", "mv" -> 5
                            "top" -> 6
                            "cw" -> 2
                            "ou" -> 1
                            else -> -1
                        }
                        handleWindowsControl(parseWid(json), type, p.toString(), uid, groupId)
                    }
                }
            }

            "browser" -> {
                LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handleAppBrowserCommand 收到浏览器命令")
                // The browser manager receives the full raw command string, not just p, so it can
                // read fields outside the payload.
                ControlWindowManager.getInstance().handleAppBrowserCommand(commandJson, uid)
            }

            "rh" -> {
                LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerHandUpData")
                handleHandUp(groupId, uid, p.toString())
            }

            "im" -> {
                when (action) {
                    "student_imgchat", "notice", "pivate_chat" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== 透传im信令到H5, action: $action")
                        IMAdapter.getInstance().sendBroadcast(json)
                    }
                    "speak" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerChatSpeak=聊天禁言")
                        handleChatSpeak(json, p, groupId)
                    }
                }
            }

            "appState" -> {
                try {
                    // A payload that does not parse makes the !! below throw inside the try, so
                    // the background or foreground change is logged and skipped.
                    val signalUserIdData = GsonUtil.fromJsonObject(p.toString(), SignalUserIdData::class.java)
                    if (action == "background") {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== setAppIsBackground")
                        mDataTransformUserData?.setAppIsBackground(signalUserIdData!!)
                    } else if (action == "foreground") {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== setAppIsForeground")
                        mDataTransformUserData?.setAppIsForeground(signalUserIdData!!)
                    }
                } catch (e: Exception) {
                    LogPathUtils.setLogIsSignal_E(TAG, "===setAppIsBackground===error:%s", ExceptionUtils.getStackTrace(e))
                }
            }

            "cd", "mq", "rp", "mmq", "rpr", "dice", "math", "timer", "randomPick" -> {
                // Classroom tool categories are handed over unparsed, with their category and
                // action, to the window data of the addressed group.
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handleControlWindowSignal(commandJson, uid, category, action)
            }

            "classData" -> {
                when (action) {
                    "request" -> {
                        LogPathUtils.setLogIsJoinClass_I("ClassDataManager", "onAppCommandReceived uid: %d,request:%s", uid, p)
                        // The payload carries the uid of the participant being asked. Only that
                        // participant replies.
                        handleClassDataRequest(uid, p.toString())
                    }
                    "requestUpdate" -> {
                        LogPathUtils.setLogIsUpdateClass_I("ClassDataManager", "onAppCommandReceived uid: %d,update:%s", uid, p)
                        // Any participant can ask for a refresh, and the reply is a broadcast
                        // snapshot via sendAllClassData, not the targeted one.
                        sendAllClassData(uid)
                    }
                    "update" -> {
                        LogPathUtils.setLogIsUpdateClass_I("ClassDataManager", "onAppCommandReceived uid: %d,update:%s", uid, p)
                        // b is passed on as messageType and decides how handleClassDataUpdate
                        // treats the answer board (1 relocates it, 2 closes and re-syncs it).
                        handleClassDataUpdate(p.toString(), uid, b)
                    }
                    "sync" -> {
                        LogPathUtils.setLogIsJoinClass_I("ClassDataManager", "onAppCommandReceived uid: %d,response:%s", uid, p)
                        // Only the first sync response is used; handleClassDataSync ignores later
                        // ones.
                        handleClassDataSync(uid, p.toString())
                    }
                }
            }

            "ab" -> {
                // Every answer-board action targets the window id from the top-level "wid". The
                // branch returns at its end.
                val wid3 = parseWid(json)
                when (action) {
                    "layout" -> {
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerLayout(wid3, p.optInt("currLayout"))
                    }
                    "sw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerShow")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerShow(wid3)
                    }
                    "hw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerHide")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerHide(wid3)
                    }
                    "new" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerNew=新增信令回调")
                        val answerNewData = GsonUtils.toBean(p.toString(), AnswerNewData::class.java)
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerNew(wid3, answerNewData.wbid, answerNewData.uid.toLong(), answerNewData.name)
                    }
                    "switch" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  getAnsweSwitchObj=切换答题版的信令")
                        handleAnswerSwitch(wid3, groupId, p.toString())
                    }
                    "rw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerScale $p")
                        val zoomViewBean = GsonUtils.toBean(p.toString(), ZoomViewBean::class.java)
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerScale(wid3, zoomViewBean!!)
                    }
                    "mv" -> {
                        val zoomViewBean = GsonUtils.toBean(p.toString(), ZoomViewBean::class.java)
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerMove")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerMove(wid3, zoomViewBean!!)
                    }
                    "top" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerTop")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerTop(wid3)
                    }
                    "cw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerClose")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerClose(uid, wid3)
                    }
                    "takeback" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerTakeback")
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerTakeback(wid3)
                    }
                    "submit" -> {
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.let {
                            val state = p.optInt("state")
                            // "uid" arrives as a string in the payload and is converted to Long
                            // before it is passed on.
                            val userId = p.optString("uid").toLong()
                            it.onAnswerSubmit(wid3, state, userId)
                        }
                    }
                    "open" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  onAnswerOpen")

                        // A payload that fails to parse as AnswerPositionBean is treated as coming
                        // from an older answer-board version, and the board opens with a null
                        // position.
                        val bean: AnswerPositionBean? = try {
                            val answerPosition = GsonUtils.toBean(p.toString(), AnswerPositionBean::class.java)
                            LogUtils.i(TAG, "answerPosition = %s, bean = %s", p.toString(), answerPosition.toString())
                            answerPosition
                        } catch (_: Exception) {
                            LogUtils.i(TAG, "old answer board version")
                            null
                        }

                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onAnswerOpen(uid, wid3, bean)
                    }
                    "deliver" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived=====  getAnswerDeliverObj")
                        handleAnswerDeliver(p.toString(), wid3, uid, groupId)
                    }
                }
                return
            }

            "background" -> {
                // Records each backgrounded sender once. Custom event 21 clears this list when
                // lock mode is switched off.
                if (!ClassConfigManager.lockList.contains(uid)) {
                    ClassConfigManager.lockList.add(uid)
                }
            }

            "ds" -> {
                when (action) {
                    "sw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerScreenOpenSeat=打开坐席区")
                        mDataTransformUserData?.handlerScreenOpenSeat()
                    }
                    "hw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerScreenCloseSeat=隐藏坐席区")
                        mDataTransformUserData?.handlerScreenCloseSeat()
                    }
                }
            }

            "doc" -> {
                val wid3 = parseWid(json)
                try {
                    // The whole command, not just p, is parsed into PPTH5Entry. A null result logs
                    // the payload and stops handling.
                    val newPpt = GsonUtil.fromJsonObject(commandJson, PPTH5Entry::class.java)
                    if (newPpt == null) {
                        LogUtils.e("paneldata: $commandJson")
                        return
                    }
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerPPTWindow(wid3, newPpt, uid, groupId)
                } catch (e: Exception) {
                    LogPathUtils.setLogIsSignal_E(TAG, "===windowsControl===error:%s", ExceptionUtils.getStackTrace(e))
                }
            }

            "vipkid" -> {
                LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerVipKidCmd")
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerVipKidCmd(commandJson)
            }

            "vipkid_native" -> {
                LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerVipKidNativeCmd")
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerVipKidNativeCmd(commandJson)
            }

            "gd", "gdclassData" -> {
                // Both group categories share one receiver, which dispatches further by action on
                // the parsed payload and the sender uid.
                GroupReceiveMessage.onReceiveGroupMessage(action, p, uid)
            }

            "media" -> {
                if (action == "sy") {
                    LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerMediaSyncData")
                    handleMediaSync(parseWid(json), groupId, p.toString())
                } else if (action == "speed") {
                    val wid2 = parseWid(json)
                    // A missing speed defaults to 100. It is stored on the window data before
                    // changeCourseSpeed runs, so the stored and applied rates agree.
                    val speedRate = p.optInt("speedRate", 100)
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.let {
                        val windowData = it.getWindowDataByWId(wid2)
                        windowData?.speedRate = speedRate
                        it.changeCourseSpeed(wid2, speedRate)
                    }
                }
            }

            "pptMedia" -> {
                when (action) {
                    "sy" -> {
                        val type = p.optString("type")
                        // A missing progress is passed as -1.
                        val progress = p.optInt("progress", -1)
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.syncPPTPlayer(parseWid(json), type, progress, groupId)
                    }
                    "ou" -> {
                        val pptMedia = GsonUtils.toBean(p.toString(), PptMedia::class.java)
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.openPPTPlayer(parseWid(json), pptMedia!!, groupId)
                    }
                    "rw" -> {
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.maxOrMinPPTPlayer(parseWid(json), p.optBoolean("isWindowMax"), groupId)
                    }
                    "speed" -> {
                        val wid3 = parseWid(json)
                        val speedRate = p.optInt("speedRate", 100)
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.let {
                            val windowData = it.getWindowDataByWId(wid3)
                            // For PPT media the rate is stored on the window's pptMedia object
                            // rather than on the window itself; if either is missing, only the
                            // change call runs.
                            windowData?.pptMedia?.speedRate = speedRate
                            it.changeCourseSpeed(wid3, speedRate)
                        }
                    }
                }
            }

            "syncWidData" -> {
                when (action) {
                    "request" -> {
                        val wids: ArrayList<Long>? = try {
                            // Here "wid" is a JSON array of window ids rather than a single id. If
                            // it is not an array, the exception yields null and no reply is sent.
                            val widArray = json.getJSONArray("wid")
                            ArrayList<Long>().apply {
                                for (index in 0 until widArray.length()) add(widArray.getLong(index))
                            }
                        } catch (e: Exception) {
                            LogUtils.w(TAG, "===get wids null error:${ExceptionUtils.getStackTrace(e)}")
                            null
                        }
                        if (wids != null) {
                            mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.sendSyncWidData(uid, wids)
                        }
                    }
                    "sync" -> {
                        val syncWidFile = GsonUtils.toBean(p.toString(), ClassCourseFile::class.java)
                        // Opens the windows described by a snapshot that another participant sent
                        // in reply to a request.
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.openSyncWidData(syncWidFile!!, uid, groupId)
                    }
                }
            }

            "video", "videoOnScreen" -> {
                when (action) {
                    "rw" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerDragVideo groupId:%d", groupId)
                        // The category ("video" or "videoOnScreen") is passed as the action
                        // argument, and the shared remoteStartTime is passed as the move
                        // timestamp.
                        handleDragVideo(category, p.toString(), remoteStartTime, groupId)
                    }
                    "sy" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerVideoHide")
                        handleVideoHide(groupId, p.toString())
                    }
                    "graffiti" -> handleGraffiti(GsonUtils.toBean(p.toString(), ClassCourseFile.Graffiti::class.java), false, uid, groupId)
                    "cameraCover" -> {
                        val cameraCoverData = GsonUtils.toBean(p.toString(), CameraCoverData::class.java)
                        mDataTransformUserData?.setCameraCover(cameraCoverData!!)
                    }
                }
            }

            "laserPot" -> {
                // handleLaserPot applies its own group check, because "laserPot" is not in the
                // group-scoped category list.
                handleLaserPot(action, p, groupId)
            }

            "shareBrowser" -> {
                val wid3 = parseWid(json)
                try {
                    // Browser-share parsing errors are caught here so that a bad payload cannot
                    // escape the dispatcher.
                    BrowserReceiveMessage.onReceiveBrowserMessage(action, p.toString(), wid3)
                } catch (e: Exception) {
                    LogPathUtils.setLogIsSignal_W(TAG, "onAppCommandReceived=====  onReceiveBrowserMessage Exception: " + e.stackTraceToString())
                }
            }

            "screenShare" -> {
                // 共享屏幕信息
                BrowserReceiveMessage.onReceiveScreenMessage(action, p.toString(), uid)
            }

            "privateChat" -> {
                when (action) {
                    "bg" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== startPrivateChat=打开私聊")
                        val signalPrivateChatUids = GsonUtil.fromJsonObject(p.toString(), SignalPrivateChatUids::class.java)
                        mDataTransformUserData?.startPrivateChat(signalPrivateChatUids?.uids)
                    }
                    "end" -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== startPrivateChat=结束私聊")
                        mDataTransformUserData?.endPrivateChat()
                    }
                }
            }

            "roster" -> {
                if (TextUtils.equals(action, "refresh")) {
                    // A roster refresh is honoured only if its remote send time is strictly newer
                    // than the last one honoured. With a last value of 1000, st 1000 is discarded
                    // and st 1200 is processed and becomes the new last value. A command without a
                    // remote object gets st 0, which never passes.
                    val reloadClassSessionEvent = GsonUtil.fromJsonObject(p.toString(), ReloadClassSessionEvent::class.java)
                    if (reloadClassSessionEvent != null) {
                        val st = remote?.getLong("st") ?: 0L
                        reloadClassSessionEvent.timestamp = st
                        // lastReloadTimestamp lives in the companion and unRegister() does not
                        // reset it, so ordering persists across class sessions in the same
                        // process.
                        if (st <= lastReloadTimestamp) {
                            LogPathUtils.setLogIsSignal_W(TAG, "onAppCommandReceived reloadClassSessionEvent: Discard signaling, LastReloadClassSessionTimestamp:%d ,event:%s", lastReloadTimestamp, reloadClassSessionEvent)
                            return
                        }
                        lastReloadTimestamp = st
                        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== reloadClassSession Event:%s", reloadClassSessionEvent)
                        classStateChangeIml?.onReceiveReloadClassSessionEvent(reloadClassSessionEvent)
                    } else {
                        LogPathUtils.setLogIsSignal_W(TAG, "onAppCommandReceived===== reloadClassSessionEvent, bug event is null.")
                    }
                }
            }
        }
    }
    // endregion onAppCommandReceived

    // region onAppDataReceived
    fun onAppDataReceived(byteBuffer: ByteBuffer, uid: Long) {
        if (!ClassConfigManager.isReceiveSignal) {
            LogUtils.i(TAG, "onAppDataReceived is isReceiveSignal =false")
            return
        }

        val size = byteBuffer.remaining()
        val bArr = ByteArray(size)
        // Consumes every remaining byte of the buffer before any validation, so the caller's
        // buffer position ends at its limit even when the frame is rejected.
        byteBuffer.get(bArr)
        if (size < 4) return

        val jsonLength = ByteArray(4)
        System.arraycopy(bArr, 0, jsonLength, 0, 4)
        val bytes2Int = KotlinNoneUtils.bytes2Int(jsonLength, 4)
        // Rejects a negative length or one that would reach past the frame, so the copies below
        // cannot index out of range.
        if (bytes2Int < 0 || bytes2Int > size - 4) {
            LogPathUtils.setLogIsSignal_W(TAG, "onAppDataReceived invalid json length:%d ,size:%d ,uid:%d", bytes2Int, size, uid)
            return
        }
        val jsonBytes = ByteArray(bytes2Int)
        System.arraycopy(bArr, 4, jsonBytes, 0, bytes2Int)
        val json = String(jsonBytes, Charsets.UTF_8)

        LogPathUtils.setLogIsSignal_I(TAG, StringBuilder().apply {
            append("onAppDataReceived:\n")
            append("──────────────────────────────────────────────────────────────────────────────────────\n")
            append("json:")
            append("\n")
            append(json)
            append("\n")
            append("──────────────────────────────────────────────────────────────────────────────────────")
        }.toString())

        // 解析 json
        val mObj = try {
            JSONObject(json)
        } catch (e: Exception) {
            LogPathUtils.setLogIsSignal_E(TAG, "onAppDataReceived create JSONObject fail,:%s", ExceptionUtils.getStackTrace(e))
            return
        }

        val groupId = mObj.optLong("groupId", 0L)

        val category = mObj.optString("c")
        // Unlike app commands, binary data needs both a category and an action. Either one missing
        // drops the frame.
        if (category.isNullOrBlank()) {
            LogPathUtils.setLogIsSignal_W(TAG, " onAppDataReceived category is isNullOrBlank")
            return
        }

        val action = mObj.optString("a")
        if (action.isNullOrBlank()) {
            LogPathUtils.setLogIsSignal_W(TAG, " onAppDataReceived action is isNullOrBlank")
            return
        }

        // Applies the same group filter as commands. "gd" frames are filtered only for the "ous"
        // and "exchangeVideos" actions, so "sendPreview" frames pass whatever their groupId.
        if (isUndisposedCategory(category, action)) {
            if (groupId != 0L && groupId != ClassConfigManager.enterGroupId) {
                LogPathUtils.setLogIsSignal_I(TAG, "onAppDataReceived undisposed c:%s, a:%s ,uid:%d ,groupId:%d ,enterGroupId:%d", category, action, uid, groupId, ClassConfigManager.enterGroupId)
                return
            }
        }

        var p = mObj.optJSONObject("p")
        if (p == null) p = JSONObject()

        val remote = mObj.optJSONObject("remote")
        // Binary data also refreshes remoteStartTime, which later app commands fall back on when
        // they carry no remote object.
        if (remote != null) remoteStartTime = remote.optLong("st")

        // Only two category and action pairs use binary frames; any other valid frame is parsed,
        // logged and then ignored.
        when {
            (category == "shareBrowser" && action == "sharePicture") -> {
                val shareStage = ClassConfigManager.mCurrentShareStage
                // A shared picture is accepted only while following a share (synced or not) and
                // only from the current sharer; frames from anyone else are logged and dropped.
                if ((shareStage == ShareStage.SYNC_FOLLOW || shareStage == ShareStage.UNSYNC_FOLLOW) && ClassConfigManager.mShareUid == uid) {
                    // Tail length is the frame size minus the 4-byte prefix and the JSON length.
                    // It is 0 when the frame has no tail.
                    val dst = ByteArray(size - 4 - bytes2Int)
                    System.arraycopy(bArr, bytes2Int + 4, dst, 0, size - 4 - bytes2Int)
                    BrowserReceiveMessage.onReceiveBrowserImgMessage(uid, dst, p.toString())
                } else LogUtils.w(TAG, "onAppDataReceived mShareUid:%d,sendUid:%d,mCurrentShareStage:%s", ClassConfigManager.mShareUid, uid, ClassConfigManager.mCurrentShareStage)
            }
            (category == "gd" && action == "sendPreview") -> {
                val dst = ByteArray(size - 4 - bytes2Int)
                System.arraycopy(bArr, bytes2Int + 4, dst, 0, size - 4 - bytes2Int)
                GroupReceiveMessage.onReceiveGroupImg(dst, p, groupId)
            }
        }
    }
    // endregion onAppDataReceived

    // 信令重试超时失败
    override fun onCustomSignalLoss(uuid: String?) {
        ReportHandler.getInstance().sendSignalLoss(uuid)
        LogPathUtils.setLogIsSignal_I(TAG, "===onCustomSignalLoss===uuid:%d ,myId:%d", uuid, myId)
    }

    // 用户离开房间回调
    fun onLeaveChange(uId: Long, reason: Int) {
        mDataCreateManager?.mClassDataMap?.forEach { (_, classData) ->
            classData.dataTransformWindowData.onLeaveChange(uId, reason)
        }
    }

    // 有用户加入
    fun onNewUserJoin(isMySelf: Boolean, uid: Long, userdata: UserData) {
        // A teacher-role user joining while groupStatus is 2 is also reported to the group data,
        // before the per-group window notifications below.
        if (ClassConfigManager.groupStatus == 2 && ConstantUtils.isTeach(userdata.roleType)) {
            mDataTransformGroupData?.onNewUserJoin(uid)
        }

        mDataCreateManager?.mClassDataMap?.forEach { (_, classData) ->
            classData.dataTransformWindowData.onNewUserJoin(isMySelf, uid, userdata)
        }
    }

    /**
     * Entry point for legacy custom signals. The option is turned back into JSON to read the
     * numeric event. The info must be present, and the signal timestamp passes the same stale
     * check as commands. The info is then turned into JSON text and dispatched: event 15 shows a
     * special message, and the other numbers go to the when below. Unknown events do nothing.
     */
    override fun onReceiveCustomSignal(customSignal: CustomSignal?) {
        if (customSignal == null) {
            LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal=== customSignal is NUll")
            return
        }

        if (customSignal.option == null) {
            LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal==  option is NULL")
            return
        }

        // The option object is serialised back to text so that it can be parsed into OptionEvent,
        // whose event field selects the handler.
        val textOption = GsonUtils.toJSONString(customSignal.option)
        if (textOption.isNullOrEmpty()) {
            LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal==  textOption is NULL")
        } else {
            LogPathUtils.setLogIsSignal_I(TAG, StringBuilder().apply {
                append("onReceiveCustomSignal:\n")
                append("──────────────────────────────────────────────────────────────────────────────────────\n")
                append("printOldLog:\n")
                append("uuid:")
                append(customSignal.uuid)
                append("\n")
                append("category:")
                append(customSignal.category)
                append("\n")
                append("from:")
                append(customSignal.from)
                append("\n")
                append("to:")
                append(customSignal.to)
                append("\n")
                append("timestamp:")
                append(customSignal.timestamp)
                append("\n")
                append("joinClassTime:")
                append(joinClassTime)
                append("\n")
                append("option:")
                append(customSignal.option)
                append("\n")
                append("info:")
                append(customSignal.info)
                append("\n")
                append("──────────────────────────────────────────────────────────────────────────────────────\n")
                append("")
            }.toString())
        }

        // Parsing runs even when textOption was empty; only the log above reacts to that case.
        val optionEvent = GsonUtil.fromJsonObject(textOption, OptionEvent::class.java)
        val event = optionEvent.event

        if (customSignal.info == null) {
            LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal=== info is NULL")
            return
        }

        // Same stale rule as app commands, but using the signal's own timestamp, and the
        // early-arrival report is tagged "old" instead of "new".
        if (joinClassTime != 0L && joinClassTime > customSignal.timestamp) {
            if (joinClassTime - customSignal.timestamp > signalTimeoutMillis) {
                LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal===more than 5s,return")
                return
            } else {
                LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal===acceptancePrecedesAccessionTime")
                ReportHandler.getInstance().reportAcceptancePrecedesAccessionTime("old", textOption!!)
            }
        }

        val content = GsonUtils.toJSONString(customSignal.info)
        if (content.isNullOrEmpty()) {
            LogPathUtils.setLogIsSignal_W(TAG, "onReceiveCustomSignal=== info is NULL")
        } else {
            if (event == 15) {
                val specialMsgBean = GsonUtils.toBean(content, SpecialMsgBean::class.java)
                if (specialMsgBean != null) {
                    LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal=== onSpecialMsg")
                    onSpecialMsg(specialMsgBean)
                }
            } else {
                when (event) {
                    // Microphone (1) and camera (2) changes share one handler. The event number
                    // tells them apart there, and the signal timestamp lets the handler order
                    // updates.
                    1, 2 -> {
                        val signalDeviceData = GsonUtils.toBean(content, SignalDeviceData::class.java)
                        if (signalDeviceData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_1,2===deviceData is NUll")
                            return
                        }
                        try {
                            when (event) {
                                1 -> LogPathUtils.setLogIsMic_I(TAG, "onReceiveCustomSignal text:%s", content)
                                2 -> LogPathUtils.setLogIsCamera_I(TAG, "onReceiveCustomSignal text:%s", content)
                            }
                            mDataTransformUserData?.handlerDeviceData(event, signalDeviceData, customSignal.timestamp)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_1,2===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    3 -> {
                        // Kick signals sent even a moment before joining are ignored. That is
                        // stricter than the general rule above, which still processes signals up
                        // to signalTimeoutMillis early.
                        if (customSignal.timestamp < joinClassTime) {
                            LogPathUtils.setLogIsSignal_I(TAG, "The signaling is sent earlier than the classroom time and is not processed，kicked")
                            return
                        }
                        val signalKickOutData = GsonUtils.toBean(content, SignalKickOutData::class.java)
                        if (signalKickOutData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_3==deviceData is signalKickOutData")
                            return
                        }

                        try {
                            // The kick applies to this device only if our uid is listed and any of
                            // these hold: the signal has no lastJoinTime, its lastJoinTime matches
                            // our recorded join, it names no device, or it names this device. For
                            // example, a kick with another device's id and a different
                            // lastJoinTime is ignored, so a newer login on another device keeps
                            // this one.
                            if (signalKickOutData.members.contains(NeuApiUtils.getInstance().mySelfUId)) {
                                if (signalKickOutData.lastJoinTime == 0L ||
                                    ClassConfigManager.lastJoinTime == signalKickOutData.lastJoinTime ||
                                    StringUtils.isEmpty(signalKickOutData.deviceId) ||
                                    signalKickOutData.deviceId == ConstantUtils.deviceId
                                ) {
                                    mDataTransformUserData?.handlerSignalKickOutData(signalKickOutData)
                                    LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_3=踢出信令")
                                }
                            }
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_3===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    4 -> {
                        val signalDealData = GsonUtils.toBean(content, SignalDealData::class.java)
                        if (signalDealData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_4==deviceData is NULL")
                            return
                        }
                        try {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_4=结束课堂信令")
                            mDataTransformUserData?.handlerSignalEndClassData(signalDealData)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_4===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    5 -> {
                        val signalCupData = GsonUtils.toBean(content, SignalCupData::class.java)
                        if (signalCupData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_5 data is null")
                            return
                        }
                        try {
                            // The global animation id is updated first. The preview selection is
                            // then changed only when it differs: the preview with the same id is
                            // looked up, and the default preview is used when none matches, then
                            // marked selected.
                            val id = signalCupData.cupAnimationId
                            ClassConfigManager.cupAnimationId = id
                            LogPathUtils.setLogIsSignal_I(TAG, "CLASS_EVENT_5 %s, %s", id, signalCupData.addCount)
                            val preview = ClassConfigManager.previewData
                            if (preview.cupAnimationId != id) {
                                var newPreview: PreviewData? = null
                                for (previewData in ClassConfigManager.previewDataList) {
                                    if (previewData.cupAnimationId == id) {
                                        newPreview = previewData
                                        break
                                    }
                                }
                                if (newPreview == null) newPreview = ClassConfigManager.DEFAULT_CUP_PREVIEW_DATA
                                newPreview.isSelected = true
                                ClassConfigManager.previewData = newPreview
                            }
                            mDataTransformUserData?.handlerCupDataResult(signalCupData)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_5 error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    6 -> {
                        // Marks the go-on signal as received and stops polling for it before
                        // parsing, so even an unparsable payload ends the request loop.
                        ClassConfigManager.isHasGoOnSignal = true
                        SysClassDataManager.getInstance().stopRequestGoOnSignal()
                        val signalGoOnData = GsonUtils.toBean(content, SignalGoOnData::class.java)
                        if (signalGoOnData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_6==goOnData is null")
                            return
                        }
                        try {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_6=上下台信令")
                            mDataTransformUserData?.handlerSignalGoOnData(signalGoOnData)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_6===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    7 -> {
                        val signalDrawData = GsonUtils.toBean(content, SignalDrawData::class.java)
                        if (signalDrawData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_7==drawData is null")
                            return
                        }
                        try {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_7=画笔授权信令")
                            mDataTransformUserData?.handlerDrawDataResult(signalDrawData)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_7===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    8 -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_8=释放共享屏幕权限")
                        val signalAcquiredScreenData = GsonUtils.toBean(content, SignalAcquiredScreenData::class.java)
                        if (signalAcquiredScreenData != null) {
                            // Copies the screen-share limits into global config. A null bean
                            // leaves the previous limits in place.
                            ClassConfigManager.banVideoOnScreenShareStage = signalAcquiredScreenData.banVideoOnScreenShareStage
                            ClassConfigManager.banToolsOnScreenShare = signalAcquiredScreenData.banToolsOnScreenShare
                            ClassConfigManager.maxShowTools = signalAcquiredScreenData.maxShowTools
                            ClassConfigManager.maxSharedScreenPeopleNumber = signalAcquiredScreenData.videoNumOnScreenShare
                        }
                    }

                    // 开关录制
                    9 -> {
                        val signalRecordingData = GsonUtils.toBean(content, SignalRecordingData::class.java)
                        if (signalRecordingData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_9==signalRecordingData is null")
                            return
                        }

                        try {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_9=开关录制")
                            mDataTransformUserData?.onRecording(event, signalRecordingData)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_9===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    // 昵称更改通知
                    10 -> {
                        val signalUpdateNicknameData = GsonUtils.toBean(content, SignalUpdateNicknameData::class.java)
                        if (signalUpdateNicknameData == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_10==toBean is null")
                            return
                        }
                        LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_10=修改昵称")
                        mDataTransformUserData?.replaceNickName(signalUpdateNicknameData)
                    }

                    // 审核更新
                    11 -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_11=审核更新")
                        if (StringUtils.isEmpty(content)) return

                        val signalCheckData: SignalCheckData? = GsonUtils.toBean(content, SignalCheckData::class.java)
                        if (signalCheckData != null) mDataTransformUserData?.handlerCheckStudentJoinResult(signalCheckData)
                    }

                    // 开启/关闭自动轮播
                    12 -> {
                        val signal = GsonUtil.fromJsonObject(content, SignalAutoRotationCB::class.java)
                        if (signal == null) {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_12==signal is null")
                            return
                        }
                        try {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_12=开启/关闭自动轮播")
                            mDataTransformUserData?.handlerAutoRotationCB(signal)
                        } catch (e: Exception) {
                            LogPathUtils.setLogIsSignal_E(TAG, "CLASS_EVENT_12===error:%s", ExceptionUtils.getStackTrace(e))
                        }
                    }

                    // 老师助教的审核同步
                    13 -> {
                        LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_13=老师助教的审核同步")
                        if (StringUtils.isEmpty(content)) return
                        val signal = GsonUtils.toBean(content, SignalCheckFuncStateData::class.java)
                        if (signal != null) mDataTransformUserData?.handlerCheckFuncStateResult(signal)
                    }

                    // 设置助教
                    14 -> {
                        val signal = GsonUtils.toBean(content, SetAssistantBean::class.java)
                        if (signal != null) {
                            LogPathUtils.setLogIsSignal_I(TAG, "onReceiveCustomSignal==  CLASS_EVENT_14=设置助教")
                            mDataTransformUserData?.updateAssistant(signal)
                            val isAssistant = signal.newAssistant == NeuApiUtils.getInstance().mySelfUId
                            // The change of assistant is applied to the main group (id 0): its
                            // mini windows are closed, with whether we are now the assistant
                            // passed along, and its answer board is closed.
                            mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.handlerCloseAllMiniWindow(isAssistant)
                            mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.onAnswerClose()
                        } else {
                            LogPathUtils.setLogIsSignal_W(TAG, "CLASS_EVENT_12==toBean is null")
                        }
                    }

                    16 -> {
                        val hostOnlyEvent = GsonUtils.toBean(content, HostOnlyEvent::class.java)
                        if (hostOnlyEvent != null) mDataTransformUserData?.handlerHostOnlyEvent(hostOnlyEvent)
                    }

                    // 上传日志
                    18 -> {
                        // Asks LogUploader to upload logs, passing the current date formatted by
                        // TimeUtils as the time argument.
                        val currentDate = TimeUtils.timeEYMDChinese(System.currentTimeMillis())
                        LogUploader.uploadLog("onReceiveCustomSignal(18)", timeArgs = arrayOf(currentDate))
                    }

                    // 手动录课
                    19 -> {
                        // The recorder data is saved under the current lesson id and then read
                        // back. The listener receives the stored value, and only if the read
                        // returns non-null.
                        AccountManager.getInstance().setSaveRecorderData(ClassConfigManager.lessonId, content)
                        val recorderData = AccountManager.getInstance().getSaveRecorderData(ClassConfigManager.lessonId)
                        if (recorderData != null) mDataTransformUserData?.mDataChangeIml?.onRecorder(recorderData)
                    }

                    // 是否显示手动举手
                    20 -> {
                        val signalShowHandData = GsonUtils.toBean(content, SignalShowHandData::class.java)
                        // A control value of 1 stores true for "is_show_hand"; any other value
                        // stores false.
                        NewSpUtils.saveData("is_show_hand", signalShowHandData.control == 1)
                    }

                    // 锁定模式
                    21 -> {
                        val signalShowHandData = GsonUtils.toBean(content, SignalShowHandData::class.java)
                        if (signalShowHandData != null) {
                            ClassConfigManager.mIsLockMode = signalShowHandData.control == 1
                            // Leaving lock mode clears lockList, the set of backgrounded senders
                            // that the "background" command fills.
                            if (!ClassConfigManager.mIsLockMode) ClassConfigManager.lockList.clear()
                            mDataTransformUserData?.mDataChangeIml?.onLockMode()
                        }
                    }

                    // 用户加入
                    23 -> {
                        val memberInfoEntity = GsonUtils.toBean(content, MemberInfoEntity::class.java)
                        if (memberInfoEntity != null) {
                            // A joined member is removed from the pending join map before the
                            // member info is applied.
                            ClassConfigManager.removeJoinMap(memberInfoEntity.uid)
                            mDataTransformUserData?.memberInfo(memberInfoEntity)
                        }
                    }

                    // 设置奖杯动画信令通知
                    24 -> {
                        val data = GsonUtils.toBean(content, ModifyRewardStyleData::class.java)
                        ClassConfigManager.cupAnimationId = data.cupAnimationId
                        val preview = ClassConfigManager.previewData
                        // Unlike event 5, this event always records the random flag and always
                        // notifies the listener. It also deselects the old preview before picking
                        // the matching one or falling back to the default.
                        if (ClassConfigManager.cupAnimationId != preview.cupAnimationId) {
                            preview.isSelected = false
                            var newPreview: PreviewData? = null
                            for (previewData in ClassConfigManager.previewDataList) {
                                if (previewData.cupAnimationId == ClassConfigManager.cupAnimationId) {
                                    newPreview = previewData
                                    break
                                }
                            }
                            if (newPreview == null) newPreview = ClassConfigManager.DEFAULT_CUP_PREVIEW_DATA
                            newPreview.isSelected = true
                            ClassConfigManager.previewData = newPreview
                        }
                        ClassConfigManager.isCupAnimationRandom = data.cupAnimationRandom
                        mDataTransformUserData?.mDataChangeIml?.updateCupAnimationStyle()
                    }

                    // 全部开麦 / 取消全部开麦
                    25 -> {
                        val allOpenMicBean = GsonUtils.toBean(content, AllOpenMicBean::class.java)
                        // control is kept in global config, and the listener is told whether it
                        // equals 1 (all microphones open).
                        ClassConfigManager.control = allOpenMicBean.control
                        mDataTransformUserData?.mDataChangeIml?.updateOpenMicConfig(allOpenMicBean.control == 1)
                    }

                    // 送礼开关
                    26 -> {
                        val jsonObject = JSONObject(content)
                        val control = jsonObject.getInt("control")
                        val trigger = jsonObject.getLong("trigger")
                        // control 1 starts gifting and any other value closes it. The trigger
                        // value is handed to the gift data for both.
                        val actionGift = if (control == 1) "gift_action_start" else "gift_action_close"
                        mDataTransformGiftData?.onReceiveGiftMessage(actionGift, jsonObject, trigger)
                    }

                    // 收到送礼消息
                    27 -> {
                        val jsonObject = JSONObject(content)
                        val trigger = jsonObject.getLong("trigger")
                        mDataTransformGiftData?.onReceiveGiftMessage("gift_action_send", jsonObject, trigger)
                    }

                    // 自由麦
                    28 -> {
                        val jsonObject = JSONObject(content)
                        // A missing "handUpToSeat" reads as 0 before it is converted into a
                        // ControlVideoType.
                        ClassConfigManager.controlVideoType = ControlVideoType.createControlVideoType(jsonObject.optInt("handUpToSeat"))
                        mDataTransformUserData?.mDataChangeIml?.onControlVideoTypeChange(ClassConfigManager.controlVideoType)
                    }
                }
            }
        }
    }

    /**
     * Doodle commands obey the same global receive switch. Every command goes to DoodleManager
     * with the one shared listener instance.
     */
    override fun onReceiveDoodleCommand(data: ByteBuffer?, from: Long) {
        if (!ClassConfigManager.isReceiveSignal) {
            LogUtils.i(TAG, "onReceiveDoodleCommand is isReceiveSignal =false")
            return
        }
        DoodleManager.instance().receiveCommand(data, from, doodleCommandListener)
    }

    // 特殊消息通知
    fun onSpecialMsg(toBean: SpecialMsgBean) {
        val list = arrayListOf<SpecialMsgDialog.SpecialBean>()
        val specialBean = SpecialMsgDialog.SpecialBean()
        specialBean.key = toBean.sender ?: ""
        specialBean.value = toBean.msg ?: ""
        specialBean.time = toBean.sendTime
        list.add(specialBean)
        mDataCreateManager?.userDataChangeManager?.onSpecialMsg(list)
    }

    /** 页面控制命令 */
    private fun handleTurnPage(
        payload: String,
        wid: Long,
        uid: Long,
        groupId: Long
    ) {
        // An empty payload or one that does not parse is ignored. Exceptions thrown by the page
        // handler are logged, not propagated.
        if (StringUtils.isEmpty(payload)) return

        val turnPageData: TurnPageData? = GsonUtils.toBean(payload, TurnPageData::class.java)
        if (turnPageData != null) {
            try {
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerPage(wid, turnPageData, uid, groupId)
            } catch (e: Exception) {
                LogUtils.e(TAG, "===setPagerNumber===error:${ExceptionUtils.getStackTrace(e)}")
            }
        }
    }

    /** 课件同步滚动 */
    private fun handleSyncScroll(wid: Long, groupId: Long, enabled: Boolean, currentPage: Float) {
        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.setCourseSyncScroll(wid, groupId, enabled, currentPage)
    }

    /** 激光笔绘制 */
    private fun handleLaserPot(action: String, payload: JSONObject, groupId: Long) {
        // Laser commands for another non-zero group are dropped. The id passed to move and open is
        // read from the payload key "groupId", defaulting to 0, while close receives the command's
        // groupId.
        if (groupId != 0L && groupId != ClassConfigManager.enterGroupId) return
        val tx = payload.optDouble("tx", 0.0).toFloat()
        val ty = payload.optDouble("ty", 0.0).toFloat()
        val visible = payload.optBoolean("visible")
        val wid = payload.optLong("groupId")
        when (action) {
            "mv" -> mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.moveLaserPot(wid, tx, ty, visible)
            "ou" -> mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.openLaserPot(wid, tx, ty)
            "cw" -> mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.closeLaserPot(groupId)
        }
    }

    /** 处理视频拖拽信令 */
    private fun handleDragVideo(action: String, payload: String, st: Long, groupId: Long) {
        // An empty payload or one that does not parse ends handling before any state changes.
        if (StringUtils.isEmpty(payload)) return
        val signalVideoMoveData = GsonUtils.toBean(payload, SignalVideoMoveData::class.java) ?: return

        try {
            // The move is stamped with the remote send time, so the move data can order drags.
            signalVideoMoveData.st = st
            // Negative coordinates are clamped to 0. For example, tx -0.2 becomes 0.0 before
            // delivery.
            if (signalVideoMoveData.tx < 0.0F) signalVideoMoveData.tx = 0.0F
            if (signalVideoMoveData.ty < 0.0F) signalVideoMoveData.ty = 0.0F

            // In grid layout (not auto layout, f 3, screen not open), pan moves are ignored.
            if (!signalVideoMoveData.isVideoLayoutAuto && signalVideoMoveData.f == 3 && !ClassConfigManager.isScreenOpen) {
                LogUtils.i(TAG, "handlerDragVideo--宫格布局下不处理平移信令")
                return
            }

            // When only completed actions are wanted, intermediate moves of kinds 2 and 3 are
            // dropped; other kinds still pass.
            if (ClassConfigManager.isForbidActionEndFalseState && !signalVideoMoveData.isActionEnd) {
                if (signalVideoMoveData.f == 2 || signalVideoMoveData.f == 3) return
            }

            // false marks the drag as coming from a remote signal rather than a local gesture.
            mDataCreateManager?.byGroupIdFindDataTransformMoveData(groupId)?.handlerDragVideo(false, action, signalVideoMoveData)
        } catch (e: Exception) {
            LogUtils.i(TAG, "===handlerDargVideo===${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /** 举手 */
    private fun handleHandUp(groupId: Long, uid: Long, payload: String) {
        if (StringUtils.isEmpty(payload)) return
        // The sender uid overrides any uid inside the payload, so hand-up is attributed to whoever
        // sent it.
        val signalHandUp = GsonUtils.toBean(payload, SignalHandUp::class.java) ?: return
        signalHandUp.uid = uid
        LogPathUtils.setLogIsSignal_I(TAG, "onAppCommandReceived===== handlerHandUpResult")
        mDataTransformUserData?.handlerHandUpResult(groupId, signalHandUp)
    }

    /** 用户栏 */
    fun memberInfo(info: MemberInfoEntity) {
        LogUtils.i(TAG, "memberInfo")
        mDataTransformUserData?.memberInfo(info)
    }

    /** 请求用户信息回调 */
    fun memberLists(entity: ClassMembersEntity, list: List<Long>) {
        mDataTransformUserData?.memberLists(entity, list)
    }

    /** 处理聊天禁言 */
    private fun handleChatSpeak(json: JSONObject, p: JSONObject, groupId: Long) {
        try {
            if (p.getInt("status") != 0) {
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handerBanMute()
            }
            IMAdapter.getInstance().sendSpeakInfo(json)
        } catch (e: Exception) {
            LogUtils.i(TAG, "handlerChatSpeak数据解析异常")
        }
    }

    /** 媒体播放状态同步 */
    private fun handleMediaSync(wid: Long, groupId: Long, payload: String) {
        // Progress text containing a dot is scaled by 1000 and truncated: "12.5" becomes 12500,
        // while "12500" stays 12500. A null or missing progress stays -1. A parse failure is only
        // logged, so the handler is still called with whatever type and progress had been read,
        // for example "" and -1.
        var type = ""
        var progress = -1
        LogUtils.i(TAG, "  handlerMediaSyncData  s = $payload, wid = $wid")

        if (StringUtils.isEmpty(payload)) return
        try {
            val jsonObject = JSONObject(payload)
            type = jsonObject.get("type") as String
            if (jsonObject.isNull("progress") != true) {
                val text = jsonObject.get("progress")
                val textProgress = text.toString()
                if (textProgress.isNotEmpty()) {
                    progress = if (textProgress.contains(".")) {
                        (textProgress.toDouble() * 1000).toInt()
                    } else {
                        textProgress.toInt()
                    }
                }
            }
            LogUtils.i(TAG, "  handlerMediaSyncData  progress = $progress")
        } catch (e: JSONException) {
            LogUtils.e(TAG, "===handlerMediaSyncData===JSONException:${ExceptionUtils.getStackTrace(e)}")
        } catch (e: NumberFormatException) {
            LogUtils.e(TAG, "===handlerMediaSyncData===NumberFormatException:${ExceptionUtils.getStackTrace(e)}")
        }

        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerMediaSyncData(type, progress, wid, groupId)
    }

    /** 处理视频隐藏与布局信令 */
    private fun handleVideoHide(groupId: Long, payload: String) {
        // Each field is applied only when present, so a payload can change visibility, layout mode
        // or both.
        LogUtils.i(TAG, "handlerVideoHide---text=$payload")
        if (StringUtils.isEmpty(payload)) return
        try {
            val videoState = GsonUtil.fromJsonObject(payload, VideoStateData::class.java)

            if (videoState.isHidden != null) {
                mDataCreateManager?.byGroupIdFindDataTransformMoveData(groupId)?.handlerVideoHide(false, videoState.isHidden)
            }
            if (videoState.isVideoLayoutAuto != null) {
                mDataCreateManager?.byGroupIdFindDataTransformMoveData(groupId)?.handlerVideoLayout(false, videoState.isVideoLayoutAuto)
            }
        } catch (e: JSONException) {
            LogUtils.e(TAG, "===handlerVideoHide===JSONException:${ExceptionUtils.getStackTrace(e)}")
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            LogUtils.e(TAG, "===handlerVideoHide===NumberFormatException:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /** 处理Graffiti */
    private fun handleGraffiti(graffiti: ClassCourseFile.Graffiti?, isSync: Boolean, uid: Long, groupId: Long) {
        // A snapshot or command without a graffiti map is logged and ignored. Otherwise the open
        // flag chooses between opening with the map (passing isSync and uid) and closing.
        val graffitiWb: HashMap<String, String>? = graffiti?.graffitiWb
        if (graffitiWb != null) {
            if (graffiti.open) {
                LogPathUtils.LogIsGraffiti_I(TAG, "graffiti is open")
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onGraffitiOpen(graffitiWb, isSync, uid)
            } else {
                LogPathUtils.LogIsGraffiti_I(TAG, "graffiti is close")
                mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.onGraffitiClose(graffitiWb)
            }
        } else {
            LogPathUtils.LogIsGraffiti_W(TAG, "graffitiWb is null!!!")
        }
    }

    /** 处理课堂数据更新 */
    private fun handleClassDataUpdate(payload: String, uid: Long, messageType: Int) {
        // Applies a class-state broadcast. Order: the sync manager is told an update began, then
        // seat area, windows, answer board, teaching tools and camera covers are applied, and
        // finally the update is reported finished. An unparsable payload skips all of it,
        // including both notifications.
        if (StringUtils.isEmpty(payload)) return
        val classCourseFile = GsonUtils.toBean(payload, ClassCourseFile::class.java)
        if (classCourseFile != null) {
            // 更新成功响应处理
            SysClassDataManager.getInstance().onHandlerUpdate()

            // 坐席区开关
            if (classCourseFile.seatArea.isVisible) {
                LogPathUtils.setLogIsUpdateClass_I(TAG, "updateClass seatArea open")
                // needSeatFinishSys records the seat state (2 open, 1 closed). When open, video
                // status is also re-synced from the snapshot.
                ClassConfigManager.needSeatFinishSys = 2
                mDataTransformUserData?.handlerScreenOpenSeat()
                mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.handlerSysVideoStatus(0L, classCourseFile)
            } else {
                LogPathUtils.setLogIsUpdateClass_I(TAG, "updateClass seatArea close")
                ClassConfigManager.needSeatFinishSys = 1
                mDataTransformUserData?.handlerScreenCloseSeat()
            }

            // 更新窗口数据
            mDataCreateManager?.byGroupIdFindClassData(0L)?.dataTransformWindowData?.updateWindowDatas(classCourseFile, uid, 0L, messageType)

            LogUtils.i(TAG, "updateClass handlerAnswerBoard:$classCourseFile")

            val teachingTools = classCourseFile.teachingTools
            val ab = classCourseFile.answerBoard
            var at: ClassCourseFile.TeachingTool? = null
            // If several tools have category "ab", the last one wins as the answer-board tool.
            for (tool in teachingTools) {
                if (tool.c == "ab") at = tool
            }

            if (ab != null) {
                // messageType 1 only repositions an existing board and needs the "ab" tool entry.
                // 2 closes the local board and rebuilds it from the snapshot. Other values leave
                // it alone.
                when (messageType) {
                    1 -> if (at != null) mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.updateAnswerLocation(at)
                    2 -> {
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.onAnswerClose()
                        ControlWindowManager.getInstance().handlerSyncedAnswerBoard(ab, at, uid) // 答题版
                    }
                }
            }

            // 处理更新教具栏
            ControlWindowManager.getInstance().handleUpdateTeachingTools(teachingTools, uid)

            // 处理摄像头遮挡
            val cameraCoverList = classCourseFile.cameraCover
            // When our camera is not in use, our own uid is removed from the snapshot's cover
            // list, so a remote list cannot cover our own video.
            if (!ClassConfigManager.isCameraInUse && cameraCoverList != null) {
                cameraCoverList.remove(NeuApiUtils.getInstance().mySelfUId.toString())
            }
            if (cameraCoverList != null && cameraCoverList.isNotEmpty()) {
                cameraCoverList.forEach {
                    mDataTransformUserData?.setCameraCover(CameraCoverData(it, true))
                }
            }

            SysClassDataManager.getInstance().onHandlerUpdateEnd()
        } else {
            LogPathUtils.setLogIsUpdateClass_W(TAG, "updateClass data is NULL!!!")
        }
    }

    /** 处理窗口操作 */
    private fun handleWindowsControl(wid: Long, type: Int, payload: String, uid: Long, groupId: Long) {
        // Runs the window operation chosen from the type code in onAppCommandReceived. Parse
        // exceptions anywhere here are logged and the command is dropped.
        try {
            when (type) {
                1 -> {
                    // An open payload that does not parse returns before any window is created.
                    val data = GsonUtils.toBean(payload, OpenFileBean::class.java) ?: return
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerOpenWindow(wid, data, uid, groupId)
                }
                2 -> {
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerCloseWindow(wid, groupId)
                }
                3 -> {
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerHideWindow(wid, uid, groupId)
                }
                4 -> {
                    val ob = JSONObject(payload)
                    val showTime = ob.optLong("lastShowTime")
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.let {
                        // lastShowTime is stored on the window data before the show call, so the
                        // show handler sees the new value.
                        it.getWindowDataByWId(wid)?.lastShowTime = showTime
                        it.handlerShowWindow(wid, uid, groupId)
                    }
                }
                5 -> {
                    val data = GsonUtils.toBean(payload, ZoomViewBean::class.java)
                    if (data != null) {
                        // Intermediate zoom and move steps are dropped when only completed actions
                        // are wanted.
                        if (ClassConfigManager.isForbidActionEndFalseState && !data.actionEnd) return
                        mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerZoomWindow(wid, data, uid, groupId)
                    }
                }
                6 -> {
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(groupId)?.handlerTopWindow(wid, uid, groupId)
                }
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "===windowsControl===error:${ExceptionUtils.getStackTrace(e)}")
        }
    }

    /** 作为非在课人员，处理课堂详情信息 */
    private fun handleClassDataSync(uid: Long, payload: String) {
        // Applies the snapshot a present participant sent in reply to our request. Only the first
        // reply is used: responseSys() marks it received before parsing, so later replies (or a
        // failed parse) do not trigger another attempt.
        if (StringUtils.isEmpty(payload)) return

        if (SysClassDataManager.getInstance().mIsResponse) {
            LogPathUtils.setLogIsJoinClass_w(TAG, "handlerClassData=== response has been received,not need it anymore!!!")
            return
        } else {
            SysClassDataManager.getInstance().responseSys()
        }

        val classCourseFile = GsonUtils.toBean(payload, ClassCourseFile::class.java)
        if (classCourseFile != null) {
            val mySelfUId = NeuApiUtils.getInstance().mySelfUId
            // A snapshot is built for one requester (sendOtherClassData writes the requester's
            // uid). Snapshots for anyone else are ignored.
            if (mySelfUId.toString() != classCourseFile.uid) {
                LogPathUtils.setLogIsJoinClass_w(TAG, "handlerClassData=== sysData is myself")
                return
            }

            try {
                // The snapshot and its sender are kept so that refreshSys can re-apply video
                // status later.
                courseFile = classCourseFile
                myId = uid

                // 恢复坐席区状态
                if (classCourseFile.seatArea.isVisible) {
                    LogPathUtils.setLogIsJoinClass_I(TAG, "handlerClassData=== seatArea open")
                    ClassConfigManager.needSeatFinishSys = 2
                    mDataTransformUserData?.handlerScreenOpenSeat()
                    mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.handlerSysVideoStatus(0L, classCourseFile)
                } else {
                    LogPathUtils.setLogIsJoinClass_I(TAG, "handlerClassData=== seatArea close")
                    ClassConfigManager.needSeatFinishSys = 1
                    mDataTransformUserData?.handlerScreenCloseSeat()
                    // With the seat area closed, video status is still re-synced when screen
                    // sharing is open.
                    if (ClassConfigManager.isScreenOpen) mDataCreateManager?.byGroupIdFindDataTransformMoveData(0L)?.handlerSysVideoStatus(0L, classCourseFile)
                }

                // 恢复共享浏览器
                val shareBrowser = classCourseFile.shareBrowser
                if (shareBrowser != null) mDataCreateManager?.dataTransformBrowserData?.initUpdate(shareBrowser)

                // 恢复 classData
                mDataCreateManager?.byGroupIdFindClassData(0L)?.dataTransformWindowData?.openSyncWidData(classCourseFile, uid, 0L)
                // Graffiti from a snapshot is applied with isSync true, unlike the live "graffiti"
                // command.
                handleGraffiti(classCourseFile.graffiti, true, uid, 0L)
                val browserUrl = classCourseFile.browser?.url
                if (!browserUrl.isNullOrBlank() && browserUrl.isNotEmpty()) {
                    mDataTransformUserData?.handlerBrowserStatus(classCourseFile.browser)
                }

                LogUtils.i(TAG, "handlerAnswerBoard:${classCourseFile.answerBoard}")
                val teachingTools = classCourseFile.teachingTools
                val ab = classCourseFile.answerBoard
                var at: ClassCourseFile.TeachingTool? = null
                for (tool in teachingTools) {
                    if (tool.c == "ab") at = tool
                }

                // 恢复 答题版 数据
                if (ab != null) ControlWindowManager.getInstance().handlerSyncedAnswerBoard(ab, at, uid)

                val teachingToolList = ArrayList(teachingTools)
                // Teaching tools are restored by whichever window architecture is in use; both
                // receive a fresh copy of the list.
                if (ConstantUtils.isUseControlWindowNewArch) {
                    mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.handleTeachingToolsSignal(teachingToolList)
                } else {
                    // 恢复快捷特教
                    ControlWindowManager.getInstance().handleSyncedTeachingTools(teachingToolList)
                }

                // 处理 App 后台新增数据
                if (!classCourseFile.appInBackground.isNullOrEmpty()) mDataTransformUserData?.updateAppInBackground(classCourseFile.appInBackground)

                // Camera cover
                val cameraCoverList = classCourseFile.cameraCover
                // Same own-uid filtering as in handleClassDataUpdate, so the snapshot cannot cover
                // our own camera while it is off.
                if (!ClassConfigManager.isCameraInUse && cameraCoverList != null) {
                    cameraCoverList.remove(NeuApiUtils.getInstance().mySelfUId.toString())
                }

                if (cameraCoverList != null && cameraCoverList.isNotEmpty()) {
                    cameraCoverList.forEach { mDataTransformUserData?.setCameraCover(CameraCoverData(it, true)) }
                }

                // A snapshot without shareWindow counts as not minimised.
                ClassConfigManager.isWindowMin = courseFile?.shareWindow?.isWindowMin ?: false
                mDataTransformUserData?.mDataChangeIml?.onWindowMin()
            } catch (e: Exception) {
                LogPathUtils.setLogIsJoinClass_E(TAG, "===handlerClassData===error:%s", ExceptionUtils.getStackTrace(e))
            }
        } else {
            LogPathUtils.setLogIsJoinClass_w(TAG, "handlerClassData=== deviceData is NULL")
        }
    }

    /** 刷新视频同步状态 */
    fun refreshSys(groupId: Long, isGroup: Boolean) {
        // Group mode re-syncs seated video through the group data. Otherwise the last sync
        // snapshot is re-applied to the given group's move data. Before any snapshot has been
        // accepted, nothing happens.
        if (isGroup) {
            instance.mDataCreateManager?.dataTransformGroupData?.seatFinishSysVideo()
        } else {
            val file = courseFile
            if (file != null && myId != null) mDataCreateManager?.byGroupIdFindDataTransformMoveData(groupId)?.handlerSysVideoStatus(0L, file)
        }
    }

    /** 课堂数据创建 */
    fun register(
        classStateChangeIml: OnClassStateChangeIml?,
        currentTime: Long,
        onObjectCreateCallback: OnObjectCreateCallback,
        sdkSignalCallback: OnReceiveSdkSignalCallback?
    ) {
        // Call order matters. The callbacks are installed first, then the data container is
        // created and groups are initialised, then times and the session manager are set. The
        // handler references are copied from the container last, because they exist only after it
        // is created.
        this.sdkSignalCallback = sdkSignalCallback
        // 信令回调初始化
        ControlManager.callback = mSdkConfigCallBack

        // 课堂数据容器
        mDataCreateManager = DataCreateManager().apply {
            setOnObjectCreateCallback(onObjectCreateCallback)
        }

        // 礼物数据
        mDataTransformGiftData = DataTransformGiftData()

        // 初始化 在课窗口数据
        if (ClassConfigManager.isMainGroup) {
            // A main-group member initialises only its own group. Others initialise the main group
            // (0) and their own, so commands for either group id find window data.
            mDataCreateManager?.initGroupIdCreate(ClassConfigManager.ownGroupId)
        } else {
            mDataCreateManager?.initGroupIdCreate(0L)
            mDataCreateManager?.initGroupIdCreate(ClassConfigManager.ownGroupId)
        }

        this.joinClassTime = currentTime
        this.classStateChangeIml = classStateChangeIml
        if (mClassSessionManager == null) {
            mClassSessionManager = ClassSessionManager(classStateChangeIml)
            LogPathUtils.setLogIsSignal_I(TAG, "register== init ClassSessionManager")
        }

        // These fields are snapshots of the container's objects at registration; later changes in
        // the container are not reflected here.
        mDataTransformUserData = mDataCreateManager?.dataTransformUserData
        mDataTransformGroupData = mDataCreateManager?.dataTransformGroupData
        mDataTransformDeviceData = mDataCreateManager?.dataTransformDeviceData
        mDataTransformBrowserData = mDataCreateManager?.dataTransformBrowserData
    }

    /**
     * Removes the user's move data in every group held.
     */
    fun removeDataById(uId: Long) {
        mDataCreateManager?.mClassDataMap?.forEach { (_, t) ->
            t.dataTransformMoveData.removeDataById(uId)
        }
    }

    // 同步课堂数据
    fun sendAllClassData(uid: Long) {
        val any = mDataCreateManager?.byGroupIdFindClassData(0L)
        if (null != any) {
            val list = ArrayList<AppDataFile>()
            // Windows are gathered in layer order; ids without window data are skipped.
            for (i in any.dataTransformWindowData.getTierCourseData()) {
                any.dataTransformWindowData.getWindowDataByWId(i)?.let { windowDataData ->
                    val mAppDataFile = AppDataFileUtil.windowDataToAppDataFile(windowDataData)
                    list.add(mAppDataFile)
                }
            }

            val controlWindowManager = ControlWindowManager.getInstance()
            val isBrowserEngryed = controlWindowManager.isBrowserEngryed
            val browserData = ClassCourseFile.BrowserData()
            // Browser fields are filled only while the browser is engaged; otherwise an empty
            // BrowserData is sent.
            if (isBrowserEngryed) {
                browserData.wid = controlWindowManager.browserWid
                browserData.url = controlWindowManager.browserLastEngryUrl
                browserData.visible = controlWindowManager.browserControlWindow?.isShow() ?: false
            }

            val signalSeatArea = SignalSeatArea(ClassConfigManager.actualSeatDrawerMode)

            val mTeachingTools = if (ConstantUtils.isUseControlWindowNewArch) {
                // 新版的教具
                any.dataTransformWindowData.getTeachingToolsForSync()
            } else {
                controlWindowManager.teachingToolsForSync
            }

            val answerLayoutInfo = any.dataTransformWindowData.getAnswerLayoutInfo()
            // The answer layout, when present, is appended to the tool list and the board itself
            // is included; without a layout, no board is sent.
            val answerBoard = if (answerLayoutInfo != null) {
                mTeachingTools.add(answerLayoutInfo)
                any.dataTransformWindowData.getAnswerBoard()
            } else {
                null
            }

            // 取 appInBackground 数据
            val appInBackgroundList = mDataTransformUserData?.inBackgroundList

            // 取 Camera Cover 数据
            val mCameraCoverList = mDataTransformUserData?.mCameraCoverList
            // Our own uid is added to the cover list while our camera is in use and removed
            // otherwise, so the snapshot reflects our current camera state.
            if (ClassConfigManager.isCameraInUse) mCameraCoverList?.add(NeuApiUtils.getInstance().mySelfUId.toString())
            else mCameraCoverList?.remove(NeuApiUtils.getInstance().mySelfUId.toString())

            // 取 graffitiWb 数据
            val mGraffitiWid = any.dataTransformWindowData.getMGraffitiWid()
            // Graffiti is included only when at least one window has graffiti; keys and values are
            // turned into strings for the snapshot map.
            val graffiti = if (mGraffitiWid.size > 0) {
                ClassCourseFile.Graffiti().apply {
                    open = ClassConfigManager.graffitiDataState
                    graffitiWb = HashMap<String, String>().apply {
                        mGraffitiWid.keys.forEach { key -> this[key.toString()] = mGraffitiWid[key].toString() }
                    }
                }
            } else {
                null
            }

            // 视频状态数据
            val videoUidsList = ArrayList<String>()
            for (i in any.dataTransformMoveData.videoUIdsByOrder) {
                videoUidsList.add(i.toString())
            }

            val mObjList = ArrayList<SignalVideoMoveData>()
            for ((_, bean) in any.dataTransformMoveData.mMoveScreenDataMap) {
                mObjList.add(bean)
            }

            // Positional constructor: the argument order must match ClassCourseFile's parameters
            // exactly, because several neighbouring parameters share types.
            val mileDisposed = ClassCourseFile(
                list, 0, null,
                any.dataTransformMoveData.videoLayoutAuto,
                !ClassConfigManager.videoHidden, videoUidsList,
                any.dataTransformMoveData.videoStatus,
                signalSeatArea, browserData, mTeachingTools,
                answerBoard, appInBackgroundList,
                graffiti, null,
                CalculateCourseUtils.getInstance().shareBrowser,
                mCameraCoverList, null, mObjList,
                ClassCourseFile.ShareWindow(ClassConfigManager.isWindowMin)
            )

            SingnalSendHandler.getInstance().sendUpdateClassInfo(mileDisposed, uid)

            ControlWindowManager.getInstance().openedCategories.forEach { category ->
                when (category) {
                    "cd", "rpr", "dice", "math", "timer", "randomPick" -> ControlWindowManager.getInstance().sendDataToSync("", category)
                }
            }

            LogPathUtils.setLogIsJoinClass_I(TAG, "sendClassInfo content sent to %s", Unit)
        }
    }

    // 作为在课人员，其余人请求课堂信息
    fun sendOtherClassData(uid: Long) {
        val any = mDataCreateManager?.byGroupIdFindClassData(0L)
        if (null != any) {
            val list = ArrayList<AppDataFile>()
            for (i in any.dataTransformWindowData.getTierCourseData()) {
                any.dataTransformWindowData.getWindowDataByWId(i)?.let { windowDataData ->
                    val mAppDataFile = AppDataFileUtil.windowDataToAppDataFile(windowDataData)
                    list.add(mAppDataFile)
                }
            }

            val controlWindowManager = ControlWindowManager.getInstance()
            val isBrowserEngryed = controlWindowManager.isBrowserEngryed
            val browserData = ClassCourseFile.BrowserData()
            if (isBrowserEngryed) {
                browserData.wid = controlWindowManager.browserWid
                browserData.url = controlWindowManager.browserLastEngryUrl
                browserData.visible = controlWindowManager.browserControlWindow?.isShow() ?: false
            }

            val signalSeatArea = SignalSeatArea(ClassConfigManager.actualSeatDrawerMode)

            val mTeachingTools = if (ConstantUtils.isUseControlWindowNewArch) {
                // 新版的教具
                any.dataTransformWindowData.getTeachingToolsForSync()
            } else {
                controlWindowManager.teachingToolsForSync
            }

            val answerLayoutInfo = any.dataTransformWindowData.getAnswerLayoutInfo()
            val answerBoard = if (answerLayoutInfo != null) {
                mTeachingTools.add(answerLayoutInfo)
                any.dataTransformWindowData.getAnswerBoard()
            } else {
                null
            }

            // 取 appInBackground 数据
            val appInBackgroundList = mDataTransformUserData?.inBackgroundList

            // 取 Camera Cover 数据
            val mCameraCoverList = mDataTransformUserData?.mCameraCoverList
            if (ClassConfigManager.isCameraInUse) mCameraCoverList?.add(NeuApiUtils.getInstance().mySelfUId.toString())
            else mCameraCoverList?.remove(NeuApiUtils.getInstance().mySelfUId.toString())

            // 取 graffitiWb 数据
            val mGraffitiWid = any.dataTransformWindowData.getMGraffitiWid()
            val graffiti = if (mGraffitiWid.size > 0) {
                ClassCourseFile.Graffiti().apply {
                    open = ClassConfigManager.graffitiDataState
                    graffitiWb = HashMap<String, String>().apply {
                        mGraffitiWid.keys.forEach { key -> this[key.toString()] = mGraffitiWid[key].toString() }
                    }
                }
            } else {
                null
            }

            // 视频状态数据
            val videoUidsList = ArrayList<String>()
            for (i in any.dataTransformMoveData.videoUIdsByOrder) {
                videoUidsList.add(i.toString())
            }

            val mObjList = ArrayList<SignalVideoMoveData>()
            for ((_, bean) in any.dataTransformMoveData.mMoveScreenDataMap) {
                mObjList.add(bean)
            }

            // 图层排序
            val mSortUUidList = ArrayList<Long>()
            // Layer order is copied as longs, so the receiver can restore stacking.
            for (mSortList in any.dataTransformMoveData.mSortList) {
                mSortUUidList.add(mSortList.toLong())
            }

            // 激光笔数据
            val markerLaserPot = any.dataTransformWindowData.laserPot
            val laserX = any.classWindowDataChangeManager.laserX
            val laserY = any.classWindowDataChangeManager.laserY
            val laserVisible = any.classWindowDataChangeManager.isLaserVisible
            var laserPot: ClassCourseFile.LaserPot? = markerLaserPot
            // A laserX of -1 means there is no live pointer position and the stored marker,
            // possibly null, is sent as is. Otherwise the live position is written onto the
            // marker, or onto a new LaserPot with window id -1 in the entered group.
            if (-1.0f != laserX) {
                if (markerLaserPot == null) {
                    laserPot = ClassCourseFile.LaserPot(-1L, laserX, laserY, laserVisible, ClassConfigManager.enterGroupId)
                } else {
                    markerLaserPot.tx = laserX
                    markerLaserPot.ty = laserY
                    markerLaserPot.visible = laserVisible
                    laserPot = markerLaserPot
                }
            }

            // classDataForSync 信令
            val mileDisposed = ClassCourseFile(
                list, 0, uid.toString(),
                any.dataTransformMoveData.videoLayoutAuto, !ClassConfigManager.videoHidden, videoUidsList,
                any.dataTransformMoveData.videoStatus, signalSeatArea,
                browserData, mTeachingTools, answerBoard,
                appInBackgroundList, graffiti, null,
                CalculateCourseUtils.getInstance().shareBrowser,
                mCameraCoverList, laserPot, mObjList,
                ClassCourseFile.ShareWindow(ClassConfigManager.isWindowMin),
                mSortUUidList
            )

            // The return value is only logged below.
            val sendScreenShareMsg = SysClassDataManager.getInstance().sendClassInfo(uid, mileDisposed)

            ControlWindowManager.getInstance().openedCategories.forEach { category ->
                when (category) {
                    "cd", "rpr", "dice", "math", "timer", "randomPick" -> ControlWindowManager.getInstance().sendDataToSync(uid.toString(), category)
                }
            }

            LogPathUtils.setLogIsJoinClass_I(TAG, "sendClassInfo content sent to %d==>%s", uid, sendScreenShareMsg)
        }
    }

    /**
     * Reverses register(). It detaches the callbacks, releases the gift, user, device, browser and
     * session objects, and resets the times, timeout and snapshot to initial values. Last it
     * unbinds every group's data. After this, incoming signals reach null handlers and change
     * nothing, and joinClassTime 0 disables the stale check.
     */
    fun unRegister() {
        sdkSignalCallback = null
        ControlManager.callback = null

        this.joinClassTime = 0L
        this.mDataTransformGiftData?.unBinder()
        this.mDataTransformGiftData = null

        this.mDataTransformUserData?.removeData()
        this.mDataTransformUserData = null

        this.mDataTransformDeviceData?.unBinder()
        this.mDataTransformBrowserData?.unBinder()
        this.mClassSessionManager?.unBinder()
        this.mClassSessionManager = null

        this.remoteStartTime = 0L
        this.joinClassTime = 0L

        if (null != this.classStateChangeIml) {
            this.classStateChangeIml = null
        }

        this.signalTimeoutMillis = 5000L
        this.courseFile = null
        this.myId = 0L
        this.mOnClassOperationCallback = null

        this.mDataCreateManager?.unBindAll()
        this.mDataCreateManager = null

        this.mDataTransformGroupData = null
    }

    fun setOnClassOperationCallback(callback: OnClassOperationCallback) {
        this.mOnClassOperationCallback = callback
    }

    /**
     * Passes the result callback to the user data, to the main group's window data and, when we
     * are outside the main room, to the entered group's window data. Calling it before register()
     * does nothing.
     */
    fun setSignalAppResultCallback(resultCallback: OnSignalAppResultCallback) {
        mDataTransformUserData?.setSignalAppResultCallback(resultCallback)

        // init 0L group windowData
        mDataCreateManager?.byGroupIdFindDataTransformWindowData(0L)?.setSignalAppResultCallback(resultCallback)

        // init enterGroupId windowData
        if (!ConstantUtils.isMyselfInMainRoom()) {
            mDataCreateManager?.byGroupIdFindDataTransformWindowData(ClassConfigManager.enterGroupId)?.setSignalAppResultCallback(resultCallback)
        }
    }

    /**
     * Implemented by the owner of register() to receive audio config pushed through
     * ControlManager.
     */
    interface OnReceiveSdkSignalCallback {
        fun onReceiveAudioSignal(isSave: Boolean, audio: ControlSignal.AudioConfig)
    }

    private val mSdkConfigCallBack = object : ControlManager.Callback {
        // Only command 0 with an audio config is handled; the callback runs on the UI thread, and
        // change == 1 is passed as isSave. Other signals are logged and ignored.
        override fun onReceiveSignal(signal: String) {
            LogUtils.i(TAG, "ControlManager-onReceiveSignal: ${signal}")
            ControlSignal.create(signal)?.info?.run {
                if (command == 0) {
                    config?.run {
                        this.audio?.let {
                            ThreadUtil.runOnUIThread { sdkSignalCallback?.onReceiveAudioSignal(change == 1, it) }
                        }
                    }
                }
            }
        }
    }

    private val doodleCommandListener = OperateClickListener(25)

    /**
     * Categories whose commands are dropped when they name a non-zero group other than the entered
     * one: all "cs", "video", "gdclassData" and "media", plus "gd" only for "ous" and
     * "exchangeVideos". "videoOnScreen", "laserPot" and the others are not filtered here.
     */
    private fun isUndisposedCategory(category: String?, action: String?) = (category == "cs"
            || category == "gd" && "ous" == action
            || category == "video"
            || category == "gdclassData"
            || category == "gd" && "exchangeVideos" == action
            || category == "media")

    /// 获取wid
    private fun parseWid(json: JSONObject): Long {
        val wid = json.optLong("wid", -1L)
        if (wid == -1L) LogUtils.e(TAG, "===getWid==-1L, json: $json")
        return wid
    }

    companion object {
        @JvmName("obtainInstance")
        fun getInstance(): ClassDataManager = instance

        private const val TAG = "ClassDataManager"

        @JvmStatic
        val instance: ClassDataManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ClassDataManager() }

        /**
         * Shared across register() cycles and marked volatile, so a reload time written on one
         * thread is seen by the next roster check on another.
         */
        @Volatile
        private var lastReloadTimestamp: Long = 0L
    }
}
