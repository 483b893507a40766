/*
 * Sends three discharging battery broadcasts through SystemReceiver, at levels 11, 12 and 13 out
 * of 100, to a local dispatcher. The dispatcher refuses the first two single reports and accepts
 * the third. The test then expects exactly one batch upload holding the two refused reports and
 * not the accepted one.
 */
package app.cylania.videoclass.helper;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import app.cylania.LocalServer;
import app.cylania.base.listener.SystemReceiver;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Telemetry: a low battery seen by SystemReceiver is reported to the backend; reports the
 * backend refuses are kept and sent again as one batch after the next accepted report.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHandlerTest {
    /**
     * These are copy-on-write lists because the mock server's dispatcher thread adds to them while
     * the test thread reads and polls them.
     */
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> batches = new CopyOnWriteArrayList<>();

    @Test
    public void refusedReportsAreResentAsBatch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is cut off so that only the path decides which endpoint was
                // hit.
                String path = request.getPath().split("\\?")[0];
                int status = 200;
                if (path.equals("/edu_monitor_server/clientLog/report")) {
                    reports.add(request.getBody().readUtf8());
                    // The first and second reports get status 500 in the response header and the
                    // third gets 200. The HTTP status itself stays 200 in every case.
                    status = reports.size() <= 2 ? 500 : 200;
                } else if (path.equals("/edu_monitor_server/clientLog/reportList")) {
                    batches.add(request.getBody().readUtf8());
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":" + status + ",\"msg\":\"\"},\"response\":true}");
            }
        });
        for (int n = 1; n <= 3; n++) {
            new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 10 + n).putExtra(BatteryManager.EXTRA_SCALE, 100));
            // Waits up to five seconds (100 × 50 ms) for the n-th report to arrive, then gives it
            // another 300 ms before the next broadcast.
            for (int i = 0; i < 100 && reports.size() < n; i++) Thread.sleep(50);
            Thread.sleep(300);
        }
        // All three single reports must have arrived, and the first one must carry 10422 and its
        // level as 11.0.
        assertTrue(reports.toString(), reports.size() == 3 && reports.get(0).contains("10422") && reports.get(0).contains("11.0"));
        for (int i = 0; i < 100 && batches.isEmpty(); i++) Thread.sleep(50);
        // The batch must hold the refused levels 11.0 and 12.0 but not 13.0, because the backend
        // accepted that one directly.
        assertTrue(batches.toString(), batches.size() == 1 && batches.get(0).contains("11.0") && batches.get(0).contains("12.0")
                && !batches.get(0).contains("13.0"));
    }
}
