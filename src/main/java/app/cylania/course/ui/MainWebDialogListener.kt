package app.cylania.course.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings

import app.cylania.widget.JurisdictionDialog

/**
 * The camera and microphone permission dialog of the web home page: "go to settings" opens this
 * app's details page, where the permissions can be granted.
 */
class MainWebDialogListener(
    private val fragment: MainWebFragment
) : JurisdictionDialog.OnDialogListener {
    override fun onCancel() {
        fragment.jurisdictionDialog.dismiss()
    }

    override fun onSure() {
        fragment.jurisdictionDialog.dismiss()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        fragment.startActivity(intent)
    }
}
