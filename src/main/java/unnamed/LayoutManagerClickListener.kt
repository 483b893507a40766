/*
 * Click handler that passes the clicked view to the layout manager's handleClick, making the same
 * call for every mode value.
 */
package unnamed

import android.view.View
import app.cylania.widget.exo.base.NeuMedia3ControlViewLayoutManager

class LayoutManagerClickListener(private val manager: NeuMedia3ControlViewLayoutManager, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> manager.handleClick(v)
            else -> manager.handleClick(v)
        }
    }
}
