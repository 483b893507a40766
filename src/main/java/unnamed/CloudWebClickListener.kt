package unnamed

import android.view.View
import app.cylania.workspace.ui.CloudWebActivity

/**
 * Buttons of the cloud workspace page: 0 (title-bar "more") opens the workspace settings panel,
 * 1 (the panel) closes it, 2 closes it and loads the cloud page again.
 */
class CloudWebClickListener(private val activity: CloudWebActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> activity.binding.workspaceCloudAllsettinglinear?.visibility = View.VISIBLE
            1 -> activity.binding.workspaceCloudAllsettinglinear?.visibility = View.GONE
            else -> {
                activity.binding.workspaceCloudAllsettinglinear?.visibility = View.GONE
                activity.cloudStorageFragment?.reloadDefaultCloudUrl()
            }
        }
    }
}
