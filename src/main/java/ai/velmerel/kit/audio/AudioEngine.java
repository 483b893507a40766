/*
 * Runs call audio as one shared engine instance. init() sets up configuration and audio focus, and
 * start() builds one outgoing session, a manager of per-sender incoming sessions and an
 * external-audio mixer, then opens a recorder. Captured frames arrive in
 * notifyRecordDataAvailable, which picks a quality level and feeds the outgoing session. That
 * session hands encoded frames back through encoderOutputAudioData to the transport session.
 * Packets from the transport go through onReceivedAudioData into per-uid incoming sessions, and
 * playback pulls mixed frames through tryGetAFrame or forceGetAFrame. The isRunning flag gates
 * nearly every callback, and close() tears everything down in reverse.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.audio.wav.PlayerSaver;
import ai.velmerel.kit.control.ControlSignal;
import ai.velmerel.kit.session.AudioStateCallback;
import ai.velmerel.kit.utils.AudioFocusHelper;
import ai.velmerel.kit.video.VideoEngine;
import ai.velmerel.kit.video.VideoType;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.debug.shotsnap.ShotSnap;
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType;
import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.sdwan.transport.AbstractTransport;
import ai.velmerel.sdk.sdwan.transport.YCKTransportSession;
import ai.velmerel.sdk.sdwan.utils.CallUtilsKt;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.DeviceManager;
import ai.velmerel.sdk.utils.RecycleStringBuilderKt;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.LongSparseArray;

import androidx.annotation.Keep;

import com.velmerel.account.NeuAccount;
import com.velmerel.base.App;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.HashSet;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

import unnamed.CommonUtils;

/**
 * Serves as listener for several parties at once: the transport for received audio, the outgoing
 * session for encoded output, the player as its frame source, the recorder for captured data, the
 * incoming manager for volume, and the app for foreground changes.
 */
@Keep
public class AudioEngine implements AbstractTransport.TransportAudioListener, YCKAudioSessionOutListener, YCKPlaybackSourceProvider, IRecorderCallback, YCKAudioSessionInMgr.AudioVolumeListener, App.AppListener {


    private static final String TAG = "AudioEngine";
    /**
     * Created eagerly when the class loads, so the constructor's listener registration with App
     * happens then, before init().
     */
    private final static AudioEngine INSTANCE = new AudioEngine();
    /**
     * Used by both frame-pull paths, so every played frame is mixed by this one mixer.
     */
    private final YCKMixer mixer = new YCKMixer();
    /**
     * Volatile because restarts replace it while other threads read it, for example in
     * getPlayGainLevel and setSpeakerOn.
     */
    protected volatile AudioRecorder recorder;
    /**
     * A null list means every sender is mixed. Otherwise only the listed uids get their mixing
     * flag set in setAudioAcceptList.
     */
    HashSet<Long> audioAcceptList;
    Context applicationContext;
    private int audioSampleRate = 48000;
    private int audioFrameMs = 20;
    /**
     * Computed once at construction from the initial values: 48000 * 20 / 1000 = 960 samples per
     * frame.
     */
    private int frameSize = audioSampleRate * audioFrameMs / 1000;
    private ExternalAudio externalAudio;
    /**
     * Once the number of incoming sessions exceeds this value, the pull methods derive a minimum
     * mix priority so that roughly this many senders are heard. setMaxMixNum keeps it within 1 to
     * 20.
     */
    private int maxMixNum = 8;
    /**
     * Together with inPhoneCallMode, this makes both pull methods return a silent frame while
     * still reporting the real mix to the data listener.
     */
    private boolean isMixerMuted = false;
    private boolean inPhoneCallMode = false;
    public volatile boolean isRunning;
    private boolean isSpeakerOn;
    private AudioProcessConfigManager cnfMgr;
    int recorderFlags;
    /**
     * Wall-clock milliseconds of the last focus restart, used to refuse restarts within 5 seconds
     * of each other.
     */
    private volatile long lastRestart=0;
    private int mode;
    private int mediaType;
    private int audioPreferredMode;
    /**
     * Size of the whole active list, robots included, which caps how far the jitter repeat factor
     * may grow.
     */
    private int parsNum;
    private AudioManager mAudioManager;
    /**
     * Written by the focus listener through setFocusGain, and cleared by close(). When false and
     * the app returns to the foreground, a recorder restart is attempted.
     */
    private volatile boolean focusGain = true;
    /**
     * Built in a field initializer with this, so the listener always targets this singleton.
     */
    private final AudioFocusHelper.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioFocusListener(this);
    private AudioFocusHelper mAudioFocusHelper;
    /**
     * My lastest participant position/index;
     */
    private int meParIndex;
    private AudioDataListener mAudioDataListener;
    private AudioStateCallback stateCallback;
    private YCKTransportSession transportSession;
    private YCKAudioSessionInMgr vSessionInMgr;
    private YCKAudioSessionOut vSessionOut;
    private Callback mCallback;
    /**
     * A null value means no list has been set, and onReceivedAudioData then accepts audio from any
     * uid.
     */
    private LinkedList<Long> activeParticipants;
    /**
     * Stays null until withPlayerSaver is called, and every append is guarded on that.
     */
    PlayerSaver playerSaver;
    PlayerSaver recordSaver;
    /**
     * Counts consecutive failed recorder starts. It is reset to 0 after a successful start.
     */
    private int startRecorderRetryCnt = 0;
    private int lastAudioFrameMs = 0;

    /**
     * Registers for app foreground and background events so onAppToForeground can restart a
     * recorder that lost focus.
     */
    private AudioEngine() {
        App.get().registerAppStatusListener(this);
    }

