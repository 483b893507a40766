/*
 * Opens the push-message activity with a notification body built like an offline push and checks
 * where the nkcTypeCode in its router URL sends it. A 2002 with no activity stack starts the
 * splash screen and leaves the code and the decoded task URL in static fields. An unknown 1999
 * starts nothing and leaves the code at -1. Both cases close the activity.
 */
package app.cylania.umeng_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.cylania.ConstantUtils;
import app.cylania.account.SplashActivity;
import app.cylania.utils.ActivityManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offline push opened from the notification is routed by its nkcTypeCode. */
@RunWith(RobolectricTestRunner.class)
public class UmengMessageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // These statics outlive a test, so each test starts with no activity stack and no pending
        // push code.
        ActivityManager.activityStack = null;
        ConstantUtils.pushMsgCode = -1;
        app = RuntimeEnvironment.getApplication();
    }

    private UmengMessageActivity open(String routerUrl) throws Exception {
        // The router URL sits two JSON strings deep: it is a string field of an object that is
        // itself serialized into the custom string.
        String custom = new JSONObject().put("neuclass", new JSONObject().put("neuclassRouterUrl", routerUrl).toString()).toString();
        String body = new JSONObject().put("msg_id", "m1").put("display_type", "notification")
                .put("body", new JSONObject().put("custom", custom)).toString();
        Intent intent = new Intent(app, UmengMessageActivity.class)
                .putExtra(UmengMessageActivity.KEY_FROM_ONLINE, true).putExtra("body", body);
        return Robolectric.buildActivity(UmengMessageActivity.class, intent).setup().get();
    }

    @Test
    public void homeworkPushWithoutHomeStartsTheAppAndKeepsTheTask() throws Exception {
        UmengMessageActivity activity = open("cylania://push?nkcTypeCode=2002&taskUrl=https%3A%2F%2Ftask.test%2Fw1");
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2002, ConstantUtils.pushMsgCode);
        // The percent-encoded taskUrl parameter comes back decoded.
        assertEquals("https://task.test/w1", ConstantUtils.pushMsgTaskUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPushTypeOpensNothing() throws Exception {
        UmengMessageActivity activity = open("cylania://push?nkcTypeCode=1999");
        // An empty queue means no screen was started for the unknown type.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1, ConstantUtils.pushMsgCode);
        assertTrue(activity.isFinishing());
    }
}
