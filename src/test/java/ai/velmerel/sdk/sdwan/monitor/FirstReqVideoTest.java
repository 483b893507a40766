/*
 * Checks that a remote camera going off clears the first-frame requests pending for that uid.
 */
package ai.velmerel.sdk.sdwan.monitor;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First-frame timing per remote uid. */
@RunWith(RobolectricTestRunner.class)
public class FirstReqVideoTest {

    @Test
    public void requestAfterCameraOffDroppedTheOnlyPendingOneIsTimed() throws Exception {
        FirstReqVideo frv = new FirstReqVideo();
        frv.callFirstFrame(42L);
        frv.callFirstFrame(42L);
        // Two requests for uid 42 were pending; the report counts only the one made after this,
        // and its frame.
        frv.onCameraOff(42L);
        frv.callFirstFrame(42L);
        frv.receiveFirstFrame(42L);
        JSONObject jo = frv.getFirstReqVideo();
        assertEquals(1, jo.getInt("request"));
        assertEquals(1, jo.getInt("success"));
    }
}
