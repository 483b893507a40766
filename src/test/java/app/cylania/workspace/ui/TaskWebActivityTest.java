/*
 * Runs the homework recording path end to end, plus one failure path. The first test registers a
 * student on the SDK's LocalBackend, opens the first workbench item's murl in TaskWebActivity and
 * sends st-Record, ed-Record and up-Record through the page's JavaScript interface. It then reads
 * the courseware id from the page's callback URL and checks the stored file. The second test sends
 * up-Record without a recording to a MockWebServer and expects error code 10002 and no
 * getObjectInfoWithCheck request. Microphone replaces AudioRecord's native calls with a generated
 * tone so recording runs under Robolectric.
 */
package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import ai.velmerel.sdk.api.SdkHost;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.vga.RecordAudioUtils;
import app.cylania.videoclass.LiveClass;
import app.cylania.widget.webview.task.TaskBridgeWebView;
import backend.Cloud;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Homework: the workbench's homework item opens the backend's task page; through the page's commands a
 * spoken answer is recorded, made an MP3 and uploaded (upload check, STS, OSS), filed as homework, and the page
 * gets the stored file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskWebActivityTest.Microphone.class)
public class TaskWebActivityTest {
    /**
     * Opening part of the status-200 envelope; callers append the response value and the closing
     * brace.
     */
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";
    /**
     * Paths the server saw, used as a set; every value stored is an empty array.
     */
    private final Map<String, byte[]> received = new ConcurrentHashMap<>();

    @Test
    public void recordedAnswerBecomesMp3AndIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_MEDIA_AUDIO");
        LocalBackend backend = SdkHost.backend();
        BoundServices.bindAll(app);
        JsonObject student = LiveClass.register(backend);
        AccountManager.Companion.getInstance().setNToken(student.get("ntoken").getAsString());
        // The murl of the first content entry in the first workbench group.
        String murl = LiveClass.call(backend, student, "/edu_appserver/application/workbench/list", "{}").getAsJsonArray("response")
                .get(0).getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject().get("murl").getAsString();
        // Adds the tokens, a version and the language as query parameters, with atoken left empty;
        // the assertion below expects the page to load this exact URL.
        String url = murl + "?atoken=&ntoken=" + student.get("ntoken").getAsString() + "&v=1&language=en";
        Intent intent = new Intent(app, TaskWebActivity.class).putExtra("workspace_url", url).putExtra("workspace_name", "Homework");
        TaskWebActivity task = Robolectric.buildActivity(TaskWebActivity.class, intent).setup().get();
        TaskBridgeWebView page = task.findViewById(R.id.generalWebview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        BaseJsToNative bridge = (BaseJsToNative) shadowOf(page).getJavascriptInterface("startNativeWithInfo");

        bridge.getJsInfo("{\"c\":\"task\",\"a\":\"st-Record\",\"p\":{},\"b\":0}");
        // Waits until the recorder reports it is recording, then lets one second of tone be
        // captured before stopping.
        waitFor(RecordAudioUtils.Companion::checkRecording);
        Thread.sleep(1000);
        bridge.getJsInfo("{\"c\":\"task\",\"a\":\"ed-Record\",\"p\":{},\"b\":0}");
        // audioPath is private, so it is read by reflection; the wait ends once the path ends in
        // .mp3.
        Field audioPath = TaskWebActivity.class.getDeclaredField("audioPath");
        audioPath.setAccessible(true);
        waitFor(() -> {
            try {
                return ((String) audioPath.get(task)).endsWith(".mp3");
            } catch (IllegalAccessException e) {
                // A checked exception can't leave the supplier, so it is rethrown as an
                // AssertionError.
                throw new AssertionError(e);
            }
        });

        // With name Quiz, the stored courseware is expected to be called Quiz.mp3.
        bridge.getJsInfo("{\"c\":\"task\",\"a\":\"up-Record\",\"p\":{\"schoolId\":\"\",\"name\":\"Quiz\"},\"b\":0}");
        // The page hears of the stored file.
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("up-Record"));
        // Finds coursewareId followed by digits in the loaded URL, with or without
        // backslash-escaped quotes; both coursewareId":"42" and coursewareId\":42 give 42.
        Matcher id = Pattern.compile("coursewareId\\\\?\"\\s*:\\s*\\\\?\"?(\\d+)").matcher(shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl(), id.find());
        Cloud.Courseware answer = backend.cloud.courseware(id.group(1));
        assertEquals("Quiz.mp3", answer.name);
        assertEquals(1, answer.workType);
        assertEquals(student.get("uid").getAsLong(), answer.owner);
        byte[] mp3 = backend.fileAt(answer.url).data;
        // MPEG audio: an ID3 tag or a frame sync at the start.
        assertTrue(new String(mp3, 0, 3).equals("ID3") || ((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0));
    }

    @Test
    public void uploadWithoutRecordingTellsThePageItFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Records the path with an empty value and answers every request with an empty
                // list.
                received.put(request.getPath(), new byte[0]);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + "[]}");
            }
        });
        // No workspace_name extra is given here.
        Intent intent = new Intent(app, TaskWebActivity.class).putExtra("workspace_url", server.url("/task").toString());
        TaskWebActivity task = Robolectric.buildActivity(TaskWebActivity.class, intent).setup().get();
        TaskBridgeWebView page = task.findViewById(R.id.generalWebview);
        ((BaseJsToNative) shadowOf(page).getJavascriptInterface("startNativeWithInfo"))
                .getJsInfo("{\"c\":\"task\",\"a\":\"up-Record\",\"p\":{\"schoolId\":\"s7\",\"name\":\"Quiz\"}}");
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("up-Record"));
        // No file: nothing is offered for upload, and the page gets the local error code.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("10002"));
        // No recorded path may contain getObjectInfoWithCheck.
        for (String path : received.keySet()) assertTrue(path, !path.contains("getObjectInfoWithCheck"));
    }

    /**
     * The microphone: a 440 Hz tone, in real time. (Robolectric's own AudioRecord shadow gives 22050 bytes as the minimum
     * buffer for 44.1 kHz stereo 16-bit, not a whole number of 4-byte frames, so AudioRecord refuses it; a device gives
     * whole frames.)
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        /**
         * Frames generated so far; it is static, so the sine continues across reads and across
         * tests in the same JVM.
         */
        private static long frame;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // One tenth of a second of 16-bit samples: 44100 / 10 * 2 channels * 2 bytes = 17640
            // bytes, a whole number of 4-byte frames.
            return sampleRate / 10 * channelCount * 2;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // Zero is AudioRecord's success code, so start goes ahead.
            return 0;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
            try {
                // Sleeps as long as the bytes last live at 44100 frames of 4 bytes a second: 17640
                // bytes take 100 ms.
                Thread.sleep(size * 1000L / (44100 * 4));
            } catch (InterruptedException e) {
                return 0;
            }
            // Fills whole 4-byte frames only; a trailing partial frame is left untouched but still
            // counts in the returned size.
            for (int i = offset; i + 3 < offset + size; i += 4, frame++) {
                // Sine at amplitude 8000, at 440 Hz for a 44100 Hz frame rate.
                short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * frame / 44100.0));
                // The same sample goes into both channels, low byte first and high byte second.
                data[i] = data[i + 2] = (byte) s;
                data[i + 1] = data[i + 3] = (byte) (s >> 8);
            }
            return size;
        }
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 s, draining the main looper each round, then
     * asserts the condition once more so a timeout fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
