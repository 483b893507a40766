package ai.velmerel.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.kit.call.CustomSignal;
import ai.velmerel.kit.message.interf.IReceiveCustomSignal;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.utils.NeuApiUtils;
import backend.Accounts;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velmerel.account.interf.ILoginStatus;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.robolectric.RuntimeEnvironment;

/**
 * The local SDK host for the tests: the shared MockWebServer, set through the SDK's own
 * NeuApi.config().setEnvironment, answering each path with the body given for it (404 otherwise);
 * or, through {@link #backend()}, the backend stand-in with its SDK host, signal server and relay.
 */
public final class SdkHost {
    public static final Map<String, String> replies = new HashMap<>();
    private static LocalBackend local;

    private SdkHost() {}

    public static MockWebServer use() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        replies.clear();
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = replies.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        NeuApi.config().setEnvironment("http://" + server.getHostName() + ":" + server.getPort());
        return server;
    }

    /**
     * The test run's LocalBackend, to which the shared MockWebServer (the app's and the SDK's
     * server URL) hands each request on.
     */
    public static LocalBackend backend() throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        local = LocalServer.backend();
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(local.url() + r.getPath()).openConnection();
                    c.setRequestMethod(r.getMethod());
                    r.getHeaders().forEach(h -> c.addRequestProperty(h.getFirst(), h.getSecond()));
                    if (r.getBodySize() > 0) {
                        c.setDoOutput(true);
                        c.getOutputStream().write(r.getBody().clone().readByteArray());
                    }
                    InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                    return new MockResponse().setResponseCode(c.getResponseCode())
                            .setHeader("Content-Type", String.valueOf(c.getContentType()))
                            .setBody(new Buffer().write(in == null ? new byte[0] : in.readAllBytes()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return local;
    }

    /** A new account with this phone and password, registered through the backend's own API. */
    public static Accounts.User newUser(String phone, String pwd) throws IOException {
        String code = post("/edu_appserver/sms/sendVerifyCodeForTest", "{\"phone\":\"" + phone + "\",\"countryCode\":\"86\",\"type\":1}")
                .get("response").getAsString();
        JsonObject user = post("/edu_appserver/account/phoneRegisterV2", "{\"phone\":\"" + phone + "\",\"countryCode\":\"86\",\"smscode\":\""
                + code + "\",\"pwd\":\"" + app.cylania.utils.StringUtils.md5(pwd) + "\",\"rid\":7}").getAsJsonObject("response");
        return local.accounts.user(user.get("uid").getAsLong());
    }

    private static JsonObject post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(local.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static String ok(String responseJson) {
        return "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + responseJson + "}";
    }

    /** Logs uid 42 of app "app-1" in through NeuApi.account().login and the local host. */
    public static void login(MockWebServer server) throws Exception {
        replies.put("/AccountMgr/app/login", ok("{\"atoken\":\"tok-1\",\"expire\":3600,\"ikey\":\"\",\"stimestamp\":1000}"));
        boolean[] done = new boolean[1];
        NeuApi.account().login("app-1", "secret-1", 42L, "pw", "7", new ILoginStatus() {
            @Override public void onLoginSuccess(Long uid, String reason) { done[0] = true; }
            @Override public void onLoginFailed(int resultCode, String reason) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        take(server, "/AccountMgr/app/login");
    }

    /**
     * Logs the user in to the SDK as the app does (NeuApiUtils.setSdkLogin) and waits until the
     * signal server reaches it: a message it sends itself comes back.
     */
    public static void sdkLogin(long uid, String secret, String rid) throws InterruptedException {
        String[] result = new String[1];
        NeuApiUtils.getInstance().setSdkLogin(uid, secret, rid, new ILoginStatus() {
            @Override public void onLoginSuccess(Long id, String reason) { result[0] = "ok"; }
            @Override public void onLoginFailed(int resultCode, String reason) { result[0] = resultCode + " " + reason; }
        });
        waitFor(() -> result[0] != null);
        if (!"ok".equals(result[0])) throw new AssertionError("SDK login of " + uid + ": " + result[0]);
        List<String> back = new CopyOnWriteArrayList<>();
        IReceiveCustomSignal echo = new IReceiveCustomSignal() {
            @Override public void onReceiveCustomSignal(CustomSignal s) { back.add(s.getInfo().get("msg").getAsString()); }
            @Override public void onCustomSignalLoss(String signal) { }
        };
        NeuApi.message().registerCustomSignalListener(echo);
        waitFor(() -> {
            NeuApi.message().sendMessage("here", uid);
            return !back.isEmpty();
        });
        NeuApi.message().unRegisterCustomSignalListener(echo);
        if (!back.contains("here")) throw new AssertionError("the signal server does not reach " + uid + ": " + back);
    }

    /** The next request to the path (other requests of the running app are passed over), or null. */
    public static RecordedRequest take(MockWebServer server, String path) throws InterruptedException {
        for (RecordedRequest r; (r = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)) != null; ) {
            if (path.equals(r.getRequestUrl().encodedPath())) return r;
            System.out.println("passed over: " + r.getPath());
        }
        return null;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // The SDK's delayed start-up work (its signal handlers, 1 s after start) runs on the looper clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
