package unnamed;

import android.view.View;

import app.cylania.base.dialog.BaseMessageDialog;

/**
 * A button of a BaseMessageDialog (kind 1 positive, 0 negative): the caller's listener runs, then
 * the dialog closes.
 */
public final class ButtonClickWrapper implements View.OnClickListener {
    private final BaseMessageDialog dialog;
    private final View.OnClickListener listener;
    private final int kind;

    public ButtonClickWrapper(BaseMessageDialog dialog, View.OnClickListener listener, int kind) {
        this.dialog = dialog;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dialog.dismiss();
    }
}
