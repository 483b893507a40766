/*
 * Runs one of four timed jobs on a target that is passed in as Object and cast by kind, so each
 * kind must be paired with a target of the matching type or the cast throws. Kind 12 keeps itself
 * going by reposting this same instance until the count reaches zero. The other kinds do their
 * work once per post.
 */
package unnamed;

import android.media.MediaMuxer;

import ai.velmerel.sdk.sdwan.monitor.CallMonitor;
import ai.velmerel.sdk.utils.ExceptionUtils;

import app.cylania.recording.RecordingUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.handup.HandupView;
import app.cylania.videoclass.view.title.TitleLayout;

/**
 * Timed jobs, chosen by kind: 2 the per-second tick of the call monitor, 12 one second of the
 * hand-up countdown, 20 starting the screen recording encoder and its read loop, 26 re-enabling
 * the sync button 30 s after a sync.
 */
public final class MinuteTask implements Runnable {
    private final Object target;
    private final int kind;

    public MinuteTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                CallMonitor.reportMinuteStats((CallMonitor) target);
                break;
            case 12: {
                HandupView view = (HandupView) target;
                // The count drops before any check, so a view posted with 3 shows 2, then 1, and
                // finishes on the run that reaches 0.
                view.remainingSeconds--;
                if (view.bottomBean != null) {
                    // Clamped so the bean never gets a negative time if the count was already at
                    // or below zero when this ran.
                    view.bottomBean.setHandUpCountdownTime(Math.max(view.remainingSeconds, 0));
                }
                if (view.remainingSeconds > 0) {
                    view.delayText.setText(String.valueOf(view.remainingSeconds));
                    // Reposts this same instance, which moves the countdown on by one DELAY at a
                    // time.
                    view.postDelayed(this, HandupView.DELAY);
                } else {
                    if (view.bottomBean != null) {
                        view.bottomBean.setHandUp(false);
                    }
                    view.resetState();
                    if (view.callback != null) {
                        view.callback.onEndHandup();
                    }
                }
                break;
            }
            case 20: {
                RecordingUtils recording = (RecordingUtils) target;
                try {
                    // The muxer is created only when none exists yet, so a later start on the same
                    // recording object reuses the existing muxer.
                    if (recording.mediaMuxer == null) {
                        recording.mediaMuxer = new MediaMuxer(recording.savePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                    }
                    recording.mediaEncoder.start();
                    // The quit flag is cleared only after the encoder has started and before the
                    // read loop begins.
                    recording.setQuit(false);
                    recording.readEncodeData();
                } catch (Exception e) {
                    LogUtils.e(recording.TAG, "start encoder error: " + ExceptionUtils.getStackTrace(e));
                    // A failure while creating the muxer, starting the encoder or reading the data
                    // releases the recording.
                    recording.release();
                }
                break;
            }
            // Any kind other than 2, 12 and 20 lands here and expects a TitleLayout target.
            default: {
                TitleLayout layout = (TitleLayout) target;
                layout.mIsSyncing = false;
                layout.mIvSync.setSelected(true);
                break;
            }
        }
    }
}
