/*
 * The tapped index is ignored; the kind fixed at construction decides the action. The sheet is
 * dismissed even when no callback was given.
 */
package unnamed;

import app.cylania.base.dialog.BottomSheetDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.im.iml.OnTakePhotoCallback;

/**
 * Options of DialogUtils.showSelectedPhoto: kind 0 takes a photo, kind 1 picks one from the album.
 * The sheet closes first.
 */
public final class PhotoCallbackClickListener implements OptionClickListener {
    private final BottomSheetDialog dialog;
    private final OnTakePhotoCallback callback;
    private final int kind;

    public PhotoCallbackClickListener(BottomSheetDialog dialog, OnTakePhotoCallback callback, int kind) {
        this.dialog = dialog;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(int index) {
        // Dismissed only if still showing, and before the callback runs, so the sheet is already
        // closing when the photo action starts.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback == null) {
            return;
        }
        // Any kind other than 0 picks from the album.
        if (kind == 0) {
            callback.takePhoto();
        } else {
            callback.choosePhoto();
        }
    }
}
