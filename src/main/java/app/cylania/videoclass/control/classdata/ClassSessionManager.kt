/*
 * Receives call-session callbacks through ISessionState and turns them into classroom events on an
 * OnClassStateChangeIml listener. These events cover member joins and leaves, screen or browser
 * sharing, speaking indicators, network quality and call end. App commands and app data are handed
 * straight to ClassDataManager. A join timer started by openRxTime is cancelled by onRxTimeCancel
 * once the call is established or ends through busy, calling timeout or session exception. The
 * callbacks share mutable state: speaking flags, a per-uid volume map, the cached own uid, the
 * join flag and the current screen-share uid. unBinder clears the listener, so the listener-driven
 * paths stop notifying after it.
 */
package app.cylania.videoclass.control.classdata

import ai.velmerel.kit.call.CallStatus
import ai.velmerel.kit.data.doodle.DoodleManager
import ai.velmerel.kit.session.CallType
import ai.velmerel.kit.session.entity.MemberState
import ai.velmerel.kit.session.interf.ISessionState
import ai.velmerel.kit.video.YCKFrameContext
import ai.velmerel.sdk.api.NeuApi
import ai.velmerel.sdk.utils.ExceptionUtils
import app.cylania.course.entry.ClassConfigManager
import app.cylania.utils.LogPathUtils
import app.cylania.utils.LogUtils
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.ScreenUtils
import app.cylania.videoclass.control.classdata.iml.OnClassStateChangeIml
import app.cylania.videoclass.helper.ReportHandler
import app.cylania.videoclass.module.SpeakingTimeTemplateBean
import app.cylania.videoclass.view.timer.RxTimer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import unnamed.JoinTimeoutAction

/**
 * The constructor's listener may be null. Every notifying path checks stateChangeListener or uses
 * a safe call, so a null listener only silences events.
 */
class ClassSessionManager(classStateChangeListener: OnClassStateChangeIml?) : ISessionState {
    val tag = "ClassSessionManager"

    /**
     * Incremented on every remote frame and wrapped back to 0 at 600. Nothing else in this class
     * reads it.
     */
    private var remoteFrameCount = 0
    private var localFrameCount = 0

    // 0: speaking, 1: not speaking
    private var mySpeakingState = 0
    /**
     * Cached lazily by onCallEvent. 0 means the uid is not known yet, so it is fetched again on
     * the next event.
     */
    private var mySelfUid: Long = 0
    /**
     * Starts true and is only set to false by onRxTimeCancel. It is public, so callers outside
     * this class read it.
     */
    var mIsReTry = true
    /**
     * Set once our own join is seen, either in onMemberJoin or in onMemberStateChange. Because
     * both paths check it first, requestMemebers runs at most once per instance.
     */
    private var isJoinSuccessful = false // 是否加入教室
    /**
     * Nulled by onRxTimeCancel and never recreated here. After a cancel, openRxTime silently does
     * nothing.
     */
    var rxTimer: RxTimer? = RxTimer() // 倒计时的服务类
    /**
     * Passed to the timer in seconds, so the join timeout fires 33 seconds after openRxTime.
     */
    private val rxTimeoutSeconds: Int = 33 // 刚进教室，首次计时的时长
    private val speakingTimeList = ArrayList<SpeakingTimeTemplateBean.TimeInfo>()//发言时间列表记录
    /**
     * Starts true, is consumed by the first stop record and is never set back. mySpeakingState
     * starts at 0, meaning speaking, so the first quiet volume reports a stop that does not end
     * any real speech.
     */
    private var ignoreNextSpeakingStart = true
    private val speakingStartType = 1
    private val speakingStopType = 2
    private var isMonitorMyselfVoice = false
    private var screenShareUid = 0L
    /**
     * Remote users count as speaking at volume >= 200, while onAudioVolumeOfSelf needs > 200. A
     * volume of exactly 200 therefore counts as speaking for a remote uid but as silent for
     * ourselves.
     */
    private val volumeSpeakingThreshold = 200//语音阈值
    /**
     * Last stored volume per uid. It is rewritten only on the first sample, while the stored value
     * is below the threshold, or when speech drops below it.
     */
    private val volumeStates = HashMap<Long,Int>()
    var stateChangeListener: OnClassStateChangeIml?

    init {
        stateChangeListener = classStateChangeListener
        LogPathUtils.setLogIsJoinClass_I(tag, "ClassSessionManager  init")
    }

