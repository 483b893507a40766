/*
 * Maps call state-machine callbacks onto the work each one needs for a call. Each CallStateAction
 * is bound to one CallManager and one caseIndex, and invoke runs the branch that index selects,
 * given an Event or State and a Transition. Most branches build a CallSignal from
 * manager.callInfo, send it through Sdwan's signal manager, and post a UI task to the UI handler
 * while holding the manager's lock. Other branches copy values from transition.userinfo into
 * callInfo and set the audio and video engine modes, and cases 22 and 23 create and tear down the
 * transport session, the engines and the per-second session timer. classTag shortens class names
 * into log tags and caches them in a shared map.
 */
package unnamed

import ai.velmerel.kit.audio.NYCKAudioManagerWrap
import ai.velmerel.kit.call.AcceptUiTask
import ai.velmerel.kit.call.CallInfo
import ai.velmerel.kit.call.CallManager
import ai.velmerel.kit.call.CallSignal
import ai.velmerel.kit.call.CalledUiTask
import ai.velmerel.kit.call.CancelUiTask
import ai.velmerel.kit.call.ConnectingUiTask
import ai.velmerel.kit.call.EndCallUiTask
import ai.velmerel.kit.call.EndedUiTask
import ai.velmerel.kit.call.HangupUiTask
import ai.velmerel.kit.call.InviteSentUiTask
import ai.velmerel.kit.call.InviteUiTask
import ai.velmerel.kit.call.JoinUiTask
import ai.velmerel.kit.call.LeaveUiTask
import ai.velmerel.kit.call.ParticipantsUiTask
import ai.velmerel.kit.call.RejectNoticeUiTask
import ai.velmerel.kit.call.RejectUiTask
import ai.velmerel.kit.call.RelayUpdateUiTask
import ai.velmerel.kit.call.SelfInfoUiTask
import ai.velmerel.kit.call.SessionTimerTask
import ai.velmerel.kit.call.StateUiTask
import ai.velmerel.kit.call.TransitionUiTask
import ai.velmerel.kit.call.statemachine.Event
import ai.velmerel.kit.call.statemachine.State
import ai.velmerel.kit.call.statemachine.Transition
import ai.velmerel.sdk.debug.LoggerBase
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.debug.shotsnap.ShotSnap
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.signal.CallEndReason
import ai.velmerel.sdk.sdwan.signal.CallOption
import ai.velmerel.sdk.sdwan.signal.SignalPacket
import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.sdwan.transport.AbstractTransport
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.NetworkManager
import ai.velmerel.sdk.utils.concurrentHashMap
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import com.velmerel.account.NeuAccount
import com.velmerel.monitor.Watchdog
import java.util.Timer

// Short class name used as log tag, cached in the shared map
private fun classTag(name: String): String {
    // The shared cache is emptied all at once when it holds more than 20000 entries, which bounds
    // its size; tags are then rebuilt as they are asked for.
    if (concurrentHashMap.size > 20000) {
        concurrentHashMap.clear()
    }
    // Values are read back as String?, so a missing key gives null and the tag is computed and
    // stored.
    var tag = concurrentHashMap[name] as String?
    if (tag == null) {
        val dot = name.lastIndexOf(".")
        // The search for '$' starts at the last dot, so a nested-class suffix is cut off: for
        // "a.b.Outer$Inner", dot=3 and dollar=9, and the tag is substring(4, 9) = "Outer".
        val dollar = name.indexOf("\$", if (dot < 0) 0 else dot)
        // With neither a dot nor a '$' (as in "Foo", where both are -1) the whole name is the tag;
        // otherwise the tag runs from just past the last dot up to the '$', or to the end when
        // there is none, so "a.b.C" gives "C".
        tag = if (dot <= 0 && dollar <= 0) {
            name
        } else {
            name.substring(if (dot < 0) 0 else dot + 1, if (dollar < 0) name.length else dollar)
        }
        concurrentHashMap[name] = tag
    }
    return tag
}

/**
 * Each instance serves one manager and one caseIndex; indices 0 to 23 pick the branches below, and
 * any other value runs the else branch, which fills a fresh CallInfo and sends the opening signal.
 */
