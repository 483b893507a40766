/*
 * Acts as a facade over the CallManager singleton for placing, joining and ending calls and for
 * reading or setting audio, video and camera state. The constructor registers a
 * SessionCallbackForwarder built on this instance as a CallManager callback. ISessionState
 * listeners are kept in stateListeners. Methods that start or change calls turn CallType into an
 * integer mode with callTypeToMode and pass a fresh EventDispatcher bound to this manager. Camera
 * switching and a few video settings go to VideoEngine directly, and several setters first mark a
 * ShotSnap type.
 */
package ai.velmerel.kit.session;

import ai.velmerel.kit.call.CallInfo;
import ai.velmerel.kit.call.CallManager;
import ai.velmerel.kit.session.entity.MemberState;
import ai.velmerel.kit.session.interf.ISessionOp;
import ai.velmerel.kit.session.interf.ISessionState;
import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.Resolution;
import ai.velmerel.kit.video.VideoCallback;
import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.kit.video.VideoType;
import ai.velmerel.kit.video.YCKVideoCapture;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.debug.shotsnap.ShotSnap;
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType;
import ai.velmerel.sdk.sdwan.metrix.MetrixDataNetworkInfo;
import ai.velmerel.sdk.sdwan.signal.CallOption;
import ai.velmerel.sdk.sdwan.signal.RecordType;
import ai.velmerel.sdk.sdwan.signal.UserInfo;
import ai.velmerel.sdk.utils.DeviceManager;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.media.AudioFormat;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.EventDispatcher;
import unnamed.MemberStateComparator;
import unnamed.SessionCallbackForwarder;
import unnamed.SessionManagerHolder;

/**
 * 会话管理类(负责对通信资源的控制以及状态的维护)
 */
public class SessionManager implements ISessionOp {
    /**
     * Fetched once in the constructor; every delegation below goes to this same instance.
     */
    public final CallManager callManager;
    /**
     * Null until the first registration; as a set it ignores duplicate listeners, and
     * copy-on-write allows iteration while listeners change.
     */
    public CopyOnWriteArraySet<ISessionState> stateListeners;

    /**
     * Constructing another SessionManager would register a second forwarder with the same
     * CallManager, so shared access goes through this method.
     */
    public static SessionManager instance() {
        return SessionManagerHolder.INSTANCE;
    }

    public SessionManager() {
        // The forwarder is given this manager and is registered as a CallManager callback before
        // the constructor returns.
        SessionCallbackForwarder callbackForwarder = new SessionCallbackForwarder(this);
        callManager = CallManager.Companion.getInstance();
        callManager.registerCallManagerCallback(callbackForwarder);
    }

    /**
     * One-to-one call with no extra message: null goes in the third argument, while the next
     * overload uses callOneOneWithMsg with extraInfo. Example: VIDEO_CALL becomes mode 2.
     */
    @Override
    public void callOneOne(long callee, CallType callType) {
        int callMode = callTypeToMode(callType);
        // Each request builds its own EventDispatcher bound to this manager, and its integer
        // argument is passed unchanged.
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.callOneOne(callee, callMode, null, eventDispatcher);
    }

    @Override
    public void callOneOne(long callee, CallType callType, String extraInfo) {
        int callMode = callTypeToMode(callType);
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.callOneOneWithMsg(callee, callMode, extraInfo, eventDispatcher);
    }

    /**
     * Starts a group call with a default-constructed CallOption; the callees list is passed as
     * given.
     */
    @Override
    public void callMultiparty(ArrayList<Long> callees, CallType callType) {
        int callMode = callTypeToMode(callType);
        CallOption callOption = new CallOption();
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.callMultiparty(callees, callMode, callOption, eventDispatcher);
    }

    /**
     * Adds callees to an existing session, so no call mode is computed.
     */
    @Override
    public void inviteMultiparty(ArrayList<Long> callees, long sessionId) {
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.inviteMultiparty(callees, sessionId, eventDispatcher);
    }

    /**
     * Joins by string channel id and, unlike joinMultiparty, passes no CallOption.
     */
    @Override
    public void joinChannel(String channelId, CallType callType) {
        int callMode = callTypeToMode(callType);
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.joinChannel(channelId, callMode, eventDispatcher);
    }

