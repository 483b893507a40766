package app.cylania.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file shared from another app is copied in and handed on to the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AcceptSharedFileActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // Both statics outlive a single test: a stale activity stack or a path from an earlier
        // share would make the checks on sharedFilePath read someone else's file.
        ActivityManager.activityStack = null;
        ConstantUtils.sharedFilePath = "";
        app = RuntimeEnvironment.getApplication();
        // Grants the media-read permissions up front, so the activity runs as if the user had
        // already allowed media access.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
    }

    /** A file:// share (its provider names nothing) keeps the file's own name, so Home's cloud upload takes it. */
    @Test
    public void sharedPdfIsCopiedAndForwardedToTheUpload() throws Exception {
        File source = new File(app.getFilesDir(), "notes.pdf");
        // Known bytes are written so the copy can be compared exactly below.
        Files.write(source.toPath(), "pdf-bytes".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, AcceptSharedFileActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(source));
        AcceptSharedFileActivity activity = Robolectric.buildActivity(AcceptSharedFileActivity.class, intent).setup().get();
        // The copy and the start of the next screen are posted to the main looper, so it must run
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // sharedFilePath must point at a new file holding the same bytes, not just at any file.
        assertArrayEquals("pdf-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(ConstantUtils.sharedFilePath).toPath()));
        assertEquals("notes.pdf", new File(ConstantUtils.sharedFilePath).getName());
        assertTrue(activity.isFinishing());

        // Home, where the start leads a logged-in user, offers the upload: the upload check goes out for the file.
        BoundServices.bindAll(app);
        // Answers the system/images path with empty image and audio lists and every other path
        // with an empty response, each inside a status-200 header, so Home's startup calls
        // succeed.
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().contains("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Two seconds of main-looper time let Home's delayed startup work run and send its
        // requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecordedRequest check;
        // Requests are taken in order, and the others are skipped until the upload check appears.
        // Five seconds with no request yields null, which ends the loop and fails the assertion
        // below.
        do check = server.takeRequest(5, TimeUnit.SECONDS);
        while (check != null && !check.getPath().startsWith("/edu_netdisk/file/v2/getObjectInfoWithCheck"));
        assertNotNull("no upload check", check);
        // The first entry of the body's "list" must carry the original file name, not a generated
        // one.
        assertEquals("notes.pdf", new JSONObject(check.getBody().readUtf8()).getJSONArray("list").getJSONObject(0).getString("filename"));
    }

    @Test
    public void sharedPlainTextIsIgnored() {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, AcceptSharedFileActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        AcceptSharedFileActivity activity = Robolectric.buildActivity(AcceptSharedFileActivity.class, intent).setup().get();
        // A text-only share starts no screen, yet the activity still finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
