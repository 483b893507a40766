package app.cylania.utils;

import android.app.Activity;

import app.cylania.base.dialog.BaseMessageDialog;
import app.cylania.videoclass.view.timer.RxTimer;

/**
 * Per-second tick of the one-button dialog that closes itself: after the given number of seconds
 * the timer stops, the dialog is dismissed and the listener is told through close().
 */
public final class CountdownDialogAction implements RxTimer.RxAction {
    private final int second;
    private final RxTimer rxTimer;
    private final BaseMessageDialog dialog;
    private final DialogUtils.IDialogBtnListener listener;
    private final Activity context;

    public CountdownDialogAction(int second, RxTimer rxTimer, BaseMessageDialog dialog, DialogUtils.IDialogBtnListener listener, Activity context) {
        this.second = second;
        this.rxTimer = rxTimer;
        this.dialog = dialog;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void action(long number) {
        // number starts at 0, so the tick with number second - 1 comes after the full time.
        if (number + 1 < second) {
            return;
        }
        rxTimer.cancel();
        if (DialogUtils.isActivityAlive(context) && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.close();
        }
    }
}
