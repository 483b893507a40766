package app.cylania.workspace.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import app.cylania.widget.JurisdictionDialog

/**
 * The camera and microphone permission dialog of the general web page: "go to settings" opens
 * this app's details page, where the permissions can be granted.
 */
class GeneralWebViewDialogListener(
    private val activity: GeneralWebViewActivity
) : JurisdictionDialog.OnDialogListener {
    override fun onCancel() {
        activity.jurisdictionDialog.dismiss()
    }

    override fun onSure() {
        activity.jurisdictionDialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
