/*
 * Click listener that restores one minimized classroom window chosen by kind, then drops that
 * window's category from the minimize view.
 */
package unnamed

import android.view.View
import app.cylania.videoclass.control.ControlMinimizeView
import app.cylania.videoclass.control.ControlWindowManager

/**
 * Click handlers that restore a minimized classroom window and remove its category.
 */
class MinimizeViewClickListener(
    val view: ControlMinimizeView,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Kinds 0, 1 and 2 map to the keys ct, mq and cd, and any other kind uses rp; each branch
        // passes the same key to both calls.
        when (kind) {
            0 -> {
                ControlWindowManager.getInstance().maximizeWindow("ct")
                view.removeCategory("ct")
            }

            1 -> {
                ControlWindowManager.getInstance().maximizeWindow("mq")
                view.removeCategory("mq")
            }

            2 -> {
                ControlWindowManager.getInstance().maximizeWindow("cd")
                view.removeCategory("cd")
            }

            else -> {
                ControlWindowManager.getInstance().maximizeWindow("rp")
                view.removeCategory("rp")
            }
        }
    }
}
