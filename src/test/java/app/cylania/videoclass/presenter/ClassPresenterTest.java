package app.cylania.videoclass.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cylania.course.entry.ClassConfigManager;
import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.view.ClassContract;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live-class jobs whose app-side part is a request from the class screen's presenter: what it
 * sends to the backend and what it hands back to the class screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private ClassContract.ClassView view; // the presenter holds its view weakly; the screen holds it

    private ClassPresenter presenter() {
        ClassPresenter p = new ClassPresenter();
        view = LiveClassTestSupport.view(ClassContract.ClassView.class, calls);
        p.attach(view);
        return p;
    }

    private static String body(RecordedRequest r) {
        return r.getBody().readUtf8().replaceAll("\\s", "");
    }

    /** Invigilation snapshots are uploaded and then removed from the device. */
    @Test
    public void invigilationSnapshotsUploadedThenDeleted() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("{}");
        File img = File.createTempFile("shot", ".jpg");
        File thumb = File.createTempFile("thumb", ".jpg");
        Files.write(img.toPath(), new byte[] {1, 2, 3});
        Files.write(thumb.toPath(), new byte[] {4});
        presenter().uploadInvigilatorImage(img, thumb, "app", 7L, "s1", 31L, "L9", 4L, 1000L, true, false);
        RecordedRequest r = LiveClassTestSupport.next(server);
        assertEquals("/edu_file/screenRecordeUpload/monitor/upload", r.getRequestUrl().encodedPath());
        assertFalse(img.exists());
        assertFalse(thumb.exists());
    }

    /** A local recording upload is prepared and its result posted to the uploader. */
    @Test
    public void recordingUploadPreparePostsResult() throws Exception {
        MockWebServer server = LiveClassTestSupport.backend("\"task-1\"");
        List<Integer> codes = new ArrayList<>();
        io.reactivex.rxjava3.disposables.Disposable d = app.cylania.base.eventbus.RxBus
                .toObservable(app.cylania.videoclass.module.UploadImageResponseEvent.class).subscribe(e -> codes.add(e.getCode()));
        presenter().uploadPrepare("app", "org", 7L, "31", "L9", 60L, 2048L, 1000L, 61000L, LiveClassTestSupport.host());
        RecordedRequest r = LiveClassTestSupport.next(server);
        d.dispose();
        assertEquals("/screenrecorder/upload/prepare", r.getPath());
        String b = body(r);
        assertTrue(b, b.contains("\"totalSize\":2048") && b.contains("\"lessonId\":\"L9\""));
        assertEquals(Collections.singletonList(200), codes);
    }

}
