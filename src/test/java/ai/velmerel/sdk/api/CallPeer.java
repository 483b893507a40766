package ai.velmerel.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.session.CallType;
import ai.velmerel.kit.session.SimpleSessionState;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NewSpUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The other party of a call: a second app with its own SDK, in a second JVM (the SDK's singletons
 * and its native library allow one client per JVM). It logs in to the SDK of the given backend and
 * prints what happens as "PEER ..." lines. Role "callee" accepts the call it gets; role "caller"
 * calls peer.other. Either hangs up never: it prints the end it sees, then stops.
 */
@RunWith(RobolectricTestRunner.class)
public class CallPeer {

    /** The running peer: its process and the "PEER ..." lines it printed. */
    public static final class Process implements AutoCloseable {
        private final java.lang.Process process;
        private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Process(java.lang.Process process) {
            this.process = process;
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.startsWith("PEER") || line.contains("Exception") || line.startsWith("FAIL")) {
                            System.out.println("[peer] " + line);
                        }
                        if (line.startsWith("PEER ")) lines.add(line.substring(5));
                    }
                } catch (IOException e) {
                    lines.add("closed " + e);
                }
            }, "CallPeer-out");
            reader.setDaemon(true);
            reader.start();
        }

        /** The next line the peer printed, or null after the timeout. */
        public String next(int seconds) throws InterruptedException {
            return lines.poll(seconds, TimeUnit.SECONDS);
        }

        @Override
        public void close() {
            process.destroyForcibly();
        }
    }

    /** Starts a peer for the user uid (with its SDK secret and rid) on the backend at url. */
    public static Process start(String url, long uid, String secret, String rid, String role, long other) throws IOException {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
        cmd.add("-Dpeer=" + String.join(",", url, String.valueOf(uid), secret, rid, role, String.valueOf(other)));
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add("org.junit.runner.JUnitCore");
        cmd.add(CallPeer.class.getName());
        return new Process(new ProcessBuilder(cmd).redirectErrorStream(true).start());
    }

    private static void say(String line) {
        System.out.println("PEER " + line);
    }

    @Test
    public void run() throws Exception {
        String[] p = System.getProperty("peer").split(",");
        long uid = Long.parseLong(p[1]);
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, p[0]);
        NeukoEnvironment.instance().initEnvironment();
        boolean[] ended = new boolean[1];
        NeuApi.registerSessionState(new SimpleSessionState() {
            @Override
            public void onReceiveInvite(long sessionId, long from, String channel, List<Long> members, boolean multi, CallType type, boolean needJoin) {
                say("invite from " + from);
                NeuApi.session().accept();
                say(NeuApi.session().isInCall() ? "in call" : "not in call");
            }

            @Override
            public void onReceiveRing(long sessionId, long from) {
                say("ring from " + from);
            }

            @Override
            public void onReceiveRejected(long sessionId, long from, int reason, String msg) {
                say("rejected");
                ended[0] = true;
            }

            @Override
            public void onCallEnd(long sessionId, long target, int code, String message) {
                say("end " + code);
                ended[0] = true;
            }
        });
        SdkHost.sdkLogin(uid, p[2], p[3]);
        say("ready");
        if (p[4].equals("caller")) {
            NeuApi.session().callOneOne(Long.parseLong(p[5]), CallType.AUDIO_CALL);
        }
        // Until the call has ended and the SDK is back to idle.
        for (int i = 0; i < 1200 && !(ended[0] && !NeuApi.session().isInCall()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        say(NeuApi.session().isInCall() ? "still in call" : "idle");
    }
}
