package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.cylania.base.dialog.BottomSheetDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.utils.DialogUtils;

/**
 * Options of DialogUtils.showBottomSheetDialog: kind 0 takes a photo, kind 1 picks one from the
 * album, both for the request code the sheet was opened with. Choosing an option clears the
 * cancel flag that the dismiss listener reports.
 */
public final class PhotoOptionClickListener implements OptionClickListener {
    private final AtomicBoolean isCancel;
    private final BottomSheetDialog dialog;
    private final Context context;
    private final int kind;

    public PhotoOptionClickListener(AtomicBoolean isCancel, BottomSheetDialog dialog, Context context, int kind) {
        this.isCancel = isCancel;
        this.dialog = dialog;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(int index) {
        isCancel.set(false);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        if (kind == 0) {
            DialogUtils.takePhoto((FragmentActivity) context, DialogUtils.pendingPhotoRequest);
        } else {
            DialogUtils.choosePhoto((FragmentActivity) context, DialogUtils.pendingPhotoRequest);
        }
    }
}
