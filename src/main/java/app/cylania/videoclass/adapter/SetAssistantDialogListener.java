/*
 * Reacts to the set-assistant confirmation dialog. Every outcome clears the adapter's dialog
 * field, and confirming forwards the row's user to the adapter's StudentListener as onSetAss.
 */
package app.cylania.videoclass.adapter;

import app.cylania.ConstantUtils;
import app.cylania.utils.DialogUtils;
import app.cylania.videoclass.module.UserData;

public class SetAssistantDialogListener implements DialogUtils.IDialogBtnListener {

    public final SetAssistantClickListener clickListener;

    public SetAssistantDialogListener(SetAssistantClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void close() {
        clickListener.adapter.dialog = null;
    }

    @Override
    public void onCancel() {
        clickListener.adapter.dialog = null;
    }

    @Override
    public void onSure() {
        clickListener.adapter.dialog = null;
        if (ConstantUtils.isStudentOrInvigilator(clickListener.adapter.roleType)) {
            return;
        }
        // The user is looked up by uid in the current list, so a user who left the roster after
        // the tap is skipped, and the listener receives the list's current object.
        UserData userData = clickListener.adapter.findUser(clickListener.data.getUid());
        if (userData != null) {
            if (clickListener.adapter.listener != null) {
                clickListener.adapter.listener.onSetAss(userData);
            }
        }
    }
}
