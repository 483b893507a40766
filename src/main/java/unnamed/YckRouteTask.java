package unnamed;

import ai.velmerel.kit.audio.YCKAudioManagerWrap;
import ai.velmerel.sdk.debug.NeuLog;

/**
 * Audio route work on the worker thread, by kind: 0 after a headset, Bluetooth or SCO change the
 * route is chosen again (wired, then Bluetooth, then the speaker preference); 1 three seconds after
 * switching to Bluetooth, SCO is tried again (up to three times) if it did not come up; 2 after
 * the session stopped, Bluetooth SCO is closed.
 */
public final class YckRouteTask implements Runnable {
    private final YCKAudioManagerWrap wrap;
    private final int kind;

    public YckRouteTask(YCKAudioManagerWrap wrap, int kind) {
        this.wrap = wrap;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                wrap.onSessionStart();
                wrap.updateMode(wrap.getMode());
                break;
            case 1:
                if (wrap.scoState == 1 && wrap.audioManager != null && !wrap.audioManager.isBluetoothScoOn()
                        && wrap.isBluetoothAvailable() && wrap.pendingState < 3) {
                    wrap.pendingState++;
                    NeuLog.iTag("YCKAudioManagerWrap", "sco is not on, retry %d", wrap.pendingState);
                    wrap.switchToBluetooth();
                } else {
                    wrap.updateMode(wrap.getMode());
                }
                break;
            default:
                wrap.stopBluetoothSco();
                break;
        }
    }
}
