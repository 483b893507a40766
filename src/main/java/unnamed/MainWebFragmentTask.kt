package unnamed

import android.view.View
import app.cylania.course.ui.MainWebFragment
import app.cylania.databinding.MainWebFragmentBinding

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
                (fragment.binding as MainWebFragmentBinding).webView.visibility = View.INVISIBLE
                (fragment.binding as MainWebFragmentBinding).rlNetworkError.visibility = View.VISIBLE
            }
            else -> fragment.fragmentActivity.finish()
        }
    }
}
