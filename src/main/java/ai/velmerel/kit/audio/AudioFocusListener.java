/*
 * Reacts to audio-focus and recording-configuration callbacks from AudioFocusHelper by updating
 * the engine's focus-gain flag, posting an AudioFocusRunnable with code 2, 0 or 1 to the UI
 * thread, and restarting the engine when capture is lost while it runs. Transient losses only log.
 * onRecordingConfigChanged treats an empty config list as lost capture. Otherwise it logs every
 * active recording client and marks the one whose session id equals the helper's mic session id.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.kit.utils.AudioFocusHelper;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.AppUtils;
import ai.velmerel.sdk.utils.RecycleStringBuilder;

import android.media.AudioRecordingConfiguration;
import android.os.Build;

import java.util.List;

import unnamed.AudioFocusRunnable;
import unnamed.MultiTaskRunnable2;

public final class AudioFocusListener implements AudioFocusHelper.OnAudioFocusChangeListener {

    public AudioFocusListener(AudioEngine engine) {
        this.engine = engine;
    }

    /**
     * Shared engine whose focus flag, running state, recorder and restart method every callback
     * reads or drives.
     */
    public final AudioEngine engine;

    @Override
    public void onGain(boolean isTransient, boolean canDuck) {
        // The flag is set before the UI task is posted, so the task is queued after the state
        // change.
        AudioEngine.setFocusGain(engine, true);

        ThreadPool.runOnUi(new AudioFocusRunnable(this, 2));
        NeuLog.iTag(this, "focus onGain. get the focus again, last lose focus reason? isLossTransient=%b  isLossTransientCanDuck= %b", isTransient, canDuck);
    }

    @Override
    public void onLossTransient() {
        NeuLog.iTag(this, "<focus> onLossTransient. wait other app abandon focus...");
    }

    @Override
    public void onLossTransientCanDuck() {
        NeuLog.iTag(this, "<focus> onLossTransientCanDuck. maybe it's notification and alarm, need not do anything");
    }

    @Override
    public final void onLoss() {
        AudioEngine.setFocusGain(engine, false);

        ThreadPool.runOnUi(new AudioFocusRunnable(this, 0));

        // Focus gain was cleared just above, so the isFocusGain check passes unless another thread
        // set it again. The restart therefore depends on the app being in the foreground and the
        // engine running.
        boolean appBackground = AppUtils.isAppInBackground(engine.applicationContext);
        if (!appBackground && !AudioEngine.isFocusGain(engine) && engine.isRunning) {
            engine.restartEngineWhenFocusReget();
        }


        // This logs whenever the engine is running, including the background case where no restart
        // was made.
        if (engine.isRunning) {//restart
            NeuLog.trace(LogKey.Audio.AUDIO_RECORDER_CONFIG_LOSSED);
            NeuLog.wTag("AudioEngine", "<focus> AudioEngine has lost! execute restart method! in Foreground? %b", appBackground);
        }

    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        // Returning here happens before a builder is obtained, so there is nothing to recycle.
        if (!engine.isRunning) {//如果引擎没运行，直接忽略这个回调
            return;
        }

        // Pooled builder; every path that reaches this line ends at the recycle call below.
        RecycleStringBuilder sb = RecycleStringBuilder.Companion.obtain();

        // An empty list means no client is recording, this app included. That is handled like a
        // focus loss: the flag is cleared, UI code 1 is posted, and the engine restarts.
        if (configs.size() == 0) {
            sb.append("AudioEngine is running, but the record focus has lost.");
            if (engine.recorder != null)
                sb.append("current AudioRecorder(").append(engine.recorder.mNativeObject).append(") is prepared?").append(engine.recorder.isPrepared());

            AudioEngine.setFocusGain(engine, false);

            ThreadPool.runOnUi(new AudioFocusRunnable(this, 1));

            engine.restartEngineWhenFocusReget();

            NeuLog.trace(LogKey.Audio.AUDIO_RECORDER_CONFIG_LOSSED);
            NeuLog.iTag(this, sb.toString());
        } else {
            boolean isWarn = false;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {//low api
                sb.append("当前版本低于N,无法获取recording信息,当前config数量为" + configs.size());
                for (int i = 0; i < configs.size(); ++i) {
                    AudioRecordingConfiguration config = configs.get(i);
                }
            } else {
                sb.append("<focus> recording config has changed, current configs list is --->");

                for (int i = 0; i < configs.size(); ++i) {
                    AudioRecordingConfiguration config = configs.get(i);
                    // This app's entry is found by matching the client audio session id with the
                    // helper's mic session id.
                    if (config.getClientAudioSessionId() == AudioEngine.getAudioFocusHelper(engine).getMicSessionId()) {//本应用
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // Focus counts as held when this app is the only recorder or is not
                            // silenced. For example, with two configs and this client silenced,
                            // the flag becomes false, isWarn is set, and the whole list is logged
                            // as a warning.
                            AudioEngine.setFocusGain(engine, configs.size() == 1 || !config.isClientSilenced());
                            if (!AudioEngine.isFocusGain(engine)) {
                                isWarn = true;
                            }

                            // UI task code 3 receives the matching config.
                            ThreadPool.runOnUi(new MultiTaskRunnable2(3, this, config));
                        }
                        sb.append("\n[本应用]");
                    } else {
                        sb.append("\n");
                    }
                    sb.append("app:").append(i).append(" session:")
                            .append(config.getClientAudioSessionId()).append(" 类型:").append(config.getClientAudioSource())
                            .append(" ").append(AudioEngine.getAudioSourceStrOf(engine, config.getClientAudioSource()));
                    // Silenced state and the system audio source are only read on Q and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        sb.append(" isSlienced:").append(config.isClientSilenced()).append(" ")
                                .append("系统类型:").append(config.getAudioSource());
                    }
                }
            }

            if (isWarn) {
                NeuLog.wTag("AudioEngine", sb.toString());
            } else {
                NeuLog.iTag("AudioEngine", sb.toString());
            }
        }
        // The builder goes back to the pool after its text has been logged.
        sb.recycle();
    }
}
