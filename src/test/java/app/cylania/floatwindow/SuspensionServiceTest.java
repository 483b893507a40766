/*
 * Checks that asking SuspensionAdapter to open the floating window while in class, with overlay
 * permission denied, adds no window and shows a toast instead. bind() binds SuspensionService
 * through SuspensionServiceConnection and idles the main looper so the connection callback can
 * store the service in the field. overlays() reads the views held by the shadow window manager, so
 * window counts before and after the call can be compared. After each test, leave() dismisses the
 * singleton window and clears the static in-class flag.
 */
package app.cylania.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.videoclass.LiveClassTestSupport;
import app.cylania.videoclass.module.UserData;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Leaving the class screen while in class shows the floating mini window through the
 * bound SuspensionService, as the class screen binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class SuspensionServiceTest {
    /**
     * The host context is used for binding, for the window service and for the expected strings,
     * so all three refer to the same context.
     */
    private final LiveClassTestSupport.Host host = LiveClassTestSupport.host();
    private SuspensionService service;

    /** Binds the service the way the class screen does and returns it from the binder. */
    private SuspensionService bind() throws Exception {
        app.cylania.BoundServices.bindAll(RuntimeEnvironment.getApplication());
        host.bindService(new Intent(host, SuspensionService.class), new SuspensionServiceConnection(new SuspensionServiceConnection.ConnectionListener() {
            @Override public void onConnected(IBinder binder) { service = (SuspensionService) ((SuspensionBinder) binder).getService(); }
            @Override public void unConnected() { service = null; }
        }), Context.BIND_AUTO_CREATE);
        // onConnected is delivered on the main looper; without this idle the method would return
        // the field while it is still null.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private List<View> overlays() {
        // Shadow.extract gives the Robolectric shadow of the window manager, whose getViews lists
        // the views currently added to it.
        return ((ShadowWindowManagerImpl) Shadow.extract(host.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static UserData me() {
        // The user whose window would open: uid 7 with the camera off.
        UserData me = new UserData();
        me.setUid(7L);
        me.setOpenCamera(false);
        return me;
    }

    @After
    public void leave() {
        // Both the singleton window and ConstantUtils.isInClass live on across tests in the same
        // process, so they are reset here.
        SuspensionView.getInstance().dismissWindow();
        ConstantUtils.isInClass = false;
    }

    /** Without overlay permission the user is told, and no window is added. */
    @Test
    public void noPermissionTellsUserAndAddsNoWindow() throws Exception {
        ConstantUtils.isInClass = true;
        ShadowSettings.setCanDrawOverlays(false);
        // The count is taken first, so overlays left by other code do not affect the comparison.
        int before = overlays().size();
        SuspensionAdapter.instance().openSuspensionByUidAndCamera(host, bind(), me());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, overlays().size());
        // The cast expects a toast whose view is a TextView; the text is also used as the assert
        // message, so a mismatch shows what was actually shown.
        String told = ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
        // Either of the two note strings is accepted, since the app may show either one.
        assertTrue(told, told.equals(host.getString(R.string.float_window_note)) || told.equals(host.getString(R.string.float_window_note_for_11)));
    }
}