    /**
     * Maps a MediaRecorder.AudioSource constant to its name for logging. An unlisted value falls
     * through to default and returns the initial empty string.
     */
    private String getAudioSourceStr(int audioSource) {
        String reSource = "";
        switch (audioSource) {
            case MediaRecorder.AudioSource.DEFAULT:
                reSource = "DEFAULT";
                break;
            case MediaRecorder.AudioSource.MIC:
                reSource = "MIC";
                break;
            case MediaRecorder.AudioSource.VOICE_UPLINK:
                reSource = "VOICE_UPLINK";
                break;
            case MediaRecorder.AudioSource.VOICE_DOWNLINK:
                reSource = "VOICE_DOWNLINK";
                break;
            case MediaRecorder.AudioSource.VOICE_CALL:
                reSource = "VOICE_CALL";
                break;
            case MediaRecorder.AudioSource.CAMCORDER:
                reSource = "CAMCORDER";
                break;
            case MediaRecorder.AudioSource.VOICE_RECOGNITION:
                reSource = "VOICE_RECOGNITION";
                break;
            case MediaRecorder.AudioSource.VOICE_COMMUNICATION:
                reSource = "VOICE_COMMUNICATION";
                break;
            case MediaRecorder.AudioSource.UNPROCESSED:
                reSource = "UNPROCESSED";
                break;
            case MediaRecorder.AudioSource.VOICE_PERFORMANCE:
                reSource = "VOICE_PERFORMANCE";
                break;
            default:
        }
        return reSource;
    }

    public static AudioEngine getInstance() {
        return INSTANCE;
    }

    /**
     * Chooses the recorder mode from configuration. For example, a configured 0 with hardware AEC
     * gives 4, and a configured 3 is returned as is. A configured 7 gives 1 below Android N and 5
     * otherwise, which is also the result for a configured 0 without hardware AEC.
     */
    private int getRecordMode() {
        int recordMode = cnfMgr.getFinalConf().getRecordMode();
        if(recordMode==0&&cnfMgr.getFinalConf().isHardwareAEC()){
            return 4;
        }
        if (recordMode < 5&&recordMode!=0) {
            return recordMode;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 1;
        }
        return 5;
    }

    /**
     * Reads the callback into a local first, so a concurrent close() that clears stateCallback
     * cannot cause a null dereference between the check and the call.
     */
    private void runFocusCallback() {
        AudioStateCallback callback = stateCallback;
        if (callback != null) {
            callback.onAudioFocusChanged(!focusGain, false);
        }
    }

    // Used by the focus listeners, which track focus for this engine.
    public static void setFocusGain(AudioEngine engine, boolean gain) {
        engine.focusGain = gain;
    }

    public static boolean isFocusGain(AudioEngine engine) {
        return engine.focusGain;
    }

    /**
     * Returns null until init() has created the helper.
     */
    public static AudioFocusHelper getAudioFocusHelper(AudioEngine engine) {
        return engine.mAudioFocusHelper;
    }

    public static AudioStateCallback getStateCallback(AudioEngine engine) {
        return engine.stateCallback;
    }

    public static String getAudioSourceStrOf(AudioEngine engine, int audioSource) {
        return engine.getAudioSourceStr(audioSource);
    }

    /**
     * Returns at once if not running, which makes repeat calls harmless. isRunning drops first so
     * transport and recorder callbacks arriving during teardown return early. The sessions and
     * external audio created by start() are then closed, and the listeners are cleared last.
     */
    public synchronized void close() throws IOException {
        NeuLog.iTag(this, "AudioEngine.close() started");
        if (!isRunning) {
            return;
        }

        isRunning = false;
        if (activeParticipants != null) {
            activeParticipants.clear();
        }
        // Dropped rather than only emptied, so the next run starts with no participant filter
        // until setActiveParticipants is called.
        activeParticipants = null;

        if (audioAcceptList != null) {
            audioAcceptList.clear();
        }
        audioAcceptList = null;

        NYCKAudioManagerWrap.INSTANCE.onSessionStop();
        // Depends on init() having built the helper. Focus is released before the recorder is
        // stopped.
        mAudioFocusHelper.abandonAudioFocus();

        stopRecorder();
        // stopRecorder only stops recording, so the native recorder is destroyed and dropped here
        // separately.
        if (recorder != null) {
            recorder.destroy();
        }

        recorder = null;
        vSessionOut.close();
        getSessionInMgr().close();
        externalAudio.close();
        if (playerSaver != null) {
            playerSaver.close();
        }
        if (recordSaver != null) {
            recordSaver.close();
        }

        mCallback = null;
        mAudioDataListener = null;
        // Reset to false so onAppToForeground, which also needs isRunning, cannot trigger a
        // restart while stopped.
        focusGain = false;
        stateCallback = null;
        isMixerMuted = false;
        inPhoneCallMode = false;
        NeuLog.iTag(this, "AudioEngine.close() finished");
    }

    /**
     * external audio source. <br/>
     * use {@link #createExternalAudioTrack(AudioFormat)} to create and get trackId. <br/>
     * use {@link #mixExternalAudio(ByteBuffer, int)} to mix audio. <br/>
     * use {@link #setExternalAudioFormat(AudioFormat, int)} to set audioFormat. <br/>
     * use {@link #resetExternalAudioTrack(int)} to reset external auioTrack. <br/>
     * use {@link #destroyExternalAudioTrack(int)} to destroy.
     *
     * @return trackId, or -1 when the engine has not been started
     */
    public int createExternalAudioTrack(AudioFormat format) {
        // externalAudio is first created by start(), so every external-audio method returns -1 or
        // does nothing before the first start.
        return externalAudio != null ? externalAudio.createAudioTrack(format) : -1;
    }

    /**
     * external audio source.<br/>
     * Queues audio data to be mixed into the playback.
     *
     * @param audioData audio data to mix
     */
    public void mixExternalAudio(ByteBuffer audioData) {
        if (externalAudio != null) {
            externalAudio.putAudioData(audioData);
        }
    }


    /**
     * external audio source.<br/>
     * Mixes audio data into the specified track.
     *
     * @param audioData audio data, size is based on the audioFormat
     * @param trackId   AudioTrack id
     */
    public int mixExternalAudio(ByteBuffer audioData, int trackId) {
        return externalAudio != null ? externalAudio.mixAudio(audioData, trackId) : -1;
    }

    /**
     * external audio source.<br/>
     * Set audioFormat of specified audioTrackId.
     *
     * @param trackId     AudioTrack id
     */
    public int setExternalAudioFormat(AudioFormat audioFormat, int trackId) {
        return externalAudio != null ? externalAudio.setAudioFormat(audioFormat, trackId) : -1;
    }

    /**
     * external audio source.<br/>
     * Set volume of specified audioTrackId.
     *
     * @param trackId AudioTrack id
     */
    public int setExternalAudioVolume(float volume, int trackId) {
        return externalAudio != null ? externalAudio.setAudioVolume(volume, trackId) : -1;
    }