    /**
     * Only active when ClassConfigManager.isReportSpeakingTime is on. Each entry pairs the current
     * time in milliseconds with speakingStartType (1) or speakingStopType (2).
     */
    private fun recordSpeakingTime(type: Int) {
        if (ClassConfigManager.isReportSpeakingTime) {
            // Drops the first stop record only, as described at ignoreNextSpeakingStart. Start
            // records are never dropped, despite the flag's name.
            if (ignoreNextSpeakingStart && type == speakingStopType) {
                ignoreNextSpeakingStart = !ignoreNextSpeakingStart
                return
            }
            speakingTimeList.add(SpeakingTimeTemplateBean.TimeInfo(System.currentTimeMillis(), type))
        }
    }

    val TAG: String
        get() = tag

    /**
     * Drains the recorded list into the caller's list and empties it, so each record is handed out
     * once. A null argument keeps the records for the next call. The result is always true.
     */
    fun getTimeInfoList(timeInfoList: MutableList<SpeakingTimeTemplateBean.TimeInfo>?): Boolean {
        if (timeInfoList != null) {
            timeInfoList.addAll(speakingTimeList)
            speakingTimeList.clear()
        }
        return true
    }

    override fun onAccept(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onAccept -----l = $sessionId uid = $uid")
    }

    override fun onAppCommandReceived(data: ByteBuffer, from: Long) {
        val byteArray = ByteArray(data.remaining())
        // ByteBuffer.get(byte[]) copies all remaining bytes and advances the buffer's position.
        // The String constructor then decodes them with the platform default charset.
        data[byteArray]
        val message = String(byteArray)
        ClassDataManager.getInstance().onAppCommandReceived(message, from)
    }

    override fun onAppDataReceived(data: ByteBuffer, from: Long) {
        ClassDataManager.getInstance().onAppDataReceived(data, from)
    }

    /**
     * Emits saying only on transitions. Example: 250 reports true and stores 250. Then 300 stores
     * nothing and reports nothing. Then 150 reports false and stores 150. Then 100 only updates
     * the store. Both ifs test the local currentState, so a sample updated by the first if cannot
     * also fire the second.
     */
    override fun onAudioVolume(volume: Int, uId: Long) {
        if (stateChangeListener != null) {
            val currentState = volumeStates[uId]
            // 第一次+
            if (currentState == null) {
                stateChangeListener?.saying(uId, volume>=volumeSpeakingThreshold)
                volumeStates[uId] = volume
            }else{
                // 上一次小于阈值
                if (currentState < volumeSpeakingThreshold) {
                    // 需要+
                    if (volume >= volumeSpeakingThreshold) {
                        stateChangeListener?.saying(uId, true)
                    }
                    volumeStates[uId] = volume
                }

                // 上一次大于等于阈值
                if (currentState >= volumeSpeakingThreshold) {
                    // 需要-
                    if (volume < volumeSpeakingThreshold) {
                        stateChangeListener?.saying(uId, false)
                        volumeStates[uId] = volume
                    }
                }
            }
        }
    }

    override fun onAudioVolumeOfSelf(volume: Int) {
        // Forwarded for every sample while monitoring is on, before the uid check and the
        // threshold logic below.
        if (isMonitorMyselfVoice) stateChangeListener?.onMyselfVoice(volume)

        val id = NeuApiUtils.getInstance().getMySelfUId()

        // Nothing is reported while our own uid is still 0.
        if (stateChangeListener != null && id != 0L) {
            if (volume <= volumeSpeakingThreshold) {
                // Example: starting in state 0, a volume of 50 reports saying(false), moves to
                // state 1 and records a stop, which ignoreNextSpeakingStart drops. A later 300
                // reports true and records a start.
                if (mySpeakingState == 0) {
                    stateChangeListener?.saying(id, false)
                    mySpeakingState = 1
                    recordSpeakingTime(speakingStopType)
                }
            } else {
                if (mySpeakingState == 1) {
                    stateChangeListener?.saying(id, true)
                    mySpeakingState = 0
                    recordSpeakingTime(speakingStartType)
                }
            }
        }
    }

    override fun onCallEnd(sessionId: Long, uid: Long, reasonCode: Int, reasonMsg: String) {
        LogUtils.i(tag, "KPI_PERF ===课堂onCallEnd===sessionId:$sessionId===:uid$uid===reasonCode:$reasonCode===reasonMsg:$reasonMsg")
        if (stateChangeListener != null) {
            LogUtils.i(tag, "===课堂onCallEnd===sessionId:退出课堂")
            stateChangeListener?.onCallEnd(sessionId, uid, reasonCode, reasonMsg)
        }
    }

