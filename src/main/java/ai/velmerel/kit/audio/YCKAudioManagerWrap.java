/*
 * Chooses and applies the call audio route through the platform AudioManager. The priority is
 * wired headset, then Bluetooth over SCO, then speaker or earpiece; it also tracks microphone
 * mute. onSessionStart applies the route, and onSessionStop restores normal mode and unregisters
 * the receiver registered in the constructor. The route and mute flags are guarded by lock.
 * getMode folds them into a bit mask, which updateMode broadcasts inside the app package whenever
 * it changes.
 */
package ai.velmerel.kit.audio;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.debug.shotsnap.ShotSnap;
import ai.velmerel.sdk.debug.shotsnap.ShotSnapType;
import ai.velmerel.sdk.thread.ThreadPool;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import unnamed.AudioBroadcastReceiver;
import unnamed.YckRouteTask;

public class YCKAudioManagerWrap {

    /**
     * 检测蓝牙耳机（HEADSET / A2DP）是否可用。
     */
    static public class YcBluetooth {

        public static final int BLUETOOTH_UNAVAILABLE = -1;

        public static final int BLUETOOTH_HEADSET_AVAILABLE = 1;

        public static final int BLUETOOTH_A2DP_AVAILABLE = 2;

        /**
         * Returns BLUETOOTH_UNAVAILABLE for a null or disabled adapter, or if isEnabled throws.
         * Otherwise it checks the headset profile before A2DP and counts a connecting profile as
         * available.
         */
        public static int isBluetoothAvailable(final BluetoothAdapter adapter) {

            if (adapter == null) {
                return BLUETOOTH_UNAVAILABLE;
            }
            try {
                if (!adapter.isEnabled()) {
                    return BLUETOOTH_UNAVAILABLE;
                }
            } catch (Throwable ignore) {
                return BLUETOOTH_UNAVAILABLE;
            }
            int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            if (headset == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTING) {
                return YcBluetooth.BLUETOOTH_HEADSET_AVAILABLE;
            }
            int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
            if (a2dp == BluetoothProfile.STATE_CONNECTED || a2dp == BluetoothProfile.STATE_CONNECTING) {
                return YcBluetooth.BLUETOOTH_A2DP_AVAILABLE;
            }
            return BLUETOOTH_UNAVAILABLE;
        }
    }

    /**
     * onSessionStop removes it from the worker handler, cancelling any pending run.
     */
    public final YckRouteTask stopTask = new YckRouteTask(this, 0);
    public final AudioRecorder recorder;
    public final Context context;
    /**
     * Guards the route and mute flags. Java monitors are reentrant, so guarded methods can call
     * each other while holding it.
     */
    public final Object lock = new Object();
    public AudioManager audioManager = null;
    public BluetoothAdapter bluetoothAdapter = null;
    public boolean handsFree = false;
    public boolean bluetoothSession = false;
    public volatile boolean muted = false;
    public volatile boolean wiredHeadsetOn = false;
    /**
     * Set to 1 once switchToBluetooth starts SCO and reset to 0 by stopBluetoothSco, which skips
     * its teardown while the value is 0.
     */
    public int scoState = 0;
    /**
     * Posted 3000 ms after each switchToBluetooth and cancelled by stopBluetoothSco.
     */
    public final YckRouteTask scoCheckTask = new YckRouteTask(this, 1);
    public final AudioBroadcastReceiver bluetoothReceiver = new AudioBroadcastReceiver(this, 4);
    public final IntentFilter intentFilter = new IntentFilter();

    public volatile int pendingState = 0;

    /**
     * The mute bit plus at most one route bit, by priority wired headset, Bluetooth session, hands
     * free. Example: muted with a wired headset gives 0x1 | 0x100 = 0x101.
     */
    public long getMode() {
        synchronized (lock) {
            long ret = (muted ? MODE_MUTE_MIC_ONLY : 0);
            if (wiredHeadsetOn) {
                ret |= MODE_WIRED_HEADSET;
            } else if (bluetoothSession) {
                ret |= MODE_BLUETOOTH;
            } else if (isHandsFree()) {
                ret |= MODE_HANDS_FREE;
            }
            return ret;
        }
    }

    public boolean isBluetoothAvailable() {
        synchronized (lock) {
            return YcBluetooth.isBluetoothAvailable(bluetoothAdapter) != YcBluetooth.BLUETOOTH_UNAVAILABLE;
        }
    }

