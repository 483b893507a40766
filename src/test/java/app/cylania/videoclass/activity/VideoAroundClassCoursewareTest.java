/*
 * Robolectric tests of courseware in the class screen: two run a live class through LiveClass, and
 * one drives AudioListManager alone. The class tests first create or join a class in the shared
 * field c, then upload() builds a two-page PDF and pushes it through the cloud disk's upload
 * check, STS and an OSS multipart upload to get a courseware id. That id then reaches the screen,
 * either as a peer command or as a bridge call from the cloud page, and the test polls the view
 * tree until the courseware shows. upload() reads c, so it must run after c is set.
 */
package app.cylania.videoclass.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import app.cylania.Contrast;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.videoclass.control.audio.AudioInfoEntry;
import app.cylania.videoclass.control.audio.AudioListManager;
import app.cylania.videoclass.control.audio.AudioListPlayerStatus;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.view.GraphicsTextCourseView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Courseware through the class screen: the teacher opens a courseware from the class's cloud disk and
 * turns its page; this instance, joined as a student, shows it from the server and follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartAppTest.PHONE)
public class VideoAroundClassCoursewareTest {
    /**
     * The class session that each class test sets first; upload() sends requests through it and
     * leave() closes it after every test.
     */
    private LiveClass c;

    @After
    public void leave() {
        // The audio test never sets c, so there may be no class to leave.
        if (c != null) c.leave();
    }

