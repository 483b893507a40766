/*
 * Drives BeginnerGuidanceActivity through its four pager pages and checks which answers leave the
 * app. The first test starts the guide as after a login, against a mock server whose guide-info
 * reply offers a subject step and one source item, and reads the request bodies. The second uses
 * the SDK's local backend: it registers a user with a school, opens Home, reaches the guide from
 * Mine, and reads the answers the backend stored. next collects requests into a shared list and
 * looks them up by path prefix. waitForPage waits until the pager has settled on a page. tap finds
 * a control by its string resource.
 */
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.BoundServices;
import app.cylania.Finger;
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
import app.cylania.widget.dialog.common.DeviceCheckDialog;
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

/** The beginner guide, as PerfectInformation opens it, sends the identity and the institution/subject answers, then goes home. */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuidanceActivityTest {
    /**
     * The opening of every reply. Each body appended after it closes it with one more brace.
     */
    private static final String OK = "{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":";

    @Test
    public void identityAndInstitutionAnswersAreSentAndGuideEndsAtHome() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        // The current user's uid, as NeuApiUtils reports it.
        long uid = NeuApiUtils.getInstance().getMySelfUId();
        // The guided mark is cleared so the guide runs as for a new user. The assertions that
        // follow show that opening it records the mark, while getHasGuided stays false for this
        // run.
        BeginnerGuidanceUtils.INSTANCE.removeGuided(uid);
        MockWebServer server = LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The guide-info reply shows no recharge, asks for the subject step and offers one
                // source, "Friend" with value 3. That is the item tapped on the school page and
                // the 3 expected in the answers.
                String body = request.getPath().contains("getAdminNoviceGuideInfo")
                        ? "{\"hasRecharged\":false,\"showSelectSubjectStep\":true,\"sourceItems\":[{\"label\":\"Friend\",\"value\":3}]}"
                        : "true";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(OK + body + "}");
            }
        });
        // Marks the start as coming from a manual login, not an auto-login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginnerGuidanceActivity.class)
                .putExtra("KEY_IS_FROM_LOGIN", true).putExtra("KEY_IS_AUTO_LOGIN", false);
        BeginnerGuidanceActivity guide = Robolectric.buildActivity(BeginnerGuidanceActivity.class, intent).setup().get();
        assertFalse(guide.getHasGuided());
        assertTrue(BeginnerGuidanceUtils.INSTANCE.hadGuided(uid));

        // The user picks "team" (identity 4) and goes on.
        BeginnerGuidanceSelectIdentityLayout identity = waitForPage(guide, 0);
        tap(identity, R.string.beginner_guidance_identity_team);
        tap(identity, R.string.next_step);
        assertEquals(4, new JSONObject(next(server, "/edu_appserver/userprofile/selectIdentity").getBody().readUtf8()).getInt("identity"));
        // The guide fetches the guide info after selectIdentity; waiting for it ensures the school
        // page has its source list.
        next(server, "/edu_appserver/userprofile/getAdminNoviceGuideInfo");

        // The institution and subject page follows: 1V1, maths, heard of it from a friend.
        BeginnerGuidanceSelectSchoolLayout school = waitForPage(guide, 1);
        // Tapping "1V1", maths and "Friend" should yield institutions [1], subjects [2] and source
        // 3 in the request below.
        Finger.tap(school, "1V1");
        tap(school, R.string.beginner_guidance_subject_maths);
        Finger.tap(school, "Friend");
        tap(school, R.string.next_step);
        JSONObject answers = new JSONObject(next(server, "/edu_appserver/userprofile/selectInstitutionAndSubject").getBody().readUtf8());
        assertEquals("[1]", answers.getJSONArray("institutions").toString());
        assertEquals("[2]", answers.getJSONArray("subjects").toString());
        assertEquals(3, answers.getInt("source"));

        // On the next plain page "think about it later" ends the guide, and the new user lands at home.
        BeginnerGuidanceBasicLayout plain = waitForPage(guide, 2);
        tap(plain, R.string.guide_next_page);
        BeginnerGuidanceBasicLayout last = waitForPage(guide, 3);
        // The step onto the last page plays the guide's closing clip.
        assertEquals(1, guide.getOutroPlayer().getMediaItemCount());
        tap(last, R.string.beginner_guidance_think_about_later);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Requests taken from the server but not yet matched are kept here, so a request that arrives
     * before the call looking for it is not lost. The list is static and never cleared.
     */
    private static final java.util.List<RecordedRequest> seen = new java.util.ArrayList<>();

    private static RecordedRequest next(MockWebServer server, String path) throws InterruptedException {
        // The guide's coroutines start on the main thread: let it run while waiting.
        for (int i = 0; i < 100; i++) {
            // Runs the main looper before each 50 ms poll, so coroutines waiting there can go on
            // and send their requests. The loop makes at most 100 rounds.
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = server.takeRequest(50, TimeUnit.MILLISECONDS);
            if (request != null) seen.add(request);
            // Returns the first request ever seen whose path starts with the prefix, including
            // requests seen in earlier calls.
            for (RecordedRequest r : seen) if (r.getPath().startsWith(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V waitForPage(BeginnerGuidanceActivity guide, int index) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // Pages change by a smooth scroll, which runs on animation frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // ViewPager2 holds its pages in an inner RecyclerView, which is its first child.
            RecyclerView pages = (RecyclerView) guide.getBinding().vp2.getChildAt(0);
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(index);
            // A page counts as shown only when it is the current item, the scroll has stopped and
            // its view holder is laid out. Otherwise a mid-scroll tap could land on the wrong
            // page.
            if (guide.getBinding().vp2.getCurrentItem() == index && pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                    && holder != null) {
                // The cast is to whatever layout type the caller assigns. A wrong index or type
                // fails there with a ClassCastException.
                return (V) holder.itemView;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page " + index + " not shown");
    }

    /** A finger on the page's control that shows this word (Finger waits a second first; the guide's buttons ignore taps within 500 ms of the last). */
    private static void tap(View page, int word) {
        Finger.tap(page, page.getContext().getString(word));
    }

    /**
     * An institution's head opens the guide from Mine's "Beginner guide"; the institution/subject page shows
     * its lists and Next, the answers reach the backend stand-in, and "Later" ends the guide.
     */
    @Test
    public void institutionHeadFromMineAnswersTheSchoolPageAndEnds() throws Exception {
        // The SDK host's in-process backend, which both serves the app's calls and keeps the
        // accounts the assertions read.
        LocalBackend backend = SdkHost.backend();
        ActivityManager.activityStack = null;
        ConstantUtils.isFirstGotoHomeAct = false;
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric answer bindService with this component name and a null binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        // Registers a user with the backend. The returned object carries the uid and ntoken used
        // below.
        JsonObject head = LiveClass.register(backend);
        // Gives the user a school, the setup for the institution-head case.
        LiveClass.call(backend, head, "/edu_appserver/school/abroadAddSchool", "{\"name\":\"Maple\",\"verifyDomestic\":true}");
        // The app's account manager takes this user's token and uid, so Home's calls reach the
        // backend as this user.
        AccountManager.Companion.getInstance().setNToken(head.get("ntoken").getAsString());
        AccountManager.Companion.getInstance().setUid(head.get("uid").getAsLong());
        // The guided mark is cleared so Mine's entry opens the full guide.
        BeginnerGuidanceUtils.INSTANCE.removeGuided(head.get("uid").getAsLong());
        // Server clock in step with the device, as a login reply sets it (else the date dialog heads the queue).
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's fragments are searched for the device-check dialog, which is put off so it does
        // not cover the tabs.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Home first offers the device check, which the user puts off.
            if (f instanceof DeviceCheckDialog) tap(((DeviceCheckDialog) f).getDialog().getWindow().getDecorView(), R.string.set_dialog_notifiction_no);
        }
        tap(home.getWindow().getDecorView(), R.string.mine);   // the user picks the Me tab
        View mine = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = f.getView();
        // An effectively final copy for the lambda below.
        View mineView = mine;
        // Waits until Mine shows the beginner-guide entry, which may depend on data loaded after
        // the tab opens.
        LiveClass.waitFor(() -> Finger.find(mineView, app.getString(R.string.beginner_guide)) != null);
        // Empties the queue of screens started so far, so the next read sees only the one the
        // guide entry starts.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        tap(mine, R.string.beginner_guide);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BeginnerGuidanceActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records started intents, so the guide is built here from the captured
        // one.
        BeginnerGuidanceActivity guide = Robolectric.buildActivity(BeginnerGuidanceActivity.class, opened).setup().get();

        BeginnerGuidanceSelectIdentityLayout identity = waitForPage(guide, 0);
        tap(identity, R.string.beginner_guidance_identity_institution_header);   // identity 5
        tap(identity, R.string.next_step);
        BeginnerGuidanceSelectSchoolLayout school = waitForPage(guide, 1);
        Finger.tap(school, "1V1");
        tap(school, R.string.beginner_guidance_subject_maths);
        tap(school, R.string.next_step);
        BeginnerGuidanceBasicLayout plain = waitForPage(guide, 2);
        // The backend's record of the user's guide answers. It fills as requests arrive from other
        // threads, so the loop below waits up to about 5 s for the institutions.
        JsonObject answers = backend.accounts.user(head.get("uid").getAsLong()).guide;
        for (int i = 0; i < 100 && !answers.has("institutions"); i++) Thread.sleep(50);
        assertEquals(5, answers.get("identity").getAsInt());
        assertEquals("[1]", answers.get("institutions").toString());
        tap(plain, R.string.guide_next_page);
        tap(waitForPage(guide, 3), R.string.beginner_guidance_think_about_later);
        // "Later" on the last page finishes the guide.
        assertTrue(guide.isFinishing());
    }
}
