/*
 * Runs a one-to-one audio call between this JVM's SDK and a CallPeer process logged in as the
 * callee on the same LocalBackend. The test checks that the call rings, is accepted and ends on
 * both sides. The peer's printed lines are read in order, so each assertion waits for the next
 * line the peer printed. A separate test checks that the call-condition report names an NR mobile
 * network "5G".
 */
package ai.velmerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SimpleSessionState;
import ai.velmerel.sdk.events.NetworkState;
import ai.velmerel.sdk.sdwan.monitor.Conditions;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import backend.Accounts;
import backend.LocalBackend;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A 1:1 call through the SDK (NeuApi.session()) between two apps, each with its own SDK
 * login: the callee is a second JVM (CallPeer) that accepts what rings. Hanging up right after the
 * call connects also ends it before any CPU sample was taken.
 */
@RunWith(RobolectricTestRunner.class)
public class OneToOneCallTest {
    /**
     * A thread-safe list, because the SDK's callbacks append to it while waitFor polls it from the
     * test.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final SimpleSessionState listener = new SimpleSessionState() {
        @Override public void onReceiveAccepted(long sessionId, long uid) { seen.add("accepted by " + uid); }
        @Override public void onCallEnd(long sessionId, long uid, int code, String message) { seen.add("end " + code); }
    };

    /**
     * Runs even after a failed assertion, so the next test finds the SDK idle, without this
     * listener and logged out; hangup is called here even when the call has already ended.
     */
    @After
    public void logout() {
        NeuApi.session().hangup();
        NeuApi.unRegisterSessionState(listener);
        NeuApi.account().logoutLocal();
    }

    @Test
    public void callRingsIsAcceptedAndEndsOnBothSides() throws Exception {
        LocalBackend b = SdkHost.backend();
        Accounts.User me = SdkHost.newUser("13900000002", "pw-2");
        Accounts.User other = SdkHost.newUser("13900000003", "pw-3");
        NeuApi.registerSessionState(listener);
        SdkHost.sdkLogin(me.uid, me.secret, me.rid);
        try (CallPeer.Process peer = CallPeer.start(b.url(), other.uid, other.secret, other.rid, "callee", 0)) {
            // The peer starts a whole Robolectric run and finishes its SDK login before it prints
            // "ready", which is why this wait is much longer than the others.
            assertEquals("ready", peer.next(180));
            NeuApi.session().callOneOne(other.uid, CallType.AUDIO_CALL);
            assertEquals("invite from " + me.uid, peer.next(30));
            assertEquals("in call", peer.next(30));
            // The accept arrives asynchronously, and waitFor pumps the main looper until both the
            // SDK's call state and the listener have caught up.
            SdkHost.waitFor(() -> NeuApi.session().isInCall() && !seen.isEmpty());
            assertTrue(NeuApi.session().isInCall());
            assertEquals(List.of("accepted by " + other.uid), seen);

            // Hangup ends the call locally at once, while the peer learns of it later and prints
            // its end code, then "idle".
            NeuApi.session().hangup();
            assertFalse(NeuApi.session().isInCall());
            assertEquals("end 1101", peer.next(30));
            assertEquals("idle", peer.next(30));
            SdkHost.waitFor(() -> seen.size() > 1);
            // The local end code differs from the one the peer reported.
            assertEquals("end 1100", seen.get(1));
        }
    }

    @Test
    public void callReportNamesA5gNetwork() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, true, NetworkInfo.State.CONNECTED));
        ConnectivityManager before = NetworkState.connectivityManager;
        // NetworkState reads this static field, so the shadowed manager is swapped in and the old
        // one is restored in finally for the other tests of this process.
        NetworkState.connectivityManager = cm;
        try {
            assertEquals("5G", new Conditions().getDesc(1L).optString("network"));
        } finally {
            NetworkState.connectivityManager = before;
        }
    }
}
