package app.cylania.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import app.cylania.ConstantUtils;
import app.cylania.utils.ActivityManager;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a file shared from another app is copied in and handed on to the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AcceptSharedFileActivityTest {
    private Application app;

    @Before
    public void setUp() {
        ActivityManager.activityStack = null;
        ConstantUtils.sharedFilePath = "";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
    }

    @Test
    public void sharedPdfIsCopiedAndForwarded() throws Exception {
        File source = new File(app.getFilesDir(), "notes.pdf");
        Files.write(source.toPath(), "pdf-bytes".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, AcceptSharedFileActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(source));
        AcceptSharedFileActivity activity = Robolectric.buildActivity(AcceptSharedFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertArrayEquals("pdf-bytes".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(ConstantUtils.sharedFilePath).toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharedPlainTextIsIgnored() {
        Intent intent = new Intent(Intent.ACTION_SEND).setClass(app, AcceptSharedFileActivity.class)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        AcceptSharedFileActivity activity = Robolectric.buildActivity(AcceptSharedFileActivity.class, intent).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
