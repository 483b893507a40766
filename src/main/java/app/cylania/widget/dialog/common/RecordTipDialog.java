/*
 * Bubble tip that starts a delayed task whenever it is shown. Each show schedules a
 * RecordTipTimerTask, built with this dialog, on the dialog's RxTimer after 3000 ms. The text and
 * direction setters work as in the other bubble dialogs, and setText requires initView to have run
 * first.
 */
package app.cylania.widget.dialog.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.cylania.R;
import app.cylania.videoclass.view.BubbleLayout;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.widget.dialog.base.BaseLayerDialog;

import java.util.concurrent.TimeUnit;

import unnamed.RecordTipTimerTask;

public class RecordTipDialog extends BaseLayerDialog {
    public TextView     msgText;
    public BubbleLayout bubbleLayout;
    /**
     * One timer per dialog, reused by every show and cancelled in dismiss.
     */
    public final RxTimer timer = new RxTimer();

    public RecordTipDialog(Context context) {
        super(context);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void dismiss(int event) {
        super.dismiss(event);
        // The timer is cancelled only for dismiss events GONE and INVISIBLE, after the base
        // dismiss. Other events leave a pending task running.
        if (event == View.GONE || event == View.INVISIBLE) {
            timer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.vclass_record_dialog_tip_layout;
    }

    @Override
    public void initView(View view) {
        msgText = view.findViewById(R.id.recordTipMsg);
        bubbleLayout = view.findViewById(R.id.recordTipLayout);
    }

    public void setText(String msg) {
        msgText.setText(msg);
    }

    public void setStartDirection(int direction) {
        if (bubbleLayout != null) {
            bubbleLayout.setStartDirection(direction);
        }
    }

    public void setDirectionAndOff(int direction, int off) {
        // A no-op until initView binds the bubble. The third argument is always false.
        if (bubbleLayout != null) {
            bubbleLayout.setDirectionAndOff(direction, off, false);
        }
    }

    @Override
    public void show() {
        super.show();
        // Scheduled after super.show(), so the 3000 ms delay is counted from the moment the dialog
        // is shown.
        timer.timer(3000L, TimeUnit.MILLISECONDS, new RecordTipTimerTask(this));
    }
}