    @Override
    public void joinMultiparty(long sessionId, CallType callType) {
        int callMode = callTypeToMode(callType);
        CallOption callOption = new CallOption();
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.joinMultiparty(sessionId, callMode, callOption, eventDispatcher);
    }

    @Override
    public void kickMultiparty(ArrayList<Long> peers, long sessionId) {
        final EventDispatcher eventDispatcher = new EventDispatcher(this, 7);
        callManager.kickMultiparty(peers, sessionId, eventDispatcher);
    }

    @Override
    public void cancel() {
        callManager.cancel();
    }

    @Override
    public void reject() {
        callManager.reject();
    }

    @Override
    public void accept() {
        callManager.accept();
    }

    @Override
    public void hangup() {
        callManager.hangup();
    }

    /**
     * Calls a separate CallManager method from hangup; neither hangup nor hangupAndCloseSession
     * changes any state here.
     */
    @Override
    public void hangupAndCloseSession() {
        callManager.hangupAndCloseSession();
    }

    /**
     * Each call builds a new sorted list of new MemberState objects, so changing the result does
     * not touch CallManager's data.
     */
    @Override
    public List<MemberState> getGroupMemberState() {
        UserInfo userInfo = callManager.getGroupCallMembers();
        return toMemberStates(userInfo);
    }

    @Override
    public ArrayList<Long> getInCallUidList() {
        List<MemberState> memberStates = getGroupMemberState();

        ArrayList<Long> inCallUids = new ArrayList<>();

        for (MemberState val : memberStates) {
            // Keeps only uids whose state value is exactly 4, in the sorted order from
            // getGroupMemberState. An empty member map gives an empty list.
            if (val.state == 4) {
                inCallUids.add(val.uid);
            }
        }

        return inCallUids;
    }

    @Override
    public void setMute(boolean isMute) {
        // The mark is made before delegating, even when the mute value does not change.
        ShotSnap.mark(ShotSnapType.AUDIO_MIC);
        callManager.setMute(isMute);
    }

    @Override
    public boolean isMute() {
        return callManager.isMuted();
    }

    @Override
    public boolean isMute(Long uid) {
        return callManager.isMutedById(uid);
    }

    @Override
    public void setSpeaker(boolean enabled) {
        ShotSnap.mark(ShotSnapType.AUDIO_SPEAKER);
        callManager.setSpeaker(enabled);
    }

    @Override
    public boolean isSpeakerOn() {
        return callManager.isSpeakerOn();
    }

    @Override
    public boolean isCameraOpened() {
        return callManager.isCameraOn();
    }

    @Override
    public boolean isCameraOn(Long uid) {
        return callManager.isCameraOnById(uid);
    }

    @Override
    public void setCameraStatus(boolean isOpen) {
        ShotSnap.mark(ShotSnapType.VIDEO_CAMERA_OPEN);
        callManager.setCameraOn(isOpen);
    }

    /**
     * Toggles between positions 0 and 1. A current position other than 0 is passed as front=true,
     * which the next overload turns into 0, while position 0 becomes front=false and then 1.
     * Example: position 1 leads to target 0, and position 0 leads to target 1.
     */
    @Override
    public void switchCamera() {
        final VideoEngine videoEngine = VideoEngine.getInstance();
        // Each overload checks for a missing engine itself, because each can also be called
        // directly.
        if (videoEngine == null) {
            return;
        }
        switchCamera(videoEngine.getCameraPosition() != 0);
    }

    @Override
    public void switchCamera(final boolean front) {
        final VideoEngine videoEngine = VideoEngine.getInstance();
        if (videoEngine == null) {
            return;
        }

        // true maps to position 0 and false to position 1.
        switchCamera(!front ? 1 : 0);
    }

