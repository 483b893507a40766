/*
 * Wraps a native audio engine, held as a long handle, that records and plays through JNI calls and
 * reports to Java callbacks. The lifecycle is create, then prepareRecording, startRecording,
 * stopRecording and finally destroy. The notify methods pull playback frames from a provider and
 * push them to the native engine, and hand captured samples to an IRecorderCallback. Each
 * synchronized method reads mNativeObject and returns a default once destroy has set it to 0. A
 * frame-rate monitor counts playback pulls per period against 20 ms frames and turns on the extra
 * tryGet path when pulls fall behind.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.RenderMonitor;
import ai.velmerel.kit.utils.AudioFocusHelper;
import ai.velmerel.sdk.debug.NeuLog;

import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import java.util.ArrayList;

import unnamed.RecorderThread;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private AudioManager am;
    private ArrayList<Pair<Integer, Long>> frameCasts;
    private long lastBatchTime;
    private long lastRecordTime;
    private int mPlayMode;
    private int mRecordMode;
    private AudioFocusHelper audioFocusHelper;

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // below can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Keys passed as the key argument to setConfig/getConfig; getHandsFree reads
     * CFG_ACTION_HANDS_FREE and treats the value 1 as on.
     */
    public static final int CFG_ACTION_MUTE_RECORD = 0x10001; //是否mic 静音
    public static final int CFG_ACTION_MUTE_PLAY = 0x10002; //是否speaker 静音
    public static final int CFG_ACTION_MUTE_ALL = 0x10003; // 麦克风和扬声器同时静音

    public static final int CFG_ACTION_HANDS_FREE = 0x10004; //是否免提模式

    public static final int CFG_VALUE_RESIDUAL_ECHO_DETECT = 0x30101;

    public static final int CFG_VALUE_VAD_PROB = 0x30100; //vad 判定为人声的概率

    /**
     * Returns 0 on failure, which create turns into a null recorder; minBufSize comes from
     * getOptimalRecordBufferSize and is never positive.
     */
    private native static long nativeCreate(int sampleRate, int minBufSize, int channelCount, int record_mode,
                                                      int play_mode, int flags, int[] lowLatencyInfo);

    private native static void nativeDestroy(long obj);

    private native static int nativePrepareRecording(long obj);

    private native static int nativePlayDataAvailable(long obj, short[] data, int offset, int length);

    private native static int nativeStartRecording(long obj);

    private native static int nativeStopRecording(long obj);

    private native static int nativeGetRecordGainLevel(long obj);

    private native static int nativeGetAvailablePlayFrameCnt(long obj);

    private native static int nativeSetRecordGainLevel(long obj, int gainLevel);

    private native static int nativeLastError(long obj);

    private native static int nativeSetConfig(long obj, int key, int value);
    private native static int nativeGetConfig(long obj, int key);

    /**
     * 0 means not created or already destroyed; guarded methods copy it to a local once and use
     * only that copy.
     */
    long mNativeObject = 0;
    /**
     * Set only by a successful prepareRecording and cleared by destroy.
     */
    boolean prepared = false;
    /**
     * Set by prepareRecording and cleared by stopRecording; both notify pull methods return false
     * while it is null.
     */
    YCKPlaybackSourceProvider playerSourceProvider;
    IRecorderCallback recorderCallback;
    final private boolean debugOutputFrame = false;
    /**
     * Frame-pull counts for the current monitoring period; checkNeedTryGet resets them at each
     * period boundary.
     */
    int lastSecondForceAskFrameCnt = 0;
    int lastSecondTryGetFrameCnt = 0;
    /**
     * Start of the current monitoring period in epoch milliseconds; 0 means monitoring has not
     * begun yet.
     */
    long lastSecondStart = 0;
    /**
     * Turned on by checkNeedTryGet when forced pulls lag; gates notifyPlayDataCanSend, and only
     * destroy turns it off again.
     */
    boolean needTryGetFrame = false;
    long lastTimeNeed = 0;

    private native static int nativeRunEncoding(long obj, Object recorder);

    /**
     * Forwards to the native call; the native int result is discarded.
     */
    public static void runEncoding(long obj, Object recorder) {
        AudioRecorder.nativeRunEncoding(obj, recorder);
    }

    /**
     * Returns true for an empty array as well as an all-zero one.
     */
    private boolean allZero(short[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Closes a monitoring period and checks whether enough frames were pulled, expecting one frame
     * per 20 ms. A shortfall counts only when expected frames are at least a tenth (integer
     * division) above actual: for 1040 ms, expected is 52, so 47 or fewer trips it and 48 to 51 do
     * not.
     */
    private void checkNeedTryGet(long currMillis) {
        long millisAPeriod = currMillis - lastSecondStart;

        int lastPeriodForceAskFrameCnt = lastSecondForceAskFrameCnt;

        int lastPeriodTryGetFrameCnt = lastSecondTryGetFrameCnt;

        // Counters are reset and the new period starts now before the saved values are judged, so
        // pulls arriving later count toward the next period.
        lastSecondStart = currMillis;
        lastSecondForceAskFrameCnt = 0;
        lastSecondTryGetFrameCnt = 0;

        // Already in tryGet mode, so forced and tried pulls together must reach the expected rate.
        if (needTryGetFrame) {
            //已经修正，需要监控修正结果
            int periodTotalFrame = lastPeriodForceAskFrameCnt + lastPeriodTryGetFrameCnt;

            int shouldFrameCnt = (int)(millisAPeriod / 20L);
            if ((shouldFrameCnt > periodTotalFrame) &&
                    (shouldFrameCnt >= shouldFrameCnt / 10 + periodTotalFrame )) {
                NeuLog.wTag(TAG, "FATAL: we find c recorder cannot fire forceGet and tryGet at needed frequency. In last %d ms. should: %d, total: %d (force:%d, try:%d)",
                        millisAPeriod, shouldFrameCnt, periodTotalFrame, lastPeriodForceAskFrameCnt, lastPeriodTryGetFrameCnt);

                // Reports the expected and actual frame counts to the shared RenderMonitor.
                RenderMonitor.INSTANCE.updateState(shouldFrameCnt, periodTotalFrame);
            } else {
                // Limits this debug log to periods that end in a wall-clock second divisible by 3.
                if (currMillis / 1000 % 3 == 0) {
                    NeuLog.dTag(TAG, "After adding fire tryGet. In last %d ms. should: %d, total: %d (force:%d, try:%d)",
                            millisAPeriod, shouldFrameCnt, periodTotalFrame, lastPeriodForceAskFrameCnt, lastPeriodTryGetFrameCnt);

                }
            }
        } else {
            // Not yet in tryGet mode, so only forced pulls are judged; a shortfall switches the
            // mode on.
            int shouldFrameCnt = (int)(millisAPeriod / 20L);
            if ((shouldFrameCnt > lastPeriodForceAskFrameCnt) &&
                    (shouldFrameCnt >= shouldFrameCnt / 10 +lastPeriodForceAskFrameCnt)) {
                needTryGetFrame = true;
                NeuLog.wTag(TAG, "we find c recorder cannot fire forceGet at needed frequency. Will fire tryGetFrame. In last %d ms. should: %d, force:%d",
                        millisAPeriod, shouldFrameCnt, lastPeriodForceAskFrameCnt);
            }
        }
    }

    public static final int SL_ANDROID_RECORDING_PRESET_NONE = 0x00000000;
    public static final int SL_ANDROID_RECORDING_PRESET_GENERIC = 0x00000001;
    public static final int SL_ANDROID_RECORDING_PRESET_CAMCORDER = 0x00000002;
    public static final int SL_ANDROID_RECORDING_PRESET_VOICE_RECOGNITION = 0x00000003;
    public static final int SL_ANDROID_RECORDING_PRESET_VOICE_COMMUNICATION = 0x00000004;
    public static final int SL_ANDROID_RECORDING_PRESET_UNPROCESSED = 0x00000005;

    public static final int SL_ANDROID_STREAM_VOICE = 0x00000000;
    public static final int SL_ANDROID_STREAM_SYSTEM = 0x00000001;
    public static final int SL_ANDROID_STREAM_RING = 0x00000002;
    public static final int SL_ANDROID_STREAM_MEDIA = 0x00000003;
    public static final int SL_ANDROID_STREAM_ALARM = 0x00000004;
    public static final int SL_ANDROID_STREAM_NOTIFICATION = 0x00000005;

    /**
     * Unknown values fall through to STREAM_MUSIC, the same result as SL_ANDROID_STREAM_MEDIA.
     */
    public static int SlStream2AndroidStream(int stream_type) {
        switch (stream_type) {
            case SL_ANDROID_STREAM_VOICE:
                return AudioManager.STREAM_VOICE_CALL;
            case SL_ANDROID_STREAM_SYSTEM:
                return AudioManager.STREAM_SYSTEM;
            case SL_ANDROID_STREAM_RING:
                return AudioManager.STREAM_RING;
            case SL_ANDROID_STREAM_MEDIA:
                return AudioManager.STREAM_MUSIC;
            case SL_ANDROID_STREAM_ALARM:
                return AudioManager.STREAM_ALARM;
            case SL_ANDROID_STREAM_NOTIFICATION:
                return AudioManager.STREAM_NOTIFICATION;
            default:
                break;
        }
        return AudioManager.STREAM_MUSIC;
    }

    /**
     * Uses the output frames-per-buffer property, falling back to 20 ms of samples when it is
     * missing, empty or "0" (48000 Hz gives 960). The result is negated, so 960 is returned as
     * -960. Any throwable, such as a non-numeric property, is logged and gives the same 20 ms
     * fallback.
     */
    public static int getOptimalRecordBufferSize(AudioManager am, int sampleRate) {
        try {
            int minBufSize = 0;
            String optimalRecordBufferSize = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
            if (!TextUtils.isEmpty(optimalRecordBufferSize)) {
                minBufSize = Integer.parseInt(optimalRecordBufferSize);
            }
            if (minBufSize == 0) {
                minBufSize = (20 * sampleRate) / 1000;
            }
            return -Math.abs(minBufSize);
        } catch (Throwable e) {
            NeuLog.wTag(TAG, "failed to get optimal record buffer size %s", e);
        }

        return -Math.abs(sampleRate * 20 / 1000);

    }

    /**
     * The handle is zeroed before nativeDestroy runs on the saved copy, so a second call only
     * logs. The lock stops other synchronized methods from using the handle mid-destroy.
     */
    public synchronized void destroy() {
        long localObj = mNativeObject;
        mNativeObject = 0;

        prepared = false;
        lastSecondStart = 0;
        needTryGetFrame = false;
        am = null;
        audioFocusHelper = null;

        if (localObj == 0) {
            NeuLog.wTag(TAG, "the AudioRecorder has destroy, cannot do again. return!");
        } else {
            nativeDestroy(localObj);
            NeuLog.iTag(TAG, "destroy AudioRecorder(%d) success", localObj);
        }
    }

    /**
     * Returns 0 after destroy, the same as an empty native buffer would report.
     */
    public synchronized int getAvailablePlayFrameCnt() {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<getAvailablePlayFrameCnt> Error: recorder is already destroyed. should re-create");
            return 0;
        }

        int availablePlayFrameCnt = nativeGetAvailablePlayFrameCnt(localObj);
        NeuLog.iTag(TAG, "nativeGetAvailablePlayFrameCnt:%d", availablePlayFrameCnt);
        return availablePlayFrameCnt;
    }

    public synchronized int getConfig(int key) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<getConfig> Error: recorder is already destroyed. should re-create");
            return 0;
        }

        return nativeGetConfig(localObj, key);
    }

    /**
     * After destroy getConfig returns 0, so this reports false.
     */
    public boolean getHandsFree() {
        return getConfig(CFG_ACTION_HANDS_FREE) == 1;
    }

    /**
     * Play gain is not stored; the getter always returns 0 and the setter ignores its argument.
     */
    public int getPlayGainLevel() {
        return 0;
    }

    public void setPlayGainLevel(int gainLevel) {
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public synchronized int getRecordGainLevel() {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<getRecordGainLevel> Error: recorder is already destroyed. should re-create");
            return 0;
        }

        return nativeGetRecordGainLevel(localObj);
    }

    public int getRecordMode() {
        return mRecordMode;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Returns -1 after destroy, unlike the other guarded getters, which return 0.
     */
    public synchronized int lastError() {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.iTag(TAG, "Error: recorder is already destroyed. should re-create");
            return -1;
        }
        return nativeLastError(localObj);
    }

    /**
     * The callback is read once into a local, so stopRecording clearing the field cannot cause a
     * null call between the check and the call.
     */
    public boolean notifyEvent(int event, int value) {
        IRecorderCallback callback = recorderCallback;
        return callback != null && callback.notifyEvent(event, value);
    }

    /**
     * Returns true only when the native call returns 0.
     */
    public boolean notifyPlayDataAvailable(short[] data, int offset, int length) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.iTag(TAG, "Error: recorder is already destroyed. should re-create");
            return false;
        }

        return nativePlayDataAvailable(localObj, data, offset, length) == 0;
    }

    /**
     * Works only after the monitor has enabled tryGet mode, and counts its pulls separately from
     * forced ones. The first call of a period sets the start 1000 ms ahead: starting at t=10000
     * gives 11000, so the first check fires only after t=12000.
     */
    public boolean notifyPlayDataCanSend() {
        if (!needTryGetFrame) {
            return false;
        }

        long currMs = System.currentTimeMillis();

        if (playerSourceProvider == null) {
            return false;
        }

        if (lastSecondStart == 0) {
            lastSecondStart = currMs + 1000;
        } else {
            if (currMs - lastSecondStart > 1000) {
                checkNeedTryGet(currMs);
            }
        }
        ++lastSecondTryGetFrameCnt;

        AudioFrameShort af = null;
        try {
            // A throwing provider is logged and handled as if no frame was available.
            af = playerSourceProvider.forceGetAFrame();
        } catch (Exception e) {
            NeuLog.wTag(TAG, "should not throw when tryGetFrame %s", e);
        }

        if (af != null) {
            // The push result is ignored; true means only that a frame was obtained.
            notifyPlayDataAvailable(af.data, 0, af.data.length);
            return true;
        }
        return false;
    }

    /**
     * Same pull and push as notifyPlayDataCanSend, without the tryGet gate, counted as a forced
     * pull.
     */
    public boolean notifyPlayDataNeeded() {
        long currMs = System.currentTimeMillis();

        if (playerSourceProvider == null) {
            return false;
        }

        if (lastSecondStart == 0) {
            lastSecondStart = currMs + 1000;
        } else {
            if (currMs - lastSecondStart > 1000) {
                checkNeedTryGet(currMs);
            }
        }
        ++lastSecondForceAskFrameCnt;

        AudioFrameShort af = null;
        try {
            af = playerSourceProvider.forceGetAFrame();
        } catch (Exception e) {
            NeuLog.wTag(TAG, "should not throw when forceGetFrame %s", e);
        }

        if (af != null) {
            notifyPlayDataAvailable(af.data, 0, af.data.length);

            return true;
        }
        return false;
    }

    /**
     * Any throwable from the callback is logged with its sequence index and not rethrown to the
     * caller.
     */
    public void notifyRecordDataAvailable(int idx, short[] data, int nSamples) {
        try {
            IRecorderCallback callback = recorderCallback;
            if (callback != null) {
                callback.notifyRecordDataAvailable(idx, data, nSamples);
            }
        } catch (Throwable e) {
            NeuLog.eTag(TAG, "audio: should not throw exception in notify .seq:%d %s", idx, e);
        }
    }

    /**
     * Provider and callback are stored before native preparation, and they stay set if it fails.
     * Here a nonzero native result means success, the opposite of nativePlayDataAvailable.
     */
    public synchronized boolean prepareRecording(YCKPlaybackSourceProvider cb, IRecorderCallback nativeCb) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<prepareRecording> Error: recorder is already destroyed. should re-create");
            return false;
        }
        playerSourceProvider = cb;
        recorderCallback = nativeCb;

        if (nativePrepareRecording(localObj) != 0) {
            NeuLog.iTag(TAG, "nativePrepareRecording succeed!");
            prepared = true;
        } else {
            NeuLog.iTag(TAG, "prepare native record failed, will retry later");
            return false;
        }

        return true;
    }

    @Keep
    public synchronized int setConfig(int key, int value) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<setConfig> Error: recorder is already destroyed. should re-create");
            return 0;
        }
        int configRes = nativeSetConfig(localObj, key, value);
        NeuLog.iTag(TAG, "nativeSetConfig: configID:%d  value:%d  result:%d", key, value, configRes);
        return configRes;
    }

    /**
     * Not synchronized; setConfig checks the handle again under the lock. The value is sent as 1
     * or 0.
     */
    public void setHandsFree(boolean handsFree) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.iTag(TAG, "cannot set handFree status, cause the recorder has not init");
            return;
        }

        setConfig(CFG_ACTION_HANDS_FREE, handsFree ? 1 : 0);

        if (handsFree) {
            NeuLog.iTag(TAG, "set audio to handsfree");
        } else {
            NeuLog.iTag(TAG, "set audio to earphone");
        }

    }

    public synchronized void setRecordGainLevel(int gainLevel) {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<setRecordGainLevel> Error: recorder is already destroyed. should re-create");
            return;
        }
        // The native result is discarded, so callers cannot see whether the gain was applied.
        nativeSetRecordGainLevel(localObj, gainLevel);
    }

    /**
     * Sets the audio mode and requests focus before the native start, because the start follows
     * the mode. A nonzero native result means started; the recorder thread is then created at
     * maximum priority. If building the thread throws, the native start and the mic mark are
     * undone and false is returned.
     */
    public synchronized boolean startRecording() {
        long localObj = mNativeObject;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<startRecording> Error: recorder is already destroyed. should re-create");
            return false;
        }

        AudioManager am = this.am;

        // Only the voice-communication preset uses MODE_IN_COMMUNICATION; every other preset uses
        // MODE_NORMAL. The focus result is only logged and is 0 when there is no helper.
        if (mRecordMode == SL_ANDROID_RECORDING_PRESET_VOICE_COMMUNICATION) {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            NeuLog.iTag(TAG, "use MODE_IN_COMMUNICATION to request focus,result = %d",
                    audioFocusHelper != null ?
                            audioFocusHelper.requestAudioFocus(AudioManager.MODE_IN_COMMUNICATION,
                                    AudioManager.AUDIOFOCUS_GAIN) : 0);
        } else {
            am.setMode(AudioManager.MODE_NORMAL);
            NeuLog.iTag(TAG, "use MODE_NORMAL to request focus,result = %d",
                    audioFocusHelper != null ?
                            audioFocusHelper.requestAudioFocus(AudioManager.MODE_NORMAL,
                                    AudioManager.AUDIOFOCUS_GAIN) : 0);
        }

        if (audioFocusHelper != null) {
            audioFocusHelper.markCurrentMicConfig(true);
        }

        boolean startRecordRet = false;

        if (nativeStartRecording(localObj) != 0) {
            Thread t = null;
            try {
                // Receives this recorder twice, plus the native handle captured above.
                t = new RecorderThread(this, localObj, this);
                t.setPriority(Thread.MAX_PRIORITY);
            } catch (Throwable e) {
                NeuLog.eTag(TAG, "failed to create recorder thread %s", e);
            }

            if (t != null) {
                t.start();
                startRecordRet = true;

                NeuLog.iTag(TAG, "recorder started success");
            } else {
                startRecordRet = false;

                NeuLog.iTag(TAG, "recorder thread could not be created. abort...");
                nativeStopRecording(localObj);
                if (audioFocusHelper != null) {
                    audioFocusHelper.markCurrentMicConfig(false);
                }
            }
        } else {
            NeuLog.wTag(TAG, "start native record failed");
        }

        return startRecordRet;
    }

    /**
     * Provider and callback are cleared even when already destroyed, so the pull methods return
     * false from then on. Focus is then abandoned, the mic is marked off and the mode goes back to
     * normal; a nonzero native result means true.
     */
    public synchronized boolean stopRecording() {
        long localObj = mNativeObject;
        playerSourceProvider = null;
        recorderCallback = null;
        if (localObj == 0) {
            NeuLog.wTag(TAG, "<stopRecording> Error: recorder is already destroyed. should re-create");
            return false;
        }

        NeuLog.iTag(TAG, "nativeStopRecording execute...");

        boolean result = nativeStopRecording(localObj) != 0;

        AudioManager am = this.am;

        if (audioFocusHelper != null) {
            audioFocusHelper.abandonAudioFocus();
            audioFocusHelper.markCurrentMicConfig(false);
        }

        am.setMode(AudioManager.MODE_NORMAL);

        NeuLog.iTag(TAG, "nativeStopRecording :%b", result);

        return result;
    }

    /**
     * Static synchronization makes calls to create run one at a time. When the native handle is 0,
     * null is returned and no instance is built; otherwise the handle and modes are stored on the
     * new instance.
     */
    public static synchronized AudioRecorder create(AudioManager am, AudioFocusHelper audioFocusHelper, int sampleRate, int channelCount, int recordMode, int playMode, int outputFlag, int []lowLatencyInfo) {
        NeuLog.iTag(TAG, "create new opensl");
        long nativeHandle = nativeCreate(sampleRate, getOptimalRecordBufferSize(am, sampleRate), channelCount, recordMode, playMode, outputFlag, lowLatencyInfo);
        if (nativeHandle == 0) {
            NeuLog.iTag(TAG, "failed to create opensl recorder");
            return null;
        }

        AudioRecorder recorder = new AudioRecorder(am);
        recorder.audioFocusHelper = audioFocusHelper;
        recorder.mNativeObject = nativeHandle;
        recorder.mRecordMode = recordMode;
        recorder.mPlayMode = playMode;

        NeuLog.iTag(TAG, "create opensl recorder success, nativeObj = %d, recordMode= %d, playMode=%d", nativeHandle, recordMode, playMode);
        return recorder;
    }

    /**
     * Defaults to the voice-communication preset, the voice stream, no output flags and null
     * low-latency info.
     */
    public static AudioRecorder create(AudioManager am, AudioFocusHelper audioFocusHelper, int sampleRate, int channelCount) {
        return create(am, audioFocusHelper, sampleRate, channelCount, SL_ANDROID_RECORDING_PRESET_VOICE_COMMUNICATION, SL_ANDROID_STREAM_VOICE, 0, null);
    }

    /**
     * Private, so instances exist only through create, which sets the handle after construction.
     */
    private AudioRecorder(AudioManager am) {
        this.am = am;
    }
}
