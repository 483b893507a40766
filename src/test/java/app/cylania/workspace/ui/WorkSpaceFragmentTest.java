/*
 * Runs HomeActivity under Robolectric against a mock server and follows a user into the workspace
 * tab. The server answers system/images with empty lists and application/workbench/list with one
 * tools group holding a Notes app, and every other path with an empty object, all inside the
 * responseHeader envelope. The test puts off the device-check dialog, taps the workspace tab and
 * picks the WorkSpaceFragment out of the fragment manager. It waits for the list to show its
 * single entry, checks the name and red dot, then taps the entry and expects a
 * GeneralWebViewActivity intent carrying the app's URL and name. waitFor polls a condition while
 * running the main looper.
 */
package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.videoclass.LiveClass;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.home.HomeActivity;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workspace tab: workbench apps from application/workbench/list, no loading error once they load, red dot, opening an app. */
@RunWith(RobolectricTestRunner.class)
public class WorkSpaceFragmentTest {
    /**
     * Passed through only as the app's murl and compared with the intent extra; the test never
     * loads it.
     */
    private static final String URL = "http://127.0.0.1:1/notes";

    @Test
    public void listsWorkbenchAppsWithRedDotAndOpensOneInGeneralWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is cut off first, so a path like
                // ".../application/workbench/list?page=1" still matches the endsWith checks below.
                String path = request.getPath().split("\\?")[0];
                String body = "{}";
                if (path.endsWith("system/images")) body = "{\"images\":[],\"audios\":[]}";
                if (path.endsWith("application/workbench/list")) {
                    // redPointNum 120 is above 99, which is why the test expects the dot to read
                    // "99+" rather than "120".
                    body = "[{\"type\":\"tools\",\"total\":1,\"content\":[{\"name\":\"Notes\",\"murl\":\"" + URL
                            + "\",\"appOpenType\":1,\"paramType\":0,\"redPointNum\":120}]}]";
                }
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // setup() has run create, start and resume; idling then runs the main-thread tasks they
        // posted, so the device-check dialog exists before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        Finger.tap(LiveClass.dialog(home.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                home.getString(R.string.set_dialog_notifiction_no));
        // The user picks the tab in the bottom bar.
        Finger.tap(home.findViewById(R.id.rvBottomBar), home.getString(R.string.home_workspace));
        shadowOf(Looper.getMainLooper()).idle();
        WorkSpaceFragment workspace = null;
        // If several match, the last one wins; if none does, workspace stays null and getView
        // below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkSpaceFragment) workspace = (WorkSpaceFragment) f;
        }
        View root = workspace.getView();
        RecyclerView list = root.findViewById(R.id.workspaceEntryList);
        // The list fills after the network reply, so this polls for up to about 5 seconds before
        // the checks read its first child.
        waitFor(() -> list.getChildCount() == 1);
        // The loading-error button shows only with its error panel.
        assertFalse(root.findViewById(R.id.load_data_failed_reload).isShown());
        View item = list.getChildAt(0);
        assertEquals("Notes", ((TextView) item.findViewById(R.id.workspaceitemname)).getText().toString());
        TextView dot = item.findViewById(R.id.viewUnread);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("99+", dot.getText().toString());
        // The empty loop drains intents started earlier, during home setup, so the next
        // getNextStartedActivity returns the one this tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        Finger.tap(item);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The web view activity is expected to get the URL under workspace_url and the name under
        // workspace_name.
        assertEquals(URL, opened.getStringExtra("workspace_url"));
        assertEquals("Notes", opened.getStringExtra("workspace_name"));
    }

    /**
     * Checks the condition before each round, sleeps 50 ms and runs the main looper; after 100
     * rounds (about 5 seconds) the final assert fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
