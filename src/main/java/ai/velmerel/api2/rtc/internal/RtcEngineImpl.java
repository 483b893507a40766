/*
 * Adapts the RtcEngine API onto the NeuApi session, account and message services, and drives
 * NeuVideoView widgets for video. The constructor checks the app credentials, registers session,
 * app-message and network listeners that are built with this engine, and logs in when an account
 * is given; doDestroy undoes those registrations. Join state lives in the joining, failed and
 * reconnecting flags, which getConnectionState turns into a code. Video views are kept in
 * remoteViews by uid, including the local view. They can only be displayed after createTextureView
 * has stored an Activity, so that call has to come before the display and mute methods. Many
 * overrides do nothing but log through reportNotSupported, notImplemented or reportDeprecated and
 * then return 1, false or null.
 */
package ai.velmerel.api2.rtc.internal;

import ai.velmerel.api2.rtc.IAudioEffectManager;
import ai.velmerel.api2.rtc.IAudioFrameObserver;
import ai.velmerel.api2.rtc.IMetadataObserver;
import ai.velmerel.api2.rtc.IRtcEngineEventHandler;
import ai.velmerel.api2.rtc.RtcChannel;
import ai.velmerel.api2.rtc.RtcEngine;
import ai.velmerel.api2.rtc.RtcEngineConfig;
import ai.velmerel.api2.rtc.live.LiveInjectStreamConfig;
import ai.velmerel.api2.rtc.live.LiveTranscoding;
import ai.velmerel.api2.rtc.mediaio.IVideoSink;
import ai.velmerel.api2.rtc.mediaio.IVideoSource;
import ai.velmerel.api2.rtc.models.UserInfo;
import ai.velmerel.api2.rtc.utils.AudioMngHelper;
import ai.velmerel.api2.rtc.utils.BytesUtil;
import ai.velmerel.api2.rtc.video.AgoraImage;
import ai.velmerel.api2.rtc.video.AgoraVideoFrame;
import ai.velmerel.api2.rtc.video.BeautyOptions;
import ai.velmerel.api2.rtc.video.CameraCapturerConfiguration;
import ai.velmerel.api2.rtc.video.ChannelMediaRelayConfiguration;
import ai.velmerel.api2.rtc.video.VideoCanvas;
import ai.velmerel.api2.rtc.video.VideoEncoderConfiguration;
import ai.velmerel.api2.rtc.video.WatermarkOptions;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.video.Resolution;
import ai.velmerel.kit.video.view.RenderMode;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.NeuVideoView;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.events.NetworkState;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.velmerel.account.NeuAccount;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppMessageListener;
import unnamed.DispatchRunnable5;
import unnamed.LoginCallback;
import unnamed.NetworkStateListener;
import unnamed.SessionStateListener;

/**
 * Public fields let the listener objects constructed with this engine read and change its state
 * directly.
 */
public class RtcEngineImpl extends RtcEngine {

    /**
     * Returns a fixed string; nothing native is queried.
     */
    public static String nativeGetSdkVersion() {
        return "v3.1.2";
    }

    /**
     * Returns the constant "0".
     */
    public static String nativeGetChatEngineVersion() {
        return "0";
    }

    /**
     * Returns null for every error code, so callers get no description text.
     */
    public static String nativeGetErrorDescription(int errorCode) {
        return null;
    }

    /**
     * Kept so that retryLogin and registerLocalUserAccount can log in again without the caller
     * passing them; doDestroy sets all three to null.
     */
    public String appId, appSecret, userAccount;
    /**
     * channelId is what joinChannel hands to the session; channelName receives joinChannel's info
     * argument. token is only stored here, by joinChannel and renewToken.
     */
    public String channelName, channelId, token;
    /**
     * Set by joinChannel, which refuses another join while it is true; getConnectionState reports
     * 2 whenever it is set, before any other check.
     */
    public boolean joining;
    /**
     * Read by getConnectionState, which returns 5 for it only when neither joining nor
     * reconnecting is set.
     */
    public boolean failed;
    /**
     * joinTime comes from SystemClock.elapsedRealtime, a monotonic clock that is not changed by
     * wall-clock adjustments.
     */
    public long startTime, joinTime;
    public IRtcEngineEventHandler eventHandler;
    /**
     * Boxed so that null can mean "no uid"; doDestroy resets it to null.
     */
    public Long pendingUid;
    /**
     * Raw map from boxed uid to NeuVideoView, holding the local user's view under the local uid
     * next to remote views. Every read casts, and any method that has to skip the local view uses
     * NeuAccount.isSelf.
     */
    public final HashMap remoteViews = new HashMap<>();
    public final HashSet knownUids = new HashSet<>();
    /**
     * doDestroy removes it from mainHandler, so a post that has not yet run is dropped at
     * teardown.
     */
    public DispatchRunnable5 pendingTask;

    /**
     * Copies the config's fields into the full constructor; a null config throws
     * NullPointerException on the first field access.
     */
    public RtcEngineImpl(RtcEngineConfig config) throws Exception {
        this(config.mContext, config.mAppId, config.mAppSecret, config.mUserAccount, config.mEventHandler);
    }

    /**
     * The checks run before any registration, so a constructor that throws leaves no listeners
     * registered. After that, the platform layer is initialised, the fields are stored, and then
     * the listeners are registered.
     */
    public RtcEngineImpl(Application context, String appId, String appSecret, String userAccount, IRtcEngineEventHandler eventHandler) throws Exception {
        // A null Application throws, with a message that lists the two supported setup paths.
        if (context == null) {
            throw new IllegalArgumentException("init sdk failed, you can choose one of two methods to solve this problem:\n" +
                    "method one: \n" +
                    "1.you need call RtcEngine.onApplicationCreate(Application application) in your app when Application.onCreate() callback.\n" +
                    "2.use RtcEngine.create(String appId, String appSecret, IRtcEngineEventHandler handler) to create rtc engine where you need.(must after step 1)\n" +
                    "3.use rtcEngine.registerLocalUserAccount(String appId, String appSecret, String userAccount) to register user account before joinChannel.\n" +
                    "method two:\n" +
                    "direct use RtcEngine.create(Application application, String appId, String appSecret," +
                    "String userAccount, IRtcEngineEventHandler handler) to create rtcEngine when Application.onCreate() callback.");
        }
        // TextUtils.isEmpty treats null and "" alike, so both throw; the code in the message
        // matches what loginWithAccount returns for the same case.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId can not be empty! errorCode:101");
        }
        if (TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("appSecret can not be empty! errorCode:10001");
        }

