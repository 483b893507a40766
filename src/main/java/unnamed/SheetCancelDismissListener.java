package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cylania.utils.DialogUtils;

/**
 * Dismissal of the photo sheet of DialogUtils.showBottomSheetDialog: reports whether it was
 * closed without choosing an option.
 */
public final class SheetCancelDismissListener implements DialogInterface.OnDismissListener {
    private final DialogUtils.OnBottomSheetCancelListener listener;
    private final AtomicBoolean isCancel;

    public SheetCancelDismissListener(DialogUtils.OnBottomSheetCancelListener listener, AtomicBoolean isCancel) {
        this.listener = listener;
        this.isCancel = isCancel;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel(isCancel.get());
        }
    }
}
