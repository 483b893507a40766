package ai.velmerel.sdk.sdwan.transport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.message.interf.IReceiveDoodleSignal;
import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SimpleSessionState;
import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import app.cylania.BoundServices;
import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.SendManagerUtils;
import android.os.Looper;
import com.velmerel.account.interf.ILoginStatus;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The second class member of {@link RelayExchangeTest}, run by it in a JVM of its own (the SDK is
 * one client per process, and a native library binds to one class loader): it joins the session
 * on the same backend and trades an app message and a doodle command with the first member.
 * Not a test by itself (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
public class RelayPeer {

    /** One member's side: what it receives through the SDK's listeners, as the class screen registers them. */
    static final class Member extends SimpleSessionState implements IReceiveDoodleSignal {
        final long uid;
        final List<String> commands = new CopyOnWriteArrayList<>();
        final List<String> doodles = new CopyOnWriteArrayList<>();

        Member(long uid) {
            this.uid = uid;
        }

        @Override
        public void onAppCommandReceived(ByteBuffer data, long from) {
            commands.add(from + " " + StandardCharsets.UTF_8.decode(data.duplicate()));
        }

        @Override
        public void onReceiveDoodleCommand(ByteBuffer data, long from) {
            doodles.add(from + " " + StandardCharsets.UTF_8.decode(data.duplicate()));
        }

        /** Whether the other member's app command (with "got" true, if asked) and doodle command came in. */
        boolean heard(long other, boolean answered) {
            return doodles.contains(other + " stroke") && commands.stream().anyMatch(c -> c.startsWith(other + " ")
                    && c.contains("\"c\":\"relay-test\"") && (!answered || c.contains("\"got\":true")));
        }

        /**
         * Logs the SDK in as the app does after its own login (NeuApiUtils.setSdkLogin), then joins
         * the class session as ClassManager does.
         */
        void join(String secret, String rid, long sessionId) throws InterruptedException {
            boolean[] in = new boolean[1];
            NeuApiUtils.getInstance().setSdkLogin(uid, secret, rid, new ILoginStatus() {
                @Override public void onLoginSuccess(Long id, String reason) { in[0] = true; }
                @Override public void onLoginFailed(int code, String reason) { }
            });
            SdkHost.waitFor(() -> in[0]);
            assertTrue("SDK login of " + uid, in[0]);
            // The app's class join comes well after its start-up, whose SDK signal handlers register 1 s in.
            pass(1500);
            NeuApi.registerSessionState(this);
            NeuApi.message().registerDoodleCommandListener(this);
            NeuApi.session().setMute(true);
            NeuApi.session().joinMultiparty(sessionId, CallType.VIDEO_CALL);
        }

        /**
         * While in the call, sends an app command (through SendManagerUtils, as the class screen
         * does; "got" tells whether the other member's came in) and a doodle command, once a second
         * until done or a minute has passed.
         */
        void exchange(long other, BooleanSupplier done) throws InterruptedException {
            for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
                if (NeuApi.session().isInCall()) {
                    Map<String, Object> command = new HashMap<>();
                    command.put("c", "relay-test");
                    command.put("got", heard(other, false));
                    SendManagerUtils.sendAppCommand(command);
                    NeuApi.message().sendDoodleCommand(ByteBuffer.wrap("stroke".getBytes(StandardCharsets.UTF_8)));
                }
                for (int t = 0; t < 5 && !done.getAsBoolean(); t++) {
                    pass(200);
                }
            }
        }
    }

    /** Lets this much time pass, on the main looper's clock too. */
    static void pass(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
    }

    /** Points the app (and through it the SDK) at the backend, with the README's setting. */
    static void useBackend(String url) throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, url);
        NeukoEnvironment.instance().initEnvironment();
    }

    @Test
    public void joinsAndTrades() throws Exception {
        useBackend(System.getProperty("relay.url"));
        long sessionId = Long.getLong("relay.session");
        long first = Long.getLong("relay.first");
        Member me = new Member(Long.getLong("relay.uid"));
        me.join(System.getProperty("relay.secret"), System.getProperty("relay.rid"), sessionId);
        me.exchange(first, () -> me.heard(first, true));
        assertTrue("from " + first + ": " + me.commands + " " + me.doodles, me.heard(first, true));
        NeuApi.session().hangup();
    }
}
