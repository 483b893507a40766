/*
 * Wraps a click handler for a BaseMessageDialog. It runs the wrapped listener if there is one.
 * When mCombineCheckAndMessage is set, it shows mTvMsg only while mCheckbox is checked. Finally it
 * refreshes the eye-care view over mRlContainer.
 */
package app.cylania.base.dialog;

import android.view.View;

import app.cylania.utils.EyecareUtils;

public final class MessageDialogClickListener implements View.OnClickListener {
    public final BaseMessageDialog dialog;
    public final View.OnClickListener clickListener;

    public MessageDialogClickListener(BaseMessageDialog dialog, View.OnClickListener clickListener) {
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        BaseMessageDialog dialog = this.dialog;
        View.OnClickListener clickListener = this.clickListener;
        // A null wrapped listener is allowed; the checkbox and eye-care steps still run.
        if (clickListener != null)
            clickListener.onClick(v);
        if (dialog.mCombineCheckAndMessage) {
            if (dialog.mCheckbox.isChecked()) {
                dialog.mTvMsg.setVisibility(View.VISIBLE);
            } else {
                dialog.mTvMsg.setVisibility(View.GONE);
            }
        }
        EyecareUtils.refreshEyeCareView(dialog.mRlContainer, dialog.mActivity, 1);
    }
}
