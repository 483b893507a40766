package app.cylania.account.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.R;
import app.cylania.utils.NewSpUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 38 (general settings) and 39 (change language). */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {

    @Test
    public void switchesAreStoredAndLanguageRowOpensLanguageScreen() {
        Application app = RuntimeEnvironment.getApplication();
        GeneralSettingsActivity activity = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        activity.findViewById(R.id.switchAutoSaveWB).performClick();
        activity.findViewById(R.id.switchEyeMode).performClick();
        assertTrue(NewSpUtils.getBoolean("is_auto_save_wb"));
        assertTrue(NewSpUtils.getBoolean("is_eye_care"));
        activity.findViewById(R.id.llLanguage).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AccChangeLanguageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pickingALanguageStoresItAndAsksToRestart() {
        AccChangeLanguageActivity activity = Robolectric.buildActivity(AccChangeLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvLanguage);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, NewSpUtils.getInt("locale_language"));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertEquals(app.cylania.utils.CountryJsonParse.getLanguageList(settings).get(1).content, ((android.widget.TextView) settings.findViewById(R.id.aboutLanguage)).getText().toString());
    }
}
