package unnamed

import android.view.View
import app.cylania.course.ui.MainWebFragment

/**
 * Mode 0 shows the network error view of a [MainWebFragment], any other mode closes its activity.
 */
class MainWebFragmentTask(
    private val fragment: MainWebFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // Loading is dismissed first. The web view becomes INVISIBLE rather than GONE, so
                // it keeps its layout space.
                fragment.dismissLoading()
                fragment.binding.webView.visibility = View.INVISIBLE
                fragment.binding.rlNetworkError.visibility = View.VISIBLE
            }
            else -> fragment.fragmentActivity.finish()
        }
    }
}
