/*
 * Singleton helper, reached through instance(), that keeps at most one confirmation dialog.
 * showConfirmDialog dismisses any previous dialog before building a new one, and
 * dismissConfirmDialog both closes and forgets it. Player-saver work is handed to
 * ThreadUtil.runOnThread as task objects built with the button, context and state.
 */
package app.cylania.test;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.cylania.R;
import app.cylania.base.dialog.AlertDialog;
import app.cylania.utils.ThreadUtil;

import unnamed.LongChecks;
import unnamed.PlayerSaverStatusTask;
import unnamed.MultiTaskRunnable;
import unnamed.DispatchRunnable7;

public class Test {
    /**
     * The dialog currently owned, or null after dismissConfirmDialog.
     */
    public AlertDialog confirmDialog;

    public static Test instance() {
        return LongChecks.instance;
    }

    public void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so no stale dialog stays referenced.
        confirmDialog = null;
    }

    public void initPlayerSaver(Button button, Context context) {
        // A null context schedules nothing.
        if (context == null) {
            return;
        }
        ThreadUtil.runOnThread(new DispatchRunnable7(15, context, button));
    }

    public void setPlaySaverStatus(boolean optState,
            Context context, Button button) {
        ThreadUtil.runOnThread(new PlayerSaverStatusTask(4,this,button, context, optState));
    }

    public void showConfirmDialog(Activity activity, int messageId,
            View.OnClickListener onSureListener, View.OnClickListener onCancelListener) {
        // Null or finishing activities are skipped, since a dialog cannot be shown in a window
        // that is going away.
        if (activity != null && !activity.isFinishing()) {
            dismissConfirmDialog();
            confirmDialog = new AlertDialog(activity);
            confirmDialog.setTitle(activity.getString(R.string.tip));
            confirmDialog.setMessage(activity.getString(messageId));
            confirmDialog.setOnSureListener(onSureListener);
            confirmDialog.setOnCancelListener(onCancelListener);
            confirmDialog.show();
        }
    }

    public void switchPlayerSaver(Activity activity, Button button) {
        // Passes this helper, the activity, code 25 and the button to the task that runs on
        // ThreadUtil.
        ThreadUtil.runOnThread(new MultiTaskRunnable(this, activity, 25, button));
    }
}
