package ai.velmerel.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import ai.velmerel.sdk.debug.tracker.UploadZipManager;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 89: NeuApi.log() uploads the packed logs for the app id and uid the app sets, without an SDK login, once per five seconds. */
@RunWith(RobolectricTestRunner.class)
public class YCKLoggerTest {

    static final class Progress implements UploadProcessCallback {
        final List<String> events = new ArrayList<>();
        @Override public void onProcess(int index, int total, boolean isPartial, String key) { events.add("process " + index + "/" + total); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onSuccess(int code) { events.add("success"); }
        @Override public void onFailed(int errorCode, int code, String message) { events.add("failed " + message); }
    }

    @Test
    public void packedLogIsUploadedAndRemoved() throws Exception {
        MockWebServer server = SdkHost.use();
        SdkHost.replies.put("/clientlogfilemgr/log/upload", SdkHost.ok("\"success\""));
        File dir = UploadZipManager.INSTANCE.getSavedDir();
        dir.mkdirs();
        File zip = new File(dir, "2026-01-02_1.zip");
        Files.write(zip.toPath(), "log line".getBytes());

        Progress progress = new Progress();
        NeuApi.log().setUploadInfo("app-1", 42L);
        NeuApi.log().uploadLog("class-end", progress);
        SdkHost.waitFor(() -> progress.events.contains("complete"));

        // The SDK's own log, captured while the tests ran, may be packed and sent too.
        RecordedRequest req;
        do {
            req = SdkHost.take(server, "/clientlogfilemgr/log/upload");
            assertNotNull(req);
        } while (!req.getBody().readUtf8().contains("filename=\"class-end_2026-01-02_1.zip\""));
        assertEquals("app-1", req.getRequestUrl().queryParameter("appId"));
        assertEquals("42", req.getRequestUrl().queryParameter("uid"));
        assertFalse(zip.exists());
        assertTrue(progress.events.contains("success"));
        assertEquals("complete", progress.events.get(progress.events.size() - 1));

        // A second upload within five seconds of the first is dropped.
        Files.write(zip.toPath(), "log line".getBytes());
        int sent = server.getRequestCount();
        Progress again = new Progress();
        NeuApi.log().uploadLog("class-end", again);
        SdkHost.waitFor(() -> again.events.contains("complete"));
        assertEquals(List.of("complete"), again.events);
        assertEquals(sent, server.getRequestCount());
        assertTrue(zip.exists());
    }
}
