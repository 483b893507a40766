package unnamed;

import app.cylania.ConstantUtils;
import app.cylania.base.dialog.LeftSheetDialog;
import app.cylania.base.dialog.OptionClickListener;
import app.cylania.base.dialog.SheepOption;
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak;

/**
 * A school (kind 1) or the personal entry (kind 0) of the left school sheet: closes the sheet and
 * passes the chosen id and the current school id on, like the bottom sheet does.
 */
public final class LeftSheetSchoolClickListener implements OptionClickListener {
    private final LeftSheetDialog dialog;
    private final ISwitchSchoolItemClickCallbak callback;
    private final SheepOption option;
    private final int kind;

    public LeftSheetSchoolClickListener(LeftSheetDialog dialog, ISwitchSchoolItemClickCallbak callback, SheepOption option, int kind) {
        this.dialog = dialog;
        this.callback = callback;
        this.option = option;
        this.kind = kind;
    }

    @Override
    public void onClick(int index) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.bottomRecycleDialogClick(option.optionId, ConstantUtils.currentSchoolId);
    }
}
