/*
 * Runs a class session between two members: this JVM is the first, and a child JVM running
 * RelayPeer through JUnitCore is the second, with its credentials and the backend passed as system
 * properties. Both join one session id, then send app and doodle commands until each has heard the
 * other.
 */
package ai.velmerel.sdk.sdwan.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import backend.Accounts;
import backend.LocalBackend;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two class members in one session trade an app message and a doodle command through
 * the media relay. The second member is {@link RelayPeer}, the same program started in a JVM of
 * its own, as a second device would be.
 */
@RunWith(RobolectricTestRunner.class)
public class RelayExchangeTest {
    /**
     * The second member's JVM, destroyed after each test so it does not outlive a failed one.
     */
    private Process peer;

    @After
    public void leave() {
        if (peer != null) peer.destroy();
        NeuApi.account().logoutLocal();
    }

    @Test
    public void membersTradeAnAppMessageAndADoodleThroughTheRelay() throws Exception {
        LocalBackend b = SdkHost.backend();
        Accounts.User first = SdkHost.newUser("13900000191", "pw-1");
        Accounts.User second = SdkHost.newUser("13900000192", "pw-2");
        long sessionId = 19191;

        File log = File.createTempFile("relay-peer", ".log");
        List<String> cmd = new ArrayList<>();
        // The java launcher of the JDK running this test.
        cmd.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        // The child gets this JVM's own start-up arguments.
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        // RelayPeer reads these properties; JUnitCore runs its one test.
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "-Drelay.url=" + b.url(),
                "-Drelay.session=" + sessionId, "-Drelay.first=" + first.uid, "-Drelay.uid=" + second.uid,
                "-Drelay.secret=" + second.secret, "-Drelay.rid=" + second.rid,
                "org.junit.runner.JUnitCore", RelayPeer.class.getName()));
        // Its output, errors included, goes to a temp file printed after the exchange.
        peer = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();

        RelayPeer.Member me = new RelayPeer.Member(first.uid);
        me.join(first.secret, first.rid, sessionId);
        // Stops once the peer's command and doodle came in and the peer has exited, which it does
        // after hearing ours with got true; this side needs no got.
        me.exchange(second.uid, () -> me.heard(second.uid, false) && !peer.isAlive());
        // False if the peer still runs after 30 seconds.
        boolean peerDone = peer.waitFor(30, TimeUnit.SECONDS);
        String peerLog = new String(Files.readAllBytes(log.toPath()));
        // Only the last 4000 characters of the peer's log are printed.
        System.out.println("peer:\n" + peerLog.substring(Math.max(0, peerLog.length() - 4000)));
        assertTrue("from " + second.uid + ": " + me.commands + " " + me.doodles, me.heard(second.uid, false));
        assertTrue(peerDone);
        // JUnitCore exits with 0 only when RelayPeer's test passed.
        assertEquals("the peer heard us (its log is above)", 0, peer.exitValue());
        NeuApi.session().hangup();
        log.delete();
    }
}
