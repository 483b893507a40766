/*
 * Acts as a base listener for session and call callbacks: every interface method has a body, most
 * of them empty and the rest writing a debug line tagged with the name given to the constructor.
 * Subclasses override only the events they need. onMemberCalled and logDebug are final, so the
 * routing through MemberCallDispatcher and the logging path stay the same in every subclass.
 */
package ai.velmerel.sdk.core.state;

import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.entity.MemberState;
import ai.velmerel.kit.session.interf.ISessionState;
import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.sdk.debug.NeuLog;

import java.nio.ByteBuffer;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.MemberCallDispatcher;

public class SessionState implements ISessionState {
    /**
     * Tag passed to NeuLog on every debug line. The constructor sets it, but the field is public
     * and not final, so it can be reassigned, and later lines then use the new tag.
     */
    public String mTag;

    public SessionState(String nameTag) {
        mTag = nameTag;
    }

    /**
     * Skips logging only when called with no arguments at all. Every call in this class passes at
     * least the format string, so each one reaches NeuLog.dTag, which receives the format and its
     * values together in one array.
     */
    public final void logDebug(Object... objs) {
        if (objs.length == 0) {
            return;
        }
        NeuLog.dTag(mTag, objs);
    }

    @Override
    public void onAudioVolume(int volume, long uid) {

    }

    @Override
    public void onAudioVolumeOfSelf(int volume) {

    }

    @Override
    public void onLocalVideoFrameReady(YCKFrameContext frameContext) {

    }

    @Override
    public void onRemoteVideoFrameReady(YCKFrameContext frameContext, long uid) {

    }

    @Override
    public void onCallStatus(CallStatus callStatus) {

    }

    @Override
    public void onMemberStateChange(List<MemberState> stateList) {
        logDebug("onMemberStateChange stateList:%s", stateList);

    }

    @Override
    public void onAppDataReceived(@NotNull ByteBuffer data, long uid) {

    }

    @Override
    public void onAppCommandReceived(@NotNull ByteBuffer data, long uid) {

    }

    @Override
    public void onMemberJoin(long uid, long sessionId) {
        logDebug("onMemberJoin uid:%d  sessionId:%d ", uid, sessionId);

    }

    @Override
    public void onMemberLeave(long uid, long sessionId) {
        logDebug("onMemberLeave uid:%d sessionId:%d", uid, sessionId);

    }

    @Override
    public final void onMemberCalled(long sessionId, long peerId) {
        // Forwards the event with this instance as the first argument. Unlike the neighbouring
        // handlers, it writes no debug line itself.
        MemberCallDispatcher.onMemberCalled(this, sessionId, peerId);
    }

    @Override
    public void onSessionException(Exception e) {

    }

    @Override
    public void onCallEvent(int eventCode, long uid) {

    }

    @Override
    public void onInvite(long sessionId, long peerId) {
        logDebug("onInvite sessionId:%d  to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveInvite(long sessionId, long peerId, String fromName, List<Long> roomMemberUids, boolean isMultiSession, CallType callType, boolean isMute) {

        // roomMemberUids and callType are turned into strings with toString before logging, so
        // either one being null throws a NullPointerException from this default handler.
        logDebug("onReceiveInvite sessionId:%d  from:%d fromName:%s members:%s isMultiParty:%b CallType:%s needPlayRingtone:%b",
                sessionId, peerId, fromName, roomMemberUids.toString(), isMultiSession, callType.toString(), isMute);
    }

    @Override
    public void onReceiveInvite(long sessionId, long peerId, String fromName, List<Long> roomMemberUids, boolean isMultiSession, CallType callType, String inviteExtra) {

    }

    /**
     * Like the inviteExtra form of onReceiveInvite just above, this variant has an empty body and
     * logs nothing; only the two-argument onInvite writes a line.
     */
    @Override
    public void onInvite(long sessionId, long peerId, String inviteExtra) {

    }

    @Override
    public void onReject(long sessionId, long peerId) {
        logDebug("onReject sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onAccept(long sessionId, long peerId) {
        logDebug("onAccept sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveAccepted(long sessionId, long peerId) {
        logDebug("onReceiveAccepted sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onCancel(long sessionId, long peerId) {
        logDebug("onCancel sessionId:%d to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveCancel(long sessionId, long peerId) {
        logDebug("onReceiveCancel sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onCallingTimeout(long sessionId, long peerId) {
        logDebug("onCallingTimeout sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onCalledTimeout(long sessionId, long peerId) {
        logDebug("onCalledTimeout sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveBusy(long sessionId, long peerId) {
        logDebug("onReceiveBusy sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveRing(long sessionId, long peerId) {
        logDebug("onReceiveRing sessionId %d to:%d", sessionId, peerId);
    }

    @Override
    public void onReceiveRejected(long sessionId, long peerId, int rejectCode, String rejectInfo) {
        // Rejected and ended calls also log the numeric code and the message exactly as received,
        // so a null message is passed on to the logger unchanged.
        logDebug("onReceiveRejected sessionId:%d  from:%d  reasonCode:%d  reasonMsg:%s", sessionId,peerId,rejectCode,rejectInfo);
    }

    @Override
    public void onCallEstablished(long sessionId) {
        logDebug("onCallEstablished sessionId:%d",sessionId);

    }

    @Override
    public void onCallEnd(long sessionId, long peerId, int reasonCode, String reasonMsg) {
        logDebug("onCallEnd sessionId:%d  from:%d  reasonCode:%d  reasonMsg:%s", sessionId,peerId,reasonCode,reasonMsg);

    }

}
