/*
 * Handles the update dialog's buttons for one activity, version and update type. onSureClick has
 * an empty body, so only cancel acts.
 */
package unnamed;

import app.cylania.account.UpdateDialogFragment;
import app.cylania.base.BaseMvpActivity;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.UpdateUtils;

public final class UpdateDialogListener implements UpdateDialogFragment.OnClickListener {
    public final BaseMvpActivity activity;
    public final int newVersion;
    public final int updateType;

    public UpdateDialogListener(BaseMvpActivity baseMvpActivity, int newVersion, int updateType) {
        this.activity = baseMvpActivity;
        this.newVersion = newVersion;
        this.updateType = updateType;
    }

    @Override // app.cylania.account.UpdateDialogFragment.OnClickListener
    public void onCancelClick() {
        BaseMvpActivity baseMvpActivity = this.activity;
        // If updateApp returns true for this version and type, has_shown_update is cleared and the
        // activity finishes. Otherwise has_shown_update and sp_manual_cancel_update are both saved
        // as true.
        if (UpdateUtils.updateApp(this.newVersion, this.updateType)) {
            NewSpUtils.saveData("has_shown_update", false);
            baseMvpActivity.finish();
        } else {
            NewSpUtils.saveData("has_shown_update", true);
            NewSpUtils.saveData("sp_manual_cancel_update", true);
        }
    }

    @Override // app.cylania.account.UpdateDialogFragment.OnClickListener
    public void onSureClick() {
    }
}
