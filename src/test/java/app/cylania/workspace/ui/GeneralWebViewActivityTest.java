package app.cylania.workspace.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.usercenter.ui.MineFragment;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 40 (help centre, functional updates): the Mine menu opens the server-given pages in GeneralWebViewActivity; the
 * help page is the backend stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {
    @Test
    public void helpCentreOpensHelpUrlAndUpdatesWithoutUrlOpenNothing() throws Exception {
        String help = LocalServer.backend().url() + "/edu_h5/#/help";
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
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
        NewSpUtils.saveData("VERSION_UPDATE_URL", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MineFragment mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        View root = mine.getView();
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shadowOf(app).getNextStartedActivity() != null) { }

        clickable(findText(root, home.getString(R.string.functional_updates))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        clickable(findText(root, home.getString(R.string.help_center))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(help, opened.getStringExtra("workspace_url"));
        assertEquals(home.getString(R.string.help_center), opened.getStringExtra("workspace_name"));
        GeneralWebViewActivity page = Robolectric.buildActivity(GeneralWebViewActivity.class, opened).setup().get();
        assertEquals(help, shadowOf((WebView) page.findViewById(R.id.generalWebview)).getLastLoadedUrl());
        assertTrue(LocalServer.get(help).matches("(?s)200 .*Help centre.*What is new.*"));
    }

    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
