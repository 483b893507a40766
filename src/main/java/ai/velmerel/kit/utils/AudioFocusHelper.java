package ai.velmerel.kit.utils;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Audio focus for the call's recorder and player, and the system's recording configurations while
 * the microphone is in use. Focus changes reach the listener through AudioFocusChangeDispatcher;
 * recording configuration changes are handed on from the main thread by RecordingConfigNotifier.
 * The microphone session of this app is the recording that appears after markCurrentMicConfig(true).
 */
public final class AudioFocusHelper {

    public interface OnAudioFocusChangeListener {
        /**
         * @param isTransient true when the loss that ends here was a transient one
         * @param canDuck   true when that loss allowed ducking
         */
        void onGain(boolean isTransient, boolean canDuck);

        void onLoss();

        void onLossTransient();

        void onLossTransientCanDuck();

        void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs);
    }

    final OnAudioFocusChangeListener mListener;
    boolean mLossTransient;
    boolean mLossTransientCanDuck;
    ArrayList<AudioRecordingConfiguration> mPendingRecordingConfigs;

    private final AudioManager mAudioManager;
    private final AudioFocusChangeDispatcher mFocusDispatcher = new AudioFocusChangeDispatcher(this);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AudioFocusRequest mFocusRequest;
    private AudioManager.AudioRecordingCallback mRecordingCallback;
    private final Set<Integer> mSessionsBeforeMic = new HashSet<>();
    private boolean mMicMarked;
    private volatile int mMicSessionId;

    public AudioFocusHelper(AudioManager audioManager, OnAudioFocusChangeListener listener) {
        mAudioManager = audioManager;
        mListener = listener;
    }

    /**
     * Asks for focus for a call (MODE_IN_COMMUNICATION) or for media (any other mode).
     *
     * @param durationHint one of AudioManager.AUDIOFOCUS_GAIN*
     * @return the AudioManager result (AUDIOFOCUS_REQUEST_GRANTED, _FAILED or _DELAYED)
     */
    public synchronized int requestAudioFocus(int mode, int durationHint) {
        boolean communication = mode == AudioManager.MODE_IN_COMMUNICATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(communication ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                    .setContentType(communication ? AudioAttributes.CONTENT_TYPE_SPEECH : AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest = new AudioFocusRequest.Builder(durationHint)
                    .setAudioAttributes(attributes)
                    .setOnAudioFocusChangeListener(mFocusDispatcher, mMainHandler)
                    .build();
            return mAudioManager.requestAudioFocus(mFocusRequest);
        }
        return mAudioManager.requestAudioFocus(mFocusDispatcher,
                communication ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, durationHint);
    }

    public synchronized void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mFocusRequest != null) {
                mAudioManager.abandonAudioFocusRequest(mFocusRequest);
                mFocusRequest = null;
            }
        } else {
            mAudioManager.abandonAudioFocus(mFocusDispatcher);
        }
        mLossTransient = false;
        mLossTransientCanDuck = false;
    }

    /**
     * Marks the microphone as taken (true, just before recording starts) or released (false).
     * While taken, the system's recording configuration changes are passed to the listener.
     */
    public synchronized void markCurrentMicConfig(boolean inUse) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (inUse) {
            mMicMarked = true;
            mMicSessionId = 0;
            mSessionsBeforeMic.clear();
            for (AudioRecordingConfiguration config : mAudioManager.getActiveRecordingConfigurations()) {
                mSessionsBeforeMic.add(config.getClientAudioSessionId());
            }
            if (mRecordingCallback == null) {
                mRecordingCallback = new AudioManager.AudioRecordingCallback() {
                    @Override
                    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                        onSystemRecordingConfigs(configs);
                    }
                };
                mAudioManager.registerAudioRecordingCallback(mRecordingCallback, mMainHandler);
            }
        } else {
            mMicMarked = false;
            mMicSessionId = 0;
            mSessionsBeforeMic.clear();
            if (mRecordingCallback != null) {
                mAudioManager.unregisterAudioRecordingCallback(mRecordingCallback);
                mRecordingCallback = null;
            }
        }
    }

    private void onSystemRecordingConfigs(List<AudioRecordingConfiguration> configs) {
        synchronized (this) {
            if (!mMicMarked) {
                return;
            }
            if (mMicSessionId == 0) {
                for (AudioRecordingConfiguration config : configs) {
                    if (!mSessionsBeforeMic.contains(config.getClientAudioSessionId())) {
                        mMicSessionId = config.getClientAudioSessionId();
                        break;
                    }
                }
            }
            mPendingRecordingConfigs = new ArrayList<>(configs);
        }
        mMainHandler.post(new RecordingConfigNotifier(this));
    }

    /**
     * Audio session id of this app's recording, 0 while unknown.
     */
    public int getMicSessionId() {
        return mMicSessionId;
    }
}
