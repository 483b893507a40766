/*
 * Click handler that reports a leave to the dialog's listener with the checkbox state, without
 * closing the dialog itself.
 */
package app.cylania.widget.dialog.common;

import android.view.View;

/**
 * 点击后回调离开，并带上勾选状态
 */
public final class LeaveClickListener implements View.OnClickListener {
    public final LeaveClassDialog dialog;

    public LeaveClickListener(LeaveClassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.listener != null) {
            // Defaults to false when the dialog has no checkbox.
            boolean isChecked = false;
            if (dialog.checkBox != null) isChecked = dialog.checkBox.isChecked();
            dialog.listener.onLeave(isChecked);
        }
    }
}
