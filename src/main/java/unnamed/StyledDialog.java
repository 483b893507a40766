package unnamed;

import android.app.Activity;
import android.app.Dialog;

/**
 * The window of a BaseDialog: a plain dialog of the given activity in the given style.
 */
public final class StyledDialog extends Dialog {
    public StyledDialog(Activity activity, int styleRes) {
        super(activity, styleRes);
    }
}
