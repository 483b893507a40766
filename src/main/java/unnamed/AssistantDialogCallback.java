package unnamed;

import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.register.RegisterListAdapter;
import app.cylania.widget.dialog.common.CommonAlertDialog;

/**
 * The "set as assistant" confirmation of the register list: OK hands the user to the list's
 * callback, which makes the user the assistant.
 */
public final class AssistantDialogCallback implements CommonAlertDialog.OnCommonClickCallback {
    private final RegisterListAdapter adapter;
    private final UserData userData;

    public AssistantDialogCallback(RegisterListAdapter adapter, UserData userData) {
        this.adapter = adapter;
        this.userData = userData;
    }

    @Override
    public void onOk() {
        if (adapter.mCallback != null && userData != null) {
            adapter.mCallback.onRegisterAss(userData.getUid());
        }
    }

    @Override
    public void onDismiss() {
    }
}
