package unnamed;

import android.app.Dialog;
import android.view.View;

import app.cylania.utils.DialogUtils;

/**
 * Buttons of the DialogUtils centre and right-button dialogs. Every click closes the dialog, then
 * tells the listener (if any) which button it was. Kinds 0 and 2 are the close icon, 1 and 3 the
 * negative button, 4 and 6 the positive button; 5 and 8 the dismiss icon and 7 and 9 the single
 * button of the centre dialogs.
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DialogUtils.IDialogBtnListener listener;
    private final int kind;

    public DialogButtonClickListener(Dialog dialog, DialogUtils.IDialogBtnListener listener, int kind) {
        this.dialog = dialog;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        switch (kind) {
            case 0:
            case 2:
            case 5:
            case 8:
                listener.close();
                break;
            case 1:
            case 3:
                listener.onCancel();
                break;
            default:
                listener.onSure();
                break;
        }
    }
}
