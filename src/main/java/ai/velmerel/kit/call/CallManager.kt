/*
 * Runs one call at a time on the device around a four-state machine: Idle, Calling, Called and
 * InCall. The machine is built once in the singleton's init, and every call action goes through
 * stateMachine.fireEvent with a UserInfo payload. Local API methods such as callOneOne, accept and
 * hangup fire the local events. onReceivedSignalPacket handles incoming signals, whether from the
 * signal manager or from push messages via handlerPush3Message; it drops repeated and expired
 * signals, checks the session id against callInfo and fires the matching recv_ event. The same
 * object receives the audio, video, data and transport callbacks and reposts them to each
 * registered CallManagerCallback on the UI handler.
 */
package ai.velmerel.kit.call

import ai.velmerel.kit.IRequestName
import ai.velmerel.kit.YCKException
import ai.velmerel.kit.audio.AudioEngine
import ai.velmerel.kit.call.statemachine.Event
import ai.velmerel.kit.call.statemachine.State
import ai.velmerel.kit.call.statemachine.StateMachine
import ai.velmerel.kit.call.statemachine.Transition
import ai.velmerel.kit.data.DataCallback
import ai.velmerel.kit.data.DataEngine
import ai.velmerel.kit.data.DataFrameContext
import ai.velmerel.kit.session.AudioStateCallback
import ai.velmerel.kit.video.MimeType
import ai.velmerel.kit.video.Resolution
import ai.velmerel.kit.video.VideoEngine
import ai.velmerel.kit.video.VideoType
import ai.velmerel.kit.video.YCKFrameContext
import ai.velmerel.sdk.debug.NeuLog
import ai.velmerel.sdk.sdwan.GlobalConstants
import ai.velmerel.sdk.sdwan.Sdwan
import ai.velmerel.sdk.sdwan.login.LoginManager
import ai.velmerel.sdk.sdwan.metrix.MetrixDataNetworkInfo
import ai.velmerel.sdk.sdwan.monitor.CallMonitor
import ai.velmerel.sdk.sdwan.signal.CallEndReason
import ai.velmerel.sdk.sdwan.signal.CallOption
import ai.velmerel.sdk.sdwan.signal.RecordType
import ai.velmerel.sdk.sdwan.signal.SignalExtension
import ai.velmerel.sdk.sdwan.signal.SignalHandler
import ai.velmerel.sdk.sdwan.signal.SignalManager
import ai.velmerel.sdk.sdwan.signal.SignalPacket
import ai.velmerel.sdk.sdwan.signal.UserInfo
import ai.velmerel.sdk.sdwan.transport.AbstractTransport
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession
import ai.velmerel.sdk.thread.ThreadPool
import ai.velmerel.sdk.utils.getConcurrentHashMap
import ai.velmerel.sdk.utils.logD
import ai.velmerel.sdk.utils.logE
import ai.velmerel.sdk.utils.logI
import ai.velmerel.sdk.utils.logW

import android.app.Application
import android.content.Intent
import android.graphics.PointF
import android.hardware.camera2.CameraDevice
import android.media.AudioFormat
import android.os.Handler
import android.os.HandlerThread
import android.util.Size

import com.velmerel.account.NeuAccount
import com.velmerel.base.App
import com.velmerel.push3.NeuPush3
import com.velmerel.push3.Push3Message

import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.HashSet
import java.util.LinkedList
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONException

import unnamed.CallErrorHandler
import unnamed.CallStateAction
import unnamed.CallTimeoutCancelListener
import unnamed.CallTimeoutTask
import unnamed.EventCompletions
import unnamed.StateMachineAction
import unnamed.DispatchLambda

/**
 * Process-wide singleton reached through instance. Because the constructor is private, the state
 * machine, engine callbacks, signal listener and push receiver are wired once, on first access.
 * The class implements five listener interfaces, so signal packets, engine events and transport
 * events all arrive at this one object and share its monitor and callInfo.
 */
