package app.cylania.videoclass;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared setup for the live-class tests: a local backend answering success, and a host activity. */
public final class LiveClassTestSupport {
    /** A plain screen for presenters and dialogs that need an activity for their lifecycle. */
    public static class Host extends RxAppCompatActivity {}

    private LiveClassTestSupport() {}

    /** Answers every request with status 200 and the given JSON as "response". */
    public static MockWebServer backend(final String responseJson) throws Exception {
        // The app's database binds Room's invalidation service; Robolectric binds nothing by itself.
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + responseJson + "}");
            }
        });
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
        return server;
    }

    /** A view of the given interface that records "name(args)" of each call and returns defaults. */
    @SuppressWarnings("unchecked")
    public static <V> V view(Class<V> type, final List<String> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "view";
            calls.add(m.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return Boolean.FALSE;
            if (r == int.class) return Integer.valueOf(0);
            if (r == long.class) return Long.valueOf(0);
            return null;
        });
    }

    public static Host host() {
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The next request the app sends (reports of earlier tests' screens passed over), after letting the main looper run. */
    public static RecordedRequest next(MockWebServer server) throws Exception {
        RecordedRequest r;
        do r = server.takeRequest(5, TimeUnit.SECONDS);
        while (r != null && r.getPath().contains("/report"));
        // The reply reaches the main thread a moment after the request; let it come and run.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return r;
    }
}