    /** The teacher's uploaded two-page PDF opens as a window of its pages on the student's screen, then turns to page 2. */
    @Test
    public void teachersCoursewareAndPageTurnReachStudentsScreen() throws Exception {
        c = LiveClass.joinAsStudent();
        String id = upload();
        // The teacher's side is told to open the uploaded courseware by id; the student's window
        // must then follow from the server.
        c.peer(c.teacher, "course:" + id);
        // A one-element array lets the polling lambda store what it finds, because captured locals
        // must be effectively final.
        GraphicsTextCourseView[] window = new GraphicsTextCourseView[1];
        // Each poll walks the whole decor view tree again, since the window is added at some
        // unknown point within the limit of 90.
        LiveClass.waitFor(() -> (window[0] = find(c.activity().getWindow().getDecorView(), id)) != null, 90);
        assertNotNull("the courseware's window opens", window[0]);
        // The server's page list for this courseware; the window must hold the same list in the
        // same order.
        List<String> pages = c.backend.cloud.courseware(id).pages;
        assertEquals(2, pages.size());
        assertEquals(pages, window[0].getCourseWarePath());
        // The page turn arrives after the window opens, so the test waits for it separately; pages
        // count from 1, which the "2/2" label below confirms.
        LiveClass.waitFor(() -> window[0].getPanelView().getIntegerPage() == 2, 30);
        assertNotNull("the window shows page 2 of 2", LiveClass.find(window[0], "2/2"));
        // The page on show is the server's image of it, fetched for this courseware.
        byte[] page2 = c.backend.fileAt(pages.get(1)).data;
        File shown = new File(c.activity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), id + "/" + pages.get(1).replaceAll(".*/", ""));
        // The length is awaited first because the file can exist while still partly written; only
        // then are the bytes compared.
        LiveClass.waitFor(() -> shown.length() == page2.length);
        assertArrayEquals(page2, Files.readAllBytes(shown.toPath()));
    }

    /** The teacher opens a courseware from the class's cloud disk; the courseware icon opens the list of what is open, which names it in the window in words that read. */
    @Test
    public void teacherOpensCoursewareListFromItsIcon() throws Exception {
        c = LiveClass.createAsTeacher();
        View root = c.activity().getWindow().getDecorView();
        String id = upload();
        // Opening the cloud storage page creates the web view whose JavaScript bridge the next
        // step calls.
        LiveClass.click(root, c.activity().getString(R.string.cloud_storage));
        // The cloud page opens the file: its command to the app.
        ((BaseJsToNative) shadowOf(c.activity().getCloudUIWindow().getWebView2()).getJavascriptInterface("startNativeWithInfo"))
                .getJsInfo("{\"c\":\"cs\",\"a\":\"ou\",\"b\":0,\"p\":{\"sourceId\":\"" + id + "\",\"sourceName\":\"Lesson.pdf\",\"type\":\"pdf\"}}");
        // The courseware icon only shows once a courseware is open, hence the wait before tapping
        // it.
        View icon = root.findViewById(R.id.ivCourseWare);
        LiveClass.waitFor(icon::isShown);
        LiveClass.click(icon);
        View[] row = new View[1];
        // openList may not exist until the tap builds it, so the lookup checks for null before
        // searching it for the file name.
        LiveClass.waitFor(() -> root.findViewById(R.id.openList) != null && (row[0] = LiveClass.find(root.findViewById(R.id.openList), "Lesson.pdf")) != null);
        assertNotNull("the list names the courseware", row[0]);
        // Contrast.unreadable returns a list of findings for the open list's views, and the list
        // must be empty.
        assertEquals(List.of(), Contrast.unreadable(root.findViewById(R.id.openList), 3));
        int[] at = new int[2];
        row[0].getLocationInWindow(at);
        // The row's whole rectangle, from its window position plus its width and height, must fit
        // inside the root view.
        assertTrue("the row lies in the window, at " + at[0] + "," + at[1],
                at[0] >= 0 && at[1] >= 0 && at[0] + row[0].getWidth() <= root.getWidth() && at[1] + row[0].getHeight() <= root.getHeight());
    }

    /** A slide's audio list: four players are loaded around the 5th audio, then the 8th plays and starts, though none can be freed. */
    @Test
    public void slideAudioPlaysWhenNoLoadedPlayerCanBeFreed() {
        AudioListManager audio = new AudioListManager(RuntimeEnvironment.getApplication());
        List<String> urls = new ArrayList<>();
        // Eight local URLs, slide0 to slide7; index 4 is the 5th audio and index 7 the 8th.
        for (int i = 0; i < 8; i++) urls.add("file:///sdcard/slide" + i + ".mp3");
        List<String> started = new ArrayList<>();
        audio.addObserver((o, arg) -> {
            // Only start-play events are recorded, by URL and in arrival order.
            if (((AudioInfoEntry) arg).getAudioListPlayerStatus() == AudioListPlayerStatus.PlayerStartPlay) started.add(((AudioInfoEntry) arg).getAudioUrl());
        });
        audio.preloadUrlByCmd(urls);
        audio.playLocalByCmd(urls.get(4), AudioListManager.PLAY_ACTION_START);
        audio.playLocalByCmd(urls.get(7), AudioListManager.PLAY_ACTION_START);
        // Players are torn down before the assertion, so any start event fired during release is
        // counted too.
        audio.clearAllAudioPlayerAndUrl();
        audio.proxyReleaseAudioListManager();
        // Exactly two starts, 5th then 8th; any extra or missing start fails.
        assertEquals(List.of(urls.get(4), urls.get(7)), started);
    }

    private static GraphicsTextCourseView find(View v, String sourceId) {
        // Depth-first, checking the node before its children; it returns the first match, or null
        // if none is found.
        if (v instanceof GraphicsTextCourseView && sourceId.equals(((GraphicsTextCourseView) v).getSourceId())) return (GraphicsTextCourseView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GraphicsTextCourseView found = find(((ViewGroup) v).getChildAt(i), sourceId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The teacher uploads a two-page PDF to the cloud disk as the app's upload does: the upload
     * check, STS, then OSS's multipart upload with its callback, which answers the courseware id.
     */
    private String upload() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Two A6 pages, red then blue, each filled with a 200 by 300 rectangle at (20, 20); the
        // document is saved only after both are added.
        try (PDDocument d = new PDDocument()) {
            for (Color color : new Color[] {Color.RED, Color.BLUE}) {
                PDPage page = new PDPage(PDRectangle.A6);
                d.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                    s.setNonStrokingColor(color);
                    s.addRect(20, 20, 200, 300);
                    s.fill();
                }
            }
            d.save(pdf);
        }
        byte[] data = pdf.toByteArray();
        // The first entry of the check's answer supplies objectFilename and the callback sent on
        // completion.
        JsonObject check = c.as(c.teacher, "/edu_netdisk/file/v2/getObjectInfoWithCheck", "{\"list\":[{\"filename\":\"Lesson.pdf\","
                + "\"fileType\":\"pdf\",\"fileSize\":" + data.length + "}]}").getAsJsonArray("response").get(0).getAsJsonObject();
        JsonObject sts = c.as(c.teacher, "/edu_netdisk/file/getSts", "{}").getAsJsonObject("response");
        // The object URL is endpoint/bucket/objectPath followed directly by objectFilename, with
        // no slash inserted between them.
        String object = sts.get("endpoint").getAsString() + "/" + sts.get("bucket").getAsString() + "/" + sts.get("objectPath").getAsString()
                + check.get("objectFilename").getAsString();
        String token = sts.get("securityToken").getAsString();
        // This initiates the multipart upload. (?s) lets "." cross newlines in the XML; if there
        // is no UploadId tag, the whole body is left as is.
        String upload = oss("POST", object + "?uploads", token, null, new byte[0]).replaceAll("(?s).*<UploadId>(.*)</UploadId>.*", "$1");
        // The whole PDF goes up as part 1, the only part.
        oss("PUT", object + "?partNumber=1&uploadId=" + upload, token, null, data);
        String done = oss("POST", object + "?uploadId=" + upload, token, check.get("callback").toString(),
                "<CompleteMultipartUpload><Part><PartNumber>1</PartNumber></Part></CompleteMultipartUpload>".getBytes(StandardCharsets.UTF_8));
        // With the callback header, the completion response carries the server's answer, whose
        // coursewareId names the upload.
        return JsonParser.parseString(done).getAsJsonObject().getAsJsonObject("response").get("coursewareId").getAsString();
    }

    private static String oss(String method, String url, String token, String callback, byte[] body) throws Exception {
        HttpURLConnection h = (HttpURLConnection) new URL(url).openConnection();
        h.setRequestMethod(method);
        h.setRequestProperty("x-oss-security-token", token);
        // The callback JSON is Base64-encoded from its UTF-8 bytes into the header.
        if (callback != null) h.setRequestProperty("x-oss-callback", Base64.getEncoder().encodeToString(callback.getBytes(StandardCharsets.UTF_8)));
        h.setDoOutput(true);
        h.getOutputStream().write(body);
        // getInputStream throws on an error status, so a failed OSS step fails the test.
        return new String(h.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