    /**
     * The stored preference counts only when neither a wired headset nor Bluetooth would take the
     * route.
     */
    public boolean isHandsFree() {
        synchronized (lock) {
            if (wiredHeadsetOn || isBluetoothAvailable()) {
                return false;
            }
            return handsFree;
        }
    }

    public boolean isMuted() {
        synchronized (lock) {
            return muted;
        }
    }

    public boolean isWiredHeadsetOn() {
        synchronized (lock) {
            return wiredHeadsetOn;
        }
    }

    /**
     * Applies the first available route in priority order. The final setHandsFree reapplies the
     * stored preference and returns early if the speakerphone already matches it.
     */
    public void onSessionStart() {
        synchronized (lock) {
            if (audioManager.isWiredHeadsetOn()) {
                wiredHeadsetOn = true;
                bluetoothSession = false;

                stopBluetoothSco();
                audioManager.setSpeakerphoneOn(false);
                NeuLog.iTag("YCKAudioManagerWrap", "onSessionStart:有线耳机已经连接");
                return;
            }

            if (isBluetoothAvailable()) {
                bluetoothSession = true;
                wiredHeadsetOn = false;
                switchToBluetooth();
                NeuLog.iTag("YCKAudioManagerWrap", "onSessionStart:蓝牙耳机已连接");
                return;
            }

            wiredHeadsetOn = false;
            bluetoothSession = false;

            stopBluetoothSco();
            setHandsFree(handsFree);
            NeuLog.iTag("YCKAudioManagerWrap", "onSessionStart:已开启外放模式");
        }
    }

    /**
     * Runs without holding lock. A failure to unregister the receiver, such as when it is no
     * longer registered, is only logged.
     */
    public void onSessionStop() {
        try {
            context.unregisterReceiver(bluetoothReceiver);
        } catch (Throwable t) {
            NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]unregister receiver error %s", t);
        }
        ThreadPool.getWorkerHandler().removeCallbacks(stopTask);
        audioManager.setMode(AudioManager.MODE_NORMAL);

