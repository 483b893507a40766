package unnamed;

import android.view.View;

import app.cylania.utils.ActivityManager;

/**
 * The button of the "language changed" dialog: the app restarts so the new language applies
 * everywhere.
 */
public final class ExitLanguageClickListener implements View.OnClickListener {
    public static final ExitLanguageClickListener INSTANCE = new ExitLanguageClickListener();

    private ExitLanguageClickListener() {
    }

    @Override
    public void onClick(View v) {
        ActivityManager.instance().restartApp();
    }
}
