/*
 * Option click handler for a bottom sheet photo dialog. It dismisses the dialog if it is still
 * showing, then calls the listener, if one is set. Variant 0 calls choosePhoto, and any other
 * variant calls onCancel. The clicked index is never read, so only the variant chosen at
 * construction decides the action.
 */
package unnamed;

import app.cylania.base.dialog.BaseDialog;
import app.cylania.base.dialog.BottomSheetDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.utils.DialogUtils;

public final class PhotoOptionClickListener2 implements OptionClickListener {
    public final int variant;
    public final BottomSheetDialog dialog;
    public final DialogUtils.IPhotoBtnListener listener;

    public PhotoOptionClickListener2(BottomSheetDialog bottomSheetDialog, DialogUtils.IPhotoBtnListener iPhotoBtnListener, int variant) {
        this.variant = variant;
        this.dialog = bottomSheetDialog;
        this.listener = iPhotoBtnListener;
    }

    @Override // app.cylania.base.dialog.OptionClickListener
    public final void onClick(int index) {
        switch (this.variant) {
            case 0:
                BaseDialog baseDialog = this.dialog;
                // Dismissal is skipped when the dialog is no longer showing, and it happens before
                // the callback so the listener always runs with the sheet closed.
                if (baseDialog.isShowing()) {
                    baseDialog.dismiss();
                }
                DialogUtils.IPhotoBtnListener iPhotoBtnListener = this.listener;
                if (iPhotoBtnListener != null) {
                    iPhotoBtnListener.choosePhoto();
                    return;
                }
                return;
            default:
                BaseDialog baseDialog2 = this.dialog;
                if (baseDialog2.isShowing()) {
                    baseDialog2.dismiss();
                }
                DialogUtils.IPhotoBtnListener iPhotoBtnListener2 = this.listener;
                if (iPhotoBtnListener2 != null) {
                    iPhotoBtnListener2.onCancel();
                    return;
                }
                return;
        }
    }
}
