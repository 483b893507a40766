/*
 * Passes a fake IPush3Engine to initPush3 and checks that what the engine receives reaches a
 * receiver registered earlier on NeuApi.push3(). The fake adds "init" to events and keeps the
 * listener push3 hands it. The test then calls that listener directly, as a real engine would. The
 * expected order is init, then the click, then the transfer message.
 */
package com.velmerel.push3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ai.velmerel.sdk.api.NeuApi;
import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A caller's push engine, set with initPush3, reaches the receivers registered on NeuApi.push3(). */
@RunWith(RobolectricTestRunner.class)
public class NeuPush3Test {

    @Test
    public void engineMessagesReachRegisteredReceivers() throws Exception {
        List<String> events = new ArrayList<>();
        // A one-element array so the anonymous engine can store the listener it is handed; it
        // stays null if initPush3 never sets one, and the calls below then throw.
        IPush3Receive[] engineListener = new IPush3Receive[1];
        IPush3Engine engine = new IPush3Engine() {
            @Override public IPush3Engine register(String id) { return this; }
            @Override public void init(Context appContext) { events.add("init"); }
            @Override public void setOnPush3ReceiverListener(IPush3Receive l) { engineListener[0] = l; }
            @Override public void onLauncherOpened(Intent intent) {}
            @Override public void clearOnPush3ReceiverListener() {}
        };
        // Registered before initPush3, and still expected to receive both messages.
        NeuApi.push3().registerPush3Receiver(new IPush3Receive() {
            @Override public void onNotificationClicked(Push3Message m) { events.add("clicked " + m.getPush3Type()); }
            @Override public void onTransferMessageReceived(Push3Message m) { events.add("transfer " + m.getPush3Type()); }
        });
        Context app = RuntimeEnvironment.getApplication();
        NeuApi.push3().initPush3(app, engine);

        engineListener[0].onNotificationClicked(new Push3Message("mi", false, 0));
        engineListener[0].onTransferMessageReceived(new Push3Message("hms", true, 0));
        // The first Push3Message argument, "mi" or "hms", is expected back as getPush3Type.
        assertEquals(List.of("init", "clicked mi", "transfer hms"), events);
    }
}