class CallStateAction(private val manager: CallManager, private val caseIndex: Int) : (Any?, Any?) -> Unit {
    /**
     * p1 and p2 are cast without checks, so a mismatched argument throws ClassCastException; p1 is
     * a State for cases 9 and 20 to 23 and an Event for the others.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (caseIndex) {
            // Sends a type-6 signal to the stored peer, records the acceptance in the session's
            // CallMonitor, then posts AcceptUiTask with the same signal.
            0 -> {
                 val event=p1 as Event;val transition=p2 as Transition;
                val signal = CallSignal()
                signal.setType(6)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                CallMonitor.getInstance(manager.callInfo.sessionId).acceptCall(manager.callInfo.sessionId)
                // The manager lock is held only while the task is queued, not while it later runs
                // on the UI thread.
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(AcceptUiTask(manager, signal))
                }
            }
            // Sends a type-7 signal to the peer and posts RejectUiTask; case 19 sends the same
            // signal type but posts a different task.
            1 -> {
                 val event=p1 as Event;val transition=p2 as Transition;
                val signal = CallSignal()
                signal.setType(7)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                synchronized(manager) {
                    ThreadPool.getUiHandler().post(RejectUiTask(manager, signal))
                }
            }
            2 -> {
                 val event=p1 as Event;val transition=p2 as Transition
                // With no session id yet (0), nothing is sent and no UI task is posted.
                if (0L != manager.callInfo.sessionId) {
                    val signal = CallSignal()
                    signal.setType(8)
                    // PSTN media addresses the hangup to -1 instead of the single peer, like the
                    // other session-wide signals here.
                    if (manager.callInfo.mediaType == CallManager.MediaType.PSTN) {
                        signal.setTo(-1L)
                    } else {
                        signal.setTo(manager.callInfo.peer)
                    }
                    signal.setSessionID(manager.callInfo.sessionId)
                    val packet: SignalPacket = signal.packetOfCallSignal()
                    Sdwan.getInstance().signalManager.sendSignal(packet)

                    synchronized(manager) {
                        ThreadPool.getUiHandler().post(HangupUiTask(manager, signal))
                    }
                }
            }
            // The end reason and closeSession flag are copied from the transition into a fresh
            // UserInfo on the signal.
            3 -> {
                 val event=p1 as Event;val transition=p2 as Transition;
                val signal = CallSignal()
                signal.setType(9)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                val userinfo = transition.userinfo
                signal.setInfo(UserInfo())
                signal.getInfo()!!.reason = userinfo.reason
                signal.getInfo()!!.closeSession = userinfo.closeSession
                // reason is captured before any override, so when mode is 1 the signal carries
                // CallEndReason(1101, "", me) while EndCallUiTask still gets the transition's own
                // reason.
                val reason = userinfo.reason
                if (manager.callInfo.mode.toInt() == 1) {
                    signal.getInfo()!!.reason = CallEndReason(1101, "", manager.callInfo.me)
                }
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                synchronized(manager) {
                    ThreadPool.getUiHandler().post(EndCallUiTask(manager, signal, reason))
                }
            }
            4 -> {
                 val event=p1 as Event;val transition=p2 as Transition
                val callees = transition.userinfo.callees
                val signal = CallSignal()
                signal.setType(20)
                signal.setTo(-1L)
                signal.setSessionID(manager.callInfo.sessionId)
                // Invite and kick both send type 20 to -1 and differ only in op; with null
                // callees the signal goes out with no info.
                if (callees != null) {
                    signal.setInfo(UserInfo(op = "invite",callees = callees, opsrc = manager.callInfo.me))
                }
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)
            }
            5 -> {
                 val event=p1 as Event;val transition=p2 as Transition
                val callees = transition.userinfo.callees
                val signal = CallSignal()
                signal.setType(20)
                signal.setTo(-1L)
                signal.setSessionID(manager.callInfo.sessionId)
                if (callees != null) {
                    signal.setInfo(UserInfo(op = "kick",callees = callees, opsrc = manager.callInfo.me))
                }
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)
            }
            6 -> {
                 val event=p1 as Event;val transition=p2 as Transition
                // The speaker is turned on only when no external audio device is attached.
                manager.audioEngine.isSpeakerOn = !NYCKAudioManagerWrap.hasExternalDevice()

                val from = transition.userinfo.from
                val fn = transition.userinfo.fn
                val sid = transition.userinfo.sid
                val relays = transition.userinfo.relays
                val option: CallOption? = transition.userinfo.option
                transition.userinfo.source
                val opsrc = transition.userinfo.opsrc
                val lastChangeTime = transition.userinfo.lastRelayChangeTime
                // A lastRelayChangeTime of -1 marks it as absent and leaves the stored value
                // unchanged.
                if (-1L != lastChangeTime) {
                    manager.callInfo.lastRelayChangeTime = lastChangeTime
                }

                manager.callInfo.me = LoginManager.getInstance().getUid()
                manager.callInfo.peer = from
                manager.callInfo.sessionId = sid
                manager.callInfo.relays = relays
                manager.callInfo.opSrc = opsrc
                manager.callInfo.net = NetworkManager.getNetworkState()
                manager.callInfo.callees = transition.userinfo.members
                manager.callInfo.fromName = fn
                if (option != null) {
                    val net = option.net
                    // The network value keeps the smaller of the local and offered values and
                    // ignores offers that are not positive: a local 3 with an offer of 2 becomes
                    // 2, while an offer of 0 or 5 leaves 3.
                    if (net > 0 && net < manager.callInfo.net) {
                        manager.callInfo.net = net
                    }
                    manager.callInfo.mediaType = option.media
                }
                // A sender of -1 gives mode 2 and any other sender gives mode 1; both engines
                // receive the mode only after callInfo is filled.
                manager.callInfo.mode = (if (from == -1L) 2 else 1).toShort()
                manager.audioEngine.setMode(manager.callInfo.mode)
                manager.videoEngine.setMode(manager.callInfo.mode)
                synchronized(manager) {
                    for (callback in manager.callManagerCallbacks) {
                        // Every registered callback gets its own ReceiveInviteTask, posted 800 ms
                        // later, and a null caller name is passed as an empty string; the lock
                        // covers only the loop and the posting.
                        ThreadPool.getUiHandler().postDelayed(ReceiveInviteTask(manager, callback, opsrc, fn ?: "", transition), 800)
                    }
                }
            }
            // Sends a type-4 signal whose option carries the current network state; no UI task
            // follows.
            7 ->{
                 val event=p1 as Event;val transition=p2 as Transition
                val signal = CallSignal()
                signal.setType(4)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                signal.setOption(
                    CallOption(
                        NetworkManager.getNetworkState()
                    )
                )
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)
            }
            8 -> {
                 val event=p1 as Event;val transition=p2 as Transition
                val sid = transition.userinfo.sid
                // Only runs while no session id is stored, so once this case has filled sessionId,
                // later transitions of the same case send nothing again.
                if (0L == manager.callInfo.sessionId) {
                    manager.callInfo.sessionId = sid
                    val peer = manager.callInfo.peer
                    val mediaType = manager.callInfo.mediaType
                    // PSTN media addresses the invite to -1; other media address it to the stored
                    // peer.
                    val to = if (manager.callInfo.mediaType == CallManager.MediaType.PSTN) -1L else peer
                    val signal = CallSignal()
                    signal.setType(1)
                    signal.setTo(to)
                    signal.setSessionID(sid)
                    // With callees present the info is an invite carrying relays, callees, opsrc
                    // and the caller's name; with only relays present it carries relays and the
                    // name; with neither the signal has no info. The option always carries the
                    // stored net and mediaType.
                    if (manager.callInfo.callees != null) {
                        signal.setInfo(
                            UserInfo(
                                op = "invite",
                                relays =  manager.callInfo.relays,
                                callees = manager.callInfo.callees,
                                opsrc = manager.callInfo.me,
                                fn = manager.requestNameOfCallerWithUid(manager.callInfo.me)
                            )
                        )
                    } else if (manager.callInfo.relays != null) {
                        signal.setInfo(
                            UserInfo(
                                relays= manager.callInfo.relays, fn=manager.requestNameOfCallerWithUid(manager.callInfo.me)
                            )
                        )
                    }
                    signal.setOption(
                        CallOption(
                            manager.callInfo.net, mediaType
                        )
                    )
                    val packet: SignalPacket = signal.packetOfCallSignal()
                    Sdwan.getInstance().signalManager.sendSignal(packet)

                    synchronized(manager) {
                        ThreadPool.getUiHandler().post(InviteUiTask(manager, sid, signal))
                    }
                }
            }
            9 -> {
                 // The transition may be null here, and p1 is cast to State.
                 val event=p1 as State;val transition=p2 as Transition?
                CallMonitor.getInstance(manager.callInfo.sessionId).onGetOut(null)
                CallMonitor.getInstance(manager.callInfo.sessionId).endSession(manager.callInfo.sessionId)
                CallMonitor.getInstance(manager.callInfo.sessionId).free()
                manager.callInfo.clear()
                manager.cseqIds.clear()
                // Log upload is requested only after the session state and cseqIds are cleared.
                LoggerBase.getInstance().internalUpload()
            }
            10 ->{
                 val event=p1 as Event;val transition=p2 as Transition
                val option = transition.userinfo.option
                // Applies the same smaller-positive-value rule to the network state as case 6,
                // then has the manager send its PSTN signal.
                if (option != null) {
                    val net = option.net
                    if (net > 0 && net < manager.callInfo.net) {
                        manager.callInfo.net = net
                    }
                }
                manager.sendPstnSignal()
            }
            11-> {
                val event=p1 as Event;val transition=p2 as Transition
                val relays = transition.userinfo.relays
                // A null or empty relay list leaves the current relays; likewise a media value of
                // -1 leaves mediaType unchanged.
                if (relays!= null && relays.size > 0) {
                    manager.callInfo.relays = relays
                }
                val lastChangeTime = transition.userinfo.lastRelayChangeTime
                if (-1L != lastChangeTime) {
                    manager.callInfo.lastRelayChangeTime = lastChangeTime
                }
                val media = transition.userinfo.media
                if (-1 != media) {
                    manager.callInfo.mediaType = media
                }
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(RelayUpdateUiTask(manager))
                }
            }
            // Cases 12 to 15 only post a UI task, and only case 13 passes the transition to it.
            12-> {
                 val event=p1 as Event;val transition=p2 as Transition
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(ConnectingUiTask(manager))
                }
            }
            13-> {
                 val event=p1 as Event;val transition=p2 as Transition
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(TransitionUiTask(manager,  transition))
                }
            }
            14-> {
                 val event=p1 as Event;val transition=p2 as Transition
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(StateUiTask(manager))
                }
            }
            15-> {
                 val event=p1 as Event;val transition=p2 as Transition
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(EndedUiTask(manager))
                }
            }
            16->{
                val event=p1 as Event;val transition=p2 as Transition
                synchronized(manager) {
                    val participantInfo = transition.userinfo.info
                    // SelfInfoUiTask is posted only when the transition has no participant info,
                    // or when that info's idx equals previousMode.
                    if (null == participantInfo || manager.previousMode == participantInfo.idx) {
                        ThreadPool.getUiHandler().post(SelfInfoUiTask(transition, manager))
                    }
                }
            }
            17-> {
                 val event=p1 as Event;val transition=p2 as Transition
                // 通知参会者信息改变
                if (manager.callInfo.mode.toInt() == 1) {
                    // A mode-1 call switches to mode 2 with peer -1 once participant info arrives,
                    // and both engines are told the new mode.
                    manager.callInfo.mode = 2
                    manager.callInfo.peer = -1
                    manager.audioEngine.setMode(manager.callInfo.mode)
                    manager.videoEngine.setMode(manager.callInfo.mode)
                }
                val info = transition.userinfo.info
                manager.callInfo.participantInfo = info
                if (null != info) {
                    val states = info.states
                    if (null != states) {
                        // This user's entry is looked up by uid as a string; when it is absent,
                        // previousMode keeps its earlier value, and index copies that value either
                        // way.
                        val myselfState = states[manager.callInfo.me.toString()]
                        if (null != myselfState) {
                            manager.previousMode = myselfState.i
                        }
                    }
                }
                manager.callInfo.index = manager.previousMode

                // The same active list goes to the audio engine, the video engine and the
                // transport session, if one exists.
                val activeParticipants = manager.callInfo.activeParticipants()
                manager.audioEngine.activeParticipants = activeParticipants
                manager.videoEngine.activeParticipants = activeParticipants
                manager.mTransportSession?.setActiveParticipants(activeParticipants)

                synchronized(manager) {
                    ThreadPool.getUiHandler().post(ParticipantsUiTask(manager, info))
                }
                // 有新用户加入
                val joins = manager.callInfo.newJoin()
                // The session id is read once, so the join, leave and called tasks all carry the
                // same value.
                val sessionId: Long = manager.callInfo.sessionId
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(JoinUiTask(manager, joins, sessionId))
                }
                // 有用户离线
                val leaves = manager.callInfo.newLeave()
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(LeaveUiTask(manager, leaves, sessionId))
                }
                // 被叫
                val calls = manager.callInfo.newCalled()
                synchronized(manager) {
                    ThreadPool.getUiHandler().post(CalledUiTask(manager, calls, sessionId))
                }
                // 有用户被移除
                if (activeParticipants?.contains(
                        LoginManager.getInstance().getUid()
                    ) != true) {
                    // The `!= true` check treats a null list the same as a list without this
                    // user's uid; hangup with code 1006 fires only while the state machine is in
                    // "InCall".
                    if (manager.stateMachine.isInState("InCall")) {
                        manager.hangup(1006, "This user in session is not in state idle.")
                    }
                }
            }
            18-> {
                 val event=p1 as Event;val transition=p2 as Transition
                val signal = CallSignal()
                // Uses the same type 8 as case 2, but always sends it to the peer, with no PSTN or
                // session-id check, and then posts CancelUiTask.
                signal.setType(8)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                synchronized(manager) {
                    ThreadPool.getUiHandler().post(CancelUiTask(manager))
                }
            }
            19->{
                val event=p1 as Event;val transition=p2 as Transition
                val signal = CallSignal()
                signal.setType(7)
                signal.setTo(manager.callInfo.peer)
                signal.setSessionID(manager.callInfo.sessionId)
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                synchronized(manager) {
                    ThreadPool.getUiHandler().post(RejectNoticeUiTask(manager))
                }
            }
            20 ->{
                 val event=p1 as State;val transition=p2 as Transition
                logI(manager,"%s enter calling state,sid:%d", classTag(manager.javaClass.name), manager.callInfo.sessionId)

                // Preview starts only when mediaType is 2; then the calling timeout callback is
                // scheduled on the UI thread for 30000 ms later.
                if (2 == manager.callInfo.mediaType) {
                    manager.videoEngine.startPreview()
                }
                ThreadPool.postOnUiDelayed(manager.callingTimeoutCallback, 30000)
            }
            21 ->{
                 val event=p1 as State;val transition=p2 as Transition
                // Schedules the called-side timeout callback for 30000 ms later.
                ThreadPool.postOnUiDelayed(manager.calledTimeoutCallback, 30000)
            }
            22 -> {
                 val event=p1 as State;val transition=p2 as Transition
                val relays = manager.callInfo.relays
                // cseqIds is cleared on entry whether or not relays exist.
                manager.cseqIds.clear()
                if (relays != null && !relays.isEmpty()) {
                    NeuLog.iTag(classTag(manager.javaClass.name), "incall will enter,sessionId = %d,relays = %s", manager.callInfo.sessionId, relays)
                    // The new RealTime session is stored on the manager before it is wired up, so
                    // the later steps and case 23 reach it through mTransportSession.
                    manager.mTransportSession = Sdwan.getInstance().newTransportSession(manager.callInfo.sessionId,relays, AbstractTransport.SessionType.RealTime)
                    val transportSession = manager.mTransportSession
                    transportSession?.setActiveParticipants(manager.callInfo.activeParticipants())
                    transportSession?.setEventListener(manager)
                    transportSession?.setInitNet(manager.callInfo.net)

                    val instance = CallMonitor.getInstance(manager.callInfo.sessionId)
                    instance?.inCall()

                    // Engines start only when a session was created: audio first, with the session
                    // and the manager as callback, and video only for mediaType 2. The speaker
                    // rule is the same in both branches.
                    if (transportSession != null) {
                        logD(manager,"%s mediaType = %d", classTag(CallManager::class.java.name), manager.callInfo.mediaType)
                        manager.audioEngine.mediaType = manager.callInfo.mediaType
                        manager.audioEngine.transportSession = transportSession
                        manager.audioEngine.callback = manager
                        manager.audioEngine.start()
                        if (2 == manager.callInfo.mediaType) {
                            manager.audioEngine.isSpeakerOn = !NYCKAudioManagerWrap.hasExternalDevice()
                            manager.videoEngine.transportSession = transportSession
                            manager.videoEngine.callback = manager
                            manager.videoEngine.start()
                        } else {
                            manager.audioEngine.isSpeakerOn = !NYCKAudioManagerWrap.hasExternalDevice()
                        }
                        Watchdog.start()
                        manager.dataEngine.transportSession = transportSession
                        manager.dataEngine.dataCallback = manager
                        manager.dataEngine.start()

                        // 本次会议时间
                        if (null !=manager.callTimer) {
                            // Any earlier timer is cancelled before it is replaced, so only one
                            // timer ticks; Timer(false) uses a non-daemon thread that runs
                            // SessionTimerTask at once and then every 1000 ms.
                            val timer: Timer? = manager.callTimer
                            timer?.cancel()
                        }
                        manager.callTimer = Timer(false)
                        manager.callTimer?.schedule(SessionTimerTask(transportSession, manager), 0, 1000)
                    }
                } else {
                    // Without relays, no transport session, engine, watchdog or timer is started,
                    // but the session status is still recorded as true below.
                    NeuLog.wTag(classTag(manager.javaClass.name), "relays == null")
                }
                ShotSnap.record(ShotSnapType.SESSION_STATUS, true)
            }
            23 -> {
                 val event=p1 as State;val transition=p2 as Transition
                // Reverses case 22: the transport session is closed, its listener is detached and
                // the reference is dropped, then the engines close, the watchdog stops, the timer
                // is cancelled and nulled, and the status is recorded as false.
                if (null != manager.mTransportSession) {
                    manager.mTransportSession?.close()
                }
                manager.mTransportSession?.setEventListener(null)
                manager.mTransportSession = null
                manager.audioEngine.close()
                manager.videoEngine.close()
                manager.dataEngine.close()
                Watchdog.stop()
                // 取消会议时间
                if (null !=manager.callTimer) {
                    val timer = manager.callTimer
                    timer?.cancel()
                }
                manager.callTimer = null
                ShotSnap.record(ShotSnapType.SESSION_STATUS, false)
            }
            else -> {
                val event=p1 as Event;val transition=p2 as Transition
                val to = transition.userinfo.to
                val sid = transition.userinfo.sid
                val callees = transition.userinfo.callees
                val relays = transition.userinfo.relays
                val mediaType = transition.userinfo.media
                val channelName = transition.userinfo.channelname

                // A fresh CallInfo replaces the old one before it is filled, so no field from an
                // earlier call carries over.
                manager.callInfo = CallInfo()
                manager.callInfo.me = LoginManager.getInstance().getUid()
                manager.callInfo.peer = to
                manager.callInfo.sessionId = sid
                manager.callInfo.callees = callees
                manager.callInfo.relays = relays
                manager.callInfo.net = NetworkManager.getNetworkState()
                manager.callInfo.mediaType = mediaType
                manager.callInfo.channelName = channelName
                // Mode follows the same rule as case 6, applied to the callee: a `to` of -1 gives
                // mode 2, and any other value gives mode 1.
                manager.callInfo.mode = (if (to == -1L) 2 else 1).toShort()
                manager.audioEngine.setMode(manager.callInfo.mode)
                manager.videoEngine.setMode(manager.callInfo.mode)
                CallMonitor.getInstance(manager.callInfo.sessionId).callingStartTime(manager.callInfo.sessionId)
                val signal = CallSignal()
                // With a session id of 0, a non-blank channel name sends type 100 to -1 with the
                // channel name and app id; otherwise type 2 goes to -1. Neither sets a session id
                // or option. A nonzero id sends type 1 with session, option, relays and message.
                if (0L == sid) {
                    if (null != channelName && !channelName.isBlank()) {
                        signal.setType(100)
                        signal.setTo(-1L)
                        signal.setInfo(
                            UserInfo(
                                channelname = channelName,
                                appid = NeuAccount.getAppId())
                        )
                    } else {
                        signal.setType(2)
                        signal.setTo(-1L)
                    }
                } else {
                    signal.setType(1)
                    signal.setTo(to)
                    // A `to` other than -1 is logged as an error, but the signal is still sent to
                    // that address.
                    if (to != -1L) {
                        logE(manager, "%s cannot join multiparty CALL with error peer:%d", classTag(manager.javaClass.name), to)
                    }
                    signal.setSessionID(sid)
                    signal.setOption(CallOption(manager.callInfo.net ,mediaType))
                    signal.setInfo(UserInfo(relays= manager.callInfo.relays, msg = transition.userinfo.msg))
                }
                val packet: SignalPacket = signal.packetOfCallSignal()
                Sdwan.getInstance().signalManager.sendSignal(packet)

                // InviteSentUiTask is posted only when a nonzero session id was given.
                if (0L != sid) {
                    synchronized(manager) {
                        ThreadPool.getUiHandler().post(InviteSentUiTask(manager, sid, to, transition))
                    }
                }
            }
        }
    }
}
