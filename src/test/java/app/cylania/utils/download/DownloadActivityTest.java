package app.cylania.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.db.entitiy.DownloadEntity;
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

/** Job 34 (downloads screen): a finished download is listed; long-press + delete removes the file and closes the delete bar. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private final Map<String, DownloadEntity> done = new ConcurrentHashMap<>();

    @Test
    public void listsFinishedDownloadAndDeletesSelected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("lesson-notes");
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
        DownServiceManager.INSTANCE.addDownloadData("http://127.0.0.1:" + server.getPort() + "/files/notes.txt", "notes.txt", 0);
        waitFor(() -> done.containsKey("notes.txt"));
        File file = new File(done.get("notes.txt").getFilePath());
        assertTrue(file.exists());

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_directory_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if ("notes.txt".contentEquals(((TextView) child.findViewById(R.id.item_directory_name)).getText())) row = child;
        }
        assertTrue("row listed", row != null);
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.download_directory_deleted).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !file.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.download_directory_deleted).getVisibility());
    }

    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 100 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ok.getAsBoolean());
    }
}
