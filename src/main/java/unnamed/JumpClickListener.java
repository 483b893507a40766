/*
 * Click listener that forwards the click and its View to one of four static JumpActivity handlers.
 * The action fixed at construction picks the handler.
 */
package unnamed;

import android.view.View;

import app.cylania.jump.JumpActivity;

public final class JumpClickListener implements View.OnClickListener {
    public final int action;
    public final JumpActivity activity;

    public JumpClickListener(JumpActivity jumpActivity, int action) {
        this.action = action;
        this.activity = jumpActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                JumpActivity.exitOnDeviceCheckClick(this.activity, view);
                return;
            }
            case 1: {
                JumpActivity.retryPermissionOnClick(this.activity, view);
                return;
            }
            case 2: {
                JumpActivity.recheckPermissionOnClick(this.activity, view);
                return;
            }
            // Any action other than 0, 1 or 2 falls here, including negative values.
            default: {
                JumpActivity.checkPermissionOnGotIt(this.activity, view);
                return;
            }
        }
    }
}
