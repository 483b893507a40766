/*
 * Click handler for a schedule room entry that shows the fragment's loading state, then calls
 * checkPermissions with the room number, a null second argument and the row index, whatever the
 * mode.
 */
package unnamed

import android.view.View
import app.cylania.course.ui.ScheduleFragment

class ScheduleRoomClickListener(
    private val fragment: ScheduleFragment,
    private val classRoomNum: String,
    private val index: Int,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                fragment.showLoading()
                fragment.checkPermissions(classRoomNum, null, index)
            }
            else -> {
                fragment.showLoading()
                fragment.checkPermissions(classRoomNum, null, index)
            }
        }
    }
}
