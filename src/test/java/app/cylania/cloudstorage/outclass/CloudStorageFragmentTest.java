/*
 * Opens home against a local server that wraps every reply in a status-200 envelope, and stores
 * the cloud tab's web view in a field for both tests. One test reads the URL the tab loaded and
 * calls the page's JavaScript bridge directly with an "ou" message, then checks the preview screen
 * that starts. The other test plays the WebView's part in a file pick: it calls the chrome
 * client's file chooser, answers the chooser's start with a picked file, and checks the upload
 * dialog and the netdisk request that carries the file's name and size.
 */
package app.cylania.cloudstorage.outclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.home.HomeActivity;
import app.cylania.widget.webview.cs.CsBridgeWebView;
import app.cylania.workspace.ui.UploadFileBottomDialog;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Cloud tab: the tab loads the bundled cloud page; the page's "ou" opens the native
 * preview, and a file picked in its upload input goes to the native upload dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageFragmentTest {
    private Application app;
    private HomeActivity home;
    private CsBridgeWebView page;
    private MockWebServer server;

    @Before
    public void openCloudTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().contains("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the web view from the CloudStorageFragment's view; page stays null if home holds
        // no such fragment.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CloudStorageFragment) page = f.getView().findViewById(R.id.cloudStorageWebView);
        }
        // Empties the started-activity queue, so each test reads only the starts it causes.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @Test
    public void cloudPageOpensFilesInThePreview() throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        // The bundled page is loaded with the token in its hash route and a q parameter after it.
        assertTrue(url, url.startsWith("file:///android_asset/web/webapp/mobileCloud/index.html#/outer?token="));
        assertTrue(url, url.contains("&q="));
        // read returns -1 on an empty stream, so a positive first byte shows that the asset exists
        // and has content.
        try (InputStream asset = app.getAssets().open("web/webapp/mobileCloud/index.html")) {
            assertTrue(asset.read() > 0);
        }

        // Fetches the bridge object by the name it was registered under and calls it the way the
        // page would.
        BaseJsToNative bridge = (BaseJsToNative) shadowOf(page).getJavascriptInterface("startNativeWithInfo");
        // The sourceId and sourceName in p come back as the course_id and course_name extras
        // checked below.
        bridge.getJsInfo("{\"c\":\"cs\",\"a\":\"ou\",\"b\":0,\"p\":{\"sourceId\":\"cw-7\",\"sourceName\":\"notes.pdf\","
                + "\"type\":\"pdf\",\"sourceList\":[\"http://127.0.0.1:1/files/7/notes.pdf\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OutClassCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("cw-7", opened.getStringExtra("course_id"));
        assertEquals("notes.pdf", opened.getStringExtra("course_name"));
    }

    @Test
    public void fileFromTheUploadInputGoesToTheUploadDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        File file = new File(app.getCacheDir(), "lesson.pdf");
        // Six bytes, which is the fileSize asserted at the end.
        Files.write(file.toPath(), "slides".getBytes());
        // One-slot arrays let the lambda record what it receives, because captured locals must be
        // effectively final.
        Uri[][] toPage = new Uri[1][];
        boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> input = uris -> { answered[0] = true; toPage[0] = uris; };
        // What the WebView does when the page's <input type="file"> is tapped.
        page.getBridgeWebChromeClient().onShowFileChooser(page, input, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {""}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser was started for a result from home; the recorded intent is used to deliver
        // the result back.
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // The picked file as clip data (FileChooserParams.parseResult, used for a data URI, needs the WebView provider).
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(file)));
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(answered[0]);
        // The page's callback is answered, but with null, because the file goes to the native
        // dialog and not back to the page.
        assertNull(toPage[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UploadFileBottomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecordedRequest check;
        // Skips other requests until the netdisk object check arrives; five seconds with no
        // request fails the assert.
        do {
            check = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(check);
        } while (!check.getPath().startsWith("/edu_netdisk/file/v2/getObjectInfoWithCheck"));
        // The request body lists the files, and its first entry is the picked one.
        JSONObject item = new JSONObject(check.getBody().readUtf8()).getJSONArray("list").getJSONObject(0);
        assertEquals("lesson.pdf", item.getString("filename"));
        assertEquals(6, item.getLong("fileSize"));
    }
}
