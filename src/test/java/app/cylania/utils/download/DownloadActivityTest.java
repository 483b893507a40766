/*
 * Runs a courseware download from the web home through to its deletion on the downloads screen. A
 * mock server hands out a file under /files/ and a success envelope for every other call, and a
 * download listener records finished entries by name. The test calls the web page's JavaScript
 * bridge directly, first with a download command and then with the downloads-catalogue command. It
 * picks the started downloads activity out of the started intents, long-presses the listed row,
 * toggles select all, deletes and confirms. It ends once the file is gone and the delete bar is
 * hidden.
 */
package app.cylania.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.db.entitiy.DownloadEntity;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.course.ui.MainWebFragment;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import com.download.service.DownServiceManager;
import com.download.service.IDownloadStatusListener;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Downloads screen: the web home downloads a class's courseware (its "download" command); the home's
 * downloads link opens the downloads screen, which lists it; long-press + delete removes the file and closes the
 * delete bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Keyed by file name; written from the download callback and read while polling.
     */
    private final Map<String, DownloadEntity> done = new ConcurrentHashMap<>();

    @Test
    public void listsFinishedDownloadAndDeletesSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        // Gives bindService calls for this component a null service in the shadow.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/files/")) return new MockResponse().setBody("lesson-notes");
                // The images path gets empty image and audio lists; every other API path gets an
                // empty object, both wrapped in a status 200 envelope.
                String body = request.getPath().contains("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        DownServiceManager.INSTANCE.addDownloadCallback(new IDownloadStatusListener() {
            @Override public void onUpdateFileLength(DownloadEntity e) {}
            @Override public void onDownloadSuccess(DownloadEntity e) { done.put(e.getFileName(), e); }
            @Override public void onDownloadFail(DownloadEntity e) {}
            @Override public void onDownloadStart(DownloadEntity e, long size) {}
            @Override public void onDownloadProgress(DownloadEntity e, long cur, int read) {}
            @Override public void onDownloadEnd(DownloadEntity e) {}
        });
        // The web home (as the splash screen stores the profile's homePageType 3).
        NewSpUtils.saveData("HOME_PAGE_TYPE", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseJsToNative page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Takes the object that the home's web view exposes to JavaScript as
            // startNativeWithInfo; if no MainWebFragment is found, page stays null and the calls
            // below throw.
            if (f instanceof MainWebFragment) page = (BaseJsToNative) shadowOf((WebView) f.getView().findViewById(R.id.webView)).getJavascriptInterface("startNativeWithInfo");
        }
        // The download command carries the file's name and its URL on the mock server's port; the
        // listener keys on that name.
        page.getJsInfo("{\"c\":\"home\",\"a\":\"download\",\"p\":{\"sourceName\":\"notes.txt\",\"loadData\":\"http://127.0.0.1:"
                + server.getPort() + "/files/7/notes.txt\"},\"b\":0}");
        waitFor(() -> done.containsKey("notes.txt"));
        File file = new File(done.get("notes.txt").getFilePath());
        assertTrue(file.exists());

        page.getJsInfo("{\"c\":\"home\",\"a\":\"download_catalogue\",\"p\":{},\"b\":0}");
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            // Drains every started intent, skipping any not aimed at DownloadActivity and keeping
            // the last one that is.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && DownloadActivity.class.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, opened[0]).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_directory_list);
        // Runs queued main-looper work so the list has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("notes.txt".contentEquals(((TextView) child.findViewById(R.id.item_directory_name)).getText())) row = child;
        }
        assertTrue("row listed", row != null);
        // A 1000 ms hold, the long press that brings up selection.
        Finger.press(row, 1000);
        // The one row is every row: "Deselect all" clears its box, "Select all" ticks it again for the delete below.
        Finger.tap(activity.getWindow().getDecorView(), activity.getString(R.string.select_no_all));
        assertFalse(checkBox(list).isChecked());
        Finger.tap(activity.getWindow().getDecorView(), activity.getString(R.string.select_all));
        assertTrue(checkBox(list).isChecked());
        Finger.tap(activity.getWindow().getDecorView(), activity.getString(R.string.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Finger.tap(dialog.getWindow().getDecorView(), activity.getString(R.string.sure));
        shadowOf(Looper.getMainLooper()).idle();
        // The file's absence is polled, for up to about 5 s, rather than checked once.
        waitFor(() -> !file.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.download_directory_deleted).getVisibility());
    }

    /**
     * Finds the row by its name text, then the checkbox inside that text view's parent.
     */
    private static CompoundButton checkBox(RecyclerView list) {
        return ((View) Finger.find(list, "notes.txt").getParent()).findViewById(R.id.item_directory_check);
    }

    /**
     * Up to 100 passes 50 ms apart, idling the main looper each time; the final assert makes a
     * timeout fail the test instead of passing silently.
     */
    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok.getAsBoolean());
    }
}
