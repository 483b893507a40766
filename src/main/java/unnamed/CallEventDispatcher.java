/*
 * Static call-event hooks that each take a CallManagerCallback first, followed by event-specific
 * values. Every body is empty, so the callback and all other arguments are ignored and no call has
 * any effect. The two String lookups return null for every input.
 */
package unnamed;

import ai.velmerel.kit.call.CallManagerCallback;
import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.sdk.sdwan.signal.UserInfo;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class CallEventDispatcher {

    public static void onCallInvited(CallManagerCallback callManagerCallback, long l, long l2, long l3, String string, List list, int n, String string2) {
    }

    public static void onGroupCallInvited(CallManagerCallback callManagerCallback, long l, long l2, long l3, String string, List list, int n, boolean bl) {
    }

    public static void onCallFailed(CallManagerCallback callManagerCallback, long l, long l2, int n, String string) {
    }

    public static void onCallConnected(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onCallDisconnected(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    /**
     * Leaves the frame context untouched, so the caller keeps full use of it.
     */
    public static void onVideoFrame(CallManagerCallback callManagerCallback, YCKFrameContext yCKFrameContext, long l) {
    }

    /**
     * Returns null for every uid, so a caller that dereferences the result gets a
     * NullPointerException.
     */
    public static String getCallId(CallManagerCallback callManagerCallback, long callerUid) {
        return null;
    }

    /**
     * Returns null for every uid, like getCallId.
     */
    public static String getSessionId(CallManagerCallback callManagerCallback, long callerUid) {
        return null;
    }

    public static void onUserJoined(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    /**
     * Does not read the buffer, so its position and limit are left as the caller set them.
     */
    public static void onAudioData(CallManagerCallback callManagerCallback, ByteBuffer byteBuffer, long l) {
    }

    public static void onRemoteVideoData(CallManagerCallback callManagerCallback, ByteBuffer byteBuffer, long l) {
    }

    public static void onUserStatusChanged(CallManagerCallback callManagerCallback, int n, long l) {
    }

    public static void onKicked(CallManagerCallback callManagerCallback, int n) {
    }

    public static void onMessageReceived(CallManagerCallback callManagerCallback, long l, long l2, int n, String string) {
    }

    public static void onRoomDestroyed(CallManagerCallback callManagerCallback, long l) {
    }

    public static void onMemberRemoved(CallManagerCallback callManagerCallback, int n, long l) {
    }

    public static void onCallStatusUpdate(CallManagerCallback callManagerCallback, CallStatus callStatus) {
    }

    public static void onMuteStatusChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onHandRaised(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onSpeakRequested(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onTextSignal(CallManagerCallback callManagerCallback, String payload) {
    }

    /**
     * Like onAudioData, the buffer's position is not advanced.
     */
    public static void onPcmData(CallManagerCallback callManagerCallback, ByteBuffer data, long srcId) {
    }

    public static void onCameraStatusChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onScreenShareChanged(CallManagerCallback callManagerCallback, long l, long l2, String string) {
    }

    public static void onFrameContextReady(CallManagerCallback callManagerCallback, YCKFrameContext yCKFrameContext) {
    }

    public static void onPingTimeout(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onRecordingChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onSeatChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onUserInfoUpdated(CallManagerCallback callManagerCallback, UserInfo userInfo) {
    }

    public static void onBroadcast(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onPermissionChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onRoleChanged(CallManagerCallback callManagerCallback, long l, long l2) {
    }

    public static void onCustomSignal(CallManagerCallback callManagerCallback, CustomSignal customSignal) {
    }
}
