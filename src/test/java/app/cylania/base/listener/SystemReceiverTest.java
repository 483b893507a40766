/*
 * Builds the login screen and fakes connectivity changes by swapping the active network in the
 * shadow ConnectivityManager and then broadcasting CONNECTIVITY_ACTION. After each broadcast it
 * checks the no-network banner. The network that was active at the start is kept so the restored
 * case can put it back.
 */
package app.cylania.base.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import app.cylania.BoundServices;
import app.cylania.R;
import app.cylania.account.login.ui.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Network state: the screen's SystemReceiver reports a lost and a restored network to the screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiverTest {

    @Test
    public void lostAndRestoredNetworkToggleNoNetworkBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View banner = login.findViewById(R.id.layoutNoNet);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // May be null under Robolectric; in that case the restore step below builds a connected
        // Wi-Fi network.
        NetworkInfo wifi = cm.getActiveNetworkInfo();

        // No active network stands for the lost case.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so the looper is idled before the banner is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
