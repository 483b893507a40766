/*
 * Sends call signals through the Sdwan signal manager and forwards incoming signal packets to a
 * single registered listener. instance() returns the shared object held by
 * CallSignalManagerHolder, and registering again replaces the earlier listener.
 */
package ai.velmerel.kit.call;

import ai.velmerel.sdk.sdwan.Sdwan;
import ai.velmerel.sdk.sdwan.signal.SignalHandler;
import ai.velmerel.sdk.sdwan.signal.SignalPacket;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import unnamed.CallSignalManagerHolder;

public class CallSignalManager implements SignalHandler {

    public static CallSignalManager instance() {
        return CallSignalManagerHolder.INSTANCE;
    }

    public void sendCallSignal(CallSignal sig) {
        // A null signal is dropped; any other signal is converted to a SignalPacket and handed
        // off.
        if (sig == null) return;
        SignalPacket pk = sig.packetOfCallSignal();
        Sdwan.Companion.getInstance().getSignalManager().sendSignal(pk);
    }


    public SignalHandler listener;

    public void registerSignalPacketListener(SignalHandler listener) {
        this.listener = listener;
    }

    public void unRegisterSignalPacketListener() {
        this.listener = null;
    }

    @Override
    public void onReceivedSignalPacket(@NotNull SignalPacket signalPacket, String notifier) throws JSONException {
        // The field is copied to a local so that an unregister between the null check and the call
        // cannot cause a NullPointerException; packets that arrive with no listener are dropped.
        SignalHandler listener = this.listener;
        if (listener != null) listener.onReceivedSignalPacket(signalPacket, notifier);
    }
}
