package unnamed;

import android.widget.CompoundButton;

import app.cylania.utils.LogUtils;
import app.cylania.widget.dialog.common.LeaveClassDialog;

/**
 * The "end the class too" box of the leave dialog; LeaveClickListener reads its state when leaving,
 * so a change is only logged.
 */
public final class LeaveClassCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final LeaveClassDialog dialog;

    public LeaveClassCheckListener(LeaveClassDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.i(dialog.logTag, "leave check changed: " + isChecked);
    }
}