    override fun onCallEstablished(sessionId: Long) {
        // The join timer is cancelled before the listener hears of the call, so the timeout action
        // cannot run after establishment.
        onRxTimeCancel()
        LogUtils.i(tag, "KPI_PERF onCallEstablished Set up call successful -----l = " + sessionId + "list=" + NeuApi.session().getInCallUidList())
        stateChangeListener?.onCallEstablished()
    }

    override fun onCallEvent(stateCode: Int, uId: Long) {
        try {
            if (stateChangeListener == null) {
                LogUtils.w(tag, "onCallEvent== mClassStateChangeIml is NULL")
                return
            }
            // The own uid is retried on each event until it is known. Events that arrive before
            // then are dropped with a warning.
            if (mySelfUid == 0L) {
                mySelfUid = NeuApiUtils.getInstance().getMySelfUId()
            }
            if (mySelfUid == 0L) {
                LogUtils.w(tag, "onCallEvent== mSelfUid is 0")
                return
            }
            // Events for screen-share uids and for our own uid are not forwarded. Only other
            // members reach the listener.
            if (ScreenUtils.isScreen(uId)) {
                return
            } else if (uId == mySelfUid) {
                return
            }
            stateChangeListener?.onCallEvent(stateCode, uId)
        } catch (e: Exception) {
            // Exceptions thrown here, including those from the listener call, are logged and
            // swallowed.
            LogUtils.e(tag, "onCallEvent Error = %s", ExceptionUtils.getStackTrace(e))
        }
    }

    override fun onCallStatus(callStatus: CallStatus) {
        val level = callStatus.networkQuality
        // The network quality level from CallStatus is passed on together with the whole status
        // object.
        if (stateChangeListener != null) stateChangeListener?.networkQuality(level, callStatus)
    }

    override fun onCalledTimeout(sessionId: Long, from: Long) {
        LogUtils.i(tag, "KPI_PERF onCalledTimeout Called call timed out -----l = $sessionId l1 = $from")
    }

    override fun onCallingTimeout(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onCallingTimeout E sessionId=%d, uid = %d", sessionId, uid)
        if (stateChangeListener != null) {
            onRxTimeCancel()
            // Reported to the listener as a call end with code 1105. The timer is cancelled only
            // when a listener is set.
            stateChangeListener?.onCallEnd(
                sessionId,
                uid,
                1105,
                "主叫呼叫超时"
            )
        }
    }

    override fun onCancel(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onCancel -----l = $sessionId uid = $uid")
    }

    override fun onInvite(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onInvite sessionId=%d, uid = %d", sessionId, uid)
    }

    override fun onInvite(sessionId: Long, uid: Long, extra: String?) {
        LogUtils.i(tag, " onInvite() E nothing to do")
    }

    override fun onLocalVideoFrameReady(yckFrameContext: YCKFrameContext?) {
        // Called on every frame, but its work happens only once. See reportKeyTimeOnce.
        reportKeyTimeOnce()
        localFrameCount++
        if (localFrameCount == 600) {
            localFrameCount = 0
        }
    }

    override fun onMemberCalled(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onMemberCalled sessionId=%d, uid = %d", sessionId, uid)
    }

    override fun onMemberJoin(uid: Long, sessionId: Long) {
        if (stateChangeListener != null) {
            LogPathUtils.setLogIsJoinClass_I(tag, "onMemberJoin E sessionId=%d, uid = %d ,myUid:%s", sessionId, uid, NeuApiUtils.getInstance().getMySelfUId())
            // 如果这是一个分享屏幕标记的uid
            if (ScreenUtils.isScreen(uid)) {
                LogUtils.debugI(TAG, "testB onMemberJoin=${uid}mIsOpenBrowser${ClassConfigManager.mIsOpenBrowser}")
                if (ClassConfigManager.mIsOpenBrowser) {
                    // 打开网页分享教室
                    if (NeuApiUtils.getInstance().inCallUidList.contains(uid)) {
                        stateChangeListener?.shareBrowserJoin()
                    }
                } else {
                    LogPathUtils.setLogIsJoinClass_I(tag, "onMemberJoin openForScreen sessionId=%d, uid = %d", sessionId, uid)
                    // Remembered so that onMemberLeave closes only this share.
                    screenShareUid = uid
                    stateChangeListener?.openForScreen(uid)
                }
            } else if (NeuApiUtils.getInstance().getMySelfUId() != 0L && uid != NeuApiUtils.getInstance().getMySelfUId()) {
                stateChangeListener?.joinMember(uid, sessionId)
            } else if (!isJoinSuccessful && NeuApiUtils.getInstance().getMySelfUId() != 0L && uid == NeuApiUtils.getInstance().getMySelfUId()) {
                LogPathUtils.setLogIsJoinClass_I(tag, "onMemberJoin my join successful")
                stateChangeListener?.requestMemebers()
                isJoinSuccessful = true
            } else {
                LogPathUtils.setLogIsJoinClass_I(tag, "Already successful classroom")
            }
        } else {
            LogPathUtils.setLogIsJoinClass_w(tag, "onMemberJoin X mClassStateChangeIml is NUll")
        }
    }