    /**
     * Drops the request without storing the position when there is no capture, the lens already
     * matches, or the camera is not open.
     */
    public void switchCamera(int targetCameraPosition) {
        final VideoEngine videoEngine = VideoEngine.getInstance();
        if (videoEngine == null) {
            return;
        }

        final YCKVideoCapture videoCapture = videoEngine.getVideoCapture();
        if (videoCapture == null) {
            return;
        }

        // The capture's current lens facing is compared with the target using the same numbering
        // as the engine's camera position.
        if (videoCapture.getCameraLensFacingDirection() == targetCameraPosition) {
            // same camera position
            return;
        }

        if (videoCapture.isCameraOpened()) {
            // The mark is made only when a switch will actually be attempted.
            ShotSnap.mark(ShotSnapType.VIDEO_CAMERA_FACE);
            try {
                // The old video size is cleared and the new position is stored on the engine
                // before the reopen, which receives the engine and so sees both changes.
                videoCapture.cleanVideoSize();
                videoEngine.setCameraPosition(targetCameraPosition);
                videoCapture.reopenCameraWithOutputSizeChange(videoEngine);
            } catch (CameraAccessException | InterruptedException e) {
                // Camera access and interruption failures are logged here and not passed to the
                // caller.
                NeuLog.eTag(this, e);
            }
        }
    }

    public void setPhoneCallMode(boolean enable) {
        callManager.setPhoneCallMode(enable);
    }

    @Override
    public SessionStateInfo getCurrentSessionState() {
        // A fresh object is returned each time. Its fields are filled only when CallManager
        // reports the state text "Called"; otherwise callState, members, fromName and callType
        // stay null, and from and sessionId stay 0. TextUtils.equals also handles a null state.
        SessionStateInfo sessionStateInfo = new SessionStateInfo();
        final CallManager callManager = this.callManager;
        String callState = callManager.currentCallState();
        if (TextUtils.equals(callState, "Called")) {

            CallInfo currentCallInfo = callManager.currentCallInfo();

            sessionStateInfo.callState = callState;
            // Marks the call as multiparty only when the mode is MULTIPLE; any other mode gives a
            // one-to-one result.
            sessionStateInfo.isMultiCall = CallManager.CallMode.MULTIPLE == currentCallInfo.getMode();

            if (sessionStateInfo.isMultiCall) {
                //is multicall, we should default to use op as peer
                sessionStateInfo.from = currentCallInfo.getOpSrc();
            } else {
                sessionStateInfo.from = currentCallInfo.getPeer();
            }
            sessionStateInfo.fromName = currentCallInfo.getFromName();
            // The callees are copied before from is appended, so CallInfo's own list is left
            // unchanged. Example: callees [11, 12] with from 10 gives [11, 12, 10]. A null list
            // gives [10], and a from already among the callees appears twice.
            List<Long> callees = currentCallInfo.getCallees();
            if (callees == null) {
                callees = new ArrayList<>();
            }
            callees = new ArrayList<>(callees);
            callees.add(sessionStateInfo.from);
            sessionStateInfo.members = callees;
            sessionStateInfo.sessionId = currentCallInfo.getSessionId();
            // Audio maps to AUDIO_CALL, and VIDEO_720P, VIDEO_1080P or VIDEO_4K map to VIDEO_CALL.
            // Any other media type leaves UNKNOWN, so PSTN_CALL is never produced here.
            int mediaType = currentCallInfo.getMediaType();
            CallType callType = CallType.UNKNOWN;
            if (mediaType == CallManager.MediaType.Audio) {
                callType = CallType.AUDIO_CALL;
            } else if (mediaType == CallManager.MediaType.VIDEO_1080P || mediaType == CallManager.MediaType.VIDEO_720P ||
                    mediaType == CallManager.MediaType.VIDEO_4K) {
                callType = CallType.VIDEO_CALL;
            }

            sessionStateInfo.callType = callType;
        }

        return sessionStateInfo;
    }

    public void registerSessionStateListener(ISessionState sessionStateListener) {
        // A null listener is ignored, and a listener already in the set is not added twice.
        if (sessionStateListener == null) {
            return;
        }
        if (stateListeners == null) {
            stateListeners = new CopyOnWriteArraySet<>();
        }
        stateListeners.add(sessionStateListener);
    }

    public void unRegisterSessionStateListener(ISessionState sessionStateListener) {
        if (sessionStateListener == null) {
            return;
        }
        // Nothing happens before any registration or once the set is empty.
        if (stateListeners != null && stateListeners.size() > 0) {
            stateListeners.remove(sessionStateListener);
        }
    }

    public void setCameraStateCallback(CameraDevice.StateCallback stateCallback) {
        callManager.setCameraStateCallback(stateCallback);
    }

    public void setVideoCallback(VideoCallback videoCallback) {
        final VideoEngine videoEngine = VideoEngine.getInstance();
        // Goes to VideoEngine rather than CallManager, like the camera switching above.
        videoEngine.setVideoCallback(videoCallback);
    }

