/*
 * RxTimer action that, when the timer fires, hides the recording tip dialog if it is still shown.
 */
package unnamed;

import android.view.View;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.widget.dialog.common.RecordTipDialog;

/**
 * Hides the recording tip 3 s after it was shown.
 */
public final class RecordTipTimerTask implements RxTimer.RxAction {
    private final RecordTipDialog dialog;

    public RecordTipTimerTask(RecordTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void action(long number) {
        // isShowIng returns a Boolean object; Boolean.TRUE.equals counts null as not shown instead
        // of failing on unboxing.
        if (Boolean.TRUE.equals(dialog.isShowIng())) {
            dialog.dismiss(View.INVISIBLE);
        }
    }
}
