/*
 * Opens HomeActivity against a mock server whose post-login config carries an upgrade_android
 * block, waits for the UpdateDialogFragment and taps through it. serve binds the services, resets
 * the static upgrade state and answers the config path with target version 90, the given
 * min_version and a download URL on the same server. It answers the APK path with the fixed byte
 * array and every other path with an empty object. With "80" the dialog's is_force_upgrade
 * argument is true; with "0" it is false. waitForDialog and waitFor poll the main looper between
 * real sleeps, because the download and the network replies arrive from other threads.
 */
package app.cylania.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * App self-update: a reply above the app's minimum version forces the update, which
 * downloads and installs the APK; an optional update the user declined is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {
    /**
     * 4096 zero bytes. Only the length matters: the tests compare the downloaded file's size
     * against it, and the resume test stores it as the expected size.
     */
    private static final byte[] APK = new byte[4096];

    @Test
    public void forcedUpdateDownloadsApkAndOffersInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A min_version of "80" makes the dialog forced.
        serve("80");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateDialogFragment dialog = waitForDialog(home);
        View root = dialog.getView();
        assertTrue(dialog.getArguments().getBoolean("is_force_upgrade"));
        assertEquals(List.of(), Contrast.unreadable(dialog.getDialog().getWindow().getDecorView(), 3));
        // A forced update hides the cancel control, leaving the user no way out.
        assertEquals(View.GONE, root.findViewById(R.id.tv_cancel).getVisibility());
        Finger.tap(root, app.getString(R.string.update_now));
        // The install button appears only when the download has completed.
        waitFor(() -> root.findViewById(R.id.update_btn_install).getVisibility() == View.VISIBLE);
        // The file on disk must be exactly as long as the served APK, 4096 bytes.
        assertEquals(APK.length, dialog.apkFile.length());
        Finger.tap(root, app.getString(R.string.update_install));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void optionalUpdateDeclinedIsNotOfferedAgain() throws Exception {
        serve("0");
        // Starts with the pref false, so any skip on the second Home can come only from this
        // test's tap.
        NewSpUtils.saveData("sp_manual_cancel_update", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateDialogFragment dialog = waitForDialog(home);
        assertFalse(dialog.getArguments().getBoolean("is_force_upgrade"));
        Finger.tap(dialog.getView(), home.getString(R.string.remind_next_time));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        // Cleared so the wait below ends only when the second Home has received its own config
        // reply.
        ConstantUtils.sUpgradeAndroidBean = null;
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ConstantUtils.sUpgradeAndroidBean != null);
        // The second Home either never made a dialog or never added it, so the declined optional
        // update is not shown again.
        assertTrue(again.updateDialog == null || !again.updateDialog.isAdded());
    }

    /** A download an earlier start left part done goes on; a server that sends the whole APK again leaves just the APK. */
    @Test
    public void anUnfinishedDownloadGoesOnToTheWholeApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serve("80");
        // A 1000-byte file under the name the download URL ends in, with the stored full size of
        // 4096, looks like a download stopped part way.
        Files.write(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "new9.apk").toPath(), new byte[1000]);
        NewSpUtils.saveData("download_file_apk_size", (long) APK.length);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateDialogFragment dialog = waitForDialog(home);
        View root = dialog.getView();
        // A partial file makes the dialog offer "continue" rather than a fresh download.
        Finger.tap(root, app.getString(R.string.updata_apk_continue));
        waitFor(() -> root.findViewById(R.id.update_btn_install).getVisibility() == View.VISIBLE);
        // The server ignores the resume and sends all 4096 bytes again. The result must be 4096
        // bytes, not 1000 + 4096 = 5096, so the old part is replaced rather than kept in front.
        assertEquals(APK.length, dialog.apkFile.length());
    }

    private void serve(String minVersion) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        ConstantUtils.sUpgradeAndroidBean = null;
        // Makes Robolectric answer bindService with this component name and a null binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        // The dispatcher needs the server's port to build the download URL, but the server exists
        // only after LocalServer.use returns. The one-slot array lets the anonymous class read it
        // later, when a request arrives.
        MockWebServer[] server = new MockWebServer[1];
        server[0] = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The query string is dropped so the paths below compare exactly.
                String path = request.getPath().split("\\?")[0];
                if (path.equals("/files/new9.apk")) return new MockResponse().setBody(new Buffer().write(APK));
                // The URL points back at this same server, so the download below is served by the
                // APK branch above.
                String body = path.equals("/edu_appserver/system/app/conf/getConfAfterLogin")
                        ? "{\"upgrade_android\":{\"target_version\":\"90\",\"min_version\":\"" + minVersion + "\",\"target_v\":\"9.0\","
                          + "\"url\":\"http://127.0.0.1:" + server[0].getPort() + "/files/new9.apk\",\"en\":\"New\"}}"
                        : path.equals("/edu_appserver/system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
    }

    private static UpdateDialogFragment waitForDialog(HomeActivity home) throws InterruptedException {
        UpdateDialogFragment[] dialog = new UpdateDialogFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view already exists counts, so callers can use getView()
                // at once. If more than one is found, the last one wins.
                if (f instanceof UpdateDialogFragment && f.getView() != null) dialog[0] = (UpdateDialogFragment) f;
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of a 50 ms sleep plus a looper drain, about 5 s. The final assertTrue
        // fails if the condition is still false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