    public void setAudioStateCallback(AudioStateCallback audioStateCallback) {
        callManager.setAudioStateCallback(audioStateCallback);
    }

    public void setVideoPreferredSize(Resolution resolution) {
        ShotSnap.mark(ShotSnapType.VIDEO_PREFERRED_SIZE);
        callManager.setVideoPreferredSize(resolution);
    }

    public void setVideoPreferredSize(Resolution resolution, float fps) {
        ShotSnap.mark(ShotSnapType.VIDEO_PREFERRED_SIZE);
        callManager.setVideoPreferredSize(resolution, fps);
    }

    /**
     * Forwards to setVideoFrameRate, separately for each VideoType.
     */
    public void setVideoEncodeFps(int maxFrameRate, VideoType videoType) {
        callManager.setVideoFrameRate(maxFrameRate, videoType);
    }

    public int getVideoEncodeFps(VideoType videoType) {
        return callManager.getVideoFrameRate(videoType);
    }

    /**
     * The encoder mime type is set per VideoType and read back per VideoType by
     * getVideoEncodeMime.
     */
    public void setVideoEncodeMime(MimeType mimeType, VideoType videoType) {
        callManager.setVideoEncoderMime(mimeType, videoType);
    }

    public MimeType getVideoEncodeMime(VideoType videoType) {
        return callManager.getVideoEncoderMime(videoType);
    }

    public void setVideoMaxBitrate(int maxBitrate, VideoType videoType) {
        callManager.setVideoMaxBitrate(maxBitrate, videoType);
    }

    public void setRelayBridgeEnabled(boolean enabled) {
        callManager.setRelayBridgeEnabled(enabled);
    }

    /**
     * AUDIO_CALL gives 1, VIDEO_CALL 2 and PSTN_CALL 5, while UNKNOWN falls to the default 0. A
     * null callType throws NullPointerException from the switch.
     */
    public static int callTypeToMode(CallType callType) {
        int callMode;
        switch (callType) {
            case AUDIO_CALL:
                callMode = 1;
                break;
            case VIDEO_CALL:
                callMode = 2;
                break;
            case PSTN_CALL:
                callMode = 5;
                break;
            default:
                callMode = 0;
        }
        return callMode;
    }

    public static ArrayList<MemberState> toMemberStates(UserInfo userInfo) {
        // A null or empty state map gives an empty list. Entries are skipped when the key does not
        // parse as a long, which leaves uid at -1; this means a key of "-1" is skipped too.
        ArrayList<MemberState> states = new ArrayList<>();
        HashMap<String, UserInfo.State> states2 = userInfo.getStates();
        if (states2 != null && states2.size() > 0) {
            for (String key : states2.keySet()) {
                long uid = -1;
                try {
                    uid = Long.parseLong(key);
                } catch (Exception ignored) {
                }
                if (uid == -1) {
                    continue;
                }
                UserInfo.State value = states2.get(key);
                if (value == null) {
                    //error state
                    continue;
                }
                MemberState memberState = new MemberState();
                memberState.uid = uid;
                memberState.index = value.getI();
                memberState.state = value.getState();
                // isChange is true only when the change value is exactly 1.
                memberState.isChange = value.getChange() == 1;
                states.add(memberState);
            }
        }
        // The sort fixes the result order, because HashMap iteration order is unspecified.
        Collections.sort(states, new MemberStateComparator(6));
        return states;
    }

    // ... ... video/audio engine adaptation ... ...

    public void setVideoEncoder(String encoder, VideoType videoType) {
        callManager.setVideoEncoder(encoder, videoType);
    }

    public String getVideoEncoder(VideoType videoType) {
        return callManager.getVideoEncoder(videoType);
    }


    public int getCameraPreviewFps() {
        return callManager.getCameraPreviewFrameRate();
    }

    public void setCameraPreviewFps(int cameraPreviewFrameRate) {
        callManager.setCameraPreviewFrameRate(cameraPreviewFrameRate);
    }

    /**
     * Forwards to resetExternalAudio and returns its int result unchanged.
     */
    public int resetAudioFormat(int sps) {
        return callManager.resetExternalAudio(sps);
    }

    public int getRecordGainLevel() {
        return callManager.getRecordGainLevel();
    }

