/*
 * Forwards a tap to the dialog's current ISpecialClick.onCancel, read at click time, so nothing
 * happens when none is set or after dismiss cleared it.
 */
package app.cylania.videoclass.control.message;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final SpecialMsgDialog dialog;

    public CancelClickListener(SpecialMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SpecialMsgDialog.ISpecialClick specialClick = this.dialog.specialClick;
        if (specialClick != null) {
            specialClick.onCancel();
        }
    }
}
