package unnamed;

import android.view.View;

import app.cylania.base.dialog.BaseMessageDialog;

/**
 * A button that only closes its BaseMessageDialog (kind 0: the default single button, kind 1: the
 * button of DialogUtils.showOneButtonDialog).
 */
public final class DialogNegativeClickListener implements View.OnClickListener {
    private final BaseMessageDialog dialog;
    private final int kind;

    public DialogNegativeClickListener(BaseMessageDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
