package app.cylania;

import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NewSpUtils;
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

    private LocalServer() {}

    public static synchronized MockWebServer use(Dispatcher dispatcher) throws IOException {
        if (server == null) {
            server = new MockWebServer();
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        }
        server.setDispatcher(dispatcher);
        // The setting takes the base URL without a trailing slash, as NeukoEnvironment.getURL() gives it.
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, "http://127.0.0.1:" + server.getPort());
        NeukoEnvironment.instance().initEnvironment();
        return server;
    }
}
