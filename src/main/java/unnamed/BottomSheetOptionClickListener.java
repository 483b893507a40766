/*
 * Handles a tap in a bottom-sheet option list. It closes the dialog if it is still showing, then
 * passes the stored option's id and the current school id to the callback. The kind field selects
 * a switch branch, but case 0 and the default branch run the same steps, so every kind behaves
 * alike.
 */
package unnamed;

import app.cylania.ConstantUtils;
import app.cylania.base.dialog.BaseDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.base.dialog.SheepOption;
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak;

public final class BottomSheetOptionClickListener
implements OptionClickListener {
    public final int kind;
    public final BaseDialog dialog;
    public final ISwitchSchoolItemClickCallbak callback;
    public final SheepOption option;

    public BottomSheetOptionClickListener(BaseDialog bottomSheetDialog, ISwitchSchoolItemClickCallbak iSwitchSchoolItemClickCallbak, SheepOption sheepOption, int kind) {
        this.kind = kind;
        this.dialog = bottomSheetDialog;
        this.callback = iSwitchSchoolItemClickCallbak;
        this.option = sheepOption;
    }

    @Override
    public final void onClick(int index) {
        // The clicked index is never read; the option reported was fixed when this listener was
        // constructed.
        switch (this.kind) {
            default: {
                BaseDialog baseDialog = this.dialog;
                // Dismiss is only called while the dialog is still showing, so a second tap after
                // it closes skips straight to the callback.
                if (baseDialog.isShowing()) {
                    baseDialog.dismiss();
                }
                String optionId = this.option.optionId;
                // The school id is read from the static field at click time, so a change made
                // after construction is picked up.
                String schoolId = ConstantUtils.currentSchoolId;
                this.callback.bottomRecycleDialogClick(optionId, schoolId);
                break;
            }
            case 0: {
                BaseDialog baseDialog = this.dialog;
                if (baseDialog.isShowing()) {
                    baseDialog.dismiss();
                }
                String optionId = this.option.optionId;
                String schoolId = ConstantUtils.currentSchoolId;
                this.callback.bottomRecycleDialogClick(optionId, schoolId);
            }
        }
    }
}
