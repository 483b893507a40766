/*
 * Tracks which output the app's audio uses and reports it to the rest of the app. The
 * wired-headset flag is read from AudioManager at construction and then kept in a public volatile
 * field. stopScoTask holds modeLock while it runs: it drops SCO when no Bluetooth headset is
 * connected, sets the speaker to the opposite of the wired flag, then broadcasts getMode().
 * Because of the lock, two runs of that sequence cannot interleave.
 */
package app.cylania.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Audio route of the app: wired headset, Bluetooth SCO or speaker. Route changes are applied on a
 * worker thread and announced with the broadcast {@link #ACTION_AUDIO_MODE} (extra "mode").
 */
public class PrinetecAudioManagerWrap {

    public static final String ACTION_AUDIO_MODE = "app.cylania.action.AUDIO_MODE";
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_WIRED_HEADSET = 1;
    public static final int MODE_BLUETOOTH = 2;

    /**
     * Created lazily by getWorkerHandler and shared by every instance; volatile so the
     * double-checked creation publishes a fully built Handler.
     */
    private static volatile Handler workerHandler;

    public final Object modeLock = new Object();
    /**
     * Set from AudioManager at construction and afterwards changed only from outside this class;
     * it outranks Bluetooth in getMode.
     */
    public volatile boolean wiredHeadsetOn;
    public final AudioManager audioManager;
    private final Context context;

    /**
     * Re-reads the route after a headset or Bluetooth change and announces it.
     */
    public final Runnable stopScoTask = () -> {
        synchronized (modeLock) {
            if (!isBluetoothConnected()) {
                stopBluetoothSco();
                // Speaker on without a wired headset and off with one, e.g. wiredHeadsetOn false
                // turns the speakerphone on.
                PrinetecAudioManagerWrap.this.audioManager.setSpeakerphoneOn(!wiredHeadsetOn);
            }
            broadcastAudioMode(getMode());
        }
    };

    public PrinetecAudioManagerWrap(Context context) {
        // The application context is kept instead of the given one, so no activity is held, and
        // the broadcast package is taken from it.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.wiredHeadsetOn = audioManager.isWiredHeadsetOn();
    }

    public static Handler getWorkerHandler() {
        if (workerHandler == null) {
            synchronized (PrinetecAudioManagerWrap.class) {
                if (workerHandler == null) {
                    // The thread must be started before getLooper is called, which returns null
                    // for a thread that is not alive.
                    HandlerThread thread = new HandlerThread("PrinetecAudioManagerWrap");
                    thread.start();
                    workerHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    private boolean isBluetoothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // A device without a Bluetooth adapter, or with Bluetooth off, counts as not
            // connected.
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            // A missing Bluetooth permission also counts as not connected instead of ending the
            // task with an exception.
            return false;
        }
    }

    /**
     * Checked in order wired, SCO, speaker: with a wired headset and SCO both on, the result is
     * MODE_WIRED_HEADSET.
     */
    public int getMode() {
        if (wiredHeadsetOn) {
            return MODE_WIRED_HEADSET;
        }
        if (audioManager.isBluetoothScoOn()) {
            return MODE_BLUETOOTH;
        }
        return MODE_SPEAKER;
    }

    public void stopBluetoothSco() {
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }

    public void broadcastAudioMode(int mode) {
        Intent intent = new Intent(ACTION_AUDIO_MODE);
        // Limits the broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("mode", mode);
        context.sendBroadcast(intent);
    }
}
