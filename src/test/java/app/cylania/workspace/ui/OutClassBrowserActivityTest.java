package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.base.web.BaseJsToNative;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Browser: the workbench's browser opens the browser home, which the backend stand-in serves; the address
 * typed into the home opens in the browser, and its home button brings the home back.
 */
@RunWith(RobolectricTestRunner.class)
public class OutClassBrowserActivityTest {
    @Test
    public void browserHomeOpensTypedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        // The murl of the backend's workbench item "Browser".
        String home = LocalServer.backend().url() + "/edu_h5/#/webView";
        OutClassBrowserActivity browser = Robolectric.buildActivity(OutClassBrowserActivity.class,
                new Intent(app, OutClassBrowserActivity.class).putExtra("workspace_url", home).putExtra("workspace_name", "Browser")).setup().get();
        WebView web = browser.findViewById(R.id.workspace_browser_webview);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(home + "?language="));
        ((BaseJsToNative) shadowOf(web).getJavascriptInterface("startNativeWithInfo")).getJsInfo("{\"c\":\"webView\",\"a\":\"SUPPORT\",\"p\":{},\"b\":0}");

        // The home page goes to the typed address itself (location.href): the web view starts loading it.
        String typed = "https://example.org/lesson";
        shadowOf(web).getWebViewClient().onPageStarted(web, typed, null);
        assertEquals(typed, ((TextView) browser.findViewById(R.id.workspace_tv_browser_url)).getText().toString());
        View homeButton = browser.findViewById(R.id.workspace_iv_home_page);
        assertEquals(View.VISIBLE, homeButton.getVisibility());
        Finger.tap(homeButton);
        assertEquals(loaded, shadowOf(web).getLastLoadedUrl());
    }
}
