/*
 * Checks that DownServiceManager fetches queued files one at a time and saves each to the app's
 * download folder. The mock server records every path in asked and holds the reply for /files/one
 * until releaseFirst is counted down, so the first download stays in flight while the second is
 * queued. A listener records each successful DownloadEntity in done by file name. The test proves
 * the second request does not start while the first is held, then releases it and compares the
 * saved bytes and folder.
 */
package com.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.account.db.entitiy.DownloadEntity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Download service: queued files are fetched one at a time and saved under the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownServiceManagerTest {
    /**
     * Written on the server's dispatch thread and read on the test thread, hence a concurrent
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Filled from download callbacks keyed by file name, so two successful files give a size of 2.
     */
    private final Map<String, DownloadEntity> done = new ConcurrentHashMap<>();

    @Test
    public void secondDownloadWaitsForFirstAndBothAreSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        CountDownLatch releaseFirst = new CountDownLatch(1);
        byte[] first = "first-file".getBytes();
        byte[] second = "second-file-body".getBytes();
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                asked.add(request.getPath());
                if (request.getPath().startsWith("/files/one")) {
                    // The await gives up after 10 seconds and the reply goes out anyway, so a test
                    // that never counts down ends instead of hanging.
                    releaseFirst.await(10, TimeUnit.SECONDS);
                    return new MockResponse().setBody(new Buffer().write(first));
                }
                return new MockResponse().setBody(new Buffer().write(second));
            }
        });
        // Added to the INSTANCE singleton; only onDownloadSuccess records anything, and the
        // listener stays registered after the test.
        DownServiceManager.INSTANCE.addDownloadCallback(new IDownloadStatusListener() {
            @Override public void onUpdateFileLength(DownloadEntity e) {}
            @Override public void onDownloadSuccess(DownloadEntity e) { done.put(e.getFileName(), e); }
            @Override public void onDownloadFail(DownloadEntity e) {}
            @Override public void onDownloadStart(DownloadEntity e, long size) {}
            @Override public void onDownloadProgress(DownloadEntity e, long cur, int read) {}
            @Override public void onDownloadEnd(DownloadEntity e) {}
        });
        String base = "http://127.0.0.1:" + server.getPort() + "/files/";
        DownServiceManager.INSTANCE.addDownloadData(base + "one.pdf", "one.pdf", 0);
        // The second file is queued only after the first request has reached the server, which
        // fixes the order the later assertion checks.
        waitFor(() -> asked.size() == 1);
        DownServiceManager.INSTANCE.addDownloadData(base + "two.pdf", "two.pdf", 0);
        Thread.sleep(500);
        // With the first reply still held for 500 ms, a second recorded path would mean both
        // downloads ran at once.
        assertEquals(1, asked.size());
        releaseFirst.countDown();
        waitFor(() -> done.size() == 2);
        // asked.toString() is the failure message, so a wrong order shows every path requested.
        assertTrue(asked.toString(), asked.get(1).startsWith("/files/two"));
        File dir = app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        assertArrayEquals(first, Files.readAllBytes(new File(done.get("one.pdf").getFilePath()).toPath()));
        assertArrayEquals(second, Files.readAllBytes(new File(done.get("two.pdf").getFilePath()).toPath()));
        // Only two.pdf's parent folder is compared with the external Downloads directory.
        assertEquals(dir, new File(done.get("two.pdf").getFilePath()).getParentFile());
    }

    /**
     * Same polling as in the other tests: up to 100 rounds of 50 ms with the main looper run, then
     * a final assert.
     */
    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok.getAsBoolean());
    }
}
