package unnamed;

import app.cylania.utils.ActivityManager;

/**
 * Holds the single ActivityManager, created when this holder class is first loaded.
 */
public final class ActivityManagerHolder {
    public static final ActivityManager INSTANCE = new ActivityManager();
}
