/*
 * Drives Home's web tab under Robolectric. Setup binds services, grants camera and microphone,
 * answers every request with a status 200 envelope while logging each path's query, stores home
 * page type 3, builds HomeActivity and finds the web view with its startNativeWithInfo interface.
 * Tests then call that interface's getJsInfo directly with JSON messages, as the page would send
 * them. They check the loaded URLs, the started activities and their extras, and the queries sent
 * to the server.
 */
package app.cylania.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.base.NeukoEnvironment;
import app.cylania.base.web.BaseJsToNative;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.activity.DeviceDetectionActivity;
import app.cylania.widget.webview.home.HomeBridgeWebView;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web home: with homePageType 3 the home tab loads the bundled web home with the app's
 * command, and the page's join (the message it sends through startNativeWithInfo) reaches
 * device-check-grade and the device check.
 */
@RunWith(RobolectricTestRunner.class)
public class MainWebFragmentTest {
    /**
     * Maps each request path to its raw query string, empty when there is none; concurrent because
     * MockWebServer dispatches on its own threads while the test reads here. A later request to
     * the same path replaces the earlier entry.
     */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    private Application app;
    private HomeBridgeWebView view;
    private BaseJsToNative bridge;

    @Before
    public void openWebHome() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        // Gives bindService calls that have no specific setup this component name and a null
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Splits at the first '?' only, e.g.
                // /edu_appserver/classroom/device-check-grade?classroomNum=123456789 is stored
                // under that path with classroomNum=123456789.
                String[] parts = request.getPath().split("\\?", 2);
                sent.put(parts[0], parts.length > 1 ? parts[1] : "");
                // The system/images path gets empty image and audio lists, every other path an
                // empty object, each inside the same status 200 header.
                String body = parts[0].endsWith("system/images") ? "{\"images\":[],\"audios\":[]}" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        // As the splash screen stores it from the profile.
        NewSpUtils.saveData("HOME_PAGE_TYPE", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs posted main-thread work so the fragments and the web view's first load are in place
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // view is set only from a MainWebFragment's webView, which page type 3 is expected to
        // bring.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainWebFragment) view = f.getView().findViewById(R.id.webView);
        }
        // The object the page reaches as startNativeWithInfo; tests call it in place of running
        // page script.
        bridge = (BaseJsToNative) shadowOf(view).getJavascriptInterface("startNativeWithInfo");
        // Drains activities started while Home opened, so each test sees only what its own message
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    @Test
    public void bundledWebHomeJoinsThroughTheDeviceCheck() throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/web/webapp/mobileHome/index.html?atoken="));
        // The command follows &q= URL-encoded; the +3 skips those three characters before decoding
        // to JSON.
        JSONObject command = new JSONObject(URLDecoder.decode(url.substring(url.indexOf("&q=") + 3), "UTF-8"));
        assertEquals("home", command.getString("c"));
        assertEquals(NeukoEnvironment.instance().getURL(), command.getJSONObject("local").getString("net"));
        // The first byte read must be above zero, so a missing or empty bundled page fails.
        try (InputStream page = app.getAssets().open("web/webapp/mobileHome/index.html")) {
            assertTrue(page.read() > 0);
        }

        // Controller home, action joinByNum, with the number and join mode 2 in p, in the page's
        // message format.
        bridge.getJsInfo("{\"c\":\"home\",\"a\":\"joinByNum\",\"p\":{\"num\":\"123456789\",\"joinMode\":2},\"b\":0}");
        Intent[] opened = new Intent[1];
        // Polls through all started activities until one is DeviceDetectionActivity, keeping the
        // last match.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null
                        && DeviceDetectionActivity.class.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        assertTrue(sent.get("/edu_appserver/classroom/device-check-grade"),
                sent.get("/edu_appserver/classroom/device-check-grade").contains("classroomNum=123456789"));
        assertEquals("123456789", opened[0].getStringExtra("device_home_id"));
        // The message's joinMode 2 must arrive as device_join_mode; a missing extra would read as
        // the default 0.
        assertEquals(2, opened[0].getIntExtra("device_join_mode", 0));
    }

    /** The page's sub page ("ot", appType 0) opens in SubMainWebActivity on the bundled pages, with the app's values. */
    @Test
    public void subPageOpensOnTheBundledPages() throws Exception {
        // appType 0 with murl index.html#/week names a page of the bundle, so it is expected to
        // open on the local asset path.
        bridge.getJsInfo("{\"c\":\"home\",\"a\":\"ot\",\"b\":0,\"p\":{\"appOpenType\":1,\"murl\":\"index.html#/week\","
                + "\"name\":\"Week\",\"paramType\":3,\"appType\":0,\"headerType\":0}}");
        // Runs the posted work that starts the activity before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SubMainWebActivity.class.getName(), opened.getComponent().getClassName());
        SubMainWebActivity sub = Robolectric.buildActivity(SubMainWebActivity.class, opened).setup().get();
        String url = shadowOf(sub.webView).getLastLoadedUrl();
        // The route #/week comes before the query, so ntoken and q follow the route in the URL.
        assertTrue(url, url.startsWith("file:///android_asset/web/webapp/mobileHome/index.html#/week?ntoken="));
        assertTrue(url, url.contains("&q="));
    }

    /** A workbench app ("ot", appType 6) gets the account's tokens on the app's own host, not on another site. */
    @Test
    public void workbenchAppGetsTokensOnlyOnTheOwnHost() throws Exception {
        String own = NeukoEnvironment.instance().getH5URL() + "/edu_h5/#/notes";
        // The same message is sent once with the app's own H5 host and once with an outside site.
        for (String murl : new String[] {own, "https://notes.example.org/app"}) {
            bridge.getJsInfo("{\"c\":\"home\",\"a\":\"ot\",\"b\":0,\"p\":{\"appOpenType\":1,\"murl\":\"" + murl
                    + "\",\"name\":\"Notes\",\"paramType\":3,\"appType\":6,\"headerType\":0}}");
            shadowOf(Looper.getMainLooper()).idle();
            String opened = shadowOf(app).getNextStartedActivity().getStringExtra("workspace_url");
            // Expected is whether murl is the own one: true demands the URL start with murl plus
            // ?atoken=, false demands it not.
            assertEquals(opened, murl.equals(own), opened.startsWith(murl + "?atoken="));
        }
    }

    /**
     * Checks up to 100 times, 50 ms apart, idling the main looper after each sleep, about five
     * seconds in all, and fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
