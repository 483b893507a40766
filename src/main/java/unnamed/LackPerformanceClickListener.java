package unnamed;

import app.cylania.utils.DialogUtils;
import app.cylania.videoclass.view.calssVideo.manage.DialogManager;

/**
 * Buttons of the "device lacks performance, close the camera?" dialog, handed to the manager's
 * result callback.
 */
public final class LackPerformanceClickListener implements DialogUtils.IDialogBtnListener {
    private final DialogManager manager;

    public LackPerformanceClickListener(DialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        if (manager.dialogResultCallback != null) {
            manager.dialogResultCallback.showLackPerformanceCancel();
        }
    }

    @Override
    public void onSure() {
        if (manager.dialogResultCallback != null) {
            manager.dialogResultCallback.showLackPerformanceSure();
        }
    }
}
