package ai.velmerel.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import ai.velmerel.sdk.debug.tracker.UploadZipManager;
import backend.LiveServer;
import backend.LocalBackend;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * NeuApi.log() uploads the packed logs to the SDK host's /clientlogfilemgr for the app id
 * and uid the app sets, without an SDK login, once per five seconds.
 */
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
        LocalBackend b = SdkHost.backend();
        File dir = UploadZipManager.INSTANCE.getSavedDir();
        dir.mkdirs();
        File zip = new File(dir, "2026-01-02_1.zip");
        Predicate<LiveServer.Report> ours = r -> r.file != null && r.file.endsWith("/class-end_2026-01-02_1.zip");

        // Earlier tests' calls end with the SDK's own upload, and one within five seconds of it is
        // dropped: the upload is tried again past that window.
        Progress progress = new Progress();
        NeuApi.log().setUploadInfo("app-1", 42L);
        for (int i = 0; i < 3 && b.live.reports.stream().noneMatch(ours); i++) {
            if (i > 0) Thread.sleep(5100);
            Files.write(zip.toPath(), "log line".getBytes());
            Progress p = progress = new Progress();
            NeuApi.log().uploadLog("class-end", p);
            SdkHost.waitFor(() -> p.events.contains("complete"));
        }

        // The SDK's own log, captured while the tests ran, may be packed and sent too.
        LiveServer.Report stored = b.live.reports.stream().filter(ours).findFirst().orElse(null);
        assertNotNull(stored);
        assertEquals(42L, stored.uid);
        assertEquals("log line", new String(b.fileAt(stored.file).data));
        assertFalse(zip.exists());
        assertTrue(progress.events.contains("success"));
        assertEquals("complete", progress.events.get(progress.events.size() - 1));

        // A second upload within five seconds of the first is dropped.
        Files.write(zip.toPath(), "log line".getBytes());
        Progress again = new Progress();
        NeuApi.log().uploadLog("class-end", again);
        SdkHost.waitFor(() -> again.events.contains("complete"));
        assertEquals(List.of("complete"), again.events);
        assertEquals(1, b.live.reports.stream().filter(ours).count());
        assertTrue(zip.exists());
    }
}
