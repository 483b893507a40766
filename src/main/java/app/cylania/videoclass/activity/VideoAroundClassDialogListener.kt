package app.cylania.videoclass.activity

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.cylania.widget.JurisdictionDialog

/**
 * The bluetooth permission dialog of the class: "go to settings" opens this app's details page.
 */
class VideoAroundClassDialogListener(
    private val dialog: JurisdictionDialog,
    private val activity: VideoAroundClassActivity
) : JurisdictionDialog.OnDialogListener {
    override fun onCancel() {
        dialog.dismiss()
    }

    override fun onSure() {
        dialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }
}