        // Runs before the NeuApi registrations below, which all go through the same NeuApi entry
        // point.
        NeuApi.onApplicationCreate(context);
        this.appId = appId;
        this.appSecret = appSecret;
        this.userAccount = userAccount;
        this.eventHandler = eventHandler;
        // The listener fields are set by their declaration initialisers, and those run before this
        // constructor body, so they are already non-null here.
        NeuApi.registerSessionState(sessionListener);
        NeuApi.message().registerAppMessageListener(messageListener);
        NetworkState.registerNetworkStateListener(networkListener);
        // Without an account no login happens; registerLocalUserAccount can log in later. The
        // result is ignored, but appId and appSecret have already passed the checks above, so the
        // call returns 0.
        if (!TextUtils.isEmpty(userAccount)) {
            loginWithAccount(appId, appSecret, userAccount, eventHandler);
        }
    }

    /**
     * Unregisters each listener before nulling its field, because unregistering needs the same
     * instance that was registered. networkListener is final and stays set. After this, retryLogin
     * returns 101 because appId is null.
     */
    public void doDestroy() {
        NeuApi.unRegisterSessionState(sessionListener);
        NeuApi.message().unRegisterAppMessageListener(messageListener);
        messageListener = null;
        NetworkState.unregisterNetworkStateListener(networkListener);
        NeuApi.account().logoutLocal();
        sessionListener = null;
        channelName = null;
        channelId = null;
        appId = null;
        appSecret = null;
        userAccount = null;
        pendingUid = null;
        eventHandler = null;
        // removeCallbacks is only reached when a task is held.
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        // Dropping the Activity makes every display and mute method that needs it return 1
        // afterwards.
        activity = null;
    }

    /**
     * Checks appId, then appSecret, then userAccount, and returns the first failing code: 101,
     * 10001 or 134. For example, appId "a" with an empty appSecret and an empty userAccount
     * returns 10001, because the secret is checked first. A return of 0 only means the login
     * request was issued; its outcome goes to the LoginCallback built with this engine, the
     * handler and the account.
     */
    public final int loginWithAccount(String appId, String appSecret, String userAccount, IRtcEngineEventHandler eventHandler) {
        if (TextUtils.isEmpty(appId)) {
            return 101;
        }
        if (TextUtils.isEmpty(appSecret)) {
            return 10001;
        }
        if (TextUtils.isEmpty(userAccount)) {
            return 134;
        }
        NeuApi.account().directLogin(appId, appSecret, userAccount, new LoginCallback(this, eventHandler, userAccount));
        return 0;
    }

    @Override
    public int getUserInfoByUid(long uid, UserInfo userInfo) {
        // Logs and returns 1; userInfo is not filled in.
        reportNotSupported("getUserInfoByUid(int uid, UserInfo userInfo)");
        return 1;
    }

    @Override
    public int getUserInfoByUserAccount(String userAccount, UserInfo userInfo) {
        // Returns 0 without writing anything into userInfo.
        return 0;
    }

    /**
     * Sends the stream id followed by the data as an app message.
     */
    @Override
    public int sendStreamMessage(int streamId, byte[] data) {
        // The frame is the bytes of streamId followed by data, so its length is the prefix length
        // plus data.length. A null data throws NullPointerException at data.length.
        byte[] streamIdByte = BytesUtil.int2Bytes(streamId);
        byte[] msgBytes = new byte[streamIdByte.length + data.length];
        System.arraycopy(streamIdByte, 0, msgBytes, 0, streamIdByte.length);
        System.arraycopy(data, 0, msgBytes, streamIdByte.length, data.length);
        // ByteBuffer.wrap uses msgBytes without copying it; the array is local, so nothing else
        // can change it after it is sent.
        SessionManager.instance().sendAppData(ByteBuffer.wrap(msgBytes));
        return 0;
    }

    /**
     * Maps the encoder dimensions to the closest preferred capture resolution.
     */
    @Override
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        // R240P is the result for every dimensions value not matched below, including null. A null
        // config itself throws NullPointerException on the next line.
        Resolution value = Resolution.R240P;
        VideoEncoderConfiguration.VideoDimensions dimensions = config.dimensions;
        // Matching uses == on the shared constants, so a separately built VideoDimensions of the
        // same size does not match and falls back to R240P. For example, VD_960x720 maps to R720P,
        // and VD_480x360 maps to R480P.
        if (dimensions == VideoEncoderConfiguration.VD_3840x2160) {
            value = Resolution.R4K;
        } else if (dimensions == VideoEncoderConfiguration.VD_2540x1440) {
            value = Resolution.R2K;
        } else if (dimensions == VideoEncoderConfiguration.VD_1920x1080) {
            value = Resolution.R1080P;
        } else if (dimensions == VideoEncoderConfiguration.VD_1280x720 ||
                dimensions == VideoEncoderConfiguration.VD_960x720) {
            value = Resolution.R720P;
        } else if (dimensions == VideoEncoderConfiguration.VD_840x480 ||
                dimensions == VideoEncoderConfiguration.VD_640x360 ||
                dimensions == VideoEncoderConfiguration.VD_640x480 ||
                dimensions == VideoEncoderConfiguration.VD_480x480 ||
                dimensions == VideoEncoderConfiguration.VD_480x360) {
            value = Resolution.R480P;
        }
        // Only the preferred capture size is set; frame rate, bitrate and orientation in the
        // config are not used. Returns 0 in every case.
        SessionManager.instance().setVideoPreferredSize(value);
        return 0;
    }

    /**
     * The three reporting helpers differ only in wording, and each one logs through logError and
     * nothing else.
     */
    public final void notImplemented(String methodName) {
        logError("Method " + methodName + " will be developed in a later version, please use the updated SDK version to try.");
    }

    public final void reportNotSupported(String methodName) {
        logError("Method " + methodName + " is not supported now, please contact customer service or wait for a later version SDK.");
    }

    public final void reportDeprecated(String methodName) {
        logError("Method " + methodName + " is deprecated.");
    }

    public final void logError(String msg) {
        // Tagged with this instance and a fixed label so the messages can be told apart in the
        // log.
        NeuLog.eTag(this, "[RtcEngineImpl]", msg);
    }

    @Override
    public int renewToken(String token) {
        // Only replaces the stored token; the session is not told.
        this.token = token;
        return 0;
    }

    @Override
    public synchronized int joinChannel(String token, String channelId, String info, long uid) {
        if (joining || NeuApi.session().isInCall()) {
            // already joining or in a call
            return 5;
        }
        this.token = token;
        joining = true;
        joinTime = SystemClock.elapsedRealtime();
        // The info argument, not a channel name, is what goes into channelName.
        this.channelName = info;
        this.channelId = channelId;
        // A return of 0 means the join request was made; joining is still true when this method
        // returns.
        NeuApi.session().joinChannel(channelId, CallType.VIDEO_CALL);
        return 0;
    }

    @Override
    public int joinChannelWithUserAccount(String token, String channelId, String info) {
        reportNotSupported("joinChannelWithUserAccount(String token, String channelName, String userAccount)");
        return 1;
    }

    @Override
    public int leaveChannel() {
        // Only hangs up; joining, channelId and the views are not changed here.
        NeuApi.session().hangup();
        return 0;
    }

    /**
     * Logs in with the given account; an empty appId or appSecret falls back to the stored one.
     */
    @Override
    public int registerLocalUserAccount(String appId, String appSecret, String userAccount) {
        if (TextUtils.isEmpty(userAccount)) {
            logError("registerLocalUserAccount failed, userAccount can not be empty.");
            return 1;
        }
        if (TextUtils.isEmpty(appId)) {
            appId = this.appId;
        } else {
            this.appId = appId;
        }
        if (TextUtils.isEmpty(appId)) {
            logError("registerLocalUserAccount failed, appId can not be empty.");
            return 1;
        }

        if (TextUtils.isEmpty(appSecret)) {
            appSecret = this.appSecret;
        } else {
            this.appSecret = appSecret;
        }
        if (TextUtils.isEmpty(appSecret)) {
            logError("registerLocalUserAccount failed, appSecret can not be empty.");
            return 1;
        }
        // At this point the fields equal the resolved arguments. All three were checked non-empty,
        // so loginWithAccount returns 0 and its result is ignored.
        loginWithAccount(this.appId, this.appSecret, userAccount, eventHandler);
        return 0;
    }


    /**
     * Built with this engine. Its initialiser runs before the constructor body registers it, and
     * doDestroy sets it to null after unregistering it.
     */
    public SessionStateListener sessionListener = new SessionStateListener(this);

    /**
     * Bound to the main looper whatever thread builds the engine, so anything posted to it runs on
     * the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppMessageListener messageListener = new AppMessageListener(this);

    /**
     * Checked by getConnectionState after joining and before failed, giving 4.
     */
    public boolean reconnecting = false;

    /**
     * final, so doDestroy unregisters it but keeps the reference.
     */
    public final NetworkStateListener networkListener = new NetworkStateListener(this, 1);

    @Override
    public int retryLogin() {
        return loginWithAccount(appId, appSecret, userAccount, eventHandler);
    }

    /**
     * Starts true. updateVideoView shows a view only while this is true, and setupRemoteVideo
     * displays a new view only while it is true.
     */
    public boolean videoEnabled = true;

    /**
     * Shows the local and all remote video views again.
     */
    @Override
    public int enableVideo() {
        // Set before the mute calls, because updateVideoView reads it to decide whether to show.
        // The mute results (1 without an Activity) are ignored and 0 is returned.
        videoEnabled = true;
        muteAllRemoteVideoStreams(false);
        muteLocalVideoStream(false);
        return 0;
    }

    /**
     * Creates a texture view to render local or remote videos and keeps the activity for later rendering.
     *
     * @param ctx Activity.
     */
    public NeuVideoView createTextureView(Activity ctx) {
        // The Activity stays referenced until doDestroy, and every later display call uses it.
        // Each call returns a new view.
        activity = ctx;
        return new NeuVideoView(ctx);
    }

    /**
     * Only records that volume indication was requested; the parameters are ignored.
     */
    @Override
    public int enableAudioVolumeIndication(int interval, int smooth, boolean report_vad) {
        // Nothing in this method clears the flag once it is set.
        audioVolumeIndicationEnabled = true;
        return 0;
    }

    /**
     * Set by enableAudioVolumeIndication.
     */
    public boolean audioVolumeIndicationEnabled;
    /**
     * Set by createTextureView and cleared by doDestroy; display, mute and volume methods return 1
     * while it is null.
     */
    public Activity activity;

    @Override
    public int setupLocalVideo(VideoCanvas canvas) {
        if (canvas == null) {
            return 1;
        }
        canvas.uid = NeuAccount.getUid();
        setupRemoteVideo(canvas);
        return 0;
    }

    @Override
    public int setupRemoteVideo(VideoCanvas canvas) {
        // The view has to be a NeuVideoView, such as one from createTextureView: the test only
        // checks TextureView, and the cast throws ClassCastException for any other TextureView. A
        // null canvas or a non-texture view returns 1.
        if (canvas != null && canvas.view instanceof TextureView) {
            NeuVideoView surfaceView = (NeuVideoView) canvas.view;
            int renderMode = canvas.renderMode;
            // 1 gives CENTER_CROP and 2 gives FIT_CENTER; any other value leaves the view's
            // current mode unchanged.
            if (renderMode == 1) {
                surfaceView.setRenderMode(RenderMode.CENTER_CROP);
            } else if (renderMode == 2) {
                surfaceView.setRenderMode(RenderMode.FIT_CENTER);
            }
            // Stored before the Activity check, so a view set up before createTextureView is still
            // known to later display and mute calls. A second canvas for the same uid replaces the
            // first.
            remoteViews.put(canvas.uid, surfaceView);
            // Returns 1 without displaying, but the view stays registered.
            if (activity == null) {
                return 1;
            }
            if (videoEnabled) {
                // While defaultMuteAllRemoteVideo is set, remote views are registered but not
                // displayed, and the local view is still displayed. For example, with that default
                // set, remote uid 7 is stored, not shown, and 0 is returned.
                if (!defaultMuteAllRemoteVideo || NeuAccount.isSelf(canvas.uid)) {
                    surfaceView.displayVideo(this.activity, canvas.uid);
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * Set by setDefaultMuteAllRemoteVideoStreams and read by setupRemoteVideo for each view added
     * later.
     */
    public boolean defaultMuteAllRemoteVideo;

    /**
     * Stores the default audio route and applies it right away when in a call.
     */
    @Override
    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        // Always recorded; it is applied at once only during a call, and then the audio-route
        // event also fires.
        defaultSpeakerphone = defaultToSpeaker;
        if (NeuApi.session().isInCall()) {
            setEnableSpeakerphone(defaultToSpeaker);
        }

        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        // Stores the default for views set up later, then applies it to the views already
        // registered. Returns 1 when no Activity is held.
        defaultMuteAllRemoteVideo = mute;
        return muteAllRemoteVideoStreams(mute);
    }

    /**
     * Stops/Resumes sending the local audio stream.
     *
     * @param mute If mute is true, the local audio stream will not be sent; otherwise, the audio stream will be sent.
     */
    @Override
    public int muteLocalAudioStream(boolean mute) {
        // The handler is notified here, on the caller's thread, with the local uid, so the app
        // sees its own mute change right away.
        NeuApi.session().setMute(mute);
        if (eventHandler != null) {
            eventHandler.onUserMuteAudio(NeuAccount.getUid(), mute);
        }
        return 0;
    }

    @Override
    public int enableLocalAudio(boolean enabled) {
        // Uses the same session mute as muteLocalAudioStream, with the flag inverted, but sends no
        // onUserMuteAudio event.
        NeuApi.session().setMute(!enabled);
        return 0;
    }

    /**
     * Hides the local and all remote video views.
     */
    @Override
    public int disableVideo() {
        videoEnabled = false;
        muteAllRemoteVideoStreams(true);
        muteLocalVideoStream(true);
        return 0;
    }

    @Override
    public long getUid() {
        return NeuApi.account().getSelfUid();
    }

    @Override
    public boolean isLoginSuccess() {
        return NeuApi.account().hasLogin();
    }

    @Override
    public String getCallId() {
        // String.valueOf turns the session id into text, whatever its type.
        return String.valueOf(NeuApi.session().getCurrentCallSessionId());
    }

    /**
     * 前/后置摄像头切换。
     */
    @Override
    public int switchCamera() {
        // Finds the local view under the account's own uid; if none is registered nothing happens,
        // and 0 is returned either way.
        NeuVideoView surfaceView = (NeuVideoView) remoteViews.get(NeuApi.account().getSelfUid());
        if (surfaceView != null) {
            surfaceView.switchCamera();
        }
        return 0;
    }

    @Override
    public int switchChannel(String token, String channelName) {
        reportNotSupported("switchChannel(String token, String channelName)");
        return 1;
    }

    /**
     * Shows or hides the local video view.
     *
     * @param enabled true shows the local video, false hides it.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        // Inverts the flag because updateVideoView's last argument means "hide". For example,
        // enableLocalVideo(true) passes false, and the view is shown if videoEnabled is set.
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        updateVideoView(ctx, NeuAccount.getUid(), !enabled);
        return 0;
    }

    /**
     * Shows the video of the given user, or hides it when {@code enabled} is true or video is disabled.
     */
    public final void updateVideoView(Activity ctx, long uid, boolean enabled) {
        NeuVideoView surfaceView = (NeuVideoView) remoteViews.get(uid);
        if (surfaceView != null) {
            // Each time the local view is shown, onFirstLocalVideoFrame fires with -1 for all
            // three arguments; it is not tied to an actual frame arriving.
            if (!enabled && videoEnabled) {
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.displayVideo(ctx, uid);
                if (uid == NeuAccount.getUid() && eventHandler != null) {
                    eventHandler.onFirstLocalVideoFrame(-1, -1, -1);
                }
            } else {
                // Only the local view has its camera turned off when hidden; remote views are only
                // made GONE.
                if (NeuAccount.isSelf(uid)) {
                    surfaceView.setCameraStatus(false);
                }
                surfaceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides or shows the local video view.
     */
    @Override
    public int muteLocalVideoStream(boolean enabled) {
        // true hides the local view and false shows it, the opposite of enableLocalVideo's
        // argument.
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        updateVideoView(ctx, NeuAccount.getUid(), enabled);
        return 0;
    }

    /**
     * Hides or shows the video view of a specified user.
     */
    @Override
    public int muteRemoteVideoStream(long uid, boolean enabled) {
        // The uid is not checked against the local one, so this can also hide or show the local
        // view. The empty-map check returns 0 early; updateVideoView would do nothing in that case
        // anyway.
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        if (remoteViews.size() <= 0) {
            return 0;
        }
        updateVideoView(ctx, uid, enabled);
        return 0;
    }

    /**
     * Hides or shows the video views of all remote users.
     */
    @Override
    public int muteAllRemoteVideoStreams(boolean enabled) {
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        if (remoteViews.size() <= 0) {
            return 0;
        }
        // Iterates the key set directly. updateVideoView only reads the map, so no
        // ConcurrentModificationException arises within this loop. The cast to Set<Long> is
        // unchecked and relies on the keys being boxed longs.
        for (Long view : (Set<Long>) remoteViews.keySet()) {
            // The local view is skipped so that only remote video is affected.
            if (!NeuAccount.isSelf(view)) {
                updateVideoView(ctx, view, enabled);
            }
        }
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean mute) {
        // Returns 0 without touching any audio.
        return 0;
    }

    @Override
    public int muteRemoteAudioStream(long uid, boolean mute) {
        // Returns 0 without touching any audio.
        return 0;
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        // Returns 0 and stores nothing.
        return 0;
    }

    /**
     * Sets the render mode of a user's video view and redisplays it.
     * renderMode 1: center crop, 2: fit center.
     */
    @Override
    public int setRemoteRenderMode(long uid, int renderMode) {
        // Returns 1 when no view is registered for the uid, so setupRemoteVideo or setupLocalVideo
        // has to come first.
        NeuVideoView surfaceView = (NeuVideoView) remoteViews.get(uid);
        if (surfaceView == null) {
            return 1;
        }
        // Values other than 1 or 2 leave the mode unchanged, but the view is still redisplayed
        // below.
        if (renderMode == 1) {
            surfaceView.setRenderMode(RenderMode.CENTER_CROP);
        } else if (renderMode == 2) {
            surfaceView.setRenderMode(RenderMode.FIT_CENTER);
        }
        // The mode has already been applied when this returns 1 for a missing Activity; only the
        // redisplay is skipped.
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        // Redisplays without consulting videoEnabled or defaultMuteAllRemoteVideo.
        surfaceView.displayVideo(ctx, uid);
        return 0;
    }

    /**
     * Stored by setDefaultAudioRoutetoSpeakerphone.
     */
    public boolean defaultSpeakerphone;

    /**
     * Sets whether to enable the speaker as the audio route.
     *
     * @param enabled Sets whether to enable the speaker as the audio route:
     *                true: Enables the speaker as the audio route.
     *                false: Disables it.
     */
    @Override
    public int setEnableSpeakerphone(boolean enabled) {
        // The handler receives 3 when the speaker is enabled and 1 otherwise, right after the
        // session call.
        NeuApi.session().setSpeaker(enabled);
        if (eventHandler != null) {
            if (enabled) {
                eventHandler.onAudioRouteChanged(3);
            } else {
                eventHandler.onAudioRouteChanged(1);
            }
        }
        return 0;
    }

    /**
     * Checks whether the speakerphone is enabled.
     *
     * @return State of speakerphone:
     * true: The speaker is enabled, and the audio is routed to the speaker.
     * false: The speaker is disabled, and the audio is routed to the earpiece.
     */
    @Override
    public boolean isSpeakerphoneEnabled() {
        // Reads the session's live state, not defaultSpeakerphone.
        return NeuApi.session().isSpeakerOn();
    }

    @Override
    public int disableAudio() {
        return 0;
    }

    @Override
    public int enableAudio() {
        return 0;
    }

    @Override
    public int enableDualStreamMode(boolean enabled) {
        // Like the other unsupported methods, this logs the signature and returns 1, the failure
        // code used throughout this class.
        reportNotSupported("enableDualStreamMode(boolean enabled)");
        return 1;
    }

    @Override
    public int setLogFile(String filePath) {
        // The notImplemented wording differs from reportNotSupported, but the return value is the
        // same.
        notImplemented("setLogFile(String filePath)");
        return 1;
    }

    @Override
    public int setLogFilter(int filter) {
        notImplemented("setLogFilter(int filter)");
        return 1;
    }

    @Override
    public int setLogFileSize(int fileSizeInKBytes) {
        notImplemented("setLogFileSize(int fileSizeInKBytes)");
        return 1;
    }

    @Override
    public int setLocalVideoRenderer(IVideoSink render) {
        notImplemented("setLocalVideoRenderer(IVideoSink render)");
        return 1;
    }

    @Override
    public int setRemoteVideoRenderer(long uid, IVideoSink render) {
        notImplemented("setRemoteVideoRenderer(int uid, IVideoSink render)");
        return 1;
    }

    @Override
    public int enableFaceDetection(boolean enable) {
        reportNotSupported("enableFaceDetection(boolean enable)");
        return 1;
    }

    @Override
    public int setVideoSource(IVideoSource sourceProvider) {
        notImplemented("setVideoSource(IVideoSource source)");
        return 1;
    }

    @Override
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        // Logs and returns false; the frame is not used.
        reportNotSupported("pushExternalVideoFrame(AgoraVideoFrame frame)");
        return false;
    }

    @Override
    public String getParameter(String s, String s2) {
        // Logs and returns null, so callers have to null-check.
        reportNotSupported("getParameter(String parameter, String args)");
        return null;
    }

    @Override
    public int setParameters(String options) {
        reportNotSupported("setParameters(String parameters)");
        return 1;
    }

    @Override
    public int registerMediaMetadataObserver(IMetadataObserver observer, int type) {
        reportNotSupported("registerMediaMetadataObserver(IMetadataObserver observer, int type)");
        return 1;
    }

    @Override
    public int startPreview() {
        // Returns 0 even when enableLocalVideo returns 1 because no Activity is held.
        enableLocalVideo(true);
        return 0;
    }

    @Override
    public int stopPreview() {
        // Hides the local view, and through updateVideoView also turns its camera off; the result
        // is ignored.
        enableLocalVideo(false);
        return 0;
    }

    @Override
    @Deprecated
    public int enableAudioQualityIndication(boolean enabled) {
        // Deprecated calls log through reportDeprecated and return 1.
        reportDeprecated("enableAudioQualityIndication(boolean enabled)");
        return 1;
    }

    @Override
    public int startAudioRecording(String filePath, int quality) {
        reportNotSupported("startAudioRecording(String filePath, int quality)");
        return 1;
    }

    @Override
    public int adjustRecordingSignalVolume(int volume) {
        notImplemented("adjustRecordingSignalVolume(int volume)");
        return 1;
    }

    /**
     * Sets the device playback volume through AudioMngHelper.
     */
    @Override
    public int adjustPlaybackSignalVolume(int volume) {
        // The Activity is only used for its application context; without one this returns 1 and
        // the volume is unchanged.
        Activity ctx = activity;
        if (ctx == null) {
            return 1;
        }
        // A new AudioMngHelper is built for each call, and volume is passed through as given.
        new AudioMngHelper(ctx.getApplicationContext()).setVoice100(volume);
        return 0;
    }

    @Override
    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        notImplemented("adjustUserPlaybackSignalVolume(int uid, int volume)");
        return 1;
    }

    @Override
    public boolean enableHighPerfWifiMode(boolean enable) {
        // Logs and returns false.
        reportNotSupported("enableHighPerfWifiMode(boolean enable)");
        return false;
    }

    @Override
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        reportNotSupported("addPublishStreamUrl(String url, boolean transcodingEnabled)");
        return 1;
    }

    @Override
    public int removePublishStreamUrl(String url) {
        reportNotSupported("removePublishStreamUrl(String url)");
        return 1;
    }

    @Override
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) {
        reportNotSupported("startChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration)");
        return 1;
    }

    @Override
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration) {
        reportNotSupported("updateChannelMediaRelay(ChannelMediaRelayConfiguration channelMediaRelayConfiguration)");
        return 1;
    }

    @Override
    public int stopChannelMediaRelay() {
        reportNotSupported("stopChannelMediaRelay()");
        return 1;
    }

    @Override
    public int startAudioRecording(String filePath, int sampleRate, int quality) {
        reportNotSupported("startAudioRecording(String filePath, int sampleRate, int quality)");
        return 1;
    }

    @Override
    public int pullPlaybackAudioFrame(byte[] data, int lengthInByte) {
        reportNotSupported("pullPlaybackAudioFrame(byte[] data, int lengthInByte)");
        return 1;
    }

    @Override
    public int pushExternalAudioFrame(byte[] data, long timestamp) {
        reportNotSupported("pushExternalAudioFrame(byte[] data, long timestamp)");
        return 1;
    }

    @Override
    public int startEchoTest() {
        reportNotSupported("startEchoTest()");
        return 1;
    }

    @Override
    public int stopEchoTest() {
        reportNotSupported("stopEchoTest()");
        return 1;
    }

    @Override
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        reportNotSupported("startLastmileProbeTest(LastmileProbeConfig config)");
        return 1;
    }

    @Override
    public int stopLastmileProbeTest() {
        reportNotSupported("stopLastmileProbeTest()");
        return 1;
    }

    @Override
    public int startEchoTest(int intervalInSeconds) {
        reportNotSupported("startEchoTest(int intervalInSeconds)");
        return 1;
    }

    @Override
    public int enableLastmileTest() {
        reportNotSupported("enableLastmileTest()");
        return 1;
    }

    @Override
    public int disableLastmileTest() {
        reportNotSupported("disableLastmileTest()");
        return 1;
    }

    @Override
    public int stopAudioRecording() {
        reportNotSupported("stopAudioRecording()");
        return 1;
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        reportNotSupported("startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle)");
        return 1;
    }

    @Override
    public int stopAudioMixing() {
        reportNotSupported("stopAudioMixing()");
        return 1;
    }

    @Override
    public int pauseAudioMixing() {
        reportNotSupported("pauseAudioMixing()");
        return 1;
    }

    @Override
    public int resumeAudioMixing() {
        reportNotSupported("resumeAudioMixing()");
        return 1;
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        reportNotSupported("adjustAudioMixingVolume(int volume)");
        return 1;
    }

    @Override
    public int adjustAudioMixingPublishVolume(int volume) {
        reportNotSupported("adjustAudioMixingPublishVolume(int volume)");
        return 1;
    }

    @Override
    public int getAudioMixingPublishVolume() {
        reportNotSupported("getAudioMixingPublishVolume()");
        return 1;
    }

    @Override
    public int adjustAudioMixingPlayoutVolume(int volume) {
        reportNotSupported("adjustAudioMixingPlayoutVolume(int volume)");
        return 1;
    }

    @Override
    public int getAudioMixingPlayoutVolume() {
        reportNotSupported("getAudioMixingPlayoutVolume()");
        return 1;
    }

    @Override
    public int getAudioMixingDuration() {
        reportNotSupported("getAudioMixingDuration()");
        return 1;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        reportNotSupported("getAudioMixingCurrentPosition()");
        return 1;
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        reportNotSupported("setAudioMixingPosition(int pos)");
        return 1;
    }

    @Override
    public int setAudioMixingPitch(int pitch) {
        reportNotSupported("setAudioMixingPitch(int pitch)");
        return 1;
    }

    @Override
    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        reportNotSupported("etRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall)");
        return 1;
    }

    @Override
    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        reportNotSupported("setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall)");
        return 1;
    }

    @Override
    public int setMixedAudioFrameParameters(int sampleRate, int samplesPerCall) {
        reportNotSupported("setMixedAudioFrameParameters(int sampleRate, int samplesPerCall)");
        return 1;
    }

    @Override
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        reportNotSupported("registerAudioFrameObserver(IAudioFrameObserver observer)");
        return 1;
    }

    @Override
    public int enableSoundPositionIndication(boolean enabled) {
        reportNotSupported("enableSoundPositionIndication(boolean enabled)");
        return 1;
    }

    @Override
    public int setRemoteVoicePosition(long uid, double pan, double gain) {
        reportNotSupported("setRemoteVoicePosition(int uid, double pan, double gain)");
        return 1;
    }

    @Override
    public int setLocalVoicePitch(double pitch) {
        reportNotSupported("setLocalVoicePitch(double pitch)");
        return 1;
    }

    @Override
    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        reportNotSupported("setLocalVoiceEqualization(int bandFrequency, int bandGain)");
        return 1;
    }

    @Override
    public int setLocalVoiceReverb(int reverbKey, int value) {
        reportNotSupported("setLocalVoiceReverb(int reverbKey, int value)");
        return 1;
    }

    @Override
    public int setLocalVoiceReverbPreset(int preset) {
        reportNotSupported("setLocalVoiceReverbPreset(int preset)");
        return 1;
    }

    /**
     * Logs and returns null, so callers have to null-check before using an effect manager.
     */
    @Override
    public IAudioEffectManager getAudioEffectManager() {
        reportNotSupported("getAudioEffectManager()");
        return null;
    }

    @Override
    @Deprecated
    public int setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitrate) {
        reportNotSupported("setHighQualityAudioParameters(boolean fullband, boolean stereo, boolean fullBitrate)");
        return 1;
    }

    @Override
    public int enableInEarMonitoring(boolean enabled) {
        reportNotSupported("enableInEarMonitoring(boolean enabled)");
        return 1;
    }

    @Override
    public int setInEarMonitoringVolume(int volume) {
        reportNotSupported("setInEarMonitoringVolume(int volume)");
        return 1;
    }

    @Override
    public int complain(String callId, String description) {
        reportNotSupported("complain(String callId, String description)");
        return 1;
    }

    @Override
    public int rate(String callId, int rating, String description) {
        reportNotSupported("rate(String callId, int rating, String description)");
        return 1;
    }

    @Override
    public int setClientRole(int role) {
        reportNotSupported("setClientRole(int role)");
        return 1;
    }

    @Override
    public int setLiveTranscoding(LiveTranscoding transcoding) {
        reportNotSupported("setLiveTranscoding(LiveTranscoding transcoding)");
        return 1;
    }

    @Override
    public int addInjectStreamUrl(String url, LiveInjectStreamConfig config) {
        reportNotSupported("addInjectStreamUrl(String url, LiveInjectStreamConfig config)");
        return 1;
    }

    @Override
    public int removeInjectStreamUrl(String url) {
        reportNotSupported("removeInjectStreamUrl(String url)");
        return 1;
    }

    @Override
    public RtcChannel createRtcChannel(String channelId) {
        // Logs and returns null; no channel object is created.
        reportNotSupported("createRtcChannel(String channelId)");
        return null;
    }

    @Override
    public int enableEncryption(boolean enabled, EncryptionConfig config) {
        reportNotSupported("boolean enabled, EncryptionConfig config");
        return 1;
    }

    @Override
    public int createDataStream(boolean reliable, boolean ordered) {
        reportNotSupported("createDataStream(boolean reliable, boolean ordered)");
        return 1;
    }

    @Override
    public void setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        // Declared void, so the caller gets no status, only the log line.
        reportNotSupported("setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode)");
    }

    @Override
    public int setExternalAudioSink(boolean enabled, int sampleRate, int channels) {
        reportNotSupported("setExternalAudioSink(boolean enabled, int sampleRate, int channels)");
        return 1;
    }

    @Override
    public int setExternalAudioSource(boolean enabled, int sampleRate, int channels) {
        reportNotSupported("setExternalAudioSource(boolean enabled, int sampleRate, int channels)");
        return 1;
    }

    @Override
    @Deprecated
    public int pauseAudio() {
        // Delegates to disableAudio, which returns 0 without doing anything.
        return disableAudio();
    }

    @Override
    @Deprecated
    public int resumeAudio() {
        // Delegates to enableAudio, which returns 0 without doing anything.
        return enableAudio();
    }

    @Override
    @Deprecated
    public int setEncryptionSecret(String secret) {
        reportDeprecated("setEncryptionSecret(String secret)");
        return 1;
    }

    @Override
    @Deprecated
    public int setEncryptionMode(String encryptionMode) {
        reportDeprecated("setEncryptionMode(String encryptionMode)");
        return 1;
    }

    @Override
    @Deprecated
    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        reportDeprecated("setVideoProfile(int profile, boolean swapWidthAndHeight)");
        return 1;
    }

    @Override
    @Deprecated
    public int setVideoQualityParameters(boolean preferFrameRateOverImageQuality) {
        reportDeprecated("setVideoQualityParameters(boolean preferFrameRateOverImageQuality)");
        return 1;
    }

    @Override
    @Deprecated
    public int setLocalVideoMirrorMode(int mode) {
        reportDeprecated("setLocalVideoMirrorMode(int mode)");
        return 1;
    }

    @Override
    @Deprecated
    public int setVideoProfile(int width, int height, int frameRate, int bitrate) {
        reportDeprecated("setVideoProfile(int width, int height, int frameRate, int bitrate)");
        return 1;
    }

    @Override
    @Deprecated
    public int useExternalAudioDevice() {
        reportDeprecated("useExternalAudioDevice()");
        return 1;
    }

    @Override
    @Deprecated
    public void setPreferHeadset(boolean enabled) {
        reportNotSupported("setPreferHeadset(boolean enabled)");
    }

    @Override
    public void monitorHeadsetEvent(boolean monitor) {
        reportNotSupported("monitorHeadsetEvent(boolean monitor)");
    }

    @Override
    public void monitorBluetoothHeadsetEvent(boolean monitor) {
        reportNotSupported("monitorBluetoothHeadsetEvent(boolean monitor)");
    }

    @Override
    public int setLocalPublishFallbackOption(int option) {
        reportNotSupported("setLocalPublishFallbackOption(int option)");
        return 1;
    }

    @Override
    public int setRemoteSubscribeFallbackOption(int option) {
        reportNotSupported("setRemoteSubscribeFallbackOption(int option)");
        return 1;
    }

    @Override
    public int setRemoteDefaultVideoStreamType(int streamType) {
        reportNotSupported("setRemoteDefaultVideoStreamType(int streamType)");
        return 1;
    }

    @Override
    public int setRemoteVideoStreamType(long uid, int streamType) {
        reportNotSupported("setRemoteVideoStreamType(int uid, int streamType)");
        return 1;
    }

    @Override
    public int startDumpVideoReceiveTrack(int trackId, String dumpFile) {
        reportNotSupported("startDumpVideoReceiveTrack(int var1, String var2)");
        return 1;
    }

    @Override
    public int stopDumpVideoReceiveTrack() {
        reportNotSupported("stopDumpVideoReceiveTrack()");
        return 1;
    }

    @Override
    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        notImplemented("setCameraCapturerConfiguration(CameraCapturerConfiguration config)");
        return 1;
    }

    @Override
    public boolean isCameraZoomSupported() {
        // Each camera capability query logs and returns false.
        notImplemented("isCameraZoomSupported()");
        return false;
    }

    @Override
    public boolean isCameraFocusSupported() {
        notImplemented("isCameraFocusSupported()");
        return false;
    }

    @Override
    public boolean isCameraExposurePositionSupported() {
        notImplemented("isCameraExposurePositionSupported()");
        return false;
    }

    @Override
    public boolean isCameraAutoFocusFaceModeSupported() {
        notImplemented("isCameraAutoFocusFaceModeSupported()");
        return false;
    }

    @Override
    public boolean isCameraTorchSupported() {
        notImplemented("isCameraTorchSupported()");
        return false;
    }

    @Override
    public int setCameraZoomFactor(float factor) {
        notImplemented("setCameraZoomFactor(float factor)");
        return 1;
    }

    @Override
    public float getCameraMaxZoomFactor() {
        notImplemented("getCameraMaxZoomFactor()");
        // Logs and returns 1 (as 1.0f).
        return 1;
    }

    @Override
    public int setCameraExposurePosition(float positionXinView, float positionYinView) {
        notImplemented("setCameraExposurePosition(float positionXinView, float positionYinView)");
        return 1;
    }

    @Override
    public int setCameraFocusPositionInPreview(float positionX, float positionY) {
        notImplemented("setCameraFocusPositionInPreview(float positionX, float positionY)");
        return 1;
    }

    @Override
    public int setCameraTorchOn(boolean isOn) {
        notImplemented("setCameraTorchOn(boolean isOn)");
        return 1;
    }

    @Override
    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        notImplemented("setCameraAutoFocusFaceModeEnabled(boolean enabled)");
        return 1;
    }

    @Override
    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        reportNotSupported("setBeautyEffectOptions(boolean enabled, BeautyOptions options)");
        return 1;
    }

    @Override
    public int setChannelProfile(int profile) {
        reportNotSupported("setChannelProfile(int role)");
        return 1;
    }

    @Override
    public int setRemoteUserPriority(long uid, int userPriority) {
        reportNotSupported("setRemoteUserPriority");
        return 1;
    }

    @Override
    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) {
        reportNotSupported("addVideoWatermark(String watermarkUrl, WatermarkOptions options)");
        return 1;
    }

    @Override
    public int addVideoWatermark(AgoraImage watermark) {
        reportNotSupported("addVideoWatermark(AgoraImage var1)");
        return 1;
    }

    @Override
    public int clearVideoWatermarks() {
        reportNotSupported("clearVideoWatermarks()");
        return 1;
    }

    @Override
    public int enableWebSdkInteroperability(boolean enabled) {
        reportNotSupported("enableWebSdkInteroperability(boolean enabled)");
        return 1;
    }

    @Override
    public int sendCustomReportMessage(String id, String category, String event, String label, int value) {
        reportNotSupported("sendCustomReportMessage(String id, String category, String event, String label, int value)");
        return 1;
    }

    @Override
    public int setLocalRenderMode(int renderMode) {
        // Passes 0 as the mirror mode into the chain below.
        return setLocalRenderMode(renderMode, 0);
    }

    @Override
    public int setLocalRenderMode(int renderMode, int mirrorMode) {
        // The local view is looked up under NeuAccount.getUid(), the key setupLocalVideo stored it
        // under.
        return setRemoteRenderMode(NeuAccount.getUid(), renderMode, mirrorMode);
    }

    @Override
    public int setRemoteRenderMode(long uid, int renderMode, int mirrorMode) {
        // The mirror mode is dropped; only the render mode is applied. For example,
        // setLocalRenderMode(2) ends here and sets FIT_CENTER on the local view.
        return setRemoteRenderMode(uid, renderMode);
    }

    @Override
    public int setLocalVoiceChanger(int voiceChanger) {
        reportNotSupported("setLocalVoiceChanger(int voiceChanger)");
        return 1;
    }

    @Override
    public int getConnectionState() {
        // The checks run in this order: joining gives 2, reconnecting 4, failed 5, not in a call
        // 1, and in a call 3. For example, with joining set during an active call the result is 2,
        // because joining is checked first.
        if (joining) {
            return 2;
        } else {
            if (reconnecting) {
                return 4;
            } else if (failed) {
                return 5;
            } else if (!NeuApi.session().isInCall()) {
                return 1;
            } else if (NeuApi.session().isInCall()) {
                return 3;
            }
            return 1;
        }
    }

    @Override
    public long getNativeHandle() {
        // Logs and returns 1.
        reportNotSupported("getNativeHandle()");
        return 1;
    }

    @Override
    public int setAudioProfile(int profile, int scenario) {
        // Logs and returns 1; the profile and scenario are not applied.
        reportNotSupported("setAudioProfile(int profile, int scenario)");
        return 1;
    }

    @Override
    public boolean isTextureEncodeSupported() {
        // Logs and returns false.
        reportNotSupported("isTextureEncodeSupported()");
        return false;
    }
}
