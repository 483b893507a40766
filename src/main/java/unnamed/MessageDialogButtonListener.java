package unnamed;

import android.view.View;

import app.cylania.base.dialog.BaseMessageDialog;
import app.cylania.utils.DialogUtils;

/**
 * Buttons of the DialogUtils message dialogs (the dialog itself closes after the click). Kind 0
 * is the left (cancel) button of the two-button dialog; kind 1 its right button and kinds 2 to 4
 * the single button of the one-button dialogs, which confirm.
 */
public final class MessageDialogButtonListener implements View.OnClickListener {
    private final BaseMessageDialog dialog;
    private final DialogUtils.IDialogBtnListener listener;
    private final int kind;

    public MessageDialogButtonListener(BaseMessageDialog dialog, DialogUtils.IDialogBtnListener listener, int kind) {
        this.dialog = dialog;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (kind == 0) {
            listener.onCancel();
        } else {
            listener.onSure();
        }
    }
}