    override fun onMemberLeave(uid: Long, sessionId: Long) {
        LogUtils.i(tag, "KPI_PERF onMemberLeave E sessionId=%d, uid = %d", sessionId, uid)
        // The doodle layer is told of every leave, even when no listener is bound.
        DoodleManager.instance().onMemberLeaved(uid, sessionId)
        if (stateChangeListener != null) {
            if (ScreenUtils.isScreen(uid)) {
                if (ClassConfigManager.mIsOpenBrowser) {
                    stateChangeListener?.shareBrowserLeave(uid)
                } else {
                    // Leaves of other screen uids, or leaves after unBinder reset screenShareUid
                    // to 0, do not close anything.
                    if (screenShareUid == uid) {
                        stateChangeListener?.closeForScreen(uid)
                        screenShareUid = 0
                    }
                }
            } else {
                // In browser mode, a normal member's leave also reports shareBrowserLeave before
                // leaveMember.
                if (ClassConfigManager.mIsOpenBrowser) stateChangeListener?.shareBrowserLeave(uid)
                stateChangeListener?.leaveMember(uid, sessionId)
            }
        }
    }

    override fun onMemberStateChange(stateList: List<MemberState>) {
        LogUtils.debugI(tag, "onMemberStateChange stateList:%s", stateList)
        // This is a second way to detect our own join. Whichever of this method and onMemberJoin
        // sees it first does the work, and the other only logs.
        if (!isJoinSuccessful && stateChangeListener != null) {
            val myUId = NeuApiUtils.getInstance().getMySelfUId()
            if (!stateList.isEmpty() && 0L != myUId) {
                for (state in stateList) {
                    // state 4: joined the call
                    if (state.uid == myUId && state.state == 4) {
                        LogPathUtils.setLogIsJoinClass_I(tag, "onMemberStateChange my join successful")
                        // 如果加入教室时已有人在分享屏幕，则只需打开此人对应的屏幕
                        val inCallUidList: ArrayList<Long>? = NeuApi.session().getInCallUidList()
                        if (inCallUidList != null && !inCallUidList.isEmpty()) {
                            for (uid in inCallUidList) {
                                if (ScreenUtils.isScreen(uid)) {
                                    if (ClassConfigManager.mIsOpenBrowser) {
                                        // 打开网页分享教室
                                        if (NeuApiUtils.getInstance().inCallUidList.contains(uid)) {
                                            stateChangeListener?.shareBrowserJoin()
                                        }
                                    } else {
                                        // If several screen uids are in the list, each is opened,
                                        // but only the last one stays in screenShareUid.
                                        screenShareUid = uid
                                        stateChangeListener?.openForScreen(uid)
                                    }
                                }
                            }
                        }
                        // Members are requested after any existing shares are opened. The break
                        // stops scanning once our own entry is found.
                        stateChangeListener?.requestMemebers()
                        isJoinSuccessful = true
                        break
                    }
                }
            } else {
                LogPathUtils.setLogIsJoinClass_w(tag, "onMemberStateChange stateList isEmpty or myUId=0")
            }
        } else {
            if (isJoinSuccessful) {
                LogPathUtils.setLogIsJoinClass_I(tag, "onMemberStateChange already successful classroom")
            }
            if (stateChangeListener == null) {
                LogPathUtils.setLogIsJoinClass_w(tag, "onMemberStateChange classStateChangeIml is NULL")
            }
        }
    }

    override fun onReceiveAccepted(sessionId: Long, from: Long) {
        LogUtils.i(tag, "KPI_PERF onReceiveAccepted -----l = $sessionId from = $from")
    }

