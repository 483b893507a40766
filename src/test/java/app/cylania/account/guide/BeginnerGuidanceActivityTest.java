package app.cylania.account.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.cylania.BoundServices;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.BeginnerGuidanceUtils;
import app.cylania.utils.NeuApiUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 21: the beginner guide, as PerfectInformation opens it, starts on the identity page and marks the user as guided. */
@RunWith(RobolectricTestRunner.class)
public class BeginnerGuidanceActivityTest {

    @Test
    public void firstOpenShowsIdentityPageAndMarksUserGuided() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
        long uid = NeuApiUtils.getInstance().getMySelfUId();
        BeginnerGuidanceUtils.INSTANCE.removeGuided(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeginnerGuidanceActivity.class)
                .putExtra("KEY_IS_FROM_LOGIN", true).putExtra("KEY_IS_AUTO_LOGIN", false);
        BeginnerGuidanceActivity guide = Robolectric.buildActivity(BeginnerGuidanceActivity.class, intent).setup().get();
        assertFalse(guide.getHasGuided());
        assertTrue(BeginnerGuidanceUtils.INSTANCE.hadGuided(uid));
        assertEquals(1, guide.getBinding().vp2.getAdapter().getItemCount());
    }
}