    /**
     * external audio source.
     * Reset the external audioTrack buffer.
     *
     * @param trackId AudioTrack id
     */
    public int resetExternalAudioTrack(int trackId) {
        return externalAudio != null ? externalAudio.resetAudioTrack(trackId) : -1;
    }

    /**
     * external audio source.<br/>
     * destroy the external audio track.
     *
     * @param trackId AudioTrack id
     */
    public int destroyExternalAudioTrack(int trackId) {
        return externalAudio != null ? externalAudio.destroyAudioTrack(trackId) : -1;
    }

    /**
     * external audio source.
     */
    public void setExternalAudioFormat(AudioFormat audioFormat) {
        if (externalAudio != null) {
            externalAudio.setAudioFormat(audioFormat);
        }
    }

    /**
     * external audio source.
     */
    public void setExternalAudioVolume(float volume) {
        if (externalAudio != null) {
            externalAudio.setVolume(volume);
        }
    }

    /**
     * Called by the outgoing session, registered in start() through setCallback(this), for each
     * encoded frame. It returns -1 when stopped or when no transport is attached, and otherwise
     * returns the transport's send result.
     */
    @Override
    public int encoderOutputAudioData(ByteBuffer data, AudioFrameContext afc, int sequence, boolean withPerformance) {
        if (!isRunning) return -1;
        if (transportSession == null) {
            NeuLog.iTag("AudioEngine", "drop frame when transport session is null. %d", sequence);
            return -1;
        }
        // Records the encoded size in bytes for call statistics before the buffer is handed to the
        // transport.
        CallMonitor.calcAudioOutputBits(data.remaining());
        return transportSession.sendAudioData(sequence, data, afc.toData(), withPerformance);
    }

    /**
     * Always returns a frame, unlike tryGetAFrame. A frame is taken from every open session
     * whether or not it is ready, silence is used when nothing arrives, external audio is added
     * and the result is mixed.
     */
    @Override
    public AudioFrameShort forceGetAFrame() {
        LongSparseArray<AudioFrameShort> afs = new LongSparseArray<>();
        int minMixPriority = 0;
        // The priority threshold is only worked out when there are more senders than maxMixNum.
        // Only senders with isNeedMixing and a positive priority count toward it.
        if (getSessionInMgr().getAllFroms().size() > maxMixNum) {
            int[] ins = new int[1024];
            int count = 0;
            for (Long uid : getSessionInMgr().getAllFroms()) {
                YCKAudioSessionIn sessionIn;
                // Lookup is synchronized with setActiveParticipants, which removes sessions under
                // the same lock.
                synchronized (this) {
                    sessionIn = getSessionInMgr().getSessionInFor(uid);
                }
                if (sessionIn != null && sessionIn.isNeedMixing()) {
                    int mixPriority = sessionIn.getMixPriority();
                    if (mixPriority > 0) {
                        ins[count++] = mixPriority;
                    }
                }
            }
            // This partial selection sort moves the maxMixNum largest priorities to the front in
            // descending order. With maxMixNum 8 and priorities 9,3,7,5,1,8,2,6,4,10, the front
            // becomes 10,9,8,7,6,5,4,3, so the threshold is 3.
            if (count > maxMixNum) {
                for (int i = 0; i < maxMixNum; i++) {
                    for (int j = i + 1; j < count; j++) {
                        if (ins[i] < ins[j]) {
                            int tmp = ins[i];
                            ins[i] = ins[j];
                            ins[j] = tmp;
                        }
                    }
                }
                minMixPriority = ins[maxMixNum - 1];
            }
        }

        // Zero means no threshold was computed, either because there were too few senders or
        // because they had too few positive priorities, so 1 is passed as the minimum.
        minMixPriority = minMixPriority == 0 ? 1 : minMixPriority;

        for (Long uid : getSessionInMgr().getAllFroms()) {
            YCKAudioSessionIn sessionIn = getSessionInMgr().getSessionInFor(uid);
            if (sessionIn == null || sessionIn.closed) {
                continue;
            }
            AudioFrameShort af = sessionIn.forceGetAFrame(minMixPriority);
            if (af != null) {
                afs.put(uid, af);
            }
        }


        // No session produced a frame, so one 20 ms silent frame under key 0 keeps the mixer and
        // player fed.
        if (afs.size() == 0) {
            AudioFrameShort silentFrame = AudioFrameShort.getSilentFrame(audioSampleRate, 20L);
            if (playerSaver != null && isRunning) {
                playerSaver.append(transportSession.getUid(), audioSampleRate, silentFrame);
            }
            afs.put(0, silentFrame);
        }

        // External audio is added under key 1 so it is mixed alongside the senders.
        if (externalAudio != null) { //mix external audio.
            AudioFrameShort ret = externalAudio.getAudioData();
            if (ret != null) {
                afs.put(1, ret);
            }
        }

        AudioFrameShort ret = mixer.mixAFrame(afs);
        if (playerSaver != null && isRunning) {
            playerSaver.append(transportSession.getUid(), audioSampleRate, ret);
        }
        AudioDataListener listener = mAudioDataListener;
        if (listener != null) {
            // The listener gets a clone, so changes it makes cannot reach the frame returned for
            // playback.
            listener.onOtherAudioDataAvailable(ret.clone());
        }

        // In phone-call mode or when muted, the real mix has already gone to the listener. A
        // silent frame is then also reported and is the one played.
        if (inPhoneCallMode || isMixerMuted) {
            AudioFrameShort silentFrame = AudioFrameShort.getSilentFrame(audioSampleRate, 20L);
            if (listener != null) {
                listener.onOtherAudioDataAvailable(silentFrame);
            }
            return silentFrame;
        }

        return ret;
    }

    public LinkedList<Long> getActiveParticipants() {
        return activeParticipants;
    }

    public int getAecMode(){
        if(cnfMgr.getFinalConf().isHardwareAEC()){
            return 0;
        }
        return 1;
    }

    /**
     * Returns a copy, or null when no list is set, so callers cannot change the engine's own set.
     */
    @Override
    public HashSet<Long> getAudioAcceptList() {
        return audioAcceptList == null ? null : new HashSet<>(audioAcceptList);
    }

    public int getAudioFrameMs() {
        return audioFrameMs;
    }

    /**
     * Falls back to 10 ms when no incoming session exists for the uid.
     */
    public int getAudioFrameMsOf(long uid) {
        YCKAudioSessionIn in = vSessionInMgr.getSessionInFor(uid);
        return in == null ? 10 : in.getAudioFrameMs();
    }

