package app.cylania.account.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.velmerel.sdk.api.SdkHost;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.ConstantUtils;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout;
import app.cylania.account.usercenter.ui.MineFragment;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.BeginnerGuidanceUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.LiveClass;
import backend.LocalBackend;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the beginner guide, as PerfectInformation opens it, sends the identity and the institution/subject answers, then goes home. */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuidanceActivityTest {
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";

    @Test
    public void identityAndInstitutionAnswersAreSentAndGuideEndsAtHome() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        long uid = NeuApiUtils.getInstance().getMySelfUId();
        BeginnerGuidanceUtils.INSTANCE.removeGuided(uid);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().contains("getAdminNoviceGuideInfo")
                        ? "{\"hasRecharged\":false,\"showSelectSubjectStep\":true,\"sourceItems\":[{\"label\":\"Friend\",\"value\":3}]}"
                        : "true";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + body + "}");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginnerGuidanceActivity.class)
                .putExtra("KEY_IS_FROM_LOGIN", true).putExtra("KEY_IS_AUTO_LOGIN", false);
        BeginnerGuidanceActivity guide = Robolectric.buildActivity(BeginnerGuidanceActivity.class, intent).setup().get();
        assertFalse(guide.getHasGuided());
        assertTrue(BeginnerGuidanceUtils.INSTANCE.hadGuided(uid));

        // The user picks "team" (identity 4) and goes on.
        BeginnerGuidanceSelectIdentityLayout identity = waitForPage(guide, 0);
        // The placeholder background leaves the content area tiny: give the choices a phone's room.
        layout(identity.getSelectIdentityLayout());
        tap(identity.getManagementClassesRecycler().getChildAt(1));
        tap(identity.getNextButton());
        assertEquals(4, new JSONObject(next(server, "/edu_appserver/userprofile/selectIdentity").getBody().readUtf8()).getInt("identity"));
        next(server, "/edu_appserver/userprofile/getAdminNoviceGuideInfo");

        // The institution and subject page follows: 1V1, maths, heard of it from a friend.
        BeginnerGuidanceSelectSchoolLayout school = waitForPage(guide, 1);
        layout(school.getSelectSchoolLayout());
        tap(school.getSchoolList().getChildAt(0));
        tap(school.getSubjectList().getChildAt(1));
        tap(school.getSourceList().getChildAt(0));
        tap(school.findViewById(R.id.btnNext));
        JSONObject answers = new JSONObject(next(server, "/edu_appserver/userprofile/selectInstitutionAndSubject").getBody().readUtf8());
        assertEquals("[1]", answers.getJSONArray("institutions").toString());
        assertEquals("[2]", answers.getJSONArray("subjects").toString());
        assertEquals(3, answers.getInt("source"));

        // On the next plain page "think about it later" ends the guide, and the new user lands at home.
        BeginnerGuidanceBasicLayout plain = waitForPage(guide, 2);
        tap(plain.findViewById(R.id.btnNext));
        BeginnerGuidanceBasicLayout last = waitForPage(guide, 3);
        tap(last.findViewById(R.id.beginner_guidance_skip));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    private static final java.util.List<RecordedRequest> seen = new java.util.ArrayList<>();

    private static RecordedRequest next(MockWebServer server, String path) throws InterruptedException {
        // The guide's coroutines start on the main thread: let it run while waiting.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) seen.add(request);
            for (RecordedRequest r : seen) if (r.getPath().startsWith(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V waitForPage(BeginnerGuidanceActivity guide, int index) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Pages change by a smooth scroll, which runs on animation frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView pages = (RecyclerView) guide.getBinding().vp2.getChildAt(0);
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
            if (guide.getBinding().vp2.getCurrentItem() == index && pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && holder != null) {
                return (V) holder.itemView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /** A user's tap, some time after the last one (the guide's buttons ignore taps within 500 ms of the last, by the wall clock). */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static void layout(View view) {
        for (int pass = 0; pass < 2; pass++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Issue 32: an institution's head opens the guide from Mine's "Beginner guide"; the institution/subject page shows
     * its lists and Next, the answers reach the backend stand-in, and "Later" ends the guide.
     */
    @Test
    public void institutionHeadFromMineAnswersTheSchoolPageAndEnds() throws Exception {
        LocalBackend backend = SdkHost.backend();
        ActivityManager.activityStack = null;
        ConstantUtils.isFirstGotoHomeAct = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        JsonObject head = LiveClass.register(backend);
        LiveClass.call(backend, head, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"Maple\",\"verifyDomestic\":true}");
        AccountManager.Companion.getInstance().setNToken(head.get("ntoken").getAsString());
        AccountManager.Companion.getInstance().setUid(head.get("uid").getAsLong());
        BeginnerGuidanceUtils.INSTANCE.removeGuided(head.get("uid").getAsLong());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tabs = home.findViewById(R.id.rvBottomBar);   // the user picks Mine, the last tab
        tabs.layout(0, 0, 1080, 200);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = f.getView();
        View row = null;
        for (int i = 0; i < 100 && row == null; i++) {
            mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            mine.layout(0, 0, 1080, 4000);
            shadowOf(Looper.getMainLooper()).idle();
            row = findText(mine, app.getString(R.string.beginner_guide));
            Thread.sleep(50);
        }
        while (shadowOf(app).getNextStartedActivity() != null) { }
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BeginnerGuidanceActivity.class.getName(), opened.getComponent().getClassName());
        BeginnerGuidanceActivity guide = Robolectric.buildActivity(BeginnerGuidanceActivity.class, opened).setup().get();

        BeginnerGuidanceSelectIdentityLayout identity = waitForPage(guide, 0);
        layout(identity.getSelectIdentityLayout());
        tap(identity.getManagementClassesRecycler().getChildAt(2));   // institution's head (5)
        tap(identity.getNextButton());
        BeginnerGuidanceSelectSchoolLayout school = waitForPage(guide, 1);
        assertTrue(school.findViewById(R.id.btnNext).isShown());
        layout(school.getSelectSchoolLayout());
        tap(school.getSchoolList().getChildAt(0));
        tap(school.getSubjectList().getChildAt(1));
        tap(school.findViewById(R.id.btnNext));
        BeginnerGuidanceBasicLayout plain = waitForPage(guide, 2);
        JsonObject answers = backend.accounts.user(head.get("uid").getAsLong()).guide;
        for (int i = 0; i < 100 && !answers.has("institutions"); i++) Thread.sleep(50);
        assertEquals(5, answers.get("identity").getAsInt());
        assertEquals("[1]", answers.get("institutions").toString());
        tap(plain.findViewById(R.id.btnNext));
        tap(((View) waitForPage(guide, 3)).findViewById(R.id.beginner_guidance_skip));   // "Later"
        assertTrue(guide.isFinishing());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
