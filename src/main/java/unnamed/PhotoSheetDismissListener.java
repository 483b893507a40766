package unnamed;

import android.content.DialogInterface;

import app.cylania.utils.LogUtils;

/**
 * Dismissal of the photo sheet of DialogUtils.showSelectedPhoto; the options report the choice, so
 * this only logs it.
 */
public final class PhotoSheetDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.i("DialogUtils", "showSelectedPhoto dismiss");
    }
}
