/*
 * Builds HomeActivity against a mock server and simulates the account being kicked while a class
 * is being joined. The server records each request body by path, with the query cut off, and
 * answers inside the responseHeader envelope; system/images gets empty lists. After
 * onAccountKicked, the test waits for an OutInfoDialog and a clientLog/report request whose body
 * contains "1004". It then taps the sure button and expects LoginActivity to start. The static
 * flags the test touches are set back to false at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.home.HomeActivity;
import com.velmerel.account.entity.AccountEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Being kicked: a kick during class join raises the token-expired dialog, which leads to Login. */
@RunWith(RobolectricTestRunner.class)
public class KickedEventConsumerTest {
    /**
     * Keyed by path, so a later request to the same path overwrites the body kept for an earlier
     * one.
     */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    @Test
    public void kickShowsTokenExpiredDialogReportsAndGoesToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        // Prints any uncaught exception with its thread to stdout; the default handler stays set
        // for the rest of the process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                // A request without a body is recorded with an empty string.
                sent.put(path, request.getBody().readUtf8());
                String body = path.equals("/edu_appserver/system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConstantUtils.joinClassIning = true; // a kick while joining a class
        home.onAccountKicked(new AccountEntry(7L, "app", "s", "0", 0L, "t", 0L, "k", 0L, "10.0.0.2", "Pad", 1_700_000_000_000L, 0L));
        // Both must hold in the same check: the latest dialog is an OutInfoDialog and a report has
        // been sent, within about 5 seconds.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.cylania.base.dialog.OutInfoDialog
                && sent.containsKey("/edu_monitor_server/clientLog/report"));
        assertTrue(sent.get("/edu_monitor_server/clientLog/report").contains("1004"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps the view whose text is the sure string inside the dialog's window, then idles so
        // the activity start it triggers is recorded.
        Finger.tap(dialog.getWindow().getDecorView(), app.getString(R.string.sure));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ConstantUtils.joinClassIning = false;
        ConstantUtils.needFinsh = false;
    }

    /**
     * Checks the condition, sleeps 50 ms and runs the main looper, for up to 100 rounds; the final
     * assert fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
