package unnamed;

import android.content.Context;

import app.cylania.base.dialog.BottomSheetDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.utils.DialogUtils;

/**
 * The take-photo option of DialogUtils.createGetPhotoDialog: closes the sheet and asks the
 * listener to take a photo while the activity is still alive.
 */
public final class TakePhotoOptionClickListener implements OptionClickListener {
    private final BottomSheetDialog dialog;
    private final Context context;
    private final DialogUtils.IPhotoBtnListener listener;

    public TakePhotoOptionClickListener(BottomSheetDialog dialog, Context context, DialogUtils.IPhotoBtnListener listener) {
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(int index) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null && DialogUtils.isActivityAlive(context)) {
            listener.takePhoto();
        }
    }
}
