/*
 * Routes audio and Bluetooth broadcasts to one of two audio-manager wrappers, chosen by kind,
 * which also fixes how target is cast. Plugging in a wired headset applies the change at once:
 * under the wrapper's lock it sets the headset flag, stops Bluetooth SCO, turns the speakerphone
 * off and pushes the current mode. Unplugging, Bluetooth adapter and connection changes, and SCO
 * state updates instead reschedule the wrapper's stop task on a worker handler after a fixed
 * delay. Each reschedule first removes any pending copy, so a burst of broadcasts collapses into
 * one run after the last one.
 */
package unnamed;

import ai.velmerel.kit.audio.YCKAudioManagerWrap;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.thread.ThreadPool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import app.cylania.utils.PrinetecAudioManagerWrap;


/**
 * 按类型分发的广播接收器：音频设备变化
 */
public final class AudioBroadcastReceiver extends BroadcastReceiver {

    /**
     * Untyped because it holds either wrapper. Each branch casts it to the type that matches kind,
     * and a mismatched pair fails with ClassCastException on the first handled action.
     */
    public final Object target;
    /**
     * Selects the branch and the cast of target: 1 PrinetecAudioManagerWrap, any other value
     * YCKAudioManagerWrap.
     */
    public final int kind;


    public AudioBroadcastReceiver(Object audioManagerWrap, int type) {
        this.kind = type;
        this.target = audioManagerWrap;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
                handleAudioIntent(context,intent);
                break;
            default:
                // A null intent is ignored. Actions other than the four handled below fall through
                // with no effect.
                if (intent == null) break;
                final String action = intent.getAction();
                if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
                    final YCKAudioManagerWrap mgr = (YCKAudioManagerWrap) target;
                    // A state of 1 means plugged in. A missing extra reads as 0 and is handled as
                    // an unplug.
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        NeuLog.iTag(mgr,
                                "\u6536\u5230\u7cfb\u7edf\u56de\u8c03,\u6709\u7ebf\u8033\u673a\u6216\u97f3\u54cd\u5df2\u63d2\u5165");
                        // Plug-in stops SCO, turns the speaker off and broadcasts the resulting
                        // mode, all under the lock so no other holder sees a half-applied change.
                        synchronized (mgr.lock) {
                            // The headset flag is set before SCO is stopped and the mode is read,
                            // so getMode sees the headset as present.
                            mgr.wiredHeadsetOn = true;
                            mgr.stopBluetoothSco();
                            mgr.audioManager.setSpeakerphoneOn(false);
                            long mode = mgr.getMode();
                            mgr.updateMode(mode);
                        }
                    } else {
                        NeuLog.iTag(mgr,
                                "\u6536\u5230\u7cfb\u7edf\u56de\u8c03,\u6709\u7ebf\u8033\u673a\u6216\u97f3\u54cd\u5df2\u62d4\u51fa");
                        synchronized (mgr.lock) {
                            // Only the flag is changed under the lock. The stop task is posted
                            // outside it and runs later on the worker handler.
                            mgr.wiredHeadsetOn = false;
                        }
                        // Removing before posting means repeated unplug events within 150 ms leave
                        // a single pending stop task.
                        ThreadPool.getWorkerHandler().removeCallbacks(mgr.stopTask);
                        ThreadPool.getWorkerHandler().postDelayed(mgr.stopTask, 150L);
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    final YCKAudioManagerWrap mgr = (YCKAudioManagerWrap) target;
                    // A missing extra defaults to STATE_OFF and takes the 300 ms path.
                    // STATE_TURNING_ON and other states schedule nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state == BluetoothAdapter.STATE_ON) {
                        ThreadPool.getWorkerHandler().removeCallbacks(mgr.stopTask);
                        // Turning the adapter on waits 500 ms, longer than the other Bluetooth
                        // cases.
                        ThreadPool.getWorkerHandler().postDelayed(mgr.stopTask, 500L);
                    } else if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                        ThreadPool.getWorkerHandler().removeCallbacks(mgr.stopTask);
                        ThreadPool.getWorkerHandler().postDelayed(mgr.stopTask, 300L);
                    }
                } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    final YCKAudioManagerWrap mgr = (YCKAudioManagerWrap) target;
                    // A missing extra defaults to STATE_CONNECTED. STATE_CONNECTING matches
                    // neither branch and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED);
                    BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Used only in the log text, since EXTRA_DEVICE may be absent.
                    String fallback = "device is null.";
                    if (state == BluetoothAdapter.STATE_CONNECTED) {
                        NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]device is connected ==== %s",
                                device != null ? device.getName() : fallback);
                        ThreadPool.getWorkerHandler().removeCallbacks(mgr.stopTask);
                        ThreadPool.getWorkerHandler().postDelayed(mgr.stopTask, 300L);
                    } else if (state == BluetoothAdapter.STATE_DISCONNECTED || state == BluetoothAdapter.STATE_DISCONNECTING) {
                        NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]device is disconnected ==== %s",
                                device != null ? device.getName() : fallback);
                        ThreadPool.getWorkerHandler().removeCallbacks(mgr.stopTask);
                        ThreadPool.getWorkerHandler().postDelayed(mgr.stopTask, 300L);
                    }
                } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                    // Any SCO audio state, whatever its value, reschedules the stop task with the
                    // same 300 ms debounce.
                    ThreadPool.getWorkerHandler().removeCallbacks(((YCKAudioManagerWrap) target).stopTask);
                    ThreadPool.getWorkerHandler().postDelayed(((YCKAudioManagerWrap) target).stopTask, 300L);
                }
                break;
        }

    }

    /**
     * Same handling as the default branch, but for PrinetecAudioManagerWrap, using stopScoTask on
     * its own worker handler and without logging.
     */
    private void handleAudioIntent(Context context, Intent intent) {

        if (intent == null) return;
        final String action = intent.getAction();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            final PrinetecAudioManagerWrap mgr = (PrinetecAudioManagerWrap) target;
            int state = intent.getIntExtra("state", 0);
            if (state == 1) {
                // modeLock plays the role lock plays for the other wrapper, keeping the flag, SCO
                // stop, speaker change and mode broadcast together.
                synchronized (mgr.modeLock) {
                    mgr.wiredHeadsetOn = true;
                    mgr.stopBluetoothSco();
                    mgr.audioManager.setSpeakerphoneOn(false);
                    int mode = mgr.getMode();
                    mgr.broadcastAudioMode(mode);
                }

            } else {
                synchronized (mgr.modeLock) {
                    mgr.wiredHeadsetOn = false;
                }
                // The handler comes from a static accessor on the wrapper, not from ThreadPool, so
                // these posts run on that wrapper's own worker.
                PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(mgr.stopScoTask);
                PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(mgr.stopScoTask, 150L);
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            final PrinetecAudioManagerWrap mgr = (PrinetecAudioManagerWrap) target;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_ON) {
                PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(mgr.stopScoTask);
                PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(mgr.stopScoTask, 500L);
            } else if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(mgr.stopScoTask);
                PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(mgr.stopScoTask, 300L);
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            final PrinetecAudioManagerWrap mgr = (PrinetecAudioManagerWrap) target;
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED);
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(mgr.stopScoTask);
                PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(mgr.stopScoTask, 300L);
            } else if (state == BluetoothAdapter.STATE_DISCONNECTED || state == BluetoothAdapter.STATE_DISCONNECTING) {
                PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(mgr.stopScoTask);
                PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(mgr.stopScoTask, 300L);
            }
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            PrinetecAudioManagerWrap.getWorkerHandler().removeCallbacks(((PrinetecAudioManagerWrap) target).stopScoTask);
            PrinetecAudioManagerWrap.getWorkerHandler().postDelayed(((PrinetecAudioManagerWrap) target).stopScoTask, 300L);
        }
    }
}
