/*
 * Opens HomeActivity's Me tab against a MockWebServer whose dispatcher answers each path from
 * answers and records each request body in sent. openMineTab puts off the device-check dialog,
 * picks the Me tab and keeps its MineFragment, which both tests then drive. One test switches
 * school from a dialog list, checks the request and the stored school id, then checks the
 * organisation card for three editions. The other leaves the organisation. waitFor idles the main
 * looper between checks because replies arrive from the server's thread.
 */
package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.home.HomeActivity;
import app.cylania.videoclass.LiveClass;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Switch or leave organisation from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Holds the last request body per path; it is written on the server's thread and read by the
     * test.
     */
    private final Map<String, String> sent = new ConcurrentHashMap<>();
    /**
     * Holds the reply body per path. Paths with no entry are answered with {}.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private HomeActivity home;
    private MineFragment mine;

    @Before
    public void openMineTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        answers.put("/edu_appserver/system/images", "{\"images\":[],\"audios\":[]}");
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is cut off so the map keys are bare paths.
                String path = request.getPath().split("\\?")[0];
                // A later request to the same path overwrites the earlier body.
                sent.put(path, request.getBody().readUtf8());
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":"
                                + answers.getOrDefault(path, "{}") + "}");
            }
        });
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs what Home posted during setup, so the device-check dialog is up for the tap below.
        shadowOf(Looper.getMainLooper()).idle();
        // Home first offers the device check, in a dialog over it; the user puts it off.
        Finger.tap(LiveClass.dialog(app.getString(R.string.device_check_prompt)).getWindow().getDecorView(),
                app.getString(R.string.set_dialog_notifiction_no));
        Finger.tap(home.getWindow().getDecorView(), home.getString(R.string.mine));   // the user picks the Me tab
        // Keeps the last MineFragment found; mine stays null if the tab added none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
    }

    @Test
    public void switchSchoolPicksFromServerListAndSwitches() throws Exception {
        answers.put("/edu_appserver/userprofile/getUserSchools",
                "{\"schools\":[{\"id\":\"S1\",\"name\":\"First School\"},{\"id\":\"S2\",\"name\":\"Second School\"}],"
                        + "\"personal\":false,\"personalId\":\"P0\"}");
        answers.put("/edu_appserver/userprofile/switchUserSchool", "true");
        // The current school is S1, so a switch has to go to S2.
        ConstantUtils.currentSchoolId = "S1";
        // Cleared so the wait below only passes once the switch sets it.
        ConstantUtils.isHomePageNeedReload = false;
        String switchSchool = home.getString(R.string.acc_switch_school_info);
        waitFor(() -> Finger.find(mine.getView(), switchSchool) != null);
        Finger.tap(mine.getView(), switchSchool);
        View[] second = new View[1];
        // Scans every showing dialog until one holds "Second School", and keeps the first view
        // found.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && second[0] == null) second[0] = Finger.find(d.getWindow().getDecorView(), "Second School");
            }
            return second[0] != null;
        });
        Finger.tap(second[0]);
        waitFor(() -> ConstantUtils.isHomePageNeedReload);
        // The switchUserSchool body must name the picked school.
        assertTrue(sent.get("/edu_appserver/userprofile/switchUserSchool"),
                sent.get("/edu_appserver/userprofile/switchUserSchool").contains("S2"));
        assertEquals("S2", AccountManager.getInstance().getSchoolId());
        // Back on the Me tab the card shows the space's edition (free, paid, enterprise): its name and line read on its background.
        long uid = AccountManager.getInstance().getUid();
        AccountManager.getInstance().setUid(7);
        try {
            // Each pair is the packageCode sent and the label the card should then show: 0 free, 2
            // paid enhanced, 3 enterprise.
            for (int[] edition : new int[][] {{0, R.string.mine_version_free}, {2, R.string.mine_version_pay_enhance}, {3, R.string.mine_version_enterprise}}) {
                answers.put("/edu_appserver/userprofile/getUserProfiles", "{\"data\":[{\"packageCode\":" + edition[0]
                        + ",\"showPackage\":true,\"schoolName\":\"Second School\"}]}");
                // Leaving the Me tab and picking it again is how the card is brought to show the
                // new profiles reply.
                Finger.tap(home.getWindow().getDecorView(), home.getString(R.string.string_schedule));
                Finger.tap(home.getWindow().getDecorView(), home.getString(R.string.mine));
                TextView name = mine.getView().findViewById(R.id.llOrganizationName);
                waitFor(() -> home.getString(edition[1]).contentEquals(name.getText()));
                // Contrast.unreadable must return an empty list for the organisation card.
                assertEquals(List.of(), Contrast.unreadable(mine.getView().findViewById(R.id.llOrganization), 3));
            }
        } finally {
            AccountManager.getInstance().setUid(uid);
        }
    }

    @Test
    public void leaveOrganisationUnbindsAndShowsNotJoined() throws Exception {
        answers.put("/edu_appserver/userSetting/unbindSchool", "{\"success\":true}");
        Finger.tap(mine.getView(), home.getString(R.string.exit_organization));
        TextView name = mine.getView().findViewById(R.id.llOrganizationName);
        // Waits for the not-joined label to replace the organisation's name.
        waitFor(() -> home.getString(R.string.organization_name_no_join).contentEquals(name.getText()));
        assertTrue(sent.containsKey("/edu_appserver/userSetting/unbindSchool"));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms sleeps, about 5 s, idling the main looper after each. The
        // final assert fails if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