    override fun onReceiveBusy(sessionId: Long, from: Long) {
        LogUtils.i(tag, "KPI_PERF onReceiveBusy need invoke onCallEnd 927 -----l = $sessionId l1 = $from")
        onRxTimeCancel()
        // A busy reply ends the call with code 927, with no check for a listener.
        stateChangeListener?.onCallEnd(sessionId, from, 927, "onReceiveBusy")
    }

    override fun onReceiveCancel(sessionId: Long, from: Long) {
        LogUtils.i(tag, "KPI_PERF onReceiveCancel Called to cancel -----l = $sessionId l1 = $from")
    }

    override fun onReceiveInvite(sessionId: Long, from: Long, fromName: String?, uids: List<Long>?, multiParty: Boolean, callType: CallType?, extra: String?) {
        LogUtils.i(tag, " onReceiveInvite() :nothing to do")
    }

    override fun onReceiveInvite(
        sessionId: Long,
        from: Long,
        fromName: String,
        uids: List<Long>,
        multiParty: Boolean,
        callType: CallType,
        ringtone: Boolean
    ) {
        LogUtils.i(tag, "KPI_PERF onReceiveInvite Received the call invitation from the called party -----l = $sessionId l1 = $from fromName = $fromName")
    }

    override fun onReceiveRejected(sessionId: Long, from: Long, reasonCode: Int, reasonMsg: String) {
        LogUtils.i(tag, "KPI_PERF onReceiveRejected -----l = $sessionId from = $from reasonCode = $reasonCode reasonMsg = $reasonMsg")
    }

    override fun onReceiveRing(sessionId: Long, from: Long) {
        LogUtils.i(tag, "KPI_PERF onReceiveRing -----l = $sessionId from = $from")
    }

    override fun onReject(sessionId: Long, uid: Long) {
        LogUtils.i(tag, "KPI_PERF onReject -----l = $sessionId uid = $uid")
    }

    override fun onRemoteVideoFrameReady(yckFrameContext: YCKFrameContext?, uID: Long) {
        reportKeyTimeOnce()
        remoteFrameCount++
        if (remoteFrameCount == 600) {
            remoteFrameCount = 0
        }
    }

    // 取消计时
    fun onRxTimeCancel() {
        // 是否是重新进入房间 ，取消重新计时
        mIsReTry = false
        //取消之前的计时
        if (rxTimer != null) {
            // Both the pending timeout and the timer object are dropped, so the timeout cannot
            // fire later.
            rxTimer?.cancel()
            rxTimer = null
        }
    }

    override fun onSessionException(e: Exception) {
        LogUtils.i(tag, "KPI_PERF onSessionException E Error = %s", ExceptionUtils.getStackTrace(e))
        if (stateChangeListener != null) {
            onRxTimeCancel()
            // Session errors end the call with code 666669 and zero session and uid values. The
            // timer is cancelled only when a listener is set.
            stateChangeListener?.onCallEnd(
                0L,
                0L,
                666669,
                "onSessionException"
            )
        }
    }

    fun openRxTime(sessionId: Long, uid: Long) {
        if (rxTimer != null) {
            // Schedules JoinTimeoutAction with this manager and the given ids. It must run before
            // onRxTimeCancel, which nulls rxTimer and makes this a no-op.
            rxTimer?.timer(rxTimeoutSeconds.toLong(), TimeUnit.SECONDS, JoinTimeoutAction(this, sessionId, uid))
        }
    }

    fun setStartMonitorMyselfVoice() {
        // Only toggles forwarding in onAudioVolumeOfSelf. Speaking detection runs either way.
        isMonitorMyselfVoice = true
    }

    fun setStopMonitorMyselfVoice() {
        isMonitorMyselfVoice = false
    }

    fun unBinder() {
        if (stateChangeListener != null) {
            // Once cleared, join, leave, speaking and call-end notifications stop. App command and
            // app data still reach ClassDataManager.
            stateChangeListener = null
        }
        screenShareUid = 0
    }

    companion object {
        /**
         * The guard is ReportHandler's mTime3, so the first local or remote frame sets the time
         * and sends sendKeyTime2 once. Later frames do nothing until mTime3 is reset to 0
         * elsewhere.
         */
        private fun reportKeyTimeOnce() {
            // 第一次收到回调的时间  上报
            if (ReportHandler.getInstance().mTime3 == 0L) {
                ReportHandler.getInstance().mTime3 = System.currentTimeMillis()
                ReportHandler.getInstance().sendKeyTime2()
            }
        }
    }
}