    public void setRecordGainLevel(int gainLevel) {
        callManager.setRecordGainLevel(gainLevel);
    }

    public void setExternalAudioFormat(AudioFormat audioFormat) {
        callManager.setExternalAudioFormat(audioFormat);
    }

    public void setExternalAudioVolume(float vol) {
        callManager.setExternalAudioVolume(vol);
    }

    /**
     * Overloads that take an audioTrackId return CallManager's int result, while the ones without
     * it return nothing.
     */
    public int setExternalAudioVolume(float vol, int audioTrackId) {
        return callManager.setExternalAudioVolume(vol, audioTrackId);
    }

    public int setExternalAudioFormat(AudioFormat pcmFormat, int audioTrackId) {
        return callManager.setExternalAudioFormat(pcmFormat, audioTrackId);
    }

    public void mixExternalAudio(ByteBuffer data) {
        callManager.mixExternalAudio(data);
    }

    public int mixExternalAudio(ByteBuffer data, int audioTrackId) {
        return callManager.mixExternalAudio(data, audioTrackId);
    }

    public int destroyExternalAudioTrack(int audioTrackId) {
        return callManager.destroyExternalAudioTrack(audioTrackId);
    }

    public int createExternalAudioTrack(AudioFormat pcmFormat) {
        return callManager.createExternalAudioTrack(pcmFormat);
    }

    /**
     * Forwards to CallManager.setAppBackgroundWindow.
     */
    public void setAppInBGWithFloatWindow(boolean enable) {
        callManager.setAppBackgroundWindow(enable);
    }

    /**
     * The ByteBuffer is handed over as is, as is the one in sendAppCommand.
     */
    public void sendAppData(ByteBuffer data) {
        callManager.sendAppData(data);
    }

    public void sendAppCommand(ByteBuffer data) {
        callManager.sendAppCommand(data);
    }

    /**
     * The set is handed over as is.
     */
    public void setAudioAcceptList(HashSet<Long> acceptSet) {
        callManager.setAudioAcceptList(acceptSet);
    }

    public void setDenoiseLevel(int level) {
        callManager.setDenoiseLevel(level);
        // Unlike the other setters, this one marks after delegating.
        ShotSnap.mark(ShotSnapType.AUDIO_DENOISE_LEVEL);
    }

    public void enableVideoTransform(boolean enable) {
        VideoEngine.getInstance().enableVideoTransform(enable);
    }

    /**
     * Reads the session id without checking the call state, unlike getCurrentSessionState, which
     * reads CallInfo only in the "Called" state.
     */
    @Override
    public long getCurrentCallSessionId() {
        final CallInfo callInfo = callManager.currentCallInfo();
        return callInfo.getSessionId();
    }

    public int getAecMode() {
        return callManager.getAecMode();
    }

    public void setAecMode(int mode) {
        callManager.setAecMode(mode);
    }

    public void setCpuLevel(int level) {
        // Goes to DeviceManager rather than CallManager.
        DeviceManager.INSTANCE.setCpuLevel(level);
    }

    public void setMixerMute(boolean mute) {
        callManager.setMuteMixer(mute);
    }

    public boolean isMixerMuted() {
        return callManager.isMixerMuted();
    }

    public void setPeerExtraVideoDegree(final int orientation) {
        // Forwards to setPeerVideoExtraDegree, despite the parameter being named orientation.
        callManager.setPeerVideoExtraDegree(orientation);
    }

    public void setCallMonitorPreferredUsers(final ArrayList<Long> callees) {
        callManager.setCallMonitorPreferredUsers(callees);
    }

    public MetrixDataNetworkInfo getNetworkInfo(final long uid) {
        return callManager.getNetworkInfo(uid);
    }

    @Override
    public void requestRecord(RecordType type) {
        callManager.requestRecord(type);
    }

    @Override
    public boolean isInCall() {
        // Reads CallManager's in-call flag through getMIsInCall.
        return callManager.getMIsInCall();
    }

    public void setP2pEnabledRatio(@IntRange(from = 0, to = 100) int ratio) {
        callManager.setP2pEnabledRatio(ratio);
    }

    public void setSoftDecoderFirst(boolean softDecoderFirst) {
        callManager.setSoftDecoderFirst(softDecoderFirst);
    }

}
