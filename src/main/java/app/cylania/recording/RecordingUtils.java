/*
 * Controls class recording along two paths on one shared instance. One is a live push stream
 * driven through the ILive SDK. The other is a local screen capture that feeds a MediaProjection
 * virtual display into an AVC encoder, whose output is drained into a MediaMuxer. Settings collect
 * in a LiveConfig.Builder and are applied when startStream runs. The SDK reports status through
 * onPushStreamStatus, which forwards it to one IPushStreamStatusListener and raises or clears a
 * reminder. The recording, isQuit and muxerStarted flags coordinate starting and stopping across
 * threads.
 */
package app.cylania.recording;

import ai.velmerel.kit.live.ILive;
import ai.velmerel.kit.live.ILiveStatusListener;
import ai.velmerel.kit.live.LiveAudioSource;
import ai.velmerel.kit.live.LiveConfig;
import ai.velmerel.kit.live.LiveVideoSource;
import ai.velmerel.kit.live.codec.video.ScreenRecorder;
import ai.velmerel.kit.live.constants.LiveStatus;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.utils.ExceptionUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.utils.ToastUtils;
import app.cylania.videoclass.view.reminder.ObservableReminder;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

import unnamed.StringUtils2;
import unnamed.LogMessageBuilder;
import unnamed.MinuteTask;
import unnamed.RecordDisplayCallback;
import unnamed.ReportUtils;

public class RecordingUtils implements ILiveStatusListener {
    public static final LiveVideoSource RECORDING_SCREEN = LiveVideoSource.VIDEO_SOURCE_SCREEN_CAPTURE;
    public static final LiveVideoSource CAMERA_RECORDING = LiveVideoSource.VIDEO_SOURCE_CAMERA;

    /**
     * All three audio constants refer to the same AUDIO_SOURCE_CLASS value.
     */
    public static final LiveAudioSource AUDIO_RECORDING_DEFAULT = LiveAudioSource.AUDIO_SOURCE_CLASS;
    public static final LiveAudioSource AUDIO_RECORDING_MIC = AUDIO_RECORDING_DEFAULT;
    public static final LiveAudioSource AUDIO_SOURCE_USER = AUDIO_RECORDING_MIC;

    public static final LiveStatus.Orientation ORIENTATION_LANDSCAPE = LiveStatus.Orientation.Landscape;
    public static final LiveStatus.Orientation ORIENTATION_PORTRAIT = LiveStatus.Orientation.Portrait;

    public final String TAG = this.getClass().getSimpleName();
    public static final Object LOCK = new Object();
    public static RecordingUtils instance;
    /**
     * Holds a single receiver: setListener replaces it, and release or unListener clears it.
     */
    public IPushStreamStatusListener pushStreamListener;
    /**
     * True from startStream until stopPushStream; it gates pausing, resuming and stopping the live
     * push.
     */
    public boolean recording = false;
    public String savePath;
    public final ILive live;
    public final LiveConfig.Builder liveConfigBuilder;
    /**
     * Counts status-4 reports since the last status 3 or stop; onPushStreamStatus raises the
     * reminder when this reaches 3 and toasts once it is above 3.
     */
    public int pushFailCount = 0;
    public MediaProjectionManager mediaProjectionManager;
    public MediaProjection mediaProjection;
    public MediaCodec mediaEncoder;
    public VirtualDisplay virtualDisplay;
    public MediaMuxer mediaMuxer;
    /**
     * Volatile because the drain loop and the stopping thread both read and write it; it makes
     * sure the muxer is stopped only after it was started.
     */
    public volatile boolean muxerStarted = false;
    /**
     * Starts true, so readEncodeData returns at once until setQuit(false) is called. Setting it
     * back to true ends the drain loop.
     */
    public volatile boolean isQuit = true;

    public RecordingUtils() {
        this.live = NeuApi.live();
        liveConfigBuilder = new LiveConfig.Builder();
    }

