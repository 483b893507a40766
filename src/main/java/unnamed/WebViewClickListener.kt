/*
 * Click handler for the general web view screen. Action 0 finishes the activity, and 1 shows and 2
 * hides the settings panel. Action 3 and every other action both hide the panel, call
 * hideLoadingError, make the web view visible and reload it.
 */
package unnamed

import android.view.View
import app.cylania.workspace.ui.GeneralWebViewActivity

class WebViewClickListener(private val activity: GeneralWebViewActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.binding.workspaceAllsettinglinear.visibility = View.VISIBLE
            }
            2 -> {
                activity.binding.workspaceAllsettinglinear.visibility = View.GONE
            }
            3 -> {
                // This branch and the fallback branch run the same steps, so a change to one needs
                // the same change in the other.
                activity.binding.workspaceAllsettinglinear.visibility = View.GONE
                activity.hideLoadingError()
                activity.binding.generalWebview.visibility = View.VISIBLE
                activity.binding.generalWebview.reload()
            }
            else -> {
                activity.binding.workspaceAllsettinglinear.visibility = View.GONE
                activity.hideLoadingError()
                activity.binding.generalWebview.visibility = View.VISIBLE
                activity.binding.generalWebview.reload()
            }
        }
    }
}
