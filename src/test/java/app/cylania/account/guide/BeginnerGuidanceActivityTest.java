package app.cylania.account.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.LocalServer;
import app.cylania.R;
import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectIdentityLayout;
import app.cylania.account.guide.widget.BeginnerGuidanceSelectSchoolLayout;
import app.cylania.home.HomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.BeginnerGuidanceUtils;
import app.cylania.utils.NeuApiUtils;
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
}
