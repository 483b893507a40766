package unnamed;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import app.cylania.base.dialog.BaseDialog;

/**
 * Dismiss listener set through BaseDialog.setOnDismissListener: the dialog's own onDismiss runs
 * first, then the caller's listener, if any.
 */
public final class DismissCallbackWrapper implements DialogInterface.OnDismissListener {
    private final BaseDialog dialog;
    @Nullable
    private final DialogInterface.OnDismissListener listener;

    public DismissCallbackWrapper(BaseDialog dialog, @Nullable DialogInterface.OnDismissListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.onDismiss(d);
        if (listener != null) {
            listener.onDismiss(d);
        }
    }
}
