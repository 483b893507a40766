package unnamed;

import app.cylania.utils.ActivityManager;
import app.cylania.utils.DialogUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.view.calssVideo.manage.DialogManager;

/**
 * Buttons of the "system camera failed" dialog: continue keeps the class running, close exits the
 * app so the camera is released.
 */
public final class CameraInitFailClickListener implements DialogUtils.IDialogBtnListener {
    private final DialogManager manager;

    public CameraInitFailClickListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        LogUtils.i("DialogManager", "[KillApp] camera init fail, continue");
    }

    @Override
    public void onSure() {
        LogUtils.i("DialogManager", "[KillApp] camera init fail, exit app");
        manager.unBinder();
        ActivityManager.instance().exitApp();
    }
}
