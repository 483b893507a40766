/*
 * Follows Home to the Mine tab and checks two menu entries. Functional updates, whose stored URL
 * is empty, starts nothing. Help centre starts GeneralWebViewActivity with the stored help URL and
 * title, and that activity loads the URL into its web view. Both URLs go into NewSpUtils before
 * Home starts, and the server clock is set in step with the device. The device-check dialog is
 * dismissed, and the queue of started activities is drained before the taps, so the assertions see
 * only what each tap started.
 */
package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.usercenter.ui.MineFragment;
import app.cylania.course.ui.CreateRoomActivityTest;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.LiveClass;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Help centre, functional updates: the Mine menu opens the server-given pages in GeneralWebViewActivity; the
 * help page is the backend stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = CreateRoomActivityTest.UPRIGHT)
public class GeneralWebViewActivityTest {
    @Test
    public void helpCentreOpensHelpUrlAndUpdatesWithoutUrlOpenNothing() throws Exception {
        // The help URL points at the local backend's server, with a hash route after the path.
        String help = LocalServer.backend().url() + "/edu_h5/#/help";
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        // Every path gets the status-200 envelope: paths with system/images get empty image and
        // audio lists, and the rest get an empty object.
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().contains("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // As the splash screen stores them from the server's user info.
        NewSpUtils.saveData("HELP_URL", help);
        // An empty update URL is the case in which the functional-updates entry is expected to
        // open nothing.
        NewSpUtils.saveData("VERSION_UPDATE_URL", "");
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        // The user picks Mine in the bottom bar.
        Finger.tap(home.findViewById(R.id.rvBottomBar), home.getString(R.string.mine));
        MineFragment mine = null;
        // Keeps the last MineFragment among Home's fragments; if the tab did not switch, mine
        // stays null and getView throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        View root = mine.getView();
        // Drains every activity started so far; the loop body is empty because each condition
        // check removes one intent from the queue.
        while (shadowOf(app).getNextStartedActivity() != null) { }

        Finger.tap(root, home.getString(R.string.functional_updates));
        shadowOf(Looper.getMainLooper()).idle();
        // Null means tapping functional updates started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        Finger.tap(root, home.getString(R.string.help_center));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The stored help URL is passed through unchanged as the workspace_url extra.
        assertEquals(help, opened.getStringExtra("workspace_url"));
        assertEquals(home.getString(R.string.help_center), opened.getStringExtra("workspace_name"));
        // Builds the opened intent into a real activity so the URL its web view loads can be
        // checked.
        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, opened).setup().get();
        // The web view loads the help URL exactly, with nothing appended.
        assertEquals(help, shadowOf((WebView) page.findViewById(R.id.generalWebview)).getLastLoadedUrl());
    }
}
