/*
 * Implements the call layer's CallManagerCallback by passing each event to every ISessionState
 * listener in the SessionManager's stateListeners set. Most callbacks pass their arguments through
 * unchanged. The two invite callbacks first map the numeric call type to a CallType, choose which
 * uid is reported as caller from the current call mode, and append it to the member list.
 * Caller-name lookups, lost and custom signals and doodle commands go instead to
 * CallEventDispatcher, along with this forwarder. Only the SessionManager reference is held, so
 * listeners and the call manager are read afresh from it on every event.
 */
package unnamed;

import ai.velmerel.kit.call.CallManagerCallback;
import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.session.interf.ISessionState;
import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.sdwan.signal.UserInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <p>
 * 负责将通话核心层回调转发给 SessionManager 中注册的所有 ISessionState 监听器
 * </p>
 */
public final class SessionCallbackForwarder implements CallManagerCallback {

    /**
     * Source of the listener set and of the call manager queried for the call mode. Both are read
     * on each callback, not cached.
     */
    public final SessionManager sessionManager;

    public SessionCallbackForwarder(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    /**
     * Returns whatever CallEventDispatcher.getCallId yields for this forwarder and the uid; no
     * listener is involved.
     */
    @Override
    public String phoneNumberOfCallerWithUid(long callerUid) {
        return CallEventDispatcher.getCallId(this, callerUid);
    }

    /**
     * Answered by CallEventDispatcher.getSessionId with this forwarder and the uid, not by the
     * listeners.
     */
    @Override
    public String nameOfCallerWithUid(long callerUid) {
        return CallEventDispatcher.getSessionId(this, callerUid);
    }

    @Override
    public void onMemberCalled(long callId, long memberUid) {
        // Every dispatch checks for a null or empty set first, so events arriving with no
        // listeners registered are dropped silently.
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            // The cast requires stateListeners to really be a CopyOnWriteArraySet. Its iterator
            // walks a snapshot, so a listener that registers or unregisters during this loop does
            // not change who gets the current event.
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onMemberCalled(callId, memberUid);
            }
        }
    }

    @Override
    public void onCalledTimeout(long callId, long memberUid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCalledTimeout(callId, memberUid);
            }
        }
    }

    @Override
    public void onCallingTimeout(long callId, long memberUid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCallingTimeout(callId, memberUid);
            }
        }
    }

    @Override
    public void onCallEvent(int event, long callId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCallEvent(event, callId);
            }
        }
    }

    @Override
    public void onCallStatus(CallStatus status) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCallStatus(status);
            }
        }
    }

    @Override
    public void onCallEstablished(long callId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCallEstablished(callId);
            }
        }
    }

    /**
     * Lost custom signals skip the listeners and go to CallEventDispatcher.onTextSignal with the
     * code.
     */
    @Override
    public void onCustomSignalLoss(String code) {
        CallEventDispatcher.onTextSignal(this, code);
    }

    /**
     * The reason code and message pass through as they are; no mapping happens here.
     */
    @Override
    public void onCallEnd(long callId, long roomId, int reason, String message) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCallEnd(callId, roomId, reason, message);
            }
        }
    }

    @Override
    public void onMemberJoin(long callId, long memberUid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onMemberJoin(callId, memberUid);
            }
        }
    }

    @Override
    public void onMemberLeave(long callId, long memberUid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onMemberLeave(callId, memberUid);
            }
        }
    }

    /**
     * The same ByteBuffer instance goes to every listener in turn, so a listener that reads with
     * relative gets moves the position the next listener sees.
     */
    @Override
    public void onAppDataReceived(ByteBuffer data, long srcId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onAppDataReceived(data, srcId);
            }
        }
    }

    /**
     * Shares the buffer across listeners in the same way as app data.
     */
    @Override
    public void onAppCommandReceived(ByteBuffer data, long srcId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onAppCommandReceived(data, srcId);
            }
        }
    }

    @Override
    public void onAudioVolumeOfSelf(int vol) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onAudioVolumeOfSelf(vol);
            }
        }
    }

    @Override
    public void onAudioVolume(int vol, long uid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onAudioVolume(vol, uid);
            }
        }
    }

    /**
     * Each listener receives the same frame context object; nothing is copied per listener.
     */
    @Override
    public void onLocalVideoFrameReady(YCKFrameContext frameContext) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onLocalVideoFrameReady(frameContext);
            }
        }
    }

    @Override
    public void onRemoteVideoFrameReady(YCKFrameContext frameContext, long uid) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onRemoteVideoFrameReady(frameContext, uid);
            }
        }
    }

    @Override
    public void onAccept(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onAccept(callId, callerId);
            }
        }
    }

    @Override
    public void onReject(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReject(callId, callerId);
            }
        }
    }

    @Override
    public void onCancel(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onCancel(callId, callerId);
            }
        }
    }

    /**
     * Two onInvite overloads exist; this one forwards without a mobile value, and the next one
     * forwards the mobile string too.
     */
    @Override
    public void onInvite(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onInvite(callId, callerId);
            }
        }
    }

    @Override
    public void onInvite(long callId, long callerId, String mobile) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onInvite(callId, callerId, mobile);
            }
        }
    }

    /**
     * The type mapping and the log run before the listener check, so they happen even when no one
     * is listening.
     */
    @Override
    public void onReceiveInvite(long callId, long memberUid, long callerUid, String username, List<Long> members, int type, boolean mic) {
        NeuLog.dTag("SessionManager", "onReceiveInvite type:%d", type);
        CallType callType = CallType.UNKNOWN;
        // Type 1 gives AUDIO_CALL; 2, 3 and 4 all give VIDEO_CALL; 5 gives PSTN_CALL; any other
        // value, such as 0 or 6, stays UNKNOWN.
        switch (type) {
            case 1:
                callType = CallType.AUDIO_CALL;
                break;
            case 2:
            case 4:
            case 3:
                callType = CallType.VIDEO_CALL;
                break;
            case 5:
                callType = CallType.PSTN_CALL;
                break;
        }

        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            // Mode 2 is what this code treats as multi-party. The call manager's current call info
            // is only queried once listeners exist.
            boolean isMultePartyCall = sessionManager.callManager.currentCallInfo().getMode() == 2;
            // outside a multi-party call the member is reported as the caller
            if (!isMultePartyCall) {
                callerUid = memberUid;
            }

            // A null members list is replaced by a fresh one. A non-null list is the caller's own
            // object and is changed in place.
            List<Long> mList = members == null ? new ArrayList<>() : members;
            // The chosen caller is appended after the members. For example, members [7, 8] with
            // callerUid 9 in a multi-party call gives [7, 8, 9]. With null members, memberUid 5
            // and a one-to-one call, callerUid becomes 5 and the list is [5].
            mList.add(callerUid);

            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                // Every listener gets the same list instance, so a change made by one listener is
                // visible to the next.
                state.onReceiveInvite(callId, callerUid, username, mList, isMultePartyCall, callType, mic);
            }
        }
    }

    /**
     * Same mapping and caller choice as the mic variant, but forwards the customData string
     * instead of the mic flag.
     */
    @Override
    public void onReceiveInvite(long callId, long memberUid, long callerUid, String username, List<Long> members, int type, String customData) {
        NeuLog.dTag("SessionManager", "onReceiveInvite type:%d", type);
        CallType callType = CallType.UNKNOWN;
        switch (type) {
            case 1:
                callType = CallType.AUDIO_CALL;
                break;
            case 2:
            case 4:
            case 3:
                callType = CallType.VIDEO_CALL;
                break;
            case 5:
                callType = CallType.PSTN_CALL;
                break;
        }
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            boolean isMultePartyCall = sessionManager.callManager.currentCallInfo().getMode() == 2;
            // outside a multi-party call the member is reported as the caller
            if (!isMultePartyCall) {
                callerUid = memberUid;
            }

            List<Long> mList = members == null ? new ArrayList<>() : members;
            mList.add(callerUid);

            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveInvite(callId, callerUid, username, mList, isMultePartyCall, callType, customData);
            }
        }
    }

    @Override
    public void onReceiveRing(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveRing(callId, callerId);
            }
        }
    }

    @Override
    public void onReceiveAccepted(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveAccepted(callId, callerId);
            }
        }
    }

    /**
     * Both the numeric reason and the error text reach listeners untouched.
     */
    @Override
    public void onReceiveRejected(long callId, long callerId, int reasonCode, String errorMessage) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveRejected(callId, callerId, reasonCode, errorMessage);
            }
        }
    }

    @Override
    public void onReceiveBusy(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveBusy(callId, callerId);
            }
        }
    }

    @Override
    public void onReceiveCancel(long callId, long callerId) {
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onReceiveCancel(callId, callerId);
            }
        }
    }

    @Override
    public void onMemberStateChange(UserInfo userInfo) {
        // Conversion happens once per event, before the listener check. All listeners share the
        // resulting list, and it is built even when none are registered.
        ArrayList states = SessionManager.toMemberStates(userInfo);
        if (sessionManager.stateListeners != null && sessionManager.stateListeners.size() > 0) {
            for (ISessionState state : (CopyOnWriteArraySet<ISessionState>) sessionManager.stateListeners) {
                state.onMemberStateChange(states);
            }
        }
    }

    /**
     * Doodle commands do not reach the listeners; they are handed to CallEventDispatcher.onPcmData
     * with the buffer and source id.
     */
    @Override
    public void onDoodleCommandReceived(ByteBuffer data, long srcId) {
        CallEventDispatcher.onPcmData(this, data, srcId);
    }

    /**
     * Custom signals are routed to CallEventDispatcher.onCustomSignal rather than to the
     * listeners.
     */
    @Override
    public void onReceiveCustomSignal(CustomSignal customSignal) {
        CallEventDispatcher.onCustomSignal(this, customSignal);
    }
}