    public int getAudioPreferredMode() {
        return audioPreferredMode;
    }

    /**
     * get configuration
     */
    public AudioProcessConfigManager getAudioProcessConfigManager() {
        return cnfMgr;
    }

    /**
     * get AudioSessionOut's quality
     */
    public int getAudioQuality() {
        return vSessionOut.getAudioQuality();
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * Gives 0 unless the sender's session exists and is currently mixing.
     */
    @NotNull
    public short getCurrentPlayingSeqIdOf(long uid) {
        YCKAudioSessionIn in = vSessionInMgr.getSessionInFor(uid);
        return in != null && in.mixing ? in.seqId : 0;
    }

    public short getCurrentRecordingSeqId() {
        return vSessionOut != null ? vSessionOut.getCurrentSeqId() : 0;
    }

    public int getDenoiseLevel() {
        return cnfMgr.getFinalConf().getDenoiseLevel();
    }

    public int getFrameSize() {
        return frameSize;
    }

    /**
     * Averages, over mixing sessions only, the jitter-buffer loss rate plus 5 for each pending
     * repeat. For example, sessions (loss 4, pending 1) and (loss 10, pending 0) give (9 + 10) / 2
     * = 9 with integer division. With no mixing session the result is 0.
     */
    public int getJitterBuffersAverageLossRateIns() {
        synchronized (this) {
            int count = 0, valueSum = 0;
            for (long uid : vSessionInMgr.getAllFroms()) {
                YCKAudioSessionIn ins = vSessionInMgr.getSessionInFor(uid);
                if (ins != null && ins.mixing) {
                    count++;
                    valueSum += ins.getJitterBufferLostRate();
                    valueSum += ins.pendingCount * 5;
                }
            }
            valueSum = count > 0 ? valueSum / count : 0;
            return valueSum;
        }
    }

    public int getMaxMixNum() {
        return maxMixNum;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getPlayGainLevel() {
        return recorder != null ? recorder.getPlayGainLevel() : 0;
    }

    public int getRecordGainLevel() {
        return cnfMgr.getFinalConf().getForceRecordGainLevel();
    }

    public AudioRecorder getRecorder() {
        return recorder;
    }

    public YCKAudioSessionInMgr getSessionInMgr() {
        return vSessionInMgr;
    }

    public YCKAudioSessionOut getSessionOut() {
        return vSessionOut;
    }

    public YCKTransportSession getTransportSession() {
        return transportSession;
    }

    public int getVoiceRatio() {
        return vSessionOut.getVoiceRatio();
    }

    /**
     * Must run before start(), which reads cnfMgr and the focus helper. The config manager is kept
     * across repeated init calls, but the focus helper is rebuilt each time.
     */
    public void init(Context applicationContext, int recorderFlags) {
        this.applicationContext = applicationContext;
        this.recorderFlags = recorderFlags;
        if (cnfMgr == null) {
            cnfMgr = new AudioProcessConfigManager(applicationContext);
        }
        mAudioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusHelper = new AudioFocusHelper(mAudioManager, onAudioFocusChangeListener);
        NYCKAudioManagerWrap.INSTANCE.init(applicationContext);
    }

    public void initBluetooth(Application app) {
        // Bluetooth routing is only granted to the audio manager wrapper when the app holds the
        // BLUETOOTH permission. Otherwise a warning is logged.
        if (app.checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            NeuLog.wTag(TAG, "app without bluetooth permission");
            return;
        }
        NYCKAudioManagerWrap.INSTANCE.grantBluetooth();
    }

    /**
     * Reports playback data as available when at least one incoming session exists and is not
     * closed.
     */
    @Override
    public boolean isAvailable() {
        int count = 0;
        for (Long uid : getSessionInMgr().getAllFroms()) {
            YCKAudioSessionIn sessionIn = getSessionInMgr().getSessionInFor(uid);

            if (sessionIn == null || sessionIn.closed) {
                continue;
            }
            count++;
        }
        return count > 0;
    }

    public boolean isMixerMuted() {
        return isMixerMuted;
    }

    public boolean isMusic() {
        return vSessionOut.isMusic();
    }

    public boolean isMute() {
        return NYCKAudioManagerWrap.INSTANCE.isMicMuted();
    }

    public boolean isSpeakerOn() {
        return NYCKAudioManagerWrap.INSTANCE.isSpeakerOn();
    }

    /**
     * Mutes the microphone even while stopped. When running, the transport is flagged and the
     * silence interval is tuned by the number of human participants, but only when that number is
     * at most maxMixNum. For example, 4 humans give 0.4 seconds.
     */
    public void mute() {
        NYCKAudioManagerWrap.INSTANCE.setMicMuted(true);
        ShotSnap.record(ShotSnapType.AUDIO_MIC, true);
        if (!isRunning) {
            return;
        }
        if (transportSession != null)
            transportSession.appMuted = true;

        synchronized (this) {
            if (activeParticipants != null) {
                int parNum = 0;
                for (long parId : activeParticipants) {
                    if (CallUtilsKt.isRobot(parId))
                        continue;
                    parNum++;
                }
                if (parNum <= maxMixNum) {
                    if (parNum < 3) {
                        vSessionOut.silentIntervalSec = 0.2f;
                    } else if (parNum < 5) {
                        vSessionOut.silentIntervalSec = 0.4f;
                    } else {
                        vSessionOut.silentIntervalSec = 0.8f;
                    }
                }
            }

        }
    }

    /**
     * Called by the recorder with each captured frame. Every frame goes to the outgoing session
     * along with a quality level derived from the transport's suggested bitrate.
     */
    @Override
    public void notifyRecordDataAvailable(int seq, short[] data, int len) {
        if (!isRunning || transportSession == null) {
            NeuLog.logIntervalTAG(this, "audio_notrunning", 3000, "AudioEngine maybe has stopped or transsport is null, cannot output frame");
            return;
        }

        if (recordSaver != null || mAudioDataListener != null) {
            AudioFrameShort audioFrameShort;
            // The recorder can hand over a larger buffer than it filled, so only the first len
            // samples are copied into a frame of exactly that size.
            if (len != data.length) {//if audio processor copy buffer,we need copy to another buffer
                short[] audioData = new short[len];
                System.arraycopy(data, 0, audioData, 0, len);
                audioFrameShort = AudioFrameShort.makeFromData(audioData, audioSampleRate);
            } else {
                audioFrameShort = AudioFrameShort.makeFromData(data, audioSampleRate);
            }

            AudioDataListener listener = mAudioDataListener;
            if (listener != null) {
                // The listener gets a clone so that recordSaver and the listener never share one
                // frame object.
                listener.onRecordAudioAvailable(audioFrameShort.clone());
            }
            if (recordSaver != null) {
                recordSaver.append(audioFrameShort);
            }
        }

        // For example, a suggestion of 70 with mediaType 1 doubles to 140, which reaches the else
        // branch: 140 / 40 = 3. A suggestion of 500 gives 12, capped at 10, and anything below 60
        // gives 0.
        int bitrate = transportSession.suggestedAudioBitrate();
        if (mediaType == 1) {
            bitrate = bitrate * 2;
        }
        int targetQuality;
        if (bitrate < 30) {
            targetQuality = 0;
        } else if (bitrate < 60) {
            targetQuality = 0;
        } else if (bitrate < 80) {
            targetQuality = 1;
        } else if (bitrate < 100) {
            targetQuality = 1;
        } else if (bitrate < 120) {
            targetQuality = 2;
        } else if (bitrate < 140) {
            targetQuality = 3;
        } else {
            targetQuality = bitrate / 40;
            if (targetQuality > 10) {
                targetQuality = 10;
            }
        }

        // Later caps only lower the level. Mode 2 allows at most 7, and a low-performance device
        // allows at most 1.
        if (mode == 2) {
            targetQuality = Math.min(targetQuality, 7);
        }

        if (DeviceManager.INSTANCE.isLowPerformanceDevice()) {
            targetQuality = Math.min(targetQuality, 1);
        }

        // cap the audio quality by the maximum video bitrate
        int maxVideoKbps = VideoEngine.getInstance().getMaxBitrate(VideoType.Clear);
        // For example, a clear-video maximum of 600 kbps caps the level at 3, and anything below
        // 500 kbps caps it at 2.
        if (maxVideoKbps < 500) {
            targetQuality = Math.min(targetQuality, 2);
        } else if (maxVideoKbps < 800) {
            targetQuality = Math.min(targetQuality, 3);
        }


        AudioFrameContext context = new AudioFrameContext();
        context.setFlag((byte) 0);
        this.lastAudioFrameMs = 20;
        vSessionOut.setAudioQuality(targetQuality);
        // The outgoing session's silent ratio follows the transport's largest on-screen view
        // ratio.
        vSessionOut.silentRatio = transportSession.uiMaxViewScreenRatio();
        // In phone-call mode, silence of the same length len replaces the captured samples, so the
        // outgoing session still receives regularly sized frames.
        if (inPhoneCallMode) {
            short[] silentData = AudioFrameShort.getSilentFrame(audioSampleRate, 20L).data;
            vSessionOut.processNewAudioCaptureData(ShortBuffer.wrap(silentData, 0, len), context);
        } else {
            vSessionOut.processNewAudioCaptureData(ShortBuffer.wrap(data, 0, len), context);
        }
    }

    @Override
    public void onAppToBackground() {

    }

    /**
     * A recorder restart is attempted only when focus was lost while running. The 5-second
     * throttle in restartEngineWhenFocusReget still applies.
     */
    @Override
    public void onAppToForeground() {
        if (!focusGain && isRunning) {
            restartEngineWhenFocusReget();
        }
    }

    @Override
    public boolean notifyEvent(int event, int n) {
        return false;
    }

    /**
     * An incoming session is created lazily for a uid only when no active list is set or the uid
     * is in it. Frames from other uids are dropped and logged for about one in fifty frames.
     */
    @Override
    public void onReceivedAudioData(AbstractTransport inst, ByteBuffer data, ByteBuffer contextBuffer, int sequence, long uid) {
        if (!isRunning) {
            return;
        }


        AudioFrameContext context = new AudioFrameContext(contextBuffer);
        YCKAudioSessionIn in = vSessionInMgr.getSessionInFor(uid);
        if (in == null) {
            if (activeParticipants == null || activeParticipants.contains(uid)) {
                in = vSessionInMgr.initCodecFor(uid, audioSampleRate);
            } else {
                NeuLog.logRandomTAG("AudioEngine", 50, "transportSession didReceiveAudioData seq:%d from:%d but activeParticipants dont include the uid (1/50)", sequence, uid);
            }
        }
        if (in != null) {
            in.receiveFrame(data, context, sequence, uid);
        }
    }

    /**
     * Volumes are forwarded to the callback only while running, and only when a callback is set.
     */
    @Override
    public void reportAudioVolume(int volume, long uid) {
        if (!isRunning) {
            return;
        }
        if (mCallback != null) {
            mCallback.onAudioVolume(volume, uid);
        }
    }

    @Override
    public void reportAudioVolumeOfSelf(int volume) {
        if (!isRunning) {
            return;
        }
        if (mCallback != null) {
            mCallback.onAudioVolumeOfSelf(volume);
        }
    }

    /**
     * Adjusts and returns how many repeats the transport should use for a sender. Low loss (3 or
     * less) decrements it, loss above 10 increments it, and loss from 4 to 10 leaves it unchanged.
     * A non-mixing session is reset to 0.
     */
    @Override
    public int requestJitterBufferAudioRepeatFactorOf(AbstractTransport inst, long uid) {
        YCKAudioSessionIn session = vSessionInMgr.getSessionInFor(uid);
        if (session == null) {
            return 0;
        }
        if (!session.mixing) {
            session.pendingCount = 0;
            return 0;
        }

        int lossRate = session.getJitterBufferLostRate();
        if (lossRate <= 3) {
            if (session.pendingCount > 0) {
                session.pendingCount--;
            }
        } else if (lossRate > 10) {
            // Because && binds tighter than ||, the count can grow up to 5 with fewer than 64
            // participants, but only up to 2 otherwise. For example, loss 12 with pending 3 gives
            // 4 when parsNum is 20, and stays 3 when parsNum is 80.
            if (session.pendingCount < 5 && parsNum < 64 || session.pendingCount < 2) {
                session.pendingCount++;
            }
        }
        return session.pendingCount;
    }

    /**
     * Rebuilds the recorder after focus returns. It refuses when stopped, when within 5 seconds of
     * the last restart, or when there is no live native recorder. lastRestart is only updated when
     * a restart goes ahead.
     */
    public synchronized boolean restartEngineWhenFocusReget() {

        if (!isRunning) {
            NeuLog.wTag(TAG, "<focus> restartEngineWhenFocusReget,AudioEngine has stopped. shouldn't restart recorder! return");
            return false;
        }
        long timeWithLastRestart = (System.currentTimeMillis() - lastRestart);
        if (timeWithLastRestart < 5 * 1000) {
            NeuLog.iTag(TAG, "<focus> restartEngineWhenFocusReget,cannot restart when %s ms", timeWithLastRestart);
            return false;
        }
        if (getRecorder() != null && getRecorder().mNativeObject != 0) {
            lastRestart = System.currentTimeMillis();

            // The mute state is read before teardown and reapplied afterwards, so the new recorder
            // keeps the user's microphone setting.
            boolean isAppMuted = isMute();
            stopRecorder();
            recorder.destroy();
            recorder = null;
            startRecorder();
            if (isAppMuted) {
                mute();
            } else {
                unMute();
            }

            NeuLog.wTag(TAG, "<focus> restartEngineWhenFocusReget,AudioEngine has been restart.焦点重启事件");
            return true;
        } else {
            NeuLog.wTag(TAG, "recorder == null, cannot restart.");
        }
        return false;
    }

    public void saveConfig(ControlSignal.AudioConfig config) {
        config.getRecordGain();
        config.getPlayGain();
    }

    /**
     * Ignores a null list or a stopped engine. Otherwise it stores the caller's list object
     * itself, so later changes the caller makes are visible here. Incoming sessions for uids no
     * longer listed are removed.
     */
    public void setActiveParticipants(LinkedList<Long> activeParticipants) {
        if (activeParticipants == null || !isRunning) {
            NeuLog.wTag(TAG, "%s activeParticipants = %s,isRunning = %b", LogKey.Audio.SET_ACTIVE_PARTICIPANTS_1, activeParticipants, isRunning);
            NeuLog.trace(LogKey.Audio.SET_ACTIVE_PARTICIPANTS_1);
            return;
        }
        synchronized (this) {

            this.activeParticipants = activeParticipants;
            parsNum = activeParticipants.size();
            meParIndex = activeParticipants.indexOf(NeuAccount.getUid());

            for (long f : vSessionInMgr.getAllFroms()) {
                if (!activeParticipants.contains(f)) {
                    vSessionInMgr.removeIn(f);
                }
            }

            // Only non-robot participants count toward the silence policy.
            int parNum = 0;
            for (long parId : activeParticipants) {
                if (CallUtilsKt.isRobot(parId))
                    continue;
                parNum++;
            }

            // For example, with maxMixNum 8, 25 humans give 2 seconds. With 40 humans, 2.5 seconds
            // is raised to 5 when the local index is above 64, or 30 when it is above 128.
            if (parNum > maxMixNum) {
                vSessionOut.setNotSendSilentAudioEnabled(true);
                if (parNum < 10) {
                    vSessionOut.silentIntervalSec = 1f;
                } else if (parNum < 20) {
                    vSessionOut.silentIntervalSec = 1.5f;
                } else if (parNum < 30) {
                    vSessionOut.silentIntervalSec = 2f;
                } else {
                    vSessionOut.silentIntervalSec = 2.5f;
                    if (meParIndex > 128) {
                        vSessionOut.silentIntervalSec = 30f;
                    } else if (meParIndex > 64) {
                        vSessionOut.silentIntervalSec = 5f;
                    }
                }
            } else {
                // At or below the mix limit, silence is left unsent only when more than 4 humans
                // are present. The interval is only retuned while muted, using the same steps as
                // mute().
                if (parNum > 4) {
                    vSessionOut.setNotSendSilentAudioEnabled(true);

                } else {
                    vSessionOut.setNotSendSilentAudioEnabled(false);
                }

                if (isMute()) {
                    if (parNum < 3) {
                        vSessionOut.silentIntervalSec = 0.2f;
                    } else if (parNum < 5) {
                        vSessionOut.silentIntervalSec = 0.4f;
                    } else {
                        vSessionOut.silentIntervalSec = 0.8f;
                    }
                }
            }


        }
    }

    /**
     * Changes the aec mode; restarts the recorder when running.
     */
    public void setAecMode(int newMode) {
        NeuLog.iTag("AudioEngine", "setAecMode. %b  ->  %b,isRunning = %b", !cnfMgr.getFinalConf().isHardwareAEC(), (newMode != 0), isRunning);
        cnfMgr.setAecMode(newMode);
        if(isRunning) {
            if (recorder != null) {
                recorder.stopRecording();
                recorder.destroy();
            }

            startRecorder();
        }


    }

    /**
     * Keeps a copy of the list. When running, each incoming session's mixing flag is set from it,
     * and a null list marks every session for mixing.
     */
    public void setAudioAcceptList(HashSet<Long> audioAcceptList) {
        synchronized (this) {
            this.audioAcceptList = audioAcceptList == null ? null : new HashSet<>(audioAcceptList);
            if (!isRunning) {
                return;
            }
            for (Long val : vSessionInMgr.getAllFroms()) {
                vSessionInMgr.getSessionInFor(val).setNeedMixing(this.audioAcceptList == null || this.audioAcceptList.contains(val));
            }
            if (this.audioAcceptList != null) {
                String s = RecycleStringBuilderKt.join("accept audio list:", this.audioAcceptList.toArray(), ",");
                ShotSnap.record(ShotSnapType.SESSION_AUDIO_ACCEPT_LIST, s);
            } else {
                ShotSnap.record(ShotSnapType.SESSION_AUDIO_ACCEPT_LIST, null);
            }
        }


    }

    public void setAudioDataListener(AudioDataListener mAudioDataListener) {
        this.mAudioDataListener = mAudioDataListener;
    }

    /**
     * Only 1, 2 and 3 change the frame duration, to 10, 5 and 20 ms. Any other value is stored as
     * the mode but leaves audioFrameMs as it was.
     */
    public void setAudioPreferredMode(int audioPreferredMode) {
        if (this.audioPreferredMode != audioPreferredMode) {
            this.audioPreferredMode = audioPreferredMode;
            if (audioPreferredMode == 2) {
                this.audioFrameMs = 5;
            } else if (audioPreferredMode == 1) {
                this.audioFrameMs = 10;
            } else if (audioPreferredMode == 3) {
                this.audioFrameMs = 20;
            }
        }
    }

    public void setAudioQuality(int quality) {
        vSessionOut.setAudioQuality(quality);
    }

    /**
     * Refused while running. Only 8, 16, 32 and 48 kHz are accepted, and any other rate throws.
     */
    public void setAudioSampleRate(int sampleRate) {
        if (isRunning) {
            NeuLog.eTag("AudioEngine", "cannot change sample rate while running.");
            return;
        }
        if (sampleRate != 8000 && sampleRate != 16000 && sampleRate != 32000 && sampleRate != 48000) {
            throw new IllegalArgumentException(CommonUtils.concatIntAndString(sampleRate, "unsupported sampleRate :"));
        }
        this.audioSampleRate = sampleRate;
    }

    /**
     * When running, the callback is passed to the audio manager wrapper at once, and a focus
     * report is posted to the UI thread so the new callback learns the current state.
     */
    public void setAudioStateCallback(AudioStateCallback callback) {
        this.stateCallback = callback;
        if (isRunning) {
            NYCKAudioManagerWrap.INSTANCE.setMStateCallback(callback);
            ThreadPool.runOnUi(this::runFocusCallback);
        }
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    public void setDenoiseLevel(int denoiseLevel) {
        // The int literal 0xfffffffe is -2, so this accepts the range -2 to 3. A running recorder
        // is updated at once, and the level is always stored in configuration.
        if (denoiseLevel < 0xfffffffe || denoiseLevel > 3) {
            throw new IllegalArgumentException("only [-2 , 3] allowed");
        }

        if (isRunning && recorder != null) {
            recorder.setConfig(65545, denoiseLevel);
        }

        NeuLog.iTag("AudioEngine", "setDenoiseLevel to %d", denoiseLevel);
        cnfMgr.getFinalConf().setDenoiseLevel(denoiseLevel);
        ShotSnap.record(ShotSnapType.AUDIO_DENOISE_LEVEL, denoiseLevel);
    }

    public void setMaxMixNum(int maxMixNum) {
        // An out-of-range value is not rejected with an error. It resets the limit to the default
        // of 8.
        if (maxMixNum < 1 || maxMixNum > 20) {
            NeuLog.iTag("AudioEngine", "this maxMixNum must be 1 <= x <=20");
            this.maxMixNum = 8;
            return;
        }
        this.maxMixNum = maxMixNum;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMixerMuted(boolean muted) {
        NeuLog.iTag("AudioEngine", "setMixerMuted. %b  ->  %b", isMixerMuted, muted);
        isMixerMuted = muted;
    }

    public void setMode(short newMode) {
        mode = newMode;
    }

    /**
     * Debug screen: logs the audio process config in use on this device.
     */
    public void pullAudioConfigData() {
        // Uses the final configuration when one exists. Otherwise it logs a warning, so calling
        // this before init() does not fail.
        AudioProcessConfigManager manager = cnfMgr;
        AudioProcessConfig config = manager == null ? null : manager.getFinalConf();
        if (config == null) {
            NeuLog.wTag(TAG, "pullAudioConfigData: no audio process config loaded");
            return;
        }
        NeuLog.iTag(TAG, "pullAudioConfigData: %s", config.createJson());
    }

    public void setPhoneCallMode(boolean phoneCallMode) {
        inPhoneCallMode = phoneCallMode;
        NeuLog.dTag(this, "current phoneCallMode is %b", phoneCallMode);
    }

    /**
     * -30~30
     */
    public void setPlayGainLevel(int gain) {
        if (gain > 30) gain = 30;
        if (gain < -30) gain = -30;

        NeuLog.iTag("AudioEngine", "setPlayGainLevel:%d", gain);


        if (recorder != null) {
            recorder.setPlayGainLevel(gain);
        } else {
            cnfMgr.setPlayGainLevel(gain);
        }
    }

    public void setPlayVolume(int volume) {
        // Works on the voice-call stream, clamped to 1..the stream maximum. Nothing is set when
        // the volume is already there, and flag 0 asks for no system volume UI.
        AudioManager audioManager = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        int origin = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        if (volume > max) {
            volume = max;
        }
        if (volume < 1) {
            volume = 1;
        }
        NeuLog.iTag(TAG, "change audio volume to:%d,max:%d", volume, max);
        if (origin == volume) {
            return;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    /**
     * Clamped to -30..30, and applied to the live recorder when one exists. Unlike the play gain,
     * it is always saved to configuration as well.
     */
    public void setRecordGainLevel(int gain) {

        if (gain > 30) gain = 30;
        if (gain < -30) gain = -30;

        NeuLog.iTag("AudioEngine", "setRecordGainLevel:%d", gain);


        if (recorder != null) {
            recorder.setRecordGainLevel(gain);
        }
        cnfMgr.setRecordGainLevel(gain);
    }

    public void setSpeakerOn(boolean on) {
        NYCKAudioManagerWrap.INSTANCE.setSpeakerOn(on);
        // Speaker state is reported to the call monitor only once a recorder is prepared, and this
        // report also needs a transport session.
        if(recorder!=null&&recorder.isPrepared()) {
            CallMonitor monitor = transportSession == null ? null : CallMonitor.getInstance(transportSession.getSessionId());
            if (monitor != null) {
                monitor.addCommonInfo(NeuAccount.getUid(), "common_speaker", on);
            }
            ShotSnap.record(ShotSnapType.AUDIO_SPEAKER, on);
        }
    }


    /**
     * The session must not be null because it is dereferenced at once. It copies the current
     * microphone mute state, and it starts the player recording when running.
     */
    public void setTransportSession(YCKTransportSession transportSession) {
        this.transportSession = transportSession;
        this.transportSession.setAudioListener(this);
        this.transportSession.appMuted = isMute();
        if (isRunning && playerSaver != null)
            playerSaver.start(this.transportSession.getUid(), audioSampleRate);
    }

    /**
     * A second call while running is ignored. Fresh sessions and a fresh external mixer are built
     * on each start from the configured sample rate. isRunning is set before startRecorder because
     * that method returns at once otherwise.
     */
    public synchronized void start() {
        if (isRunning) {
            NeuLog.trace(LogKey.Audio.START_1);
            return;
        }

        audioSampleRate = cnfMgr.getFinalConf().getSampleRate();
        vSessionOut = new YCKAudioSessionOut(this);
        vSessionInMgr = new YCKAudioSessionInMgr(this);
        vSessionInMgr.setAudioVolumeListener(this);
        vSessionOut.setCallback(this);
        vSessionOut.init(audioSampleRate);
        externalAudio = new ExternalAudio(audioSampleRate);

        isRunning = true;

        startRecorder();

        if (transportSession != null) {
            transportSession.appMuted = isMute();
        }

    }

    /**
     * Creates and starts the recorder; retries up to 3 times on failure.
     * @see #stopRecorder()
     */
    public void startRecorder() {
        try {
            if (!isRunning) {
                NeuLog.wTag(this, "cannot startReocrder, cause isRunning is %b", isRunning);
                return;
            }

            audioSampleRate = cnfMgr.getFinalConf().getSampleRate();
            recorder = AudioRecorder.create(mAudioManager, mAudioFocusHelper, audioSampleRate, recorderFlags, getRecordMode(), 0, 0, AudioProcessConfigManager.getConfigIntArray(cnfMgr.getFinalConf()));

            recorder.prepareRecording(this, this);
            recorder.startRecording();

            // Only after a successful start is the recorder handed to the audio manager wrapper,
            // together with the current state callback.
            NYCKAudioManagerWrap.INSTANCE.onSessionStart(recorder);
            NYCKAudioManagerWrap.INSTANCE.setMStateCallback(stateCallback);
            startRecorderRetryCnt = 0;
        } catch (Exception e) {
            if (isRunning && startRecorderRetryCnt < 3) {
                NeuLog.wTag(TAG, "failed to start AudioRecorder %s , tryCnt:%d", e, startRecorderRetryCnt);
                if (recorder != null) {
                    recorder.stopRecording();
                    recorder.destroy();
                    recorder = null;
                }
                startRecorderRetryCnt++;
                startRecorder();
            } else {
                NeuLog.eTag(TAG, "cannot start recorder, cause %s", e);
            }
        }

        if (recordSaver != null) {
            recordSaver.start(0, audioSampleRate);
        }
    }


    /**
     * @see #startRecorder()
     */
    public void stopRecorder() {
        NeuLog.iTag(TAG, "stopRecorder");
        if (recorder != null) {
            recorder.stopRecording();
        }
    }

    /**
     * Returns null instead of padding with silence whenever any open session cannot supply a
     * frame, so playback waits until all senders are ready. Only sessions with the mixing flag
     * count toward the priority threshold here.
     */
    @Override
    public AudioFrameShort tryGetAFrame() {
        long ts = System.currentTimeMillis();
        LongSparseArray<AudioFrameShort> afs = new LongSparseArray<>();
        int minMixPriority = 0;
        if (getSessionInMgr().getAllFroms().size() > maxMixNum) {
            int[] ins = new int[1024];
            int count = 0;
            for (Long uid : getSessionInMgr().getAllFroms()) {
                YCKAudioSessionIn sessionIn;
                synchronized (this) {
                    sessionIn = getSessionInMgr().getSessionInFor(uid);
                }
                if (sessionIn == null || !sessionIn.mixing) {
                    continue;
                }
                int mixPriority = sessionIn.getMixPriority();
                if (mixPriority > 0) {
                    ins[count++] = mixPriority;
                }
            }
            if (count > maxMixNum) {
                for (int i = 0; i < maxMixNum; i++) {
                    for (int j = i + 1; j < count; j++) {
                        if (ins[i] < ins[j]) {
                            int tmp = ins[i];
                            ins[i] = ins[j];
                            ins[j] = tmp;
                        }
                    }
                }
                minMixPriority = ins[maxMixNum - 1];
            }
        }
        minMixPriority = minMixPriority == 0 ? 1 : minMixPriority;
        for (Long uid : getSessionInMgr().getAllFroms()) {
            YCKAudioSessionIn sessionIn = getSessionInMgr().getSessionInFor(uid);
            if (sessionIn == null || sessionIn.closed) {
                continue;
            }
            AudioFrameShort af = sessionIn.tryGetAFrame(minMixPriority);
            // One missing frame aborts the whole pull. Frames already taken from earlier sessions
            // in this pass are not returned to them.
            if (af == null) return null;
            afs.put(uid, af);
        }

        if (afs.size() == 0) {
            return null;
        }

        if (afs.size() > 10) {
            NeuLog.logRandomTAG(TAG, 20, "mix audio count > 10");
        }
        if (externalAudio != null) { //mix external audio.
            AudioFrameShort ret = externalAudio.getAudioData();
            if (ret != null) {
                afs.put(1, ret);
            }
        }
        AudioFrameShort ret = mixer.mixAFrame(afs);
        if (playerSaver != null && isRunning) {
            playerSaver.append(transportSession.getUid(), audioSampleRate, ret);
        }
        AudioDataListener listener = mAudioDataListener;
        if (listener != null) {
            listener.onOtherAudioDataAvailable(ret.clone());
        }

        // Unlike forceGetAFrame, the listener is not sent the silent frame here. It only saw the
        // real mix.
        if (inPhoneCallMode || isMixerMuted) {
            return AudioFrameShort.getSilentFrame(audioSampleRate, 20L);
        }


        long tsNow = System.currentTimeMillis();
        // A pull that takes longer than 5 ms is logged through the sampled logger.
        if (tsNow - ts > 5) {
            NeuLog.logRandomTAG(TAG, 10, "process audio mix > 5ms");
        }

        return ret;
    }

    /**
     * Clears the microphone mute even while stopped. Unlike mute(), it does not change the silence
     * interval.
     */
    public void unMute() {
        NYCKAudioManagerWrap.INSTANCE.setMicMuted(false);
        ShotSnap.record(ShotSnapType.AUDIO_MIC, false);
        if (!isRunning) {
            return;
        }
        if (transportSession != null)
            transportSession.appMuted = false;
    }

    /**
     * Saves the played and the recorded audio.
     */
    public void withPlayerSaver(String path, int sampleRate) {
        playerSaver = new PlayerSaver(path, sampleRate);
        recordSaver = new PlayerSaver(path, sampleRate);
    }


    /**
     * Called only while the engine is running, from reportAudioVolume and reportAudioVolumeOfSelf.
     */
    public interface Callback {
        void onAudioVolume(int volume, long uid);

        void onAudioVolumeOfSelf(int volume);
    }

}
