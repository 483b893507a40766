/*
 * Manages one LoadingDialog at a time. showLoading closes any earlier dialog, builds a new one
 * with the message and cancel flag, and hands the show step to a LoadingTask on the UI thread.
 * dismissLoading posts the matching task.
 */
package app.cylania.videoclass.view.answer.tool;

import android.app.Activity;
import android.content.Context;

import app.cylania.base.dialog.LoadingDialog;
import app.cylania.utils.ThreadUtil;

import unnamed.LoadingTask;

/**
 * loading dialog
 */
public class LoadingDialogUtil {

    public LoadingDialog loadingDialog;

    /**
     * Returns a fresh object on each call, not a shared one.
     */
    public static LoadingDialogUtil getInstance() {
        return new LoadingDialogUtil();
    }

    public void showLoading(Context context, boolean cancelable, String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // The context must be an Activity.
        loadingDialog = new LoadingDialog((Activity) context);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        ThreadUtil.runOnUIThread(new LoadingTask(this, 0));
    }

    public void dismissLoading() {
        ThreadUtil.runOnUIThread(new LoadingTask(this, 1));
    }
}
