package unnamed

import android.view.View
import app.cylania.videoclass.control.ObjectInitManager

/**
 * Kind 11: the single-seat switch of the classroom (shown to teaching roles while the single seat
 * row is closed): opens the seat row.
 */
class Function1This(private val manager: ObjectInitManager, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        manager.openSingleSeatLayout()
    }
}
