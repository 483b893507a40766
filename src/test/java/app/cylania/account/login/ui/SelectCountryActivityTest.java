package app.cylania.account.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import app.cylania.BoundServices;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.databinding.AccActivityLoginBinding;
import app.cylania.utils.ActivityManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Pick a country/region code from Login; the pick comes back to Login over RxBus. */
@RunWith(RobolectricTestRunner.class)
public class SelectCountryActivityTest {

    @Before
    public void bindServices() throws Exception {
        ActivityManager.activityStack = null;
        BoundServices.bindAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchedCountryCodeReachesLogin() {
        AccActivityLoginBinding login =
                Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get().getBinding();
        // The screen first asks for consent to the service and privacy terms, in a dialog over it.
        Finger.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getRoot().getContext().getString(R.string.agree));
        // The user taps the country code shown beside the phone number.
        Finger.tap(login.getRoot(), login.tvCountryOrRegion.getText().toString());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, intent).setup().get();
        select.getBinding().etSearchInput.setText("france");
        assertEquals(1, select.adapter.getData().size());
        Finger.idle(100);   // the filtered list is laid out
        Finger.tap(select.getBinding().rvCountry, "France");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+33", login.tvCountryOrRegion.getText().toString());
        ShadowActivity shadow = shadowOf(select);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("33", shadow.getResultIntent().getStringExtra("code"));
    }
}
