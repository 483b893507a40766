/*
 * Drives UploadFileView against a local mock server and checks what it asks the server and what it
 * shows. start binds the services and installs a dispatcher. The dispatcher answers any path
 * containing getObjectInfoWithCheck with the given check answer and every other path with an empty
 * object, always inside the responseHeader envelope. It then hosts the view in a FragmentActivity,
 * gives it the file and fires the check for school-7. Replies arrive on a network thread, so the
 * tests read requests with next and idle the main looper while they wait.
 */
package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.R;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud upload: the upload check names the file and school; an accepted file asks for STS, a refused one shows its code. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileViewTest {
    /**
     * Only the opening of the envelope: start appends the response and a closing brace, so "[...]"
     * becomes {"responseHeader":{...},"response":[...]}.
     */
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";

    /**
     * Returns once the check has been started, not answered; next reads the server field this
     * method sets, so it works only after start.
     */
    private UploadFileView start(String checkAnswer, File file) throws Exception {
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getSts and any other path get "{}" as their response, which is enough for the
                // accepted test to see the getSts request.
                String body = request.getPath().contains("getObjectInfoWithCheck") ? checkAnswer : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + body + "}");
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        UploadFileView view = new UploadFileView(activity);
        activity.setContentView(view);
        view.setDataSource(file, false, file.getName());
        // The school id and file name passed here are what the accepted test later finds as
        // schoolId and filename in the request body.
        view.getObjectInfoWithCheck(true, "school-7", file.getName());
        return view;
    }

    private MockWebServer server;

    /**
     * Each takeRequest waits up to 5 seconds, and a null fails with the awaited path in the
     * message. Requests whose path does not start with the prefix are dropped, so a later next
     * cannot see them.
     */
    private RecordedRequest next(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no request to " + path, request);
        } while (!request.getPath().startsWith(path));
        return request;
    }

    @Test
    public void acceptedFileAsksForStsCredentials() throws Exception {
        File file = File.createTempFile("homework", ".docx");
        Files.write(file.toPath(), "essay".getBytes());
        start("[{\"allowUpload\":true,\"objectFilename\":\"obj-1.docx\"}]", file);
        JSONObject check = new JSONObject(next("/edu_netdisk/file/v2/getObjectInfoWithCheck").getBody().readUtf8());
        assertEquals("school-7", check.getString("schoolId"));
        assertEquals(1, check.getInt("workType"));
        JSONObject item = check.getJSONArray("list").getJSONObject(0);
        assertEquals(file.getName(), item.getString("filename"));
        // "essay" was written as 5 bytes, so the expected fileSize is 5.
        assertEquals(5, item.getLong("fileSize"));
        // The reply reaches the main thread from the network thread: let the main looper run meanwhile.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This waits again, up to 5 seconds per request, skipping anything before getSts.
        assertEquals("GET", next("/edu_netdisk/file/getSts").getMethod());
    }

    @Test
    public void refusedFileShowsServerErrorCode() throws Exception {
        File file = File.createTempFile("homework", ".docx");
        Files.write(file.toPath(), "essay".getBytes());
        UploadFileView view = start("[{\"allowUpload\":false,\"errorCode\":13017}]", file);
        next("/edu_netdisk/file/v2/getObjectInfoWithCheck");
        String expected = RuntimeEnvironment.getApplication().getString(R.string.error_code_13017);
        // Polls up to 100 rounds of 50 ms (about 5 seconds) and stops as soon as the shown text
        // matches, so the assertion below fails only on a timeout or a different text.
        for (int i = 0; i < 100 && !expected.contentEquals(view.uploadSpeedView.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, view.uploadSpeedView.getText().toString());
    }
}
