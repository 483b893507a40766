/*
 * Handles the buttons of the schedule's permission dialog: both dismiss it, and confirm also opens
 * the system app-details settings screen for this app's package so permissions can be changed
 * there.
 */
package app.cylania.course.ui

import app.cylania.ext.lifecycleActivity
import android.content.Intent
import android.net.Uri

import app.cylania.widget.JurisdictionDialog

class ScheduleFragmentMyOnDialogListener(
    private val fragment: ScheduleFragment
) : JurisdictionDialog.OnDialogListener {
    override fun onCancel() {
        fragment.jurisdictionDialog.dismiss()
    }

    override fun onSure() {
        fragment.jurisdictionDialog.dismiss()

        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"

        val uri = Uri.fromParts("package", fragment.lifecycleActivity?.packageName, null)
        intent.data = uri

        fragment.startActivity(intent)
    }
}
