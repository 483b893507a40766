/*
 * Implements every method of the call manager callback but forwards only five. Custom signals and
 * their loss go to MessageManager unchanged, doodle commands go on as raw bytes, and app commands
 * and app data are decoded as UTF-8 text before dispatch. All other handlers are empty, and both
 * caller lookups return null.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ai.velmerel.kit.call.CallManagerCallback;
import ai.velmerel.kit.call.CallStatus;
import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.message.MessageManager;
import ai.velmerel.kit.video.YCKFrameContext;
import ai.velmerel.sdk.sdwan.signal.UserInfo;

/**
 * The call manager callback of MessageManager: custom signals (and their loss), doodle commands,
 * app commands and app data of the call go on to the listeners registered with MessageManager;
 * the call events themselves are handled by the session layer, not here.
 */
public final class MessageCallManagerCallback implements CallManagerCallback {
    private final MessageManager manager;

    public MessageCallManagerCallback(MessageManager manager) {
        this.manager = manager;
    }

    /**
     * Decodes the bytes between position and limit as UTF-8 without moving the caller's buffer.
     * The duplicate shares the content but has its own position, so reading it leaves the
     * original's position unchanged.
     */
    private static String text(ByteBuffer bytes) {
        ByteBuffer copy = bytes.duplicate();
        // remaining() is limit minus position; for example, a buffer at position 4 with limit 10
        // gives a 6-byte array.
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onReceiveCustomSignal(CustomSignal obj) {
        manager.dispatchReceiveCustomSignal(obj);
    }

    @Override
    public void onCustomSignalLoss(String payload) {
        manager.dispatchCustomSignalLoss(payload);
    }

    @Override
    public void onDoodleCommandReceived(ByteBuffer bytes, long targetUid) {
        // Doodle commands are passed on as the buffer itself, with no null check and no decoding,
        // so the listener sees its current position and limit.
        manager.dispatchReceiveDoodleCommand(bytes, targetUid);
    }

    @Override
    public void onAppCommandReceived(ByteBuffer bytes, long targetUid) {
        // A null buffer is dropped here, so the app-command listeners are not called for it.
        if (bytes != null) {
            manager.dispatchReceiveAppCommand(text(bytes), targetUid);
        }
    }

    @Override
    public void onAppDataReceived(ByteBuffer bytes, long targetUid) {
        // App data follows the same null rule as app commands but has its own dispatch method.
        if (bytes != null) {
            manager.dispatchReceiveAppData(text(bytes), targetUid);
        }
    }

    /**
     * Call state, membership and invitation events are left empty, and MessageManager's listeners
     * are not notified of them.
     */
    @Override
    public void onCallStatus(CallStatus at) {
    }

    @Override
    public void onCallEvent(int event, long code) {
    }

    @Override
    public void onCallEstablished(long channelID) {
    }

    @Override
    public void onMemberCalled(long channelID, long uid) {
    }

    @Override
    public void onMemberStateChange(UserInfo user) {
    }

    @Override
    public void onCallEnd(long channelId, long uid, int code, String hint) {
    }

    @Override
    public void onReceiveCancel(long channelId, long uid) {
    }

    @Override
    public void onReceiveAccepted(long channelId, long uid) {
    }

    @Override
    public void onReceiveRing(long channelId, long uid) {
    }

    @Override
    public void onReceiveBusy(long channelId, long uid) {
    }

    @Override
    public void onReceiveRejected(long channelId, long uid, int code, String hint) {
    }

    @Override
    public void onCallingTimeout(long channelId, long uid) {
    }

    @Override
    public void onCalledTimeout(long channelId, long uid) {
    }

    @Override
    public void onReceiveInvite(long channelID, long kind, long version, String inviterId, List<Long> neuIds, int msType, boolean videoPriority) {
    }

    @Override
    public void onReceiveInvite(long channelID, long kind, long version, String inviterId, List<Long> neuIds, int msType, String source) {
    }

    @Override
    public void onAccept(long channelID, long uid) {
    }

    @Override
    public void onReject(long channelID, long uid) {
    }

    @Override
    public void onMemberLeave(long channelID, long uid) {
    }

    @Override
    public void onMemberJoin(long channelID, long uid) {
    }

    @Override
    public void onInvite(long channelID, long uid) {
    }

    @Override
    public void onInvite(long channelID, long uid, String reason) {
    }

    @Override
    public void onCancel(long channelID, long uid) {
    }

    @Override
    public String nameOfCallerWithUid(long uid) {
        // No caller name is supplied; null is returned for every uid.
        return null;
    }

    @Override
    public String phoneNumberOfCallerWithUid(long uid) {
        return null;
    }

    /**
     * Frame and volume events are ignored as well, so this callback does no per-frame work.
     */
    @Override
    public void onLocalVideoFrameReady(YCKFrameContext data) {
    }

    @Override
    public void onRemoteVideoFrameReady(YCKFrameContext data, long uid) {
    }

    @Override
    public void onAudioVolumeOfSelf(int volume) {
    }

    @Override
    public void onAudioVolume(int volume, long uid) {
    }
}