        try {
            audioManager.setSpeakerphoneOn(false);
        } catch (Throwable e) {
            NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]setSpeakerphoneOn error (false)  %s", e);
        }
        if (isBluetoothAvailable()) {
            // Posts a new task object each time, so removing stopTask does not cancel it.
            ThreadPool.getWorkerHandler().postDelayed(new YckRouteTask(this, 2), 300L);
        }

        setHandsFree(false);
        // setHandsFree switches to MODE_IN_COMMUNICATION whenever it applies a change, so normal
        // mode is set again afterwards.
        audioManager.setMode(AudioManager.MODE_NORMAL);

        NeuLog.iTag("YCKAudioManagerWrap", "YCKAudioManagerWrap.onSessionStop() executed");
    }

    public void setMute(boolean muted) {
        // Mute reaches the recorder through setConfig; the AudioManager microphone state is only
        // logged. The flag is then updated under lock and the mode rebroadcast if it changed.
        recorder.setConfig(0x10001, muted ? 1 : 0);
        NeuLog.iTag(this, "当前mic是否静音状态:%b  ,audioManager的mic状态 %b", muted, audioManager.isMicrophoneMute());
        ShotSnap.record(ShotSnapType.AUDIO_MIC, muted);
        synchronized (lock) {
            this.muted = muted;
            updateMode(getMode());
        }
    }

    /**
     * Bit flags OR-ed into the mode value carried by ACTION_AUDIO_STATE_UPDATED.
     */
    public static final long MODE_MUTE_SPEAKER_ONLY = 0x2;
    public static final long MODE_MUTE_MIC_ONLY = 0x1;
    public static final long MODE_MUTE_ALL = 0x4;
    public static final long MODE_HANDS_FREE = 0x8;
    public static final long MODE_PUSH_TO_TALK = 0x10;
    public static final long MODE_RECORDING_STATE_CHANGE = 0x20;
    public static final long MODE_BLUETOOTH = 0x40;
    public static final long MODE_PINGPONG = 0x80;
    public static final long MODE_WIRED_HEADSET = 0x100;

    public static final String ACTION_AUDIO_STATE_UPDATED = "yck.private.action.Session_Audio_State_Updated";
    /**
     * Last mode broadcast. It starts at 0, so the first non-zero mode triggers a broadcast.
     */
    public long mode = 0;

    /**
     * Broadcasts only on change, to this app's package, with the mode as a long extra named mode.
     * The new value is stored even if sending fails, so the same value is not resent.
     */
    public final void updateMode(long mode) {
        synchronized (lock) {
            if (mode != this.mode) {
                NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]Audio mode update. mode : %d ,last mode : %d", mode, this.mode);
                try {
                    Intent intent = new Intent(ACTION_AUDIO_STATE_UPDATED);
                    intent.putExtra("mode", mode);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                } catch (Throwable t) {
                    NeuLog.iTag("YCKAudioManagerWrap", "[YCKAM]Audio state broadcast error : %s", t);
                }
                this.mode = mode;
            }
        }
    }

    /**
     * Seeds handsFree and wiredHeadsetOn from the current system state. If getting the adapter
     * fails it stays null, which isBluetoothAvailable treats as unavailable. The receiver is
     * registered only here.
     */
    public YCKAudioManagerWrap(Context context, AudioRecorder recorder) {
        this.context = context;
        this.recorder = recorder;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        handsFree = audioManager.isSpeakerphoneOn();

        wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Throwable t) {
            bluetoothAdapter = null;
        }


        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        this.context.registerReceiver(bluetoothReceiver, intentFilter);

    }

    public final void stopBluetoothSco() {
        // The pending check is cancelled even when SCO was never started.
        ThreadPool.getWorkerHandler().removeCallbacks(scoCheckTask);
        if (scoState == 0)
            return;

        if (audioManager == null) {
            // audioManager is a public mutable field, so it is fetched again if it is null.
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            NeuLog.dTag("YCKAudioManagerWrap", "close blueTooth channel error, cause the audioManager is null!");
            return;
        }

        // Turns off SCO and A2DP routing, then resets the local state so the next
        // switchToBluetooth starts afresh.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothA2dpOn(false);
        audioManager.setBluetoothScoOn(false);
        scoState = 0;
        pendingState = 0;
        updateMode(getMode());
        NeuLog.iTag("YCKAudioManagerWrap", "blueTooth channel close successful!");
    }

    public final boolean isA2dpOn() {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.isBluetoothA2dpOn();
    }

    public final void switchToBluetooth() {

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        NeuLog.iTag(this, "current: a2dp status:%b    sco status:%b", audioManager.isBluetoothA2dpOn(), audioManager.isBluetoothScoOn());
        // Skips the switch only if SCO was started here and the system still reports both A2DP and
        // SCO on.
        if (scoState == 1 && this.isA2dpOn() && audioManager.isBluetoothScoOn()) {
            NeuLog.iTag("YCKAudioManagerWrap", "blueTooth channel has opened, current a2dp status=%b   sco status=%b", this.isA2dpOn(), audioManager.isBluetoothScoOn());
            return;
        }

        if (!this.isA2dpOn())
            audioManager.setBluetoothA2dpOn(true);

        // SCO is started only once A2DP reads as on. Either way the check task is posted 3000 ms
        // later.
        if (audioManager != null && this.isA2dpOn()) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
            scoState = 1;
            audioManager.setSpeakerphoneOn(false);
        } else {
            if (!this.isA2dpOn())
                audioManager.setBluetoothA2dpOn(true);

            NeuLog.dTag("YCKAudioManagerWrap", "switch to blueTooth channel error, cause a2dp is off, try again after 2s");
        }
        ThreadPool.getWorkerHandler().postDelayed(scoCheckTask, 3000L);
    }

    /**
     * 强制切换到听筒或者扬声器。
     */
    public boolean setHandsFree(boolean handsFree) {
        // Returns true without changes when the preference and the speakerphone already match.
        // Otherwise the preference is stored first, so a wired or Bluetooth route returns false
        // but keeps it for later.
        boolean ret = false;
        synchronized (lock) {
            if (handsFree == this.handsFree && audioManager.isSpeakerphoneOn() == handsFree) {
                return true;
            }
            this.handsFree = handsFree;
            if (wiredHeadsetOn || isBluetoothAvailable()) {
                return false;
            }

            try {
                audioManager.setSpeakerphoneOn(handsFree);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                updateMode(getMode());
                ret = true;
            } catch (Throwable t) {
                NeuLog.wTag("YCKAudioManagerWrap", "[YCKAM]set hands free error!", t);
                // After a failure the preference falls back to earpiece.
                this.handsFree = false;
                ret = false;
            }
        }

        // The early returns above skip this, so the recorder is updated only after an attempted
        // change.
        recorder.setHandsFree(this.handsFree);

        NeuLog.iTag(this, "当前是否为外放:%b" ,this.handsFree);
        return ret;
    }

}
