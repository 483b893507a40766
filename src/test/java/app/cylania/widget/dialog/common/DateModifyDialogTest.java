/*
 * Checks that Home, started with a stale local time reference, fetches the server timestamp,
 * stores the difference and shows DateModifyDialog, whose change-date button opens the system date
 * settings. The MockWebServer answers the timestamp path with a time one minute ahead of the
 * device, the images path with empty lists, and every other path with an empty object, all inside
 * the status-200 envelope. waitFor polls while draining the main looper, because the timestamp
 * reply arrives asynchronously.
 */
package app.cylania.widget.dialog.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.home.HomeActivity;
import app.cylania.report.ReportServer;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server time and date check: Home takes the server time and asks to fix a local date that is off. */
@RunWith(RobolectricTestRunner.class)
public class DateModifyDialogTest {

    @Test
    public void clockOffByIntervalShowsDateDialogLeadingToDateSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        // Registers a null binder for a component named unbound, so binding to it yields no
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        // The server clock runs 60000 ms ahead, and the offset assertion below expects about that
        // value.
        long serverNow = System.currentTimeMillis() + 60_000L;
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is cut off before the path is matched.
                String path = request.getPath().split("\\?")[0];
                String body = path.equals("/edu_appserver/system/timestamp") ? "{\"t\":" + serverNow + "}"
                        : path.equals("/edu_appserver/system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // The profile reply's timestamp (login/auto-login) is what the check compares with.
        ConstantUtils.setDifferTime(System.currentTimeMillis() - ConstantUtils.verifyLocalTimeInterval * 60_000L - 1000L);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polls until ReportServer holds a time difference.
        waitFor(() -> ReportServer.INSTANCE.getTimeDifference() != null);
        long offset = ReportServer.INSTANCE.getTimeDifference();
        // Allows 5 s of slack around the 60 s offset: 63000 passes, 66000 fails.
        assertTrue(String.valueOf(offset), Math.abs(offset - 60_000L) < 5_000L);
        DateModifyDialog dialog = null;
        // Keeps the last DateModifyDialog among Home's fragments; dialog stays null if none was
        // shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DateModifyDialog) dialog = (DateModifyDialog) f;
        }
        assertNotNull(dialog);
        // Taps the change-date button by its label inside the dialog's own window.
        Finger.tap(dialog.getDialog().getWindow().getDecorView(), home.getString(R.string.acc_changeDate));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and draining the main looper each round, so about 5 s
     * at most. It then asserts the condition once more, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
