package app.cylania;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.cylania.account.login.ui.LoginActivity;
import app.cylania.account.login.ui.plg.CreateOrganizationActivity;
import app.cylania.account.usercenter.ui.AboutUsActivity;
import app.cylania.account.usercenter.ui.ContactUsActivity;
import app.cylania.account.usercenter.ui.GeneralSettingsActivity;
import app.cylania.course.ui.BookClassRoomActivity;
import app.cylania.course.ui.MainFragment;
import app.cylania.course.ui.QuickStartCourseActivity;
import app.cylania.home.HomeActivity;
import app.cylania.utils.NewSpUtils;
import app.cylania.videoclass.activity.EquipmentDetectionActivity;
import app.cylania.videoclass.module.AllPermissionEntity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens out of class show a word on each control a user taps (a button, a switch, a row):
 * home with its tiles and first-run device-check prompt, booking and quick start, about us, general
 * settings, contact us, creating an organization, log in, equipment detection.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {

    @Test
    public void controlsOnTheScreensShowWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundServices.bindAll(app);
        ConstantUtils.isFirstGotoHomeAct = false;
        ConstantUtils.setDifferTime(System.currentTimeMillis());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, "unbound"), null);
        NewSpUtils.saveData("is_open_teacher", true);
        LocalServer.use(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                String body = path.endsWith("system/images") ? "{\"images\":[],\"audios\":[]}"
                        : path.endsWith("findInfoInHome") ? "{\"classroomInfo\":{\"quick\":true,\"prearranged\":true,\"experience\":true}}"
                        : path.endsWith("existAliveSession") ? "false" : "{}";
                return new MockResponse().setHeader("Content-Type", "application/json")
                        .setBody("{\"responseHeader\":{\"status\":200,\"msg\":\"ok\"},\"response\":" + body + "}");
            }
        });
        List<String> wordless = new ArrayList<>();
        for (Class<? extends Activity> screen : List.of(HomeActivity.class, BookClassRoomActivity.class, QuickStartCourseActivity.class,
                AboutUsActivity.class, GeneralSettingsActivity.class, ContactUsActivity.class, CreateOrganizationActivity.class,
                LoginActivity.class, EquipmentDetectionActivity.class)) {
            Intent intent = new Intent(app, screen).putExtra("CREATE_CLASS_ALL_PERMISSION", new AllPermissionEntity());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View root = activity.getWindow().getDecorView();
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Home: its own tab, and the dialogs over it.
                if (f instanceof MainFragment) root = f.getView();
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), f.getClass().getSimpleName(), wordless);
                }
            }
            collect(root, screen.getSimpleName(), wordless);
        }
        assertEquals(List.of(), wordless);
    }

    /** Adds each shown control (a view that takes taps) that has no word on it nor an icon in it. */
    private static void collect(View view, String screen, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if ((view.hasOnClickListeners() || view instanceof CompoundButton && view.isClickable()) && !(view instanceof ImageView) && !hasWord(view)) {
            out.add(screen + ":" + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), screen, out);
        }
    }

    private static boolean hasWord(View view) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return true;
        if (view instanceof EditText && ((EditText) view).getHint() != null) return true;
        if (view instanceof ImageView) {
            Drawable icon = ((ImageView) view).getDrawable();
            return icon != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasWord(((ViewGroup) view).getChildAt(i))) return true;
        }
        return false;
    }
}
