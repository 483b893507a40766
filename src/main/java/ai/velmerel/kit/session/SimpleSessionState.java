/*
 * Gives every ISessionState callback a default body that does nothing, so a listener can extend
 * this class and override only the events it needs. The one exception is onMemberCalled, which is
 * final and passes the event, with this listener instance, to MemberCallDispatcher. The class
 * keeps no state of its own, so the order in which callbacks arrive has no effect here.
 */
package ai.velmerel.kit.session;

import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.session.entity.MemberState;
import ai.velmerel.kit.session.interf.ISessionState;
import ai.velmerel.kit.video.YCKFrameContext;

import java.nio.ByteBuffer;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.MemberCallDispatcher;

/**
 * @description 简单的会话状态回调实现类（空实现）
 */
public class SimpleSessionState implements ISessionState {

    /**
     * The two onInvite overloads are separate empty methods, and neither forwards to the other, so
     * a listener that wants invite success in both forms must override both.
     */
    @Override
    public void onInvite(long sessionId, long target) {
    }

    @Override
    public void onInvite(long sessionId, long target, String userData) {

    }

    @Override
    public void onAccept(long sessionId, long target) {
    }

    @Override
    public void onReject(long sessionId, long target) {
    }

    @Override
    public void onCallingTimeout(long sessionId, long target) {
    }

    @Override
    public void onCalledTimeout(long sessionId, long target) {
    }

    @Override
    public void onCancel(long sessionId, long target) {
    }

    /**
     * This overload ends with a String userOption, and the one below ends with a boolean needJoin;
     * they are independent, so overriding one leaves the other silent.
     */
    @Override
    public void onReceiveInvite(long sessionId, long target, String channel, List<Long> members, boolean isMultiParty, CallType callType, String userOption) {
    }

    @Override
    public void onReceiveAccepted(long sessionId, long uid) {
    }

    @Override
    public void onReceiveInvite(long sessionId, long target, String channelId, List<Long> uidList, boolean isMultiParty, CallType callType, boolean needJoin) {
    }

    @Override
    public void onReceiveRing(long sessionId, long uid) {
    }

    @Override
    public void onReceiveBusy(long sessionId, long target) {
    }
    @Override
    public void onReceiveCancel(long sessionId, long target) {
    }

    @Override
    public void onReceiveRejected(long sessionId, long uid, int reason, String msg) {
    }

    @Override
    public void onCallEnd(long sessionId, long target, int code, String message) {
    }

    /**
     * Declared final so that subclasses cannot replace or suppress this dispatch; passing this
     * gives the dispatcher the concrete listener instance, subclass included.
     */
    @Override
    public final void onMemberCalled(long sessionId, long uid) {
        MemberCallDispatcher.dispatchMemberCalled(this, sessionId, uid);
    }


    @Override
    public void onCallEvent(int event, long sessionId) {
    }

    @Override
    public void onCallEstablished(long uid) {
    }

    @Override
    public void onMemberJoin(long sessionId, long uid) {
    }

    @Override
    public void onMemberLeave(long sessionId, long target) {
    }

    /**
     * With this default, any exception reported through this callback is dropped unless a subclass
     * overrides it.
     */
    @Override
    public void onSessionException(Exception exception) {
    }

    @Override
    public void onCallStatus(CallStatus status) {

    }

    /**
     * Both video-frame callbacks ignore their frame context by default; a renderer must override
     * them to see any frames.
     */
    @Override
    public void onRemoteVideoFrameReady(YCKFrameContext frameContext, long uid) {
    }

    @Override
    public void onLocalVideoFrameReady(YCKFrameContext context) {
    }

    @Override
    public void onAudioVolume(int volume, long uid) {
    }

    @Override
    public void onAudioVolumeOfSelf(int volume) {
    }

    @Override
    public void onMemberStateChange(List<MemberState> list) {

    }

    @Override
    public void onAppCommandReceived(@NotNull ByteBuffer byteBuffer, long uid) {

    }
    @Override
    public void onAppDataReceived(@NotNull ByteBuffer byteBuffer, long uid) {

    }
}
