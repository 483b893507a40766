package unnamed

import android.view.View

import app.cylania.cloudstorage.inclass.CloudStorageWindow

/** Action 0 closes the window; any other action reloads its web view. */
class CloudStorageClickListener(
    private val window: CloudStorageWindow,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only actionId 0 closes; every other value, not just 1, reloads the web view.
        when (actionId) {
            0 -> window.close()
            else -> window.webView2.reload()
        }
    }
}
