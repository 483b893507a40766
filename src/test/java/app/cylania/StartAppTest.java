package app.cylania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.cylania.base.NeukoEnvironment;
import app.cylania.utils.NewSpUtils;
import backend.LocalBackend;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program as a device does: the launcher intent from the manifest, the manifest's
 * Application, then every activity the app itself starts, with the main looper running. Prints the
 * activity in front and the texts on screen, and saves target/start.png. The app's server is the
 * backend stand-in, started here on 127.0.0.1, or the one -Dcylania.server=URL names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartAppTest.PHONE)
public class StartAppTest {
    /** The host's screen: a phone's, held sideways as the class screen wants it (the class tests use it too). */
    public static final String PHONE = "w840dp-h400dp-land-xxhdpi";

    @Test
    public void newUserLandsOnLoginWithConsentDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CylaNiaApp.class, app.getClass());
        BoundServices.bindAll(app);
        allowPermissions(app);
        // A phone's own Android ID, a new one each start, so that two app instances, each started by its own command, are two phones.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, String.format("%016x", new Random().nextLong()));
        // As on a device, the screen's frames come as the clock reaches them (Robolectric's own move it a frame on for each
        // frame asked for, so an animation, a raised hand's countdown ring, drove the app's clock ahead of real time).
        ShadowChoreographer.setPaused(true);
        String server = System.getProperty("cylania.server", "");
        if (server.isEmpty()) server = LocalBackend.start("127.0.0.1", 0).url();
        NewSpUtils.saveData(NeukoEnvironment.KEY_SERVER_URL, server);
        NeukoEnvironment.instance().initEnvironment();
        System.out.println("Server: " + server);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(intent);
        Activity front = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            front = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(front.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("Activity in front: " + front.getClass().getName());
        System.out.println("Dialog showing: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
        System.out.println("Texts on screen: " + texts);
        saveScreen(front, dialog, new File("target/start.png"));
        assertEquals("app.cylania.account.login.ui.LoginActivity", front.getClass().getName());
        assertNotNull(dialog);
    }

    /**
     * The host's user allows what the app asks for: the runtime permissions its manifest requests
     * (Robolectric has no permission dialog to answer).
     */
    public static void allowPermissions(Application app) throws Exception {
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    private static void collectTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static void saveScreen(Activity activity, Dialog dialog, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            if ((dialog.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * dialog.getWindow().getAttributes().dimAmount), 0, 0, 0));
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * The host's Debug as a device has it: stopping method tracing that was never started does
     * nothing (Robolectric's refuses). The class screen stops it when it closes. Every test gets it
     * (robolectric.properties).
     */
    @Implements(Debug.class)
    public static class DeviceDebug extends ShadowDebug {
        @Implementation
        protected static void stopMethodTracing() {
            try {
                ShadowDebug.stopMethodTracing();
            } catch (RuntimeException notStarted) {
                // a device logs it and goes on
            }
        }
    }
}
