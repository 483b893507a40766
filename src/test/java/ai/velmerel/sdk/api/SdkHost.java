package ai.velmerel.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import com.velmerel.account.NeuAccount;
import com.velmerel.account.interf.ILoginStatus;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.RuntimeEnvironment;

/**
 * The local SDK host for the tests: the shared MockWebServer, set through the SDK's own
 * NeuApi.config().setEnvironment, answering each path with the body given for it (404 otherwise).
 */
public final class SdkHost {
    public static final Map<String, String> replies = new HashMap<>();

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

    public static String ok(String responseJson) {
        return "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + responseJson + "}";
    }

    /** Logs uid 42 of app "app-1" in through NeuApi.account().login and the local host. */
    public static void login(MockWebServer server) throws Exception {
        replies.put("/AccountMgr/app/login", ok("{\"atoken\":\"tok-1\",\"expire\":3600,\"ikey\":\"\",\"stimestamp\":1000}"));
        // The relay plug-in opens the signal channel on login, through native crypto the host cannot load.
        NeuAccount.INSTANCE.getPlugins().clear();
        boolean[] done = new boolean[1];
        NeuApi.account().login("app-1", "secret-1", 42L, "pw", "7", new ILoginStatus() {
            @Override public void onLoginSuccess(Long uid, String reason) { done[0] = true; }
            @Override public void onLoginFailed(int resultCode, String reason) { done[0] = true; }
        });
        waitFor(() -> done[0]);
        take(server, "/AccountMgr/app/login");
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
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
