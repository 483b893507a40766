package app.cylania.videoclass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadViewKt.DETECTION_RESULT;
import static app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadViewKt.DETECTION_RESULT_EXCEPTION;
import static app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadViewKt.DETECTION_RESULT_NORMAL;
import static app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadViewKt.OPTION_DEVICE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.view.equipmentdetection.EquipmentDetectionHeadView;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Equipment detection: each check runs in turn (device grade, network resources, camera, speaker, mic, courseware) and the summary reports each one. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentDetectionActivityTest {
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @Test
    public void everyCheckRunsAndTheSummaryIsReported() throws Exception {
        EquipmentDetectionActivity check = open(resourceBackend(null));

        // Device: the grade comes back, then on to the network.
        waitFor(() -> sent.containsKey("/edu_appserver/deviceCheck/checkGrade"));
        tap(check, R.string.next_step);
        // Network: both resource lists are fetched and timed.
        waitFor(() -> sent.containsKey("/files/h5") && sent.containsKey("/files/cw")
                && check.findViewById(R.id.netNextTv).getAlpha() == 1f);
        tap(check, R.string.next_step);
        // Camera (no permission here): the app asks for it first and the user disallows; the user reports it does not
        // work. Speaker: heard fine.
        String disallow = check.getString(R.string.permission_disallow);
        Finger.tap(LiveClass.dialog(disallow).getWindow().getDecorView(), disallow);
        tap(check, R.string.equipment_detection_exception);
        tap(check, R.string.equipment_detection_normal);
        // Mic: a 5 s test recording, played back for 5 s, then heard fine.
        tap(check, R.string.detect_mic_start);
        waitFor(() -> check.findViewById(R.id.micNormalTv).getAlpha() == 1f, 300);
        tap(check, R.string.equipment_detection_normal);
        tap(check, R.string.equipment_detection_normal);
        EquipmentDetectionHeadView head = check.getBinding().equipmentHeadView;
        int[] expected = {DETECTION_RESULT_NORMAL, DETECTION_RESULT_NORMAL, DETECTION_RESULT_EXCEPTION,
                DETECTION_RESULT_NORMAL, DETECTION_RESULT_NORMAL, DETECTION_RESULT_NORMAL};
        for (int option = 0; option < expected.length; option++) {
            assertEquals("option " + option, expected[option], head.getCurrentOptionState(option));
        }
        tap(check, R.string.complete_task);

        waitFor(() -> String.valueOf(sent.get("/edu_monitor_server/clientLog/report")).contains("10086"));
        JSONObject report = new JSONObject(sent.get("/edu_monitor_server/clientLog/report"));
        JSONObject summary = new JSONObject(report.getString("message"));
        for (String part : new String[] {"hardware", "camera", "speaker", "mic", "net", "courseware"}) {
            assertNotNull(part, summary.optJSONObject(part));
        }
        assertEquals(1, summary.getJSONObject("camera").getInt("result"));
    }

    @Test
    public void aResourceThatNeverAnswersStillEndsTheNetworkCheck() throws Exception {
        // The h5 resource host takes the request and never answers.
        EquipmentDetectionActivity check = open(resourceBackend("/files/h5"));

        waitFor(() -> sent.containsKey("/edu_appserver/deviceCheck/checkGrade"));
        tap(check, R.string.next_step);
        // The unanswered load counts as failed, so the check ends and Next works.
        waitFor(() -> sent.containsKey("/files/h5") && check.findViewById(R.id.netNextTv).getAlpha() == 1f, 300);
    }

    @Test
    public void aFailedGradeCheckIsReportedAsAnException() throws Exception {
        EquipmentDetectionActivity check = open(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The grade check answers with an error status; everything else answers true.
                String body = request.getPath().split("\\?")[0].endsWith("deviceCheck/checkGrade")
                        ? "{\"responseHeader\":{\"status\":500,\"msg\":\"busy\"}}" : OK + "true}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        EquipmentDetectionHeadView head = check.getBinding().equipmentHeadView;

        // The device step stops "detecting" once the failed answer is handled: it is an exception, not passed.
        waitFor(() -> head.getCurrentOptionState(OPTION_DEVICE) != DETECTION_RESULT);
        assertEquals(DETECTION_RESULT_EXCEPTION, head.getCurrentOptionState(OPTION_DEVICE));
    }

    @Test
    public void skippingToCoursewareStillReportsAMicResult() throws Exception {
        EquipmentDetectionActivity check = open(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                sent.put(path, request.getBody().readUtf8());
                String body = path.endsWith("deviceCheck/checkGrade")
                        ? "{\"studentGrade\":{\"grade\":2,\"studentVideoMax\":16,\"teacherVideoMax\":16}}" : "true";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + body + "}");
            }
        });
        EquipmentDetectionHeadView head = check.getBinding().equipmentHeadView;

        // Once the device step is done the user goes straight to courseware, never opening the mic step.
        waitFor(() -> head.getCurrentOptionState(OPTION_DEVICE) != DETECTION_RESULT);
        tap(check, R.string.equipment_detection_courseware);
        tap(check, R.string.equipment_detection_normal);
        tap(check, R.string.complete_task);

        waitFor(() -> String.valueOf(sent.get("/edu_monitor_server/clientLog/report")).contains("10086"));
        JSONObject report = new JSONObject(sent.get("/edu_monitor_server/clientLog/report"));
        assertNotNull(new JSONObject(report.getString("message")).optJSONObject("mic"));
    }

    /** A backend with a grade and three resources; the resource at silentPath (if any) takes the request and never answers. */
    private Dispatcher resourceBackend(String silentPath) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                String files = "http://127.0.0.1:" + request.getRequestUrl().port() + "/files/";
                sent.put(path, request.getBody().readUtf8());
                if (path.equals(silentPath)) return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                // A load timed at 0 ms counts as failed (NetOptionView.getDelay); no network answers that fast.
                if (path.startsWith("/files/")) return new MockResponse().setHeadersDelay(5, TimeUnit.MILLISECONDS).setBody("resource");
                String body = "true";
                if (path.endsWith("deviceCheck/checkGrade")) body = "{\"studentGrade\":{\"grade\":2,\"studentVideoMax\":16,\"teacherVideoMax\":16}}";
                if (path.endsWith("getNetworkCheckResource")) {
                    body = "{\"pptResources\":\"" + files + "ppt\",\"h5Resources\":[\"" + files + "h5\"],\"coursewareResources\":[\"" + files + "cw\"]}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + body + "}");
            }
        };
    }

    /** Opens the check screen against this backend, with the mic and Bluetooth permissions granted. */
    private static EquipmentDetectionActivity open(Dispatcher backend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT");
        BoundServices.bindAll(app);
        LocalServer.use(backend);
        return Robolectric.buildActivity(EquipmentDetectionActivity.class).setup().get();
    }

    /** Taps the shown control with this word, once the step shows it. */
    private static void tap(EquipmentDetectionActivity check, int word) throws InterruptedException {
        View[] control = new View[1];
        waitFor(() -> (control[0] = shown(check.getWindow().getDecorView(), check.getString(word))) != null);
        Finger.tap(control[0]);
    }

    private static View shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(done, 200);
    }

    private static void waitFor(BooleanSupplier done, int ticks) throws InterruptedException {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