class CallManager private constructor() : SignalHandler, VideoEngine.Callback, AudioEngine.Callback,
    AbstractTransport.TransportSessionEventListener, DataCallback {

    /**
     * Shared engine instance; init calls its init with the application context and sets this
     * object as its callback. Most audio settings below read or write it directly.
     */
    internal val audioEngine: AudioEngine = AudioEngine.getInstance()
    internal val videoEngine: VideoEngine = VideoEngine.getInstance()
    internal val dataEngine = DataEngine.instance
    /**
     * Holds the call state. It is built and activated in init, read through currentCallState and
     * mIsInCall, and changed only by the fireEvent calls in this class.
     */
    internal val stateMachine: StateMachine = StateMachine()
    /**
     * Started in init and stopped by destroy with quitSafely, which lets messages already queued
     * run first.
     */
    private val sessionSyncThread = HandlerThread("SessionSyncThread")
    /**
     * Null outside a session. Every use in this class goes through ?., so queries fall back to
     * fixed values: isCameraOnById gives true, isMutedById gives false, bandwidthUpperLimit gives
     * -1 and sendStateSync sends nothing.
     */
    var mTransportSession: YCKTransportSession? = null
    internal var callTimer: Timer? = null
    /**
     * Data of the current call. Its sessionId is compared with every incoming call signal except
     * invites. Its lastChangeTime and lastRelayChangeTime are updated from STATE_INFO and
     * NEW_RELAY signals, so a repeat of the same timestamp causes no second update.
     */
    internal var callInfo = CallInfo()
    /**
     * Timeout tasks for the two ringing phases. Tag 0 goes with the Calling state's exit listener
     * and tag 1 with the Called state's exit listener in init.
     */
    internal val callingTimeoutCallback = CallTimeoutTask(this,0)
    internal val calledTimeoutCallback = CallTimeoutTask(this,1)
    /**
     * Filled by registerStateChangeListener. Being a list, it holds a listener registered twice as
     * two entries, and remove takes out only one of them.
     */
    internal val stateChangeListeners = LinkedList<CallStateChangeListener>()
    /**
     * A copy-on-write list, so a dispatch loop iterates over a snapshot and is not disturbed when
     * a callback is added or removed during delivery. Registration also takes this object's lock.
     */
    internal val callManagerCallbacks = CopyOnWriteArrayList<CallManagerCallback>()
    internal var retryCount = 0
    internal var previousMode: Int = -1
    var curNetworkQuality: Int = 100
    /**
     * Entries are (uuid, server time when it was first found missing). They are added when
     * STATE_INFO reports missed_uuid after a gap over 500 ms, and removed when a custom signal
     * with that uuid arrives.
     */
    internal val lostUuids: LinkedList<Pair<String, Long>> = LinkedList()
    /**
     * Up to the last 200 custom signal sequence ids received, oldest first. It is guarded by its
     * own monitor, and sendStateSync reads a copy of it to compute the gaps it reports.
     */
    internal val cseqIds: LinkedList<Int> = LinkedList()
    /**
     * One window of recent ids for both call signals and custom signal uuids, kept at 200 entries
     * by removing the oldest. An id seen again inside the window is dropped as a repeat.
     */
    private val recentIds: ArrayDeque<String> by lazy { ArrayDeque<String>() }
    private var requestNameListener: IRequestName? = null
    /**
     * Server time at which the last custom signal was accepted. 0 means none yet: sendStateSync
     * then sends null, and the STATE_INFO loss check is skipped.
     */
    private var lastCustomSignalTime: Long = 0
    /**
     * Registered with the push service in init and unregistered in destroy. Its messages reach
     * handlerPush3Message.
     */
    private val push3Listener: Push3Listener = Push3Listener(this)

    companion object {
        const val TAG = "CallManager"

        // lazy(this) locks on the companion object, so concurrent first calls build a single
        // instance. That first access runs init, which starts the thread, activates the machine
        // and registers every listener.
        val instance: CallManager by lazy(this) { CallManager() }

        // Names given to the four State objects. currentCallState returns one of these strings,
        // and mIsInCall compares against CALL_STATE_INCALL.
        const val CALL_STATE_IDLE = "Idle"
        const val CALL_STATE_CALLING = "Calling"
        const val CALL_STATE_CALLED = "Called"
        const val CALL_STATE_INCALL = "InCall"

        // Event names passed to stateMachine.fireEvent. Each must match one Event built in init,
        // or fireEvent has no event to run.
        const val CALL_EVENT_INVITE = "invite"
        const val CALL_EVENT_ACCEPT = "accept"
        const val CALL_EVENT_REJECT = "reject"
        const val CALL_EVENT_CANCEL = "cancel"
        const val CALL_EVENT_END = "end"
        const val CALL_EVENT_RECEIVE_INVITE = "recv_invite"
        const val CALL_EVENT_RECEIVE_SID_CREATED = "recv_sid_created"
        const val CALL_EVENT_RECEIVE_RING = "recv_ring"
        const val CALL_EVENT_RECEIVE_SERVER_RING = "recv_server_ring"
        const val CALL_EVENT_RECEIVE_ACCEPT = "recv_accept"
        const val CALL_EVENT_RECEIVE_REJECT = "recv_reject"
        const val CALL_EVENT_RECEIVE_CANCEL = "recv_cancel"
        const val CALL_EVENT_RECEIVE_END = "recv_end"
        const val CALL_EVENT_RECEIVE_BUSY = "recv_busy"
        const val CALL_EVENT_TIMEOUT_CALLING = "timeout_calling"
        const val CALL_EVENT_TIMEOUT_CALLED = "timeout_called"
        const val CALL_EVENT_RECEIVE_MEMBER_STATE = "recv_member_state"
        const val CALL_EVENT_INVITE_MEMBER = "invite_member"
        const val CALL_EVENT_KICK_MEMBER = "kick_member"
    }

    /**
     * Values passed as the invite flag in the PSTN extension built by sendPstnSignal.
     */
    object CallMode {
        /**
         * One to One calls.
         */
        const val ONE_TO_ONE: Short = 0x1

        /**
         * Conference calls.
         */
        const val MULTIPLE: Short = 0x2
    }

    object SubType {
        const val R240P = 0x1
        const val R480P = 0x2
        const val R720P = 0x3
        const val R1080P = 0x4
        const val R2K = 5
        const val R4K = 6
        const val AUDIO = 50
        const val PSTN = 100
    }

    /**
     * Media type codes. Here only PSTN is checked, in sendPstnSignal, against callInfo.mediaType.
     */
    object MediaType {
        const val Unknown = 0
        const val Audio = 1
        const val VIDEO_1080P = 2
        const val VIDEO_4K = 3
        const val VIDEO_720P = 4
        const val PSTN = 5
    }


    /**
     * Runs in a fixed order: build the states and events, attach their hooks, add them to the
     * machine, set the initial state and activate, and only then set up the engines and listeners.
     * Since the signal listener and push receiver are registered last, no incoming signal can
     * reach fireEvent before the machine is active.
     */
    init {
        sessionSyncThread.start()
        Handler(sessionSyncThread.looper)

        val idleState = State(CALL_STATE_IDLE)
        val callingState = State(CALL_STATE_CALLING)
        val calledState = State(CALL_STATE_CALLED)
        val incallState = State(CALL_STATE_INCALL)

        // Each Event takes a name, the states it may fire from and a target state. The target is
        // null for invite_member, kick_member, recv_sid_created, recv_ring, recv_server_ring and
        // recv_member_state.
        val callEvent = Event(
            CALL_EVENT_INVITE,
            listOf(idleState),
            callingState
        )
        val acceptEvent = Event(
            CALL_EVENT_ACCEPT,
            listOf(calledState),
            incallState
        )
        val rejectEvent = Event(
            CALL_EVENT_REJECT,
            listOf(calledState),
            idleState
        )
        val cancelEvent = Event(
            CALL_EVENT_CANCEL,
            listOf(callingState),
            idleState
        )
        // Allowed from every state except Idle, so hangup can end a call that is ringing either
        // way or already connected. Fired in Idle, it fails, and hangup only logs that result.
        val endEvent = Event(
            CALL_EVENT_END,
            listOf(incallState, callingState, calledState),
            idleState
        )
        val inviteMemberEvent = Event(
            CALL_EVENT_INVITE_MEMBER,
            listOf(incallState),
            null
        )
        val kickMemberEvent = Event(
            CALL_EVENT_KICK_MEMBER,
            listOf(incallState),
            null
        )
        // Allowed only from Idle. When it fails because a call is already in progress,
        // onReceivedSignalPacket answers the caller with a BUSY signal.
        val recvInvitationEvent = Event(
            CALL_EVENT_RECEIVE_INVITE,
            listOf(idleState),
            calledState
        )
        val recvSIDCreatedEvent = Event(
            CALL_EVENT_RECEIVE_SID_CREATED,
            listOf(callingState),
            null
        )
        val recvRingEvent = Event(
            CALL_EVENT_RECEIVE_RING,
            listOf(callingState),
            null
        )
        val recvServerRingEvent = Event(
            CALL_EVENT_RECEIVE_SERVER_RING,
            listOf(callingState),
            null
        )
        val recvAcceptEvent = Event(
            CALL_EVENT_RECEIVE_ACCEPT,
            listOf(callingState),
            incallState
        )
        val recvRejectEvent = Event(
            CALL_EVENT_RECEIVE_REJECT,
            listOf(callingState),
            idleState
        )
        // A remote cancel is accepted in Called and in InCall, while the local cancel event is
        // allowed only from Calling.
        val recvCancelEvent = Event(
            CALL_EVENT_RECEIVE_CANCEL,
            listOf(calledState, incallState),
            idleState
        )
        val recvBusyEvent = Event(
            CALL_EVENT_RECEIVE_BUSY,
            listOf(callingState),
            idleState
        )
        val recvEndEvent = Event(
            CALL_EVENT_RECEIVE_END,
            listOf(incallState, callingState, calledState),
            idleState
        )
        // Allowed from all four states, so member updates are processed even when no call is
        // active.
        val recvMemberStateEvent = Event(
            CALL_EVENT_RECEIVE_MEMBER_STATE,
            listOf(idleState, incallState, calledState, callingState),
            null
        )
        val callingTimoutEvent = Event(
            CALL_EVENT_TIMEOUT_CALLING,
            listOf(callingState),
            idleState
        )
        val calledTimoutEvent = Event(
            CALL_EVENT_TIMEOUT_CALLED,
            listOf(calledState),
            idleState
        )

        // Hooks are tagged CallStateAction instances. Each tag from 0 to 24 is used exactly once
        // across the state and event hooks below.
        idleState.didEnterStateBlock = CallStateAction(this,9)
        idleState.willExitStateBlock = StateMachineAction.ignoreStateTransition
        callingState.didEnterStateBlock = CallStateAction(this, 20)
        // The Calling and Called exit hooks receive incallState and the same tags 0 and 1 as the
        // two timeout tasks.
        callingState.willExitStateBlock = CallTimeoutCancelListener(incallState, this,0)

        calledState.didEnterStateBlock = CallStateAction(this, 21)
        calledState.willExitStateBlock = CallTimeoutCancelListener(incallState, this,1)

        // InCall uses a will-enter hook, while Idle, Calling and Called use did-enter hooks.
        incallState.willEnterStateBlock = CallStateAction(this, 22)
        incallState.willExitStateBlock = CallStateAction(this, 23)
        callEvent.willFireEventBlock = CallStateAction(this, 24)
        callEvent.didFireEventBlock = StateMachineAction.ignoreEventTransition
        acceptEvent.willFireEventBlock = CallStateAction(this, 0)
        rejectEvent.willFireEventBlock = CallStateAction(this, 1)
        cancelEvent.willFireEventBlock = CallStateAction(this, 2)
        endEvent.willFireEventBlock = CallStateAction(this, 3)
        inviteMemberEvent.willFireEventBlock = CallStateAction(this, 4)
        kickMemberEvent.willFireEventBlock = CallStateAction(this, 5)
        recvInvitationEvent.willFireEventBlock = CallStateAction(this, 6)
        recvInvitationEvent.didFireEventBlock = CallStateAction(this, 7)
        recvSIDCreatedEvent.willFireEventBlock = CallStateAction(this, 8)
        recvRingEvent.willFireEventBlock = CallStateAction(this, 10)
        recvAcceptEvent.willFireEventBlock = CallStateAction(this, 11)
        recvAcceptEvent.didFireEventBlock = CallStateAction(this, 12)
        recvRejectEvent.willFireEventBlock = CallStateAction(this, 13)
        recvCancelEvent.willFireEventBlock = CallStateAction(this, 14)
        recvBusyEvent.willFireEventBlock = CallStateAction(this, 15)
        recvEndEvent.willFireEventBlock = CallStateAction(this, 16)
        recvMemberStateEvent.willFireEventBlock = CallStateAction(this, 17)
        callingTimoutEvent.willFireEventBlock = CallStateAction(this, 18)
        calledTimoutEvent.willFireEventBlock = CallStateAction(this, 19)



        // Called by the machine on each state change; DispatchLambda gets this object and the tag
        // 3.
        stateMachine.stateChangeBlock = DispatchLambda(this, 3)

        stateMachine.addStates(
            listOf(
                idleState,
                callingState,
                calledState,
                incallState
            )
        )
        stateMachine.addEvents(
            listOf(
                callEvent,
                acceptEvent,
                rejectEvent,
                cancelEvent,
                endEvent,
                inviteMemberEvent,
                kickMemberEvent,
                recvInvitationEvent,
                recvSIDCreatedEvent,
                recvRingEvent,
                recvServerRingEvent,
                recvAcceptEvent,
                recvRejectEvent,
                recvCancelEvent,
                recvBusyEvent,
                recvEndEvent,
                recvMemberStateEvent,
                callingTimoutEvent,
                calledTimoutEvent
            )
        )

        // Must be set before activate, which starts the machine in Idle.
        stateMachine.initialState = idleState

        stateMachine.activate()

        // Runs inside the singleton's construction, so the application context must be ready
        // before instance is first used.
        audioEngine.init(App.getAppContext(), 0)
        videoEngine.setCallback(this)
        audioEngine.setCallback(this)
        dataEngine.dataCallback = this
        // Incoming signal packets from the signal manager reach onReceivedSignalPacket from now
        // on.
        CallSignalManager.instance().registerSignalPacketListener(this)
        NeuPush3.instance().registerPush3Receiver(push3Listener)
    }

    // short class name used as log tag, cached in the shared tag map
    private fun logTag(): String {
        // The tag cache is shared across the process through getConcurrentHashMap. Once it holds
        // more than 20000 entries it is cleared before the lookup, so this call recomputes its tag
        // and stores it again.
        val clazzName: String = CallManager::class.java.name
        if (getConcurrentHashMap().size > 20000) {
            getConcurrentHashMap().clear()
        }
        var tag = getConcurrentHashMap()[clazzName] as String?
        if (tag == null) {
            // The tag runs from after the last dot up to the first $ after it.
            // "ai.velmerel.kit.call.CallManager" gives "CallManager", and "a.b.Outer$Inner" gives
            // "Outer". A name with neither is used whole.
            val dotIndex = clazzName.lastIndexOf(".")
            val dollarIndex = clazzName.indexOf("\$", if (dotIndex < 0) 0 else dotIndex)
            tag = if (dotIndex <= 0 && dollarIndex <= 0) {
                clazzName
            } else {
                clazzName.substring(
                    if (dotIndex < 0) 0 else dotIndex + 1,
                    if (dollarIndex < 0) clazzName.length else dollarIndex
                )
            }
            getConcurrentHashMap()[clazzName] = tag
        }
        return tag
    }

    @Throws(JSONException::class)
    internal fun handlerPush3Message(message: Push3Message?) {
        NeuLog.iTag(logTag(), "handlerPush3Message --> ")
        message?.let {
            val signal = it.signal
            if (signal != null && !signal.isBlank()) {
                val packet = SignalPacket()
                // Every backslash is removed before parsing, so the text \"a\" becomes "a". The
                // stripped text is also passed on as the payload that onReceivedSignalPacket logs.
                val payload = it.signal.replace("\\", "")
                packet.initWithData(payload)
                NeuLog.iTag(logTag(), "handlerPush3Message --> packet: %s", packet)
                val uid = LoginManager.getInstance().uid
                if (packet.to != uid) {
                    NeuLog.iTag(logTag(), "receive signal not to me,me:%d,packet:%d", uid, packet.to)
                } else {
                    NeuLog.iTag(logTag(), "handlerPush3Message --> callType %d", packet.category)
                    packet.source = 1
                    onReceivedSignalPacket(packet, payload)
                }
            }
        }
    }

    /**
     * Asks the registered IRequestName listener for a display name. If there is no listener or it
     * returns null, the uid is used as decimal text, so 42 gives "42".
     */
    internal fun requestNameOfCallerWithUid(uid: Long): String {
        return requestNameListener?.requestNameByUid(uid) ?: uid.toString()
    }

    /**
     * Sends an extension signal only when the current call's mediaType is PSTN; otherwise it does
     * nothing. The extension named "pstn" carries callInfo.peer as the phone number and the
     * ONE_TO_ONE invite flag, along with the relays, the caller's uid and display name.
     */
    internal fun sendPstnSignal() {
        if (callInfo.mediaType == MediaType.PSTN) {
            val callSignal = CallSignal()
            callSignal.type = CallSignal.EXTENSION_OP
            // -1 is the same address that incoming SID_CREATED, MEMBER_STATE, STATE_INFO and
            // NEW_RELAY signals must carry in from before they are accepted.
            callSignal.to = -1
            callSignal.sessionID = callInfo.sessionId
            callSignal.info = UserInfo(
                relays = callInfo.relays,
                from = callInfo.me,
                fn = requestNameOfCallerWithUid(callInfo.me),
                extname = "pstn",
                extargs = SignalExtension(phonenumber = callInfo.peer, invite = CallMode.ONE_TO_ONE)
            )
            callSignal.option = CallOption(callInfo.net, callInfo.mediaType)
            val packet = callSignal.packetOfCallSignal()
            Sdwan.getInstance().signalManager.sendSignal(packet)
        }
    }

    /**
     * Sends a STATE_SYNC signal to -1 for the current session with the call's change timestamps,
     * the transport's relay priority and confidence level, the last custom signal time and the
     * missing custom sequence ids. Without a transport session nothing is sent.
     */
    internal fun sendStateSync() {
        mTransportSession?.let { session ->
            val callSignal = CallSignal()
            callSignal.type = CallSignal.STATE_SYNC
            callSignal.to = -1
            callSignal.sessionID = callInfo.sessionId
            val relayPriority = session.relayPriority()
            val confidenceLevel = session.relayPriorityConfidenceLevel()
            // gaps between the received custom signal sequence ids,
            // reported for no more ids than the received id window holds
            val missedCseqIds = ArrayList<Int>()
            // The ids are copied under their lock, so sorting and scanning do not block
            // onReceivedSignalPacket while it adds new ids.
            val local = synchronized(cseqIds) {
                ArrayList(cseqIds)
            }
            // Example: received ids [5, 2, 3, 8] sort to [2, 3, 5, 8], and the gaps give missed
            // ids [4, 6, 7]. A single id or an empty list gives no missed ids. break@gaps ends
            // both loops once 200 ids are collected.
            local.sort()
            if (local.size > 0) {
                var last = local[0]
                gaps@ for (i in 1 until local.size) {
                    if (local[i] > last + 1) {
                        for (missed in last + 1 until local[i]) {
                            if (missedCseqIds.size >= 200) {
                                break@gaps
                            }
                            missedCseqIds.add(missed)
                        }
                    }
                    last = local[i]
                }
            }
            // Read once into a local so one value is used for both the zero test and the sent
            // field. 0, meaning no custom signal yet, is sent as null.
            val lastCustomTs = lastCustomSignalTime
            callSignal.info = UserInfo(
                lastChangeTime = callInfo.lastChangeTime,
                lastRelayChangeTime = callInfo.lastRelayChangeTime,
                relayPrior = relayPriority,
                priorLevel = confidenceLevel,
                lastCustomTs = if (0L == lastCustomTs) null else lastCustomTs,
                cseqIds = missedCseqIds,
            )
            val packet = callSignal.packetOfCallSignal()
            Sdwan.getInstance().signalManager.sendSignal(packet)
        }
    }

    fun initBluetooth(app: Application) {
        audioEngine.initBluetooth(app)
    }

    /**
     * Starts an outgoing one-to-one call by firing invite with the callee, a fresh selection of
     * UDP relays and the media type. Invite is allowed only from Idle. Errors reach completion
     * through a CallErrorHandler with tag 1.
     */
    fun callOneOne(callee: Long, mediaType: Int, option: CallOption?, completion: CallHandler?) {
        val userInfo = UserInfo(
            to = callee,
            relays = Sdwan.getInstance().selectUdpRelays(),
            media = mediaType
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE, userInfo, CallErrorHandler(completion,1))
    }

    /**
     * Like callOneOne, but to is -1 and the callee list travels in callees. Errors go through
     * CallErrorHandler tag 0.
     */
    fun callMultiparty(callees: ArrayList<Long>, mediaType: Int, option: CallOption?, completion: CallHandler?) {
        val userInfo = UserInfo(
            to = -1L,
            callees = callees,
            relays = Sdwan.getInstance().selectUdpRelays(),
            media = mediaType
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE, userInfo, CallErrorHandler(completion,0))
    }

    /**
     * Same as callOneOne with an added msg in the invite payload; errors go through tag 2.
     */
    fun callOneOneWithMsg(callee: Long, mediaType: Int, msg: String, completion: CallHandler?) {
        val userInfo = UserInfo(
            to = callee,
            relays = Sdwan.getInstance().selectUdpRelays(),
            media = mediaType,
            msg = msg
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE, userInfo, CallErrorHandler(completion,2))
    }

    /**
     * Invites by channel name instead of callee, with to set to -1; errors go through tag 4.
     */
    fun joinChannel(channelName: String, mediaType: Int, completion: CallHandler?) {
        val userInfo = UserInfo(
            to = -1L,
            media = mediaType,
            channelname = channelName,
            relays = Sdwan.getInstance().selectUdpRelays()
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE, userInfo, CallErrorHandler(completion,4))
    }

    /**
     * Joins an existing session by its id through the same invite event; errors go through tag 5.
     * The monitor for sessionId is started after fireEvent whatever the event's outcome.
     */
    fun joinMultiparty(sessionId: Long, mediaType: Int, option: CallOption, completion: CallHandler?) {
        val userInfo = UserInfo(
            sid = sessionId,
            to = -1L,
            relays = Sdwan.getInstance().selectUdpRelays(),
            media = mediaType,
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE, userInfo, CallErrorHandler(completion,5))
        CallMonitor.getInstance(sessionId).startMultyJoinSession(sessionId)
    }


    /**
     * Returns at once for an empty list, so completion is never called in that case. Otherwise it
     * fires invite_member, which is allowed only in InCall; errors go through tag 3.
     */
    fun inviteMultiparty(callees: ArrayList<Long>, sessionId: Long, completion: CallHandler?) {
        if (callees.size == 0) return
        val userInfo = UserInfo(
            sid = sessionId,
            to = -1L,
            callees = callees
        )
        stateMachine.fireEvent(CALL_EVENT_INVITE_MEMBER, userInfo, CallErrorHandler(completion,3))
    }

    /**
     * Mirrors inviteMultiparty with kick_member and tag 6, with the same early return for an empty
     * list.
     */
    fun kickMultiparty(callees: ArrayList<Long>, sessionId: Long, completion: CallHandler?) {
        if (callees.size == 0) return
        val userInfo = UserInfo(
            sid = sessionId,
            to = -1L,
            callees = callees
        )
        stateMachine.fireEvent(CALL_EVENT_KICK_MEMBER, userInfo, CallErrorHandler(completion,6))
    }

    /**
     * Accept and reject are allowed only from Called, so they fail when no incoming call is
     * ringing.
     */
    fun accept() {
        stateMachine.fireEvent(CALL_EVENT_ACCEPT, UserInfo(), EventCompletions.ACCEPT)
    }

    fun reject() {
        stateMachine.fireEvent(CALL_EVENT_REJECT, UserInfo(), EventCompletions.REJECT)
    }

    /**
     * Builds an end reason carrying the code, the text and the local uid, then fires end with the
     * closeSession flag. The debug broadcast with isCalling set to false is sent whatever the
     * event result, and any exception from it is only logged.
     */
    fun hangup(reasonCode: Int, reason: String, closeSession: Boolean = false) {
        val userInfo = UserInfo()
        userInfo.reason = CallEndReason(
            reasonCode,
            reason,
            currentCallInfo().me
        )
        userInfo.closeSession = closeSession
        val eventResult = stateMachine.fireEvent(CALL_EVENT_END, userInfo, EventCompletions.END)
        logI(
            "call hangUp,state:%b,code:%d,reason:%s,closeSession:%b",
            eventResult,
            reasonCode,
            reason,
            closeSession
        )
        try {
            val intent = Intent("ai.velmerel.sdk.debug.handler.RemoteService.operation")
            intent.putExtra("isCalling", false)
            App.getAppContext()
                .sendBroadcast(intent)
        } catch (e: Exception) {
            logW(e)
        }
    }

    fun hangupWithTimeout() {
        hangup(1105, "", false)
    }

    /**
     * The hangup overloads differ only in code and closeSession: 1105 for hangupWithTimeout, and
     * 1100 for hangup and hangupAndCloseSession, with only the latter closing the session.
     */
    fun hangup() {
        hangup(1100, "")
    }

    fun hangupAndCloseSession() {
        hangup(1100, "", closeSession = true)
    }

    /**
     * Allowed only from Calling, so it withdraws an outgoing call before it is answered.
     */
    fun cancel() {
        stateMachine.fireEvent(CALL_EVENT_CANCEL, UserInfo(), EventCompletions.CANCEL)
    }

    val p2pEnableRatio: Int get() = Sdwan.getInstance().p2pEnabledRatio

    fun setP2pEnabledRatio(p2pEnabledRatio: Int) {
        // Clamped into 0 to 100 before it is stored: 150 gives 100, -5 gives 0 and 37 is kept.
        var ratio = if (p2pEnabledRatio > 100) 100 else p2pEnabledRatio
        ratio = if (ratio < 0) 0 else ratio
        Sdwan.getInstance().p2pEnabledRatio = ratio
    }

    fun isRelayBridgeEnabled(): Boolean = Sdwan.getInstance().isRelayBridgeEnabled

    fun setRelayBridgeEnabled(enable: Boolean) {
        Sdwan.getInstance().isRelayBridgeEnabled = enable
    }

    /**
     * Returns the object held at call time. If callInfo is later replaced, an earlier result keeps
     * pointing at the old object.
     */
    fun currentCallInfo(): CallInfo {
        return callInfo
    }

    fun mixExternalAudio(data: ByteBuffer) {
        audioEngine.mixExternalAudio(data)
    }

    fun setDenoiseLevel(denoiseLevel: Int) {
        audioEngine.denoiseLevel = denoiseLevel
    }

    val denoiseLevel: Int get() = audioEngine.denoiseLevel

    fun setAudioPreferredMode(audioPreferredMode: Int) {
        audioEngine.audioPreferredMode = audioPreferredMode
    }

    val audioPreferredMode: Int get() = audioEngine.audioPreferredMode

    fun setRecordGainLevel(audioGainLevel: Int) {
        audioEngine.recordGainLevel = audioGainLevel
    }

    val recordGainLevel: Int get() = audioEngine.recordGainLevel

    fun setAudioQuality(audioQuality: Int) {
        audioEngine.audioQuality
    }

    val audioQuality: Int get() = audioEngine.audioQuality

    fun setAudioSampleRate(audioSampleRate: Int) {
        audioEngine.audioSampleRate = audioSampleRate
    }

    fun setMuteMixer(mute: Boolean) {
        audioEngine.setMixerMuted(mute)
    }

    fun isMixerMuted(): Boolean {
        return audioEngine.isMixerMuted
    }

    val audioSampleRate: Int get() = audioEngine.audioSampleRate

    fun setMute(mute: Boolean) {
        if (mute) audioEngine.mute() else audioEngine.unMute()
    }

    val isMuted: Boolean get() = audioEngine.isMute


    fun setSpeaker(speaker: Boolean) {
        audioEngine.isSpeakerOn = speaker
    }

    val isSpeakerOn: Boolean get() = audioEngine.isSpeakerOn


    val cameraPosition: Int get() = videoEngine.cameraPosition


    fun setCameraPostion(mCameraPostion: Int) {
        videoEngine.cameraPosition = mCameraPostion

    }


    fun setAudioStateCallback(callback: AudioStateCallback) {
        audioEngine.setAudioStateCallback(
            callback
        )
    }

    fun setSoftDecoderFirst(useSoftDecoder: Boolean) {
        videoEngine.setSoftDecoderFirst(useSoftDecoder)
    }


    fun setExternalAudioFormat(format: AudioFormat) {
        audioEngine.setExternalAudioFormat(format)
    }

    /**
     * True only when the machine's current state name is InCall; Calling and Called count as not
     * in call.
     */
    val mIsInCall: Boolean get() = currentCallState() == CALL_STATE_INCALL

    fun setCallMonitorPreferredUsers(preferredUsers: ArrayList<Long>) {
        // Nothing is set when getInstance returns null.
        CallMonitor.getInstance(null)?.setPreferredUsers(preferredUsers)
    }

    fun currentCallState(): String {
        return stateMachine.curState.name
    }

    fun setVideoMaxBitrate(maxBitrate: Int, type: VideoType) {
        videoEngine.setMaxBitrate(maxBitrate, type)
    }

    fun getVideoMaxBitrate(type: VideoType): Int {
        return videoEngine.getMaxBitrate(type)
    }

    fun setVideoAspectRatio(aspectRatio: Float) {
        // Keeps the current resolution and changes only the aspect ratio. It picks the first
        // Resolution, in declaration order, whose width equals the preferred width; for example a
        // preferred width of 1280 selects the first value 1280 wide. If no width matches, nothing
        // changes.
        val preferSize = videoEngine.videoPreferredSize
        if (preferSize != null) {
            var resolution: Resolution? = null
            for (temp in Resolution.values()) {
                if (preferSize.width == temp.size.width) {
                    resolution = temp
                    break
                }
            }
            if (resolution != null) {
                setVideoPreferredSize(resolution, aspectRatio)
            }
        } else {
            // With no preferred size yet, R1080P is used with the given ratio.
            setVideoPreferredSize(Resolution.R1080P, aspectRatio)
        }
    }

    fun setVideoPreferredSize(resolution: Resolution, aspectRatio: Float) {
        videoEngine.setVideoPreferredSize(
            resolution,aspectRatio
        )
    }

    /**
     * Falls back to 1920x1080 while the engine has no preferred size.
     */
    val videoPreferredSize: Size
        get() = videoEngine.videoPreferredSize ?: Size(1920, 1080)

    fun isCameraOn(): Boolean = videoEngine.videoCapture.isCameraOpened

    fun setCameraOn(cameraOn: Boolean) {
        videoEngine.setCameraOn(cameraOn)
    }

    fun isCameraOnById(userId: Long): Boolean {
        return mTransportSession?.isCameraOnById(userId) ?: true
    }

    fun isMutedById(userId: Long): Boolean {
        return mTransportSession?.isMutedById(userId) ?: false
    }

    fun setCameraStateCallback(callback: CameraDevice.StateCallback?) {
        videoEngine.setCameraCaptureStateCallback(callback)
    }

    fun setCameraPreviewFrameRate(framerate: Int) {
        videoEngine.cameraPreviewFrameRate = framerate
    }

    val cameraPreviewFrameRate: Int get() = videoEngine.cameraPreviewFrameRate

    /**
     * @param size use custom size
     */
    fun setVideoCustomSize(size: Size) {
        // Passes the size straight to the video engine.
        videoEngine.setVideoCustomSize(size)
    }


    fun setVideoPreferredSize(resolution: Resolution) {
        videoEngine.setVideoPreferredSize(resolution)
    }


    fun setMirrorHorizontal(mirror: Boolean, accountId: Long) {
        videoEngine.setMirrorHorizontal(mirror, accountId)
    }


    fun setMirrorVertical(mirror: Boolean, accountId: Long) {
        videoEngine.setMirrorVertical(mirror, accountId)
    }


    fun isMirrorHorizontal(accountId: Long) =
        videoEngine.isMirrorHorizontal(accountId)


    fun isMirrorVertical(accountId: Long) =
        videoEngine.isMirrorVertical(accountId)


    fun setPerspectiveRect(
        topLeft: PointF,
        topRight: PointF,
        bottomLeft: PointF,
        bottomRight: PointF
    ) {
        this.videoEngine.setPerspectiveRect(topLeft, topRight, bottomLeft, bottomRight)
    }


    fun setBaseRect(
        topLeft: PointF,
        topRight: PointF,
        bottomLeft: PointF,
        bottomRight: PointF
    ) {
        this.videoEngine.setBaseRect(topLeft, topRight, bottomLeft, bottomRight)
    }


    fun getBaseRect(
        topLeft: PointF,
        topRight: PointF,
        bottomLeft: PointF,
        bottomRight: PointF,
        srcAccountId: Long,
        ocrMode: Boolean
    ) =
        videoEngine.getBaseRect(
            topLeft,
            topRight,
            bottomLeft,
            bottomRight,
            srcAccountId,
            ocrMode
        )


    fun getPerspectiveRect(
        topLeft: PointF,
        topRight: PointF,
        bottomLeft: PointF,
        bottomRight: PointF,
        srcAccountId: Long
    ) {
        this.videoEngine.getPerspectiveRect(
            topLeft,
            topRight,
            bottomLeft,
            bottomRight,
            srcAccountId
        )
    }


    fun setPeerVideoExtraDegree(extraDegree: Int) {
        videoEngine.setPeerVideoExtraDegree(extraDegree)
    }


    fun autoPerspectiveTransform(srcAccountId: Long) {
        this.videoEngine.autoPerspectiveTransform(srcAccountId)
    }


    fun cancelVideoTransform(srcAccountId: Long) {
        this.videoEngine.cancelVideoTransform(srcAccountId)
    }


    fun resetVideoTransform(srcAccountId: Long) {
        this.videoEngine.resetVideoTransform(srcAccountId)
    }


    fun confirmVideoTransform(srcAccountId: Long) {
        this.videoEngine.confirmVideoTransform(srcAccountId)
    }

    fun setAudioAcceptList(audioAcceptList: HashSet<Long>?) {
        audioEngine.setAudioAcceptList(audioAcceptList)
    }

    fun setExternalAudioVolume(volume: Float) {
        audioEngine.setExternalAudioVolume(volume)
    }

    fun setVideoEncoder(videoEncoder: String, type: VideoType) {
        videoEngine.setVideoEncoder(videoEncoder, type)

    }

    fun setVideoEncoderMime(videoEncoderType: MimeType, type: VideoType) {
        videoEngine.setEncoderMime(videoEncoderType, type)

    }

    fun setVideoFrameRate(frameRate: Int, type: VideoType) {
        videoEngine.setVideoFrameRate(frameRate, type)
    }

    fun setPhoneCallMode(phoneCallMode: Boolean) {
        audioEngine.setPhoneCallMode(phoneCallMode)
    }


    fun resetExternalAudio(audioTrackId: Int): Int {
        return audioEngine.resetExternalAudioTrack(audioTrackId)
    }


    fun createExternalAudioTrack(format: AudioFormat): Int {
        return audioEngine.createExternalAudioTrack(format)
    }


    fun destroyExternalAudioTrack(audioTrackId: Int): Int {
        return audioEngine.destroyExternalAudioTrack(audioTrackId)
    }


    fun mixExternalAudio(data: ByteBuffer, audioTrackId: Int): Int {
        return audioEngine.mixExternalAudio(data, audioTrackId)
    }


    fun setExternalAudioFormat(format: AudioFormat, audioTrackId: Int): Int {
        return audioEngine.setExternalAudioFormat(
            format,
            audioTrackId
        )
    }


    fun setExternalAudioVolume(volume: Float, audioTrackId: Int): Int {
        return audioEngine.setExternalAudioVolume(volume, audioTrackId)
    }

    val maxAudioMixingNumber: Int get() = audioEngine.maxMixNum

    fun setMaxAudioMixingNumber(maxAudioMixingNumber: Int) {
        audioEngine.maxMixNum = maxAudioMixingNumber
    }

    fun getVideoFrameRate(type: VideoType): Int {
        return videoEngine.getVideoFrameRate(type)
    }

    fun registerStateChangeListener(listener: CallStateChangeListener) {
        stateChangeListeners.add(listener)
    }

    fun unRegisterStateChangeListener(listener: CallStateChangeListener) {
        stateChangeListeners.remove(listener)
    }

    fun getVideoEncoder(type: VideoType): String? {
        return videoEngine.getVideoEncoder(type)
    }

    fun getVideoEncoderMime(type: VideoType): MimeType {
        return videoEngine.getEncoderMime(type)
    }

    fun getAecMode(): Int {
        return audioEngine.aecMode
    }

    fun setAecMode(aecMode: Int) {
        audioEngine.aecMode = aecMode
    }

    fun setBandwidthUpperLimit(bandwidthUpperLimit: Int) {
        mTransportSession?.setBandwidthUpperLimit(bandwidthUpperLimit)
    }

    /**
     * -1 when there is no transport session.
     */
    val bandwidthUpperLimit: Int
        get() = mTransportSession?.bandwidthUpperLimit() ?: -1

    var videoAverageBitrate: Long
        get() = videoEngine.averageBitrate
        set(averageBitrate) {
            videoEngine.averageBitrate = averageBitrate
        }

    /**
     * Routes incoming data by ctx.type: 200 and 201 go to AppCommandRunnable and AppDataRunnable,
     * 1 goes to DoodleCommandRunnable, each posted once per callback, and 2 goes straight to the
     * video engine. A null context or any other type is dropped.
     */
    override fun onDataReceived(data: ByteBuffer?, ctx: DataFrameContext?, from: Long) {
        synchronized(this) {
            when(ctx?.type?.toInt()) {
                200 -> {
                    for (callback in callManagerCallbacks) {
                        ThreadPool.getUiHandler().post(AppCommandRunnable(callback,data,from))
                    }
                }
                201 -> {
                    for (callback in callManagerCallbacks) {
                        ThreadPool.getUiHandler().post(AppDataRunnable(callback,data,from))
                    }
                }
                2 -> {
                    videoEngine.onReceiveVideoTransformCommand(data,from)
                }
                1 -> {
                    for (callback in callManagerCallbacks) {
                        ThreadPool.getUiHandler().post(DoodleCommandRunnable(callback,data,from))
                    }
                }
            }
        }
    }

    /**
     * Posts one runnable per callback to the UI handler, so callbacks run later on the UI thread
     * and not on the engine thread that produced the frame.
     */
    override fun onLocalVideoFrameReady(frameContext: YCKFrameContext) {
        synchronized(this) {
            for (callback in callManagerCallbacks) {
                ThreadPool.getUiHandler().post(LocalVideoFrameRunnable(callback,frameContext))
            }
        }
    }

    /**
     * Only turnOff true notifies. Unlike the other engine events, onCallEvent(10, 0) is called
     * directly on the calling thread while holding this object's lock.
     */
    override fun onStopAcceptVideo(turnOff: Boolean) {
        if (turnOff) {
            synchronized(this) {
                for (callback in callManagerCallbacks) {
                    callback.onCallEvent(10, 0L)
                }
            }
        }
    }

    /**
     * Callbacks are posted first; then the session's monitor records mic or camera status for the
     * four device events. Other events, or a null monitor, change nothing.
     */
    override fun onEvent(transport: AbstractTransport?, event: Int, from: Long) {
        synchronized(this) {
            for (callback in callManagerCallbacks) {
                ThreadPool.getUiHandler().post(CallEventRunnable(callback,event,from))
            }
        }

        val monitor = CallMonitor.getInstance(transport?.sessionId)
        when (event) {
            GlobalConstants.DeviceStatusEvent.MIC_MUTED -> monitor?.setMicStatus(from, true)
            GlobalConstants.DeviceStatusEvent.MIC_OPEN -> monitor?.setMicStatus(from, false)
            GlobalConstants.DeviceStatusEvent.CAMERA_ON -> monitor?.setCameraStatus(from, true)
            GlobalConstants.DeviceStatusEvent.CAMERA_OFF -> monitor?.setCameraStatus(from, false)
        }
    }

    override fun onRemoteVideoFrameReady(frameContext: YCKFrameContext, from: Long) {
        synchronized(this) {
            for (callback in callManagerCallbacks) {
                ThreadPool.getUiHandler().post(RemoteVideoFrameRunnable(callback,frameContext,from))
            }
        }
    }

    override fun onAudioVolume(volume: Int, from: Long) {
        synchronized(this) {
            for (callback in callManagerCallbacks) {
                ThreadPool.getUiHandler().post(AudioVolumeRunnable(callback, volume, from))
            }
        }
    }

    override fun onAudioVolumeOfSelf(volume: Int) {
        synchronized(this) {
            for (callback in callManagerCallbacks) {
                ThreadPool.getUiHandler().post(SelfAudioVolumeRunnable(callback,volume))
            }
        }
    }

    /**
     * Sets to on the caller's own CustomSignal object before building the packet, so the change is
     * visible to the caller afterwards.
     */
    fun sendCustomSignal(customSignal: CustomSignal, to: Long) {
        customSignal.to = to
        val packet: SignalPacket = customSignal.packetOfCustomSignal()
        SignalManager.sendCustomSignal(packet, to)
    }

    /**
     * Sends a callrecorder extension for the current session to -1, with the record type's value
     * as the argument. The current session id is read when the method is called.
     */
    fun requestRecord(type: RecordType) {
        val callSignal = CallSignal()
        callSignal.type = CallSignal.EXTENSION_OP
        callSignal.to = -1

        callSignal.sessionID = currentCallInfo().sessionId
        val userInfo = UserInfo(
            extname = "callrecorder",
            extargs = SignalExtension(type.value)
        )
        callSignal.info = userInfo

        val packet = callSignal.packetOfCallSignal()
        SignalManager.sendSignal(packet)
    }

    /**
     * The overloads with to address one uid; those without pass no target to dataEngine.sendData.
     * Only the type in the DataFrameContext differs between app command, app data and doodle
     * sends.
     */
    fun sendAppCommand(command: ByteBuffer, to: Long) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.APP_COMMAND
        dataEngine.sendData(command,ctx,to)
    }

    fun sendAppCommand(command: ByteBuffer) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.APP_COMMAND
        dataEngine.sendData(command,ctx)
    }

    fun sendAppData(data: ByteBuffer, to: Long) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.APP_DATA
        dataEngine.sendData(data,ctx,to)
    }

    fun sendAppData(data: ByteBuffer) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.APP_DATA
        dataEngine.sendData(data, ctx)
    }

    fun sendDoodleCommand(data: ByteBuffer, to: Long) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.WHITEBOARD_COMMAND
        // The size is taken with remaining() before sendData, so it counts the bytes from the
        // buffer's position to its limit as they stand before sending.
        CallMonitor.addDataEngineFlow(data.remaining())
        dataEngine.sendData(data,ctx,to)
    }

    fun sendDoodleCommand(data: ByteBuffer) {
        val ctx = DataFrameContext()
        ctx.type = DataFrameContext.DataType.WHITEBOARD_COMMAND
        CallMonitor.addDataEngineFlow(data.remaining())
        dataEngine.sendData(data,ctx)
    }

    /**
     * Quits the session thread and unregisters the push receiver. The engines are left as they
     * are; close handles those.
     */
    fun destroy() {
        this.sessionSyncThread.quitSafely()
        NeuPush3.instance().unRegisterPush3Receiver(push3Listener)
    }

    fun getNetworkInfo(uid: Long): MetrixDataNetworkInfo? {
        return mTransportSession?.getNetworkInfo(uid)
    }

    fun registerCallManagerCallback(callback: CallManagerCallback) {
        synchronized(this) {
            callManagerCallbacks.add(callback)
        }
    }

    fun unRegisterCallManagerCallback(callback: CallManagerCallback) {
        synchronized(this) {
            callManagerCallbacks.remove(callback)
        }
    }

    /**
     * Closes the video, audio and data engines in that order. An exception stops the remaining
     * closes but is only printed, and hangup runs in every case, after the engines have been
     * closed.
     */
    fun close() {
        try {
            logI("callManager close")
            videoEngine.close()
            audioEngine.close()
            dataEngine.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        hangup()
    }

    fun setAppBackgroundWindow(isBGWindow: Boolean) {
        mTransportSession?.appInBackgroundWithFloatWindow = isBGWindow
    }

    fun registerRequestNameListener(requestNameListener: IRequestName) {
        this.requestNameListener = requestNameListener
    }

    fun unRegisterRequestNameListener() {
        this.requestNameListener = null
    }

    /**
     * Handles two packet categories; any other category is ignored. For CALL packets it drops
     * repeated ids and expired signals, then checks the session and sender according to type
     * before firing the matching event. For CUSTOM packets it drops repeats and expired signals,
     * records arrival time and sequence id, clears matching lost uuids and posts the signal to
     * every callback.
     */
    @Throws(JSONException::class)
    override fun onReceivedSignalPacket(packet: SignalPacket, payload: String) {
        if (packet.category == SignalPacket.Category.CALL) {
            val callSignal = CallSignal.signalFromPacket(packet)
            val id = callSignal.id
            // A signal without an id is dropped. The id is recorded before the TTL check, so an
            // expired signal's id still takes a place in the window.
            if (id == null || recentIds.contains(id)) {
                return
            }
            recentIds.add(id)
            while (recentIds.size > 200) {
                recentIds.removeFirst()
            }
            // A ttl of 0 never expires. Otherwise ttl is multiplied by 1000 and added to
            // timestamp: timestamp 1000000 with ttl 30 expires at 1030000, so a signal read at
            // server time 1030001 is dropped.
            if (callSignal.ttl != 0) {
                val now = NeuAccount.getServerTime()
                val ttlTimeout = (callSignal.timestamp + callSignal.ttl * 1000)
                if (now > ttlTimeout) {
                    logD(
                        "signal ttl timeout,timestamp:%d, ttl:%d, now:%d",
                        callSignal.timestamp,
                        callSignal.ttl,
                        now
                    )
                    return
                }
            }
            // Every type except STATE_INFO is logged with its full payload.
            if (callSignal.type.toInt() != CallSignal.STATE_INFO.toInt()) {
                logI("[SIGNAL_DEBUG]CallSignal receive:%s", payload)
            }
            when (callSignal.type.toInt()) {
                CallSignal.TYPE_INVITE.toInt() -> {
                    // An invite is taken only when its session id is non-zero, differs from the
                    // current call's and comes with relays. Members, a non-zero opsrc, the option
                    // and a relay change time are copied only when present.
                    if (callSignal.sessionID == 0L) {
                        logE("receive invite signal with sessionId == 0")
                    } else if (callSignal.sessionID == callInfo.sessionId) {
                        logE("repeated invite signal")
                    } else {
                        val relays = callSignal.info?.relays
                        if (relays == null) {
                            logW("%s receive invite signal without relays", logTag())
                        } else {
                            val userInfo = UserInfo(
                                sid = callSignal.sessionID,
                                from = callSignal.from,
                                relays = relays,
                                source = callSignal.source
                            )
                            val callMember = callSignal.info?.members
                            if (callMember != null) {
                                userInfo.members = callMember
                            }
                            val opsrc = callSignal.info?.opsrc
                            if (opsrc != null && 0L != opsrc) {
                                userInfo.opsrc = opsrc
                            }
                            val option = callSignal.option
                            if (option != null) {
                                userInfo.option = option
                            }
                            // -1 stands for absent here, so a missing time leaves userInfo's own
                            // value.
                            val lastRelayChangeTime =
                                callSignal.info?.lastRelayChangeTime ?: -1L
                            if (-1L != lastRelayChangeTime) {
                                userInfo.lastRelayChangeTime =
                                    lastRelayChangeTime
                            }
                            // fireEvent returns false when the machine does not take the invite,
                            // for instance outside Idle. The caller then gets a BUSY signal with
                            // the invite's session id.
                            val eventResult =
                                stateMachine.fireEvent(CALL_EVENT_RECEIVE_INVITE, userInfo, EventCompletions.RECEIVE_INVITE)
                            if (!eventResult) {
                                val busyResponse =
                                    CallSignal().also {
                                        it.type = CallSignal.TYPE_BUSY
                                        it.to = callSignal.from
                                        it.sessionID = callSignal.sessionID
                                    }.packetOfCallSignal()
                                Sdwan.getInstance().signalManager.sendSignal(busyResponse)
                            }
                        }
                    }
                }
                CallSignal.TYPE_SID_CREATED.toInt() -> {
                    // Accepted only from -1 with a non-zero session id; the event is allowed only
                    // in Calling.
                    if (callSignal.from == -1L && callSignal.sessionID != 0L) {
                        stateMachine.fireEvent(
                            CALL_EVENT_RECEIVE_SID_CREATED,
                            UserInfo(
                                sid = callSignal.sessionID,
                                from = callSignal.from
                            ),
                            EventCompletions.RECEIVE_SID_CREATED
                        )
                    } else {
                        logE(
                            "receive incorrect sid created signal from:%d,sid:%d",
                            callSignal.from,
                            callSignal.sessionID
                        )
                    }
                }
                // This check and the ones after it ignore any signal whose session id differs from
                // the current call's, so signals from an earlier or a different session only log
                // an error.
                CallSignal.TYPE_RING.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL ring with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val option = callSignal.option
                        val userInfo = if (option != null) {
                            UserInfo(
                                from = callSignal.from,
                                option = option
                            )
                        } else {
                            UserInfo(from = callSignal.from)
                        }
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_RING, userInfo, EventCompletions.RECEIVE_RING)
                    }
                }
                CallSignal.TYPE_SERVER_RING.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive server ring with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val userInfo = UserInfo(from = callSignal.from)
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_SERVER_RING, userInfo, EventCompletions.RECEIVE_SERVER_RING)
                    }
                }
                CallSignal.TYPE_ACCEPT.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL accept with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val relays = callSignal.info?.relays
                        // Relays, media and the relay change time are set only when the signal
                        // carries them, with -1 again standing for a missing time.
                        val lastRelayChangeTime = callSignal.info?.lastRelayChangeTime ?: -1L
                        val media = callSignal.option?.media
                        val userInfo =
                            UserInfo(from = callSignal.from)
                        if (relays != null) {
                            userInfo.relays = relays
                        }
                        if (media != null) {
                            userInfo.media = media
                        }
                        if (-1L != lastRelayChangeTime) {
                            userInfo.lastRelayChangeTime = lastRelayChangeTime
                        }
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_ACCEPT, userInfo, EventCompletions.RECEIVE_ACCEPT)
                    }
                }
                CallSignal.TYPE_REJECT.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL reject with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val userInfo = UserInfo(from = callSignal.from, info = callSignal.info)
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_REJECT, userInfo, EventCompletions.RECEIVE_REJECT)
                    }
                }
                CallSignal.TYPE_CANCEL.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL cancel with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val userInfo = UserInfo(from = callSignal.from)
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_CANCEL, userInfo, EventCompletions.RECEIVE_CANCEL)
                    }
                }
                CallSignal.TYPE_END.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL end with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val userInfo = UserInfo(info = callSignal.info)
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_END, userInfo, EventCompletions.RECEIVE_END)
                    }
                }
                CallSignal.TYPE_BUSY.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL busy with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else {
                        val userInfo = UserInfo()
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_BUSY, userInfo, EventCompletions.RECEIVE_BUSY)
                    }
                }
                // Member state must also come from -1; any other sender is only logged.
                CallSignal.TYPE_MEMBER_STATE.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive CALL member state with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else if (callSignal.from != -1L) {
                        logE(
                            "receive incorrect member state signal from:%d,sid:%d",
                            callSignal.from,
                            callSignal.sessionID
                        )
                    } else {
                        val userInfo = UserInfo(info = callSignal.info)
                        stateMachine.fireEvent(CALL_EVENT_RECEIVE_MEMBER_STATE, userInfo, EventCompletions.RECEIVE_MEMBER_STATE)
                    }
                }
                CallSignal.STATE_INFO.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logE(
                            "receive call state info with err sessionId:%d,current:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else if (callSignal.from != -1L) {
                        logE(
                            "receive incorrect state info signal from:%d,sid:%d",
                            callSignal.from,
                            callSignal.sessionID
                        )
                    } else {
                        val lastChangeTime = callSignal.info?.lastChangeTime
                        // The member state event fires only when lastChangeTime differs from the
                        // stored one and states are present. callInfo.lastChangeTime is updated
                        // before firing, so a repeat of the same value later is skipped. A changed
                        // time without states still updates the stored time.
                        if (lastChangeTime != null && callInfo.lastChangeTime != lastChangeTime) {
                            callInfo.lastChangeTime = lastChangeTime
                            if (callSignal.info?.states != null) {
                                stateMachine.fireEvent(
                                    CALL_EVENT_RECEIVE_MEMBER_STATE,
                                    UserInfo(info = callSignal.info),
                                    EventCompletions.RECEIVE_STATE_INFO
                                )
                            }
                        }
                        val lastCustomTs =
                            callSignal.info?.lastCustomTs
                        // Loss is checked only after a custom signal has been received. Example: a
                        // server time of 10600 against a local 10000 differs by 600, over 500, so
                        // missed uuids are recorded; 10400 would not be.
                        if (lastCustomTs != null && 0L != lastCustomSignalTime && lastCustomTs - lastCustomSignalTime > 500L) {
                            val missedUids =
                                callSignal.info?.missed_uuid
                            if (missedUids != null) {
                                logW(
                                    "custom signal was lost during a period of time" +
                                            ",server lastTime = %d,client lastTime = %d",
                                    lastCustomTs,
                                    lastCustomSignalTime
                                )
                                // Each reported uuid is added at most once and stamped with the
                                // current server time; uuids already listed keep their first time.
                                for (lostUid in missedUids) {
                                    var found: Boolean
                                    var iterator: MutableIterator<Pair<String, Long>>
                                    iterator = lostUuids.iterator()
                                    found = false
                                    while (iterator.hasNext()) {
                                        val (first) = iterator.next()
                                        if (first == lostUid) {
                                            found = true
                                            break
                                        }
                                    }
                                    if (!found) {
                                        lostUuids.add(Pair(lostUid, NeuAccount.getServerTime()))
                                    }
                                }
                            }
                        }
                    }
                }
                CallSignal.NEW_RELAY.toInt() -> {
                    if (callSignal.sessionID != callInfo.sessionId) {
                        logW(
                            "receive new relays with err sessionId:%d,curSessionId:%d",
                            callSignal.sessionID,
                            callInfo.sessionId
                        )
                    } else if (-1L != callSignal.from) {
                        logW(
                            "receive incorrect new relays signal from:%d,sid:%d",
                            callSignal.from,
                            callSignal.sessionID
                        )
                    } else {
                        val lastRelayChangeTime = callSignal.info?.lastRelayChangeTime ?: -1L
                        // The relay change is applied only for a time other than -1 that differs
                        // from the stored one, and the stored time is updated before changeRelay.
                        if (-1L != lastRelayChangeTime && callInfo.lastRelayChangeTime != lastRelayChangeTime) {
                            callInfo.lastRelayChangeTime = lastRelayChangeTime
                            val newRelayMap = callSignal.info?.newRelay
                            mTransportSession?.changeRelay(newRelayMap)
                        }
                    }
                }
                else -> {
                    logE(
                        "CallManager signal unprocessed , type = %d",
                        callSignal.type
                    )
                }
            }
            // A CALL packet never falls through to the custom branch below.
            return
        }
        if (packet.category == SignalPacket.Category.CUSTOM) {
            // An unparsable custom signal returns without touching the id window.
            val customSignal = CustomSignal.signalFromPacket(packet, payload) ?: return
            val id = customSignal.uuid
            // Same 200-entry window as call signal ids, so the two kinds of signal share its
            // capacity.
            if (recentIds.contains(id)) {
                return
            }
            recentIds.add(id)
            while (recentIds.size > 200) {
                recentIds.removeFirst()
            }
            if (customSignal.ttl != 0) {
                val now = NeuAccount.getServerTime()
                val ttlTimeout = (customSignal.timestamp + customSignal.ttl * 1000)
                if (now > ttlTimeout) {
                    logD(
                        "SignalPacket signal ttl timeout,timestamp:%d, ttl:%d, now:%d",
                        customSignal.timestamp,
                        customSignal.ttl,
                        now
                    )
                    return
                }
            }
            // The local server time at receipt is stored, not the signal's own timestamp.
            // sendStateSync and the STATE_INFO loss check compare against it.
            lastCustomSignalTime = NeuAccount.getServerTime()
            synchronized(cseqIds) {
                val cseqIdValueEle = customSignal.info?.get("cseqId")
                if (cseqIdValueEle != null) {
                    try {
                        // A cseqId that is not an int is logged and skipped. An id already present
                        // is not added again, so the list holds distinct values.
                        val cseqIdValue = cseqIdValueEle.asInt
                        if (!cseqIds.contains(cseqIdValue)) {
                            cseqIds.add(cseqIdValueEle.asInt)
                        }
                    } catch (e: Exception) {
                        cseqIdValueEle.logW("cseqId is not int,info = %s", customSignal.info)
                    }
                }
                // poll removes the head, which is the oldest id added, until 200 remain.
                while (cseqIds.size > 200) {
                    cseqIds.poll()
                }
            }
            synchronized(this) {
                if (lostUuids.size > 0) {
                    // Iterates backwards so that removeAt does not shift indices not yet visited;
                    // every entry with this uuid is removed.
                    for (i in lostUuids.indices.reversed()) {
                        val (first) = lostUuids[i]
                        if (first == customSignal.uuid) {
                            lostUuids.removeAt(i)
                        }
                    }
                }
            }
            logI("[SIGNAL]CustomSignal receive:%s", payload)
            synchronized(this) {
                // One runnable calls every callback on the UI thread after this method returns,
                // reading the callback list at run time.
                ThreadPool.getUiHandler().post(object : Runnable {
                    override fun run() {
                        for (callback in callManagerCallbacks) {
                            callback.onReceiveCustomSignal(customSignal)
                        }
                    }
                })
            }
        }
    }

    /**
     * An empty UserInfo when the call has no participant info.
     */
    val groupCallMembers: UserInfo get() = currentCallInfo().participantInfo ?: UserInfo()

    /**
     * A fun interface, so a lambda can be passed. It receives errors through the CallErrorHandler
     * wrappers given to the invite, invite-member and kick-member events.
     */
    fun interface CallHandler {
        fun handleError(e: YCKException)
    }


    /**
     * Listeners are added with registerStateChangeListener and receive each Transition.
     */
    interface CallStateChangeListener {
        fun onStateChange(transition: Transition)
    }

}
