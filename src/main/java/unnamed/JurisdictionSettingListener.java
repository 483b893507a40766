package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.cylania.widget.JurisdictionDialog;

/**
 * The permission dialog of DialogUtils.showJurisdictionDialog: "go to settings" opens this app's
 * details page, where the permissions can be granted.
 */
public final class JurisdictionSettingListener implements JurisdictionDialog.OnDialogListener {
    private final JurisdictionDialog dialog;
    private final Context context;

    public JurisdictionSettingListener(JurisdictionDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSure() {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
