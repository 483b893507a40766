/*
 * Checks that an SDK login starts the SDK's service, whose session listener turns an incoming call
 * from a second JVM's CallPeer into a broadcast to a ReceiveInviteReceiver.
 */
package ai.velmerel.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.sdk.api.CallPeer;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import ai.velmerel.sdk.receiver.ReceiveInviteReceiver;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import backend.Accounts;
import backend.LocalBackend;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * On the SDK login the SDK's account plug-in starts its service, which listens to the
 * session and broadcasts an incoming call (here from another app, CallPeer in a second JVM) to a
 * ReceiveInviteReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class VelmeRelServiceTest {

    /**
     * Hangs up before logging out, so a call left by a failed test ends first.
     */
    @After
    public void logout() {
        NeuApi.session().hangup();
        NeuApi.account().logoutLocal();
    }

    @Test
    public void incomingCallIsBroadcastToTheInviteReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalBackend b = SdkHost.backend();
        Accounts.User me = SdkHost.newUser("13900000004", "pw-4");
        Accounts.User other = SdkHost.newUser("13900000005", "pw-5");
        // A thread-safe list, since waitFor polls it while the receiver fills it.
        List<String> got = new CopyOnWriteArrayList<>();
        // Registered before the login, so the invite broadcast cannot come before a receiver
        // exists.
        app.registerReceiver(new ReceiveInviteReceiver() {
            @Override
            public void onReceiveInvite(long sessionId, long from, String fromName, List<Long> members,
                                        boolean isMultiParty, CallType callType, boolean needPlayRingtone) {
                got.add(from + " " + isMultiParty + " " + callType + " " + needPlayRingtone);
            }
        }, new IntentFilter(VelmeRelService.RECEIVE_INVITE_ACTION_NAME));

        SdkHost.sdkLogin(me.uid, me.secret, me.rid);
        // Other services may have been started first; the loop skips them, and ends on null if
        // VelmeRelService was never started.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !started.getComponent().getClassName().equals(VelmeRelService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // Creates the service from the very intent the SDK used and runs its start command with
        // start id 1.
        ServiceController<VelmeRelService> controller = Robolectric.buildService(VelmeRelService.class, started).create().startCommand(0, 1);
        // Its listener must now be among the session's state listeners, or no invite would be
        // heard.
        assertTrue(SessionManager.instance().stateListeners.contains(controller.get().listener));

        // Closing the peer when the block ends stops the second JVM even if an assertion fails.
        try (CallPeer.Process peer = CallPeer.start(b.url(), other.uid, other.secret, other.rid, "caller", me.uid)) {
            // The peer reports ready once it is set up to call.
            assertEquals("ready", peer.next(180));
            SdkHost.waitFor(() -> !got.isEmpty());
            // One invite: from the other user, not multiparty, an audio call, with the ringtone
            // asked for.
            assertEquals(List.of(other.uid + " false AUDIO_CALL true"), got);
            NeuApi.session().reject();
            // The caller must see the rejection.
            assertEquals("rejected", peer.next(30));
        } finally {
            // Destroys the service even when the call steps fail, so its listener does not carry
            // over.
            controller.destroy();
        }
    }
}
