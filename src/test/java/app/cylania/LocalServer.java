package app.cylania;

import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NewSpUtils;
import backend.LocalBackend;
import java.io.IOException;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * One local backend for the whole test run, on 127.0.0.1, set as the app's server through the
 * README's setting (pref KEY_ENVIRONMENT_SERVER_URL) and NeukoEnvironment.initEnvironment(). The
 * app builds its Retrofit client once per process, so the server lives as long as the process.
 */
public final class LocalServer {
    private static MockWebServer server;
    private static LocalBackend backend;

    private LocalServer() {}

    public static synchronized MockWebServer use(Dispatcher dispatcher) throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        }
        server.setDispatcher(dispatcher);
        // Requests of earlier tests (the server is shared by the run) are not this test's.
        try {
            while (server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) { }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The setting takes the base URL without a trailing slash, as NeukoEnvironment.getURL() gives it.
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, "http://127.0.0.1:" + server.getPort());
        NeukoEnvironment.instance().initEnvironment();
        return server;
    }

    /**
     * One backend stand-in for the test run, on 127.0.0.1, with its SDK host (the UDP signal server
     * and media relay): for the tests that need those.
     */
    public static synchronized LocalBackend backend() throws IOException {
        if (backend == null) {
            backend = LocalBackend.start("127.0.0.1", 0);
        }
        return backend;
    }
}
