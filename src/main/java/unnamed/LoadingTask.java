package unnamed;

import app.cylania.videoclass.view.answer.tool.LoadingDialogUtil;

/**
 * LoadingDialogUtil's work on the UI thread: kind 0 shows the loading dialog, 1 dismisses it.
 */
public final class LoadingTask implements Runnable {
    private final LoadingDialogUtil util;
    private final int kind;

    public LoadingTask(LoadingDialogUtil util, int kind) {
        this.util = util;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (util.loadingDialog == null) {
            return;
        }
        if (kind == 0) {
            util.loadingDialog.show();
        } else {
            util.loadingDialog.dismiss();
            util.loadingDialog = null;
        }
    }
}
