package unnamed;

import app.cylania.utils.ActivityManager;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.LogUtils;

/**
 * The only button of the "joining failed too often" dialog: the app exits.
 */
public final class KillAppClickListener implements DialogUtils.IDialogBtnListener {
    @Override
    public void onSure() {
        LogUtils.i("DialogManager", "[KillApp] exit app");
        ActivityManager.instance().exitApp();
    }
}