    public static RecordingUtils getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new RecordingUtils();
                }
            }
        }
        return instance;
    }

    /**
     * isCpushStream selects the local screen-capture path. There, a granted result with data
     * yields a MediaProjection and starts recording, while a refused or empty result does nothing.
     * Otherwise the result is handed to the live SDK unchanged.
     */
    public void bindActivityResult(Activity context, int requestCode, int resultCode, Intent data, boolean isCpushStream) {
        LogUtils.i(TAG, StringUtils2.concat("KPI_PERF bindActivityResult E   b = ", isCpushStream));
        if (isCpushStream) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                mediaProjectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
                startRecord(context);
            }
        } else {
            live.onActivityResult(context, requestCode, resultCode, data);
        }
    }

    public int getLiveState() {
        return live.getLiveState();
    }

    public String getRoomId() {
        return live.getRoomId();
    }

    public boolean isRecord() {
        return recording;
    }

    public void onPause() {
        if (recording) {
            live.pausePushStream();
        }
    }

    @Override
    public void onPushStreamStatus(int status, int reason, String message) {
        LogUtils.i(TAG, "KPI_PERF onPushStreamStatus E");
        if (pushStreamListener != null) {
            pushStreamListener.onPushStreamListener(status, reason, message);
        }
        switch (status) {
            case 3:
                LogUtils.i(TAG, LogMessageBuilder.build("===s a:", "===e:", "===r:", status, reason).append(message).toString());
                // Status 3 resets the failure count and clears the reminder raised by earlier
                // failures.
                pushFailCount = 0;
                setCancelReminder();
                break;
            case 5:
                LogUtils.e(TAG, LogMessageBuilder.build("===s b:", "===e:", "===r:", status, reason).append(message).toString());
                // Reason 100 is only logged, and 105 reports an RTMP failure. 103 and 104 request
                // record permissions and then fall into 107, which passes the reason to
                // onGetPermissions. Any other reason is reported as a push failure.
                switch (reason) {
                    case 100:
                        break;
                    case 105:
                        if (pushStreamListener != null) {
                            pushStreamListener.onConnectionRTMPFail();
                        }
                        break;
                    case 103:
                    case 104:
                        LogUtils.debugI(TAG, "listener =" + pushStreamListener);
                        if (pushStreamListener != null) {
                            pushStreamListener.onGetRecordPermissions();
                        }
                        // fall through: the missing permission is also reported via onGetPermissions
                    case 107:
                        if (pushStreamListener != null) {
                            pushStreamListener.onGetPermissions(reason);
                        }
                        break;
                    default:
                        if (pushStreamListener != null) {
                            pushStreamListener.onPushFail();
                        }
                        break;
                }
                break;
            case 4:
                LogUtils.i(TAG, LogMessageBuilder.build("===s a:", "===e:", "===r:", status, reason).append(message).toString());
                // The toast shows from the fourth status-4 report on: counts 1, 2 and 3 stay
                // silent, while 4 and 5 toast.
                ++pushFailCount;
                if (pushFailCount > 3) {
                    ToastUtils.show(AndroidApiAdapter.getString(R.string.record_fail_retry));
                }
                break;
            default:
                LogUtils.i(TAG, LogMessageBuilder.build("===s a:", "===e:", "===r:", status, reason).append(message).toString());
                break;
        }

        // This check runs after every status, not just failures. The reminder is raised when the
        // count is exactly 3 or the reason is 101, 102, 105 or 106. A fourth status 4 makes the
        // count 4, so it toasts without raising the reminder again. A status 3 carrying reason 101
        // first clears the reminder and then raises it again.
        if (3 == pushFailCount
            || 105 == reason
            || 101 == reason
            || 102 == reason
            || 106 == reason) {
            setReminder();
        }
    }

    public void setReminder() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(1, true);
    }

    public void setCancelReminder() {
        ObservableReminder.Companion.getInstance().sendBaseReminder(1, false);
    }

    /**
     * True for exactly the reasons that reach onGetPermissions in onPushStreamStatus.
     */
    public boolean isNoPermission(int reason) {
        switch (reason) {
            case 104:
            case 103:
            case 107:
                return true;
            default:
                return false;
        }
    }

    public void addErrorCode() { }

    public void onResume() {
        if (recording) {
            live.resumePushStream();
        }
    }


    /**
     * These setters only update the builder. They take effect at the next startStream, which
     * builds the config, and their values carry over to later streams.
     */
    public void setPushVideoStream(LiveVideoSource videoSource) {
        liveConfigBuilder.videoSource(videoSource);
    }

    public void setPushAudioStream(LiveAudioSource audioSource) {
        liveConfigBuilder.audioSource(audioSource);
    }

    public void setOrientation(@NotNull LiveStatus.Orientation orientation) {
        liveConfigBuilder.orientation(orientation);
    }

    public void setScreenOrientationChanged(Activity context) {
    }

    @SuppressLint("WrongConstant")
    public void startStream(AppCompatActivity baseActivity, String roomId) {
        LogUtils.i(TAG, "KPI_PERF startStream roomId:%s",roomId);
        // recording is set before the push is posted, so stop, pause and resume act on it even if
        // the start on the UI thread has not run yet.
        recording = true;
        liveConfigBuilder.roomId(roomId);
        // The config is built on the caller's thread with the given room id, while the push itself
        // starts on the UI thread.
        live.setLiveConfig(liveConfigBuilder.build());
        ThreadUtil.runOnUIThread(() -> {
            live.startPushStream(baseActivity);
            // Passes ScreenRecorder the projection from bindActivityResult; it is still null if
            // none was ever obtained.
            ScreenRecorder.Companion.setMediaProjection(mediaProjection);
        });
    }

    public void setListener(IPushStreamStatusListener pushStreamListener) {
        this.pushStreamListener = pushStreamListener;
        // Registering this instance is what routes SDK status to onPushStreamStatus; unListener
        // undoes both steps.
        this.live.registerLiveStatusListener(this);
    }

    public void unListener() {
        this.pushStreamListener = null;
        this.live.unRegisterLiveStatusListener(this);
    }

    public void stopPushStream() {
        LogUtils.i(TAG, "KPI_PERF stopPushStream E isRecord:%b", recording);
        if (recording) {
            pushFailCount = 0;
            if (recording) {
                recording = false;
                if (live != null) {
                    live.stopPushStream();
                    ScreenRecorder.Companion.setMediaProjection(null);
                }
            }
            // Setting isQuit ends the readEncodeData loop, so if the loop throws because the
            // encoder is stopped below, it exits quietly.
            isQuit = true;
            // mediaProjectionManager is set only on the local-capture path, so only then does the
            // listener get a status of 0, 0 and an empty message.
            if (mediaProjectionManager != null) {
                if (pushStreamListener != null) {
                    pushStreamListener.onPushStreamListener(0, 0, "");
                }
            }
            if (mediaEncoder != null) {
                mediaEncoder.stop();
            }
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            // The flag is cleared before stop, so the muxer is stopped only once and only if
            // readEncodeData started it.
            if (mediaMuxer != null && muxerStarted) {
                muxerStarted = false;
                mediaMuxer.stop();
            }
        }
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }

    @SuppressLint("WrongConstant")
    public void startRecord(Context context) {
        LogUtils.i(TAG, "KPI_PERF startRecord E");
        // Needs the projection granted in bindActivityResult; without it nothing is set up.
        if (mediaProjection == null) {
            return;
        }

        LogUtils.i(TAG, "startRecord success");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics give the full display size, so the encoder and virtual display use the
        // screen's own resolution and density.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        final int density = metrics.densityDpi;

        try {
            mediaEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            MediaFormat inputVideoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            // Surface input lets the virtual display render straight into the encoder. The bitrate
            // comes from the class config, with 25 frames per second and a key frame every 3
            // seconds.
            inputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            inputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, ClassConfigManager.Companion.getCloudRecordBitrate());
            inputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            inputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
            mediaEncoder.configure(inputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            Surface surface = mediaEncoder.createInputSurface();
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder", width, height, density, 1, surface, new RecordDisplayCallback(this), null);
            ThreadUtil.runDelayThread(new MinuteTask(this, 20), 500L);
        } catch (Exception e) {
            LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("===")));
            release();
        }
    }

    /**
     * Polls the encoder without blocking until isQuit is true and moves each encoded frame into
     * the muxer.
     */
    public void readEncodeData() {
        LogUtils.i(TAG, "KPI_PERF readEncodeData isQuit = " + isQuit);
        while (!isQuit) {
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex = mediaEncoder.dequeueOutputBuffer(bufferInfo, 0L);
                // The muxer can start only after the encoder reports its output format. The first
                // format change therefore adds the single video track and starts the muxer, and
                // any later one is logged and skipped.
                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (muxerStarted) {
                        LogUtils.i(TAG, "output format already changed!");
                        continue;
                    }
                    MediaFormat newFormat = mediaEncoder.getOutputFormat();
                    int index = mediaMuxer.addTrack(newFormat);
                    mediaMuxer.start();
                    muxerStarted = true;
                    LogUtils.i(TAG, "readEncodeData start index = " + index);
                } else if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, "readEncodeData sleep error" + ExceptionUtils.getStackTrace(e));
                    }
                } else if (outputBufferIndex >= 0) {
                    if (!muxerStarted) {
                        LogUtils.w(TAG, "not call addTrack!");
                        mediaEncoder.releaseOutputBuffer(outputBufferIndex, false);
                        continue;
                    }
                    ByteBuffer encodedData = mediaEncoder.getOutputBuffer(outputBufferIndex);
                    // Codec config data is already carried by the output format given to addTrack,
                    // so it is not written as a sample.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        LogUtils.d(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }
                    if (bufferInfo.size == 0) {
                        LogUtils.d(TAG, "bufferInfo size 0");
                        encodedData = null;
                    }

                    if (encodedData != null) {
                        // Writes to track 0, the only track added above.
                        mediaMuxer.writeSampleData(0, encodedData, bufferInfo);
                    }
                    // Every dequeued buffer goes back to the encoder whether or not it was
                    // written; otherwise the encoder would run out of output buffers.
                    mediaEncoder.releaseOutputBuffer(outputBufferIndex, false);
                }
            } catch (Exception e) {
                // If isQuit is already set, an exception such as one from the encoder being
                // stopped ends the loop quietly. Any other error stops the loop and releases
                // everything.
                if (isQuit) {
                    break;
                }
                if (e instanceof NullPointerException) {
                    LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("readEncodeData NullPointerException error:")));
                } else {
                    LogUtils.e(TAG, ReportUtils.appendStackTrace(e, new StringBuilder("readEncodeData error:")));
                }
                isQuit = true;
                release();
            }
        }
    }

    public void release() {
        LogUtils.i(TAG, "release");
        if (mediaEncoder != null) {
            mediaEncoder.stop();
            mediaEncoder.release();
            mediaEncoder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
        }

        if (mediaProjection != null) {
            mediaProjection.stop();
        }

        if (mediaMuxer != null) {
            if (muxerStarted) {
                muxerStarted = false;
                mediaMuxer.stop();
            }
            mediaMuxer.release();
            mediaMuxer = null;
        }

        // The encoder and muxer are already null here, so stopPushStream skips them. It mainly
        // stops the live push and notifies the listener if a push is still recording.
        if (this.live != null) {
            stopPushStream();
            live.release();
        }

        // Once the listener is dropped, later onPushStreamStatus calls reach no receiver until
        // setListener is called again.
        if (this.pushStreamListener != null) {
            this.pushStreamListener = null;
        }
    }


    public void setPath(String path) {
        savePath = path;
    }

    /**
     * Implemented by whoever calls setListener. onPushStreamStatus calls onPushStreamListener for
     * every status and the other methods for specific status-5 reasons.
     */
    public interface IPushStreamStatusListener {
        /**
         * onPushStreamListener
         * @param status
         * @param reason
         * @param msg
         */
        void onPushStreamListener(int status, int reason, String msg);

        /**
         * Fail for push stream
         */
        void onPushFail();

        /**
         * getPermissions
         * @param reason
         */
        void onGetPermissions(int reason);

        /**
         * getRecordPermissions
         */
        void onGetRecordPermissions();

        /**
         * RTMP connection failed
         */
        void onConnectionRTMPFail();
    }
}
